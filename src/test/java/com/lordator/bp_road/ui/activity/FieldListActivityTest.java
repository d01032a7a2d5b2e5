/*
 * Tests the module field list that both roles share. crcOpensModule and craOpensModule are the two
 * routes in, and the other field tests use them too. page finds the FieldListItemFragment whose
 * COLUMNSTATUS argument matches a tab, and shows checks its texts, staying false until the tabs
 * exist. The first case covers tab counts and filtering, the sample offered by the photo grid, an
 * album upload that holds back leaving until NewAddImg is logged, a field with no configuration,
 * and a record deleted on the server. The second shows the CRA's visit pass refused while a
 * question is open and accepted for a module with none.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.QuerySteps.popup;
import static com.lordator.bp_road.ui.activity.QuerySteps.tap;
import static com.lordator.bp_road.ui.activity.QuerySteps.texts;
import static com.lordator.bp_road.ui.activity.QuerySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.fragment.FieldListItemFragment;
import com.lordator.bp_road.ui.fragment.HomeWebFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** A module's query fields, a tab per status, the module's photo grid, and pass all (CRA). */
@RunWith(RobolectricTestRunner.class)
public class FieldListActivityTest extends ServerTest {
    /**
     * Instance field, set before each case; the static helpers do not use it.
     */
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Only brings the server up before the class; each case takes its own reference in reset.
        TestServer.get();
    }

    @Before
    public void reset() throws Exception {
        server = TestServer.get();
    }

    /** The CRC opens the module of a question from the query list that home links to. */
    static FieldListActivity crcOpensModule(String qStatus, String patient) throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        // The home web page's toQuestion with H01 and the given status opens the query list.
        QuerySteps.fragment(home, HomeWebFragment.class).toQuestion("H01", qStatus);
        QuerySteps.idle();
        QueryManagerActivity queries = AppDriver.follow(home, QueryManagerActivity.class);
        // Waits for the patient's row before tapping it; the tap opens the module's field list.
        waitFor(() -> texts(queries.findViewById(R.id.rv_content)).contains(patient));
        tap(queries.findViewById(R.id.rv_content), patient);
        return AppDriver.follow(queries, FieldListActivity.class);
    }

    /** The CRA opens a module waiting for a check from the monitor centre's list. */
    static FieldListActivity craOpensModule(MonitorActivity monitor, String text) throws Exception {
        RecyclerView list = monitor.findViewById(R.id.recycler_view);
        // The monitor list loads from the server; tapping before it has items would find no row.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        QuerySteps.tapRow(list, text);
        return AppDriver.follow(monitor, FieldListActivity.class);
    }

    /** The page of the tab whose status is given, null until the tabs have come. */
    static View page(FieldListActivity fields, String status) {
        // Tabs are told apart only by their COLUMNSTATUS argument, such as 全部 or 待核查.
        for (FieldListItemFragment f : QuerySteps.fragments(fields, FieldListItemFragment.class)) {
            if (status.equals(f.getArguments().getString("COLUMNSTATUS"))) {
                return f.getView();
            }
        }
        // Null before the tab fragments exist, so callers poll through shows instead of calling
        // this once.
        return null;
    }

    /** Whether the tab's page shows these texts. */
    static boolean shows(FieldListActivity fields, String status, String... texts) {
        View page = page(fields, status);
        // With no texts given, containsAll is true as soon as the page exists.
        return page != null && texts(page).containsAll(Arrays.asList(texts));
    }

    @Test
    public void showsTheFieldsByStatusWithThePhotoGridAndItsSamples() throws Exception {
        FieldListActivity fields = crcOpensModule("3", "赵一");
        View screen = fields.getWindow().getDecorView();
        // Tab titles carry counts: 3 in all, 2 to check, 1 done, matching the three field names
        // polled for on 全部.
        waitFor(() -> texts(screen).containsAll(Arrays.asList("全部(3)", "待核查(2)", "已完成(1)")));
        waitFor(() -> shows(fields, "全部", "白细胞计数", "血红蛋白", "试剂批号"));

        // The module's name matches a sample, which the photo grid offers.
        View samples = page(fields, "全部").findViewById(R.id.ll_scfl);
        assertEquals(View.VISIBLE, samples.getVisibility());
        samples.performClick();
        CcPhotoViewActivity2 sample = AppDriver.follow(fields, CcPhotoViewActivity2.class);
        // The sample viewer receives the single name 血常规检查 in its ImageName extra and shows it as
        // its title.
        assertEquals(Collections.singletonList("血常规检查"), sample.getIntent().getStringArrayListExtra("ImageName"));
        assertEquals("血常规检查", ((android.widget.TextView) sample.findViewById(R.id.tv_image_name)).getText().toString());

        tap(screen, "待核查(2)");
        waitFor(() -> shows(fields, "待核查", "血红蛋白"));
        // The 待核查 tab leaves out 白细胞计数.
        assertFalse(texts(page(fields, "待核查")).contains("白细胞计数"));

        // A picture from the album: leaving waits while it uploads; once uploaded it is saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = page(fields, "全部").findViewById(R.id.mPhotoRecycler);
        grid.getChildAt(0).findViewById(R.id.ll_content33).performClick();
        VisitDriver.tapSheet("从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(fields).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lab.jpg");
        // ImageIO writes a 60 by 40 JPEG into the cache for the album to return.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        int logStart = server.log().size();
        shadowOf(fields).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getAbsolutePath()))));
        // Back comes before the upload ends, so the screen refuses to close and shows the waiting
        // toast.
        fields.onBackPressed();
        assertEquals("图片正在上传中，请稍候退出", ShadowToast.getTextOfLatestToast());
        assertFalse(fields.isFinishing());
        // After NewAddImg is logged, the sleep and idle let the response settle before the second
        // module's Images are read.
        waitFor(() -> server.log().subList(logStart, server.log().size()).toString().contains("NewAddImg"));
        Thread.sleep(300);
        QuerySteps.idle();
        JsonArray images = server.find("VisitData", "DataId", "D11").getAsJsonArray("Modules").get(1).getAsJsonObject().getAsJsonArray("Images");
        assertEquals(2, images.size());

        // A saved field whose configuration the module no longer has: no form, and no spinner left.
        int configStart = server.log().size();
        // Tapping 试剂批号 opens a form; its GetQuestionColJson request is awaited below.
        tap(page(fields, "全部"), "试剂批号");
        FieldHandleActivity noForm = AppDriver.follow(fields, FieldHandleActivity.class);
        waitFor(() -> server.log().subList(configStart, server.log().size()).toString().contains("GetQuestionColJson"));
        Thread.sleep(300);
        QuerySteps.idle();
        // An empty ll_table_content is how the missing form is checked, and the latest dialog
        // being hidden shows the spinner was taken down.
        assertEquals(0, ((ViewGroup) noForm.findViewById(R.id.ll_table_content)).getChildCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Finished by hand so the next tap starts from the field list.
        noForm.finish();

        // The record is gone from the server: the next load says so and takes its spinner down.
        server.table("VisitData").remove(server.find("VisitData", "DataId", "D11"));
        // Removing D11 from VisitData makes this reload answer 数据不存在.
        tap(screen, "全部(3)");
        waitFor(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));
        Dialog spinner = ShadowDialog.getLatestDialog();
        // Passes both when no dialog was ever made and when the last one was dismissed.
        assertFalse(spinner != null && spinner.isShowing());
    }

    @Test
    public void theCraPassesAModuleOnlyWithNoQuestionOpen() throws Exception {
        MonitorActivity monitor = MonitorActivityTest.craOpensMonitor(R.id.rl_doubt_count4);
        FieldListActivity open = craOpensModule(monitor, "赵一");
        waitFor(() -> shows(open, "全部", "收缩压"));
        // iv_rigth opens the header popup whose 访视通过 entry passes the whole visit.
        open.findViewById(R.id.iv_rigth).performClick();
        tap(popup(), "访视通过");
        // 赵一's module still has an open question, so the pass is refused and the screen stays.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("存在未解决的质疑"));
        assertFalse(open.isFinishing());

        // Closed so that the next module is opened from the monitor list again.
        open.finish();
        FieldListActivity checked = craOpensModule(monitor, "孙三");
        waitFor(() -> shows(checked, "全部", "收缩压"));
        checked.findViewById(R.id.iv_rigth).performClick();
        tap(popup(), "访视通过");
        waitFor(checked::isFinishing);
        assertEquals(checked.getString(R.string.visit_pass_successful), ShadowToast.getTextOfLatestToast());
        // A pass sets Status 4 on every one of F11, F12 and F13 in D13/M08.
        for (String field : new String[]{"F11", "F12", "F13"}) {
            assertEquals(4, QuerySteps.queryState(server, "D13", "M08", field).get("Status").getAsInt());
        }
    }
}
