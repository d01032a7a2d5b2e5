/*
 * Takes a PI user through signing a visit. The header popup's sign item opens an SMS check dialog,
 * and a correct code fetches a signing key. A stroke drawn on the popup signature pad is then
 * confirmed, saved to the stub server's Signatures table, and linked to visit record D02. The
 * second test stores an older local key while the server holds a different key, to check that
 * signing asks for a new key. It then points the visit at a signature that does not exist. Most
 * outcomes are read from the latest toast.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.common.BGSharedPreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** The PI signs a submitted visit (SMS check, signing key, signature pad) and views it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitSignTest extends ServerTest {
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    @Before
    public void server() throws Exception {
        server = TestServer.get();
    }

    /**
     * Compares only with the latest toast, so an older toast with the same text also passes if no
     * newer one has appeared.
     */
    private static void awaitToast(String text) throws InterruptedException {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Draws a stroke on the signature pad of the popup and confirms it. */
    private static void signAndConfirm() {
        // The pad is the latest popup window the application showed, so this must run right after
        // the sign flow opens it.
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View signature = pad.getContentView().findViewById(R.id.sp_sign);
        // All events share the current uptime as down time. The stroke starts at (20,20) and takes
        // ten 20 ms steps of 15 px right and 5 px down, then lifts at (170,70) at 220 ms.
        long t = SystemClock.uptimeMillis();
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            signature.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 5, 0));
        }
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 170, 70, 0));
        // Confirming the pad brings up an alert dialog, whose positive button commits the
        // signature.
        pad.getContentView().findViewById(R.id.tv_confirm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VisitDriver.idle();
    }

    @Test
    public void piChecksHisPhoneSignsFromASubMenuAndViewsTheSignature() throws Exception {
        HomeActivity home = AppDriver.loginToHome("pi01", "pi123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "钱二", "基线访视");
        AddNewFollowUpVisit91Activity tests = VisitDriver.openCell(menu, "化验检查", AddNewFollowUpVisit91Activity.class);
        VisitDriver.awaitMenu(tests);
        VisitDriver.tapHeadRight(tests);
        // A PI sees both the sign and quick-photo items in the popup.
        assertEquals("签名,快速拍照", VisitDriver.popupItems());
        VisitDriver.tapPopupItem(R.string.sign);

        Dialog verify = ShadowDialog.getLatestDialog();
        // The dialog shows the phone number of the pi01 account, the same number the code is later
        // looked up by.
        assertEquals("13800000002", ((TextView) verify.findViewById(R.id.tv_phone_number)).getText().toString());
        verify.findViewById(R.id.tv_obtain).performClick();
        assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());
        verify.findViewById(R.id.tv_obtain_code).performClick();
        // The countdown text ending in the seconds suffix shows the code request went through.
        TestServer.await(() -> ((TextView) verify.findViewById(R.id.tv_obtain_code)).getText().toString().endsWith("秒"));
        ((TextView) verify.findViewById(R.id.tv_verify_code)).setText("000000".equals(AccountSteps.smsCode(server, "13800000002")) ? "111111" : "000000");
        // The line above enters a code that cannot match the one sent: 111111 if the real code is
        // 000000, otherwise 000000.
        verify.findViewById(R.id.tv_obtain).performClick();
        awaitToast("验证码错误");
        ((TextView) verify.findViewById(R.id.tv_verify_code)).setText(AccountSteps.smsCode(server, "13800000002"));
        // The real code fetches the signing key and closes the dialog.
        verify.findViewById(R.id.tv_obtain).performClick();
        awaitToast("获取签名密钥成功");
        assertFalse(verify.isShowing());

        signAndConfirm();
        // A successful save finishes the sub-menu with RESULT_OK and a success toast.
        TestServer.await(tests::isFinishing);
        assertEquals("签名保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(tests).getResultCode());
        JsonObject signature = server.table("Signatures").get(0).getAsJsonObject();
        assertEquals("李主任", signature.get("RealName").getAsString());
        assertTrue(signature.get("SignImg").getAsString().contains("Common/Img?name="));
        // The signature's Id must end up as Signature_Id on record D02, and the test waits for
        // that rather than checking it once.
        TestServer.await(() -> signature.get("Id").getAsString().equals(
                server.find("VisitData", "DataId", "D02").get("Signature_Id").getAsString()));
        VisitDriver.returnResult(tests, menu);
        VisitDriver.awaitMenu(menu);

        VisitDriver.tapHeadRight(menu);
        VisitDriver.tapPopupItem(R.string.view_sign);
        // The details dialog is filled in later, so the wait is for the newest dialog to contain
        // the real-name view.
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_real_name) != null);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("李主任", ((TextView) details.findViewById(R.id.tv_real_name)).getText().toString());
        assertEquals("用户名：pi01", ((TextView) details.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.im_sign).getVisibility());
    }

    @Test
    public void aKeyReplacedOnTheServerIsRenewedAndAMissingSignatureIsReported() throws Exception {
        HomeActivity home = AppDriver.loginToHome("pi01", "pi123");
        // A local key dated today is stored, while the server's SignKeys row for user U02 holds a
        // different key.
        BGSharedPreference.put(home, "SIGNATURE_KEY", "an-earlier-key");
        BGSharedPreference.put(home, "SIGNATURE_DATE", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        JsonObject key = new JsonObject();
        key.addProperty("UserId", "U02");
        key.addProperty("Key", "the-key-of-another-device");
        server.table("SignKeys").add(key);
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "钱二", "基线访视");
        VisitDriver.tapHeadRight(menu);
        VisitDriver.tapPopupItem(R.string.sign);
        // Signing with the outdated local key is refused. The app clears the stored key and shows
        // the verification dialog again, with no loading indicator left.
        signAndConfirm();
        awaitToast("本地签名已过期,请重新获取");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_verify_code) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(VisitDriver.loading(menu));
        assertEquals("", BGSharedPreference.get(home, "SIGNATURE_KEY", ""));

        // Pointing D02 at a signature id that is absent from Signatures makes viewing fail with a
        // toast. The dialog and the old menu are closed first, so a fresh menu is opened.
        server.find("VisitData", "DataId", "D02").addProperty("Signature_Id", "S-gone");
        ShadowDialog.getLatestDialog().dismiss();
        menu.finish();
        AddNewFollowUpVisit91Activity again = VisitDriver.openVisit(home, "钱二", "基线访视");
        VisitDriver.tapHeadRight(again);
        VisitDriver.tapPopupItem(R.string.view_sign);
        awaitToast("签名不存在");
    }
}
