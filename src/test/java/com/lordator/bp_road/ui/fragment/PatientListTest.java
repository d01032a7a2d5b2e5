package com.lordator.bp_road.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.PatientDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.PatientApi;
import stubserver.StubServer;

/**
 * J19: the patient list from the home screen's patient tab: paging, pull to refresh, and the sort,
 * filter, group and centre popups, each narrowing the list the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientListTest {
    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    /** The home screen's patient tab with its first page loaded. */
    static PatientXcFragment patientTab(HomeActivity home) throws Exception {
        AppDriver.click(home, R.id.rb_patient);
        PatientXcFragment tab = find(home);
        TestServer.await(() -> names(list(tab, 0)).size() > 0);
        return tab;
    }

    private static PatientXcFragment find(HomeActivity home) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PatientXcFragment) {
                return (PatientXcFragment) f;
            }
        }
        throw new AssertionError("no patient tab");
    }

    /** The list of the tab's page (0: all patients, 1: patients with doubted pictures). */
    static RecyclerView list(PatientXcFragment tab, int page) {
        return tab.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
    }

    /** Each row of a list as the adapter draws it. */
    static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The patient names the list shows. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString());
        }
        return names;
    }

    /** The window shown last: a popup or dialog. */
    static View topWindow() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    /** Taps the entry with the text in a popup's list and runs what the tap posted. */
    static void tapEntry(View popup, int listId, String text) {
        for (View row : rows(popup.findViewById(listId))) {
            View entry = withText(row, text);
            if (entry != null) {
                entry.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags a finger over the view by dy pixels (down when positive) and lifts it. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listPagesRefreshesSortsAndFilters() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        PatientXcFragment tab = patientTab(home);
        RecyclerView list = list(tab, 0);
        View spring = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.springview);
        assertEquals(10, names(list).size());
        assertEquals("赵一", names(list).get(0));

        // The next page comes with a pull up at the list's end; a pull down starts again at page 1.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(spring, -600);
        TestServer.await(() -> names(list).size() == 11);
        assertEquals("卫十一", names(list).get(10));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(spring, 600);
        TestServer.await(() -> names(list).size() == 10);

        AppDriver.click(home, R.id.ll_status);
        tapEntry(topWindow(), R.id.rl_content, "按创建时间倒序");
        TestServer.await(() -> names(list).get(0).equals("卫十一"));
        assertEquals("按创建时间倒序", ((TextView) home.findViewById(R.id.tv_statuname)).getText().toString());

        AppDriver.click(home, R.id.ll_filter);
        View filter = topWindow();
        tapEntry(filter, R.id.rv_visit_stute, "未提交");
        tapEntry(filter, R.id.rv_visit_stute, "CRA检查中");
        filter.findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> names(list).size() == 4);
        assertEquals(List.of("褚十", "冯八", "郑六", "吴五"), names(list));

        AppDriver.click(home, R.id.ll_group);
        tapEntry(topWindow(), R.id.rl_content, "B组");
        TestServer.await(() -> names(list).size() == 3);

        AppDriver.click(home, R.id.ll_hospital);
        tapEntry(topWindow(), R.id.rv_hospital, "第二人民医院");
        TestServer.await(() -> names(list).size() == 1);
        assertEquals("冯八", names(list).get(0));
        assertEquals("第二人民医院", ((TextView) home.findViewById(R.id.tv_hospital)).getText().toString());
    }

    @Test
    public void refusedSortListDoubtPageAndCentreSearch() throws Exception {
        StubServer server = TestServer.get();
        server.on("/api/patient/GetPatientListDDL", r -> StubServer.fail("服务繁忙"));
        try {
            HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
            PatientXcFragment tab = patientTab(home);

            // Without the sort options the popup offers its placeholder only and asks again.
            AppDriver.click(home, R.id.ll_status);
            assertEquals(home.getString(R.string.redraw_the_sort), ShadowToast.getTextOfLatestToast());
            assertEquals(1, topWindow().<RecyclerView>findViewById(R.id.rl_content).getAdapter().getItemCount());
            AppDriver.click(home, R.id.ll_status);
            server.on("/api/patient/GetPatientListDDL", new PatientApi(server)::listOptions);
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
            RecyclerView doubt = list(tab, 1);
            TestServer.await(() -> names(doubt).equals(List.of("周四")));
            rows(doubt).get(0).performClick();
            Intent details = shadowOf(home).getNextStartedActivity();
            assertEquals(PatientDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("H01", details.getStringExtra(PatientDetailsActivity.HOSTID));

            // The centre chosen stays ticked when the centres are searched.
            AppDriver.click(home, R.id.ll_hospital);
            tapEntry(topWindow(), R.id.rv_hospital, "第二人民医院");
            TestServer.await(() -> names(doubt).isEmpty());
            AppDriver.click(home, R.id.ll_hospital);
            EditText search = topWindow().findViewById(R.id.et_search);
            search.setText("第二");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            View found = rows(topWindow().findViewById(R.id.rv_hospital)).get(0);
            assertEquals("第二人民医院", ((TextView) found.findViewById(R.id.ctv)).getText().toString());
            assertTrue(((CheckedTextView) found.findViewById(R.id.ctv)).isChecked());
        } finally {
            server.on("/api/patient/GetPatientListDDL", new PatientApi(server)::listOptions);
        }
    }
}
