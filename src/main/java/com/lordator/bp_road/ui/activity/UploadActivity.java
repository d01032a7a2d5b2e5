/*
 * Keeps a list of picture entries that ends with one fixed add entry, shown in a three-column
 * grid. Picked images are inserted before that entry and uploaded at once, and each upload updates
 * its entry's status and progress; a failed entry can be retried through onPushZhon. Saving joins
 * the addresses of finished uploads and sends them to the visit, and is refused while any upload
 * is still running.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.mvp.mode.Impl.SaveImageModeImpl;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.tools.ALiOssPushListener;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 快速拍照：为访视选图、逐张上传，保存时把上传成功的图片地址存到访视（POST_SAVE_PICTURE，不指定模块）。
 * 末尾固定一个“添加”项 UpdatePic(1)。
 */
public class UploadActivity extends BaseActivity implements AddNewFollowUpVisitListAdapter.OnOperateFollowUpVisitMonitor,
        AddNewFollowUpVisitListAdapter.OnChongShi, SaveImageModeImpl.SaveImageLinsener {
    private static final int REQUEST_IMAGE = 2;
    /**
     * Shared with the adapter, so changes show after notifyDataSetChanged; its last element is the
     * add entry.
     */
    private final ArrayList<UpdatePic> mData = new ArrayList<>();
    private AddNewFollowUpVisitListAdapter adapter;
    private String patientId;
    private String dataId;
    private String visitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        patientId = getIntent().getStringExtra("Patient_AddFollowUpVisitPictureActivity2");
        dataId = getIntent().getStringExtra("DataId_AddFollowUpVisitPictureActivity2");
        visitId = getIntent().getStringExtra("VISITID_AddFollowUpVisitPictureActivity2");
        String visitName = getIntent().getStringExtra("VISITNAME_AddFollowUpVisitPictureActivity2");
        HeadView headView = (HeadView) findViewById(R.id.mHeadView);
        headView.setTitle(getString(R.string.quick_photo) + (TextUtils.isEmpty(visitName) ? "" : "-" + visitName));
        headView.setmTvRightVisibility(android.view.View.VISIBLE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {
                save();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mPhotoRecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddNewFollowUpVisitListAdapter(this);
        // The add entry goes in first so new pictures can always be inserted just before it.
        mData.add(new UpdatePic(1));
        adapter.setData(mData);
        adapter.setOnOperateFollowUpVisitMonitor(this);
        adapter.setOnChongShi(this);
        recyclerView.setAdapter(adapter);
    }

    private void save() {
        StringBuilder urls = new StringBuilder();
        // Status 0 means uploading, 1 uploaded and 2 failed, as set in onPushZhon; entries whose
        // type is not 0 are skipped.
        for (UpdatePic pic : mData) {
            if (pic.getType() != 0) continue;
            if (pic.getStatus() == 0) {
                Toast.makeText(this, R.string.is_uploading_pic, Toast.LENGTH_SHORT).show();
                return;
            }
            // Joins uploaded values with commas and leaves out failed ones: statuses 1, 2, 1 with
            // values a, b, c give a,c.
            if (pic.getStatus() == 1) urls.append(urls.length() == 0 ? "" : ",").append(pic.getValue());
        }
        // Nothing is sent when no upload succeeded.
        if (urls.length() == 0) {
            Toast.makeText(this, R.string.pls_upload_pic, Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtil.showRoundProcessDialog(this);
        // The module argument is empty; the project is the one at the app's current project index.
        new SaveImageModeImpl().saveImage(visitId, urls.toString(), "",
                App.getDoctor().getProject().get(App.project_index).getId(), dataId,
                App.getDoctor().getUserId(), patientId, this);
    }

    @Override
    public void onSaveImageSucees(String msg) {
        DialogUtil.closeDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the caller that the visit's pictures were saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveImageFail(String msg) {
        DialogUtil.closeDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdd(int id, int position) {
        MultiImageSelector selector = MultiImageSelector.create(this);
        // Caps the total at 16 pictures; the add entry is not counted, so with 3 pictures (list
        // size 4) at most 13 more can be chosen.
        selector.count(16 - (mData.size() - 1));
        selector.multi();
        selector.start(this, REQUEST_IMAGE);
    }

    @Override
    public void onDelete(int id, int position) {
        // A removed entry is left out of the next save even if its upload finishes later, since
        // save reads only this list.
        mData.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths == null) return;
            for (String path : paths) {
                UpdatePic pic = new UpdatePic(path);
                // Inserted at size minus one so the add entry stays last; each picture starts
                // uploading right away.
                mData.add(mData.size() - 1, pic);
                onPushZhon(pic);
            }
        }
    }

    /**
     * 上传一张图片（也用于失败后重试）
     */
    @Override
    public void onPushZhon(final UpdatePic updatePic) {
        // Reset before every attempt, so save also waits for a retried picture.
        updatePic.setStatus(0);
        updatePic.setProgress(0);
        adapter.notifyDataSetChanged();
        FilePushCommon.uploadFile(this, updatePic.getUrl(), new ALiOssPushListener() {
            @Override
            public void pushSuccess(String value) {
                // The local path is replaced by the uploaded address, which save then reads from
                // the value.
                updatePic.setUrl(value);
                updatePic.setValue(value);
                updatePic.setStatus(1);
                updatePic.setProgress(100);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void pushFail(String message) {
                updatePic.setStatus(2);
                updatePic.setProgress(100);
                // Each failure steps fromPushType from 1 to 2, from 2 to 0 and from any other
                // value to 1; the next attempt passes the new value to uploadFile.
                updatePic.fromPushType = updatePic.fromPushType == 1 ? 2 : updatePic.fromPushType == 2 ? 0 : 1;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void pushProgress(int progress) {
                updatePic.setProgress(progress);
                adapter.notifyDataSetChanged();
            }
        }, false, updatePic.fromPushType);
    }
}
