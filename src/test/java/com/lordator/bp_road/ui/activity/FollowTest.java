/*
 * Tests the follow-up flow a CRC reaches from home: the reminder list, then a reminder's details
 * with the case page as a WebView tab and the pictures tab as a list of day grids. days and
 * pictures build every row and cell straight from the adapters, and longPress fires the grid's
 * long-click listener on its first picture, which opens delete mode. The first case deletes a
 * picture and leaves delete mode with back. The second removes the picture on the server first, so
 * the delete fails and the list keeps it.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.PatientDriver.followReminders;
import static com.lordator.bp_road.PatientDriver.fragment;
import static com.lordator.bp_road.PatientDriver.rows;
import static com.lordator.bp_road.PatientDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.fragment.CaseFragment;
import com.lordator.bp_road.ui.fragment.PictureFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The follow-up reminders from the home page, and a reminder's follow details: the case page
 * and the picture tab with its delete mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends ServerTest {
    /**
     * Shared by the class; reassigned before each case.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    /** Each case starts from the data file's data. */
    @Before
    public void reset() throws Exception {
        // Fetched again so each case starts with PIC01 present, since both cases delete it.
        server = TestServer.get();
    }

    /** The rows of the picture list: each day's grid of pictures. */
    static List<GridView> days(ListView list) {
        List<GridView> days = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter with no view to reuse, so each call reflects the
            // adapter's data at that moment rather than what was last laid out.
            days.add(list.getAdapter().getView(i, null, list).findViewById(R.id.gv_patient_picture));
        }
        return days;
    }

    /** The pictures of a day as the grid draws them. */
    static List<View> pictures(GridView day) {
        List<View> pictures = new ArrayList<>();
        for (int i = 0; i < day.getAdapter().getCount(); i++) {
            // Built the same way, so a day with no pictures gives an empty list.
            pictures.add(day.getAdapter().getView(i, null, day));
        }
        return pictures;
    }

    static void longPress(GridView day) {
        // Calls the listener directly with position 0 and id 0 instead of a touch gesture, then
        // drains the main looper.
        day.getOnItemLongClickListener().onItemLongClick(day, pictures(day).get(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remindersOpenDetailsWithCaseAndPicturesToDelete() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        FollowActivity follow = followReminders(home);
        RecyclerView reminders = follow.findViewById(R.id.recycler_view);
        // Two reminders are expected in the list.
        TestServer.await(() -> reminders.getAdapter().getItemCount() == 2);
        View first = rows(reminders).get(0);
        assertEquals("ZS", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The first reminder is overdue, shown as a day text starting with 逾期.
        assertTrue(((TextView) first.findViewById(R.id.tv_day)).getText().toString().startsWith("逾期"));

        first.performClick();
        FollowDetailsActivity details = AppDriver.follow(follow, FollowDetailsActivity.class);
        assertEquals("ZS", ((TextView) details.findViewById(R.id.tv_patientname)).getText().toString());
        assertEquals("第1次随访", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        List<Fragment> tabs = details.getSupportFragmentManager().getFragments();
        WebView page = (WebView) fragment(tabs, CaseFragment.class).getView();
        // The case tab loads list.html with the token and the follow id V02 in its query string.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/html/list.html?token=YOUR_API_TOKEN&followid=V02"));

        ((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Switching to the second page creates the picture fragment; idling lets it load.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = fragment(details.getSupportFragmentManager().getFragments(), PictureFragment.class)
                .getView().findViewById(R.id.my_recycler);
        // Two day rows; the first holds two pictures.
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, pictures(days(list).get(0)).size());

        // A long press opens the delete mode; a picture deleted leaves its day.
        longPress(days(list).get(0));
        // Delete mode swaps the title to the edit string and shows each picture's delete cross.
        assertEquals(details.getString(R.string.edit), ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        View cross = pictures(days(list).get(0)).get(0).findViewById(R.id.iv_deatils_chacha);
        assertEquals(View.VISIBLE, cross.getVisibility());
        cross.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirming with the dialog's OK button sends the delete.
        withText(dialog, details.getString(android.R.string.ok)).performClick();
        TestServer.await(() -> details.getString(R.string.delete_successful).equals(ShadowToast.getTextOfLatestToast()));
        // The day drops to one picture and PIC01 is gone from the server table.
        assertEquals(1, pictures(days(list).get(0)).size());
        assertEquals(null, server.find("PatientPictures", "Id", "PIC01"));

        // Back leaves the delete mode, and the next long press opens it again.
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The title returns to the visit title and the crosses are hidden again.
        assertEquals("第1次随访", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, pictures(days(list).get(0)).get(0).findViewById(R.id.iv_deatils_chacha).getVisibility());
        // A long press on the second day opens delete mode again.
        longPress(days(list).get(1));
        assertEquals(details.getString(R.string.edit), ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aPictureAlreadyGoneFromTheServerStaysListedWhenItsDeleteFails() throws Exception {
        FollowActivity follow = followReminders(AppDriver.loginToHome("crc01", "crc123"));
        RecyclerView reminders = follow.findViewById(R.id.recycler_view);
        TestServer.await(() -> reminders.getAdapter().getItemCount() == 2);
        rows(reminders).get(0).performClick();
        FollowDetailsActivity details = AppDriver.follow(follow, FollowDetailsActivity.class);
        ((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = fragment(details.getSupportFragmentManager().getFragments(), PictureFragment.class)
                .getView().findViewById(R.id.my_recycler);
        TestServer.await(() -> list.getAdapter().getCount() == 2);

        // PIC01 is removed on the server first, so the app's delete request finds nothing.
        server.table("PatientPictures").remove(server.find("PatientPictures", "Id", "PIC01"));
        longPress(days(list).get(0));
        pictures(days(list).get(0)).get(0).findViewById(R.id.iv_deatils_chacha).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(android.R.string.ok)).performClick();
        // The delete_failed toast appears, and the day still lists both pictures.
        TestServer.await(() -> details.getString(R.string.delete_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, pictures(days(list).get(0)).size());
    }
}
