/*
 * Drives the home screen's patient tab in Robolectric against the test server: each test logs in,
 * reads the names the list rows show, and after every pull, popup choice or confirm polls with
 * TestServer.await until the expected names or count appear, since the server's answers arrive
 * asynchronously. The first test narrows one list step by step, so each expected count depends on
 * every choice made before it. The second test swaps the sort-options endpoint for a failing
 * handler and puts PatientApi's listOptions back in its finally block, so the change does not
 * outlast the test.
 */
package com.lordator.bp_road.ui.fragment;

import static com.lordator.bp_road.PatientDriver.drag;
import static com.lordator.bp_road.PatientDriver.list;
import static com.lordator.bp_road.PatientDriver.names;
import static com.lordator.bp_road.PatientDriver.patientTab;
import static com.lordator.bp_road.PatientDriver.rows;
import static com.lordator.bp_road.PatientDriver.tapEntry;
import static com.lordator.bp_road.PatientDriver.topWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.PatientDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.PatientApi;
import stubserver.StubServer;

/**
 * The patient list from the home screen's patient tab: paging, pull to refresh, and the sort,
 * filter, group and centre popups, each narrowing the list the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientListTest extends ServerTest {
    /**
     * TestServer.get() is called here only for its effect; the server it returns is not kept.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void listPagesRefreshesSortsAndFilters() throws Exception {
        HomeActivity home = AppDriver.loginToHome("pi01", "pi123");
        PatientXcFragment tab = patientTab(home);
        RecyclerView list = list(tab, 0);
        // Pulls are sent to the springview view of the tab's first child fragment rather than to
        // the RecyclerView itself.
        View spring = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.springview);
        assertEquals(10, names(list).size());
        assertEquals("赵一", names(list).get(0));

        // The next page comes with a pull up at the list's end; a pull down starts again at page 1.
        list.scrollToPosition(9);
        // Idling the main looper lets the scroll take effect before the drag, so the pull starts
        // from the list's end and not from where the list was.
        shadowOf(Looper.getMainLooper()).idle();
        // A negative distance pulls up and loads more; the positive one below pulls down and
        // refreshes, as the counts going from 10 to 11 and back to 10 show.
        drag(spring, -600);
        // Page two adds a single patient, so this account has 11 patients for a page size of 10.
        TestServer.await(() -> names(list).size() == 11);
        assertEquals("卫十一", names(list).get(10));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(spring, 600);
        // The refresh replaces the list with page 1 instead of appending, so the count falls back
        // to 10.
        TestServer.await(() -> names(list).size() == 10);

        AppDriver.click(home, R.id.ll_status);
        tapEntry(topWindow(), R.id.rl_content, "按创建时间倒序");
        // Waits until the re-sorted answer puts 卫十一, the last name in the default order, first.
        TestServer.await(() -> names(list).get(0).equals("卫十一"));
        assertEquals("按创建时间倒序", ((TextView) home.findViewById(R.id.tv_statuname)).getText().toString());

        AppDriver.click(home, R.id.ll_filter);
        View filter = topWindow();
        // Both statuses are ticked before confirming; the list is awaited only after tv_confirm is
        // clicked.
        tapEntry(filter, R.id.rv_visit_stute, "未提交");
        tapEntry(filter, R.id.rv_visit_stute, "CRA检查中");
        filter.findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> names(list).size() == 4);
        // The four matches come back in the sort order chosen above, so the sort still holds under
        // the filter.
        assertEquals(List.of("褚十", "冯八", "郑六", "吴五"), names(list));

        AppDriver.click(home, R.id.ll_group);
        tapEntry(topWindow(), R.id.rl_content, "B组");
        // The group narrows the four filtered patients to three, so filters add up rather than
        // replace each other.
        TestServer.await(() -> names(list).size() == 3);

        AppDriver.click(home, R.id.ll_hospital);
        tapEntry(topWindow(), R.id.rv_hospital, "第二人民医院");
        // The centre leaves one of those three, and its name then shows on the centre bar.
        TestServer.await(() -> names(list).size() == 1);
        assertEquals("冯八", names(list).get(0));
        assertEquals("第二人民医院", ((TextView) home.findViewById(R.id.tv_hospital)).getText().toString());
    }

    @Test
    public void refusedSortListDoubtPageAndCentreSearch() throws Exception {
        StubServer server = TestServer.get();
        // Every request for the list options now fails with this message; the finally block
        // restores the usual handler even when an assertion fails.
        server.on("/api/patient/GetPatientListDDL", r -> StubServer.fail("服务繁忙"));
        try {
            HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
            PatientXcFragment tab = patientTab(home);

            // Without the sort options the popup offers its placeholder only and asks again.
            AppDriver.click(home, R.id.ll_status);
            // With no options loaded, opening the popup shows the redraw_the_sort toast.
            assertEquals(home.getString(R.string.redraw_the_sort), ShadowToast.getTextOfLatestToast());
            assertEquals(1, topWindow().<RecyclerView>findViewById(R.id.rl_content).getAdapter().getItemCount());
            // A second click closes the popup, so the next click opens it afresh.
            AppDriver.click(home, R.id.ll_status);
            server.on("/api/patient/GetPatientListDDL", new PatientApi(server)::listOptions);
            // Each poll opens the popup, counts its entries and closes it again; 3 entries means
            // the options have been reloaded from the restored handler.
            TestServer.await(() -> {
                AppDriver.click(home, R.id.ll_status);
                int entries = topWindow().<RecyclerView>findViewById(R.id.rl_content).getAdapter().getItemCount();
                AppDriver.click(home, R.id.ll_status);
                return entries == 3;
            });

            // Patients with doubted pictures are listed on the second page; a patient opened there
            // keeps the hospital.
            AppDriver.click(home, R.id.ll_filter);
            View filter = topWindow();
            tapEntry(filter, R.id.rv_visit_stute, "有疑问图片");
            filter.findViewById(R.id.tv_confirm).performClick();
            // The 有疑问图片 filter fills the tab's second list, index 1, not the first.
            RecyclerView doubt = list(tab, 1);
            TestServer.await(() -> names(doubt).equals(List.of("周四")));
            rows(doubt).get(0).performClick();
            // getNextStartedActivity consumes the recorded intent, so the intent is read only once
            // here.
            Intent details = shadowOf(home).getNextStartedActivity();
            assertEquals(PatientDetailsActivity.class.getName(), details.getComponent().getClassName());
            // The HOSTID extra carries the patient's hospital, H01.
            assertEquals("H01", details.getStringExtra(PatientDetailsActivity.HOSTID));

            // The centre chosen stays ticked when the centres are searched.
            AppDriver.click(home, R.id.ll_hospital);
            tapEntry(topWindow(), R.id.rv_hospital, "第二人民医院");
            // The chosen centre leaves no patient in the doubt list.
            TestServer.await(() -> names(doubt).isEmpty());
            AppDriver.click(home, R.id.ll_hospital);
            EditText search = topWindow().findViewById(R.id.et_search);
            search.setText("第二");
            // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The first row after searching 第二 must be that centre, with its tick kept from the
            // choice made before the search.
            View found = rows(topWindow().findViewById(R.id.rv_hospital)).get(0);
            assertEquals("第二人民医院", ((TextView) found.findViewById(R.id.ctv)).getText().toString());
            assertTrue(((CheckedTextView) found.findViewById(R.id.ctv)).isChecked());
        } finally {
            // Puts the normal options handler back for later tests, whatever the outcome of this
            // one.
            server.on("/api/patient/GetPatientListDDL", new PatientApi(server)::listOptions);
        }
    }
}
