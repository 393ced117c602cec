/*
 * Robolectric tests of the xylophone screen: multi-touch playing on the bar keyboard, recording to
 * the Xylophone folder with a ticking timer, banner refresh, releasing the recorder on exit, and
 * navigation. A fresh activity is built before each test. The touch helper turns bar ids into a
 * synthetic MotionEvent aimed at each bar's centre. The sound checks read the static SoundPool in
 * SoundPlayer by reflection and count its plays per raw resource.
 */
package com.evlelor.pinkpiano.xylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evlelor.pinkpiano.R;
import com.evlelor.pinkpiano.StartActivity;
import com.evlelor.pinkpiano.drumpad.Drumpad_Activity;
import com.evlelor.pinkpiano.guitar.Guitar_Activity;
import com.evlelor.pinkpiano.piano.Piano_Activity;
import com.evlelor.pinkpiano.violin.Violin_Activity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XylophoneActivityTest {
    private Xylophone_Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Xylophone_Activity.class);
    }

    /** A touch event on the keyboard with one finger on each of the given bars. */
    private MotionEvent touch(int action, int... bars) {
        // These arrays run parallel to bars: pointer i gets id i and sits on bar i. A pointer's
        // index therefore follows the order in which the ids are passed.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[bars.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[bars.length];
        for (int i = 0; i < bars.length; i++) {
            View bar = activity.findViewById(bars[i]);
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // This is the bar's centre in its parent's coordinates, taken from left and top plus
            // half the size. For example, a bar at left 100 with width 60 gives x 130.
            coords[i].x = bar.getLeft() + bar.getWidth() / 2f;
            coords[i].y = bar.getTop() + bar.getHeight() / 2f;
        }
        // Down and event times are 0. After the pointer arrays, metaState and buttonState are 0,
        // the x and y precision are 1, and device id, edge flags, source and flags are 0.
        return MotionEvent.obtain(0, 0, action, bars.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void barsPlayTheirNotesWhileFingersHoldThem() {
        View keyboard = activity.findViewById(R.id.abc);
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool"));
        // The first finger down on b3 should play the e sound once and swap b3 for its pressed
        // image bb3.
        keyboard.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, R.id.b3));
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.e).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bb3).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.b3).getVisibility());

        // The action code for a second finger going down: ACTION_POINTER_DOWN is 5 and the pointer
        // index is shifted by ACTION_POINTER_INDEX_SHIFT, which is 8. Index 1 therefore gives 5 |
        // 256 = 261, which means pointer 1, on b5.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        keyboard.dispatchTouchEvent(touch(secondDown, R.id.b3, R.id.b5));
        // The bar still held must not replay. e stays at one play, while g, the sound of b5, gets
        // its first.
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.e).size());
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.g).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bb5).getVisibility());

        // ACTION_POINTER_UP is 6, so 6 | 256 = 262 lifts pointer 1 from b5 while b3 stays held and
        // keeps bb3 shown.
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        keyboard.dispatchTouchEvent(touch(secondUp, R.id.b3, R.id.b5));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bb5).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bb3).getVisibility());

        // When the last finger leaves, b3 comes back and its pressed image is hidden.
        keyboard.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, R.id.b3));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bb3).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.b3).getVisibility());
    }

    @Test
    public void recordThenPauseRecordsIntoTheXylophoneFolder() {
        View record = activity.findViewById(R.id.recording);
        View pause = activity.findViewById(R.id.pause);
        TextView timer = activity.findViewById(R.id.chronometerTimer);
        // Robolectric keeps the window hidden from the app, and a hidden timer does not tick.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Recording must create the Xylophone folder and write a .3gp file there, with the record
        // button swapped for pause.
        record.performClick();
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");
        File output = new File(shadowOf(recorder).getOutputPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Piano Keyboard/Xylophone"), output.getParentFile());
        assertTrue(output.getParentFile().isDirectory());
        assertTrue(output.getName().endsWith(".3gp"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // 5500 ms of looper time counts as five whole seconds, so the timer reads 00:05.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        assertEquals("00:05", timer.getText().toString());

        // Pause releases the recorder, resets the timer to 00:00 and shows the save toast.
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
        banner.getAdListener().onAdLoaded();
        banner.getAdListener().onAdLoaded();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void leavingWhileRecordingStopsTheRecorder() {
        // A controller built apart from the shared activity lets the test run pause, stop and
        // destroy itself.
        ActivityController<Xylophone_Activity> controller = Robolectric.buildActivity(Xylophone_Activity.class).setup();
        controller.get().findViewById(R.id.recording).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(controller.get(), "recorder");
        controller.get().findViewById(R.id.home).performClick();
        // After teardown only the recorder is checked here. It must end released even though the
        // home click came first.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void navigationStartsItsScreenAndFinishes() {
        // The two arrays are parallel. The xylophone screen has a drum pad button in place of its
        // own, and home leads to the start screen.
        int[] buttons = {R.id.home, R.id.recording_tune, R.id.P_btn, R.id.D_btn, R.id.G_btn, R.id.V_btn};
        Class<?>[] screens = {StartActivity.class, Record_xylophone.class, Piano_Activity.class,
                Drumpad_Activity.class, Guitar_Activity.class, Violin_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            Xylophone_Activity screen = Robolectric.setupActivity(Xylophone_Activity.class);
            screen.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        // Back is expected to start the start screen and finish this one.
        activity.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playGameOpensACustomTab() {
        // Play game must open the partner page as a view intent for the browser package. This test
        // does not check whether the screen finishes.
        activity.findViewById(R.id.play_game).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID", tab.getDataString());
    }
}
