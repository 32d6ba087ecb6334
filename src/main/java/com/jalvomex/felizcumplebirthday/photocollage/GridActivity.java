/*
 * Shows a two-column grid of collage frame thumbnails read from the app's "college_frame" assets,
 * and reports which one the user tapped. onCreate lists the .webp assets into the static
 * frameNames, which sets how many cells the adapter draws. Each cell loads a thumbnail by its
 * position number. A tap either opens CollegeActivity with the position or, in chooser mode,
 * returns the position as the activity result. In both cases this screen then finishes. It can
 * also show one AdMob or Facebook banner, depending on AppConfig, and passes lifecycle calls on to
 * the AdMob view.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.activity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GridActivity
        extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares it, and each onCreate replaces it. The
     * adapter reads it for the item count.
     */
    public static List<String> frameNames;
    com.google.android.gms.ads.AdView adMobView;
    LinearLayout adContainer;
    AdView facebookAdView;
    ImageView backButton;
    /**
     * Taken from the "show_chooser_from_grid_click" intent extra. When true, a tap returns a
     * result to the caller instead of opening the editor.
     */
    boolean chooserMode = false;
        RecyclerView recyclerView;

    /**
     * Keeps only the asset names that contain ".webp". For example, "3.webp" is kept and
     * "notes.txt" is dropped. If the asset listing returns null, an empty list comes back.
     */
    private List<String> listAssetImages(String path) throws IOException {
        String[] list = getResources().getAssets().list(path);
        List<String> mList = new ArrayList<>();
        if (list != null) {
            for (String aFile : list) {
                if (aFile.contains(".webp")) {
                    mList.add(aFile);
                }
                // Logs every entry, kept or not, with an empty tag.
                Log.d("", aFile);
            }
        }
        return mList;
    }


    void loadAdmobBanner() {
        if (AppConfig.isNetworkAvailable(this)) {

            // A banner is already attached, so returning here stops a second ad view from stacking
            // in the same container.
            if (adContainer.getChildCount() > 0) {
                return;
            }

            adMobView = new com.google.android.gms.ads.AdView(this);
            adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adMobView.setAdUnitId(AppConfig.admobBannerId);

            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            adContainer.addView(adMobView);
            adMobView.loadAd(adRequest);
        }
    }

    void loadFacebookBanner() {
        if (AppConfig.isNetworkAvailable(this)) {

            if (adContainer.getChildCount() > 0) {
                return;
            }

            facebookAdView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(facebookAdView);
            facebookAdView.loadAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_collage_layout);



        adContainer = findViewById(R.id.linearAds);

        // Only the network named by AppConfig.adNetwork is loaded, and any exception it throws is
        // printed rather than allowed to crash onCreate.
        if (AppConfig.isNetworkAvailable(this)) {
            if (AppConfig.adsEnabled) {
                if (AppConfig.adNetwork.equals("admob")) {
                    try {
                        loadAdmobBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (AppConfig.adNetwork.equals("facebook")) {
                    try {
                        loadFacebookBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        this.backButton = findViewById(R.id.imageBack);
        this.recyclerView = findViewById(R.id.imageListRecycler);

        if (getIntent() != null) {
            this.chooserMode = getIntent().getBooleanExtra("show_chooser_from_grid_click", false);
        }

        // The empty list is assigned before listing. If listing throws, frameNames stays empty,
        // and the grid shows no cells instead of keeping the old list.
        try {
            frameNames = new ArrayList<>();
            frameNames = listAssetImages("college_frame");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(GridActivity.this, MainActivity.class));


            }
        });
        this.recyclerView.addItemDecoration(new NoOffsetDecoration(this));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.setAdapter(new GridAdapter());
        // The position is the zero-based adapter index, so position 0 is the cell drawn from
        // 1.webp.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (!GridActivity.this.chooserMode) {
                    Intent openCollage = new Intent(GridActivity.this, CollegeActivity.class);
                    openCollage.putExtra("grid_item_no", position);
                    GridActivity.this.startActivity(openCollage);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("grid_item_no", position);
                    GridActivity.this.setResult(RESULT_OK, intent);
                }
                // Runs on both paths, so the grid never stays on the back stack after a choice is
                // made.
                GridActivity.this.finish();
            }

            public void onItemLongClick(View view, int position) {
            }
        }));
    }



    /**
     * The AdMob view is paused before super and resumed after it; the Facebook view gets no pause
     * or resume calls.
     */
    @Override
    public void onPause() {
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adMobView != null) {
            adMobView.destroy();
        }
        if(facebookAdView != null){
            facebookAdView.destroy();
        }
        super.onDestroy();
    }





    /**
     * Draws one cell per entry in frameNames, using the gridview_item layout.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridViewHolder> {
        private GridAdapter() {
        }

        @NonNull
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
            // The image file is picked from position + 1, not from the name in frameNames, and
            // Glide scales it to 300×300. For example, position 4 loads college_frame/5.webp.
            Glide.with(GridActivity.this).load(Uri.parse("file:///android_asset/college_frame/" + (position + 1) + ".webp")).apply(new RequestOptions().override(300, 300)).into(holder.icon);
            System.out.println(GridActivity.frameNames.get(position));
        }

        @Override
        public int getItemCount() {
            return GridActivity.frameNames.size();
        }
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        GridViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.ivIcon);
        }
    }
}
