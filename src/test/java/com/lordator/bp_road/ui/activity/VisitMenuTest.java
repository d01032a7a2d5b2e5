/*
 * Drives the visit module menu against the stub server: it logs in, opens a patient's visit,
 * checks the menu's cells, and follows cells into a form or a nested sub-menu while checking the
 * intent extras each screen receives. The second test changes the server's project menu after
 * login before opening a visit the login did not see. It then deletes a visit record to reach an
 * error toast. Both tests use the server that TestServer.get() returns and change its tables in
 * place.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The visit's module menu (AddNewFollowUpVisit91Activity). */
@RunWith(RobolectricTestRunner.class)
public class VisitMenuTest extends ServerTest {
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once before any test in the class, so the server is in place before the first
        // @Before; the returned instance is not kept here.
        TestServer.get();
    }

    @Before
    public void server() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void menuShowsModulesOpensThemAndItsSubMenus() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        // The expected cells are passed as a single comma-separated string.
        VisitDriver.assertCells(menu, "基本信息,全部题型,检查单,化验检查,不良事件");

        AddPatientActivity form = VisitDriver.openCell(menu, "基本信息", AddPatientActivity.class);
        // These checks read the extras of the intent that opened the form: data record D01, module
        // M01, and a JSON payload that must contain the patient's name.
        assertEquals("D01", form.getIntent().getStringExtra(AddPatientActivity.DataId));
        assertEquals("M01", form.getIntent().getStringExtra(AddPatientActivity.MOUDLEID));
        assertTrue(form.getIntent().getStringExtra(AddPatientActivity.DATAJSON).contains("赵一"));

        // A cell with child menus opens another instance of the same menu activity rather than a
        // form. So it is awaited as a menu, and its title must be the parent cell's name.
        AddNewFollowUpVisit91Activity sub = VisitDriver.openCell(menu, "化验检查", AddNewFollowUpVisit91Activity.class);
        VisitDriver.awaitMenu(sub);
        VisitDriver.assertCells(sub, "血常规,尿常规");
        assertEquals("化验检查", ((TextView) sub.findViewById(R.id.tv_title)).getText().toString());
        AddPatientActivity ocrForm = VisitDriver.openCell(sub, "血常规", AddPatientActivity.class);
        // This form differs from the plain one by module M05 and by an activity-name extra of ocr.
        assertEquals("M05", ocrForm.getIntent().getStringExtra(AddPatientActivity.MOUDLEID));
        assertEquals("ocr", ocrForm.getIntent().getStringExtra(AddPatientActivity.ACTIVITYNAME));
    }

    @Test
    public void visitNewerThanTheLoginPullsTheMenusFirstAndAMissingRecordIsReported() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        // Builds visit group V03 as raw JSON, with one required menu MN09 for module M04, in the
        // shape of the project's menu groups.
        JsonObject visit = JsonParser.parseString("{\"VisitId\": \"V03\", \"VisitName\": \"第2次随访\", \"VisitType\": 1,"
                + " \"Version\": \"1.0\", \"MenuList\": [{\"Id\": \"MN09\", \"ModuleId\": \"M04\", \"VisitId\": \"V03\","
                + " \"MenuName\": \"随访血压\", \"Description\": \"\", \"ActiveName\": \"all\", \"Version\": \"1\", \"IsRequired\": 1,"
                + " \"ModuleRemindInfo\": \"\", \"CheckModuleType\": 0, \"OcrSupplier\": 0, \"ChildMenuList\": null}]}").getAsJsonObject();
        // The group is appended to project P01 after login, so the menus the app received at login
        // lack it. Seeing its cell afterwards shows the menus were fetched again.
        server.find("Projects", "Id", "P01").getAsJsonObject("Menu").getAsJsonArray("MenuGroups").add(visit);
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "第2次随访");
        VisitDriver.assertCells(menu, "随访血压");

        PatientDetailsActivity details = VisitDriver.openPatient(home, "赵一");
        // Removing record D01 from VisitData after the patient page is open makes the next visit
        // open fail. The test then waits for the toast reporting the missing record instead of a
        // menu screen.
        server.table("VisitData").remove(server.find("VisitData", "DataId", "D01"));
        VisitDriver.openVisit(details, "基线访视");
        TestServer.await(() -> "访视数据不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
