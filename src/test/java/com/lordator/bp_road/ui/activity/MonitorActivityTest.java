/*
 * Opens the monitor centre from the CRA home dashboard and checks its two lists: the modules to
 * check and the visits under monitoring. craOpensMonitor logs in as a CRA, makes the web home fail
 * so the native dashboard shows, and then taps a tile. openTile reuses the saved home to open
 * another tile, so craOpensMonitor must run first. Other test classes use craOpensMonitor as their
 * way into the monitor.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.QuerySteps.rows;
import static com.lordator.bp_road.ui.activity.QuerySteps.tapRow;
import static com.lordator.bp_road.ui.activity.QuerySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.ui.fragment.HomePIOrCRAFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The monitor centre, opened from the CRA dashboard's tiles. */
@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest extends ServerTest {
    /**
     * Only makes sure the stub server is up before the class runs.
     */
    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    /**
     * Set by craOpensMonitor and read by openTile; it is static so a test can open a second tile
     * from the same home.
     */
    private static HomeActivity home;

    /** The CRA's home page can't load, so home shows the CRA dashboard, whose tile is tapped. */
    static MonitorActivity craOpensMonitor(int tile) throws Exception {
        home = QuerySteps.craToHome();
        QuerySteps.webHomeFails(home);
        return openTile(tile);
    }

    private static MonitorActivity openTile(int tile) {
        // The tile lives in the dashboard fragment's view, not in the activity layout, so it is
        // looked up there; idle then lets the click start MonitorActivity.
        QuerySteps.fragment(home, HomePIOrCRAFragment.class).getView().findViewById(tile).performClick();
        QuerySteps.idle();
        return AppDriver.follow(home, MonitorActivity.class);
    }

    @Test
    public void tilesListTheModulesToCheckAndTheVisitsUnderMonitoring() throws Exception {
        MonitorActivity modules = craOpensMonitor(R.id.rl_doubt_count4);
        RecyclerView list = modules.findViewById(R.id.recycler_view);
        // Rows load from the server, so the list is polled until it holds five items.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(rows(list).toString(), rows(list).containsAll(Arrays.asList("孙三", "02-001", "第二人民医院", "第1次随访", "随访体征", "血常规检查")));
        tapRow(list, "孙三");
        FieldListActivity fields = AppDriver.follow(modules, FieldListActivity.class);
        // The tapped row passes a QuestinoMode extra for module data D13 with status 1.
        QuestinoMode mode = (QuestinoMode) fields.getIntent().getSerializableExtra("QUESTION_MODE");
        assertEquals("D13", mode.getDataId());
        assertEquals(1, mode.getModuleStatus());

        // The second tile is opened from the same home while the modules screen is still open.
        MonitorActivity visits = openTile(R.id.rl_doubt_count5);
        RecyclerView visitList = visits.findViewById(R.id.recycler_view);
        waitFor(() -> visitList.getAdapter().getItemCount() == 2);
        assertTrue(rows(visitList).toString(), rows(visitList).containsAll(Arrays.asList("01-001", "第1次随访", "2024-04-02", "01-002", "基线访视")));
        tapRow(visitList, "01-002");
        // Tapping a visit opens the visit menu, with its patient and visit ids under that
        // activity's own keys.
        Intent visit = shadowOf(visits).getNextStartedActivity();
        assertEquals(AddNewFollowUpVisit91Activity.class.getName(), visit.getComponent().getClassName());
        assertEquals("PT02", visit.getStringExtra(AddNewFollowUpVisit91Activity.PATIENTID));
        assertEquals("V01", visit.getStringExtra(AddNewFollowUpVisit91Activity.VISITID));
    }

    @Test
    public void visitsUnderMonitoringShowTheirVisitDate() throws Exception {
        MonitorActivity visits = craOpensMonitor(R.id.rl_doubt_count5);
        RecyclerView list = visits.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row order is not assumed: each of the two positions is scrolled to and laid out so its
        // view holder exists, and then the row for 01-001 is searched for.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(i);
            QuerySteps.idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if ("01-001".equals(((TextView) row.findViewById(R.id.tv_respondents_no)).getText().toString())) {
                assertEquals("2024-04-01", ((TextView) row.findViewById(R.id.tv_visit_time)).getText().toString());
                return;
            }
        }
        // Reached only if neither row has the number; the message lists the rows' texts.
        throw new AssertionError("no row of 01-001: " + rows(list));
    }
}
