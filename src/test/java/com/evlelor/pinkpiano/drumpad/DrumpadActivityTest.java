/*
 * Robolectric tests of the drum pad screen: pad playback, recording to external storage with a
 * running timer, banner refresh, teardown during a recording, and navigation. A fresh activity is
 * built before each test after a media info provider is installed. With it, every MediaPlayer the
 * activity prepares reports a 500 ms duration with no preparation delay instead of failing on an
 * unknown source. Several checks reach into the activity's fields: the pad players directly, and
 * the private recorder by reflection. Renaming those fields breaks the tests.
 */
package com.evlelor.pinkpiano.drumpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evlelor.pinkpiano.R;
import com.evlelor.pinkpiano.StartActivity;
import com.evlelor.pinkpiano.guitar.Guitar_Activity;
import com.evlelor.pinkpiano.piano.Piano_Activity;
import com.evlelor.pinkpiano.violin.Violin_Activity;
import com.evlelor.pinkpiano.xylophone.Xylophone_Activity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrumpadActivityTest {
    private Drumpad_Activity activity;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        activity = Robolectric.setupActivity(Drumpad_Activity.class);
    }

    @Test
    public void padNinePlaysPadOnesSoundOnAPlayerOfItsOwn() {
        // Pad nine is expected to reuse pad one's sound file through a player of its own. Pad one
        // stays unstarted while nine plays, and nine's source differs from pad two's.
        activity.findViewById(R.id.imageButton9).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.pad9Player).getState());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.pad1Player).getState());
        assertEquals(shadowOf(activity.pad1Player).getDataSource(), shadowOf(activity.pad9Player).getDataSource());
        assertNotEquals(shadowOf(activity.pad2Player).getDataSource(), shadowOf(activity.pad9Player).getDataSource());
    }

    @Test
    public void recordThenPauseRecordsIntoTheDrumPadFolder() {
        View record = activity.findViewById(R.id.recording);
        View pause = activity.findViewById(R.id.pause);
        TextView timer = activity.findViewById(R.id.chronometerTimer);
        // Robolectric keeps the window hidden from the app, and a hidden timer does not tick.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Starting a recording is expected to swap the record button for pause and open a
        // microphone recorder. That recorder writes a .3gp file into the DrumPad folder under
        // external storage, and the folder must already exist.
        record.performClick();
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");
        File output = new File(shadowOf(recorder).getOutputPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Piano Keyboard/DrumPad"), output.getParentFile());
        assertTrue(output.getParentFile().isDirectory());
        assertTrue(output.getName().endsWith(".3gp"));
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // 5500 ms of main looper time passes. The timer shows whole elapsed seconds, so it reads
        // 00:05.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        assertEquals("00:05", timer.getText().toString());

        // Pause ends the take. The recorder is released rather than paused, the timer resets to
        // 00:00, and a toast confirms the save.
        pause.performClick();
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals("00:00", timer.getText().toString());
        assertEquals("Recording saved successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerRefreshKeepsOneAdInPlace() {
        AdView banner = activity.findViewById(R.id.adView);
        // Two load callbacks in a row act as a refresh. The banner must still hold a single child,
        // so the load handler has to replace its view rather than add another.
        banner.getAdListener().onAdLoaded();
        banner.getAdListener().onAdLoaded();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void leavingWhileRecordingStopsTheRecorder() {
        // A separately built controller lets the test drive pause, stop and destroy itself after
        // the clicks.
        ActivityController<Drumpad_Activity> controller = Robolectric.buildActivity(Drumpad_Activity.class).setup();
        controller.get().findViewById(R.id.recording).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(controller.get(), "recorder");
        controller.get().findViewById(R.id.home).performClick();
        // After the home click the rest of the lifecycle runs. The recorder must end released, and
        // pad twelve's player must be in END, the state a released MediaPlayer is shown in.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().pad12Player).getState());
    }

    @Test
    public void navigationStartsItsScreenAndFinishes() {
        int[] buttons = {R.id.home, R.id.recording_tune, R.id.P_btn, R.id.G_btn, R.id.V_btn, R.id.X_btn};
        Class<?>[] screens = {StartActivity.class, Record_Drumpad.class, Piano_Activity.class,
                Guitar_Activity.class, Violin_Activity.class, Xylophone_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new activity is built for each button because every navigation click is expected
            // to finish the screen it ran on.
            Drumpad_Activity screen = Robolectric.setupActivity(Drumpad_Activity.class);
            screen.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        // Back is expected to start the start screen explicitly and finish, not merely pop the
        // stack.
        activity.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playGameOpensACustomTab() {
        // Play game opens the partner page as a view intent for the browser package. Unlike the
        // navigation buttons, it leaves the drum pad running.
        activity.findViewById(R.id.play_game).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID", tab.getDataString());
        assertFalse(activity.isFinishing());
    }
}
