/*
 * Lists the xylophone recordings saved under the "Piano Keyboard/Xylophone" folder of external
 * storage, with banner and interstitial ads around the list. onCreate sets up the views first.
 * loadRecordings then turns each file in that folder into a RecordingItem and hands the list to a
 * RecordingsAdapter in a vertical RecyclerView, or shows the empty-state text when the folder
 * cannot be listed. Leaving goes through onBackPressed. It shows a loaded interstitial and
 * finishes only once that ad closes, or finishes at once when none is loaded.
 */
package com.evlelor.pinkpiano.xylophone;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evlelor.pinkpiano.R;

import java.io.File;
import java.util.ArrayList;

public class Record_xylophone extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecordingsAdapter adapter;
    /**
     * Created in onCreate before loadRecordings fills it; the adapter receives this same list
     * object.
     */
    private ArrayList<RecordingItem> recordings;
    private TextView emptyText;

    private InterstitialAd interstitialAd;
    private AdView bannerAdView;


    /**
     * listFiles returns null when the folder is missing or cannot be read, which selects the
     * empty-state branch. An existing but empty folder returns an empty array, so the list view is
     * shown with no rows.
     */
    private void loadRecordings() {
        final File externalStorage = android.os.Environment.getExternalStorageDirectory();
        String path = externalStorage.getAbsolutePath() + "/Piano Keyboard/Xylophone";
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "FileName:" + files[i].getName());
                String fileName = files[i].getName();
                // For a file named 1234567890123.3gp this gives the storage root followed by
                // /Piano Keyboard/Xylophone/1234567890123.3gp, the same path Xylophone_Activity
                // writes to.
                String filePath = externalStorage.getAbsolutePath() + "/Piano Keyboard/Xylophone/" + fileName;
                // Every item starts unselected, and files are added in the order listFiles returns
                // them, with no sorting or filtering by extension.
                RecordingItem item = new RecordingItem(filePath, fileName, false);
                recordings.add(item);
            }
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            setupAdapter();
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * Called only after the list is filled, so the adapter is created once, with all items already
     * in place.
     */
    private void setupAdapter() {
        adapter = new RecordingsAdapter(this, recordings);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Must run before loadRecordings, which reads recyclerView and emptyText. setHasFixedSize
     * tells the RecyclerView that item changes do not alter its own size.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerViewRecordings);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        emptyText = findViewById(R.id.textViewNoRecordings);
    }

    private void setupBannerAd() {
        // Only bannerAdView from the layout is loaded. This extra AdView gets a size and unit id
        // and is nested inside bannerAdView once a load succeeds.
        final AdView adView = new AdView(Record_xylophone.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner));

        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        // Attached after the load is requested, and only onAdLoaded acts.
        bannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adView != null) {
                    adView.removeAllViews();
                }
                // A refresh loads again, and adView is then already in place.
                if (adView.getParent() == null) {
                    bannerAdView.addView(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        adView.removeAllViews();
    }

    private void setupInterstitialAd() {
        // Requested as soon as the screen opens so an ad can be ready by the time the user goes
        // back.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Record_xylophone.super reaches the activity's own finish from inside the
                // anonymous listener. Finishing here means a shown ad delays leaving until it is
                // closed.
                Record_xylophone.super.finish();
                reloadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    private void reloadInterstitialAd() {
        // Skips the request when an ad is already loaded, and does nothing while interstitialAd is
        // null.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onBackPressed() {
        // When no ad is ready, including while the first request is still pending, the screen
        // closes immediately.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_xylophone);

        // Assigned before setupBannerAd, which loads into this field.
        bannerAdView = findViewById(R.id.adView);
        setupBannerAd();
        setupInterstitialAd();


        // The list and the views must exist before loadRecordings runs.
        recordings = new ArrayList<>();
        setupRecyclerView();

        loadRecordings();


        ImageView back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon takes the same path as the system back button, interstitial
                // included.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity is torn down.
        bannerAdView.destroy();
        super.onDestroy();
    }
}
