/*
 * Launches the app under Robolectric and checks the first-run guide: three pages, and a row of dot
 * images whose checked dot moves with the page. Its next button leads to login, and a second
 * launch finishes the guide at once and goes to login. The dots helper turns the row into a string
 * of drawable resource names, so one assert can compare the whole row.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, with the guide on the first start only. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void firstStartShowsTheGuideWhoseDotsFollowThePageLaterStartsGoToLogin() throws Exception {
        GuideActivity guide = AppDriver.launch();
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        LinearLayout dots = guide.findViewById(R.id.mLinearLayout);
        assertEquals("[circle_check, circle_default, circle_default]", dots(dots));
        pager.setCurrentItem(1);
        // Idling the main looper runs the page-change callbacks that redraw the dots; without it
        // the assert would still see page 0's row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[circle_default, circle_check, circle_default]", dots(dots));

        AppDriver.click(guide, R.id.btn_next);
        AppDriver.follow(guide, LoginActivity.class);

        // Second launch in the same process: the guide finishes itself straight away instead of
        // showing its pages again, and login is started.
        GuideActivity again = AppDriver.launch();
        assertTrue(again.isFinishing());
        AppDriver.follow(again, LoginActivity.class);
    }

    private static String dots(LinearLayout dots) {
        StringBuilder names = new StringBuilder("[");
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The drawable shadow records the resource id the drawable came from, so a selected
            // dot gives circle_check; the names join as "[a, b, c]".
            int id = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            names.append(i > 0 ? ", " : "").append(dots.getResources().getResourceEntryName(id));
        }
        return names.append("]").toString();
    }
}
