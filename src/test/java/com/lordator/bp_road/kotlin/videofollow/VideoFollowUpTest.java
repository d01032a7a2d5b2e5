package com.lordator.bp_road.kotlin.videofollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.kotlin.service.FloatVideoWindowService;
import com.lordator.bp_road.kotlin.weight.TRTCVideoLayoutManager;
import com.lordator.bp_road.ui.activity.AddNewFollowUpVisit91Activity;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.PatientDetailsActivity;
import com.lordator.red.trail.ui.follow.activity.VideoFollowUpRecordActivity;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * The video follow-up from the visit menu's video entry, reached from the app's start
 * through the patient list and 赵一's details. Guests join by the invite link's page and TRTC.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFollowUpTest extends ServerTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
        // The floating window is a bound service: the system creates and binds it.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void unbindable() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Each test starts from the data file's data. */
    @Before
    public void resetData() throws Exception {
        server = TestServer.get();
    }

    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The row of the list that shows the text, drawn by the list's adapter. */
    private static View row(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** From the app's start through the patient tab to 赵一's details. */
    private static PatientDetailsActivity toPatient() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AppDriver.click(home, R.id.rb_patient);
        RecyclerView patients = home.findViewById(R.id.recycler_view);
        TestServer.await(() -> row(patients, "赵一") != null);
        row(patients, "赵一").performClick();
        return AppDriver.follow(home, PatientDetailsActivity.class);
    }

    /** The menu of the patient's visit. */
    private static AddNewFollowUpVisit91Activity toVisitMenu(PatientDetailsActivity details, String visit) throws Exception {
        RecyclerView visits = details.findViewById(R.id.mFollowUpVisit);
        TestServer.await(() -> row(visits, visit) != null);
        row(visits, visit).findViewById(R.id.ll_root).performClick();
        AddNewFollowUpVisit91Activity menu = AppDriver.follow(details, AddNewFollowUpVisit91Activity.class);
        TestServer.await(() -> menu.findViewById(R.id.iv_rigth).getVisibility() == View.VISIBLE);
        return menu;
    }

    /** Taps the video entry of the visit menu's popup. */
    private static void tapVideoEntry(AddNewFollowUpVisit91Activity menu) {
        menu.findViewById(R.id.iv_rigth).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_pop_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitLoaded() throws InterruptedException {
        TestServer.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static void pressBack(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lobby, from the visit menu's video entry, with the camera, microphone and overlay allowed. */
    private static ActivityController<VideoFollowUpActivity> toLobby(AddNewFollowUpVisit91Activity menu) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        return openLobby(menu);
    }

    private static ActivityController<VideoFollowUpActivity> openLobby(AddNewFollowUpVisit91Activity menu) throws Exception {
        tapVideoEntry(menu);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull("no lobby", next);
        ActivityController<VideoFollowUpActivity> lobby = Robolectric.buildActivity(VideoFollowUpActivity.class, next).setup();
        awaitLoaded();
        return lobby;
    }

    /** A guest opens the invite link, then enters the room through TRTC with what the page gave. */
    private static TRTCCloud guestJoins(String link, String name, TRTCCloudListener listener) throws Exception {
        JsonObject page;
        try (InputStream in = new URL(link + "&name=" + URLEncoder.encode(name, "UTF-8")).openStream()) {
            page = JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getAsJsonObject();
        }
        JsonObject room = page.getAsJsonObject("data");
        TRTCCloud guest = new TRTCCloud();
        guest.setListener(listener);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = room.get("sdkAppId").getAsInt();
        params.userId = room.get("userId").getAsString();
        params.userSig = room.get("userSig").getAsString();
        params.strRoomId = room.get("roomId").getAsString();
        guest.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        guest.startLocalAudio(1);
        return guest;
    }

    /** Taps start in the lobby: the call screen of the new call. */
    private static ActivityController<StartVideoFollowActivity> startCall(VideoFollowUpActivity lobby) throws Exception {
        AppDriver.click(lobby, R.id.tv_btn_start);
        awaitLoaded();
        return Robolectric.buildActivity(StartVideoFollowActivity.class, shadowOf(lobby).getNextStartedActivity()).setup();
    }

    /** Taps the invite button: the sheet with the link. */
    private static DialogFragment inviteSheet(StartVideoFollowActivity call) throws Exception {
        AppDriver.click(call, R.id.llInvitation);
        TestServer.await(() -> call.getSupportFragmentManager().findFragmentByTag("shared_dialog") != null);
        return (DialogFragment) call.getSupportFragmentManager().findFragmentByTag("shared_dialog");
    }

    /** Confirms the end of the call in its dialog; the lobby opens again with the visit's extras. */
    private static void endCall(StartVideoFollowActivity call, ActivityController<VideoFollowUpActivity> lobby) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.await(call::isFinishing);
        lobby.newIntent(shadowOf(call).getNextStartedActivity());
        awaitLoaded();
    }

    /** The lobby intent of the visit menu's video entry. */
    private static Intent openLobbyIntent(AddNewFollowUpVisit91Activity menu) {
        tapVideoEntry(menu);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The history, from the lobby's menu. */
    private static Activity openHistory(VideoFollowUpActivity lobby) throws Exception {
        AppDriver.click(lobby, R.id.iv_right);
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rec_visit);
        assertEquals("随访记录", text(menu.getChildAt(0), R.id.tv_pop_item));
        menu.getChildAt(0).performClick();
        return AppDriver.follow(lobby, VideoFollowUpRecordActivity.class);
    }

    /** The player stand-in's text: its video and state. */
    private static TextView playerText(ViewGroup player) {
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i).getClass() == TextView.class) {
                return (TextView) player.getChildAt(i);
            }
        }
        throw new AssertionError("no player text");
    }

    @Test
    public void callWithAGuestMutesSwitchesCameraInvitesFloatsAndEnds() throws Exception {
        ActivityController<VideoFollowUpActivity> lobbyController = toLobby(toVisitMenu(toPatient(), "基线访视"));
        VideoFollowUpActivity lobby = lobbyController.get();
        assertEquals("基线访视", text(lobby, R.id.tv_value));
        assertEquals("与 赵一  视频随访", text(lobby, R.id.tv_follow_object));

        ActivityController<StartVideoFollowActivity> callController = startCall(lobby);
        StartVideoFollowActivity call = callController.get();
        JsonObject held = server.table("VideoCalls").get(0).getAsJsonObject();
        assertEquals("ID:  " + held.get("CallNum").getAsString(), text(call, R.id.tv_title_v));

        // The invite sheet: its link is copied with the doctor's words, and the sheet closes.
        DialogFragment sheet = inviteSheet(call);
        String link = text(sheet.getDialog().findViewById(R.id.tv_link));
        sheet.getDialog().findViewById(R.id.tv_shared).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String copied = ((ClipboardManager) call.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("王小明  邀请你参加视频随访\n视频随访链接：" + link + "\n复制链接后在浏览器中打开即可加入", copied);
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());

        // A guest joins by the link: named on their tile and counted.
        boolean[] doctorAudio = {true};
        TRTCCloud guest = guestJoins(link, "赵一家属", new TRTCCloudListener() {
            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                doctorAudio[0] = available;
            }
        });
        TestServer.await(() -> "赵一家属加入随访".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("参与(2)", text(call, R.id.tvParticipate));

        // Mute: the guest hears the doctor no more. Switch camera: the back camera films.
        AppDriver.click(call, R.id.llMicrophone);
        assertEquals("已关闭麦克风", ShadowToast.getTextOfLatestToast());
        assertFalse(doctorAudio[0]);
        AppDriver.click(call, R.id.image_switch);
        TRTCVideoLayoutManager tiles = call.findViewById(R.id.video_manager);
        assertEquals("U01 (back camera)", text(tiles.findCloudViewView("U01").getVideoView()));

        // The participants: the doctor, marked as self, and the guest.
        AppDriver.click(call, R.id.llParticipate);
        DialogFragment people = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = people.getDialog().findViewById(R.id.recyclerView);
        assertEquals("参与随访人(2)", text(people.getDialog().findViewById(R.id.tv_person_num)));
        assertNotNull(row(list, "王小明  (我)"));
        assertNotNull(row(list, "赵一家属"));
        people.dismiss();

        // A second guest comes and goes while the first stays: the first stays counted and shown.
        guestJoins(link, "李医生", new TRTCCloudListener() {
        }).exitRoom();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("参与(2)", text(call, R.id.tvParticipate));

        // Back with a guest in the call: the call floats, with the guest's video and name, over
        // the lobby, and goes on.
        pressBack(call);
        assertTrue(shadowOf(call).isTaskMovedToBack());
        assertTrue(StartVideoFollowActivity.Companion.isShowFloatWindow());
        String guestId = held.getAsJsonArray("Users").get(1).getAsJsonObject().get("userId").getAsString();
        assertEquals(guestId, text(call.getBinder().getService().getVideoView().getVideoView()));
        assertEquals("赵一家属", FloatVideoWindowService.Companion.getTextName());
        callController.pause().stop();
        lobbyController.newIntent(shadowOf(call).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(held.has("EndTime"));

        // A tap on the floating window brings the call back, the guest's video in it again.
        ((View) call.getBinder().getService().getVideoView().getParent()).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartVideoFollowActivity.class.getName(), back.getComponent().getClassName());
        callController.newIntent(back).restart().resume();
        assertFalse(StartVideoFollowActivity.Companion.isShowFloatWindow());
        assertEquals(guestId, text(tiles.findCloudViewView(guestId).getVideoView()));

        // The guest leaves: no longer counted.
        guest.exitRoom();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("赵一家属退出随访", ShadowToast.getTextOfLatestToast());
        assertEquals("参与(1)", text(call, R.id.tvParticipate));

        // Hang up, confirmed: the call ends on the server and the lobby comes back.
        AppDriver.click(call, R.id.iv_right_v);
        assertEquals("确定结束视频随访吗？", dialogText(R.id.tv_dialog_title));
        endCall(call, lobbyController);
        assertTrue(held.has("EndTime"));
        assertEquals("与 赵一  视频随访", text(lobby, R.id.tv_follow_object));
    }

    /** The phone turned with the participants shown: the call screen comes back, the sheet closed. */
    @Test
    public void callScreenTurnsWithTheParticipantsShown() throws Exception {
        ActivityController<StartVideoFollowActivity> call = startCall(toLobby(toVisitMenu(toPatient(), "基线访视")).get());
        AppDriver.click(call.get(), R.id.llParticipate);
        call.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(call.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void historyListsTheCallsJustHeldAndTheDetailShowsTheLogAndPlaysTheRecording() throws Exception {
        ActivityController<VideoFollowUpActivity> lobbyController = toLobby(toVisitMenu(toPatient(), "基线访视"));
        VideoFollowUpActivity lobby = lobbyController.get();
        // No call yet: the history says so.
        Activity history = openHistory(lobby);
        TestServer.await(() -> history.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // A call left at once (back, confirmed), then one that four guests join by the link.
        StartVideoFollowActivity call = startCall(lobby).get();
        pressBack(call);
        assertEquals("确定添加视频随访吗？", dialogText(R.id.tv_dialog_title));
        endCall(call, lobbyController);
        call = startCall(lobby).get();
        String link = text(inviteSheet(call).getDialog().findViewById(R.id.tv_link));
        for (String name : new String[]{"赵一", "赵一家属", "李医生", "张护士"}) {
            guestJoins(link, name, new TRTCCloudListener() {
            }).exitRoom();
        }
        AppDriver.click(call, R.id.iv_right_v);
        endCall(call, lobbyController);

        Activity list = openHistory(lobby);
        RecyclerView rows = list.findViewById(R.id.rv_data);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        String today = LocalDate.now().toString();
        String week = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA);
        assertEquals("赵一的视频随访", text(rows.getChildAt(0), R.id.tv_follow_up_user_name));
        assertEquals(today + " (" + week + ")", text(rows.getChildAt(0), R.id.tv_follow_up_date));

        // The latest call, on a phone's screen: its five people, its log in order, its recording played.
        RuntimeEnvironment.setQualifiers("h640dp");
        rows.getChildAt(0).performClick();
        VideoFollowUpRecordDetailActivity detail = AppDriver.follow(list, VideoFollowUpRecordDetailActivity.class);
        assertEquals("赵一的视频随访", text(detail, R.id.tv_name));
        assertEquals("5 人", text(detail, R.id.tv_count));
        RecyclerView log = detail.findViewById(R.id.rv_data);
        String[] expected = {"王小明  发起视频随访", "赵一  加入视频随访", "赵一家属  加入视频随访", "李医生  加入视频随访", "张护士  加入视频随访", "王小明  结束视频随访"};
        assertEquals(expected.length, log.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        while (log.canScrollVertically(1)) {
            log.scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < log.getChildCount(); i++) {
            View row = log.getChildAt(i);
            int position = log.getChildAdapterPosition(row);
            assertEquals(expected[position], text(row, R.id.tv_record_desc));
            // The timeline's connectors: none above the first row, none below the last.
            assertEquals(position == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.line1).getVisibility());
            assertEquals(position == expected.length - 1 ? View.GONE : View.VISIBLE, row.findViewById(R.id.line2).getVisibility());
        }
        String recording = server.table("VideoCalls").get(1).getAsJsonObject().get("VideoUrl").getAsString();
        TextView player = playerText(detail.findViewById(R.id.gsyPlayer));
        assertEquals(recording + "\nready 1.0x", player.getText().toString());
        player.performClick();
        assertEquals(recording + "\nplaying 1.0x", player.getText().toString());
    }

    @Test
    public void videoEntryChecksAndRefusedRepliesShowTheirMessages() throws Exception {
        // A visit added, with no record yet: none to call about.
        PatientDetailsActivity details = toPatient();
        TestServer.await(() -> details.findViewById(R.id.rl_add).getVisibility() == View.VISIBLE);
        AppDriver.click(details, R.id.rl_add);
        AddNewFollowUpVisit91Activity added = AppDriver.follow(details, AddNewFollowUpVisit91Activity.class);
        TestServer.await(() -> added.findViewById(R.id.iv_rigth).getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        tapVideoEntry(added);
        assertEquals("请先创建访视，再进行视频随访", ShadowToast.getTextOfLatestToast());
        added.finish();

        // Without the microphone the app asks for it; without the overlay it says where to allow it.
        AddNewFollowUpVisit91Activity menu = toVisitMenu(details, "基线访视");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        tapVideoEntry(menu);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(false);
        tapVideoEntry(menu);
        assertEquals("缺少所需权限，请到设置中开启", dialogText(R.id.tv_tips));
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        // The video service refuses a doctor outside the project: no token, so no call either.
        ShadowSettings.setCanDrawOverlays(true);
        JsonArray projects = server.find("Users", "UserId", "U01").remove("Project").getAsJsonArray();
        server.find("Users", "UserId", "U01").add("Project", new JsonArray());
        ActivityController<VideoFollowUpActivity> lobbyController = openLobby(menu);
        VideoFollowUpActivity lobby = lobbyController.get();
        assertEquals("用户不属于该项目", ShadowToast.getTextOfLatestToast());
        AppDriver.click(lobby, R.id.tv_btn_start);
        awaitLoaded();
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(lobby).getNextStartedActivity());

        // Back in the project, the call starts; when the session has ended meanwhile, the invite
        // is refused, and hanging up, though refused, still leaves the call for the lobby.
        server.find("Users", "UserId", "U01").add("Project", projects);
        lobbyController.newIntent(openLobbyIntent(menu));
        awaitLoaded();
        StartVideoFollowActivity call = startCall(lobby).get();
        server.table("VideoTokens").remove(0);
        AppDriver.click(call, R.id.llInvitation);
        TestServer.await(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, call.getSupportFragmentManager().findFragmentByTag("shared_dialog"));
        ShadowToast.reset();
        AppDriver.click(call, R.id.iv_right_v);
        endCall(call, lobbyController);
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(server.table("VideoCalls").get(0).getAsJsonObject().has("EndTime"));
    }

    @Test
    public void leavingTheVisitWhileTheCallFloatsEndsTheCall() throws Exception {
        AddNewFollowUpVisit91Activity menu = toVisitMenu(toPatient(), "基线访视");
        ActivityController<VideoFollowUpActivity> lobby = toLobby(menu);
        StartVideoFollowActivity call = startCall(lobby.get()).get();
        TRTCCloud guest = guestJoins(text(inviteSheet(call).getDialog().findViewById(R.id.tv_link)), "赵一", new TRTCCloudListener() {
        });
        TestServer.await(() -> "赵一加入随访".equals(ShadowToast.getTextOfLatestToast()));
        pressBack(call);
        lobby.newIntent(shadowOf(call).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        // Out of the lobby and the visit menu: asked first, the call ends.
        lobby.get().onBackPressed();
        pressBack(menu);
        assertEquals("退出将直接结束视频随访，是否退出？", dialogText(R.id.tv_tips));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.await(call::isFinishing);
        assertTrue(server.table("VideoCalls").get(0).getAsJsonObject().has("EndTime"));
        assertTrue(menu.isFinishing());
        guest.exitRoom();
    }
}
