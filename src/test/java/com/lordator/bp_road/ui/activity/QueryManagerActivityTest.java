/*
 * Opens the query list from the web home's link to a hospital's unsolved questions and drives its
 * filters and search. The @Before step records the length of the server log, so count sees only
 * this test's requests. openQuestions logs in, runs a hook that can change the server data, and
 * then calls the web fragment's toQuestion for hospital H01 with status 1. The second test removes
 * the status list and the project menu so both filter lists fail, and checks that each drop-down
 * asks the server again.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.QuerySteps.popup;
import static com.lordator.bp_road.ui.activity.QuerySteps.tap;
import static com.lordator.bp_road.ui.activity.QuerySteps.texts;
import static com.lordator.bp_road.ui.activity.QuerySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.ui.fragment.HomeWebFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** The query list with its status, visit and hospital filters, and search. */
@RunWith(RobolectricTestRunner.class)
public class QueryManagerActivityTest extends ServerTest {
    /**
     * The server for the current test; logStart is the size of its log when the test began.
     */
    private StubServer server;
    private int logStart;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    /**
     * Runs before each test, so logStart matches the log as that test begins.
     */
    @Before
    public void server() throws Exception {
        server = TestServer.get();
        logStart = server.log().size();
    }

    /**
     * The item count of the list's adapter.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** From home, the web page's link to a hospital's unsolved questions. */
    private static QueryManagerActivity openQuestions(Runnable first) throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        // Runs after login and before the query list loads, so changes made here shape the list's
        // first requests.
        first.run();
        QuerySteps.fragment(home, HomeWebFragment.class).toQuestion("H01", "1");
        QuerySteps.idle();
        return AppDriver.follow(home, QueryManagerActivity.class);
    }

    @Test
    public void listsFiltersSearchesAndOpensAQuestion() throws Exception {
        QueryManagerActivity queries = openQuestions(() -> { });
        RecyclerView list = queries.findViewById(R.id.rv_content);
        View screen = queries.getWindow().getDecorView();
        // Hospital H01's unsolved questions come to two rows, 赵一 and 钱二.
        waitFor(() -> rows(list) == 2);
        assertTrue(texts(list).containsAll(Arrays.asList("赵一", "钱二", "收缩压", "出生日期")));
        // Tapping a question opens its module, whose 全部 page shows the patient's gender.
        tap(list, "钱二");
        FieldListActivity module = AppDriver.follow(queries, FieldListActivity.class);
        waitFor(() -> FieldListActivityTest.shows(module, "全部", "性别", "女"));

        AppDriver.click(queries, R.id.ll_visit);
        // Choosing 第1次随访 leaves only 赵一's row.
        tap(popup(), "第1次随访");
        waitFor(() -> rows(list) == 1);
        assertTrue(texts(list).contains("赵一"));

        AppDriver.click(queries, R.id.ll_status);
        // 待审核 has no questions in that visit, so the empty view shows; choosing 未解决 brings the
        // list back.
        tap(popup(), "待审核");
        waitFor(() -> queries.findViewById(R.id.mEmptyDataView).getVisibility() == View.VISIBLE);
        AppDriver.click(queries, R.id.ll_status);
        tap(popup(), "未解决");
        waitFor(() -> queries.findViewById(R.id.springview).getVisibility() == View.VISIBLE);

        // The search, of every status, keeps the visit chosen here: both patients match the number,
        // only one has questions in that visit.
        AppDriver.click(queries, R.id.et_patient_content);
        QuestionManagerSearchActivity search = AppDriver.follow(queries, QuestionManagerSearchActivity.class);
        EditText box = search.findViewById(R.id.et_express);
        // Searching with the box empty is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.input_search_content), ShadowToast.getTextOfLatestToast());
        box.setText("01-00");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // Waits for a first result, then idles so the count is final before checking for two rows
        // with none of 钱二.
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        QuerySteps.idle();
        assertEquals(2, found.getAdapter().getItemCount());
        assertFalse(QuerySteps.rows(found).contains("钱二"));
        tap(found, "赵一");
        FieldListActivity fields = AppDriver.follow(search, FieldListActivity.class);
        // The search result opens the module of data D11 in the visit chosen on the list screen.
        QuestinoMode mode = (QuestinoMode) fields.getIntent().getSerializableExtra("QUESTION_MODE");
        assertEquals("D11", mode.getDataId());
        assertEquals("第1次随访", mode.getVisitName());
    }

    @Test
    public void aFilterListThatFailedIsAskedForAgainWhenItsDropDownOpens() throws Exception {
        QueryManagerActivity queries = openQuestions(() -> {
            // With QuestionStatus removed and project P01's menu taken away, the first requests
            // for both filter lists fail.
            server.data.remove("QuestionStatus");
            server.find("Projects", "Id", "P01").remove("Menu");
        });
        // After the screen opens, there is one request each for the status list and the visit
        // list.
        waitFor(() -> count("/Question/GetQuestionStatus") == 1 && count("/Question/GetVisitListNew") == 1);
        // Opening a failed drop-down toasts and sends one more request, for that list only.
        AppDriver.click(queries, R.id.ll_status);
        assertEquals(queries.getString(R.string.pull_state_again), ShadowToast.getTextOfLatestToast());
        waitFor(() -> count("/Question/GetQuestionStatus") == 2);
        AppDriver.click(queries, R.id.ll_visit);
        assertEquals(queries.getString(R.string.pull_group_again), ShadowToast.getTextOfLatestToast());
        waitFor(() -> count("/Question/GetVisitListNew") == 2);
        // The visit drop-down did not ask for the status list again.
        assertEquals(2, count("/Question/GetQuestionStatus"));
    }

    /** How many requests for the path the server had in this test. */
    private int count(String path) {
        // Counts lowercased log lines from logStart on that match get, one or more slashes, the
        // path without its leading slash, then a space; for /Question/GetQuestionStatus the
        // pattern is get /+question/getquestionstatus .*.
        int n = 0;
        for (String line : server.log().subList(logStart, server.log().size())) {
            if (line.toLowerCase().matches("get /+" + path.substring(1).toLowerCase() + " .*")) {
                n++;
            }
        }
        return n;
    }
}
