/*
 * Shows the images saved in the app folder on external storage as a two-column grid, where each
 * cell can be opened, shared or deleted. onCreate places a banner and starts loading an
 * interstitial for the configured ad network, then resolves the folder path. onResume rebuilds the
 * grid from a fresh directory listing, so images added or removed elsewhere appear when the screen
 * returns. The inner adapter and view holder build full file paths by joining folderPath with the
 * name at the holder's current position. Tapping an image opens the fullscreen viewer with the
 * name list and position: directly when no interstitial is ready, or after a loaded one is closed.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.photocollage.widget.ItemOffsetDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MyWorkActivity extends AppCompatActivity {


    ImageView backImage;
    RecyclerView recyclerView;
    /**
     * Stays empty until onCreate fills it from AppConfig.getAppFolderPath. Listing and path
     * building depend on that value, and onResume always runs after onCreate.
     */
    String folderPath = "";
    TextView noDataText;

    /**
     * The ad objects stay null unless their network is selected and its load code ran, so the
     * lifecycle methods check for null before pausing, resuming or destroying them.
     */
    AdView facebookBanner;
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    com.google.android.gms.ads.AdView admobBanner;

    /**
     * Container that receives the chosen network's banner at runtime.
     */
    LinearLayout adLayout;


    /**
     * The empty-state text shows only when the folder exists and lists no entries. A missing
     * folder makes listImageFiles return null, which also hides the text. A new adapter then
     * replaces the current one, so the grid always matches the disk at the time of the call.
     */
    private void loadImages() {
        if ((null != listImageFiles()) && (listImageFiles().size() == 0)) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
        ImageAdapter imageAdapter = new ImageAdapter(listImageFiles());
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Returns bare entry names, not full paths, with no filtering by file type, or null when the
     * folder does not exist. For a folder holding a.jpg and b.jpg the result is ["a.jpg",
     * "b.jpg"], in the order the file system reports them.
     */
    private ArrayList<String> listImageFiles() {
        File folder = new File(folderPath);
        if (folder.exists()) {
            return new ArrayList<>(Arrays.asList(folder.list()));
        }
        return null;
    }

    /**
     * Builds the banner in code and adds it to adLayout before loading. The whole step is skipped
     * when no active network is reported.
     */
    void loadAdmobBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            admobBanner = new com.google.android.gms.ads.AdView(this);
            admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            admobBanner.setAdUnitId(AppConfig.admobBannerId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adLayout.addView(admobBanner);
            admobBanner.loadAd(adRequest);
        }
    }

    /**
     * Same steps as the AdMob banner, but with a fixed 50-dp-high banner using the placement ID
     * from AppConfig.
     */
    void loadFacebookBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            facebookBanner = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adLayout.addView(facebookBanner);
            facebookBanner.loadAd();
        }
    }

    /**
     * Loading starts at screen creation so an ad may be ready by the time an image is tapped. The
     * tap handler checks isAdLoaded before showing it.
     */
    void loadFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(this, AppConfig.facebookInterstitialId);
        facebookInterstitial.loadAd();
    }

    /**
     * Same early load for AdMob. The tap handler shows this ad only once isLoaded reports true.
     */
    void loadAdmobInterstitial() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(AppConfig.admobInterstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork_activity);

        adLayout = findViewById(R.id.linearAds);
        // Ads are requested only when a network is available and ads are enabled. An adNetwork
        // value other than "admob" or "facebook" loads no ads. Exceptions from ad setup are caught
        // and printed, so an ad failure does not stop the screen from opening.
        if (AppConfig.isNetworkAvailable(this) && AppConfig.adsEnabled) {
            if (AppConfig.adNetwork.equals("admob")) {
                try {
                    loadAdmobBanner();
                    loadAdmobInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (AppConfig.adNetwork.equals("facebook")) {
                try{loadFacebookBanner();
                loadFacebookInterstitial();}
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        recyclerView = findViewById(R.id.recycleImages);
        backImage = findViewById(R.id.imageBack);
        noDataText = findViewById(R.id.no_data);

        // Two columns, with a 1sdp offset around each cell.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getResources().getDimensionPixelSize(R.dimen._1sdp));
        recyclerView.addItemDecoration(itemDecoration);
        // Resolving the path also creates the folder when it is missing, so the later listing in
        // onResume usually finds a directory.
        folderPath = AppConfig.getAppFolderPath(getApplicationContext());
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The banners and the Facebook interstitial are released before super.onDestroy.
        if (admobBanner != null)
            admobBanner.destroy();
        if (facebookBanner != null)
            facebookBanner.destroy();
        if (facebookInterstitial != null)
            facebookInterstitial.destroy();


        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the AdMob banner follows the activity's pause and resume.
        if (admobBanner != null)
            admobBanner.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means files saved or deleted by other screens are
        // picked up each time this screen returns to the foreground.
        loadImages();
        if (admobBanner != null)
            admobBanner.resume();

    }

    /**
     * Adapter over a snapshot of file names taken when loadImages runs. Every click path looks up
     * a name by the holder's adapter position.
     */
    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<String> fileNames;

        private ImageAdapter(ArrayList<String> fileNames) {
            this.fileNames = fileNames;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            Glide.with(MyWorkActivity.this)
                    .load("file://" + folderPath + "/" + fileNames.get(position))
                    .into(imageViewHolder.imageView);
        }

        @Override
        public int getItemCount() {
            return fileNames.size();
        }

        /**
         * The file is passed as a content URI built by FileProvider under the authority from
         * resources, not as a raw path. Intent.createChooser lets the user pick the receiving app.
         */
        private void shareImage(String path) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            Uri photoURI = FileProvider.getUriForFile(
                    MyWorkActivity.this,
                    getString(R.string.file_provider_authority), new File(path));
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            startActivity(Intent.createChooser(share, "Share image using"));
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            ImageView shareButton;
            ImageView deleteButton;

            /**
             * Listeners are attached once per holder and read getAdapterPosition when clicked, so
             * a recycled holder acts on the row it is currently bound to.
             */
            private ImageViewHolder(@NonNull final View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                deleteButton = itemView.findViewById(R.id.imgDelete);
                shareButton = itemView.findViewById(R.id.imgShare);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion happens only after the user confirms; choosing "no" just closes
                        // the dialog.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyWorkActivity.this);
                        dialogBuilder.setTitle("Delete image");
                        dialogBuilder.setMessage("Are you sure you want to delete this image?");
                        dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is read when the user confirms, not when the dialog
                                // opened.
                                File file = new File(folderPath + "/" + getImageAdapter().fileNames.get(getAdapterPosition()));
                                boolean deleted = file.delete();
                                // On success the grid is rebuilt from a fresh listing, a toast is
                                // shown, and the media scanner is asked to rescan the path so the
                                // media store can update its entry. A failed delete shows nothing
                                // and changes nothing.
                                if (deleted) {
                                    loadImages();
                                    ImageAdapter.this.notifyDataSetChanged();
                                    Toast.makeText(MyWorkActivity.this, "Image deleted susccessfully", Toast.LENGTH_SHORT).show();
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]
                                                    {file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(
                                                        final String path,
                                                        final Uri uri) {
                                                }
                                            }
                                    );
                                }
                            }
                        });
                        dialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialogBuilder.show();
                    }
                });
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareImage(folderPath + "/" + getImageAdapter().fileNames.get(getAdapterPosition()));
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // With network and ads enabled, a loaded interstitial for the chosen
                        // network is shown and the handler returns at once. Navigation then
                        // happens in the ad's close or dismiss callback. In every other case (ads
                        // off, no network, ad not loaded, unknown network) the intent is built
                        // here and the viewer opens immediately.
                        if (AppConfig.isNetworkAvailable(MyWorkActivity.this) && AppConfig.adsEnabled) {
                            if (AppConfig.adNetwork.equals("admob")) {
                                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                    admobInterstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            Intent intent = new Intent(MyWorkActivity.this, FullscreenImageActivity.class);
                                            // The viewer receives the whole name list plus the
                                            // tapped index; tapping the second cell sends position
                                            // 1.
                                            intent.putExtra("imageList", ImageAdapter.this.fileNames);
                                            intent.putExtra("position", ImageViewHolder.this.getAdapterPosition());
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            super.onAdFailedToLoad(i);
                                        }
                                    });

                                    return;
                                } else {
                                    intent = new Intent(MyWorkActivity.this, FullscreenImageActivity.class);
                                }
                            } else if (AppConfig.adNetwork.equals("facebook")) {
                                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                    facebookInterstitial.show();
                                    facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Same extras as the AdMob path, sent once the
                                            // Facebook interstitial is dismissed.
                                            Intent intent = new Intent(MyWorkActivity.this, FullscreenImageActivity.class);
                                            intent.putExtra("imageList", ImageAdapter.this.fileNames);
                                            intent.putExtra("position", ImageViewHolder.this.getAdapterPosition());
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {

                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {

                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }
                                    });
                                    return;
                                } else {
                                    intent = new Intent(MyWorkActivity.this, FullscreenImageActivity.class);
                                }
                            } else {
                                intent = new Intent(MyWorkActivity.this, FullscreenImageActivity.class);
                            }
                        } else {
                            intent = new Intent(MyWorkActivity.this, FullscreenImageActivity.class);
                        }
                        // Shared exit for every case without an ad, using the same extras as the
                        // ad callbacks.
                        intent.putExtra("imageList", ImageAdapter.this.fileNames);
                        intent.putExtra("position", getAdapterPosition());
                        startActivity(intent);
                    }
                });

            }

            /**
             * Lets the nested listeners reach the owning adapter and its fileNames.
             */
            public ImageAdapter getImageAdapter() {
                return ImageAdapter.this;
            }
        }
    }
}
