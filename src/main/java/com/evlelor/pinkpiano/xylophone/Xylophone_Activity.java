/*
 * Runs an eight-key xylophone screen that plays notes under multi-touch, records the microphone to
 * files and links to other instrument screens. onCreate loads the eight sounds into SoundPlayer
 * and pairs each key image with a pressed image by index. It also sizes the keyboard and installs
 * a touch listener that hit-tests every pointer with findKeyAt, plays a note only when a key goes
 * from released to pressed, and swaps the two images. The record and pause buttons call
 * startRecording and stopRecording, which share the recorder field and the chronometer and write
 * into the folder Record_xylophone lists. Navigation buttons start another activity, finish this
 * one and, for most targets, show an interstitial that setupInterstitialAd keeps loaded.
 */
package com.evlelor.pinkpiano.xylophone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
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
import com.evlelor.pinkpiano.drumpad.Drumpad_Activity;
import com.evlelor.pinkpiano.guitar.Guitar_Activity;
import com.evlelor.pinkpiano.piano.Piano_Activity;
import com.evlelor.pinkpiano.violin.Violin_Activity;

import java.io.File;
import java.io.IOException;

public class Xylophone_Activity extends AppCompatActivity implements View.OnClickListener {

    ImageView playGameButton;
    private Animation[] animations;
    /**
     * Per-key state from the previous touch event, where 1 means pressed and -1 released.
     * Comparing it with the new state finds the keys that were just pressed.
     */
    private int[] touchStates;
    /**
     * For each pressed key, the index of the pointer last seen over it in the current event, or -1
     * when no pointer is on it.
     */
    private int[] pointerIndices;
    /**
     * Reused as the loop index by the setup loops in onCreate.
     */
    int counter;
    private ImageView[] keyImages;
    private ImageView[] pressedImages;
    private FrameLayout keyContainer;
    ImageView recordButton, pauseButton, recordingTuneButton, pianoButton, drumpadButton, guitarButton, violinButton, homeButton;
    /**
     * Non-null from a successful startRecording until stopRecording; a failed start sets it back
     * to null.
     */
    private MediaRecorder recorder = null;
    private String outputPath = null;


    private Chronometer chronometer;

    private InterstitialAd interstitialAd;
    private AdView bannerAdView;

    /**
     * Returns the index of the first key whose bounds strictly contain the point, or -1. getLeft
     * and getTop are relative to the key's parent, so the touch coordinates must come from that
     * same parent. Example: a key at left 100, top 0, 50 wide and 300 high matches x 120, y 10 but
     * not x 100, since a point on an edge counts as outside.
     */
    private int findKeyAt(int x, int y) {
        for (int i = 0; i < keyImages.length; i++) {
            int pos[] = new int[2];
            pos[0] = keyImages[i].getLeft();
            pos[1] = keyImages[i].getTop();
            if (x > pos[0] && y > pos[1] && x < pos[0]
                    + keyImages[i].getWidth() && y < pos[1]
                    + keyImages[i].getHeight()) {
                return i;
            }
        }
        return -1;
    }

    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // A closed ad triggers a new request so a later navigation can show one again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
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
        // Requests only when no ad is loaded, so a ready ad is not replaced.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }


