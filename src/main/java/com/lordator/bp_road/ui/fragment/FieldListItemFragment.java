/*
 * Shows one module's collected field data for a patient visit as a list, with a grid of attached
 * photos above it. initData loads the module's fields and image URLs through FieldListMode, fills
 * the field list and replaces mData with the server images. Photos picked from the camera or
 * gallery go to the head of mData, are uploaded one by one through FilePushCommon, and once no
 * upload is still running, autoSave posts the uploaded URLs to the picture-save API. Tapping a
 * field opens an edit or question screen, and the result reloads the data. The host activity must
 * be a FieldListActivity, whose expand flag decides how many photos the grid shows.
 */
package com.lordator.bp_road.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.lordator.bp_road.adapter.FieldListRecyclerAdapter;
import com.lordator.bp_road.adapter.FieldStatusAdapter;
import com.lordator.bp_road.base.ViewPagerFragment;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.common.SelectHeadTools;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.FieldListEntity;
import com.lordator.bp_road.entity.MenuItem;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.entity.ResponseBean;
import com.lordator.bp_road.mvp.mode.Impl.FieldListMode;
import com.lordator.bp_road.mvp.mode.LoginModeImpl;
import com.lordator.bp_road.ui.activity.CcPhotoViewActivity2;
import com.lordator.bp_road.ui.activity.DoubtActivity;
import com.lordator.bp_road.ui.activity.FieldCraQuesListActivity;
import com.lordator.bp_road.ui.activity.FieldHandleActivity;
import com.lordator.bp_road.ui.activity.FieldListActivity;
import com.lordator.bp_road.ui.activity.PhotoHistoryActivity;
import com.lordator.bp_road.ui.activity.TabHistoryActivity;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.chen.parsecolumnlibrary.widget.SpacesItemDecoration;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.activity.PhotoViewActivity;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.entity.ImgsBean;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.tools.ALiOssPushListener;
import com.chen.parsecolumnlibrary.tools.CheckPermissionsUtil;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.chen.parsecolumnlibrary.widget.ChPhotoView;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.kareluo.imaging.IMGEditActivity;
import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 原始采集数据
 */


