/*
 * Reaches two history screens from a CRA's monitored modules: the picture history of the vitals
 * module and the row history of a table question. Both start from
 * MonitorActivityTest.craOpensMonitor and FieldListActivityTest.craOpensModule, and they wait on
 * loaded content through waitFor.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.FieldListActivityTest.page;
import static com.lordator.bp_road.ui.activity.FieldListActivityTest.shows;
import static com.lordator.bp_road.ui.activity.QuerySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The history of a module's pictures and of a table's rows. */
@RunWith(RobolectricTestRunner.class)
public class PhotoHistoryActivityTest {
    /**
     * Makes sure the stub server is running for the class.
     */
    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    @Test
    public void showsThePicturesAndTheDeletedTableRowsOfAModule() throws Exception {
        MonitorActivity monitor = MonitorActivityTest.craOpensMonitor(R.id.rl_doubt_count4);
        FieldListActivity vitals = FieldListActivityTest.craOpensModule(monitor, "随访体征");
        // The 全部 page is ready once it shows 收缩压; only then is its photo history link looked up.
        waitFor(() -> shows(vitals, "全部", "收缩压"));
        View photoHistory = page(vitals, "全部").findViewById(R.id.tv_photo_history);
        assertEquals(View.VISIBLE, photoHistory.getVisibility());
        photoHistory.performClick();
        PhotoHistoryActivity photos = AppDriver.follow(vitals, PhotoHistoryActivity.class);
        RecyclerView photoList = photos.findViewById(R.id.rec_photo);
        // The adapter is set only after loading, so it is checked for null before it is counted.
        waitFor(() -> photoList.getAdapter() != null && photoList.getAdapter().getItemCount() == 1);
        assertTrue(QuerySteps.rows(photoList).containsAll(Arrays.asList("上传", "王小明")));
        // The vitals screen is closed so that the next module opens from the same monitor.
        vitals.finish();

        FieldListActivity table = FieldListActivityTest.craOpensModule(monitor, "全部题型");
        waitFor(() -> shows(table, "全部", "用药记录"));
        // The table question's history link is found by the text of the history string.
        QuerySteps.tap(page(table, "全部"), table.getString(R.string.history));
        TabHistoryActivity rows = AppDriver.follow(table, TabHistoryActivity.class);
        // columnId C09 names the table question whose rows are listed.
        assertEquals("C09", rows.getIntent().getStringExtra("columnId"));
        RecyclerView rowList = rows.findViewById(R.id.rec_tab);
        // The list is waited on until it is visible and holds the single deleted row.
        waitFor(() -> rowList.getVisibility() == View.VISIBLE && rowList.getAdapter().getItemCount() == 1);
        assertTrue(QuerySteps.rows(rowList).containsAll(Arrays.asList("删除", "王小明", "重复录入")));
    }
}
