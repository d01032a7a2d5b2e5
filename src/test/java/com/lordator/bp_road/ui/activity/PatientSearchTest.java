/*
 * Drives the patient search screen in two modes: plain search opened from the patient tab, and
 * follow search opened from a follow list. search types a query and fires the keyboard's search
 * action, so it runs the same path as a real key press; followNames reads the name of each follow
 * row. followList starts FollowActivity directly with a case type extra, followSearch opens that
 * list's search screen, and each result opens patient details or the visit menu, with the ids
 * checked in the intent. The stub server's table and the reminder handler are changed in place,
 * and the handler is restored in a finally block.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.PatientDriver.drag;
import static com.lordator.bp_road.PatientDriver.followReminders;
import static com.lordator.bp_road.PatientDriver.names;
import static com.lordator.bp_road.PatientDriver.patientTab;
import static com.lordator.bp_road.PatientDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.PatientApi;
import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Patient search from the patient tab, and its follow modes from the follow-up lists of the
 * home page (reminders, unsubmitted data, unplanned visits).
 */
@RunWith(RobolectricTestRunner.class)
public class PatientSearchTest extends ServerTest {
    /**
     * Makes sure the stub server is running for the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    /** Types the query and presses the keyboard's search key. */
    static void search(PatientSearchActivity screen, String query) {
        // et_express is the query box; firing IME_ACTION_SEARCH on it runs the screen's
        // editor-action listener.
        EditText box = screen.findViewById(R.id.et_express);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The follow rows' names. */
    static List<String> followNames(RecyclerView list) {
        // Follow rows keep the name in tv_name, unlike the plain rows read by names.
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchFindsPatientAndOpensIt() throws Exception {
        // The server is kept so its Patients table can be grown below.
        StubServer server = TestServer.get();
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        patientTab(home);
        AppDriver.click(home, R.id.et_patient_content);
        PatientSearchActivity screen = AppDriver.follow(home, PatientSearchActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        // An empty query is refused with a toast before any request is made.
        search(screen, "");
        assertEquals(screen.getString(R.string.input_search_content), ShadowToast.getTextOfLatestToast());
        // A pull up before any search lists the next page of all patients.
        JsonArray patients = server.table("Patients");
        // Ten copies of the first patient, with ids PX0 to PX9, give the table enough rows for a
        // further page; deepCopy keeps each copy apart from the original row.
        for (int i = 0; i < 10; i++) {
            JsonObject patient = patients.get(0).getAsJsonObject().deepCopy();
            patient.addProperty("Id", "PX" + i);
            patients.add(patient);
        }
        // Dragging the spring view up by 300 pixels triggers the pull-up load.
        drag(screen.findViewById(R.id.springview), -300);
        TestServer.await(() -> !names(list).isEmpty());

        // 周 matches one patient, 周四; opening that row starts details with PT04 and hospital H01
        // under the details screen's keys.
        search(screen, "周");
        TestServer.await(() -> names(list).size() == 1);
        assertEquals("周四", names(list).get(0));
        rows(list).get(0).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatientDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("PT04", details.getStringExtra(PatientDetailsActivity.PATIENTIDKEY));
        assertEquals("H01", details.getStringExtra(PatientDetailsActivity.HOSTID));
    }

    /** The search screen of a follow list. */
    static PatientSearchActivity followSearch(FollowActivity follow) {
        // The right-hand title icon, iv_rigth, opens the search screen of that follow list.
        AppDriver.click(follow, R.id.iv_rigth);
        return AppDriver.follow(follow, PatientSearchActivity.class);
    }

    /**
     * A follow list of the case type, as the web home's tiles open it (no native screen sets the
     * case type).
     */
    static FollowActivity followList(HomeActivity home, String caseType) {
        // The case type extra picks which follow list the search screen queries; below, 101 is
        // used for unplanned visits and 100 for unsubmitted data.
        home.startActivity(new Intent(home, FollowActivity.class).putExtra(PatientSearchActivity.caseType, caseType));
        return AppDriver.follow(home, FollowActivity.class);
    }

    @Test
    public void followModesSearchTheirListsAndOpenTheVisit() throws Exception {
        StubServer server = TestServer.get();
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");

        PatientSearchActivity reminders = followSearch(followReminders(home));
        search(reminders, "吴");
        RecyclerView reminderList = reminders.findViewById(R.id.recycler_view);
        // The reminder search for 吴 returns one row, whose name is WW.
        TestServer.await(() -> followNames(reminderList).equals(List.of("WW")));
        // A refused page closes the loading strip (the list's header) again.
        server.on("/VisitRemind/VisitRemind", r -> StubServer.fail("服务繁忙"));
        // The normal handler is put back in finally, so a timeout here does not leave later steps
        // getting errors.
        try {
            search(reminders, "吴");
            TestServer.await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.on("/VisitRemind/VisitRemind", new PatientApi(server)::followRemind);
        }
        // After the failed page, the header's height is back at 0.
        assertEquals(0, ((ViewGroup) reminders.findViewById(R.id.springview)).getChildAt(0).getLayoutParams().height);

        PatientSearchActivity unplanned = followSearch(followList(home, "101"));
        search(unplanned, "周");
        RecyclerView unplannedList = unplanned.findViewById(R.id.recycler_view);
        TestServer.await(() -> followNames(unplannedList).equals(List.of("周四")));

        // An unsubmitted visit opens in the visit menu with its edit status.
        PatientSearchActivity unsubmitted = followSearch(followList(home, "100"));
        search(unsubmitted, "赵");
        RecyclerView list = unsubmitted.findViewById(R.id.recycler_view);
        TestServer.await(() -> followNames(list).equals(List.of("赵一")));
        rows(list).get(0).performClick();
        Intent visit = shadowOf(unsubmitted).getNextStartedActivity();
        assertEquals(AddNewFollowUpVisit91Activity.class.getName(), visit.getComponent().getClassName());
        assertEquals("PT01", visit.getStringExtra("PATIENTID"));
        assertEquals("D01", visit.getStringExtra("DATAID"));
        assertEquals("V01", visit.getStringExtra("VisitId"));
        // EDIT_STATUS defaults to 0 when absent, so reading 1 proves the row set it.
        assertEquals(1, visit.getIntExtra("EDIT_STATUS", 0));
    }
}
