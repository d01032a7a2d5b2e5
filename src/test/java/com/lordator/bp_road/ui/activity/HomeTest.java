/*
 * Drives the home screen under Robolectric against the stub server, logging in as different roles
 * and checking what each one's home tab, other tabs and dialogs show and start. Most steps act on
 * a view, idle the main looper so posted UI work runs, and then read views or the server log. To
 * provoke refused replies, tests edit the server's tables in place, for example by removing a
 * project membership or a user, and some of them put the removed row back afterwards. logMark
 * holds the server log's size at the start of each test, so log() and requests() count only that
 * test's requests.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.fragment.HomeFragment;
import com.lordator.bp_road.ui.fragment.HomePIOrCRAFragment;
import com.lordator.bp_road.ui.fragment.HomeWebFragment;
import com.lordator.bp_road.ui.fragment.MsgFragment;
import com.lordator.bp_road.ui.fragment.PatientXcFragment;
import com.lordator.bp_road.ui.fragment.WebViewFragment;
import com.lordator.bp_road.ui.widget.HeadView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * The home screen from the start: the home tab by role (web page with its bridge, the dashboards
 * when it can't load), messages and the PI report, the help pages, the sign agreement, and the
 * web pages' bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {
    private StubServer server;
    /**
     * Server log size taken in reset(); log() slices from this index so lines written by earlier
     * tests are never counted.
     */
    private int logMark;

    @BeforeClass
    public static void start() throws Exception {
        // Touches the test server once before any test, ahead of the per-test reset().
        TestServer.get();
    }

    @Before
    public void reset() throws Exception {
        server = TestServer.get();
        // Must run before any step of the test sends a request, or those requests would fall
        // before the mark and be missed.
        logMark = server.log().size();
    }

    /** The server's log lines of this test. */
    List<String> log() {
        List<String> log = server.log();
        // Re-read on every call, so it includes lines written since the last call; with a mark of
        // 40 and a log of 47 lines it returns the last 7.
        return log.subList(logMark, log.size());
    }

    static void idle() {
        // Runs main-looper tasks due within the next 100 ms, so posted and briefly delayed UI work
        // finishes before a test reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Idles first so pending fragment transactions are committed before the manager's
        // fragments are listed.
        idle();
        // Returns the first fragment of the type in the manager's order; when none matches it
        // fails the test with the type's simple name.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static WebView homePage(HomeActivity home) {
        // The home tab's page lives in HomeWebFragment, so this fails when that fragment is not
        // attached.
        return fragment(home.getSupportFragmentManager(), HomeWebFragment.class).getView().findViewById(R.id.home_page_webview);
    }

    /** Lets the page of a WebView fail to load, as when its server can't be reached. */
    static void failPage(WebView webView) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Reports a host-lookup error for the last loaded URL to the client the screen itself
        // installed, as a failed load would.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", shadowOf(webView).getLastLoadedUrl());
        // The 100% progress follows the error, as at the end of a failed load, and is skipped when
        // the screen set no chrome client.
        if (shadowOf(webView).getWebChromeClient() != null) {
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        }
        idle();
    }

    /** Lets the page of a WebView finish loading. */
    static void loadPage(WebView webView) {
        // Finishing the last loaded URL lets screens that wait for their chart page go on to
        // request their data.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The number of project P01's patients in the hospital, as the dashboards count them: all, or
     * those not yet transformed (DataStatus 0), or those in group (IsRandom 1).
     */
    String patients(String hosId, String field) {
        int n = 0;
        for (JsonElement e : server.table("Patients")) {
            JsonObject p = e.getAsJsonObject();
            // With field null every patient counts; field "IsRandom" counts value "1", and any
            // other field counts value "0", e.g. "DataStatus" counts DataStatus "0".
            boolean counted = field == null || p.get(field).getAsString().equals(field.equals("IsRandom") ? "1" : "0");
            // Adds 1 only when the patient is in project P01 and in the given hospital as well as
            // counted.
            n += p.get("ProjectId").getAsString().equals("P01") && p.get("HosId").getAsString().equals(hosId) && counted ? 1 : 0;
        }
        return String.valueOf(n);
    }

    /** Waits for the request to the path whose parameters hold the text. */
    void awaitRequest(String path, String params) throws Exception {
        // Requiring a space after the path stops a longer path that starts with it from matching;
        // the parameter text may sit anywhere on the line.
        TestServer.await(() -> log().stream().anyMatch(l -> l.contains(path + " ") && l.contains(params)));
    }

    /** The intent of the activity that the given one started last, or null. */
    static Intent lastStarted(Activity activity) {
        idle();
        // Robolectric removes the intent it returns, so a second call returns the one started
        // before it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String started(Activity activity) {
        Intent last = lastStarted(activity);
        // Null when nothing was started, which lets a test assert that no screen was opened.
        return last == null ? null : last.getComponent().getClassName();
    }

    long requests(String path) {
        // Tests take this count before an action and then await a larger one, so an older reply
        // cannot satisfy the wait.
        return log().stream().filter(l -> l.contains(path + " ")).count();
    }

    /** Taps the row of a list that shows the text. */
    static void clickRow(View root, String text) {
        idle();
        // Takes the first TextView with exactly this text, searching depth-first.
        View row = find(root, text);
        assertNotNull("no row " + text, row);
        // Climbs from the text to its nearest ancestor with a click listener, which is the view
        // holding the row's handler.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    static View find(View view, String text) {
        // Matches whole text exactly, checking children in order and returning the first hit;
        // returns null when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in by password and opens the home screen, kept under its controller. */
    static ActivityController<HomeActivity> home(String account, String password) throws Exception {
        // Unlike AppDriver.loginToHome, keeps the ActivityController so tests can pause, stop and
        // resume the home screen.
        LoginActivity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.tv_phone_number);
        AppDriver.submitLogin(login, account, password);
        // Builds home from the intent that login started; setup() runs it through create, start
        // and resume.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** Picks the project on the project list, once it has arrived. */
    static void chooseProject(SelectProjectActivity select, String name) throws Exception {
        // The project list arrives asynchronously, so the wait idles and searches the window on
        // each poll until the name appears.
        TestServer.await(() -> {
            idle();
            return find(select.getWindow().getDecorView(), name) != null;
        });
        clickRow(select.getWindow().getDecorView(), name);
    }

    @Test
    public void crcHomeLoadsItsWebPageWhoseBridgeOpensPatientsAndItsDashboardWhenThePageFails() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        WebView webView = homePage(home);
        // The CRC user's page carries user U01, project P01 and role R01 in its query.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/vue/app?userId=U01&projectId=P01&roleId=R01"));

        // The JavaScript interface registered as "test" is the fragment itself, so its methods are
        // called directly as the page would call them.
        HomeWebFragment bridge = (HomeWebFragment) shadowOf(webView).getJavascriptInterface("test");
        // toPatient switches the bottom bar to the patient tab, which then requests its list for
        // the hospital passed in.
        bridge.toPatient("H01", "1");
        idle();
        assertTrue(((RadioButton) home.findViewById(R.id.rb_patient)).isChecked());
        fragment(home.getSupportFragmentManager(), PatientXcFragment.class);
        // A full second of idling lets delayed work of the patient tab run before the request is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitRequest("/api/Patient/QueryPatientListNew", "hospital=H01");
        // toQuestion starts the query screen with the status as qStatus and records the hospital
        // in the static HomeWebFragment.hosId.
        bridge.toQuestion("H01", "2");
        Intent question = lastStarted(home);
        assertEquals(QueryManagerActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("2", question.getStringExtra("qStatus"));
        assertEquals("H01", HomeWebFragment.hosId);

        AppDriver.click(home, R.id.rb_home);
        // The failed page makes HomeWebFragment show the HomeFragment dashboard in its child
        // manager.
        failPage(webView);
        HomeFragment dashboard = fragment(fragment(home.getSupportFragmentManager(), HomeWebFragment.class)
                .getChildFragmentManager(), HomeFragment.class);
        WebView chart = dashboard.getView().findViewById(R.id.mWebView);
        // A refused reply shows its message and no chart; a pull down asks again.
        JsonArray projects = server.find("Users", "UserId", "U01").getAsJsonArray("Project");
        // Removing U01's first project membership makes the server refuse the dashboard's request;
        // the same element is added back below.
        JsonElement membership = projects.remove(0);
        loadPage(chart);
        TestServer.await(() -> "无此项目权限".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.ll_nodata).getVisibility());
        projects.add(membership);
        ((SpringView) dashboard.getView().findViewById(R.id.springview)).callFresh();
        // The chart's create() call is awaited before checking the no-data view, so a refresh
        // whose reply is still pending is not mistaken for success.
        TestServer.await(() -> "create()".equals(shadowOf(chart).getLastEvaluatedJavascript()));
        assertEquals(View.GONE, dashboard.getView().findViewById(R.id.ll_nodata).getVisibility());
        // Settling the server and idling two seconds let every dashboard request's reply land
        // before the counters are read.
        TestServer.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Expected counts come from the same Patients table the server answers from, so they
        // follow any change to the fixture data.
        assertEquals(patients("H01", null), text(dashboard.getView(), R.id.tv_success_amount));
        assertEquals(patients("H01", "DataStatus"), text(dashboard.getView(), R.id.tv_wait_trans_from));
        assertEquals("2" + home.getString(R.string.rule), text(dashboard.getView(), R.id.tv_failure_count2));

        // The query tile starts the query screen, while the other tile only switches home to its
        // patient tab.
        AppDriver.click(home, R.id.rl_doubt_count3);
        assertEquals(QueryManagerActivity.class.getName(), started(home));
        AppDriver.click(home, R.id.rl_doubt_count);
        assertTrue(((RadioButton) home.findViewById(R.id.rb_patient)).isChecked());
    }

    @Test
    public void piHomeShowsItsDashboardWithHospitalsAndTheReportTab() throws Exception {
        HomeActivity home = AppDriver.loginToHome("pi01", "pi123");
        WebView webView = homePage(home);
        // The PI user loads the piform page with user U02 and role R02.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/vue/app/piform?userId=U02&projectId=P01&roleId=R02"));
        failPage(webView);
        HomePIOrCRAFragment dashboard = fragment(fragment(home.getSupportFragmentManager(), HomeWebFragment.class)
                .getChildFragmentManager(), HomePIOrCRAFragment.class);
        View view = dashboard.getView();
        loadPage(view.findViewById(R.id.mWebView));
        RecyclerView hospitals = view.findViewById(R.id.rv_hospital);
        // Waits until both of the project's hospitals are in the PI list.
        TestServer.await(() -> hospitals.getAdapter() != null && hospitals.getAdapter().getItemCount() == 2);
        TestServer.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", text(view, R.id.tv_center_num));
        // The group count sums H01's and H02's in-group patients and shows the total twice, e.g. 3
        // and 2 give "5/5".
        String inGroup = String.valueOf(Integer.parseInt(patients("H01", "IsRandom")) + Integer.parseInt(patients("H02", "IsRandom")));
        assertEquals(inGroup + "/" + inGroup, text(view, R.id.tv_group_num));
        // A PI sees the PI hospital list; the CRA list of the same layout stays hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_pi_hos_list).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_cra_hos_list).getVisibility());
        assertNotNull(find(hospitals, "第二人民医院"));

        // For a PI this tab is labelled as the report and shows the PI report list in a
        // WebViewFragment.
        AppDriver.click(home, R.id.rb_analyzedata);
        assertEquals(home.getString(R.string.report), ((RadioButton) home.findViewById(R.id.rb_analyzedata)).getText().toString());
        WebView report = fragment(home.getSupportFragmentManager(), WebViewFragment.class).getView().findViewById(R.id.mWebView);
        assertTrue(shadowOf(report).getLastLoadedUrl().contains("/Mobile/PI/PIReportList?userId=U02&projectId=P01"));
    }

    @Test
    public void piDashboardShowsItsChartAgainWhenAPullFollowsARefusedReply() throws Exception {
        HomeActivity home = AppDriver.loginToHome("pi01", "pi123");
        failPage(homePage(home));
        View view = fragment(fragment(home.getSupportFragmentManager(), HomeWebFragment.class)
                .getChildFragmentManager(), HomePIOrCRAFragment.class).getView();
        // Settling first lets the dashboard's earlier requests finish while U02 still belongs to
        // the project.
        TestServer.settle();
        JsonArray projects = server.find("Users", "UserId", "U02").getAsJsonArray("Project");
        JsonElement membership = projects.remove(0);
        loadPage(view.findViewById(R.id.mWebView));
        TestServer.await(() -> "无此项目权限".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_nodata).getVisibility());

        projects.add(membership);
        // The count is taken after the membership is restored, so the wait below needs the reply
        // to the pull.
        long reports = requests("/PI/PIHomeReport");
        ((SpringView) view.findViewById(R.id.springview)).callFresh();
        TestServer.await(() -> requests("/PI/PIHomeReport") > reports);
        TestServer.settle();
        idle();
        assertEquals(View.GONE, view.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.mWebView).getVisibility());
    }

    @Test
    public void craHomeShowsItsDashboardTabsAndMonitorAndASwitchOfProjectReachesTheHome() throws Exception {
        LoginActivity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.tv_phone_number);
        AppDriver.submitLogin(login, "cra01", "cra123");
        // A CRA is sent from login to the project list before reaching home.
        SelectProjectActivity choice = AppDriver.follow(login, SelectProjectActivity.class);
        chooseProject(choice, "高血压随访研究");
        HomeActivity home = AppDriver.follow(choice, HomeActivity.class);
        WebView webView = homePage(home);
        // The CRA's page carries user U03 and the craform path.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/vue/app/craform?userId=U03&projectId=P01"));
        failPage(webView);
        HomePIOrCRAFragment dashboard = fragment(fragment(home.getSupportFragmentManager(), HomeWebFragment.class)
                .getChildFragmentManager(), HomePIOrCRAFragment.class);
        View view = dashboard.getView();
        loadPage(view.findViewById(R.id.mWebView));
        RecyclerView hospitals = view.findViewById(R.id.rv_cra_hospital);
        TestServer.await(() -> hospitals.getAdapter() != null && hospitals.getAdapter().getItemCount() == 2);
        // The fourth task tile is shown for a CRA on this project.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_task4).getVisibility());
        AppDriver.click(home, R.id.rb_monitor_detail);
        // The monitor tab asks for the hospitals' question list for the current project.
        awaitRequest("/CRAHome/CRAHomeHosQuestionList", "projectId=P01");
        AppDriver.click(home, R.id.rl_doubt_count4);
        Intent monitor = lastStarted(home);
        assertEquals(MonitorActivity.class.getName(), monitor.getComponent().getClassName());
        // That tile opens the monitor screen with visitStats 4; the default of 0 would show the
        // extra was missing.
        assertEquals(4, monitor.getIntExtra("visitStats", 0));

        // The head's left button switches the project; home then works on the new one.
        dashboard.getView().findViewById(R.id.iv_left).performClick();
        Intent switching = lastStarted(home);
        // The project list is built from the very intent home started, so its result can be
        // matched back to that request.
        SelectProjectActivity select = Robolectric.buildActivity(SelectProjectActivity.class, switching).setup().get();
        chooseProject(select, "糖尿病登记研究");
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Robolectric does not deliver the result on its own, so the OK result is handed back to
        // home here.
        shadowOf(home).receiveResult(switching, Activity.RESULT_OK, null);
        idle();
        // Home stores the chosen project's id in preferences and then requests patient groups for
        // it.
        assertEquals("P02", BGSharedPreferenceParse.get(home, "PROJECT_ID", ""));
        awaitRequest("/api/Patient/GetPatientGroup", "Projectid=P02");
    }

    @Test
    public void messagesTabListsMarksReadOpensAndReloadsOnReturn() throws Exception {
        ActivityController<HomeActivity> controller = home("crc01", "crc123");
        HomeActivity home = controller.get();
        // For a CRC this tab holds the messages, where for a PI it holds the report.
        AppDriver.click(home, R.id.rb_analyzedata);
        MsgFragment messages = fragment(home.getSupportFragmentManager(), MsgFragment.class);
        RecyclerView list = messages.getView().findViewById(R.id.recycler_view);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        clickRow(list, "随访提醒");
        // Tapping a row sends SetRead with its id, and the server flags the stored message as
        // read.
        awaitRequest("/Message/SetRead", "id=MS01");
        assertEquals(1, server.find("Messages", "Id", "MS01").get("IsRead").getAsInt());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertNotNull(find(shown.getWindow().getDecorView(), "患者01-001的第1次随访将于下周到期"));
        shown.dismiss();

        // A message that arrives while away is there on return to the tab.
        JsonObject arrived = server.find("Messages", "Id", "MS02").deepCopy();
        arrived.addProperty("Id", "MS09");
        arrived.addProperty("Title", "新消息");
        server.table("Messages").add(arrived);
        // Pausing and resuming reloads the list, which then shows the message added while away.
        controller.pause().resume();
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);

        // A refused reply shows the server's message.
        server.table("Users").remove(server.find("Users", "UserId", "U01"));
        controller.pause().resume();
        TestServer.await(() -> "用户不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void firstHomeShowsTheHelpPagesOnce() throws Exception {
        ActivityController<HomeActivity> controller = home("crc01", "crc123");
        // The first home screen opens the help screen by itself.
        HelpActivity help = AppDriver.follow(controller.get(), HelpActivity.class);
        Button next = help.findViewById(R.id.btn_next);
        assertEquals(help.getString(R.string.help_next), next.getText().toString());
        // Three taps reach the last page, where the button's text changes to the closing label.
        for (int i = 0; i < 3; i++) {
            next.performClick();
            idle();
        }
        assertEquals(help.getString(R.string.help_know), next.getText().toString());
        next.performClick();
        assertTrue(help.isFinishing());
        // Once help has been seen, resuming home does not open it again.
        controller.pause().resume();
        assertNull(started(controller.get()));
    }

    @Test
    public void signAgreementOfACrcProjectOffersTheSwitchAndIsAcceptedOnce() throws Exception {
        // crc02's project needs the agreement signed before home can be used.
        ActivityController<HomeActivity> controller = home("crc02", "crc456");
        HomeActivity home = controller.get();
        Dialog sign = signDialog();
        assertEquals("参与本项目前，请阅读并同意《研究者保密协议》", text(sign.getWindow().getDecorView(), R.id.tv_content));
        // Closing the dialog opens the project list, offering a switch to another project.
        sign.findViewById(R.id.im_close).performClick();
        assertEquals(SelectProjectActivity.class.getName(), started(home));

        sign.findViewById(R.id.tv_accept).performClick();
        // Accepting saves one sign record for project P03 and closes the dialog.
        awaitRequest("/User/SaveSignRecord", "projectId=P03");
        TestServer.await(() -> !sign.isShowing());
        assertEquals(1, server.table("SignRecords").size());
        // After a stop and restart home asks for the login info again, and the reply must not
        // bring the dialog back.
        long infos = requests("/user/GetLoginInfo");
        controller.pause().stop().restart().resume();
        TestServer.await(() -> requests("/user/GetLoginInfo") > infos);
        idle();
        assertFalse(sign.isShowing());
    }

    static Dialog signDialog() throws Exception {
        // A one-slot array lets the lambda set the result, since a local variable it captures must
        // stay unchanged.
        Dialog[] sign = new Dialog[1];
        TestServer.await(() -> {
            idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only a showing dialog with an accept button is taken; when several match, the
                // last one in the list wins.
                if (d.isShowing() && d.findViewById(R.id.tv_accept) != null) {
                    sign[0] = d;
                }
            }
            return sign[0] != null;
        });
        return sign[0];
    }

    @Test
    public void webPagesOpenFromTheHomePageAndTheAgreementAndAnswerTheirBridge() throws Exception {
        HomeActivity home = home("crc02", "crc456").get();
        Dialog sign = signDialog();
        TextView content = sign.findViewById(R.id.tv_content);
        Spanned spanned = (Spanned) content.getText();
        // The first clickable span in the dialog's text opens the agreement page in a
        // WebViewActivity.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(content);
        WebViewActivity agreement = AppDriver.follow(home, WebViewActivity.class);
        WebView agreementPage = agreement.findViewById(R.id.mWebView);
        assertEquals("https://web.studyhub.example/html-fwxy/index.html", shadowOf(agreementPage).getLastLoadedUrl());
        WebViewActivity bridge = (WebViewActivity) shadowOf(agreementPage).getJavascriptInterface("test");
        // A Result of 0 only shows ErrMsg and keeps the page open; a Result of 1 shows it and
        // finishes the screen.
        bridge.actionFromJsWithParam("{\"Result\":0,\"ErrMsg\":\"请填写完整\"}");
        idle();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        assertFalse(agreement.isFinishing());
        bridge.actionFromJsWithParam("{\"Result\":1,\"ErrMsg\":\"保存成功\"}");
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.isFinishing());

        // The agreement is accepted before the home page's bridge is used.
        sign.findViewById(R.id.tv_accept).performClick();
        TestServer.await(() -> !sign.isShowing());
        WebView homeWeb = homePage(home);
        HomeWebFragment homeBridge = (HomeWebFragment) shadowOf(homeWeb).getJavascriptInterface("test");
        // The hospital page's address is built from the server address in the bproad.server system
        // property.
        String page = System.getProperty("bproad.server") + "vue/app/hospital?hosId=H01&projectId=P03&userId=U04";
        // toPage opens HomeWebActivity on that exact URL and uses the second argument as the
        // head's title.
        homeBridge.toPage(page, "第一人民医院");
        HomeWebActivity hospital = AppDriver.follow(home, HomeWebActivity.class);
        WebView hospitalPage = hospital.findViewById(R.id.home_page_webview);
        assertEquals(page, shadowOf(hospitalPage).getLastLoadedUrl());
        assertEquals("第一人民医院", ((HeadView) hospital.findViewById(R.id.headview)).getmTile().getText().toString());
        // A failed load shows the screen's error view.
        failPage(hospitalPage);
        assertEquals(View.VISIBLE, hospital.findViewById(R.id.view_error).getVisibility());
    }
}
