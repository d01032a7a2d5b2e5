package com.lordator.bp_road.kotlin.videofollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.kotlin.weight.TRTCVideoLayoutManager;
import com.lordator.bp_road.ui.activity.AddNewFollowUpVisit91Activity;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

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
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoFollowUpTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
        // The floating window is a bound service: the system creates and binds it.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** Each test starts from the data file's data. */
    @Before
    public void resetData() throws Exception {
        server = TestServer.get();
    }

    /** From the app's start to the visit menu of 赵一's baseline visit, which has a record. */
    private static AddNewFollowUpVisit91Activity toVisitMenu() throws Exception {
        AppDriver.loginToHome("crc01", "crc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewFollowUpVisit91Activity.class)
                .putExtra("PATIENTID", "PT01").putExtra("DATAID", "D01").putExtra("VISITNAME", "基线访视")
                .putExtra("VisitId", "V01").putExtra("PATIENTIDNAME", "赵一");
        return Robolectric.buildActivity(AddNewFollowUpVisit91Activity.class, intent).setup().get();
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
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The lobby, from the visit menu's video entry, with the camera, microphone and overlay allowed. */
    private static ActivityController<VideoFollowUpActivity> toLobby() throws Exception {
        AddNewFollowUpVisit91Activity menu = toVisitMenu();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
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
        try (InputStream in = new URL(link + "&name=" + java.net.URLEncoder.encode(name, "UTF-8")).openStream()) {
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

    @Test
    public void callWithAGuestMutesSwitchesCameraInvitesFloatsAndEnds() throws Exception {
        ActivityController<VideoFollowUpActivity> lobbyController = toLobby();
        VideoFollowUpActivity lobby = lobbyController.get();
        assertEquals("基线访视", text(lobby, R.id.tv_value));
        assertEquals("与 赵一  视频随访", text(lobby, R.id.tv_follow_object));

        ActivityController<StartVideoFollowActivity> callController = startCall(lobby);
        StartVideoFollowActivity call = callController.get();
        JsonObject held = server.table("VideoCalls").get(0).getAsJsonObject();
        assertEquals("ID:  " + held.get("CallNum").getAsString(), text(call, R.id.tv_title_v));

        // The invite sheet: its link is copied with the doctor's words, and the sheet closes.
        DialogFragment sheet = inviteSheet(call);
        String link = text(sheet.getDialog().findViewById(R.id.tv_link), R.id.tv_link);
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
        assertEquals("U01 (back camera)", ((TextView) tiles.findCloudViewView("U01").getVideoView()).getText().toString());

        // The participants: the doctor, marked as self, and the guest.
        AppDriver.click(call, R.id.llParticipate);
        DialogFragment people = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag("dialog");
        android.support.v7.widget.RecyclerView list = people.getDialog().findViewById(R.id.recyclerView);
        assertEquals("参与随访人(2)", text(people.getDialog().findViewById(R.id.tv_person_num), R.id.tv_person_num));
        assertEquals(2, list.getAdapter().getItemCount());
        people.dismiss();

        // Back with a guest in the call: the call floats over the lobby and goes on.
        call.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(call).isTaskMovedToBack());
        assertTrue(StartVideoFollowActivity.Companion.isShowFloatWindow());
        String guestId = held.getAsJsonArray("Users").get(1).getAsJsonObject().get("userId").getAsString();
        assertEquals("赵一家属", com.lordator.bp_road.kotlin.service.FloatVideoWindowService.Companion.getTextName());
        assertEquals(guestId, ((TextView) call.getBinder().getService().getVideoView().getVideoView()).getText().toString());
        callController.pause().stop();
        lobbyController.newIntent(shadowOf(call).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(held.has("EndTime"));

        // Leaves; the count drops. Then the start button goes back to the call.
        guest.exitRoom();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("参与(1)", text(call, R.id.tvParticipate));
        AppDriver.click(lobby, R.id.tv_btn_start);
        callController.restart().resume();
        assertFalse(StartVideoFollowActivity.Companion.isShowFloatWindow());

        // Hang up, confirmed: the call ends on the server and the lobby comes back.
        AppDriver.click(call, R.id.iv_right_v);
        assertEquals("确定结束视频随访吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title), R.id.tv_dialog_title));
        endCall(call, lobbyController);
        assertTrue(held.has("EndTime"));
    }

    @Test
    public void historyListsTheCallsJustHeldAndTheDetailShowsTheLogAndPlaysTheRecording() throws Exception {
        ActivityController<VideoFollowUpActivity> lobbyController = toLobby();
        VideoFollowUpActivity lobby = lobbyController.get();
        // No call yet: the history says so.
        Activity history = openHistory(lobby);
        TestServer.await(() -> history.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // A call left at once (back, confirmed), then one that four guests join by the link.
        StartVideoFollowActivity call = startCall(lobby).get();
        call.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("确定添加视频随访吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title), R.id.tv_dialog_title));
        endCall(call, lobbyController);
        call = startCall(lobby).get();
        String link = text(inviteSheet(call).getDialog().findViewById(R.id.tv_link), R.id.tv_link);
        for (String name : new String[]{"赵一", "赵一家属", "李医生", "张护士"}) {
            guestJoins(link, name, new TRTCCloudListener() {
            }).exitRoom();
        }
        AppDriver.click(call, R.id.iv_right_v);
        endCall(call, lobbyController);

        Activity list = openHistory(lobby);
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.rv_data);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        String today = java.time.LocalDate.now().toString();
        String week = java.time.LocalDate.now().getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.CHINA);
        assertEquals("赵一的视频随访", text(rows.getChildAt(0), R.id.tv_follow_up_user_name));
        assertEquals(today + " (" + week + ")", text(rows.getChildAt(0), R.id.tv_follow_up_date));

        // The latest call, on a phone's screen: its five people, its log in order, its recording played.
        RuntimeEnvironment.setQualifiers("h640dp");
        rows.getChildAt(0).performClick();
        VideoFollowUpRecordDetailActivity detail = AppDriver.follow(list, VideoFollowUpRecordDetailActivity.class);
        assertEquals("赵一的视频随访", text(detail, R.id.tv_name));
        assertEquals("5 人", text(detail, R.id.tv_count));
        android.support.v7.widget.RecyclerView log = detail.findViewById(R.id.rv_data);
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

    private static Activity openHistory(VideoFollowUpActivity lobby) throws Exception {
        AppDriver.click(lobby, R.id.iv_right);
        android.support.v7.widget.RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rec_visit);
        assertEquals("随访记录", text(menu.getChildAt(0), R.id.tv_pop_item));
        menu.getChildAt(0).performClick();
        return AppDriver.follow(lobby, com.lordator.red.trail.ui.follow.activity.VideoFollowUpRecordActivity.class);
    }

    /** The player stand-in's text: its video and state. */
    private static TextView playerText(android.view.ViewGroup player) {
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i).getClass() == TextView.class) {
                return (TextView) player.getChildAt(i);
            }
        }
        throw new AssertionError("no player text");
    }
}
