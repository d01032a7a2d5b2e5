/*
 * Screen that edits the pictures and remark attached to one follow-up visit entry. onCreate reads
 * the intent extras and parses a JSON list of image addresses into UpdatePic entries in mData;
 * mData backs a three-column grid, and when commit_status is true it ends with a trailing
 * UpdatePic(1) entry. Newly picked images are uploaded in the background, and each callback
 * changes its own entry and redraws the grid. Saving first needs checkPush to find no upload still
 * running; addVisit then joins the finished addresses and passes them with the patient and visit
 * keys to PatientManagerMode.SaveData. Leaving asks for confirmation once pictures or the remark
 * have changed.
 */
package com.lordator.bp_road.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.NetWorkUtils;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.SaveVisit;
import com.lordator.bp_road.mvp.mode.PatientManagerMode;
import com.lordator.bp_road.mvp.presenter.Impl.AddPicturePresenterImpl;
import com.lordator.bp_road.mvp.view.EditVisitPictureView;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.parsecolumnlibrary.entity.ImgsBean;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.tools.ALiOssPushListener;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Receives the adapter callbacks onDelete, onAdd, onPushZhon and onDoubt. It also implements
 * EditVisitPictureView, whose result callbacks are routed through handler.
 */
public class EditFollowUpVisitPictureActivity extends BaseActivity implements AddNewFollowUpVisitListAdapter.OnOperateFollowUpVisitMonitor, EditVisitPictureView, AddNewFollowUpVisitListAdapter.OnChongShi, AddNewFollowUpVisitListAdapter.IDoubt {
    /**
     * menu菜单id
     */
    public static String MENUID = "menuId";
    /**
     * menu名称
     */
    public static String MENUNAME = "menuName";
    /**
     * 提示字
     */
    public static String Tishi = "Tishi";
    /**
     * 是否显示保存按钮
     */
    public static final String ISEDIT = "isedit";
    /**
     * 用户id
     */
    public static final String PatientId = "Patient_AddFollowUpVisitPictureActivity2";
    /**
     * datatid
     */
    public static final String DataId = "DataId_AddFollowUpVisitPictureActivity2";
    /**
     * 原图集合
     */
    public static final String UPDATEDATA = "UPDATEDATA";
    /**
     * mongoid
     */
    public static final String Mongoid = "Mongoid_AddFollowUpVisitPictureActivity2";
    /**
     * 随访ID
     */
    public static final String VISITID = "VISITID_AddFollowUpVisitPictureActivity2";
    /**
     * 模块ID
     */
    public static final String MOUDLEID = "DOUDLEID_AddFollowUpVisitPictureActivity2";

    /**
     * 保存备注
     */
    public static final String REMARK = "remark";
    /**
     * 标志位
     */
    public static final String COMMIT_STATUS = "commit";

    public static final String TITLE = "title";

    private static final int PUSHIMAGE_OK = 2000;

    /**
     * Request code for the multi-image picker started in onAdd and matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;

    private static final String TAG = "EditFollowUpVisitPictureActivity2";
    @BindView(R.id.mHeadView)
    HeadView mHeadView;
    @BindView(R.id.mPhotoRecycler)
    RecyclerView mPhotoRecycler;
    @BindView(R.id.et_ms)
    EditText etMs;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;

    @BindView(R.id.tv_titleshow)
    TextView tvTitleshow;

    String visitid;
    AddNewFollowUpVisitListAdapter addFollowUpVisitRecyleryAdapter = null;
    private ArrayList<String> mSelectPath;
    /**
     * Grid contents in display order: image entries first, then the trailing UpdatePic(1) entry
     * when commit_status is true. Positions that the adapter passes back index into this list.
     */
    private ArrayList<UpdatePic> mData = null;
    private String menuId = "";
    private String menuName = "";
    private String tishiStr;
    /**
     * Baseline for change detection, compared with the text box on back and left presses. It
     * starts empty and is reassigned only in addVisit.
     */
    private String remark = "";
    private String iseditStr;
    private String patientID = "";
    private String patientId;
    private String dataID = "";
    private String mongoId = "";
    private String visitId;
    private String picIds;
    /**
     * Defaults to true when the extra is absent. When false, no trailing entry is added, the save
     * button is hidden and the adapter gets setClose(false).
     */
    private boolean commit_status;
    private AlertDialog mDialog;
    private NormalDialog dialogshibai;
    private String title;
    /**
     * Message code that handler answers by redrawing the grid.
     */
    private final int SHUAXIN = 1000;
    /**
     * Each call builds a new cancelable dialog with a transparent background and replaces mDialog.
     * The content view is set after show(), from a layout inflated with FeedbackAPI.mContext.
     */
    private void show() {
         mDialog = new AlertDialog.Builder(this).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(true);//按返回键是否能取消
        mDialog.show();
        View view = View.inflate(FeedbackAPI.mContext, R.layout.loading_process_dialog_anim, null);
        mDialog.setContentView(view);
    }

