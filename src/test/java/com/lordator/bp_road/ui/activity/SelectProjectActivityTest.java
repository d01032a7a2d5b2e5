/*
 * Checks project choice for a CRA whose projects sit in two domains. The select screen lists
 * domains, each row holding its own nested list of projects, and the chosen project becomes the
 * one App.project_index points at. The test picks the second domain's project after login, reaches
 * home, then reopens selection from the patient tab and picks the first domain's project, which
 * closes that screen with RESULT_OK.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The project chosen after login, and switched from home. */
@RunWith(RobolectricTestRunner.class)
public class SelectProjectActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    /** Taps the project in its domain's list, once the lists are drawn. */
    private static void tapProject(SelectProjectActivity select, int domain, String name) throws Exception {
        RecyclerView domains = select.findViewById(R.id.mRecyclerView);
        // Waits until the outer list has a row at index domain; for domain 1 at least two domains
        // must have loaded.
        TestServer.await(() -> domains.getAdapter().getItemCount() > domain);
        // Idling lets the outer list lay out so the domain row's holder exists; the second idle
        // does the same for the nested project list found in it under the same id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView projects = domains.findViewHolderForAdapterPosition(domain).itemView.findViewById(R.id.mRecyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = projects.findViewHolderForAdapterPosition(0).itemView;
        // The domain's first project row must carry the expected title before it is clicked.
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void projectOfTheSecondDomainIsChosenAfterLoginAndSwitchedFromHome() throws Exception {
        LoginActivity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.tv_phone_number);
        AppDriver.submitLogin(login, "cra01", "cra123");
        SelectProjectActivity select = AppDriver.follow(login, SelectProjectActivity.class);
        tapProject(select, 1, "糖尿病登记研究");
        HomeActivity home = AppDriver.follow(select, HomeActivity.class);
        // project_index points into the doctor's project list, so this reads the id of the project
        // just chosen.
        assertEquals("P02", App.getDoctor().getProject().get(App.project_index).getId());

        AppDriver.click(home, R.id.rb_patient);
        AppDriver.click(home, R.id.iv_select_project);
        SelectProjectActivity again = AppDriver.follow(home, SelectProjectActivity.class);
        tapProject(again, 0, "高血压随访研究");
        // Opened again from home, selection finishes itself with RESULT_OK after the tap and
        // switches the project.
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("P01", App.getDoctor().getProject().get(App.project_index).getId());
    }
}
