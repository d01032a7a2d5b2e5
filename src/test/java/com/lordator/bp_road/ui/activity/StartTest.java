package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void firstStartShowsGuidePagesThenLogsInToHome() throws Exception {
        GuideActivity guide = AppDriver.launch();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.mViewPager)).getAdapter().getCount());
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        assertEquals(false, home.isFinishing());
    }
}
