/*
 * Runs a photographed lab sheet through the whole recognition path. The form's photo tile starts
 * the camera, and the picture goes back to the form. The form then opens a photo viewer, which
 * hands the picture to the OCR screen, and each result is passed back up the chain. The camera's
 * picture is supplied through the static CameraActivity.picture field before each shot and cleared
 * after each test. Assertions cover the recognized text, the field values the server fills in, and
 * the size of the stub server's Images table after each sheet.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.chen.parsecolumnlibrary.activity.OcrResultActivity;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.PatientDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * A lab sheet photographed for a form is read by the project's OCR service (Tencent or Ali),
 * and the backend maps the text to the form's fields.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitOcrTest {
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    @Before
    public void server() throws Exception {
        server = TestServer.get();
        // Camera and storage permissions are granted before each test so the app's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void lens() {
        // Clears the static picture so a file set during one test cannot reach the camera screen
        // of the next.
        CameraActivity.picture = null;
    }

    /** Photographs the picture for the form's photo field and goes through recognition. */
    private static void photograph(AddPatientActivity form, File picture) throws Exception {
        // Set before the tile click, so it is in place when the camera screen opens.
        CameraActivity.picture = picture;
        PatientDriver.rows(form.findViewById(R.id.mPhotoRecycler)).get(0).findViewById(R.id.ll_content33).performClick();
        // Each hop takes the activity the previous screen started, then feeds that screen's result
        // back to its starter: camera to form, then the viewer the form opens, then the OCR screen
        // the viewer opens.
        CameraActivity camera = VisitDriver.follow(form, CameraActivity.class);
        VisitDriver.returnResult(camera, form);
        PhotoViewActivity viewer = VisitDriver.follow(form, PhotoViewActivity.class);
        OcrActivity ocr = VisitDriver.follow(viewer, OcrActivity.class);
        // The OCR screen is waited on until it is finishing. Only then is its result passed to the
        // viewer, and the viewer's result to the form.
        TestServer.await(ocr::isFinishing);
        VisitDriver.returnResult(ocr, viewer);
        VisitDriver.returnResult(viewer, form);
    }

    private static String text(AddPatientActivity form, String column) {
        // Reads the text box of the form field with the given column, e.g. O02 for the first blood
        // value.
        return ((TextView) VisitDriver.field(form, column).findViewById(R.id.et_content)).getText().toString();
    }

    @Test
    public void labSheetsAreReadByTencentAndAliAndFillTheirForms() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        AddNewFollowUpVisit91Activity tests = VisitDriver.openCell(menu, "化验检查", AddNewFollowUpVisit91Activity.class);
        VisitDriver.awaitMenu(tests);

        AddPatientActivity blood = VisitDriver.openCell(tests, "血常规", AddPatientActivity.class);
        VisitDriver.awaitForm(blood);
        photograph(blood, VisitDriver.picture("cbc.jpg", "白细胞计数 6.5\n血红蛋白 132"));
        OcrResultActivity read = VisitDriver.follow(blood, OcrResultActivity.class);
        // The two lines of cbc.jpg appear here as one string with the line break removed.
        assertEquals("白细胞计数 6.5血红蛋白 132", ((TextView) read.findViewById(R.id.et_result)).getText().toString());
        // The blood values come back with two decimals: 6.5 on the sheet becomes 6.50 in O02, and
        // 132 becomes 132.00 in O03.
        TestServer.await(() -> text(blood, "O02").equals("6.50"));
        assertEquals("132.00", text(blood, "O03"));
        assertEquals("识别结果", ((TextView) VisitDriver.field(blood, "O01").findViewById(R.id.tv_ocr_title)).getText().toString());
        // One upload so far, the blood sheet.
        TestServer.await(() -> server.table("Images").size() == 1);

        // A sheet with no text on it: nothing is read and the fields keep their values.
        photograph(blood, VisitDriver.picture("blank.jpg", null));
        OcrResultActivity none = VisitDriver.follow(blood, OcrResultActivity.class);
        assertEquals("", ((TextView) none.findViewById(R.id.et_result)).getText().toString());
        assertEquals("6.50", text(blood, "O02"));

        // The sample button opens the sample viewer with the module's own name as the only image
        // name.
        AppDriver.click(blood, R.id.ll_scfl);
        CcPhotoViewActivity2 sample = VisitDriver.follow(blood, CcPhotoViewActivity2.class);
        assertEquals(Arrays.asList("血常规"), sample.getIntent().getStringArrayListExtra("ImageName"));

        AddPatientActivity urine = VisitDriver.openCell(tests, "尿常规", AddPatientActivity.class);
        VisitDriver.awaitForm(urine);
        photograph(urine, VisitDriver.picture("urine.jpg", "尿蛋白 阴性\n尿糖 2+"));
        // The urine values are copied as read, without the two-decimal formatting seen on the
        // blood form.
        TestServer.await(() -> text(urine, "U01").equals("阴性"));
        assertEquals("2+", text(urine, "U02"));
        // Three uploads by now: the blood sheet, the blank sheet and the urine sheet.
        TestServer.await(() -> server.table("Images").size() == 3);
        assertEquals(View.VISIBLE, urine.findViewById(R.id.btn_save).getVisibility());
    }
}
