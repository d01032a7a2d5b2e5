/*
 * Drives the add-patient form against the stub server. newPatient keeps clicking home's add button
 * until an AddPatientActivity intent appears, builds that screen and waits for its fields. field
 * and input find a field by its ValueUI map name and reach its EditText, which type and value use.
 * The tests check the initials and sex filled from name and ID number, the validation toasts, the
 * dialog about a used ID number, the randomisation offer, and the visit screen whose extras must
 * match the server's Patients and VisitData rows.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.PatientDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * A new patient from the home screen's add button: name initials, the ID-number check, save,
 * randomisation, then the visit menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPatientTest extends ServerTest {
    /**
     * Filled anew before each test by server().
     */
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Starts or reuses the shared server once for the class; server() calls TestServer.get()
        // again so each instance has its own reference.
        TestServer.get();
    }

    @Before
    public void server() throws Exception {
        server = TestServer.get();
    }

    /** The screens of the type started since the last look, drained from the started ones. */
    static List<Intent> started(Activity from, Class<?> type) {
        List<Intent> started = new ArrayList<>();
        // Drains the whole started-activity queue until it returns null. Intents of other types
        // are dropped too, so a later call will not see them.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                started.add(next);
            }
        }
        return started;
    }

    /** The form of a new patient, from home's add button once the visit menus are known, with its replies all in. */
    static AddPatientActivity newPatient(HomeActivity home) throws Exception {
        List<Intent> forms = new ArrayList<>();
        TestServer.await(() -> {
            // The click is repeated on every poll until a form intent shows up, so clicks made
            // before home is ready only cost a retry.
            AppDriver.click(home, R.id.iv_add_patient);
            forms.addAll(started(home, AddPatientActivity.class));
            return !forms.isEmpty();
        });
        // Only the first form intent is built, with setup() taking it through create, start and
        // resume.
        AddPatientActivity form = Robolectric.buildActivity(AddPatientActivity.class, forms.get(0)).setup().get();
        ViewGroup fields = form.findViewById(R.id.ll_add_patient);
        // First waits for the form to add its fields, then settles any replies still outstanding
        // so that tests start from a quiet form.
        TestServer.await(() -> fields.getChildCount() > 0);
        TestServer.settle();
        return form;
    }

    /** The form's field of the map name. */
    static View field(View root, String mapName) {
        // Depth-first over the tree in child order: the first view that implements ValueUI with an
        // equal map name wins, and null means none matched.
        if (root instanceof ValueUI && mapName.equals(((ValueUI) root).getMapName())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = field(((ViewGroup) root).getChildAt(i), mapName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static EditText input(View root) {
        // The field itself counts when it is an EditText; otherwise the search returns the first
        // EditText found depth-first.
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = input(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void type(AddPatientActivity form, String mapName, String text) {
        input(field(form.findViewById(R.id.ll_add_patient), mapName)).setText(text);
        // Runs the main-looper work queued by the text change before the caller reads other
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String value(AddPatientActivity form, String mapName) {
        // Reads what the field shows through ValueUI rather than from its EditText, so computed
        // fields like sex can be checked.
        return ((ValueUI) field(form.findViewById(R.id.ll_add_patient), mapName)).getContentText();
    }

    /** Waits for a dialog that shows the text, and returns its window. */
    static View awaitDialog(String text) throws Exception {
        // A one-element array lets the lambda hand the matched window back out of await.
        View[] shown = new View[1];
        TestServer.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // An absent or dismissed dialog counts as null, so an older closed dialog with the
            // same text never satisfies the wait.
            shown[0] = dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
            return shown[0] != null && withText(shown[0], text) != null;
        });
        return shown[0];
    }

    static void awaitToast(String text) throws Exception {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newPatientGetsInitialsIsSavedRandomisedAndOpensTheVisitMenu() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddPatientActivity form = newPatient(home);
        type(form, "name", "李雷");
        // The initials field is polled until it reads LL rather than checked at once.
        TestServer.await(() -> "LL".equals(value(form, "name short")));
        type(form, "id card", "110101199003070011");
        // Sex is expected to be filled from the ID number with no typing of its own.
        assertEquals("男", value(form, "sex"));

        // The save offers randomisation and goes on once it is answered.
        AppDriver.click(form, R.id.btn_save);
        View offer = awaitDialog(form.getString(R.string.is_or_no_random_in_group));
        // The visit screen must not start while the randomisation offer is still unanswered.
        assertTrue(started(form, AddNewFollowUpVisit91Activity.class).isEmpty());
        withText(offer, form.getString(android.R.string.ok)).performClick();
        // The toast carries the random number R010 and the group, and the patient row is checked
        // for that number below.
        awaitToast("随机成功，随机号R010，B组");

        List<Intent> visits = started(form, AddNewFollowUpVisit91Activity.class);
        // Exactly one visit screen is started, and its extras must agree with the server's
        // records.
        assertEquals(1, visits.size());
        Intent visit = visits.get(0);
        JsonObject patient = server.find("Patients", "Id", visit.getStringExtra("PATIENTID"));
        assertEquals("李雷", patient.get("PatientName").getAsString());
        assertEquals("R010", patient.get("RandomNumber").getAsString());
        assertEquals("H01", visit.getStringExtra("HOSTID"));
        assertEquals("V01", visit.getStringExtra("VisitId"));
        assertEquals("基线访视", visit.getStringExtra("VISITNAME"));
        assertEquals("李雷", visit.getStringExtra("PATIENTIDNAME"));
        // DATAID must equal the DataId of the VisitData row the server created for this patient.
        assertEquals(server.find("VisitData", "PatientId", patient.get("Id").getAsString()).get("DataId").getAsString(),
                visit.getStringExtra("DATAID"));
    }

    @Test
    public void emptyNameWrongAndUsedIdNumbers() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddPatientActivity form = newPatient(home);
        AppDriver.click(form, R.id.btn_save);
        // An empty name is rejected before any request, so the toast is checked without waiting.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        type(form, "name", "李雷");
        // This number differs from the accepted 110101199003070011 only in its last digit, and the
        // server-side check rejects it.
        type(form, "id card", "110101199003070012");
        AppDriver.click(form, R.id.btn_save);
        awaitToast("身份证号码格式不正确");
        // After the rejection the save button is enabled again, so the form can be saved once
        // more.
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());

        // A number another patient holds is saved only when confirmed; a cancelled one is checked
        // again on the next save.
        type(form, "id card", "110101197901010011");
        AppDriver.click(form, R.id.btn_save);
        String used = "该身份证号已被受试者01-003使用，是否继续？";
        // Cancelling the warning leaves the button enabled, and the next save raises the same
        // warning rather than skipping the check.
        withText(awaitDialog(used), "取消").performClick();
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
        AppDriver.click(form, R.id.btn_save);
        // Confirming the warning moves on to the randomisation offer.
        withText(awaitDialog(used), "确认").performClick();
        awaitDialog(form.getString(R.string.is_or_no_random_in_group));
    }

    /** The warning about a used ID number goes away once the number is confirmed. */
    @Test
    public void usedIdNumberWarningClosesWhenConfirmed() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddPatientActivity form = newPatient(home);
        type(form, "name", "李雷");
        type(form, "id card", "110101197901010011");
        AppDriver.click(form, R.id.btn_save);
        View confirm = withText(awaitDialog("该身份证号已被受试者01-003使用，是否继续？"), "确认");
        // The warning is captured before the click, because once the randomisation offer appears
        // the latest dialog is no longer this one.
        Dialog warning = ShadowDialog.getLatestDialog();
        confirm.performClick();
        awaitDialog(form.getString(R.string.is_or_no_random_in_group));
        assertFalse("the used-ID warning is still shown", warning.isShowing());
    }
}
