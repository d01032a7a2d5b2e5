package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCheckedDotFollowsTheGuidePage() {
        GuideActivity guide = AppDriver.launch();
        LinearLayout dots = guide.findViewById(R.id.mLinearLayout);
        assertEquals(R.mipmap.circle_check, dot(dots, 0));
        ((ViewPager) guide.findViewById(R.id.mViewPager)).setCurrentItem(1);
        assertEquals(R.mipmap.circle_default, dot(dots, 0));
        assertEquals(R.mipmap.circle_check, dot(dots, 1));
    }
}
