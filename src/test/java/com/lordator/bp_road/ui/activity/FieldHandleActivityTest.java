/*
 * Tests the CRC's field form, reached from the query list for patient 赵一 through the module's
 * field list. openField taps a field, waits until the form has requested InitColumnShowHide, then
 * idles; form and value find the form fragment and the input inside its table; save clicks save
 * and waits for a named toast. The first case walks the answer checks for the systolic field and
 * reads back the saved value and query state. It then shows that a diastolic value below its warn
 * limit is held with a warning. The other cases save a field with no warn limits and correct a
 * warned value.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.FieldListActivityTest.page;
import static com.lordator.bp_road.ui.activity.FieldListActivityTest.shows;
import static com.lordator.bp_road.ui.activity.QuerySteps.tap;
import static com.lordator.bp_road.ui.activity.QuerySteps.texts;
import static com.lordator.bp_road.ui.activity.QuerySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.fragment.FieldHandleFragment;
import com.lordator.bp_road.ui.fragment.HistoryFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The CRC answers or modifies a field, with the field's history. */
@RunWith(RobolectricTestRunner.class)
public class FieldHandleActivityTest extends ServerTest {
    /**
     * Used by the static helpers; reassigned before each case by reset.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.get();
    }

    /** Each case starts from the data file's data. */
    @Before
    public void reset() throws Exception {
        // Fetched again for each case, so log marks and table reads use the server that case runs
        // against.
        server = TestServer.get();
    }

    /**
     * Taps the field in the module's list. Its form has come once the field's editor shows and the
     * form has asked which of its fields to show.
     */
    private static FieldHandleActivity openField(FieldListActivity fields, String name) throws Exception {
        waitFor(() -> shows(fields, "全部", name));
        // Mark the log so only the new form's requests are searched.
        int logStart = server.log().size();
        tap(page(fields, "全部"), name);
        FieldHandleActivity handle = AppDriver.follow(fields, FieldHandleActivity.class);
        // The form is built once InitColumnShowHide has answered; the sleep and idle let that
        // response land before the caller reads the views.
        waitFor(() -> server.log().subList(logStart, server.log().size()).toString().contains("InitColumnShowHide"));
        Thread.sleep(300);
        QuerySteps.idle();
        return handle;
    }

    private static View form(FieldHandleActivity handle) {
        return QuerySteps.fragment(handle, FieldHandleFragment.class).getView();
    }

    private static void save(View form, String expectedToast) throws Exception {
        ShadowToast.reset();
        form.findViewById(R.id.btn_save).performClick();
        try {
            waitFor(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // Rethrown with the toast actually shown, so a mismatch names what appeared.
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    private static EditText value(View form) {
        // form.findViewById(R.id.et_content) finds the description box, which shares this id;
        // searching inside ll_table_content finds the field's value instead.
        return form.findViewById(R.id.ll_table_content).findViewById(R.id.et_content);
    }

    @Test
    public void answersAQuestionWithItsHistoryAndIsWarnedOfAValuePastALimit() throws Exception {
        FieldListActivity fields = FieldListActivityTest.crcOpensModule("1", "赵一");
        FieldHandleActivity handle = openField(fields, "收缩压");
        View form = form(handle);
        android.support.v7.widget.RecyclerView history = QuerySteps.fragment(handle, HistoryFragment.class).getView().findViewById(R.id.recycler_view);
        // Two history items, whose texts include the entry, the question and its content.
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        assertTrue(QuerySteps.rows(history).containsAll(java.util.Arrays.asList("CRC录入", "CRA提出质疑", "收缩压偏高，请核实原始记录")));

        // The form opens with the stored value 182.
        assertEquals("182", value(form).getText().toString());
        // Saving with nothing changed is refused before any other check.
        save(form, "未做任何修改");
        // Choosing tv_radio2 makes a description required.
        form.findViewById(R.id.tv_radio2).performClick();
        save(form, "请填写说明");
        ((EditText) form.findViewById(R.id.et_content)).setText("已核对原始记录");
        value(form).setText("");
        // An empty value is refused with the field's name in the toast.
        save(form, "收缩压不能为空");
        value(form).setText("182");
        // A value equal to the stored 182 is refused as unchanged.
        save(form, "修改后的值与原值相同");
        value(form).setText("150");
        // 150 is accepted and the form closes.
        save(form, "提交成功");
        assertTrue(handle.isFinishing());
        // The saved InputValue of F11 becomes 150; its query state moves to Status 3, with F11 as
        // its related column.
        assertEquals("150", QuerySteps.savedField(server, "D11", "M08", "F11").get("InputValue").getAsString());
        JsonObject answered = QuerySteps.queryState(server, "D11", "M08", "F11");
        assertEquals(3, answered.get("Status").getAsInt());
        assertEquals("F11", answered.get("RelatedColumnIds").getAsString());
        // The field list reloads and shows the new value with its unit.
        waitFor(() -> shows(fields, "全部", "150 mmHg"));

        // The diastolic pressure has only a lower warn limit, 60: 55 comes back as a warning, unsaved.
        FieldHandleActivity modifying = openField(fields, "舒张压");
        View modify = form(modifying);
        assertEquals("95", value(modify).getText().toString());
        ((EditText) modify.findViewById(R.id.et_content)).setText("复测结果");
        value(modify).setText("55");
        modify.findViewById(R.id.btn_save).performClick();
        // The warning is text inside the form, not a toast, so the form's texts are polled for it.
        waitFor(() -> texts(modify).contains("低于警戒值60"));
        assertFalse(modifying.isFinishing());
        // The server still holds 95, so nothing was written.
        assertEquals("95", QuerySteps.savedField(server, "D11", "M08", "F12").get("InputValue").getAsString());
    }

    @Test
    public void aFieldWithoutWarnLimitsOpensAndSaves() throws Exception {
        FieldListActivity fields = FieldListActivityTest.crcOpensModule("1", "赵一");
        // 心率 has no warn limits, so its save goes straight to 提交成功.
        FieldHandleActivity handle = openField(fields, "心率");
        View form = form(handle);
        assertEquals("72", value(form).getText().toString());
        ((EditText) form.findViewById(R.id.et_content)).setText("复测结果");
        value(form).setText("80");
        save(form, "提交成功");
        assertEquals("80", QuerySteps.savedField(server, "D11", "M08", "F13").get("InputValue").getAsString());
    }

    @Test
    public void aValueWarnedOfCanBeCorrectedAndSaved() throws Exception {
        FieldListActivity fields = FieldListActivityTest.crcOpensModule("1", "赵一");
        View form = form(openField(fields, "舒张压"));
        ((EditText) form.findViewById(R.id.et_content)).setText("复测结果");
        value(form).setText("55");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> texts(form).contains("低于警戒值60"));
        // After the warning, save stays enabled so a corrected value can still be sent.
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
        value(form).setText("65");
        save(form, "提交成功");
        // The corrected 65 is what the server stores for F12.
        assertEquals("65", QuerySteps.savedField(server, "D11", "M08", "F12").get("InputValue").getAsString());
    }
}
