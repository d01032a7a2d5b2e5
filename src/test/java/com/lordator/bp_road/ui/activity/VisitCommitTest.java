/*
 * Runs visit commit flows against the stub server and checks both the screens and the server's
 * VisitData records. A CRC account commits one module form, then the whole visit. A visit without
 * its required module is refused, and one with incomplete modules is committed with a warning. A
 * picture module with no pictures blocks its form's commit. A CRA account sends a submitted visit
 * back only while it is still submitted. Tests change the server's record objects in place to set
 * up or switch state partway through.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Commit a module, commit the visit, send a visit back (CRA). */
@RunWith(RobolectricTestRunner.class)
public class VisitCommitTest extends ServerTest {
    /**
     * Fetched again before each test by server(); record() and the direct edits to records go
     * through it.
     */
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    @Before
    public void server() throws Exception {
        server = TestServer.get();
    }

    /**
     * The server's VisitData object with that DataId; tests change it in place and expect the
     * app's next request to see the change.
     */
    private JsonObject record(String dataId) {
        return server.find("VisitData", "DataId", dataId);
    }

    /**
     * Linear search of the record's Modules array; returns null when no module has the id, so a
     * caller that chains get() fails with a NullPointerException.
     */
    private static JsonObject module(JsonObject record, String moduleId) {
        for (JsonElement e : record.getAsJsonArray("Modules")) {
            if (e.getAsJsonObject().get("ModuleId").getAsString().equals(moduleId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Commits answer asynchronously, so the latest toast is polled; an earlier toast with the
        // same text would satisfy it as well.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void crcCommitsAModuleThenTheVisit() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        AddPatientActivity form = VisitDriver.openCell(menu, "基本信息", AddPatientActivity.class);
        VisitDriver.awaitForm(form);
        VisitDriver.tapHeadRight(form);
        VisitDriver.tapPopupItem(R.string.commit);
        TestServer.await(form::isFinishing);
        awaitToast("提交成功");
        // A module commit sets ModuleStatus to 1 on the server; the later visit commit moves the
        // record's DataStatus to 2.
        assertEquals(1, module(record("D01"), "M01").get("ModuleStatus").getAsInt());
        // The form finishes with a result, and handing it to the menu makes the menu reload its
        // cells.
        VisitDriver.returnResult(form, menu);
        VisitDriver.awaitMenu(menu);
        VisitDriver.cell(menu, "基本信息").performClick();
        // Once committed, the module's cell opens FieldListActivity instead of the editing form.
        assertEquals(FieldListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        VisitDriver.tapHeadRight(menu);
        // Before the visit commit the header offers quick photo and module commit; after it, only
        // quick photo is left.
        assertEquals("快速拍照,模块提交", VisitDriver.popupItems());
        VisitDriver.tapPopupItem(R.string.commit_title);
        awaitToast("模块提交成功");
        assertEquals(2, record("D01").get("DataStatus").getAsInt());
        VisitDriver.awaitMenu(menu);
        VisitDriver.tapHeadRight(menu);
        assertEquals("快速拍照", VisitDriver.popupItems());
    }

    @Test
    public void visitCommitIsRefusedWithoutARequiredModuleAndNamesIncompleteOnesAndAPictureModuleNeedsPictures() throws Exception {
        JsonArray modules = record("D01").getAsJsonArray("Modules");
        // Takes out the first module, the one the refusal names, and adds an optional M02 module
        // with a single filled field, so the visit lacks a required module.
        JsonObject basics = modules.remove(0).getAsJsonObject();
        modules.add(JsonParser.parseString("{\"ModuleId\": \"M02\", \"JudgeRequire\": 0, \"ModuleStatus\": 404, \"Images\": [],"
                + " \"Fields\": [{\"FieldID\": \"C00\", \"FieldName\": \"备注\", \"FieldInputType\": 0, \"InputKey\": \"\","
                + " \"InputValue\": \"无\", \"InputImg\": \"\", \"CurrentUnit\": \"\", \"InputTableValue\": []}]}"));
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        VisitDriver.tapHeadRight(menu);
        VisitDriver.tapPopupItem(R.string.commit_title);
        awaitToast("提交失败：基本信息为必填模块，请填写后提交");
        // The refusal leaves DataStatus at 0, the uncommitted state.
        assertEquals(0, record("D01").get("DataStatus").getAsInt());

        // Restoring the removed module makes the commit go through, but some modules are still
        // incomplete, so a tips dialog follows.
        modules.add(basics);
        VisitDriver.tapHeadRight(menu);
        VisitDriver.tapPopupItem(R.string.commit_title);
        // The dialog is picked out by its tv_tips view, so a loading dialog shown at the same time
        // does not match.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips) != null);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("访视已提交，全部题型未填写完整", ((TextView) tips.findViewById(R.id.tv_tips)).getText().toString());
        tips.findViewById(R.id.tv_confirm).performClick();
        VisitDriver.awaitMenu(menu);
        VisitDriver.tapHeadRight(menu);
        assertEquals("快速拍照", VisitDriver.popupItems());

        // The lab-tests cell opens a nested menu of the same activity type, whose cells are the
        // single tests.
        AddNewFollowUpVisit91Activity tests = VisitDriver.openCell(menu, "化验检查", AddNewFollowUpVisit91Activity.class);
        VisitDriver.awaitMenu(tests);
        AddPatientActivity urine = VisitDriver.openCell(tests, "尿常规", AddPatientActivity.class);
        VisitDriver.awaitForm(urine);
        VisitDriver.tapHeadRight(urine);
        VisitDriver.tapPopupItem(R.string.commit);
        awaitToast("请上传尿常规化验单");
        // The refused commit keeps the form open.
        assertFalse(urine.isFinishing());
    }

    @Test
    public void craSendsASubmittedVisitBackUnlessItWasSentBackMeanwhile() throws Exception {
        HomeActivity home = VisitDriver.loginToFirstProject("cra01", "cra123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "钱二", "基线访视");
        VisitDriver.tapHeadRight(menu);
        assertEquals("访视退回", VisitDriver.popupItems());
        // Setting the record to uncommitted after the CRA's menu has loaded makes it look as
        // though the visit was sent back meanwhile, so this send-back fails.
        record("D02").addProperty("DataStatus", 0);
        VisitDriver.tapPopupItem(R.string.visit_back);
        awaitToast("操作失败：访视未提交，不能退回");

        record("D02").addProperty("DataStatus", 2);
        VisitDriver.tapHeadRight(menu);
        VisitDriver.tapPopupItem(R.string.visit_back);
        awaitToast("访视退回成功");
        assertEquals(0, record("D02").get("DataStatus").getAsInt());
        VisitDriver.awaitMenu(menu);
        VisitDriver.tapHeadRight(menu);
        // With the visit sent back, the CRA's header popup has no entries, and popupItems gives
        // "".
        assertEquals("", VisitDriver.popupItems());
    }
}
