/*
 * Walks a patient's details screen from the patient tab, with open and randomise as steps other
 * tests can reuse and visitNames reading the visit list's names. open clicks a row of the tab's
 * first list and waits until the visit list has loaded. randomise taps the request button,
 * confirms the dialog and waits for the server's toast. The test randomises the patient at row 3
 * and adds a visit for them, then tries the patient at row 0, who was randomised before.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.PatientDriver.list;
import static com.lordator.bp_road.PatientDriver.patientTab;
import static com.lordator.bp_road.PatientDriver.rows;
import static com.lordator.bp_road.PatientDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.fragment.PatientXcFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient's details from the patient list: the visit list, randomisation (done, and refused
 * for a patient randomised before), and adding a visit in the visit menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailsTest {
    /**
     * Makes sure the stub server is running for the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    /** Opens the patient of the list's row and waits for the visit list. */
    static PatientDetailsActivity open(HomeActivity home, PatientXcFragment tab, int row) throws Exception {
        // The row is an index into the rows of the tab's list 0.
        rows(list(tab, 0)).get(row).performClick();
        PatientDetailsActivity details = AppDriver.follow(home, PatientDetailsActivity.class);
        RecyclerView visits = details.findViewById(R.id.mFollowUpVisit);
        // The details screen asks the server for visits, so it is waited on until at least one row
        // appears.
        TestServer.await(() -> visits.getAdapter().getItemCount() > 0);
        return details;
    }

    /** Asks for randomisation and confirms it. */
    static void randomise(PatientDetailsActivity details) throws Exception {
        AppDriver.click(details, R.id.tv_require_random);
        // The confirmation dialog's OK button is found by its text in the dialog's window.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        withText(dialog, details.getString(android.R.string.ok)).performClick();
        // Captured before the answer arrives, so the wait ends on the first new toast, whatever
        // its text.
        String before = ShadowToast.getTextOfLatestToast();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != before);
    }

    @Test
    public void detailsListVisitsRandomiseAndAddAVisit() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        PatientXcFragment tab = patientTab(home);

        // Row 3 is patient PT05 (吴五), who has only the baseline visit, so the add button names the
        // first follow-up.
        PatientDetailsActivity details = open(home, tab, 3);
        RecyclerView visits = details.findViewById(R.id.mFollowUpVisit);
        assertEquals(List.of("基线访视"), visitNames(visits));
        assertEquals("添加第1次随访", ((TextView) details.findViewById(R.id.tv_visitNameButtom)).getText().toString());

        randomise(details);
        assertEquals("随机成功，随机号R010，B组", ShadowToast.getTextOfLatestToast());
        // A successful randomisation hides the request button.
        assertEquals(View.GONE, details.findViewById(R.id.tv_require_random).getVisibility());

        AppDriver.click(details, R.id.rl_add);
        Intent visit = shadowOf(details).getNextStartedActivity();
        assertEquals(AddNewFollowUpVisit91Activity.class.getName(), visit.getComponent().getClassName());
        assertEquals("PT05", visit.getStringExtra("PATIENTID"));
        assertEquals("V02", visit.getStringExtra("VisitId"));
        // The DATAID extra is present but empty, not missing.
        assertEquals("", visit.getStringExtra("DATAID"));
        assertEquals("H01", visit.getStringExtra("HOSTID"));
        assertEquals("吴五", visit.getStringExtra("PATIENTIDNAME"));

        // A patient randomised before is refused with the server's message.
        PatientDetailsActivity first = open(home, tab, 0);
        randomise(first);
        assertEquals("ErrorMsg:该受试者已随机", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the visit name of each shown row, in list order.
     */
    static List<String> visitNames(RecyclerView visits) {
        List<String> names = new ArrayList<>();
        for (View row : rows(visits)) {
            names.add(((TextView) row.findViewById(R.id.tv_visitName)).getText().toString());
        }
        return names;
    }
}
