/*
 * Robolectric tests of the start screen. One activity is taken through the full create lifecycle
 * for each test, then checked for its permission request, the screen each instrument button
 * starts, and what the two promo pagers' pages do when clicked. The checks read the shadow's
 * record of started intents and requested permissions rather than any real change of screen.
 */
package com.evlelor.pinkpiano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evlelor.pinkpiano.drumpad.Drumpad_Activity;
import com.evlelor.pinkpiano.guitar.Guitar_Activity;
import com.evlelor.pinkpiano.piano.Piano_Activity;
import com.evlelor.pinkpiano.violin.Violin_Activity;
import com.evlelor.pinkpiano.xylophone.Xylophone_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final StartActivity activity = Robolectric.setupActivity(StartActivity.class);

    @Test
    public void asksForTheRecordingPermissions() {
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void buttonsStartTheirScreens() {
        // The two arrays are parallel. buttons[i] must start screens[i], matching the cases in
        // StartActivity.onClick.
        int[] buttons = {R.id.P_btn, R.id.G_btn, R.id.V_btn, R.id.D_btn, R.id.X_btn};
        Class<?>[] screens = {Piano_Activity.class, Guitar_Activity.class, Violin_Activity.class,
                Drumpad_Activity.class, Xylophone_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachPagerHoldsFourPagesThatOpenTheirPartnerInACustomTab() {
        String[] partners = {"https://YOUR_PARTNER_ID.win.qureka.com", "https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"};
        for (int pagerId : new int[]{R.id.viewPager, R.id.viewPager1}) {
            ViewPager pager = activity.findViewById(pagerId);
            PagerAdapter adapter = pager.getAdapter();
            // Both pagers are expected to report exactly four pages.
            assertEquals(4, adapter.getCount());
            // instantiateItem builds each page view on demand. A click on a page must start a view
            // intent aimed at the browser package. Pages alternate between the two partner strings
            // by position % 2, so positions 0 and 2 take the first and positions 1 and 3 the
            // second.
            for (int position = 0; position < 4; position++) {
                ((View) adapter.instantiateItem((ViewGroup) pager, position)).performClick();
                Intent tab = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, tab.getAction());
                assertEquals("com.android.chrome", tab.getPackage());
                assertEquals(partners[position % 2], tab.getDataString());
            }
        }
    }
}