    private void close() {
        // Does nothing when no dialog was built or it is already hidden, so every exit path may
        // call it.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private String moudleId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_up_visit_picture);
        // Must come before initKey, which writes to the bound views. initKey must in turn precede
        // initView and initData, which read commit_status and mData.
        ButterKnife.bind(this);
        initKey();
        initView();
        initData();
        initEvent();
    }

    private void initKey() {
        menuName = getIntent().getStringExtra(MENUNAME);
        updateData = getIntent().getStringExtra(UPDATEDATA);
        tishiStr = getIntent().getStringExtra(Tishi);
        title = getIntent().getStringExtra(TITLE);
        // The ISEDIT extra defaults to 1; initData hides the save button only when it reads "0".
        iseditStr = String.valueOf(getIntent().getIntExtra(ISEDIT, 1));
        patientID = getIntent().getStringExtra(PatientId);
        dataID = getIntent().getStringExtra(DataId);
        mongoId = getIntent().getStringExtra(Mongoid);
        visitId = getIntent().getStringExtra(VISITID);
        moudleId = getIntent().getStringExtra(MOUDLEID);
        commit_status = getIntent().getBooleanExtra(COMMIT_STATUS, true);
        if (TextUtils.isEmpty(iseditStr)) {
            iseditStr = "";
        }

        tvTishi.setText(tishiStr);
        etMs.setText(remark);
        mHeadView.setTitle(String.format(getString(R.string.edit_pic), menuName));
        try {
            // UPDATEDATA is parsed as a JSON array of strings. Any exception here, such as from an
            // absent or malformed extra, is caught below and printed, leaving mData as far as it
            // got.
            imgUrls = App.getmGson().fromJson(updateData, new TypeToken< List<String>>() {}.getType());
            mData = new ArrayList<>();
            if (commit_status) {
                mData.add(new UpdatePic(1));
            }
            //从外部传递过来的文件，直接就是成功的
            List<UpdatePic> imagePics = new ArrayList<>();
            for (int i = 0; i < imgUrls.size(); i++) {
                // Each given address becomes both url and value of an entry marked status 1
                // (done), so pushFile never uploads it again and checkPush counts it as finished.
                UpdatePic updatePic2 = new UpdatePic(100, "", imgUrls.get(i), imgUrls.get(i), 0);
                updatePic2.setStatus(1);
                imagePics.add(updatePic2);
            }
            // Inserted before the trailing entry, when there is one, so that it stays at the end.
            mData.addAll(commit_status ? mData.size() - 1 : 0, imagePics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // initData sets the same visibility again, so this result only lasts until that call.
        if (commit_status) {
            mHeadView.setmTvRightVisibility(View.VISIBLE);
        } else {
            mHeadView.setmTvRightVisibility(View.GONE);
        }
    }
PatientManagerMode patientManagerMode = null;
    private String updateData;

    private void initData() {
        // Runs after initView: the save button is hidden when isedit is "0" or commit_status is
        // false.
        if(iseditStr.equals("0") || !commit_status){
            mHeadView.setmTvRightVisibility(View.GONE);
        }else{
            mHeadView.setmTvRightVisibility(View.VISIBLE);
        }
    patientManagerMode=new PatientManagerMode();
        // The adapter is created here, after initKey has filled mData, and is given that list.
        mPhotoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        addFollowUpVisitRecyleryAdapter = new AddNewFollowUpVisitListAdapter(this);
        addFollowUpVisitRecyleryAdapter.setData(mData);
        addFollowUpVisitRecyleryAdapter.setOnOperateFollowUpVisitMonitor(this);
        addFollowUpVisitRecyleryAdapter.setOnChongShi(this);
        if (!commit_status) {
            addFollowUpVisitRecyleryAdapter.setClose(false);
        }
        mPhotoRecycler.setAdapter(addFollowUpVisitRecyleryAdapter);
    }

    /**
     * Set by deletes and picks. The back and left handlers also set it when the text differs from
     * remark; once true it stays true.
     */
    private boolean isChang = false;
    private String ImageUrl;
    private NormalDialog dialogBack;
    private List<String> imgUrls;


    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            private NormalDialog dialog;

            @Override
            public void onLeft(ImageView ivleft) {
                // remark is empty until a save runs, so any typed text counts as a change here.
                if (!remark.equals(etMs.getText().toString())) {
                    //有变化
                    isChang = true;
                }
                if (isChang) {
                    dialog = new NormalDialog(EditFollowUpVisitPictureActivity.this);
                    dialog.setTitle(R.string.tips);
                    dialog.isTitleShow(false);
                    dialog.content(getString(R.string.is_give_up_this_time));
                    dialog.setCanceledOnTouchOutside(false);
                    // The first listener only closes the dialog; the second finishes without
                    // saving.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    finish();
                }
            }

            @Override
            public void onRight(ImageView ivright) {
                // With commit_status true, a size of 1 is the trailing entry alone, so there is no
                // picture to save.
                if (mData.size() == 1) {
                    Toast.makeText(EditFollowUpVisitPictureActivity.this, "请添加图片后，再重新保存", Toast.LENGTH_SHORT).show();
                    return;
                }
                // checkPush is false while any image entry is still uploading; the else branch
                // then asks the user to wait.
                if (checkPush()) {
                    // Decision order: failures with at least one id-bearing entry → confirm
                    // dialog; failures, no ids, all failed → refuse; some failed → confirm; no
                    // failures → save at once. Example: 4 images, 1 failed, none with id → dialog;
                    // 2 images, both failed, none with id → toast.
                    if (errorImage > 0) {
                        if (netImage > 0) {
                            dialogshibai = new NormalDialog(EditFollowUpVisitPictureActivity.this);
                            dialogshibai.setTitle(R.string.tips);
                            dialogshibai.isTitleShow(false);
                            dialogshibai.content(Util.getString(R.string.some_pics_upload_failed));
                            dialogshibai.setCanceledOnTouchOutside(false);
                            dialogshibai.btnText(Util.getString(R.string.cancel), Util.getString(R.string.continu));
                            dialogshibai.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialogshibai.dismiss();
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Continuing saves what is done; addVisit joins only entries
                                    // with an id or with status 1, so the failed ones are left
                                    // out.
                                    dialogshibai.dismiss();
                                    //上传资料到服务器//判断网络
                                    if (NetWorkUtils.isNetworkAvailable(EditFollowUpVisitPictureActivity.this)) {
                                        show();
                                        addVisit();
                                    } else {
                                        Toast.makeText(EditFollowUpVisitPictureActivity.this, "请先连接网络", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            dialogshibai.show();
                        } else {
                            // Reached only when no image entry has an id; if every image failed,
                            // saving is refused with a toast.
                            if (errorImage == totalImage) {
                                Toast.makeText(EditFollowUpVisitPictureActivity.this, Util.getString(R.string.all_pic_upload_failed), Toast.LENGTH_SHORT).show();
                            } else {
                                dialogshibai = new NormalDialog(EditFollowUpVisitPictureActivity.this);
                                dialogshibai.setTitle(R.string.tips);
                                dialogshibai.isTitleShow(false);
                                dialogshibai.content(Util.getString(R.string.some_pics_upload_failed));
                                dialogshibai.setCanceledOnTouchOutside(false);
                                dialogshibai.btnText(Util.getString(R.string.cancel), Util.getString(R.string.continu));
                                dialogshibai.setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialogshibai.dismiss();
                                    }
                                }, new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialogshibai.dismiss();
                                        if (NetWorkUtils.isNetworkAvailable(EditFollowUpVisitPictureActivity.this)) {
                                            show();
                                            addVisit();
                                        } else {
                                            Toast.makeText(EditFollowUpVisitPictureActivity.this, R.string.connect_netword, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                dialogshibai.show();
                            }

                        }
                    } else {
                        if (NetWorkUtils.isNetworkAvailable(EditFollowUpVisitPictureActivity.this)) {
                            show();
                            addVisit();
                        } else {
                            Toast.makeText(EditFollowUpVisitPictureActivity.this, R.string.connect_netword, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(EditFollowUpVisitPictureActivity.this, R.string.is_uploading_pic, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private int totalImage;
    private int currentImage;
    private int errorImage;
    private int netImage;

    /**
     * Recounts from zero on each call over type 0 entries only. netImage counts entries with an id
     * whatever their status. It returns true only when every image is done (1) or failed (2).
     * Example: statuses [1, 2, 0] give total 3, current 1, error 1, and 3 ≠ 2 returns false.
     */
    private boolean checkPush() {
        totalImage = 0;
        currentImage = 0;
        errorImage = 0;
        netImage = 0;
        for (int i = 0; i < mData.size(); i++) {
            UpdatePic updatePic = mData.get(i);
            if (updatePic.getType() == 0) {
                totalImage++;
                if (updatePic.getStatus() == 1) {//上传成功的个数
                    currentImage++;
                } else if (updatePic.getStatus() == 2) {
                    errorImage++;
                }
                if (!TextUtils.isEmpty(updatePic.getId())) {
                    netImage++;
                }
            }
        }
        return totalImage == (currentImage + errorImage);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                Toast.makeText(EditFollowUpVisitPictureActivity.this, Util.getString(R.string.edit_successful), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, null);
                finish();
            } else if (msg.what == 0) {
                // msg.obj must be non-null, since toString is called on it; onEditVisitImageFail
                // puts the error there.
                Toast.makeText(EditFollowUpVisitPictureActivity.this, String.format(getString(R.string.edit_failed), msg.obj.toString()), Toast.LENGTH_SHORT).show();
                close();
            }else if(msg.what==SHUAXIN){
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 添加随访单
     */
    private void addVisit() {
        //拿到图片的id
        //将选中的图片concat
        StringBuffer stringBuffer = new StringBuffer();
        // Image entries with an id go into the id list, and other finished image entries give
        // their value, the uploaded address. Entries of other types, and failed or running entries
        // without an id, are skipped.
        StringBuffer stringBufferID = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            UpdatePic updatePic = mData.get(i);
            if (updatePic.getType() == 0 &&!TextUtils.isEmpty(updatePic.getId())) {
                stringBufferID.append(updatePic.getId() + ",");
            } else if (updatePic.getType() == 0 && updatePic.getStatus() == 1) {
                stringBuffer.append(updatePic.getValue() + ",");
            }
        }
        ImageUrl = stringBuffer.toString();
        String ids = stringBufferID.toString();
        String idss = "";
        if (ids.length() == 0) {
            idss=",";
        } else {
            // Drops the trailing comma: "7,9," becomes "7,9". With no ids, the value is a single
            // comma instead.
            idss = ids.substring(0, ids.lastIndexOf(","));
        }
        if (ImageUrl.length() == 0) {
        } else {
            // Example: "u1,u2," becomes "u1,u2"; an empty buffer leaves ImageUrl empty.
            ImageUrl = ImageUrl.substring(0, ImageUrl.lastIndexOf(","));
        }
        Log.i("lianxi2", "addVisit: image" + ImageUrl + "ids---" + idss);
        // Takes the current text as the new baseline for later change checks.
        remark = etMs.getText().toString();
        AddPicturePresenterImpl editVisitPresenter = new AddPicturePresenterImpl();
        editVisitPresenter.setEditVisitPictureView(this);
        // On success, the activity finishes with RESULT_OK and puts the returned data id under
        // "dataid". On failure, it shows the error, closes the loading dialog and stays open so
        // the user can retry.
        patientManagerMode.SaveData(mongoId, patientID, dataID, visitId, moudleId, "", ImageUrl, "1","","",new PatientManagerMode.IListening<SaveVisit>(){
            @Override
            public void onSuccess(SaveVisit object, String msg) {
                Log.i("jsc", "onSuccess: ");
                Intent intent = new Intent();
                intent.putExtra("dataid", object.getDataId());
                setResult(RESULT_OK, intent);
                close();
                finish();
            }

            @Override
            public void onSuccessReg(String msg) {

            }

            @Override
            public void onFail(String error) {
                Toast.makeText(EditFollowUpVisitPictureActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                close();
                Log.i("jsc", "onFail: ");
            }
        });
    }

    @Override
    public void onDelete(int viewId, int position) {
        // The position comes from the adapter and indexes mData directly; the grid is redrawn and
        // the screen marked changed.
        mData.remove(position);
        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
        isChang = true;
    }

    @Override
    public void onAdd(int viewid, int position) {
        MultiImageSelector selector = MultiImageSelector.create(this);
        // Remaining slots are 16 minus the image entries, the trailing entry not counted. Example:
        // 5 pictures plus the trailing entry give size 6, so 16 - 5 = 11.
        selector.count(16 - (mData.size() - 1));//上限为16
        selector.multi();
        // mSelectPath is null after each processed pick, so earlier selections are normally not
        // preselected.
        selector.origin(mSelectPath);
        selector.start(this, REQUEST_IMAGE);
    }

    private int doubtIndex;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The picker returns the chosen file paths under "select_result".
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                for (int i = 0; i < mSelectPath.size(); i++) {
                    String path = mSelectPath.get(i);
                    // Each path goes before the trailing entry. pushFile then uploads them, and it
                    // also restarts earlier failed (status 2) entries.
                    mData.add(mData.size() - 1, new UpdatePic(path));
                }
                addFollowUpVisitRecyleryAdapter.setData(mData);
                // pushFile finds where the new entries start from mSelectPath's size, so it must
                // run before mSelectPath is cleared on the next line.
                pushFile();
                mSelectPath = null;
                isChang = true;
            }
        } else if (requestCode == DoubtActivity.REQUESTINT) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra(DoubtActivity.EXTRA_RESULT);
                if (mSelectPath != null) {
                    if (mData == null) {
                        mData = new ArrayList<>();
                    } else {
                        // Removes the entry recorded by onDoubt; the returned addresses are then
                        // added before the last entry, not at the old position. Example: [a, b, c,
                        // trailing] with doubtIndex 1 and one result x becomes [a, c, x,
                        // trailing].
                        mData.remove(doubtIndex);
                    }
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        Log.i("jsc", "onActivityResult-数量: "+mData.size());
                        String path = mSelectPath.get(i);
                        UpdatePic updatePic=new UpdatePic(path);
                        ImgsBean imgsBean=new ImgsBean();
                        imgsBean.setApproveStatus(0);
                        updatePic.setValue(path);
                        // DoubtActivity returns the addresses it has already uploaded, so the
                        // entry is marked done and pushFile, checkPush and addVisit treat it so.
                        updatePic.setStatus(1);
                        updatePic.setImgsBean(imgsBean);
                        mData.add(mData.size() - 1, updatePic);
                    }
                    for (int i = 0; i <mData.size() ; i++) {
                        Log.i("jsc", "onActivityResult: "+mData.get(i).getUrl());
                    }
                    addFollowUpVisitRecyleryAdapter.setData(mData);
                }
            }
        }
    }

    /**
     * 推送图片
     */
    private void pushFile() {
        // Starts an upload for each newly picked entry and each failed (2) one, resetting it to
        // uploading (0) with progress 0; entries still uploading are left alone. Callbacks change
        // that same entry, so list positions may shift meanwhile.
        int firstNew = mData.size() - 1 - mSelectPath.size();
        // firstNew assumes the batch in mSelectPath was just inserted before the last entry, and
        // mSelectPath must be non-null. Example: [a, n1, n2, trailing] with two paths gives 4 - 1
        // - 2 = 1, so indexes 1 and 2 qualify.
        for (int i = 0; i < mData.size(); i++) {
            final UpdatePic updatePic = mData.get(i);
            if (updatePic.getType() == 0 && (updatePic.getStatus() == 2 || (i >= firstNew && updatePic.getStatus() != 1))) {
                updatePic.setStatus(0);
                updatePic.setProgress(0);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                FilePushCommon.uploadFile(
                        EditFollowUpVisitPictureActivity.this
                        , updatePic.getUrl()
                        , new ALiOssPushListener() {
                    @Override
                    public void pushSuccess(String upUrl) {
                        // Both url and value take the uploaded address; value is what addVisit
                        // sends.
                        updatePic.setUrl(upUrl);
                        updatePic.setValue(upUrl);
                        updatePic.setStatus(1);
                        updatePic.setProgress(100);
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void pushFail(String error) {
                        updatePic.setStatus(2);
                        updatePic.setProgress(100);
                        //上传失败后，切换上传通道
                        if (updatePic.fromPushType == 1) {
                            updatePic.fromPushType = 2;
                        } else if (updatePic.fromPushType == 2) {
                            updatePic.fromPushType = 0;
                        } else {
                            updatePic.fromPushType = 1;
                        }
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void pushProgress(int progress) {
                        // Every progress tick redraws the whole grid.
                        updatePic.setProgress(progress);
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    }
                }, false, updatePic.fromPushType);
            }
        }
    }

    /**
     * 数据有变化时确认是否放弃本次编辑
     */
    @Override
    public void onBackPressed() {
        // Same confirm-before-leaving logic as the header's left button.
        if (!remark.equals(etMs.getText().toString())) {
            isChang = true;
        }
        if (isChang) {
            dialogBack = new NormalDialog(this);
            dialogBack.setTitle(R.string.tips);
            dialogBack.isTitleShow(false);
            dialogBack.content(Util.getString(R.string.is_give_up_this_time));
            dialogBack.setCanceledOnTouchOutside(false);
            dialogBack.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialogBack.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    finish();
                }
            });
            dialogBack.show();
        } else {
            finish();
        }
    }

    @Override
    public void onEditVisitImageSucee() {
        // Posted to handler, which shows the success toast, sets RESULT_OK and finishes.
        handler.sendEmptyMessage(-1);
    }

    @Override
    public void onEditVisitImageFail(String error) {
        // The error travels in obj for the what == 0 branch of handler.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = error;
        handler.sendMessage(message);
    }

    @Override
    public void onEditVisitEnd() {
        // Closes the loading dialog directly, not through handler.
        close();
    }

    @Override
    public void onPushZhon(final UpdatePic updatePic) {
        // Restarts the upload of the given entry whatever its status, with the same channel
        // cycling as pushFile. The entry arrives by reference, so shifting positions do not
        // matter, and mSelectPath is not needed.
        updatePic.setStatus(0);
        updatePic.setProgress(0);
        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
        FilePushCommon.uploadFile(
                EditFollowUpVisitPictureActivity.this
                , updatePic.getUrl()
                , new ALiOssPushListener() {
            @Override
            public void pushSuccess(String upUrl) {
                updatePic.setUrl(upUrl);
                updatePic.setValue(upUrl);
                updatePic.setStatus(1);
                updatePic.setProgress(100);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushFail(String error) {
                updatePic.setStatus(2);
                updatePic.setProgress(100);
                if (updatePic.fromPushType == 1) {
                    updatePic.fromPushType = 2;
                } else if (updatePic.fromPushType == 2) {
                    updatePic.fromPushType = 0;
                } else {
                    updatePic.fromPushType = 1;
                }
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushProgress(int progress) {
                updatePic.setProgress(progress);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }
        }, false, updatePic.fromPushType);
    }

    @Override
    public void onDoubt(int position) {
        // Stored for onActivityResult, which removes this position when DoubtActivity returns its
        // results.
        doubtIndex = position;
        UpdatePic updatePic = mData.get(position);
        // The entry must carry an ImgsBean; its fields are passed as DoubtActivity's arguments.
        ImgsBean imgsBean = updatePic.getImgsBean();
        DoubtActivity.startActivityResult(EditFollowUpVisitPictureActivity.this
                , imgsBean.getModuleName()
                , imgsBean.getApproveTypeStr()
                , imgsBean.getRemark()
                , imgsBean.getImg_Url()
                ,imgsBean.getPatient_Id(), updatePic.getPatientName()
                ,imgsBean.getImgId()
                ,true);
    }

    @Override
    public void onEditVisitStart() {

    }
}
