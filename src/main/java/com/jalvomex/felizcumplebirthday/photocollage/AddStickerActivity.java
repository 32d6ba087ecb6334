package com.jalvomex.felizcumplebirthday.photocollage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.photocollage.widget.HorizontalListView;
import com.jalvomex.felizcumplebirthday.photocollage.widget.ScaledBitmapLoader;
import com.jalvomex.felizcumplebirthday.photocollage.widget.SquareFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Adds stickers to a saved collage. Shows the picture at the "saved_file_path_for_sticker" extra
 * (a file path; decoded no larger than the screen is tall) with the stickers of
 * assets/sticker/love above it; each tap on one lays a new sticker over the picture. Save writes
 * the result as a new PNG in the app folder and opens ResultActivity on it.
 */
public class AddStickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String STICKER_FOLDER = "sticker/love";

    SquareFrameLayout stickerFrame;
    HorizontalListView stickerList;
    /** Asset paths of the stickers, in listing order, as "sticker/love/<name>". */
    String[] stickerAssets;
    private StickerView selectedSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);

        stickerFrame = findViewById(R.id.stickerFrameLayout);
        stickerList = findViewById(R.id.hlvStickerList);
        ImageView picture = findViewById(R.id.ivStickerPicture);
        try {
            picture.setImageBitmap(ScaledBitmapLoader.load(this, Uri.fromFile(new File(
                    getIntent().getStringExtra("saved_file_path_for_sticker"))),
                    getResources().getDisplayMetrics().heightPixels));
        } catch (IOException e) {
            // an unreadable picture leaves the frame empty
        }

        try {
            String[] names = getAssets().list(STICKER_FOLDER);
            stickerAssets = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                stickerAssets[i] = STICKER_FOLDER + "/" + names[i];
            }
        } catch (IOException e) {
            stickerAssets = new String[0];
        }
        stickerList.setAdapter(new HorizontalImageAdapter(this, stickerAssets));
        stickerList.setOnItemClickListener(this);

        // A tap on the picture beside the stickers takes the current one out of edit.
        stickerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSticker(null);
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ivSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Lays the tapped sticker over the picture, in edit. An unreadable asset adds nothing. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bitmap bitmap;
        try {
            InputStream in = getAssets().open(stickerAssets[position]);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            return;
        }
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onRemoved() {
                stickerFrame.removeView(stickerView);
                if (selectedSticker == stickerView) {
                    selectedSticker = null;
                }
            }

            @Override
            public void onMoveToFront(StickerView sticker) {
                sticker.bringToFront();
            }

            @Override
            public void onSelected(StickerView sticker) {
                selectSticker(sticker);
            }
        });
        stickerFrame.addView(stickerView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        selectSticker(stickerView);
    }

    /** Keeps at most one sticker in edit; null leaves none. */
    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        if (selectedSticker != null) {
            selectedSticker.setInEdit(true);
        }
    }

    /**
     * Draws the picture with its stickers, out of edit, into image<millis>.png in the app folder,
     * lets the media store know of it and opens ResultActivity on it. A failed write only shows a
     * message.
     */
    private void save() {
        selectSticker(null);
        Bitmap result = Bitmap.createBitmap(stickerFrame.getWidth(), stickerFrame.getHeight(),
                Bitmap.Config.ARGB_8888);
        stickerFrame.draw(new Canvas(result));

        File file = new File(AppConfig.getAppFolderPath(this), "image" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.collage_save_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()},
                null, null);

        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("imagepath", file.getAbsolutePath());
        startActivity(intent);
    }
}
