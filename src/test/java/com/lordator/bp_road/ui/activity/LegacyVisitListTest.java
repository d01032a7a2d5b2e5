/*
 * Tests the older list of a visit's modules, reached from the follow reminders through follow
 * details. Before login, each test adds saved modules to the stored visit data D0402, and one test
 * also adds a photo menu to project P01. openList then measures and lays out the list so its cells
 * exist as views. While a required module is missing, the submit button fails with a toast and
 * stays shown; once the visit is committed, DataStatus is 2 and the button is hidden.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.PatientDriver;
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

/** The legacy list of a visit's modules (AddNewFollowUpVisitActivity), from follow details. */
@RunWith(RobolectricTestRunner.class)
public class LegacyVisitListTest extends ServerTest {
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    @Before
    public void server() throws Exception {
        // Taken before each test, because tests change the server's tables directly.
        server = TestServer.get();
    }

    /** A saved module of the follow-up visit of 周四 (ZS), with one picture. */
    private void savedModule(String moduleId, String fields) {
        // The picture's URL points at the stub server's image path, named after the module.
        String picture = System.getProperty("bproad.server") + "Common/Img?name=" + moduleId + ".jpg";
        // Appends a saved module with JudgeRequire 1, the given fields and one picture belonging
        // to patient PT04.
        server.find("VisitData", "DataId", "D0402").getAsJsonArray("Modules").add(JsonParser.parseString(
                "{\"ModuleId\": \"" + moduleId + "\", \"JudgeRequire\": 1, \"ModuleStatus\": 404, \"Fields\": [" + fields + "],"
                        + " \"Images\": [{\"ImgId\": \"I" + moduleId + "\", \"Img_Url\": \"" + picture + "\", \"ApproveStatus\": 0,"
                        + " \"ApproveTypeStr\": \"\", \"ModuleId\": \"" + moduleId + "\", \"Remark\": \"\", \"ModuleName\": \"\","
                        + " \"Patient_Id\": \"PT04\"}]}"));
    }

    /** From home to the legacy list of ZS's follow-up: reminders, follow details, add. */
    private static AddNewFollowUpVisitActivity openList(HomeActivity home) throws Exception {
        FollowActivity follow = PatientDriver.followReminders(home);
        RecyclerView reminders = follow.findViewById(R.id.recycler_view);
        TestServer.await(() -> reminders.getAdapter().getItemCount() > 0);
        // Clicks every reminder row that shows ZS, not just the first one.
        for (View row : PatientDriver.rows(reminders)) {
            if (PatientDriver.withText(row, "ZS") != null) {
                row.performClick();
            }
        }
        FollowDetailsActivity details = VisitDriver.follow(follow, FollowDetailsActivity.class);
        AppDriver.click(details, R.id.btn_add);
        AddNewFollowUpVisitActivity list = VisitDriver.follow(details, AddNewFollowUpVisitActivity.class);
        RecyclerView modules = list.findViewById(R.id.mRecyclerView);
        TestServer.await(() -> modules.getAdapter().getItemCount() > 0);
        // An exact 1080 by 5000 measure and layout make the RecyclerView create its cells; without
        // this pass it has no child views to find or tap.
        modules.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        modules.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void followUpListOpensItsSavedModuleWithItsPicturesAndCommitsTheVisitOnceItIsSaved() throws Exception {
        savedModule("M04", "{\"FieldID\": \"F01\", \"FieldName\": \"收缩压\", \"FieldInputType\": 0, \"InputKey\": \"\", \"InputValue\": \"128\","
                + " \"InputImg\": \"\", \"CurrentUnit\": \"mmHg\", \"InputTableValue\": []}");
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisitActivity list = openList(home);
        VisitDriver.assertCells(list, "随访血压");
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_right).getVisibility());

        AddPatientActivity form = VisitDriver.openCell(list, "随访血压", AddPatientActivity.class);
        // The module's form receives visit data D0402 through its DataId extra.
        assertEquals("D0402", form.getIntent().getStringExtra(AddPatientActivity.DataId));
        VisitDriver.awaitForm(form);
        // One saved picture gives two rows here while the visit is open, against the single row
        // shown once it is submitted.
        assertEquals(2, PatientDriver.rows(form.findViewById(R.id.mPhotoRecycler)).size());

        JsonArray modules = server.find("VisitData", "DataId", "D0402").getAsJsonArray("Modules");
        // Removing the saved module leaves the required one missing, so submitting is refused; it
        // is then added back.
        JsonElement pressure = modules.remove(0);
        AppDriver.click(list, R.id.tv_right);
        TestServer.await(() -> "提交失败：随访血压为必填模块，请填写后提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_right).getVisibility());
        modules.add(pressure);
        AppDriver.click(list, R.id.tv_right);
        TestServer.await(() -> "模块提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.findViewById(R.id.tv_right).getVisibility());
        // A successful commit sets the visit data's DataStatus to 2 and hides the submit button.
        assertEquals(2, server.find("VisitData", "DataId", "D0402").get("DataStatus").getAsInt());
    }

    @Test
    public void submittedFollowUpShowsThePicturesOfItsPictureModuleWithoutAnAddTile() throws Exception {
        JsonObject menu = JsonParser.parseString("{\"Id\": \"MN10\", \"ModuleId\": \"M10\", \"VisitId\": \"V02\", \"MenuName\": \"随访照片\","
                + " \"Description\": \"\", \"ActiveName\": \"photo\", \"Version\": \"1\", \"IsRequired\": 0, \"ModuleRemindInfo\": \"\","
                + " \"CheckModuleType\": 0, \"OcrSupplier\": 0, \"ChildMenuList\": null}").getAsJsonObject();
        // The photo menu is added to the second menu group of P01, so the list shows a second
        // cell.
        server.find("Projects", "Id", "P01").getAsJsonObject("Menu").getAsJsonArray("MenuGroups").get(1).getAsJsonObject()
                .getAsJsonArray("MenuList").add(menu);
        savedModule("M10", "");
        // DataStatus 2 set before login makes the visit open as already submitted, with no submit
        // button.
        server.find("VisitData", "DataId", "D0402").addProperty("DataStatus", 2);
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisitActivity list = openList(home);
        VisitDriver.assertCells(list, "随访血压,随访照片");
        assertEquals(View.GONE, list.findViewById(R.id.tv_right).getVisibility());

        EditFollowUpVisitPictureActivity pictures = VisitDriver.openCell(list, "随访照片", EditFollowUpVisitPictureActivity.class);
        // A submitted picture module shows only its one saved picture.
        assertEquals(1, PatientDriver.rows(pictures.findViewById(R.id.mPhotoRecycler)).size());
    }
}
