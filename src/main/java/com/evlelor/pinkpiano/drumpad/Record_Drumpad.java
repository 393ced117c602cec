/*
 * Lists the drum recordings in the DrumPad folder on external storage, the folder Drumpad_Activity
 * saves into, and shows an interstitial ad when leaving. onCreate loads the banner and
 * interstitial and finds the list views in setupRecordingsList. loadRecordings then fills
 * recordings and either attaches a RecordingAdapter or shows the empty-list text. Back, from the
 * system key or the on-screen back image, shows the interstitial if one is loaded and finishes
 * when it closes; otherwise it finishes at once.
 */
package com.evlelor.pinkpiano.drumpad;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evlelor.pinkpiano.R;

import java.io.File;
import java.util.ArrayList;

public class Record_Drumpad extends AppCompatActivity {
    private RecyclerView recordingsList;
    private ArrayList<RecordingItem> recordings;
    private RecordingAdapter adapter;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private TextView noRecordingsText;
    /**
     * Every entry listFiles returns becomes one unselected item, in no guaranteed order; a missing
     * folder gives null and is handled like an empty one.
     */
    private void loadRecordings() {
        File mediaStorageDir = Environment.getExternalStorageDirectory();
        String path = mediaStorageDir.getAbsolutePath() + "/Piano Keyboard/DrumPad";
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files!=null && files.length > 0){
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "FileName:" + files[i].getName());
                String fileName=files[i].getName();
                String filePath=mediaStorageDir.getAbsolutePath() + "/Piano Keyboard/DrumPad/"+fileName;
                RecordingItem recordingItem = new RecordingItem(filePath,fileName, false);
                recordings.add(recordingItem);
            }

            noRecordingsText.setVisibility(View.GONE);
            recordingsList.setVisibility(View.VISIBLE);
            // The adapter is created only when there is something to show; with no files the list
            // never gets one and stays hidden.
            setupAdapter();
        }else {
            noRecordingsText.setVisibility(View.VISIBLE);
            recordingsList.setVisibility(View.GONE);
        }

    }
    private void loadInterstitialAd() {
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClosed() {
                // onBackPressed left the screen open while the ad showed, so the screen is
                // finished here once the ad is dismissed.
                Record_Drumpad.super.finish();
                reloadInterstitialAd();
            }
        });
    }
    private void setupRecordingsList() {
        recordingsList = findViewById(R.id.recyclerViewRecordings);
        recordingsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size,
        // letting it skip some layout passes.
        recordingsList.setHasFixedSize(true);
        noRecordingsText=findViewById(R.id.textViewNoRecordings);
    }

    private void reloadInterstitialAd() {
        if (interstitialAd!=null) {
            if (!interstitialAd.isLoaded()) {
                AdRequest adRequest=new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    private void setupAdapter() {
        adapter = new RecordingAdapter(this, recordings);
        recordingsList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd!=null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record__drumpad);
        AudienceNetworkAds.initialize(this);
        recordings = new ArrayList<>();
        bannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        loadInterstitialAd();
        recordings = new ArrayList<>();
        // setupRecordingsList must run before loadRecordings, which uses the list and the
        // empty-text views it finds.
        setupRecordingsList();
        loadRecordings();

        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image goes through the same ad-then-finish path as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        bannerAd.destroy();
        super.onDestroy();
    }
}
