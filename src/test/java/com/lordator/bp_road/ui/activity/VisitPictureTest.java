/*
 * Covers the pictures of visit modules against the stub server. It adds pictures to a form from
 * the gallery and the camera, fails and retries an upload, and uses a picture module's add and
 * edit screens. It also covers quick photo from the visit menu, the mosaic editor for a committed
 * module, and saved pictures that are doubted or deleted. The gallery is answered by replying to
 * the screen's pending start-for-result with a select_result list of file paths. Upload and save
 * endpoints are swapped for failing handlers inside try/finally, so the normal handler is put back
 * even when an assertion throws. Outcomes are read from the server's VisitData records and its
 * Images and ImageLogs tables.
 */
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
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.fragment.FieldListItemFragment;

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
import stubserver.QueryApi;
import stubserver.StubServer;

/** Pictures of a module: in its form, in the picture screens, and by quick photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitPictureTest extends ServerTest {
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

    /**
     * Returns the live Images array of one module in a VisitData record, so tests can add to it to
     * seed saved pictures. If the record has no such module, a new empty array comes back, and
     * adding to it changes nothing on the server. Quick photo is looked up with an empty module
     * id.
     */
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
        // Takes the next start-for-result the screen issued, so it must be called right after the
        // tap that opened the gallery.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getPath());
        }
        // The picked paths go under select_result with RESULT_OK, which is what the screens under
        // test take as a finished pick.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    private void awaitUploads(int count) throws InterruptedException {
        // The count is the Images table's total size, not the number added by this call, so
        // callers pass running totals such as 1, 2, 3 as pictures are added.
        TestServer.await(() -> server.table("Images").size() == count);
        TestServer.settle();
    }

    @Test
    public void formTakesPicturesFromGalleryAndCameraRetriesAFailedUploadAndSavesThem() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        AddPatientActivity form = VisitDriver.openCell(menu, "基本信息", AddPatientActivity.class);
        VisitDriver.awaitForm(form);

        tiles(form).get(0).findViewById(R.id.ll_content33).performClick();
        VisitDriver.tapSheet("从相册选择");
        // A text file is picked along with a real picture. The bad file is reported by toast and
        // only the picture is uploaded, which is why one upload is awaited.
        File notAPicture = VisitDriver.file("notes.txt", "不是图片".getBytes("UTF-8"));
        pick(form, notAPicture, VisitDriver.picture("gallery.jpg", null));
        assertEquals("不是有效图片", ShadowToast.getTextOfLatestToast());
        awaitUploads(1);

        tiles(form).get(0).findViewById(R.id.ll_content33).performClick();
        VisitDriver.tapSheet("拍照");
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // Writes a picture at the path the camera intent passed as EXTRA_OUTPUT, so the form finds
        // a file there when the camera result arrives.
        VisitDriver.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), null);
        // Uploads fail from here until the finally block restores the FormApi handler.
        server.on("/Common/UploadImg", r -> StubServer.fail("存储已满"));
        try {
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
            PhotoViewActivity shown = VisitDriver.follow(form, PhotoViewActivity.class);
            TestServer.await(shown::isFinishing);
            VisitDriver.returnResult(shown, form);
            // The camera picture, whose upload failed, is expected at tile index 1, where its
            // caption shows the retry text.
            TestServer.await(() -> ((TextView) tiles(form).get(1).findViewById(R.id.tv_miaoshu)).getText().toString().equals("上传失败，点击重试"));
        } finally {
            server.on("/Common/UploadImg", new FormApi(server)::uploadImage);
        }
        // Tapping the failed picture uploads it again now that the normal handler is back. This
        // brings the total to two, and that tile's mShow view becomes gone.
        tiles(form).get(1).findViewById(R.id.iv_pushimage).performClick();
        awaitUploads(2);
        assertEquals(View.GONE, tiles(form).get(1).findViewById(R.id.mShow).getVisibility());

        tiles(form).get(2).findViewById(R.id.iv_pushimage).performClick();
        com.chen.parsecolumnlibrary.activity.PhotoViewActivity viewer =
                VisitDriver.follow(form, com.chen.parsecolumnlibrary.activity.PhotoViewActivity.class);
        // The pager reads position over total, so tile 2 opens the viewer at the second of two
        // pictures.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_pager)).getText().toString());

        AppDriver.click(form, R.id.btn_save);
        TestServer.await(form::isFinishing);
        // Saving writes both pictures into module M01 of record D01, each with a URL on the
        // server's image endpoint.
        assertEquals(2, images("D01", "M01").size());
        for (JsonElement image : images("D01", "M01")) {
            assertTrue(image.getAsJsonObject().get("Img_Url").getAsString().contains("Common/Img?name="));
        }
    }

    @Test
    public void pictureModuleTakesPicturesThenEditsThemAndHidesSavingOnALockedRecord() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        AddFollowUpVisitPictureActivity2 add = VisitDriver.openCell(menu, "检查单", AddFollowUpVisitPictureActivity2.class);
        assertEquals("上传检查单图片", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        AppDriver.click(add, R.id.tv_right);
        assertEquals("请添加图片后，再重新保存", ShadowToast.getTextOfLatestToast());
        // No sample is named 检查单.
        assertEquals(View.GONE, add.findViewById(R.id.ll_scfl).getVisibility());

        tiles(add).get(0).findViewById(R.id.ll_content33).performClick();
        pick(add, VisitDriver.picture("lab1.jpg", null), VisitDriver.picture("lab2.jpg", null));
        awaitUploads(2);
        AppDriver.click(add, R.id.tv_right);
        TestServer.await(add::isFinishing);
        // The add screen returns the id of the record it saved into; the menu is then given this
        // result and reloads.
        assertEquals("D01", shadowOf(add).getResultIntent().getStringExtra("dataid"));
        assertEquals(2, images("D01", "M03").size());
        VisitDriver.returnResult(add, menu);
        VisitDriver.awaitMenu(menu);

        EditFollowUpVisitPictureActivity edit = VisitDriver.openCell(menu, "检查单", EditFollowUpVisitPictureActivity.class);
        // Two saved pictures plus the add tile make three tiles. On this edit screen the add tile
        // is the last one, index 2, while on the form it is index 0.
        assertEquals(3, tiles(edit).size());
        tiles(edit).get(2).findViewById(R.id.ll_content33).performClick();
        pick(edit, VisitDriver.picture("lab3.jpg", null));
        awaitUploads(3);
        JsonObject record = server.find("VisitData", "DataId", "D01");
        // Removing the record makes the next save fail. The object is kept so it can be put back
        // and the same save retried.
        server.table("VisitData").remove(record);
        AppDriver.click(edit, R.id.tv_right);
        // The failure toast carries an ErrorMsg prefix, and no loading indicator may be left
        // showing afterwards.
        TestServer.await(() -> "ErrorMsg:访视数据不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!VisitDriver.loading(edit));
        server.table("VisitData").add(record);
        AppDriver.click(edit, R.id.tv_right);
        TestServer.await(edit::isFinishing);
        assertEquals(3, images("D01", "M03").size());

        // IsEdit 0 on the live record locks it, so the reopened edit screen hides its save action.
        record.addProperty("IsEdit", 0);
        VisitDriver.returnResult(edit, menu);
        VisitDriver.awaitMenu(menu);
        EditFollowUpVisitPictureActivity locked = VisitDriver.openCell(menu, "检查单", EditFollowUpVisitPictureActivity.class);
        assertEquals(View.GONE, locked.findViewById(R.id.tv_right).getVisibility());
    }

    /** A picture module named after a sample shows that sample, under the module's name. */
    @Test
    public void pictureModuleShowsTheSampleOfItsName() throws Exception {
        // Renames the entry at index 2 of the first menu group before login, so the app receives
        // the new name. That entry is the picture module, as the screen class opened below shows.
        server.find("Projects", "Id", "P01").getAsJsonObject("Menu").getAsJsonArray("MenuGroups").get(0).getAsJsonObject()
                .getAsJsonArray("MenuList").get(2).getAsJsonObject().addProperty("MenuName", "血常规");
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        AddFollowUpVisitPictureActivity2 add = VisitDriver.openCell(menu, "血常规", AddFollowUpVisitPictureActivity2.class);
        AppDriver.click(add, R.id.ll_scfl);
        CcPhotoViewActivity2 sample = VisitDriver.follow(add, CcPhotoViewActivity2.class);
        assertEquals(Arrays.asList("血常规"), sample.getIntent().getStringArrayListExtra("ImageName"));
        // The sample picture comes from the app's bundled assets, not from the server.
        assertEquals(Arrays.asList("file:///android_asset/2.jpg"), sample.getIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void quickPhotoSavesPicturesToTheVisit() throws Exception {
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        VisitDriver.tapHeadRight(menu);
        VisitDriver.tapPopupItem(R.string.quick_photo);
        UploadActivity quick = VisitDriver.follow(menu, UploadActivity.class);
        // The quick-photo title joins a fixed prefix with the visit's name, and saving with no
        // picture is refused by toast.
        assertEquals("快速拍照-基线访视", ((TextView) quick.findViewById(R.id.tv_title)).getText().toString());
        AppDriver.click(quick, R.id.tv_right);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        tiles(quick).get(0).findViewById(R.id.ll_content33).performClick();
        pick(quick, VisitDriver.picture("quick.jpg", null));
        awaitUploads(1);
        AppDriver.click(quick, R.id.tv_right);
        TestServer.await(quick::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Quick-photo pictures land in D01 under a module whose ModuleId is empty, which is why
        // images() is called with an empty string.
        assertEquals(1, images("D01", "").size());
    }

    @Test
    public void unsavedPictureOfACommittedModuleGoesThroughTheMosaicEditor() throws Exception {
        // ModuleStatus 1 on D01's first module, set before login, makes the same cell open the
        // field list instead of the editable form.
        server.find("VisitData", "DataId", "D01").getAsJsonArray("Modules").get(0).getAsJsonObject().addProperty("ModuleStatus", 1);
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        FieldListActivity fields = VisitDriver.openCell(menu, "基本信息", FieldListActivity.class);
        // The wait needs both a fragment and its inflated view, because the photo grid is looked
        // up inside that view.
        TestServer.await(() -> !QuerySteps.fragments(fields, FieldListItemFragment.class).isEmpty()
                && QuerySteps.fragments(fields, FieldListItemFragment.class).get(0).getView() != null);
        View page = QuerySteps.fragments(fields, FieldListItemFragment.class).get(0).getView();
        RecyclerView grid = page.findViewById(R.id.mPhotoRecycler);
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

        // Failing NewAddImg lets the file upload succeed while attaching it to the visit fails,
        // leaving an uploaded but unsaved picture. The finally block restores the QueryApi
        // handler.
        server.on("/VisitImg/NewAddImg", r -> StubServer.fail("保存失败"));
        try {
            PatientDriver.rows(grid).get(0).findViewById(R.id.ll_content33).performClick();
            VisitDriver.tapSheet("从相册选择");
            pick(fields, VisitDriver.picture("wound.jpg", null));
            awaitUploads(1);
            TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("保存失败"));
        } finally {
            server.on("/VisitImg/NewAddImg", new QueryApi(server)::addImages);
        }
        // The name of the first uploaded file, used to check that the editor opens on that same
        // picture.
        String uploaded = server.table("Images").get(0).getAsJsonObject().get("Name").getAsString();
        PatientDriver.rows(grid).get(1).findViewById(R.id.iv_pushimage).performClick();
        com.chen.parsecolumnlibrary.activity.PhotoViewActivity viewer =
                VisitDriver.follow(fields, com.chen.parsecolumnlibrary.activity.PhotoViewActivity.class);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.tv_mosaic).getVisibility());
        AppDriver.click(viewer, R.id.tv_mosaic);
        // The viewer answers with the picture's open path, which ends in the uploaded name.
        // Returning that result to the field list starts the mosaic editor.
        assertTrue(shadowOf(viewer).getResultIntent().getStringExtra("EXTRA_IMAGE_OPEN_PATH").endsWith(uploaded));
        VisitDriver.returnResult(viewer, fields);
        me.kareluo.imaging.IMGEditActivity editor = VisitDriver.follow(fields, me.kareluo.imaging.IMGEditActivity.class);
        TestServer.await(editor::isFinishing);
        VisitDriver.returnResult(editor, fields);
        // The edited picture is a second upload. Only it is saved to M01, as shown by the saved
        // URL ending in the second file's name.
        awaitUploads(2);
        String edited = server.table("Images").get(1).getAsJsonObject().get("Name").getAsString();
        TestServer.await(() -> images("D01", "M01").size() == 1);
        assertTrue(images("D01", "M01").get(0).getAsJsonObject().get("Img_Url").getAsString().endsWith(edited));
    }

    /**
     * Builds a saved-picture record for module M01 of patient PT01. ImgId is the URL's last six
     * characters, e.g. t1.jpg for doubt1.jpg and n2.jpg for plain2.jpg, so the URL must be at
     * least six characters long. Only ApproveStatus 2 gets a reason text.
     */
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
    public void formShowsSavedPicturesOpensADoubtedOneForItsPatientAndSavesWithoutADeletedOne() throws Exception {
        // The URLs are built on the bproad.server address and the same Img endpoint that uploaded
        // pictures use.
        String base = System.getProperty("bproad.server") + "Common/Img?name=";
        // Seeded straight into the live record before login: one picture with status 2 and a
        // reason, and one with status 0.
        images("D01", "M01").add(image(base + "doubt1.jpg", 2));
        images("D01", "M01").add(image(base + "plain2.jpg", 0));
        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        AddNewFollowUpVisit91Activity menu = VisitDriver.openVisit(home, "赵一", "基线访视");
        AddPatientActivity form = VisitDriver.openCell(menu, "基本信息", AddPatientActivity.class);
        VisitDriver.awaitForm(form);
        List<View> tiles = tiles(form);
        assertEquals(3, tiles.size());

        // The status-2 picture opens the doubt screen, titled with the patient's name and showing
        // the reason text.
        tiles.get(1).findViewById(R.id.iv_pushimage).performClick();
        DoubtActivity doubt = VisitDriver.follow(form, DoubtActivity.class);
        assertEquals("赵一", ((TextView) doubt.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("图片不清晰", ((TextView) doubt.findViewById(R.id.tv_introduction)).getText().toString());

        // Deleting the status-0 picture removes its tile at once and logs its URL to ImageLogs.
        // The save then keeps only the doubted picture, still with status 2.
        tiles.get(2).findViewById(R.id.iv_chacha).performClick();
        assertEquals(2, tiles(form).size());
        TestServer.await(() -> server.table("ImageLogs").size() == 1);
        assertEquals(base + "plain2.jpg", server.table("ImageLogs").get(0).getAsJsonObject().get("imgUrl").getAsString());
        AppDriver.click(form, R.id.btn_save);
        TestServer.await(form::isFinishing);
        assertEquals(1, images("D01", "M01").size());
        JsonObject kept = images("D01", "M01").get(0).getAsJsonObject();
        assertEquals(base + "doubt1.jpg", kept.get("Img_Url").getAsString());
        assertEquals(2, kept.get("ApproveStatus").getAsInt());
    }
}
