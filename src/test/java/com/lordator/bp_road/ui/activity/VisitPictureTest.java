package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.PatientDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.FormApi;
import stubserver.StubServer;

/** J32: pictures of a module: in its form, in the picture screens, and by quick photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitPictureTest {
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    @Before
    public void server() throws Exception {
        server = TestServer.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private JsonArray images(String dataId, String moduleId) {
        for (JsonElement e : server.find("VisitData", "DataId", dataId).getAsJsonArray("Modules")) {
            if (e.getAsJsonObject().get("ModuleId").getAsString().equals(moduleId)) {
                return e.getAsJsonObject().getAsJsonArray("Images");
            }
        }
        return new JsonArray();
    }

    /** The tiles of a picture grid, the add tile included. */
    private static List<View> tiles(Activity screen) {
        return PatientDriver.rows(screen.findViewById(R.id.mPhotoRecycler));
    }

    /** Picks pictures from the gallery that the screen opened. */
    private static void pick(Activity screen, File... pictures) {
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getPath());
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    private void awaitUploads(int count) throws InterruptedException {
        TestServer.await(() -> server.table("Images").size() == count);
        VisitDriver.idle();
    }

    @Test
    public void formTakesPicturesFromGalleryAndCameraRetriesAFailedUploadAndSavesThem() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        AddPatientActivity form = VisitDriver.openCell(menu, "基本信息", AddPatientActivity.class);
        VisitDriver.awaitForm(form);

        tiles(form).get(0).findViewById(R.id.ll_content33).performClick();
        VisitDriver.tapSheet("从相册选择");
        File notAPicture = VisitDriver.file("notes.txt", "不是图片".getBytes("UTF-8"));
        pick(form, notAPicture, VisitDriver.picture("gallery.jpg", null));
        assertEquals("不是有效图片", ShadowToast.getTextOfLatestToast());
        awaitUploads(1);

        tiles(form).get(0).findViewById(R.id.ll_content33).performClick();
        VisitDriver.tapSheet("拍照");
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        VisitDriver.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), null);
        server.on("/Common/UploadImg", r -> StubServer.fail("存储已满"));
        try {
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
            PhotoViewActivity shown = AppDriver.follow(form, PhotoViewActivity.class);
            TestServer.await(shown::isFinishing);
            VisitDriver.returnResult(shown, form);
            TestServer.await(() -> ((TextView) tiles(form).get(1).findViewById(R.id.tv_miaoshu)).getText().toString().equals("上传失败，点击重试"));
        } finally {
            server.on("/Common/UploadImg", new FormApi(server)::uploadImage);
        }
        tiles(form).get(1).findViewById(R.id.iv_pushimage).performClick();
        awaitUploads(2);
        assertEquals(View.GONE, tiles(form).get(1).findViewById(R.id.mShow).getVisibility());

        tiles(form).get(2).findViewById(R.id.iv_pushimage).performClick();
        com.chen.parsecolumnlibrary.activity.PhotoViewActivity viewer =
                AppDriver.follow(form, com.chen.parsecolumnlibrary.activity.PhotoViewActivity.class);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_pager)).getText().toString());

        AppDriver.click(form, R.id.btn_save);
        TestServer.await(form::isFinishing);
        assertEquals(2, images("D01", "M01").size());
        for (JsonElement image : images("D01", "M01")) {
            assertTrue(image.getAsJsonObject().get("Img_Url").getAsString().contains("Common/Img?name="));
        }
    }

    private static JsonObject image(String url, int approveStatus) {
        JsonObject image = new JsonObject();
        image.addProperty("ImgId", url.substring(url.length() - 6));
        image.addProperty("Img_Url", url);
        image.addProperty("ApproveStatus", approveStatus);
        image.addProperty("ApproveTypeStr", approveStatus == 2 ? "图片不清晰" : "");
        image.addProperty("ModuleId", "M01");
        image.addProperty("Remark", "");
        image.addProperty("ModuleName", "基本信息");
        image.addProperty("Patient_Id", "PT01");
        return image;
    }

    @Test
    public void formShowsSavedPicturesOpensADoubtedOneForItsPatientAndDeletesOne() throws Exception {
        String base = System.getProperty("bproad.server") + "Common/Img?name=";
        images("D01", "M01").add(image(base + "doubt1.jpg", 2));
        images("D01", "M01").add(image(base + "plain2.jpg", 0));
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        AddPatientActivity form = VisitDriver.openCell(menu, "基本信息", AddPatientActivity.class);
        VisitDriver.awaitForm(form);
        List<View> tiles = tiles(form);
        assertEquals(3, tiles.size());

        tiles.get(1).findViewById(R.id.iv_pushimage).performClick();
        DoubtActivity doubt = AppDriver.follow(form, DoubtActivity.class);
        assertEquals("赵一", ((TextView) doubt.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("图片不清晰", ((TextView) doubt.findViewById(R.id.tv_introduction)).getText().toString());

        tiles.get(2).findViewById(R.id.iv_chacha).performClick();
        assertEquals(2, tiles(form).size());
        TestServer.await(() -> images("D01", "M01").size() == 1);
        assertEquals(base + "doubt1.jpg", images("D01", "M01").get(0).getAsJsonObject().get("Img_Url").getAsString());
    }
}