public class FieldListItemFragment extends ViewPagerFragment implements FieldListRecyclerAdapter.OnOperateFollowUpVisitMonitor, AddNewFollowUpVisitListAdapter.IDoubt, ChPhotoView.IScfl, AddNewFollowUpVisitListAdapter.OnOperateFollowUpVisitMonitor,AddNewFollowUpVisitListAdapter.IOcrItem ,AddNewFollowUpVisitListAdapter.OnChongShi{

    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.chPhotoWidget)
    ChPhotoView chPhotoWidget;
    /**
     * Drives the field list in rvContent. Its click callbacks in initEvent index
     * fieldListEntityBoss.getColumnData() with the adapter position minus one.
     */
    FieldListRecyclerAdapter fieldListRecyclerAdapter;
    private EmptyDataView mEmptyDataView;
    private AddNewFollowUpVisitListAdapter addFollowUpVisitRecyleryAdapter = null;
    /**
     * Backing list for the photo grid, newest first. Type 0 marks a local photo and type 2 one
     * stored on the server; upload status 0 means uploading, 1 uploaded and 2 failed.
     * setRecOpenType copies a trimmed view of this list into the grid adapter, so grid positions
     * do not match indices here.
     */
    private ArrayList<UpdatePic> mData = new ArrayList<>();
    private String title = "title";
    private String roleName;
    /**
     * True only until the first non-empty field load, so the list adapter is told about the first
     * fill just once.
     */
    private boolean isFrist = true;
    private QuestinoMode questionMode;
    /**
     * Comes from the QUESTION_ITEM_CLICK argument; when false, taps on plain field rows do
     * nothing, while table-row taps are still handled.
     */
    private boolean clickFlag;
    /**
     * Set on every visibility change from onFragmentVisibleChange and read through getIsShow.
     */
    private boolean isShow;

    public boolean getIsShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Reads the factory arguments and the current user's role. questionMode must be present in the
     * arguments, because initData and every click handler read it without a null check.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // A cast, so this fragment can only be hosted by FieldListActivity; the expand flag,
        // module check type and right control all live there.
        activity = (FieldListActivity) getActivity();
        if (getArguments() != null) {
            questionMode = (QuestinoMode) getArguments().getSerializable(QUESTION_MODE);
            title = questionMode.getMoudleName();
            columnStatus = getArguments().getString(COLUMNSTATUS);
            clickFlag = getArguments().getBoolean(QUESTION_ITEM_CLICK);
            activeName = getArguments().getString(ACTIVITYNAME);
        }
        // Only the first role of the selected project is used; it decides the CRA/PM branches in
        // the click handlers and in setRecOpenType.
        Doctor doctor = App.getDoctor();
        Doctor.ProjectBean projectBean = doctor.getProject().get(App.project_index);
        List<Doctor.ProjectBean.RoleListBean> roleListBeans = projectBean.getRoleList();
        roleName = roleListBeans.get(0).getRoleName();
    }

    /**
     * 列表数据状态
     */
    private static final String COLUMNSTATUS = "COLUMNSTATUS";
    /**
     * Passed through to FieldListMode.getFieldList as the data status filter.
     */
    private String columnStatus;
    /**
     * 问题数据
     */
    private static final String QUESTION_MODE = "QUESTION_MODE";
    public static final String QUESTION_ITEM_CLICK = "QUESTION_ITEM_CLICK";   //点击是否有效
    public static final String ACTIVITYNAME = "ACTIVITYNAME";
    public static final int REQUEST_FIELD_EDIT = 1008;
    /**
     * Last loaded module data. It stays null until the first successful load, so the click
     * handlers assume initData has finished once.
     */
    private FieldListEntity fieldListEntityBoss;
    /**
     * Created once per fragment and reused for every reload.
     */
    private final FieldListMode fieldListMode = new FieldListMode();

    /**
     * Packs all four values into the argument bundle so onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static FieldListItemFragment newInstance(String columnStatus, QuestinoMode questionMode, boolean clickFlag, String activeName) {
        Bundle bundle = new Bundle();
        FieldListItemFragment fieldListItemFragment = new FieldListItemFragment();
        bundle.putSerializable(QUESTION_MODE, questionMode);
        bundle.putString(COLUMNSTATUS, columnStatus);
        bundle.putBoolean(QUESTION_ITEM_CLICK, clickFlag);
        bundle.putString(ACTIVITYNAME, activeName);
        fieldListItemFragment.setArguments(bundle);
        return fieldListItemFragment;
    }

    /**
     * The inflated view is kept in mContentView, so binding, view setup, listeners and the first
     * data load run only on the first call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.field_item_layout, null);
            ButterKnife.bind(this, mContentView);
            initView();
            initEvent();
            initData();
        } else {
            // A reused view may still be attached to its old parent from an earlier pass; a view
            // can have only one parent, so it is detached before being returned again.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }

        return mContentView;
    }

    /**
     * Builds both adapters and wires this fragment in as the listener for clicks, deletes, adds,
     * doubts, OCR items and re-uploads.
     */
    private void initView() {
        fieldListRecyclerAdapter = new FieldListRecyclerAdapter();
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.setNestedScrollingEnabled(false);
        fieldListRecyclerAdapter.setOnOperateFollowUpVisitMonitor(this);
        fieldListRecyclerAdapter.setActiveName(activeName);
        rvContent.setAdapter(fieldListRecyclerAdapter);
        mEmptyDataView = (EmptyDataView) findViewById(R.id.mEmptyDataView);
        chPhotoWidget.setMouldName(title);
        chPhotoWidget.setiScfl(this);
        chPhotoWidget.setTiShi(null);
        chPhotoWidget.setShowTiShi3(false);
        chPhotoWidget.setHistoryVis(false);

        // The photo grid adapter is created before initImageName and setRecOpenType, because
        // setRecOpenType skips filling it when it is still null.
        addFollowUpVisitRecyleryAdapter = new AddNewFollowUpVisitListAdapter(getActivity());
        addFollowUpVisitRecyleryAdapter.setiDoubt(this);
        addFollowUpVisitRecyleryAdapter.setOnOperateFollowUpVisitMonitor(this);
        addFollowUpVisitRecyleryAdapter.setOnChongShi(this);    //重新上传图片

        addFollowUpVisitRecyleryAdapter.setiOcrItem(this);
        initImageName();
        setRecOpenType();
        // At this point mData is still empty, so the grid starts with just the optional leading
        // entry.
        chPhotoWidget.setAdapter(addFollowUpVisitRecyleryAdapter, mData.size());
    }

    /**
     * Rebuilds the grid's list from mData and updates the arrow. Non-CRA roles get a leading
     * UpdatePic(1) entry, then at most 50 photos follow, and when the activity's expand flag is
     * off only the first 8 entries are shown. Example: a non-CRA user with 12 photos gives 13
     * entries and, when collapsed, the grid shows the leading entry plus 7 photos.
     */
    public void setRecOpenType() {
        int listsPhotos = getListsPhotos();
        if (mData != null && addFollowUpVisitRecyleryAdapter != null) {
            Log.d("openTag", "isOpenRecImage:" + activity.getRecImageType());
            ArrayList<UpdatePic> list = new ArrayList<>();
            // CRA roles never get the leading entry, so for them all 8 collapsed slots are photos.
            if (!Util.isCRA(roleName)){
                list.add(new UpdatePic(1));
            }
            // The count excludes type 1 entries, while the copy takes items from mData in order;
            // at 50 or more only indices 0 to 49 are copied.
            if (listsPhotos < 50) {
                list.addAll(mData);
            } else {
                for (int i = 0; i < mData.size(); i++) {
                    if (i < 50) {
                        list.add(mData.get(i));
                    }
                }
            }
            if (activity.getRecImageType()) {    //展开
                addFollowUpVisitRecyleryAdapter.setData(list);
            } else {
                // 8张
                if (list.size() > 8) {
                    // Keeps indices 0 to 7. The trimmed list is a new list, so mData itself is
                    // unchanged.
                    ArrayList<UpdatePic> list2 = new ArrayList<>();
                    for (int x = 0; x < list.size(); x++) {
                        if (x <= 7) {    // 0-7
                            list2.add(list.get(x));
                        }
                    }
                    addFollowUpVisitRecyleryAdapter.setData(list2);
                } else {
                    addFollowUpVisitRecyleryAdapter.setData(list);
                }
            }
            addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
        }
        // The arrow gets the photo count, not the grid size, and the current expand state.
        chPhotoWidget.setRecArrow(listsPhotos, activity.getRecImageType());
    }

    public List<UpdatePic> getItemList() {
        return mData;
    }

    /**
     * Counts the entries whose type is not 1; returns 0 when mData is null.
     */
    private int getListsPhotos() {
        int i = 0;
        if (mData == null) {
            return 0;
        }
        for (int j = 0; j < mData.size(); j++) {
            if (mData.get(j).getType() != 1) {
                i++;
            }
        }
        return i;
    }

    /**
     * Public entry so that other fragments, in onActivityResult, can reload this one.
     */
    public void refresh() {
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The 1dp spacing is turned into pixels for the current screen density.
        int horizontalNum = Constant.dip2px(getActivity(), 1.0f);
        rvContent.addItemDecoration(new SpacesItemDecoration(horizontalNum));
        rvContent.setNestedScrollingEnabled(false);
    }

    private String activeName;

    /**
     * Called after each successful upload. It saves only when no local photo is still uploading,
     * then collects every uploaded, not-yet-saving local photo and marks it as saving, so a second
     * call before the reply does not send it again.
     */
    private synchronized void autoSave() {
        boolean pushALiOk = isPushALiOk();
        Log.d("saveImageTag", "isPushAll:" + pushALiOk);
        if (!pushALiOk) {
            return;
        }
        List<String> saveImgs = new ArrayList<>();
        // mData holds the newest photo first, so walking backwards sends the URLs oldest first.
        for (int i = mData.size() - 1; i >= 0; i--) {     //逆序存
            UpdatePic item = mData.get(i);
            if (item.getType() == 0 && item.getStatus() == 1 && !item.isSaveing()) {
                saveImgs.add(item.getValue());
                // The saving flag is cleared again on failure in pushImageFiel, or the item turns
                // type 2 on success.
                item.setSaveing(true);
            }
        }
        if (saveImgs.size() == 0) {
            return;
        }
        pushImageFiel(saveImgs);
    }


    /**
     * Returns false as soon as one local photo has status 0 and is not saving. Failed uploads
     * (status 2) do not block saving.
     */
    private boolean isPushALiOk() {
        for (UpdatePic updatePic : mData) {
            if (updatePic.getType() == 0 && updatePic.getStatus() == 0 && !updatePic.isSaveing()) {//有图片上传
                return false;
            }
        }
        return true;
    }


    /**
     * Joins the URLs with commas and posts them with the ids of the current visit, module,
     * project, user and patient. Example: ["a", "b"] becomes "a,b," and then "a,b" once the
     * trailing comma is cut.
     */
    private void pushImageFiel(List<String> saveImgs) {
        String imgUrls = "";
        if (saveImgs.size() != 0) {
            for (String imgStr : saveImgs) {
                imgUrls += imgStr + ",";
            }
        }
        // An empty list gives an empty string and no cut; autoSave never calls this with an empty
        // list.
        if (imgUrls.endsWith(",")) {
            imgUrls = imgUrls.substring(0, imgUrls.length() - 1);
        }
        Doctor doctor = App.getDoctor();
        Doctor.ProjectBean projectBean = doctor.getProject().get(App.project_index);

        Log.d("saveImageTag", "autoSave-imgUrls:" + imgUrls);
        // The callbacks run after the request and change every saving local item, not only the
        // ones in this batch.
        saveImage(questionMode.getVisitId(), imgUrls, questionMode.getMoudleId(), projectBean.getId(), questionMode.getDataId(), doctor.getUserId(), questionMode.getPatientId(), new FieldListActivity.SaveImageLinsener() {
            @Override
            public void onSaveImageSucees(String message) {
                // On success, saved local photos become type 2, so onDelete then removes them
                // through the server API and autoSave skips them.
                for (UpdatePic item : mData) {
                    if (item.getType() == 0 && item.isSaveing()) {
                        item.setType(2);
                    }
                }
                DialogUtil.closeDialog();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSaveImageFail(String message) {
                // On failure the saving flag is cleared, so the next successful upload's autoSave
                // sends these URLs again.
                for (UpdatePic item : mData) {
                    if (item.getType() == 0 && item.isSaveing()) {
                        item.setSaveing(false);
                    }
                }
                DialogUtil.closeDialog();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the form and maps the reply onto the listener. A network error, a Result other than 1
     * and an unparsable body each end in onSaveImageFail with the reason added to a resource
     * string.
     */
    public void saveImage(String visitid, final String imgUrls, String moduleId, String projectId, String dataId, String CreatUserId, String patientId, final FieldListActivity.SaveImageLinsener saveImageLinsener) {
        Log.d("saveImageTag", "imgUrls:" + imgUrls);
        HttpManager.postFormBuilder()
                .url(ApiUrl.POST_SAVE_PICTURE)
                .addParams("visitId", visitid)
                .addParams("imgUrls", imgUrls)
                .addParams("moduleId", moduleId)
                .addParams("projectId", projectId)
                .addParams("dataId", dataId)
                .addParams("creatUserId", CreatUserId)
                .addParams("patientId", patientId)
                .addParams("roleId", Util.getRole().getId())
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        saveImageLinsener.onSaveImageFail(getString(R.string.net_error) + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            T.testLog(LoginModeImpl.class, response);
                            JSONObject json = new JSONObject(response);
                            // optInt gives 0 when Result is missing, which counts as a failure.
                            int Result = json.optInt("Result");
                            if (Result == 1) {
                                saveImageLinsener.onSaveImageSucees(getString(R.string.pic_saved_successful));
                            } else {
                                saveImageLinsener.onSaveImageFail(getString(R.string.pic_saved_failed) + json.optString("ErrorMsg"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            saveImageLinsener.onSaveImageFail(getString(R.string.pic_saved_failed) + e.getMessage());
                        }

                    }
                });
    }

    /**
     * Prepares the sample images for the sample button. Three asset paths are paired by index with
     * three test names, and when the module title matches one name, both lists shrink to that
     * single pair and the button is shown.
     */
    private void initImageName() {
        mImageData = new ArrayList<>();
        for (int x = 0; x < 3; x++) {
            String url = "file:///android_asset/" + x + ".jpg";
            mImageData.add(url);
        }
        ImageName = new ArrayList<>();
        ImageName.add(Util.getString(R.string.liver_function_test));
        ImageName.add(Util.getString(R.string.renal_function_test));
        ImageName.add(Util.getString(R.string.blood_outine));
        String newTitle = title;
        // Titles longer than 4 characters are cut to their first 3 for matching, so "血常规检查"
        // becomes "血常规". A title of 4 characters is kept whole.
        if (newTitle.length() > 4) {
            newTitle = newTitle.substring(0, 3);
        }
        boolean isContains = false;
        for (int j = 0; j < ImageName.size(); j++) {
            // After a match the name list holds only the title, so later indices find nothing
            // more; mImageData.get(j) is read before it is cleared.
            if (ImageName.get(j).contains(newTitle)) {
                ImageName.clear();
                isContains = true;
                ImageName.add(title);
                String url = mImageData.get(j);
                mImageData.clear();
                mImageData.add(url);
            }
        }
        chPhotoWidget.setScflShow(isContains);
    }

    /**
     * Reloads the module with the ids from questionMode. It runs on first view creation, on every
     * visibility change, after field edits and on the "update" event, and a progress dialog is
     * shown until the reply.
     */
    private void initData() {
        DialogUtil.showRoundProcessDialog(getContext());
        fieldListMode.getFieldList(questionMode.getPatientId(), questionMode.getVisitId(), questionMode.getMoudleId(), questionMode.getMoudleName(), questionMode.getDataId(), columnStatus,
                new FieldListMode.IFieldListener<FieldListEntity>() {
                    @Override
                    public void onSuccess(FieldListEntity fieldListEntity) {
                        DialogUtil.closeDialog();

                        fieldListEntityBoss = fieldListEntity;

                        // Server images replace mData only when the host is a FieldListActivity
                        // and the list is not empty; otherwise mData keeps its current photos.
                        if (getContext() != null && getContext() instanceof FieldListActivity) {
                            if (fieldListEntity.getImgData() != null && fieldListEntity.getImgData().size() > 0) {
                                setImgs(fieldListEntity.getImgData());
                            }
                        }
                        if (fieldListEntity != null && fieldListEntity.getColumnData() != null && fieldListEntity.getColumnData().size() != 0) {
                            rvContent.setVisibility(View.VISIBLE);
                            mEmptyDataView.setVisibility(View.GONE);

                            // The adapter gets the first-load flag before the data, and the flag
                            // is turned off only after a non-empty load.
                            fieldListRecyclerAdapter.setIsFirst(isFrist);
                            fieldListRecyclerAdapter.setData(fieldListEntityBoss, activeName);
                            isFrist = false;
                        } else {
                            rvContent.setVisibility(View.GONE);
                            mEmptyDataView.setVisibility(View.VISIBLE);
                        }
                        // The history button is shown only when mData has photos after this load.
                        if (mData != null && mData.size() > 0) {
                            chPhotoWidget.setHistoryVis(true);
                        } else {
                            chPhotoWidget.setHistoryVis(false);
                        }
                    }


                    @Override
                    public void onPageNext(FieldListEntity fieldListEntity) {

                    }

                    @Override
                    public void onError(String error) {
                        DialogUtil.closeDialog();
                        Toast.makeText(mActivity, error + "", Toast.LENGTH_SHORT).show();

                    }

                });
    }

    public static final String UPDATE = "update";

    /**
     * Tracks uploads in progress by object identity, so two items whose equals() match are still
     * tracked apart. add returns false for an item already uploading, which keeps pushFile from
     * starting it twice.
     */
    private final Set<UpdatePic> pushing = Collections.newSetFromMap(new IdentityHashMap<UpdatePic, Boolean>());

    private void pushFile() {
        // Starts an upload for every local image that is not yet uploaded and not already
        // uploading, including ones that failed before. Progress, success and failure each update
        // the item in place and redraw the grid.
        for (int i = 0; i < mData.size(); i++) {
            UpdatePic item = mData.get(i);
            // Only local photos not yet uploaded qualify; failed ones (status 2) are retried on
            // the next call.
            if (item.getType() == 0 && item.getStatus() != 1 && pushing.add(item)) {
                String url = item.getUrl();
                // Status and progress are reset before the upload starts, so the grid shows the
                // item as uploading at 0.
                item.setStatus(0);
                item.setProgress(0);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                FilePushCommon.uploadFile(requireActivity(), url, new ALiOssPushListener() {
                    @Override
                    public void pushSuccess(String url) {
                        item.setUrl(url);
                        item.setValue(url);
                        item.setStatus(1);
                        pushing.remove(item);
                        item.setProgress(100);
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                        autoSave();
                    }

                    @Override
                    public void pushFail(String error) {
                        item.setStatus(2);
                        pushing.remove(item);
                        item.setProgress(100);
                        // Each failure moves fromPushType one step, 1 to 2, 2 to 0 and anything
                        // else to 1, and the next upload of this item passes the new value to
                        // uploadFile.
                        if (item.fromPushType == 1) {
                            item.fromPushType = 2;
                        } else if (item.fromPushType == 2) {
                            item.fromPushType = 0;
                        } else {
                            item.fromPushType = 1;
                        }
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void pushProgress(int pro) {
                        item.setProgress(pro);
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    }
                }, false, item.fromPushType);
            }
        }
    }

    /**
     * Turns one row of a table field into the ColumnValue form sent to the edit screen: a single
     * ColumnValue for the field, holding one InputTableValueBean with the row's id and status and
     * one ColumnValue per cell. Example: a row with 3 cells gives a list of 1 whose
     * fieldCollection has 3 entries.
     */
    private List<ColumnValue> conversionValue(FieldListEntity.ColumnDataBean bean, int tablePosition) {
        Log.e("conversionValue", App.getmGson().toJson(bean));
        List<ColumnValue> columnValues = new ArrayList<>();
        FieldListEntity.ColumnDataBean.TableColumnDataBean tableColumnDataBean = bean.getTableColumnData().get(tablePosition);
        ColumnValue.InputTableValueBean valueBean = new ColumnValue.InputTableValueBean();
        valueBean.setRowStatus(tableColumnDataBean.getRowStatus());
        valueBean.setRowid(tableColumnDataBean.getRowId());
        ColumnValue columnValue = new ColumnValue();
        columnValue.setCurrentUnit(bean.getColumnUnit());   //单位
        columnValue.setFieldID(bean.getColumnId());
        columnValue.setFieldInputType(bean.getColumnInputType());  //控件类型
        columnValue.setFieldName(bean.getColumnName());
        List<ColumnValue.InputTableValueBean> tableValue = new ArrayList<>();
        List<ColumnValue> fieldCollection = new ArrayList<>();
        for (int j = 0; j < tableColumnDataBean.getColumnsData().size(); j++) {
            ColumnValue fieldCollectionBean = new ColumnValue();
            FieldListEntity.ColumnDataBean.TableColumnDataBean.ColumnsDataBean columnsDataBean = tableColumnDataBean.getColumnsData().get(j);
            fieldCollectionBean.setCurrentUnit(columnsDataBean.getColumnUnit());
            fieldCollectionBean.setFieldName(columnsDataBean.getColumnName());
            fieldCollectionBean.setFieldInputType(columnsDataBean.getColumnInputType());
            fieldCollectionBean.setFieldID(columnsDataBean.getColumnId());
            fieldCollectionBean.setInputImg(columnsDataBean.getColumnValueImg());
            // Only radio, check and dropdown cells get the stored value as their key; every cell
            // gets its input value.
            if (columnsDataBean.getColumnInputType() == ColumnInputType.TYPE_RADIO || columnsDataBean.getColumnInputType() == ColumnInputType.TYPE_CHECK || columnsDataBean.getColumnInputType() == ColumnInputType.TYPE_DROPDOWN) {
                fieldCollectionBean.setInputKey(columnsDataBean.getColumnValue());
            }
            fieldCollectionBean.setInputValue(columnsDataBean.getInputVal());
            fieldCollectionBean.setInputTableValue(null);
            fieldCollection.add(fieldCollectionBean);
        }
        valueBean.setFieldCollection(fieldCollection);
        tableValue.add(valueBean);
        columnValue.setInputTableValue(tableValue);
        columnValues.add(columnValue);

        return columnValues;
    }

    /**
     * Wires the list and grid callbacks. Each edit path refuses data with edit status 3 first,
     * then copies the tapped field into questionMode and opens the CRA question list or the edit
     * screen with REQUEST_FIELD_EDIT.
     */
    private void initEvent() {
        fieldListRecyclerAdapter.setiClickListener(new FieldListRecyclerAdapter.IClickListener() {
            @Override
            public void onItemClick(int position) {
                if (questionMode.getEditStatus() == 3) {//已经审核了，不可编辑状态
                    ToastUntil.show(getContext(), getString(R.string.data_uneditable));
                    return;
                }
                if (clickFlag) {
                    // Adapter positions are one ahead of the column indices here.
                    FieldListEntity.ColumnDataBean columnDataBean = fieldListEntityBoss.getColumnData().get(position - 1);
                    if (!TextUtils.isEmpty(columnDataBean.getDisableMsg())) {
                        ToastUntil.show(getContext(), columnDataBean.getDisableMsg());
                        return;
                    }
                    int routeStatus = columnDataBean.getColumnStatus();

                    //ColumnType 7 仅CRA和PM可编辑
                    if (columnDataBean.getColumnType() == ColumnType.TYPE_Read_Only && !Util.isCRA(roleName) && !Util.isPM(roleName)) {
                        if (routeStatus == 2 || routeStatus == 6) {
                            //追加
                        } else {
                            ToastUntil.show(getContext(), String.format(Util.getString(R.string.column_is_read_only), columnDataBean.getColumnName()));
                            return;
                        }
                    }
                    // For roles other than CRA and PM this refuses every read-only field, whatever
                    // its route status.
                    if (!Util.isCRA(roleName) && !Util.isPM(roleName) && columnDataBean.getColumnType() == ColumnType.TYPE_Read_Only) {
                        ToastUntil.show(getContext(), String.format(Util.getString(R.string.column_is_read_only), columnDataBean.getColumnName()));
                        return;
                    }

                    questionMode.setQuestionescribe(columnDataBean.getQuestionDesc());//问题描述
                    questionMode.setQuestionType(Constant.getQuestionType(columnDataBean.getQuestionType()));//问题属性
                    questionMode.setColumnValue(columnDataBean.getColumnValue());// 内容
                    questionMode.setColumnName(columnDataBean.getColumnName());//字段名称
                    questionMode.setFieldId(columnDataBean.getColumnId());//字段id
                    questionMode.setQuestionHistoryId(columnDataBean.getQuestionHistoryId());// 问题历史的Id
                    questionMode.setColumnStatus(columnDataBean.getColumnStatus());//得到字段的状态
                    questionMode.setColumnId(columnDataBean.getColumnId());//字段id
                    questionMode.setColumnInputType(columnDataBean.getColumnInputType()); //字段类型
                    questionMode.setRowId("");
                    questionMode.setColumnValueImg(columnDataBean.getColumnValueImg());
                    // Route status 2 or 6 gives operate code 2; 1, 4, 5 or 99 give 1; any other
                    // gives 0. Example: status 5 opens the edit screen with code 1.
                    int operateCode;
                    if (routeStatus == 2 || routeStatus == 6) {
                        operateCode = 2;
                    } else if (routeStatus == 1 || routeStatus == 4 || routeStatus == 5 || routeStatus == 99) {
                        operateCode = 1;
                    } else {
                        operateCode = 0;
                    }
                    questionMode.setColumnUnit(columnDataBean.getColumnUnit());   //单位
                    Log.e("getColumnUnit1", columnDataBean.getColumnUnit() + "");
                    //CRA登录跳转到问题列表界面
                    if (Util.isCRA(roleName)) {
                        // CRA users always go to the question list, so operateCode is only used on
                        // the other branch.
                        FieldCraQuesListActivity.startActivityResult(mActivity, questionMode, roleName, false, REQUEST_FIELD_EDIT);
                    } else {
                        FieldHandleActivity.startActivityResult(mActivity, questionMode, operateCode, false, REQUEST_FIELD_EDIT,fieldListEntityBoss.getColumnData());
                    }

                }
            }

            @Override
            public void onTableClick(int position, int tablePosition) {
                if (questionMode.getEditStatus() == 3) {//已经审核了，不可编辑状态
                    ToastUntil.show(getContext(), getString(R.string.data_uneditable));
                    return;
                }
                // The null check comes after get, so a position past the list throws rather than
                // returning.
                FieldListEntity.ColumnDataBean columnDataBean = fieldListEntityBoss.getColumnData().get(position - 1);
                if (columnDataBean == null) return;
                if (columnDataBean.getColumnType() == ColumnType.TYPE_Read_Only) {
                    ToastUntil.show(getContext(), String.format(Util.getString(R.string.column_is_read_only), columnDataBean.getColumnName()));
                    return;
                }

                List<FieldListEntity.ColumnDataBean.TableColumnDataBean> columnDataBeans = columnDataBean.getTableColumnData();
                FieldListEntity.ColumnDataBean.TableColumnDataBean tableColumnDataBean = columnDataBeans.get(tablePosition);
                // For a table the route status comes from the tapped row, not from the field.
                int routeStatus = tableColumnDataBean.getRowStatus();
                int operateCode;
                if (routeStatus == 2 || routeStatus == 6) {
                    operateCode = 2;
                } else if (routeStatus == 1 || routeStatus == 4 || routeStatus == 5 || routeStatus == 99) {
                    operateCode = 1;
                } else {
                    operateCode = 0;
                }
                questionMode.setQuestionescribe(columnDataBean.getQuestionDesc());//问题描述
                questionMode.setQuestionType(Constant.getQuestionType(columnDataBean.getQuestionType()));    //问题属性
                questionMode.setColumnValue(columnDataBean.getColumnValue());// 内容
                questionMode.setColumnName(columnDataBean.getColumnName());//字段名称
                questionMode.setFieldId(columnDataBean.getColumnId()); //字段id
                questionMode.setColumnStatus(routeStatus);  //得到字段的状态
                questionMode.setQuestionHistoryId(tableColumnDataBean.getQuestionHistoryId());// 问题历史的Id
                questionMode.setRowId(tableColumnDataBean.getRowId());
                questionMode.setColumnId(columnDataBean.getColumnId());  //字段id
                questionMode.setColumnUnit(columnDataBean.getColumnUnit());   //单位
                Log.e("getColumnUnit", columnDataBean.getColumnUnit() + "");

                //标题
                if (!TextUtils.isEmpty(columnDataBean.getTableTitle())) {
                    // The table title holds one title per row, separated by commas. Example: "A,B"
                    // with row 1 gives "B"; with row 2 the index is out of range, the exception is
                    // caught and the title is set to null.
                    String s = null;
                    try {
                        s = columnDataBean.getTableTitle().split(",")[tablePosition];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionMode.setTitles(s);
                }

                //转化新的数据
                List<ColumnValue> columnValues = conversionValue(columnDataBean, tablePosition);
                Log.d("tableTag", "columnValues:" + App.getmGson().toJson(columnValues));
                //CRA登录跳转到问题列表界面
                if (Util.isCRA(roleName)) {
                    FieldCraQuesListActivity.startActivityResult(mActivity, questionMode, roleName, false, REQUEST_FIELD_EDIT);
                } else {
                    // For tables the edit screen gets the row as JSON built by conversionValue,
                    // plus the row index.
                    FieldHandleActivity.startActivityResult(mActivity, questionMode, operateCode, false, App.getmGson().toJson(columnValues), REQUEST_FIELD_EDIT, tablePosition);
                }
            }


            @Override
            public void onTouchFlag(int position, View view, boolean OnTouch) {
                // A press shows the field's status text in a popup under the row, and releasing
                // dismisses it.
                if (OnTouch) {
                    FieldListEntity.ColumnDataBean columnDataBean = fieldListEntityBoss.getColumnData().get(position - 1);
                    showWindow(view, Constant.getColumnName(columnDataBean.getColumnStatus()));
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }


            }

            @Override
            public void onImageAdd(int position) {
            }
        });

        // History positions also come one ahead of the column index; startTableHistory subtracts
        // one.
        fieldListRecyclerAdapter.setTableHistoryListener(this::startTableHistory);
        //展开收起红色箭头
        chPhotoWidget.setOpenRecImageListener(v -> {
            // The expand flag lives in the activity, so it is shared by every page of this type;
            // each toggle rebuilds this grid.
            boolean recImageType = activity.getRecImageType();
            activity.setRecImageType(!recImageType);
            setRecOpenType();
        });
        // 打开图片历史记录
        chPhotoWidget.setPhotoHistoryClick(v -> {
            startPhotoHistory();
        });
    }

    /**
     * Returns null when no data is loaded yet or the index is out of range, instead of throwing.
     */
    private FieldListEntity.ColumnDataBean getColumnData(int position) {
        if (fieldListEntityBoss == null || fieldListEntityBoss.getColumnData() == null) {
            return null;
        }
        if (position >= fieldListEntityBoss.getColumnData().size() || position < 0) {
            return null;
        }
        return fieldListEntityBoss.getColumnData().get(position);
    }

    /**
     * Opens the history of one table field for the current patient, visit, module and data id, or
     * does nothing when the field or questionMode is missing.
     */
    private void startTableHistory(int tablePosition) {
        FieldListEntity.ColumnDataBean columnDataBean = getColumnData(tablePosition - 1);
        if (columnDataBean == null) return;
        if (questionMode == null) return;

        Intent intent = new Intent(getContext(), TabHistoryActivity.class);
        intent.putExtra("patientId", questionMode.getPatientId());
        intent.putExtra("visitId", questionMode.getVisitId());
        intent.putExtra("moduleId", questionMode.getMoudleId());
        intent.putExtra("dataId", questionMode.getDataId());
        intent.putExtra("columnId", columnDataBean.getColumnId());
        startActivity(intent);
    }

    /**
     * 开启图片历史记录界面
     */
    private void startPhotoHistory() {
        // Opens the photo history for the same patient, visit, module and data ids that the list
        // was loaded with.
        if (questionMode == null) return;

        Intent intent = new Intent(getContext(), PhotoHistoryActivity.class);
        intent.putExtra("patientId", questionMode.getPatientId());
        intent.putExtra("visitId", questionMode.getVisitId());
        intent.putExtra("moduleId", questionMode.getMoudleId());
        intent.putExtra("dataId", questionMode.getDataId());
        startActivity(intent);
    }

    private List<MenuItem> groups;
    private ListView lv_pop_list;
    private View pop_view;
    private PopupWindow popupWindow;
    private FieldStatusAdapter popAdapter;

    /**
     * Shows a one-line popup with the given status under the view.
     */
    private void showWindow(View textView, String status) {
        groups = new ArrayList<MenuItem>();
        groups.add(new MenuItem(status));
        // The popup, list and adapter are built once and reused; later calls only swap in the new
        // one-item list.
        if (popupWindow == null) {
            // 设置View
            pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_visit_item, null);
            lv_pop_list = pop_view.findViewById(R.id.lv_pop_list);
            popAdapter = new FieldStatusAdapter(getActivity());
            lv_pop_list.setAdapter(popAdapter);
            // 设置pop的大小
            int paramWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            int paramHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            popupWindow = new PopupWindow(pop_view, paramWidth, paramHeight);
        }
        // A new list is set on every call, so the popup never shows more than one status.
        popAdapter.setData(groups);
        // 是否获取焦点
        popupWindow.setFocusable(true);
        // 外边是否可以触摸
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(textView);
        popAdapter.setOnItemClick(i -> {
        });
    }


    /**
     * On every visibility change, shown or hidden, this updates the activity's right control,
     * stores the flag and reloads the data. The control is hidden when each image URL contains
     * "http" and shown when at least one does not; an empty list counts as all remote, so it is
     * hidden.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (fieldListEntityBoss != null) {
            List<String> imgUrls = fieldListEntityBoss.getImgData();
            if (imgUrls == null) {
                imgUrls = new ArrayList<>();
            }
            int urlSize = 0;
            for (int i = 0; i < imgUrls.size(); i++) {
                if (imgUrls.get(i).contains("http")) {
                    urlSize = urlSize + 1;
                }
            }
            if (urlSize == imgUrls.size()) {
                ((FieldListActivity) getActivity()).setRightVisibi(false);
            } else {
                ((FieldListActivity) getActivity()).setRightVisibi(true);
            }
        }
        setShow(isVisible);
        initData();

    }

    /**
     * Deletes the grid item at position. The grid position does not match mData, so the item is
     * found again in mData by URL, ignoring case, and when several match the last one wins.
     */
    @Override
    public void onDelete(int viewId, int position) {
        if (addFollowUpVisitRecyleryAdapter == null) {
            return;
        }
        if (addFollowUpVisitRecyleryAdapter.getUpdatePics() == null) {
            return;
        }
        // Modules with check type 1 or 3 must keep at least one entry in mData, so deleting the
        // only one is refused.
        if (activity.getCheckModuleType() == 1 || activity.getCheckModuleType() == 3) {
            if (mData.size() <= 1) {
                Toast.makeText(activity, "该模块至少保留一张图片", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // getUpdatePics is the trimmed list set by setRecOpenType, so position counts the leading
        // entry as well.
        UpdatePic updatePic = addFollowUpVisitRecyleryAdapter.getUpdatePics().get(position);
        Log.d("photoTag","updatePic:"+updatePic.getUrl());
        int posi = -1;
        Log.d("photoTag","posi:"+posi);
        for (int i = 0; i < mData.size(); i++) {
            UpdatePic updatePic1 = mData.get(i);
            Log.d("photoTag","updatePic1:"+updatePic1.getUrl());
            if (updatePic1.getUrl().equalsIgnoreCase(updatePic.getUrl())) {
                posi = i;
            }
        }
        Log.d("photoTag","posi1:"+posi);
        if (posi > -1) {
            int type = updatePic.getType();
            // Type 2 photos are on the server and need a confirmed API delete; any other type is
            // only removed from mData.
            if (type == 2) {
                deleteNetImg(posi);
            } else {
                deleteLocalImg(posi);
            }
        }
    }

    /**
     * Static so the camera's target path survives until its result comes back in onActivityResult.
     */
    public static File tempFile;
    private ArrayList<String> mImageData;
    private ArrayList<String> ImageName;
    private ActionSheetDialog mUserIconSelector;
    public static final int REQUEST_IMAGE = 2;
    /**
     * Static and shared by every instance; it is handed to the gallery picker and is replaced by
     * the picker's result.
     */
    public static ArrayList<String> mSelectPath = new ArrayList<>();
    private String path_url = "";
    private Uri photoUri = null;
    private FieldListActivity activity;

    /**
     * Starts adding a photo. It needs all permissions, fewer than 50 entries in mData and editable
     * data, then offers camera or gallery in an action sheet.
     */
    @Override
    public void onAdd(int viewid, int position) {
        Log.d("photoTag","mData:"+mData.size());
        boolean isPer = CheckPermissionsUtil.requestAllPermission(getActivity());
        Log.d("photoTagTag", "" + isPer);
        if (!isPer)
            return;
        // 50 is the cap on photos; setRecOpenType and maxCount below use the same number.
        if (mData.size() >= 50) {
            Util.showTipsToast(getActivity());
            return;
        }
        if (questionMode.getEditStatus() == 3) {//已经审核了，不可编辑状态
            ToastUntil.show(getActivity(), getString(R.string.data_uneditable));
            return;
        }
        // Item 0 of the sheet is the camera and item 1 the gallery, matching the check on
        // position1 below.
        mUserIconSelector = new ActionSheetDialog(getActivity(), new String[]{getString(R.string.photo), getString(R.string.album_selection)}, null).isTitleShow(false);
        mUserIconSelector.setOnOperItemClickL((parent, view, position1, id) -> {
            try {
                // Camera output goes to a new random name in the "Lordator" folder on external
                // storage. tempFile is static, so the path is still there when the camera result
                // is handled.
                tempFile = new File(Environment.getExternalStorageDirectory(), "Lordator" + File.separator + UUID.randomUUID().toString() + ".jpg");
                // The folder is created before the camera writes into it; an exception here leaves
                // photoUri null or from an earlier call.
                File file = new File(Environment.getExternalStorageDirectory(), "Lordator");
                if (!file.exists()) {
                    file.mkdirs();
                }
                photoUri = Uri.fromFile(tempFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (position1 == 0) {//拍照
                SelectHeadTools.startCamearPicCutF(this, photoUri);       //调相机
            } else {//从相册选择
                MultiImageSelector selector = MultiImageSelector.create(getActivity());
                // Allows up to 9 at once but never past 50 in total. Example: 45 photos allow 5
                // more; 30 photos allow 9.
                final int maxCount = 50 - mData.size() > 9 ? 9 : 50 - mData.size();     //最多选择九张
                selector.count(maxCount);
                selector.multi();
                selector.origin(mSelectPath);
                selector.start(this, REQUEST_IMAGE);
            }
            if (mUserIconSelector != null) {
                mUserIconSelector.dismiss();
            }
        });
        mUserIconSelector.show();
    }

    /**
     * REQUEST_IMAGE_MOSAIC returns from the photo viewer, and REQUEST_IMAGE_MOSAIC_OK from the
     * editor that it then starts.
     */
    public static final int REQUEST_IMAGE_MOSAIC = 11;
    public static final int REQUEST_IMAGE_MOSAIC_OK = 186;

    /**
     * Opens the sample viewer with the images and names prepared by initImageName, starting at the
     * first one.
     */
    @Override
    public void onScflClick() {
        Intent intent = new Intent(getActivity(), CcPhotoViewActivity2.class);
        intent.putStringArrayListExtra("data", mImageData);
        intent.putStringArrayListExtra("ImageName", ImageName);
        intent.putExtra("position", 0);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }


    /**
     * Opens the doubt screen for the tapped grid photo with its ImgsBean details; nextInt is a
     * grid position, so the item comes from the adapter's list.
     */
    @Override
    public void onDoubt(int nextInt) {
        UpdatePic updatePic = addFollowUpVisitRecyleryAdapter.getUpdatePics().get(nextInt);
        ImgsBean imgsBean = updatePic.getImgsBean();
        DoubtActivity.startActivityResult(getActivity(), imgsBean.getModuleName(), imgsBean.getApproveTypeStr(), imgsBean.getRemark(), imgsBean.getImg_Url(), imgsBean.getPatient_Id(), updatePic.getPatientName(), imgsBean.getImgId(), true);
    }

    /**
     * Asks for confirmation before the server delete; the first button only closes the dialog.
     */
    private void deleteNetImg(final int position) {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.content("确定要删除已上传的图片？");
        dialog.btnText("取消", "确定");
        dialog.setOnBtnClickL(dialog::dismiss, () -> {
            dialog.dismiss();
            deleteNetImgByApi(position, mData);
        });
        dialog.show();
    }

    /**
     * Sends the item's value as ImgId with the user, project, first role and login name. The item
     * is removed from mData only when Result is 1.
     */
    private void deleteNetImgByApi(final int position, final ArrayList<UpdatePic> imgData) {
        DialogUtil.showRoundProcessDialog(getActivity());
        HttpManager.postFormBuilder()
                .url(ApiUrl.POST_DELETE_IMG)
                .addParams("ImgId", imgData.get(position).getValue())
                .addParams("userId", App.getDoctor().getUserId())
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId()).addParams("roleId", App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId())
                .addParams("loginname", App.getDoctor().getLoginName())
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.closeDialog();
                        ToastUntil.show(getActivity(), "删除失败," + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.closeDialog();
                        try {
                            final ResponseBean<String> responseBean = App.getmGson().fromJson(response, new TypeToken<ResponseBean<String>>() {
                            }.getType());
                            // The position was found before the dialog; deleteLocalImg removes
                            // that index and redraws the grid.
                            if (responseBean.getResult() == 1) {
                                deleteLocalImg(position);
                                ToastUntil.show(getActivity(), "删除成功");
                            } else {
                                ToastUntil.show(getActivity(), responseBean.getErrorMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUntil.show(getActivity(), "删除失败," + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Removes one entry from mData and rebuilds the grid's list from it.
     */
    private void deleteLocalImg(int position) {
        mData.remove(position);
        setRecOpenType();
    }

    /**
     * Handles the gallery, camera, field edit and the two mosaic steps. New photos are added at
     * index 0 of mData, then the grid is rebuilt and uploads start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");        //图片路径
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                for (int i = 0; i < mSelectPath.size(); i++) {
                    String s = mSelectPath.get(i);
                    if (isImageFile(s)) {
                        // Each path is inserted at index 0, so the last selected image ends up
                        // first; files that cannot be decoded are skipped with a toast.
                        mData.add(0, new UpdatePic(s));
                    }else {
                        Toast.makeText(mActivity, "请上传jpg,png或bmg类型的图片", Toast.LENGTH_SHORT).show();
                    }
                }
                // New gallery photos force the grid open so that they are visible.
                activity.setRecImageType(true);
                setRecOpenType();
                pushFile();
                // The picker result is cleared; the next picker start gets null as its origin
                // list.
                mSelectPath = null;
            }
        } else if (requestCode == SelectHeadTools.SystemPicture.PHOTO_REQUEST_TAKEPHOTO) {//相机回调
            if (resultCode == Activity.RESULT_OK) {
                // The camera result carries no path, so the static tempFile set in onAdd is used.
                path_url = tempFile.getAbsolutePath();          //得到地址
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                mData.add(0, new UpdatePic(path_url));  //第一个位置
                setRecOpenType();
                pushFile();
                path_url = "";
            }
        }else if (requestCode==REQUEST_FIELD_EDIT){
            // A field edit may change other pages too, so every FieldListItemFragment in the
            // activity's manager reloads, and then this one.
            FragmentManager manager = requireActivity().getSupportFragmentManager();
            List<Fragment> fragments1 = manager.getFragments();
            for (int j = 0; j < fragments1.size(); j++) {
                Fragment fragment = fragments1.get(j);
                if (fragment instanceof FieldListItemFragment) {
                    FieldListItemFragment fragment1 = (FieldListItemFragment) fragment;
                    fragment1.refresh();
                }
            }
            initData();
        } else if (requestCode == REQUEST_IMAGE_MOSAIC) {   //马赛克图
            if (resultCode == Activity.RESULT_OK) {
                // The viewer's path is handed on to the image editor; its result arrives as
                // REQUEST_IMAGE_MOSAIC_OK.
                String openPath = data.getStringExtra("EXTRA_IMAGE_OPEN_PATH");
                startActivityForResult(new Intent(getActivity(), IMGEditActivity.class)
                        .putExtra("EXTRA_IMAGE_OPEN_PATH", openPath), REQUEST_IMAGE_MOSAIC_OK);
            }
        } else if (requestCode == REQUEST_IMAGE_MOSAIC_OK) {
            if (resultCode == Activity.RESULT_OK) {
                // The old path finds the item in mData and the saved path is the edited file.
                String url = data.getStringExtra("EXTRA_IMAGE_OPEN_PATH");
                String save_path = data.getStringExtra("IMAGE_SAVE_PATH");
                replacePic(url, save_path);
            }
        }
    }

    /**
     * Puts the edited file in place of the first item whose URL equals oldPic, at the same index,
     * then redraws and starts uploads. When nothing matches, mData is unchanged, but the grid is
     * still rebuilt and pushFile still runs.
     */
    private void replacePic(String oldPic, String newPic) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        UpdatePic temp = null;
        for (UpdatePic updatePic : mData) {
            if (updatePic.getUrl().equals(oldPic)) {
                temp = updatePic;
                break;
            }
        }
        if (temp != null) {
            int index = mData.indexOf(temp);
            mData.remove(temp);
            UpdatePic mosaicPic = new UpdatePic(newPic);
            // The new item keeps the old item's value as its old URL and is marked as a mosaic; as
            // a new local item it is uploaded by pushFile.
            mosaicPic.setOldUrl(temp.getValue());
            mosaicPic.setMosaic(true);
            mData.add(index, mosaicPic);
        }
        setRecOpenType();
        pushFile();
    }

    /**
     * Re-uploads one item on the adapter's request, with the same progress, success and failure
     * handling as pushFile.
     */
    @Override
    public void onPushZhon(UpdatePic updatePic) {
        // The item is added here without checking whether it is already uploading, unlike
        // pushFile, and fromPushType is not changed on failure.
        pushing.add(updatePic);
        updatePic.setProgress(0);
        updatePic.setStatus(0);
        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
        FilePushCommon.uploadFile(requireActivity(), updatePic.getUrl(), new ALiOssPushListener() {
            @Override
            public void pushSuccess(String url) {
                updatePic.setUrl(url);
                updatePic.setValue(url);
                updatePic.setStatus(1);
                pushing.remove(updatePic);
                updatePic.setProgress(100);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                autoSave();
            }

            @Override
            public void pushFail(String error) {
                updatePic.setStatus(2);
                pushing.remove(updatePic);
                updatePic.setProgress(100);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushProgress(int pro) {
                updatePic.setProgress(pro);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }
        }, false, updatePic.fromPushType);
    }

    /**
     * Opens the viewer for the one tapped photo, for a result; on return the flow goes on in
     * REQUEST_IMAGE_MOSAIC.
     */
    @Override
    public void onItem(ArrayList<UpdatePic> updata, int nextInt) {
        Intent intent1 = new Intent(getActivity(), PhotoViewActivity.class);
        ArrayList<String> paths2 = new ArrayList<>();
        paths2.add(addFollowUpVisitRecyleryAdapter.getUpdatePics().get(nextInt).getUrl());     //得到那张图片的地址
        intent1.putStringArrayListExtra("data", paths2);
        intent1.putExtra("position", 0);
        // Mosaic editing is offered only for type 0 photos; saved server photos are type 2.
        intent1.putExtra("show_mosaic", addFollowUpVisitRecyleryAdapter.getUpdatePics().get(nextInt).getType() == 0);
        startActivityForResult(intent1, REQUEST_IMAGE_MOSAIC);
    }

    /**
     * Replaces every entry in mData with the server URLs, each marked uploaded, and rebuilds the
     * grid.
     */
    public void setImgs(List<String> urls) {
        List<UpdatePic> temp = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            // URL and value are both the server URL, and the last argument 2 matches the type that
            // onDelete treats as stored on the server.
            UpdatePic updatePic = new UpdatePic(100, "", urls.get(i), urls.get(i), 2);
            updatePic.setStatus(1);
            temp.add(updatePic);
        }
        // After clear, adding at mData.size() is the same as adding at index 0.
        mData.clear();
        mData.addAll(mData.size(), temp);
        setRecOpenType();
    }


    /**
     * Reloads the data whenever an EventBus event with the "update" tag is posted; the flag is not
     * used.
     */
    @Subscriber(tag = UPDATE)
    private void update(boolean flag) {
        initData();
    }

    /**
     * 判断文件是否是可解码的图片
     *
     * @param filePath 文件路径
     * @return 能解码出图片尺寸返回true，否则返回false
     */
    public static boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the image size is read and no bitmap is allocated; a file
        // that cannot be decoded leaves outWidth at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // 能解析出宽度即为图片
        return options.outWidth != -1;
    }

    /**
     * Unregisters from EventBus, matching the register call in onCreate, so events stop reaching
     * this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