    /**
     * Only one of record and pause is visible at a time; these two methods swap them.
     */
    private void showPauseButton() {
        recordButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    private void showRecordButton() {
        recordButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    private void setupBannerAd() {
        // Only bannerAdView from the layout is loaded. This extra AdView gets the smart banner
        // size and unit id and is nested inside bannerAdView once a load succeeds.
        final AdView adView = new AdView(Xylophone_Activity.this);
        adView.setAdSize(AdSize.SMART_BANNER);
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

    /**
     * Records from the microphone into the same folder Record_xylophone lists. The container is
     * 3GPP with AMR-NB audio, hence the .3gp extension.
     */
    private void startRecording() {
        // MediaRecorder needs the source set before the output format, and the format before the
        // output file and encoder, all before prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        final File externalStorage = android.os.Environment.getExternalStorageDirectory();
        String path = externalStorage.getAbsolutePath() + "/Piano Keyboard/Xylophone";
        File folder = new File(path);
        // Created on the first recording so both this method and Record_xylophone find the folder.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A timestamp of 1234567890123 gives "1234567890123.3gp". Two recordings started in the
        // same millisecond would share one name.
        long timestamp = System.currentTimeMillis();
        final String fileName = timestamp + ".3gp";
        outputPath = externalStorage.getAbsolutePath() + "/Piano Keyboard/Xylophone/" + fileName;
        Log.d("filename", outputPath);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // On IOException the recorder is freed, record shows again and the timer stays still.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            showRecordButton();
            Toast.makeText(Xylophone_Activity.this, "Recording failed.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The base is set only after start succeeds, so the timer counts from 00:00 at the moment
        // recording begins.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid data was recorded. That is
     * caught and told in the toast, and the recorder is released, the field cleared and the timer
     * reset either way.
     */
    private void stopRecording() {
        String message = "Recording saved successfully.";
        try {
            // Expects recorder to be non-null. It is reached only through the pause button, shown
            // after a started recording, or from onDestroy, which checks first.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            message = "Recording failed.";
        } finally {
            recorder.release();
        }
        recorder = null;
        chronometer.stop();
        // Stopping and then setting the base to now makes the timer read 00:00 again for the next
        // recording.
        chronometer.setBase(SystemClock.elapsedRealtime());

        Toast.makeText(Xylophone_Activity.this, message, Toast.LENGTH_SHORT).show();
    }

    public void showInterstitialAd() {
        // Does nothing when no ad has loaded yet, so navigation never waits for an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The start screen is launched and this one finished before the ad is shown. With no ad
        // ready, the user simply lands on the start screen.
        Intent backIntent = new Intent(Xylophone_Activity.this, StartActivity.class);
        startActivity(backIntent);
        super.finish();
        showInterstitialAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_game:
                // Opens the game page in a Custom Tab with the app's primary color on the toolbar.
                // setPackage pins the tab to one browser package, so the launch depends on that
                // package being installed.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(this, Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"));
                break;

            case R.id.home:
                Intent homeIntent = new Intent(this, StartActivity.class);
                startActivity(homeIntent);
                super.finish();
                showInterstitialAd();
                break;

            case R.id.recording:
                // The pause button is shown first; if startRecording fails, it switches back to
                // record itself.
                showPauseButton();
                startRecording();
                break;

            case R.id.pause:
                showRecordButton();
                stopRecording();
                break;

            case R.id.recording_tune:
                // Here the interstitial is requested before finish, the reverse of the other
                // navigation cases.
                Intent recordingsIntent = new Intent(this, Record_xylophone.class);
                startActivity(recordingsIntent);
                showInterstitialAd();
                super.finish();
                break;

            case R.id.P_btn:
                Intent pianoIntent = new Intent(this, Piano_Activity.class);
                startActivity(pianoIntent);
                super.finish();
                showInterstitialAd();
                break;

            case R.id.D_btn:
                // Unlike the other instrument buttons, this case shows no interstitial.
                Intent drumpadIntent = new Intent(this, Drumpad_Activity.class);
                startActivity(drumpadIntent);
                super.finish();
                break;

            case R.id.G_btn:
                Intent guitarIntent = new Intent(this, Guitar_Activity.class);
                startActivity(guitarIntent);
                super.finish();
                showInterstitialAd();
                break;

            case R.id.V_btn:
                Intent violinIntent = new Intent(this, Violin_Activity.class);
                startActivity(violinIntent);
                super.finish();
                showInterstitialAd();
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xylophone_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hardware volume keys then change the music stream, which the SoundPool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Both ad libraries are initialized before any ad request below.
        MobileAds.initialize(this, getString(R.string.APP_ID));
        AudienceNetworkAds.initialize(this);

        setupInterstitialAd();

        // bannerAdView must be assigned before setupBannerAd, which loads into this field.
        bannerAdView = findViewById(R.id.adView);
        setupBannerAd();

        homeButton = findViewById(R.id.home);
        recordButton = findViewById(R.id.recording);
        pauseButton = findViewById(R.id.pause);
        recordingTuneButton = findViewById(R.id.recording_tune);
        pianoButton = findViewById(R.id.P_btn);
        drumpadButton = findViewById(R.id.D_btn);
        guitarButton = findViewById(R.id.G_btn);
        violinButton = findViewById(R.id.V_btn);
        playGameButton = findViewById(R.id.play_game);

        chronometer = findViewById(R.id.chronometerTimer);
        // Set to now so the timer reads 00:00 until a recording starts.
        chronometer.setBase(SystemClock.elapsedRealtime());

        homeButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        recordingTuneButton.setOnClickListener(this);
        pianoButton.setOnClickListener(this);
        drumpadButton.setOnClickListener(this);
        guitarButton.setOnClickListener(this);
        violinButton.setOnClickListener(this);
        playGameButton.setOnClickListener(this);


        // Eight entries, one per key, each loaded from the same animation resource.
        this.animations = new Animation[8];
        counter = 0;
        while (counter < animations.length) {
            this.animations[counter] = AnimationUtils.loadAnimation(this,
                    R.anim.alphabet_anim);
            counter++;
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Every key starts released, with no pointer assigned.
        touchStates = new int[8];
        counter = 0;
        while (counter < touchStates.length) {
            touchStates[counter] = -1;
            counter++;
        }

        pointerIndices = new int[8];
        counter = 0;
        while (counter < pointerIndices.length) {
            pointerIndices[counter] = -1;
            counter++;
        }

        // Keys 0 to 7 match the indices of keyImages, so a touch on keyImages[i] plays the sound
        // loaded under key i.
        SoundPlayer.initialize(this);
        SoundPlayer.loadSound(0, R.raw.c1);
        SoundPlayer.loadSound(1, R.raw.d);
        SoundPlayer.loadSound(2, R.raw.e);
        SoundPlayer.loadSound(3, R.raw.f);

        SoundPlayer.loadSound(4, R.raw.g);
        SoundPlayer.loadSound(5, R.raw.a);
        SoundPlayer.loadSound(6, R.raw.b);
        SoundPlayer.loadSound(7, R.raw.c2);

        // keyImages[i] and pressedImages[i] form one key, and the touch handler shows only one of
        // the two at a time.
        keyImages = new ImageView[8];
        keyImages[0] = findViewById(R.id.b1);
        keyImages[1] = findViewById(R.id.b2);
        keyImages[2] = findViewById(R.id.b3);
        keyImages[3] = findViewById(R.id.b4);
        keyImages[4] = findViewById(R.id.b5);
        keyImages[5] = findViewById(R.id.b6);
        keyImages[6] = findViewById(R.id.b7);
        keyImages[7] = findViewById(R.id.b8);

        pressedImages = new ImageView[8];
        pressedImages[0] = findViewById(R.id.bb1);
        pressedImages[1] = findViewById(R.id.bb2);
        pressedImages[2] = findViewById(R.id.bb3);
        pressedImages[3] = findViewById(R.id.bb4);

        pressedImages[4] = findViewById(R.id.bb5);
        pressedImages[5] = findViewById(R.id.bb6);
        pressedImages[6] = findViewById(R.id.bb7);
        pressedImages[7] = findViewById(R.id.bb8);

        int screenHeight, screenWidth, currentBackgroundHeight;
        float factor;
        android.util.DisplayMetrics display = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        screenHeight = display.heightPixels;
        screenWidth = display.widthPixels;

        // the keyboard height is 80% of the shorter screen side
        currentBackgroundHeight = screenHeight;
        if (screenHeight >= screenWidth) {
            currentBackgroundHeight = screenWidth;
        }
        factor = 0.8f;
        // For a 1080 by 2340 portrait screen the shorter side is 1080, giving (int)(1080 * 0.8) =
        // 864. A 2340 by 1080 landscape screen also gives 864.
        currentBackgroundHeight = (int) (currentBackgroundHeight * factor);
        FrameLayout backgroundContainer;
        backgroundContainer = findViewById(R.id.abc_bgr);
        // Both the background frame and the key frame get the same height, set in onCreate before
        // the first layout pass.
        backgroundContainer.getLayoutParams().height = currentBackgroundHeight;
        keyContainer = findViewById(R.id.abc);
        keyContainer.getLayoutParams().height = currentBackgroundHeight;

        // Every key starts in its released look, matching touchStates.
        for (ImageView pressedImage : pressedImages) {
            pressedImage.setVisibility(View.INVISIBLE);
        }
        for (ImageView keyImage : keyImages) {
            keyImage.setVisibility(View.VISIBLE);
        }

        keyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // currentPointerIndex is the pointer the action refers to, for example the one
                // lifting on ACTION_POINTER_UP.
                int pointerCount = event.getPointerCount();
                int currentPointerIndex = event.getActionIndex();
                // Rebuilt on every event, so a key counts as pressed only if some pointer is over
                // it now. Sliding a finger off a key releases it, and sliding onto another key
                // presses that one.
                int newTouchStates[] = new int[8];
                int counter = 0;
                while (counter < 8) {
                    newTouchStates[counter] = -1;
                    counter++;
                }
                for (int i = 0; i < pointerCount; i++) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);
                    int maskedAction = event.getActionMasked();
                    int keyIndex = findKeyAt(x, y);
                    if (keyIndex != -1) {
                        newTouchStates[keyIndex] = 1;
                        pointerIndices[keyIndex] = i;
                    }
                    // A lifting pointer is still reported in its own UP event, so its key is
                    // cleared here when the pointer index stored for that key is the lifting one.
                    // Example: with finger 0 on key 2 and finger 1 on key 5, POINTER_UP with
                    // action index 1 keeps key 2 pressed and releases key 5.
                    if (maskedAction == MotionEvent.ACTION_UP
                            || maskedAction == MotionEvent.ACTION_POINTER_UP) {
                        int pointerIndex;
                        if (keyIndex != -1) {
                            pointerIndex = pointerIndices[keyIndex];
                        } else {
                            pointerIndex = -1;
                        }
                        if (keyIndex != -1 && pointerIndex == currentPointerIndex) {
                            newTouchStates[keyIndex] = -1;
                        }
                    }
                }
                counter = 0;
                // Keys with no pointer over them lose their stored pointer index.
                while (counter < 8) {
                    if (newTouchStates[counter] == -1) {
                        pointerIndices[counter] = -1;
                    }
                    counter++;
                }
                counter = 0;
                while (counter < touchStates.length) {
                    // A sound plays only on the change from released to pressed, so holding a key
                    // or moving within it does not retrigger it.
                    if (touchStates[counter] == -1 && newTouchStates[counter] == 1) {
                        touchStates[counter] = 1;
                        SoundPlayer.play(counter);
                    } else {
                        touchStates[counter] = newTouchStates[counter];
                    }
                    // The pressed image replaces the key image while touchStates says pressed.
                    if (touchStates[counter] == -1) {
                        pressedImages[counter].setVisibility(View.INVISIBLE);
                        keyImages[counter].setVisibility(View.VISIBLE);
                    } else {
                        pressedImages[counter].setVisibility(View.VISIBLE);
                        keyImages[counter].setVisibility(View.INVISIBLE);
                    }
                    counter++;
                }
                // Returning true consumes ACTION_DOWN, which keeps the following move and up
                // events coming to this listener.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Every way off this screen finishes it, so a running recording is stopped and saved here.
        if (recorder != null) {
            stopRecording();
        }
        // The banner is freed after any running recording has been saved.
        bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * These lifecycle overrides only defer to the superclass, so a running recording is not
     * stopped on pause or stop, only in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
