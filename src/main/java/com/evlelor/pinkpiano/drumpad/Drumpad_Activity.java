/*
 * Runs a twelve-pad drum screen that plays short sounds, records the microphone to a file, and
 * moves to the other instrument screens or the recordings list, showing an interstitial ad along
 * the way. onCreate wires every button to onClick and creates one MediaPlayer per pad, and
 * setMediaPlayer starts the player that matches a pad's view id. Recording shares the recorder and
 * chronometer fields: startRecording creates and starts the recorder, and stopRecording stops,
 * releases and clears it. onDestroy calls stopRecording when the recorder is still set. The ad
 * SDKs are initialised in onCreate before the interstitial and banner loads are requested.
 */
package com.evlelor.pinkpiano.drumpad;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.evlelor.pinkpiano.R;
import com.evlelor.pinkpiano.StartActivity;
import com.evlelor.pinkpiano.guitar.Guitar_Activity;
import com.evlelor.pinkpiano.piano.Piano_Activity;
import com.evlelor.pinkpiano.violin.Violin_Activity;
import com.evlelor.pinkpiano.xylophone.Xylophone_Activity;

import java.io.File;
import java.io.IOException;

public class Drumpad_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * All of these are found in onCreate and share this activity as their click listener.
     */
    ImageView homeButton,recordButton,pauseButton,recordingTuneButton,pianoButton,guitarButton,violinButton,xylophoneButton,playGameButton;
    /**
     * One player per pad, each created in onCreate; pads 9 to 12 reuse sounds of earlier pads but
     * get players of their own, so both copies of a sound can play at once.
     */
    MediaPlayer pad1Player,pad2Player,pad3Player,pad4Player,pad5Player,pad6Player,pad7Player,pad8Player,pad9Player,pad10Player,pad11Player,pad12Player;
    /**
     * Set only while a recording runs; onDestroy tests it for null to decide whether a recording
     * still needs stopping.
     */
    private MediaRecorder recorder;
    /**
     * Path of the latest recording file, overwritten each time startRecording runs.
     */
    private String outputPath = null;
    private Chronometer chronometer;
    //ADs
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;

    /**
     * Creates the interstitial and starts its first load; after each close the listener asks for a
     * new ad, so a later showInterstitialAd can find one ready.
     */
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
                reloadInterstitialAd();
            }
        });
    }

    private void reloadInterstitialAd() {
        // A new request is sent only when no ad is loaded, so an ad that already finished loading
        // is kept.
        if (interstitialAd!=null) {
            if (!interstitialAd.isLoaded()) {
                AdRequest adRequest=new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Record and pause take turns: these two helpers always leave exactly one of them visible.
     */
    private void showPauseButton() {
        recordButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    private void showRecordButton() {
        recordButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    private void loadBannerAd(){
        final AdView adView=new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner));
        AdRequest adRequest=new AdRequest.Builder().build();
        // The request goes to bannerAdView, the view from the layout; adView is built here only to
        // be placed inside it once a load succeeds.
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adView!=null){
                    adView.removeAllViews();
                }

                // A refresh loads again, and adView is then already in place.
                if (adView.getParent()==null) {
                    bannerAdView.addView(adView);
                }
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        adView.removeAllViews();
    }
    private void startRecording() {
        recorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the format before the
        // output file and encoder, so these calls keep that order.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

        File mediaStorageDir = Environment.getExternalStorageDirectory();

        // Recordings are kept in "Piano Keyboard/DrumPad" on external storage
        File mediaStorageDirPiano = new File(mediaStorageDir.getAbsolutePath() + "/Piano Keyboard/DrumPad");

        if (!mediaStorageDirPiano.exists()) {
            // mkdirs also creates the "Piano Keyboard" parent when it is missing.
            mediaStorageDirPiano.mkdirs();
        }

        // The file name is the current time in milliseconds, e.g. 1234567890123.3gp. Each
        // recording gets its own file unless two start in the same millisecond.
        outputPath = mediaStorageDir.getAbsolutePath() + "/Piano Keyboard/DrumPad/" + System.currentTimeMillis() + ".3gp";
        Log.d("filename", outputPath);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // When prepare fails, the recorder is freed, record shows again and the timer stays still.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            showRecordButton();
            Toast.makeText(this, "Recording failed.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The timer base is set only after start succeeds, so it counts from when capture began.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }
    /**
     * Expects recorder to be non-null, as left by a successful startRecording; onDestroy checks
     * this before calling.
     */
    private void stopRecording() {
        // stop throws a RuntimeException when no valid audio was captured. The catch keeps the
        // screen running, and the recorder is released either way.
        String message = "Recording saved successfully.";
        try {
            recorder.stop();
        } catch (Exception e){
            e.printStackTrace();
            message = "Recording failed.";
        } finally {
            recorder.release();
        }
        recorder = null;
        chronometer.stop();
        // Resetting the base makes the stopped timer show zero until the next recording.
        chronometer.setBase(SystemClock.elapsedRealtime());
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows an ad only if one has finished loading; otherwise nothing happens and no load is
     * started here.
     */
    public void showInterstitialAd(){
        if (interstitialAd!=null){
            if (interstitialAd.isLoaded()){
                interstitialAd.show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back always returns to StartActivity with a new intent instead of to whatever screen was
        // below this one.
        Intent in=new Intent(Drumpad_Activity.this, StartActivity.class);
        startActivity(in);
        finish();
        showInterstitialAd();
    }

    @Override
    public void onClick(View view) {
        // The navigation cases start their target screen and finish this one; recording and pause
        // only swap the button and start or stop the recorder, and play_game leaves this screen
        // open.
        switch (view.getId()){
            case R.id.home:
                Intent in=new Intent(Drumpad_Activity.this,StartActivity.class);
                startActivity(in);
                finish();
                showInterstitialAd();
                break;
            case R.id.recording:
                // Pause is shown first, and startRecording switches back to record if prepare
                // fails.
                showPauseButton();
                startRecording();
                break;
            case R.id.pause:
                showRecordButton();
                stopRecording();
                break;
            case R.id.recording_tune:
                in=new Intent(Drumpad_Activity.this,Record_Drumpad.class);
                startActivity(in);
                showInterstitialAd();
                finish();
                break;
            case R.id.P_btn:
                in=new Intent(Drumpad_Activity.this,Piano_Activity.class);
                startActivity(in);
                showInterstitialAd();
                finish();
                break;
            case R.id.G_btn:
                in=new Intent(Drumpad_Activity.this,Guitar_Activity.class);
                startActivity(in);
                showInterstitialAd();
                finish();
                break;
            case R.id.V_btn:
                in=new Intent(Drumpad_Activity.this,Violin_Activity.class);
                startActivity(in);
                finish();
                showInterstitialAd();
                break;
            case R.id.X_btn:
                in=new Intent(Drumpad_Activity.this,Xylophone_Activity.class);
                startActivity(in);
                finish();
                break;
            case R.id.play_game:
                    // Opens the games page in a custom tab with the app's primary colour as the
                    // toolbar, keeping the drum screen open underneath.
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(this, Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"));
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar and is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_drumpad_);
        // Both ad SDKs are initialised before any of the ad loads below.
        MobileAds.initialize(this,getString(R.string.APP_ID));
        AudienceNetworkAds.initialize(this);
        loadInterstitialAd();
        // bannerAdView has to be found before loadBannerAd, which sends its request through it.
        bannerAdView=findViewById(R.id.adView);
        loadBannerAd();
        homeButton = findViewById(R.id.home);
        recordButton = findViewById(R.id.recording);
        pauseButton = findViewById(R.id.pause);
        recordingTuneButton = findViewById(R.id.recording_tune);
        pianoButton = findViewById(R.id.P_btn);
        guitarButton = findViewById(R.id.G_btn);
        violinButton = findViewById(R.id.V_btn);
        xylophoneButton = findViewById(R.id.X_btn);
        playGameButton= findViewById(R.id.play_game);
        chronometer = findViewById(R.id.chronometerTimer);
        // The base is set to now so the timer reads zero before any recording.
        chronometer.setBase(SystemClock.elapsedRealtime());
        homeButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        recordingTuneButton.setOnClickListener(this);
        pianoButton.setOnClickListener(this);
        guitarButton.setOnClickListener(this);
        violinButton.setOnClickListener(this);
        xylophoneButton.setOnClickListener(this);
        playGameButton.setOnClickListener(this);
        pad1Player = MediaPlayer.create(this, R.raw.one);
        pad2Player = MediaPlayer.create(this, R.raw.two);
        pad3Player = MediaPlayer.create(this, R.raw.three);
        pad4Player = MediaPlayer.create(this, R.raw.four);
        pad5Player = MediaPlayer.create(this, R.raw.fv);
        pad6Player = MediaPlayer.create(this, R.raw.sixth);
        pad7Player = MediaPlayer.create(this, R.raw.seventh);
        pad8Player = MediaPlayer.create(this, R.raw.eighth);
        pad9Player = MediaPlayer.create(this, R.raw.one);
        pad10Player = MediaPlayer.create(this, R.raw.fv);
        pad11Player = MediaPlayer.create(this, R.raw.four);
        pad12Player = MediaPlayer.create(this, R.raw.three);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Every way off this screen finishes it, so a running recording is stopped and saved here,
     * and the pad players and the banner are freed.
     */
    @Override
    protected void onDestroy() {
        if (recorder != null) {
            stopRecording();
        }
        // The twelve players are gathered into an array only so each can be released;
        // MediaPlayer.create returns null when it fails, so null entries are skipped.
        for (MediaPlayer player : new MediaPlayer[]{pad1Player, pad2Player, pad3Player, pad4Player, pad5Player, pad6Player,
                pad7Player, pad8Player, pad9Player, pad10Player, pad11Player, pad12Player}) {
            if (player != null) {
                player.release();
            }
        }
        // The banner is destroyed before super.onDestroy, while this activity is still in place.
        bannerAdView.destroy();
        super.onDestroy();
    }
    /**
     * start on a player that is still playing has no effect, while one whose sound has ended plays
     * again from the beginning; an id outside the twelve pads does nothing.
     */
    public void setMediaPlayer(View view) {
        switch (view.getId()) {
            case R.id.imageButton1:
                pad1Player.start(); break;
            case R.id.imageButton2:
                pad2Player.start(); break;
            case R.id.imageButton3:
                pad3Player.start(); break;
            case R.id.imageButton4:
                pad4Player.start(); break;
            case R.id.imageButton5:
                pad5Player.start(); break;
            case R.id.imageButton6:
                pad6Player.start(); break;
            case R.id.imageButton7:
                pad7Player.start(); break;
            case R.id.imageButton8:
                pad8Player.start(); break;
            case R.id.imageButton9:
                pad9Player.start(); break;
            case R.id.imageButton10:
                pad10Player.start(); break;
            case R.id.imageButton11:
                pad11Player.start(); break;
            case R.id.imageButton12:
                pad12Player.start(); break;
        }
    }
}
