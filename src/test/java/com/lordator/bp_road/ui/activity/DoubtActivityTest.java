/*
 * Drives the app end to end against a stub server that every test in the class shares. A CRC logs
 * in, filters the patient tab down to the one patient with doubted pictures, taps a doubt in that
 * row and lands on DoubtActivity. The test submits with no picture, picks a file from the album
 * and waits for the upload to show in the server log. It then submits twice more, changing the
 * stored picture's ApproveStatus between the two submits. doubted() reads and edits server state
 * between steps, and submit() spaces the taps so they are not taken as a double tap.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.QuerySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.PatientDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.fragment.PatientXcFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** New pictures for a picture the CRA doubts, from the patient list's doubted pictures. */
@RunWith(RobolectricTestRunner.class)
public class DoubtActivityTest {
    /**
     * Set once before the class runs; the test reads and edits its tables in place.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.get();
    }

    /** The doubted picture I41 of the visit record D0401, as the server keeps it. */
    private static JsonObject doubted() {
        // Walks the VisitData row D0401, then its first module's Images array, and returns the
        // entry whose ImgId is I41; the test then calls addProperty on it to change what the next
        // submit meets.
        for (JsonElement e : server.find("VisitData", "DataId", "D0401").getAsJsonArray("Modules").get(0)
                .getAsJsonObject().getAsJsonArray("Images")) {
            if (e.getAsJsonObject().get("ImgId").getAsString().equals("I41")) {
                return e.getAsJsonObject();
            }
        }
        // Null when no image has that id, so a caller's addProperty would throw a
        // NullPointerException.
        return null;
    }

    /** Taps the header's submit, a second after the last tap (a faster one counts as a double tap). */
    private static void submit(DoubtActivity doubt) throws InterruptedException {
        // The real sleep moves wall-clock time and idleFor moves the main looper's clock, so a tap
        // check based on either clock sees more than a second since the last tap.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Cleared so the toast asserted next is the one this tap raises, not a leftover.
        ShadowToast.reset();
        AppDriver.click(doubt, R.id.iv_rigth);
    }

    @Test
    public void replacesADoubtedPictureWithOneTakenFromTheAlbum() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        PatientXcFragment tab = PatientDriver.patientTab(home);
        AppDriver.click(home, R.id.ll_filter);
        View filter = PatientDriver.topWindow();
        // The filter keeps only patients with doubted pictures; the list is then expected to hold
        // just 周四.
        PatientDriver.tapEntry(filter, R.id.rv_visit_stute, "有疑问图片");
        filter.findViewById(R.id.tv_confirm).performClick();
        RecyclerView patients = PatientDriver.list(tab, 1);
        TestServer.await(() -> PatientDriver.names(patients).equals(Arrays.asList("周四")));
        View row = PatientDriver.rows(patients).get(0);
        // The row is measured and laid out by hand at 1080 px wide so that its nested
        // recycle_doubt_web list has laid-out children for QuerySteps.tap to find.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        QuerySteps.tap(row.findViewById(R.id.recycle_doubt_web), "图片模糊");
        DoubtActivity doubt = AppDriver.follow(home, DoubtActivity.class);
        // The doubt screen shows the picture's name, the doubt reason and the instruction that
        // goes with it.
        assertTrue(QuerySteps.texts(doubt.getWindow().getDecorView()).containsAll(Arrays.asList("检查单", "图片模糊", "请重新拍摄清晰的检查单")));

        submit(doubt);
        // A submit before any new picture is chosen is refused with the pls_upload_pic toast.
        assertEquals(doubt.getString(R.string.pls_upload_pic), ShadowToast.getTextOfLatestToast());

        // A small file in the app's cache directory is the picture the album returns.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "checkup.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        RecyclerView grid = doubt.findViewById(R.id.mPhotoRecycler);
        // The first grid cell opens a chooser dialog; its album entry starts an activity for
        // result.
        grid.getChildAt(0).findViewById(R.id.ll_content33).performClick();
        QuerySteps.tapListEntry(ShadowDialog.getLatestDialog().getWindow().getDecorView(), doubt.getString(R.string.album_selection));
        ShadowActivity.IntentForResult album = shadowOf(doubt).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(picture.getAbsolutePath()));
        // RESULT_OK with the path in select_result is how the album hands its choice back to
        // DoubtActivity, which then uploads it.
        shadowOf(doubt).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // Log entries before this index belong to earlier steps, so only the slice from here on is
        // searched for UploadImg.
        int logStart = server.log().size();
        waitFor(() -> server.log().subList(logStart, server.log().size()).toString().contains("UploadImg"));
        // The sleep and idle let the upload's response be handled on the main thread before the
        // next submit.
        Thread.sleep(300);
        QuerySteps.idle();

        // Meanwhile the picture was replaced elsewhere: the server refuses, and the screen stays.
        doubted().addProperty("ApproveStatus", 0);
        // With ApproveStatus 0 stored, this submit is expected to end in the refusal toast below.
        submit(doubt);
        try {
            waitFor(() -> ("提交失败：该图片没有疑问").equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // Rethrown with the toast actually shown, so a failure tells what appeared instead.
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
        assertFalse(doubt.isFinishing());

        // Storing ApproveStatus 2 again lets the same submit succeed and finish the screen.
        doubted().addProperty("ApproveStatus", 2);
        submit(doubt);
        waitFor(doubt::isFinishing);
        List<String> urls = new ArrayList<>();
        for (JsonElement e : server.find("VisitData", "DataId", "D0401").getAsJsonArray("Modules").get(0)
                .getAsJsonObject().getAsJsonArray("Images")) {
            urls.add(e.getAsJsonObject().get("Img_Url").getAsString());
            // After success each stored image must have ApproveStatus 0.
            assertEquals(0, e.getAsJsonObject().get("ApproveStatus").getAsInt());
        }
        // Exactly one image with a Common/Img URL shows that the doubted picture was replaced, not
        // joined by a second one.
        assertEquals(1, urls.size());
        assertTrue(urls.get(0).contains("Common/Img?name="));
    }
}
