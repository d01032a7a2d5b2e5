/*
 * Walks a patient from an ID card photo to a saved record, in a project that registers patients by
 * ID card. The test opens the card screen from home, sets the static CameraActivity.picture to a
 * generated QR image, and hands the camera's result back to that screen by hand. It then follows
 * the details screen into the add-patient form and saves it. Because CameraActivity.picture is
 * static, @After clears it so no test leaves a picture for the next.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.AddPatientTest.started;
import static com.lordator.bp_road.ui.activity.AddPatientTest.value;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * A patient added from an ID card's photo, in a project that registers patients by ID card:
 * the card is read, its details shown, and the new patient's form comes filled from them.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardOcrTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.get();
    }

    @After
    public void lensCleared() {
        // Clears the static picture so each test starts with an empty lens.
        CameraActivity.picture = null;
    }

    /** A picture of an ID card's front whose lines the OCR stand-in reads (as a QR code). */
    static File card(String... lines) throws Exception {
        // Joins the lines with newlines and encodes them as a 480 by 480 QR code in UTF-8, so the
        // card's text survives unchanged.
        BitMatrix matrix = new QRCodeWriter().encode(String.join("\n", lines), BarcodeFormat.QR_CODE, 480, 480,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 480; x++) {
            for (int y = 0; y < 480; y++) {
                // Set modules become black pixels and all others white, giving a plain
                // black-on-white image.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // Each call writes a new temporary PNG file and returns it.
        File file = File.createTempFile("idcard", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The camera takes the picture in front of its lens and hands it back to the screen. */
    static void photograph(IdCardOcrActivity screen) {
        CameraActivity camera = AppDriver.follow(screen, CameraActivity.class);
        // The camera's result code and intent are handed back to the screen by hand, with the
        // camera's own intent as the request.
        shadowOf(screen).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardIsReadShownAndFillsTheNewPatient() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc03", "crc789");
        List<Intent> screens = started(home, IdCardOcrActivity.class);
        // Taps the add button until an intent for the card screen is among those home has started.
        while (screens.isEmpty()) {
            AppDriver.click(home, R.id.iv_add_patient);
            screens = started(home, IdCardOcrActivity.class);
        }
        IdCardOcrActivity screen = Robolectric.buildActivity(IdCardOcrActivity.class, screens.get(0)).setup().get();

        // A picture without a card is not read; the card is taken again.
        photograph(screen);
        assertEquals(screen.getString(R.string.id_card_not_recognized), ShadowToast.getTextOfLatestToast());
        // The address is split over two lines, and the details screen joins them into one.
        CameraActivity.picture = card("姓名李雷", "性别男民族汉", "出生1990年3月7日", "住址北京市东城区", "前门大街1号",
                "公民身份号码110101199003070011");
        // Taking the card again opens the camera once more, now with a picture in front of the
        // lens.
        AppDriver.click(screen, R.id.btn_id_card_take);
        photograph(screen);

        IdCardOcrDetailsActivity details = AppDriver.follow(screen, IdCardOcrDetailsActivity.class);
        assertEquals("李雷", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("男", ((TextView) details.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("北京市东城区前门大街1号", ((TextView) details.findViewById(R.id.tv_zhuzhi)).getText().toString());
        assertEquals("110101199003070011", ((TextView) details.findViewById(R.id.tv_idcard)).getText().toString());

        AppDriver.click(details, R.id.tv_right);
        AddPatientActivity form = AppDriver.follow(details, AddPatientActivity.class);
        ViewGroup fields = form.findViewById(R.id.ll_add_patient);
        // The form builds its fields after its data arrives, so the checks wait until the field
        // list has children.
        TestServer.await(() -> fields.getChildCount() > 0);
        assertEquals("李雷", value(form, "name"));
        assertEquals("110101199003070011", value(form, "id card"));
        // The short name is filled in by the form from the card's name; the card itself does not
        // carry it.
        assertEquals("LL", value(form, "name short"));

        // The patient is saved in the project's hospital and its visit menu opens.
        AppDriver.click(form, R.id.btn_save);
        TestServer.await(form::isFinishing);
        // Saving starts the visit menu for the new patient with hospital H02 and visit V41, and
        // the patient is stored in H02.
        Intent visit = started(form, AddNewFollowUpVisit91Activity.class).get(0);
        assertEquals("H02", visit.getStringExtra("HOSTID"));
        assertEquals("V41", visit.getStringExtra("VisitId"));
        JsonObject patient = server.find("Patients", "Id", visit.getStringExtra("PATIENTID"));
        assertEquals("李雷", patient.get("PatientName").getAsString());
        assertEquals("H02", patient.get("HosId").getAsString());
    }
}
