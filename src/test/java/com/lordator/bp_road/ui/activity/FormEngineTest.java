/*
 * Robolectric tests of a form built from column descriptions. Each test logs in, opens the patient
 * tab, a patient, the visit and its module to reach an AddPatientActivity, then finds each field's
 * view by the id in its ViewColumn tag. Helpers type into a field, tap popups, turn picker wheels,
 * drag a ruler, or start and answer child screens (table rows, drug search, camera, OCR). Results
 * are checked on screen through the shown text and on the stub server's VisitData record D01,
 * module M02. Much of the app's work is asynchronous, so steps wait with TestServer.await or idle
 * the main looper before the next check.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.activity.OcrResultActivity;
import com.chen.parsecolumnlibrary.activity.TableActivity;
import com.chen.parsecolumnlibrary.activity.YaoActivity;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The form engine on the module 全部题型 of 赵一's baseline visit, opened from the
 * patient tab through the patient's visit list and the visit menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FormEngineTest extends ServerTest {
    /**
     * Fetched again before each test.
     */
    private StubServer server;

    /**
     * Gets the server up once for the class, before the per-test setup reads it.
     */
    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    @Before
    public void data() throws Exception {
        server = TestServer.get();
        // Grants camera and storage permissions so the photo, scan and audio steps pass the app's
        // permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Each input type takes input; a required gap and a value out of range are refused; a save shows it all again. */
    @Test
    public void everyInputTypeTakesInputIsCheckedSavedAndShownAgain() throws Exception {
        // The menu is kept because the saved form is reopened from it later in the test.
        AddNewFollowUpVisit91Activity menu = visitMenu();
        AddPatientActivity form = openModule(menu);
        ViewGroup f = fields(form);
        type(f, "C00", R.id.et_content, "无特殊");
        field(f, "C01").findViewById(R.id.tv_radio2).performClick();
        tap(f, "C02", R.id.ll_item);
        // Ticks the first and third options and confirms; the reopened form shows them as
        // "糖尿病,脑卒中".
        pick(0, 2);
        tap(f, "C03", R.id.ll_item);
        pick(1);
        tap(f, "C04", R.id.ll_item);
        // Sets the picker's visible wheels in order; the field later shows "2024-05-20".
        turn(2024, 5, 20);
        type(f, "C05", R.id.et_content, "高血压三年");
        type(f, "C06", R.id.et_content1, "5.5");
        type(f, "C06", R.id.et_content2, "9");
        type(f, "C07", R.id.et_content1, "120");
        type(f, "C07", R.id.et_content2, "80");
        // No warning is shown for a pressure of 120 over 80.
        assertEquals(View.GONE, field(f, "C07").findViewById(R.id.tv_warning).getVisibility());
        type(f, "C08", R.id.et_content1, "1");
        type(f, "C08", R.id.et_content2, "2");
        type(f, "C08", R.id.et_content3, "3");
        // Here the field view itself is tapped, not an inner ll_item, to open its time picker;
        // turn(8, 30) then gives "08:30".
        field(f, "C10").performClick();
        turn(8, 30);
        tap(f, "C12", R.id.ll_item);
        turn(1960, 3, 1);
        // Uploads one photo; the reopened photo grid is expected to hold 2 items.
        takePhoto(form, field(f, "C13"));
        type(f, "C14", R.id.et_content, "第一人民医院");
        type(f, "C15", R.id.et_content1, "利尿剂");
        type(f, "C15", R.id.et_content2, "吲达帕胺");
        tap(f, "C16", R.id.ll_item);
        pick(1);
        tap(f, "C17", R.id.ll_item);
        turn(2, 1);
        field(f, "C18").performClick();
        turn(2024, 5, 20, 9, 15);
        type(f, "C21", R.id.et_content1, "3");
        type(f, "C21", R.id.et_content2, "4");
        ((CheckBox) withText(field(f, "C22"), "中")).setChecked(true);
        type(f, "C24", R.id.et_content1, "12");
        type(f, "C24", R.id.et_content2, "分");
        type(f, "C25", R.id.et_content1, "60");
        type(f, "C25", R.id.et_content2, "65");
        type(f, "C27", R.id.et_content1, "85");
        type(f, "C27", R.id.et_content2, "cm");
        type(f, "C28", R.id.et_content, "BL-001");
        type(f, "C37", R.id.et_content1, "2.5");
        type(f, "C37", R.id.et_content2, "3");
        type(f, "C38", R.id.et_content1, "5");
        type(f, "C38", R.id.et_content2, "7");
        // The ruler dragged by 3 marks later shows the text "3".
        drag(field(f, "C39").findViewById(R.id.ruler2), 3);
        type(f, "C40", R.id.et_ratio, "0.9");
        type(f, "C41", R.id.et_content, "心内科");
        type(f, "C42", R.id.et_content, "李医生");
        tap(f, "C43", R.id.ll_item);
        pick(1);
        tap(f, "C44", R.id.ll_item);
        pick(0, 1);
        type(f, "C45", R.id.et_content1, "3");
        type(f, "C45", R.id.et_content2, "6");
        type(f, "C46", R.id.et_content1, "7");
        type(f, "C46", R.id.et_content2, "30");
        // The last child of the number box is taken as a column, and tapping its first child twice
        // makes the field show "2".
        ViewGroup box = field(f, "C47").findViewById(R.id.number_box);
        ViewGroup ones = (ViewGroup) box.getChildAt(box.getChildCount() - 1);
        ones.getChildAt(0).performClick();
        ones.getChildAt(0).performClick();

        // The save is refused because C50 is still empty.
        commit(form);
        assertEquals("收缩压不能为空", ShadowToast.getTextOfLatestToast());
        // "15O" ends in a letter O, not a zero, so this save fails the integer format check.
        type(f, "C50", R.id.et_content, "15O");
        AppDriver.click(form, R.id.btn_save);
        assertEquals("收缩压输入格式有误。请输入正确的整数", ShadowToast.getTextOfLatestToast());
        // 400 is a well-formed integer, so this save fails only on the range check.
        type(f, "C50", R.id.et_content, "400");
        AppDriver.click(form, R.id.btn_save);
        assertEquals("收缩压超出合理值范围", ShadowToast.getTextOfLatestToast());
        // After the refusals the form stays open, with its entries kept for the next save.
        assertFalse(form.isFinishing());
        type(f, "C50", R.id.et_content, "150");
        AppDriver.click(form, R.id.btn_save);
        // A valid save ends by finishing the form; the check waits for that.
        TestServer.await(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // 5.5 in the mantissa box with 9 in the exponent box is stored as 5.5 × 10^9 = 5500000000.
        assertEquals("5500000000", saved("C06").get("InputValue").getAsString());
        // The photo is stored as a reference to an image on the server, not as the picture itself.
        assertTrue(saved("C13").get("InputValue").getAsString().contains("/Common/Img?name="));

        // Hands the form's result back to the menu by hand, as the menu would get it, then opens
        // the module again to see the stored values.
        shadowOf(menu).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        AddPatientActivity again = openModule(menu);
        ViewGroup g = fields(again);
        // Pairs of field id and a piece of its shown text. A multi-box field is joined with "|" by
        // shown, so C06 appears as "5.5|×10^|9".
        String[][] shown = {{"C11", "全部题型"}, {"C23", "生命体征"}, {"C00", "无特殊"}, {"C02", "糖尿病,脑卒中"}, {"C03", "中学"}, {"C04", "2024-05-20"},
                {"C05", "高血压三年"}, {"C06", "5.5|×10^|9"}, {"C07", "120|×|80"}, {"C08", "1|×|2|×|3"}, {"C10", "08:30"},
                {"C12", "1960-03-01"}, {"C14", "第一人民医院"}, {"C15", "利尿剂|吲达帕胺"}, {"C16", "农民"},
                {"C17", "广东省,深圳市"}, {"C18", "2024-05-20 09:15"}, {"C21", "3|4"}, {"C24", "12|分"},
                {"C25", "60|65"}, {"C27", "85|cm"}, {"C28", "BL-001"}, {"C37", "2.5|×10^|3"}, {"C38", "5|7"},
                {"C39", "|3|"}, {"C40", "0.9"}, {"C41", "心内科"}, {"C42", "李医生"}, {"C43", "房颤"},
                {"C44", "血常规|尿常规"}, {"C45", "3|年|6"}, {"C46", "7|时|30"}, {"C47", "|2|"}, {"C50", "150"}};
        // Collects every mismatch, so one failure lists all wrongly shown fields instead of only
        // the first.
        StringBuilder wrong = new StringBuilder();
        for (String[] s : shown) {
            if (!shown(field(g, s[0])).contains(s[1])) {
                wrong.append(s[0]).append(" shows ").append(shown(field(g, s[0]))).append('\n');
            }
        }
        assertEquals("", wrong.toString());
        assertTrue(((RadioButton) field(g, "C01").findViewById(R.id.tv_radio2)).isChecked());
        assertTrue(((CheckBox) withText(field(g, "C22"), "中")).isChecked());
        assertEquals(2, ((RecyclerView) field(g, "C13").findViewById(R.id.mPhotoRecycler)).getAdapter().getItemCount());
        // Each table field shows its add button after reopening.
        for (String table : new String[]{"C09", "C26", "C29"}) {
            assertEquals(View.VISIBLE, field(g, table).findViewById(R.id.rl_add).getVisibility());
        }
    }

    /** A multiple choice whose options are all unticked again is saved empty, not with the choice it had. */
    @Test
    public void multipleChoiceClearedOfEveryOptionIsSavedEmpty() throws Exception {
        // Shows that unticking all options of a multiple choice saves it empty.
        AddPatientActivity form = openModule(visitMenu());
        ViewGroup f = fields(form);
        tap(f, "C02", R.id.ll_item);
        pick(0, 2);
        assertTrue(shown(field(f, "C02")).contains("糖尿病,脑卒中"));
        tap(f, "C02", R.id.ll_item);
        // Tapping the same two rows again unticks them, leaving no option chosen.
        pick(0, 2);
        // C50 is filled only so the save passes its required check.
        type(f, "C50", R.id.et_content, "150");
        AppDriver.click(form, R.id.btn_save);
        TestServer.await(form::isFinishing);
        // Both the shown value and its key are saved empty.
        assertEquals("", saved("C02").get("InputValue").getAsString());
        assertEquals("", saved("C02").get("InputKey").getAsString());
    }

    /** A changed value brings the server's calculation and show/hide rules, and its scheme check. */
    @Test
    public void changedValuesRecalculateAndShowOrHideByTheServersRules() throws Exception {
        AddPatientActivity form = openModule(visitMenu());
        ViewGroup f = fields(form);
        EditText sbp = field(f, "C50").findViewById(R.id.et_content);
        EditText dbp = field(f, "C51").findViewById(R.id.et_content);
        // The focus moves from one box to the other and back, so each box loses focus after it is
        // filled. The check then waits for C52, expecting 60, which equals 150 − 90.
        sbp.requestFocus();
        sbp.setText("150");
        dbp.requestFocus();
        dbp.setText("90");
        sbp.requestFocus();
        TestServer.await(() -> shown(field(f, "C52")).contains("60"));

        // The second option of C53 hides C54 and the first shows it again. Both are waited for,
        // since the rule's result arrives asynchronously.
        field(f, "C53").findViewById(R.id.tv_radio2).performClick();
        TestServer.await(() -> field(f, "C54").getVisibility() == View.GONE);
        field(f, "C53").findViewById(R.id.tv_radio1).performClick();
        TestServer.await(() -> field(f, "C54").getVisibility() == View.VISIBLE);

        // One row with a drug name is added to the C55 table before C56 is answered.
        TableActivity table = addRow(form, field(f, "C55"));
        type(rowFields(table), "C55A", R.id.et_content, "硝苯地平");
        saveRow(form, table);
        // With only the row added, C57 and C58 stay hidden.
        assertEquals(View.GONE, field(f, "C57").getVisibility());
        assertEquals(View.GONE, field(f, "C58").getVisibility());
        // Choosing the first option of C56 shows C58 and C59 but leaves C57 hidden.
        field(f, "C56").findViewById(R.id.tv_radio1).performClick();
        TestServer.await(() -> field(f, "C58").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, field(f, "C59").getVisibility());
        assertEquals(View.GONE, field(f, "C57").getVisibility());
    }

    /**
     * Table rows are added (with a drug name found by search, and a comma in its second box),
     * edited in place and deleted.
     */
    @Test
    public void tableRowsAreAddedEditedInPlaceAndDeleted() throws Exception {
        AddPatientActivity form = openModule(visitMenu());
        View drugs = field(fields(form), "C09");
        TableActivity table = addRow(form, drugs);
        ViewGroup row = rowFields(table);
        type(row, "C09A", R.id.et_content, "阿司匹林");
        // Tapping the first box of C09C opens the drug search. The row screen is its host, so the
        // pick is returned there.
        field(row, "C09C").findViewById(R.id.et_content1).performClick();
        drugSearch(table, "利尿");
        assertEquals("利尿剂", ((TextView) field(row, "C09C").findViewById(R.id.et_content1)).getText().toString());
        ((EditText) field(row, "C09C").findViewById(R.id.et_content2)).setText("氢氯噻嗪,片");
        // The returned row JSON is kept so its rowid can be compared after the edit.
        String added = saveRow(form, table);
        assertTrue(shown(drugs).contains("阿司匹林"));

        Thread.sleep(1100); // the row list takes one tap a second
        tapRow(drugs);
        // Tapping the row's first cell reopens it in a new TableActivity, with the saved values
        // filled in.
        TableActivity edit = AppDriver.follow(form, TableActivity.class);
        TestServer.await(() -> rowFields(edit) != null);
        EditText name = field(rowFields(edit), "C09A").findViewById(R.id.et_content);
        assertEquals("阿司匹林", name.getText().toString());
        assertEquals("利尿剂", ((TextView) field(rowFields(edit), "C09C").findViewById(R.id.et_content1)).getText().toString());
        assertEquals("氢氯噻嗪,片", ((TextView) field(rowFields(edit), "C09C").findViewById(R.id.et_content2)).getText().toString());
        name.setText("阿司匹林肠溶片");
        String edited = saveRow(form, edit);
        // The edit keeps the same rowid and the table still holds one row, so the row is replaced,
        // not added.
        assertEquals(rowid(added), rowid(edited));
        assertTrue(shown(drugs).contains("阿司匹林肠溶片"));
        assertEquals(1, ((RecyclerView) drugs.findViewById(R.id.rc_table)).getAdapter().getItemCount());

        Thread.sleep(1100);
        RecyclerView rows = layout(drugs.findViewById(R.id.rc_table));
        // The row's more button opens a dialog whose "删除" entry removes the row.
        rows.getChildAt(0).findViewById(R.id.ll_more).performClick();
        tapItem(ShadowDialog.getLatestDialog(), "删除");
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /**
     * Drug search fills the field; a scanned code is read and its picture uploaded; the OCR row
     * opens its text. The date, time and city pickers, the ruler and the number boxes are driven by
     * everyInputTypeTakesInputIsCheckedSavedAndShownAgain, as the input of their fields.
     */
    @Test
    public void drugSearchScanAndOcrTextFillTheForm() throws Exception {
        // Adds a module M02 to the server's record D01 before the form opens. It has C61 already
        // holding OCR text, plus C43 and C44 built by untouched.
        JsonObject record = server.find("VisitData", "DataId", "D01");
        record.getAsJsonArray("Modules").add(JsonParser.parseString("{\"ModuleId\": \"M02\", \"JudgeRequire\": 0,"
                + " \"ModuleStatus\": 404, \"Images\": [], \"Fields\": [{\"FieldID\": \"C61\", \"FieldName\": \"检查报告识别\","
                + " \"FieldInputType\": 0, \"InputKey\": \"\", \"InputValue\": \"白细胞 5.5\", \"InputImg\": \"\","
                + " \"CurrentUnit\": \"\", \"InputTableValue\": []}, " + untouched("C43", 43) + ", " + untouched("C44", 44) + "]}"));
        AddPatientActivity form = openModule(visitMenu());
        ViewGroup f = fields(form);
        // Tapping C35's box opens the drug search with the form itself as host.
        field(f, "C35").findViewById(R.id.et_content).performClick();
        drugSearch(form, "钙");
        assertEquals("钙通道阻滞剂", ((TextView) field(f, "C35").findViewById(R.id.et_content)).getText().toString());

        // The scan icon starts a camera screen for a result. The test writes the picture to the
        // file that the intent's EXTRA_OUTPUT points to.
        field(f, "C49").findViewById(R.id.im_scan).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // Encodes the number as a 200 × 200 QR matrix, then paints it pixel by pixel: set bits
        // opaque black, the rest opaque white. The result is saved as PNG.
        BitMatrix code = new QRCodeWriter().encode("6901234567892", BarcodeFormat.QR_CODE, 200, 200);
        try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    picture.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // After the OK result, the check waits for an uploaded image on the server and a decoded
        // value in the field.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestServer.await(() -> server.table("Images").size() > 0
                && ((TextView) field(f, "C49").findViewById(R.id.tv_value)).getText().length() > 0);
        assertEquals("6901234567892", ((TextView) field(f, "C49").findViewById(R.id.tv_value)).getText().toString());

        // The OCR row opens OcrResultActivity, which shows the text seeded for C61.
        field(f, "C61").findViewById(R.id.ll_ocr_content).performClick();
        OcrResultActivity ocr = AppDriver.follow(form, OcrResultActivity.class);
        assertEquals("白细胞 5.5", ((TextView) ocr.findViewById(R.id.et_result)).getText().toString());
    }

    /** The audio row downloads its clip from the server and plays it. */
    @Test
    public void audioRowDownloadsAndPlaysItsClip() throws Exception {
        // Every media source reports a length of 1200 ms, which the row shows as "1s".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0));
        AddPatientActivity form = openModule(visitMenu());
        View audio = field(fields(form), "C60");
        audio.findViewById(R.id.im_play).performClick();
        // The latest dialog is taken as an AlertDialog, and its positive button lets the download
        // go on.
        AlertDialog mobile = (AlertDialog) ShadowDialog.getLatestDialog();
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clip is expected under this path in external storage, with the server's query string
        // as part of the file name.
        File clip = new File(android.os.Environment.getExternalStorageDirectory(), "Acmecare/Audios/Audio?name=heart.wav");
        TestServer.await(() -> audio.findViewById(R.id.ll_progress).getVisibility() == View.VISIBLE);
        byte[] wav = Files.readAllBytes(clip.toPath());
        assertEquals("RIFF", new String(wav, 0, 4));
        // The file must begin with the "RIFF" header and be 44 + 8000 × 12 / 10 × 2 = 19244 bytes
        // long.
        assertEquals(44 + 8000 * 12 / 10 * 2, wav.length);
        TextView length = audio.findViewById(R.id.tv_length);
        TestServer.await(() -> "1s".equals(length.getText().toString()));
    }

    // The way there: the patient tab, the patient, the visit, the module.

    private AddNewFollowUpVisit91Activity visitMenu() throws Exception {
        // Logs in as crc01 and opens the patient tab, then the patient 赵一 and its visit 基线访视.
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AppDriver.click(home, R.id.rb_patient);
        PatientDetailsActivity patient = tapAndFollow(home, "赵一", PatientDetailsActivity.class);
        return tapAndFollow(patient, "基线访视", AddNewFollowUpVisit91Activity.class);
    }

    /** Waits for the text to show, taps it and follows the screen it starts. */
    private static <T extends Activity> T tapAndFollow(Activity from, String text, Class<T> type) throws Exception {
        // Waits until the text appears in the laid-out window. The queue of started screens is
        // then emptied, so the screen this tap starts is the next one taken.
        TestServer.await(() -> withText(laidOut(from), text) != null);
        while (shadowOf(from).getNextStartedActivity() != null) {
            // the screens started before (the first home's help pages) are behind
        }
        // The tap goes to the nearest ancestor with a listener, because the matched text view may
        // have none.
        clickable(withText(laidOut(from), text)).performClick();
        return AppDriver.follow(from, type);
    }

    private AddPatientActivity openModule(AddNewFollowUpVisit91Activity menu) throws Exception {
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // the screens started before (the first home's help pages) are behind
        }
        // The menu takes no tap while it loads.
        TestServer.await(() -> {
            View cell = withText(laidOut(menu), "全部题型");
            if (cell != null) {
                clickable(cell).performClick();
            }
            return shadowOf(menu).peekNextStartedActivity() != null;
        });
        // Waits until the form has built its field views, then idles the main looper so work
        // posted during the build has run.
        AddPatientActivity form = AppDriver.follow(menu, AddPatientActivity.class);
        TestServer.await(() -> fields(form) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    // The form and its fields.

    /** The form's root, holding one view per column, or null while it loads. */
    private static ViewGroup fields(AddPatientActivity form) {
        // The field container is the last child of ll_add_patient. It counts only once its first
        // child carries a ViewColumn tag; until then null is returned, which callers wait past.
        ViewGroup content = form.findViewById(R.id.ll_add_patient);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof ViewGroup && ((ViewGroup) last).getChildAt(0) != null
                && ((ViewGroup) last).getChildAt(0).getTag() instanceof ViewColumn ? (ViewGroup) last : null;
    }

    private static ViewGroup rowFields(TableActivity table) {
        // The row's field container is the first child of ll_table_content, or null before it
        // exists; addRow and the edit step wait for non-null.
        return (ViewGroup) ((ViewGroup) table.findViewById(R.id.ll_table_content)).getChildAt(0);
    }

    /** The view of the column with that id. */
    private static View field(ViewGroup fields, String id) {
        // Linear search by column id in child order; an id with no view fails the test with an
        // AssertionError.
        for (int i = 0; i < fields.getChildCount(); i++) {
            View view = fields.getChildAt(i);
            if (((ViewColumn) view.getTag()).getId().equals(id)) {
                return view;
            }
        }
        throw new AssertionError("no field " + id);
    }

    private static void type(ViewGroup fields, String id, int box, String text) {
        ((EditText) field(fields, id).findViewById(box)).setText(text);
    }

    private static void tap(ViewGroup fields, String id, int part) {
        field(fields, id).findViewById(part).performClick();
        // Idles the looper so the popup or dialog opened by the tap exists before pick or turn
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the view shows, each between "|". */
    private static String shown(View view) {
        // Starting with "|" encloses every text, so 120, × and 80 give "|120|×|80|". An expected
        // piece such as "|3|" then matches one whole text.
        StringBuilder texts = new StringBuilder("|");
        shown(view, texts);
        return texts.toString();
    }

    private static void shown(View view, StringBuilder texts) {
        // Hidden views, and everything inside them, add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(((TextView) view).getText()).append('|');
        }
        // A RecyclerView is laid out first so its rows exist as children to walk.
        if (view instanceof RecyclerView) {
            layout(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View withText(View view, String text) {
        // Depth-first search in child order, returning the first view whose text equals the given
        // one exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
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

    /** The view, or the nearest view around it, that takes taps. */
    private static View clickable(View view) {
        // Climbs from parent to parent until a view with a click listener is found.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static <V extends View> V layout(V view) {
        // Measures at a width of 1080 and a height of up to 20000, then lays out, so lists create
        // their row views when nothing draws them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    private static View laidOut(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    // Pickers, popups and dialogs.

    /** Taps the rows of the option popup shown last, then its confirm button when it has one. */
    private static void pick(int... rows) {
        // Rows are given by index in the latest popup's list, and each tap toggles that row, so
        // tapping the same rows twice unticks them. Popups with a hidden confirm button get only
        // the row taps.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.mlv);
        for (int row : rows) {
            list.getAdapter().getView(row, null, list).findViewById(R.id.ll_check).performClick();
        }
        View confirm = popup.getContentView().findViewById(R.id.btn_confirm);
        if (confirm.getVisibility() == View.VISIBLE) {
            confirm.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the picker shown last to the values, in order, and taps OK. */
    private static void turn(int... values) {
        // Collects the dialog's views depth-first and fills the visible NumberPickers in that
        // order, one value each. Extra values are ignored and wheels without a value keep theirs.
        // setValue alone does not fire the change listener, so it is called by hand with the old
        // and new values; then every Button in the dialog is clicked.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        all(picker.getWindow().getDecorView(), views);
        int next = 0;
        for (View view : views) {
            if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE && next < values.length) {
                NumberPicker wheel = (NumberPicker) view;
                int old = wheel.getValue();
                wheel.setValue(values[next++]);
                if (shadowOf(wheel).getOnValueChangeListener() != null) {
                    shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
                }
            }
        }
        for (View view : views) {
            if (view instanceof android.widget.Button) {
                view.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds the view before its children, giving tree order.
     */
    private static void all(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Taps the entry of the dialog's list that shows the text. */
    private static void tapItem(Dialog dialog, String text) {
        // Each adapter row's view is built anew and searched for the text. The first match is
        // clicked with its position as both position and id.
        List<View> views = new ArrayList<>();
        all(dialog.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof ListView) {
                ListView list = (ListView) view;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (withText(list.getAdapter().getView(i, null, list), text) != null) {
                        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Drags the ruler by that many marks to the right of its start. */
    private static void drag(View ruler, int marks) {
        // A mark is 10 dp in pixels, density × 10. The touch goes down at x 500 and moves left by
        // marks × mark before lifting, so marks 3 gives a move of 30 dp.
        float mark = ruler.getResources().getDisplayMetrics().density * 10;
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500 - marks * mark, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500 - marks * mark, 10, 0));
    }

    /** The commit entry of the form's header menu. */
    private static void commit(AddPatientActivity form) {
        // iv_rigth opens the header menu, and the view of its first list entry is clicked.
        AppDriver.click(form, R.id.iv_rigth);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = menu.getContentView().findViewById(R.id.lv_pop_list);
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a picture with the camera for the photo field and waits for its upload. */
    private void takePhoto(AddPatientActivity form, View photos) throws Exception {
        // The first grid cell's ll_content33 opens a dialog whose photo entry starts the camera. A
        // few bytes are written to the file named by EXTRA_OUTPUT as the picture.
        RecyclerView grid = layout((RecyclerView) photos.findViewById(R.id.mPhotoRecycler));
        grid.getChildAt(0).findViewById(R.id.ll_content33).performClick();
        tapItem(ShadowDialog.getLatestDialog(), form.getString(R.string.photo));
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Waits until the server's Images table has a row, then idles so the grid shows the
        // upload.
        TestServer.await(() -> server.table("Images").size() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Tables and drug search.

    private static TableActivity addRow(AddPatientActivity form, View table) throws Exception {
        // The add button opens a TableActivity; the check waits until its row fields are built.
        table.findViewById(R.id.rl_add).performClick();
        TableActivity row = AppDriver.follow(form, TableActivity.class);
        TestServer.await(() -> rowFields(row) != null);
        return row;
    }

    private static void tapRow(View table) {
        RecyclerView rows = layout(table.findViewById(R.id.rc_table));
        // The first row holds its own rc_child list, and tapping its first cell opens the row for
        // editing.
        RecyclerView cells = rows.getChildAt(0).findViewById(R.id.rc_child);
        layout(cells).getChildAt(0).performClick();
    }

    /** Saves the row and hands the result to the form; the row as returned. */
    private static String saveRow(AddPatientActivity form, TableActivity table) {
        // tv_right saves the row and must finish the screen. Its result is handed to the form by
        // hand with receiveResult.
        AppDriver.click(table, R.id.tv_right);
        assertTrue(table.isFinishing());
        Intent result = shadowOf(table).getResultIntent();
        shadowOf(form).receiveResult(table.getIntent(), shadowOf(table).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        // The row comes back as the JSON string in the INTENT_TABLE extra.
        return result.getStringExtra(TableActivity.INTENT_TABLE);
    }

    private static String rowid(String row) {
        // Reads the row's "rowid" from that JSON, to tell whether an edit kept the same row.
        return JsonParser.parseString(row).getAsJsonObject().get("rowid").getAsString();
    }

    /** Searches the drug categories for the text and picks the first found. */
    private static void drugSearch(Activity host, String text) throws Exception {
        // Takes the YaoActivity the host started and types the search text. It waits for results,
        // taps the first one through its clickable ancestor, and hands the result back to the
        // host.
        YaoActivity search = AppDriver.follow(host, YaoActivity.class);
        ((EditText) search.findViewById(R.id.et_express)).setText(text);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        TestServer.await(() -> found.getAdapter().getItemCount() > 0);
        clickable(withText(layout(found), ((TextView) found.getChildAt(0)).getText().toString())).performClick();
        assertTrue(search.isFinishing());
        shadowOf(host).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A field as a save of the untouched form sends it. */
    private static String untouched(String id, int type) {
        // JSON of a field with the given id and input type and every value empty.
        return "{\"FieldID\": \"" + id + "\", \"FieldName\": \"\", \"FieldInputType\": " + type + ", \"InputKey\": \"\","
                + " \"InputValue\": \"\", \"InputImg\": \"\", \"CurrentUnit\": \"\", \"InputTableValue\": []}";
    }

    /** The field as the last save sent it to the server. */
    private JsonObject saved(String id) {
        // Looks through record D01's modules for M02, then for the field by FieldID; a field not
        // found fails the test.
        for (JsonElement module : server.find("VisitData", "DataId", "D01").getAsJsonArray("Modules")) {
            if (module.getAsJsonObject().get("ModuleId").getAsString().equals("M02")) {
                for (JsonElement field : module.getAsJsonObject().getAsJsonArray("Fields")) {
                    if (field.getAsJsonObject().get("FieldID").getAsString().equals(id)) {
                        return field.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("not saved: " + id);
    }
}
