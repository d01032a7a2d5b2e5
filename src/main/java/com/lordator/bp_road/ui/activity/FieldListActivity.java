/*
 * Shows one module of a patient visit as a tabbed pager of FieldListItemFragment lists and manages
 * the pictures attached to that module. The intent's QuestinoMode drives every request, so
 * onCreate reads it first and builds the views before storing ids and asking FieldListMode for the
 * tab columns. onSuccess then creates the pager once, and later EventBus "update" events only
 * refresh the tab counts. Pictures live in the shared mData list: the adapter callbacks add,
 * upload, retry and delete entries, and the head view's right button saves uploaded ones to the
 * server. Back navigation is blocked while any fragment still has an upload in progress or a
 * failed upload.
 */
package com.lordator.bp_road.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.lordator.bp_road.adapter.VisitAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.common.SelectHeadTools;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Colnum;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.MenuItem;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.entity.ResponseBean;
import com.lordator.bp_road.mvp.mode.Impl.FieldListMode;
import com.lordator.bp_road.ui.fragment.FieldListItemFragment;
import com.lordator.bp_road.ui.widget.HeadView;
import com.lordator.bp_road.ui.widget.PagerSlidingTabStripCc;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.entity.ImgsBean;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.tools.ALiOssPushListener;
import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.chen.parsecolumnlibrary.widget.ChPhotoView;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FieldListActivity extends BaseActivity implements FieldListMode.IFieldListener<List<Colnum>>, AddNewFollowUpVisitListAdapter.IDoubt, ChPhotoView.IScfl, AddNewFollowUpVisitListAdapter.OnOperateFollowUpVisitMonitor, AddNewFollowUpVisitListAdapter.IOcrItem, AddNewFollowUpVisitListAdapter.OnChongShi {

    /**
     * Intent extra key for the boolean that is passed on to each fragment as isItemClick; it is
     * read with a default of true.
     */
    public static final String QUESTION_ITEM_CLICK = "QUESTION_ITEM_CLICK";
    public static final String ACTIVITYNAME = "ACTIVITYNAME";
    public static final String UPDATE = "update";
    /**
     * Request code for the multi-image selector started from onAdd.
     */
    public static final int REQUEST_IMAGE = 2;
    /**
     * Request code for the photo viewer started from onItem, where the viewer may offer mosaic
     * editing.
     */
    public static final int REQUEST_IMAGE_MOSAIC = 11;

    private QuestinoMode questionMode;
    /**
     * Passed unchanged to every fragment created by MyPagerAdapter.
     */
    private boolean isItemClick = true;
    private ViewPager pager;
    private PagerSlidingTabStripCc tabs;
    private MyPagerAdapter adapter;
    List<String> titleList = new ArrayList<>();
    private String activeName = "";
    /**
     * Read from the intent with a default of 0; the values 1 and 3 make deleteNetImg keep a
     * minimum number of entries.
     */
    private int checkModuleType;
    private PopupWindow popupWindow;
    private VisitAdapter popAdapter;
    private File tempFile;
    private ArrayList<String> mSelectPath;
    /**
     * File URI of tempFile, which the camera writes to. It stays null if building the file throws.
     */
    private Uri photoUri = null;

    FieldListMode fieldListMode = new FieldListMode();

    public HeadView mHeadView;
    private String title = "title";
    private AddNewFollowUpVisitListAdapter addFollowUpVisitRecyleryAdapter = null;
    /**
     * Shared picture list bound to addFollowUpVisitRecyleryAdapter. Positions from adapter
     * callbacks index straight into it, so removals must go through deleteLocalImg so the adapter
     * is re-fed the same list.
     */
    private ArrayList<UpdatePic> mData = new ArrayList<>();

    /**
     * True until the first non-empty onSuccess builds the pager adapter; later results only update
     * the tab counts.
     */
    private boolean isFirst = true;
    private ArrayList<String> mImageData;
    private ArrayList<String> ImageName;
    private ActionSheetDialog mUserIconSelector;
    private MyReceiver receiver;
    private String roleName;


    /**
     * Short form that leaves out the activity name and module type, so initIntent reads null for
     * activeName and 0 for checkModuleType.
     */
    public static void startActivity(Context context, QuestinoMode patientReportItemBean, boolean isClick) {
        context.startActivity(new Intent(context, FieldListActivity.class).putExtra("QUESTION_MODE", patientReportItemBean).putExtra(QUESTION_ITEM_CLICK, isClick));
    }

    public static void startActivity(Context context, QuestinoMode patientReportItemBean, boolean isClick, String activeName, int checkModuleType) {
        context.startActivity(new Intent(context, FieldListActivity.class).putExtra("QUESTION_MODE", patientReportItemBean).putExtra(QUESTION_ITEM_CLICK, isClick).putExtra(ACTIVITYNAME, activeName).putExtra("checkModuleType", checkModuleType));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only after the pager adapter exists, because isCanOut has no
        // fragments to inspect before that.
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter != null) {
            if (isInterBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @return 是否拦截返回键  false表示不拦截
     */
    private boolean isInterBack() {
        // Maps the status code from isCanOut to a toast. Code 1 (still uploading) and code 2 (an
        // upload failed) both keep the activity open.
        int code = isCanOut();
        if (code == 1) {
            ToastUntil.show(this, "图片正在上传中，请稍候退出");
            return true;
        } else if (code == 2) {
            ToastUntil.show(this, "图片上传失败，请重新上传");
            return true;
        }
        return false;
    }


    // 1 表示有图片正在上传，2 表示有图片上传失败，0 表示可以退出
    private int isCanOut() {
        // Scans every fragment's item list in tab order and returns on the first type-0 entry
        // whose status is 0 or 2. If one fragment has a failed entry before another fragment's
        // uploading entry, the result is 2. Only type-0 entries are checked, and mData itself is
        // not scanned.
        if (adapter == null) {
            return 0;
        }
        List<FieldListItemFragment> fgLists = adapter.getFgLists();
        if (fgLists != null && fgLists.size() > 0) {
            for (FieldListItemFragment fieldListItemFragment : fgLists) {
                List<UpdatePic> itemList = fieldListItemFragment.getItemList();
                if (itemList != null && itemList.size() > 0) {
                    for (UpdatePic updatePic : itemList) {
                        if (updatePic.getType() == 0) {
                            if (updatePic.getStatus() == 0) {
                                return 1;
                            } else if (updatePic.getStatus() == 2) {
                                return 2;
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    public int getCheckModuleType() {
        return checkModuleType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that the UPDATE subscriber can re-fetch columns; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_field_list);
        // initIntent must run first because initView, initDataBase, storeIds and initData all read
        // questionMode, and initView must run before initDataBase and initEventBase because they
        // use mHeadView.
        initIntent();
        initView();
        initDataBase();
        initEventBase();
        storeIds();
        initData();
        mHeadView.setmTvRightVisibility(View.GONE);
        receiver = new MyReceiver();
        // The same action string is matched again in MyReceiver.onReceive, so both places must
        // change together.
        IntentFilter filter = new IntentFilter("com.chen.parsecolumnlibrary.tools.showimage");
        Util.registerInner(this, receiver, filter);
    }

    private void storeIds() {
        // Null ids are stored as empty strings, so readers of these shared-preference keys get ""
        // rather than null. The values are overwritten each time this activity is created.
        String data = questionMode.getVisitId() == null ? "" : questionMode.getVisitId();
        String modueid = questionMode.getMoudleId() == null ? "" : questionMode.getMoudleId();
        String dataId = questionMode.getDataId() == null ? "" : questionMode.getDataId();
        String patientId = questionMode.getPatientId() == null ? "" : questionMode.getPatientId();
        BGSharedPreferenceParse.put(this, "VISITID_PARSE", data);
        BGSharedPreferenceParse.put(this, "MODUEID_PARSE", modueid);
        BGSharedPreferenceParse.put(this, "DATA_ID", dataId);
        BGSharedPreferenceParse.put(this, "PATIENT_ID", patientId);
    }

    /**
     * Called from outside the activity to show or hide the head view's right button, which
     * triggers autoSave. onCreate starts it hidden.
     */
    public void setRightVisibi(boolean isPolyiz) {

        if (isPolyiz) {
            mHeadView.setmTvRightVisibility(View.VISIBLE);
        } else {
            mHeadView.setmTvRightVisibility(View.GONE);
        }
    }

    private void initData() {
        // The progress dialog is closed in onSuccess or onError, the two listener callbacks this
        // request reports to.
        DialogUtil.showRoundProcessDialog(this);
        // getString(R.string.all) is passed as the last text argument beside the four ids taken
        // from questionMode.
        fieldListMode.getColumnum(questionMode.getVisitId(),
                questionMode.getMoudleId(), questionMode.getDataId(),
                questionMode.getPatientId(), getString(R.string.all), this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        questionMode = (QuestinoMode) intent.getSerializableExtra("QUESTION_MODE");
        isItemClick = intent.getBooleanExtra(QUESTION_ITEM_CLICK, true);
        activeName = intent.getStringExtra(ACTIVITYNAME);
        checkModuleType = intent.getIntExtra("checkModuleType", 0);
        // Takes the role name of the first role of the currently selected project. It needs the
        // logged-in doctor data with a non-empty role list, and showWindow uses it to decide
        // whether the visit-pass entry is offered.
        roleName = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getRoleName();
    }

    @Override
    protected void initDataBase() {
        super.initDataBase();
        mHeadView.setTitle(questionMode.getMoudleName());
    }

    @Override
    protected void initEventBase() {
        super.initEventBase();
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                back();
            }

            @Override
            public void onRight(ImageView ivright) {
                autoSave();
            }
        });
    }

    /**
     * Collects the values of type-0 entries with status 1 (uploaded) that are not yet being saved,
     * and flags them as saving so that a second tap cannot send them again. If nothing qualifies,
     * it returns without showing a dialog. The flags are resolved in pushImageFiel's callbacks.
     */
    private synchronized void autoSave() {
        List<String> saveImgs = new ArrayList<>();
        for (UpdatePic data1 : mData) {
            if (data1.getType() == 0 && data1.getStatus() == 1 && !data1.isSaveing()) {
                saveImgs.add(data1.getValue());
                data1.setSaveing(true);
            }
        }
        if (saveImgs.size() == 0)
            return;
        DialogUtil.showRoundProcessDialog(this);
        pushImageFiel(saveImgs);
    }

    public interface SaveImageLinsener {
        void onSaveImageSucees(String str);

        void onSaveImageFail(String str);
    }


    /**
     * Posts the comma-joined image values with the visit, module, project, data, creator and
     * patient ids, plus the current role id. A JSON "Result" of 1 reports success. Any other
     * result, a parse exception or a network error reports failure with the server's ErrorMsg or
     * the exception message appended.
     */
    public void saveImage(String visitId, final String imgUrls, final String moudleid,
                          String project, String dataId, String creatUserId, String patientId, final SaveImageLinsener saveImageLinsener) {

        HttpManager.postFormBuilder().url(ApiUrl.POST_SAVE_PICTURE)
                .addParams("visitId", visitId).addParams("imgUrls", imgUrls)
                .addParams("moduleId", moudleid).addParams("projectId", project)
                .addParams("dataId", dataId)
                .addParams("creatUserId", creatUserId).addParams("patientId", patientId)
                .addParams("roleId", Util.getRole().getId()).build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        saveImageLinsener.onSaveImageFail(getString(R.string.net_error) + e.getMessage());
                        e.printStackTrace();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optInt("Result") == 1) {
                                saveImageLinsener.onSaveImageSucees(getString(R.string.pic_saved_successful));
                            } else {
                                saveImageLinsener.onSaveImageFail(getString(R.string.pic_saved_failed) + object.optString("ErrorMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            saveImageLinsener.onSaveImageFail(getString(R.string.pic_saved_failed) + e.getMessage());
                        }
                    }
                });
    }


    @Override
    public void onScflClick() {
        // Opens the sample-image viewer with the asset list and names built in initImageName,
        // starting at the first image.
        Intent intent = new Intent(FieldListActivity.this, CcPhotoViewActivity2.class);
        intent.putStringArrayListExtra("data", mImageData);
        intent.putStringArrayListExtra("ImageName", ImageName);
        intent.putExtra("position", 0);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    @Override
    public void onDoubt(int position) {
        // Reads the entry's ImgsBean, so this must only be reached for entries that carry one,
        // such as entries that came from the server.
        UpdatePic updatePic = mData.get(position);
        ImgsBean imgsBean = updatePic.getImgsBean();
        DoubtActivity.startActivityResult(this, imgsBean.getModuleName(), imgsBean.getApproveTypeStr(), imgsBean.getRemark(), imgsBean.getImg_Url(), imgsBean.getPatient_Id(), updatePic.getPatientName(), imgsBean.getImgId(), true);
    }

    @Override
    public void onDelete(int viewId, int position) {
        // Entries of type 2 exist on the server and need an API call before removal; every other
        // type is only dropped from the list.
        if (mData.get(position).getType() == 2) {
            deleteNetImg(position);
        } else {
            deleteLocalImg(position);
        }
    }

    private void deleteNetImg(final int position) {
        // For module types 1 and 3 the server image is not deleted when mData holds two entries or
        // fewer. For example, a list of 2 entries with checkModuleType 3 only shows the toast.
        if (mData.size() <= 2 && (checkModuleType == 1 || checkModuleType == 3)) {
            ToastUntil.show(this, "删除失败，该模块至少需要一张图片");
            return;
        }
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setTitle("温馨提示");
        dialog.content("确定要删除已上传的图片？")
                .btnText("取消", "确定")
                .setOnBtnClickL(dialog::dismiss, () -> {
                    dialog.dismiss();
                    deleteNetImgByApi(position, mData);
                });
        dialog.show();

    }

    private void deleteNetImgByApi(final int position, final ArrayList<UpdatePic> imgData) {
        DialogUtil.showRoundProcessDialog(this);
        // Sends the entry's value as ImgId, together with the user, project, first role and login
        // name of the current project. Only a Result of 1 also removes the entry locally.
        HttpManager.postFormBuilder().url(ApiUrl.POST_DELETE_IMG)
                .addParams("ImgId", imgData.get(position).getValue())
                .addParams("userId", App.getDoctor().getUserId())
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                .addParams("roleId", App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId())
                .addParams("loginname", App.getDoctor().getLoginName())
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtil.closeDialog();
                ToastUntil.show(FieldListActivity.this, "删除失败," + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtil.closeDialog();
                try {
                    ResponseBean<String> responseBean = App.getmGson().fromJson(response, new TypeToken<ResponseBean<String>>() {
                    }.getType());
                    if (responseBean.getResult() == 1) {
                        deleteLocalImg(position);
                        ToastUntil.show(FieldListActivity.this, "删除成功");
                    } else {
                        ToastUntil.show(FieldListActivity.this, responseBean.getErrorMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUntil.show(FieldListActivity.this, "删除失败," + e.getMessage());
                }
            }
        });
    }

    private void deleteLocalImg(int position) {
        // Removes the entry and hands the same list back to the adapter so it redraws.
        mData.remove(position);
        addFollowUpVisitRecyleryAdapter.setData(mData);
    }


    @Override
    public void onAdd(int viewid, int position) {
        // Edit status 3 blocks adding pictures entirely.
        if (questionMode.getEditStatus() == 3) {
            ToastUntil.show(this, getString(R.string.data_uneditable));
            return;
        }
        mUserIconSelector = new ActionSheetDialog(this, new String[]{getString(R.string.photo), getString(R.string.album_selection)}, null).isTitleShow(false);
        mUserIconSelector.setOnOperItemClickL((view, view1, position1, id) -> {
            try {
                // Each pick creates a new UUID-named jpg path under a "Lordator" folder on
                // external storage and creates the folder if it is missing. The path is built
                // before the branch, so it is also created when the album option is chosen.
                tempFile = new File(Environment.getExternalStorageDirectory(),
                        "Lordator" + File.separator + UUID.randomUUID().toString() + ".jpg");
                File file = new File(Environment.getExternalStorageDirectory(),
                        "Lordator");
                if (!file.exists()) {
                    file.mkdirs();
                }
                photoUri = Uri.fromFile(tempFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Item 0 of the action sheet is the camera option, which writes to photoUri. Any other
            // item opens the multi-image selector.
            if (position1 == 0) {
                SelectHeadTools.startCamearPicCut(FieldListActivity.this, photoUri);
            } else {
                MultiImageSelector selector = MultiImageSelector.create(this);
                // The selection limit is 16 minus (mData size minus 1). For example, with 5
                // entries in mData up to 12 images can be chosen.
                selector.count(16 - (mData.size() - 1));  //设置最大数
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


    @Override
    public void onPushZhon(UpdatePic picture) {
        // Resets the entry to status 0 (uploading) and progress 0 before uploading it again, so
        // isCanOut treats it as in progress until a callback changes its status.
        picture.setProgress(0);
        picture.setStatus(0);
        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();

        FilePushCommon.uploadFile(this, picture.getUrl(), new ALiOssPushListener() {
            @Override
            public void pushSuccess(String bashUrl) {
                // On success the returned URL replaces both url and value. value is what autoSave
                // later sends to the server, and status 1 makes the entry eligible for saving.
                picture.setUrl(bashUrl);
                picture.setValue(bashUrl);
                picture.setStatus(1);
                picture.setProgress(100);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushFail(String error) {
                picture.setStatus(2);
                picture.setProgress(100);
                // Each failure rotates fromPushType through 0, 1, 2 and back to 0, so the next
                // retry passes a different value to uploadFile. For example, a first failure from
                // 0 sets it to 1, and a second failure sets it to 2.
                if (picture.fromPushType == 1) {
                    picture.fromPushType = 2;
                } else if (picture.fromPushType == 2) {
                    picture.fromPushType = 0;
                } else {
                    picture.fromPushType = 1;
                }

                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushProgress(int progress) {
                picture.setProgress(progress);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }
        }, false, picture.fromPushType);
    }


    @Override
    public void onItem(ArrayList<UpdatePic> updata, int position) {
        // Opens the library photo viewer for one image only. Mosaic editing is offered only for
        // type-0 entries, and the result arrives with REQUEST_IMAGE_MOSAIC.
        Intent intent = new Intent(this, com.chen.parsecolumnlibrary.activity.PhotoViewActivity.class);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(updata.get(position).getUrl());
        intent.putStringArrayListExtra("data", strings);
        intent.putExtra("position", 0);
        intent.putExtra("show_mosaic", updata.get(position).getType() == 0);
        startActivityForResult(intent, REQUEST_IMAGE_MOSAIC);
    }


    private void pushImageFiel(List<String> saveImgs) {
        // Joins the values with commas and then trims the trailing comma. For example, ["a","b"]
        // becomes "a,b," and then "a,b".
        int size = saveImgs.size();
        String uploadImgs = "";
        if (size != 0) {
            for (String image : saveImgs) {
                uploadImgs += image + ",";
            }
        }
        if (uploadImgs.endsWith(","))
            uploadImgs = uploadImgs.substring(0, uploadImgs.length() - 1);
        Doctor doctor = App.getDoctor();
        Doctor.ProjectBean projectBean = doctor.getProject().get(App.project_index);
        saveImage(questionMode.getVisitId(), uploadImgs, questionMode.getMoudleId(), projectBean.getId(), questionMode.getDataId(), doctor.getUserId(), questionMode.getPatientId(), new SaveImageLinsener() {
            @Override
            public void onSaveImageSucees(String str) {
                // On success, every type-0 entry flagged as saving becomes type 2. From then on
                // onDelete removes it through the delete API instead of only dropping it locally.
                for (UpdatePic data1 : mData) {
                    if (data1.getType() == 0) {
                        if (data1.isSaveing()) {
                            data1.setType(2);
                        }
                    }
                }
                DialogUtil.closeDialog();
                Toast.makeText(FieldListActivity.this, str, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSaveImageFail(String str) {
                // On failure the saving flag is cleared so the same entries qualify again on the
                // next autoSave.
                for (UpdatePic data1 : mData) {
                    if (data1.getType() == 0 && data1.isSaveing()) {
                        data1.setSaveing(false);
                    }
                }
                DialogUtil.closeDialog();
                Toast.makeText(FieldListActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Both the head view's left button and the system back go through here, so the upload
        // check applies to both.
        if (isInterBack())
            return;

        finish();
    }

    private void initView() {
        tabs = (PagerSlidingTabStripCc) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        mHeadView = (HeadView) findViewById(R.id.headview);
        final int status = questionMode.getModuleStatus();
        mHeadView.setmTvRightVisibility(View.GONE);
        // status is captured once when the view is created, so the popup menu keeps using the
        // module status from the intent.
        mHeadView.getmRigth().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v, status);
            }
        });

        // The list starts with one entry built with argument 1 before any picture is added. This
        // entry counts toward the size checks in deleteNetImg and onAdd.
        mData.add(new UpdatePic(1));
        addFollowUpVisitRecyleryAdapter = new AddNewFollowUpVisitListAdapter(this);
        addFollowUpVisitRecyleryAdapter.setiDoubt(this);
        addFollowUpVisitRecyleryAdapter.setData(mData);
        addFollowUpVisitRecyleryAdapter.setOnOperateFollowUpVisitMonitor(this);
        addFollowUpVisitRecyleryAdapter.setOnChongShi(this);
        addFollowUpVisitRecyleryAdapter.setiOcrItem(this);
        initImageName();
    }


    private void initImageName() {
        mImageData = new ArrayList<>();
        // Builds the three bundled asset URLs 0.jpg to 2.jpg, which match by index the three test
        // names added below.
        for (int i = 0; i < 3; i++) {
            String s = "file:///android_asset/" + i + ".jpg";
            mImageData.add(s);
        }
        ImageName = new ArrayList<>();
        ImageName.add(Util.getString(R.string.liver_function_test));
        ImageName.add(Util.getString(R.string.renal_function_test));
        ImageName.add(Util.getString(R.string.blood_outine));
        String mSubstring = title;
        // A title longer than 4 characters is cut to its first 3 characters for the match. For
        // example, "Liver panel" becomes "Liv". If a test name contains that text, both lists
        // shrink to that single title and its asset URL.
        if (mSubstring.length()>4){  //字符串长度大于4时截取前三个字符做模糊匹配
            mSubstring = mSubstring.substring(0,3);
        }
        for (int i = 0; i < ImageName.size(); i++) {
            if (ImageName.get(i).contains(mSubstring)) {
                ImageName.clear();
                ImageName.add(title);
                String url = mImageData.get(i);
                mImageData.clear();
                mImageData.add(url);
            }
        }
    }

    @Override
    public void onSuccess(List<Colnum> colnums) {
        // The progress dialog from initData is closed before the empty check, so an empty result
        // only shows a toast and leaves the tabs unchanged.
        Log.e("toptabs", colnums + "");
        DialogUtil.closeDialog();
        if (colnums == null || colnums.size() == 0) {
            ToastUntil.show(this, getString(R.string.empty_content));
            return;
        }
        try {
            List<String> t = new ArrayList<>();
            titleList = new ArrayList<>();
            for (int i = 0; i < colnums.size(); i++) {
                // Each column gives one tab title and one count string, kept in the same order so
                // that setTitleCount lines up with the tabs.
                t.add(String.valueOf(colnums.get(i).getColumnsCount()));
                titleList.add(colnums.get(i).getColumnStatusName().toString());
            }
            // Only the first successful load builds the pager. Later loads triggered by update
            // keep the original tabs and fragments and refresh only the counts.
            if (isFirst) {
                adapter = new MyPagerAdapter(getSupportFragmentManager(), titleList);
                pager.setAdapter(adapter);
                tabs.setViewPager(pager);
                isFirst = false;
            }
            tabs.setTitleCount(t);
        } catch (Exception e) {
            Toast.makeText(this, R.string.config_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onPageNext(List<Colnum> colnums) {

    }

    private void showWindow(View v, int status) {
        List<MenuItem> menuItems = new ArrayList<>();
        // Visit pass is offered only to CRA roles when the module status is 1, 2, 6 or 7; the
        // remarks entry is always added.
        if (Util.isCRA(roleName) && (status == 1 || status == 2 || status == 6 || status == 7)) {
            menuItems.add(new MenuItem(R.string.visit_pass, R.mipmap.visit_pass));
        }
        menuItems.add(new MenuItem(R.string.dictionaty, R.mipmap.remark));
        // The popup and its click listener are built on the first call only. Later calls just swap
        // the menu items, so the listener must dispatch on the item's title id rather than its
        // position.
        if (popupWindow == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.pop_visit_item, null);
            LinearLayout linearLayout = popView.findViewById(R.id.ll_pop_bg);
            linearLayout.setAlpha((float) 0.9);
            ListView listView = popView.findViewById(R.id.lv_pop_list);
            popAdapter = new VisitAdapter(this, menuItems);
            listView.setAdapter(popAdapter);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popAdapter.setOnItemClick(new VisitAdapter.onIitemClick() {
                @Override
                public void onClick(MenuItem menuItem, int pos) {
                    popupWindow.dismiss();
                    switch (menuItem.getTitleId()) {
                        case R.string.visit_pass:
                            visitPass();
                            break;
                        case R.string.dictionaty:
                            Intent intent = new Intent(FieldListActivity.this, RemarksActivity.class);
                            intent.putExtra("DATA_ID", questionMode.getDataId());
                            intent.putExtra("MODULE_ID", questionMode.getMoudleId());
                            startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            popAdapter.setData(menuItems);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // A background drawable is set together with focusable so that the popup can be dismissed
        // by touching outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
    }

    //访视通过
    private void visitPass() {
        DialogUtil.showRoundProcessDialog(this);
        Doctor doctor = App.getDoctor();
        Doctor.ProjectBean projectBean = doctor.getProject().get(App.project_index);
        Doctor.ProjectBean.RoleListBean roleListBean = projectBean.getRoleList().get(0);
        String project = projectBean.getId();

        // Passes the whole module for the patient and data id using the first role of the current
        // project. A Result of 1 closes the activity, and a null or unparsable response is
        // reported as a failed operation.
        HttpManager.postFormBuilder()
                .url(ApiUrl.HOME_TASK_PASS_ALL_URL)
                .addParams("projectId", project)
                .addParams("patientId", questionMode.getPatientId())
                .addParams("dataId", questionMode.getDataId())
                .addParams("moduleId", questionMode.getMoudleId())
                .addParams("userId", doctor.getUserId())
                .addParams("roleId", roleListBean.getId())
                .addParams("roleName", roleListBean.getRoleName())
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.closeDialog();
                        FieldListActivity.this.showToast(Util.getString(R.string.commit_failed) + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.closeDialog();
                        ResponseBean<String> responseBean;
                        try {
                            responseBean = App.getmGson().fromJson(response, new TypeToken<ResponseBean<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            showToast(getString(R.string.operate_failed) + e.getMessage());
                            return;
                        }
                        if (responseBean == null) {
                            showToast(getString(R.string.operate_failed));
                            return;
                        }
                        if (responseBean.getResult() == 1) {
                            showToast(getString(R.string.visit_pass_successful));
                            finish();
                        } else {
                            FieldListActivity.this.showToast(Util.getString(R.string.operate_failed) + responseBean.getErrorMsg());
                        }
                    }

                });
    }


    /**
     * Creates every tab's fragment up front and keeps them in a list. Pages are shown and hidden
     * instead of destroyed, so each fragment's item list stays reachable for isCanOut through
     * getFgLists.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<String> stringTitleList;
        private List<FieldListItemFragment> fragments;
        public FragmentManager fm;


        public MyPagerAdapter(FragmentManager fm, List<String> data) {
            super(fm);
            fragments = new ArrayList<>();
            this.fm = fm;
            stringTitleList = data;
            for (int i = 0; i < stringTitleList.size(); i++) {
                // Every fragment receives the same questionMode, isItemClick and activeName and
                // differs only by its tab title.
                fragments.add(FieldListItemFragment.newInstance(stringTitleList.get(i), questionMode, isItemClick, activeName));
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return stringTitleList.get(position);
        }

        @Override
        public int getCount() {
            return stringTitleList.size();
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Shows the fragment in case destroyItem hid it earlier. commitAllowingStateLoss lets
            // this commit even after the activity state has been saved.
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The default detaching is not done here; the fragment is only hidden, so its state
            // and upload list survive being paged away.
            Fragment fragment = fragments.get(position);
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }


        public List<FieldListItemFragment> getFgLists() {
            return fragments;
        }


        public void setData(ArrayList<UpdatePic> data) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String str) {
        // Closes the dialog opened by initData and shows the failure text from FieldListMode.
        DialogUtil.closeDialog();
        ToastUntil.show(this, str);
    }

    @Override
    protected void onDestroy() {
        // Clears static fields that the fragment class shares across instances before the activity
        // goes away.
        FieldListItemFragment.tempFile = null;
        FieldListItemFragment.mSelectPath = null;
        super.onDestroy();
        // Undoes the registration made in onCreate through Util.registerInner, along with the
        // EventBus registration.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.chen.parsecolumnlibrary.tools.showimage".equals(action)) {
                // Forwards the received broadcast intent with its extras unchanged to
                // CcPhotoViewActivity2 by retargeting it.
                intent.setClass(FieldListActivity.this, CcPhotoViewActivity2.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Any EventBus post with the UPDATE tag re-runs initData. Because isFirst is already false,
     * the tabs are not rebuilt and only their counts change.
     */
    @Subscriber(tag = UPDATE)
    private void update(boolean s) {
        initData();
    }
}
