/*
 * Checks a visit jump. Saving an adverse-event form with the first radio option of field E01 opens
 * follow-up visit V02 for the same patient. Saving that visit's pressure form then records the
 * jump in the server's SkipVisits table, and a second save of the adverse-event form starts no new
 * screen. The server is fetched again before each test, and the assertions read its tables
 * directly.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A saved value that sends the patient to another visit. */
@RunWith(RobolectricTestRunner.class)
public class VisitJumpTest {
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    @Before
    public void server() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void adverseEventLeadsToTheFollowUpVisitWhoseSaveRecordsTheJump() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "吴五", "基线访视");
        AddPatientActivity event = VisitDriver.openCell(menu, "不良事件", AddPatientActivity.class);
        VisitDriver.awaitForm(event);
        VisitDriver.field(event, "E01").findViewById(R.id.tv_radio1).performClick();
        AppDriver.click(event, R.id.btn_save);

        // await rather than follow, because the save goes to the server before the follow-up menu
        // is started.
        AddNewFollowUpVisit91Activity followUp = VisitDriver.await(event, AddNewFollowUpVisit91Activity.class);
        Intent jump = followUp.getIntent();
        // The jump intent carries the target visit, the source column and the patient's name.
        assertEquals("V02", jump.getStringExtra(AddNewFollowUpVisit91Activity.VISITID));
        assertEquals("E01", jump.getStringExtra(AddNewFollowUpVisit91Activity.COLUMN_ID));
        assertEquals("吴五", jump.getStringExtra(AddNewFollowUpVisit91Activity.PATIENTID_NAME));
        VisitDriver.awaitMenu(followUp);
        AddPatientActivity pressure = VisitDriver.openCell(followUp, "随访血压", AddPatientActivity.class);
        assertEquals("吴五", pressure.getIntent().getStringExtra(AddPatientActivity.PATIENTNAME));
        VisitDriver.awaitForm(pressure);
        ((EditText) VisitDriver.field(pressure, "F01").findViewById(R.id.et_content)).setText("135");
        ((EditText) VisitDriver.field(pressure, "F02").findViewById(R.id.et_content)).setText("85");
        AppDriver.click(pressure, R.id.btn_save);
        TestServer.await(pressure::isFinishing);
        assertEquals("已关联跳转访视", ShadowToast.getTextOfLatestToast());
        // The first SkipVisits row links column E01 to the VisitData record of visit V02.
        JsonObject link = server.table("SkipVisits").get(0).getAsJsonObject();
        assertEquals("E01", link.get("ColumnId").getAsString());
        JsonObject target = server.find("VisitData", "DataId", link.get("SkipvisitDataId").getAsString());
        assertEquals("V02", target.get("VisitId").getAsString());

        // Drains every intent the event form has started, so the last assertion sees only what the
        // second save starts.
        while (shadowOf(event).getNextStartedActivity() != null) {
            continue;
        }
        AppDriver.click(event, R.id.btn_save);
        TestServer.await(event::isFinishing);
        // With the jump on record, the second save finishes the form without opening the follow-up
        // visit again.
        assertNull(shadowOf(event).getNextStartedActivity());
    }
}
