/*
 * Runs a CRA through the field review screen, reached from the monitor centre's module list for
 * patient 孙三. The first review opens the answered systolic field, checks its history and steps
 * through the save validations before questioning it again. A second review passes the diastolic
 * field and waits for the module's fields to be reloaded. A third reopens the systolic field,
 * where only cancel is offered. After each save the stored query state under D13/M08 is read back
 * from the stub server.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.FieldListActivityTest.page;
import static com.lordator.bp_road.ui.activity.FieldListActivityTest.shows;
import static com.lordator.bp_road.ui.activity.QuerySteps.tap;
import static com.lordator.bp_road.ui.activity.QuerySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.fragment.FieldCraQuesFragment;
import com.lordator.bp_road.ui.fragment.HistoryFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** The CRA reviews a field: passes it, questions it with a type, or cancels a question. */
@RunWith(RobolectricTestRunner.class)
public class FieldCraQuesListActivityTest {
    /**
     * Set once before the class; each review below changes its query state in turn, so the order
     * of the steps matters.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.get();
    }

    /**
     * Waits for the field on the 全部 tab, taps it, follows the started review screen and idles so
     * its fragments have loaded before the caller reads them.
     */
    private static FieldCraQuesListActivity review(FieldListActivity fields, String name) throws Exception {
        waitFor(() -> shows(fields, "全部", name));
        tap(page(fields, "全部"), name);
        FieldCraQuesListActivity review = AppDriver.follow(fields, FieldCraQuesListActivity.class);
        QuerySteps.idle();
        return review;
    }

    /**
     * The review form is FieldCraQuesFragment's view; the field's history is a separate
     * HistoryFragment.
     */
    private static View monitorPage(FieldCraQuesListActivity review) {
        return QuerySteps.fragment(review, FieldCraQuesFragment.class).getView();
    }

    /**
     * Resets toasts, clicks save and polls for the expected toast; the test's run of expected
     * toasts follows the form's checks: operation type, then description, then question type.
     */
    private static void save(View page, String expectedToast) throws Exception {
        ShadowToast.reset();
        page.findViewById(R.id.btn_save).performClick();
        try {
            waitFor(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // Rethrown with the toast actually shown, to make a mismatch readable.
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /**
     * The stored query state of one field in record D13, module M08.
     */
    private static JsonObject state(String field) {
        return QuerySteps.queryState(server, "D13", "M08", field);
    }

    @Test
    public void questionsPassesAndCancelsAQuestionWithTheFieldsHistory() throws Exception {
        // The CRA enters through the monitor count rl_doubt_count4.
        MonitorActivity monitor = MonitorActivityTest.craOpensMonitor(R.id.rl_doubt_count4);
        FieldListActivity fields = FieldListActivityTest.craOpensModule(monitor, "孙三");

        // An answer to review: pass it or question it again.
        FieldCraQuesListActivity answered = review(fields, "收缩压");
        RecyclerView history = QuerySteps.fragment(answered, HistoryFragment.class).getView().findViewById(R.id.recycler_view);
        // Two history items, whose texts together include the question, the reply and its content.
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        assertTrue(QuerySteps.rows(history).containsAll(Arrays.asList("CRA提出质疑", "PI回复质疑", "上午8点测量")));
        View page = monitorPage(answered);
        // For an answered field the cancel option tv_radio3 is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_radio3).getVisibility());
        save(page, "请选择操作类型");
        // tv_radio2 asks the question again, which then needs a description and a question type.
        page.findViewById(R.id.tv_radio2).performClick();
        save(page, "请填写说明");
        ((EditText) page.findViewById(R.id.et_content)).setText("请提供原始测量记录");
        save(page, "请选择质疑类型");
        page.findViewById(R.id.ll_type).performClick();
        // Picking 数据错误 from the popup is what stores QuestionType 11, asserted below.
        QuerySteps.tapListEntry(QuerySteps.popup(), "数据错误");
        save(page, "保存成功");
        // A successful save finishes the review screen at once.
        assertTrue(answered.isFinishing());
        assertEquals(2, state("F11").get("Status").getAsInt());
        assertEquals(11, state("F11").get("QuestionType").getAsInt());
        assertEquals("请提供原始测量记录", state("F11").get("QuestionDesc").getAsString());

        // A field to check: pass it. The module's fields are then loaded again.
        View pass = monitorPage(review(fields, "舒张压"));
        pass.findViewById(R.id.tv_radio1).performClick();
        // Log mark so only requests made after this save are searched.
        int mark = server.log().size();
        save(pass, "保存成功");
        assertEquals(4, state("F12").get("Status").getAsInt());
        // Passing reloads the module's fields, seen as a QuestionColList request for the 全部
        // column; the sleep and idle let the reload reach the list before the next review.
        waitFor(() -> server.log().subList(mark, server.log().size()).toString().contains("QuestionColList {columnStatus=全部"));
        Thread.sleep(300);
        QuerySteps.idle();

        // The question just asked, open: it can only be cancelled, with a reason.
        View cancel = monitorPage(review(fields, "收缩压"));
        // With its question open the field hides pass (tv_radio1), leaving cancel.
        assertEquals(View.GONE, cancel.findViewById(R.id.tv_radio1).getVisibility());
        cancel.findViewById(R.id.tv_radio3).performClick();
        save(cancel, "请填写说明");
        ((EditText) cancel.findViewById(R.id.et_content)).setText("已核对，原值无误");
        save(cancel, "保存成功");
        // Cancelling sets the field's Status to 1 and its QuestionStatus to 4.
        assertEquals(1, state("F11").get("Status").getAsInt());
        assertEquals(4, state("F11").get("QuestionStatus").getAsInt());
    }
}
