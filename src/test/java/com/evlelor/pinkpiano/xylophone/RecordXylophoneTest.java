/*
 * Robolectric tests of the xylophone recordings screen, built like the drum pad ones but on the
 * Xylophone folder. Two empty files must list as two rows, and a tap must start a player on the
 * tapped file. A missing folder must show the empty text, back must finish, and a repeated banner
 * load must leave one ad view.
 */
package com.evlelor.pinkpiano.xylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlelor.pinkpiano.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class RecordXylophoneTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Piano Keyboard/Xylophone");

    @Test
    public void listsTheRecordingsAndATapPlaysOne() throws IOException {
        // The empty files could not really be prepared. The provider gives every source a 500 ms
        // duration and no delay, so start succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        folder.mkdirs();
        new File(folder, "1000.mp3").createNewFile();
        new File(folder, "2000.mp3").createNewFile();
        Record_xylophone activity = Robolectric.setupActivity(Record_xylophone.class);
        RecyclerView list = activity.findViewById(R.id.recyclerViewRecordings);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getChildCount());
        TextView first = (TextView) list.getChildAt(0);
        TextView second = (TextView) list.getChildAt(1);
        // Names are compared as sets because the folder's listing order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("1000.mp3", "2000.mp3")),
                new HashSet<>(Arrays.asList(first.getText().toString(), second.getText().toString())));

        second.performClick();
        // The player is read straight after the click with no looper idle, since the click handler
        // calls startPlaying synchronously.
        MediaPlayer player = ReflectionHelpers.getField(list.getAdapter(), "player");
        // The expected source is the folder path joined with the row's text, so the shown name
        // must be the file name.
        assertEquals(DataSource.toDataSource(new File(folder, second.getText().toString()).getAbsolutePath()),
                shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void withNoFolderShowsTheTextAndBackFinishes() {
        Record_xylophone activity = Robolectric.setupActivity(Record_xylophone.class);
        // No files are created in this test, so the folder may be absent and the empty-state text
        // is expected.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewNoRecordings).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerViewRecordings).getVisibility());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerRefreshKeepsOneAdInPlace() {
        AdView banner = Robolectric.setupActivity(Record_xylophone.class).findViewById(R.id.adView);
        // Two loads in a row must not stack two views inside the banner.
        banner.getAdListener().onAdLoaded();
        banner.getAdListener().onAdLoaded();
        assertEquals(1, banner.getChildCount());
    }
}
