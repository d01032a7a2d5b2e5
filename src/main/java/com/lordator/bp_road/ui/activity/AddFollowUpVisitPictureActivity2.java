/*
 * Lets the user pick pictures for a follow-up visit menu, uploads each one through FilePushCommon
 * as soon as it is picked, and saves the uploaded addresses through PatientManagerMode. mData is
 * the list shared with the grid adapter, with the add entry kept last. Each upload callback
 * updates the status and progress of its own item (0 uploading, 1 done, 2 failed) and refreshes
 * the grid. The header's right button reads those statuses, confirms partial failures, then calls
 * SaveData and returns the new data id.
 */
package com.lordator.bp_road.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lordator.bp_road.R;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.NetWorkUtils;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.SaveVisit;
import com.lordator.bp_road.mvp.mode.PatientManagerMode;
import com.lordator.bp_road.mvp.presenter.Impl.AddPicturePresenterImpl;
import com.lordator.bp_road.mvp.view.AddPictureView;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.tools.ALiOssPushListener;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class AddFollowUpVisitPictureActivity2 extends BaseActivity implements AddPictureView, AddNewFollowUpVisitListAdapter.OnOperateFollowUpVisitMonitor, AddNewFollowUpVisitListAdapter.OnChongShi {

    AddNewFollowUpVisitListAdapter addFollowUpVisitRecyleryAdapter = null;
    public static final String VISITID2 = "visitid";
    /**
     * The same list is handed to the adapter, so changes here plus a notify are what the grid
     * shows; picked pictures sit before the add entry.
     */
    private ArrayList<UpdatePic> mData = null;
    private String menuId = "";
    private String menuName = "";
    private String remark = "";

    private AlertDialog mDialog;
    private NormalDialog dialogshibai;
    @BindView(R.id.mHeadView)
    HeadView mHeadView;
    @BindView(R.id.mPhotoRecycler)
    RecyclerView mPhotoRecycler;
    @BindView(R.id.et_ms)
    EditText etMs;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    private String title;

    private static final int REQUEST_IMAGE = 2;
    private ArrayList<String> mSelectPath;
    private static final int PUSHIMAGE_OK = 2000;
    private final int SHUAXIN = 1000;
    public static final String ISEDIT = "ISEDIT";
    private String iseditStr;
    private String ImageUrl;
    /**
     * Both counters are filled by checkPush on each save attempt and read right after in onRight
     * to choose the toast or the partial-failure dialog.
     */
    private int totalImage;
    private int errorImage;
    private NormalDialog dialogBack;
    @BindView(R.id.tv_titleshow)
    TextView tvTitleshow;
    PatientManagerMode patientManagerMode = null;
    String visitid;
    private String patientId;
    public static final String PATIENTID = "PATIENTID";
    private String judgeRequire;

    @BindView(R.id.ll_scfl)
    LinearLayout llScfl;

    private ArrayList<String> mImageData;
    private ArrayList<String> ImageName;


    private String patientID = "";
    private String dataID = "";
    private String mongoId = "";
    private String moudleId = "";
    private String visitId;
    public static final String PatientId = "Patient_AddFollowUpVisitPictureActivity2";
    public static final String DataId = "DataId_AddFollowUpVisitPictureActivity2";
    public static final String Mongoid = "Mongoid_AddFollowUpVisitPictureActivity2";
    public static final String MOUDLEID = "DOUDLEID_AddFollowUpVisitPictureActivity2";
    public static final String VISITID = "VISITID_AddFollowUpVisitPictureActivity2";
    public static final String COMMIT_STATUS = "commit";
    /**
     * False makes the screen view-only: initView hides the grid and initData hides the save
     * button. It defaults to true when the extra is absent.
     */
    boolean commit_status;

    public static final String TITLE = "title";
    public static final String REMARK = "remark";
    public static String MENUID = "menuId";
    public static String MENUNAME = "menuName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_up_visit_picture);
        // Binding must come first because initKey already writes to tvTishi and mHeadView; initKey
        // must precede initData because initImageName reads menuName.
        ButterKnife.bind(this);
        initKey();
        initView();
        initData();
        initEvent();
    }

    private void initKey() {
        patientID = getIntent().getStringExtra(PatientId);
        dataID = getIntent().getStringExtra(DataId);
        mongoId = getIntent().getStringExtra(Mongoid);
        moudleId = getIntent().getStringExtra(MOUDLEID);
        visitId = getIntent().getStringExtra(VISITID);
        commit_status = getIntent().getBooleanExtra(COMMIT_STATUS, true);
        menuName = getIntent().getStringExtra(MENUNAME);
        title = getIntent().getStringExtra(TITLE);
        // ISEDIT is read as an int with default 1 and kept as text; initData treats only "0" as
        // not editable.
        iseditStr = String.valueOf(getIntent().getIntExtra(ISEDIT, 1));
        if (TextUtils.isEmpty(iseditStr)) {
            iseditStr = "";
        }
        tvTishi.setText(title);
        // An empty or missing title hides the hint line entirely instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            tvTishi.setVisibility(View.GONE);
        } else {
            tvTishi.setVisibility(View.VISIBLE);
        }
        mHeadView.setTitle(String.format(getString(R.string.upload_pics), menuName));
    }

    private void initView() {
        if (commit_status) {
            mHeadView.setmTvRightVisibility(View.VISIBLE);
        } else {
            mHeadView.setmTvRightVisibility(View.GONE);
            mPhotoRecycler.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Runs after initView, so this decision on the right button wins: it shows only when
        // ISEDIT is not 0 and commit_status is true.
        if (iseditStr.equals("0") || !commit_status) {
            mHeadView.setmTvRightVisibility(View.GONE);
        } else {
            mHeadView.setmTvRightVisibility(View.VISIBLE);
        }

        patientManagerMode = new PatientManagerMode();
        patientId = getIntent().getStringExtra(PATIENTID);
        visitid = getIntent().getStringExtra(AddFollowUpVisitPictureActivity2.VISITID);

        // Three pictures per grid row.
        mPhotoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        addFollowUpVisitRecyleryAdapter = new AddNewFollowUpVisitListAdapter(this);
        // 末尾固定一个“添加”项
        mData = new ArrayList<>();
        mData.add(new UpdatePic(1));
        addFollowUpVisitRecyleryAdapter.setData(mData);
        addFollowUpVisitRecyleryAdapter.setOnOperateFollowUpVisitMonitor(this);
        addFollowUpVisitRecyleryAdapter.setOnChongShi(this);
        mPhotoRecycler.setAdapter(addFollowUpVisitRecyleryAdapter);
        // Needs menuName from initKey and the bound llScfl.
        initImageName();
    }


    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            private NormalDialog dialog;

            @Override
            public void onLeft(ImageView ivleft) {
                // More than one entry means something besides the add entry is present, so leaving
                // is confirmed first; otherwise the screen closes directly.
                if (mData != null
                        && mData.size() > 1) {
                    dialog = new NormalDialog(AddFollowUpVisitPictureActivity2.this);
                    dialog.setTitle(R.string.tips);
                    dialog.isTitleShow(false);
                    dialog.content(getString(R.string.give_up_this_time))
                            .setCanceledOnTouchOutside(false);
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The first button only closes the dialog and keeps the
                                    // screen; the second finishes it.
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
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
                //1:判断图片是否上传完成
                if (mData.size() == 1) {
                    Toast.makeText(AddFollowUpVisitPictureActivity2.this, "请添加图片后，再重新保存", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saving waits until no picture has status 0; checkPush also refreshes totalImage
                // and errorImage for the branches below.
                boolean isAllPush = checkPush();
                if (isAllPush) {
                    if (errorImage > 0) {
                        // Example: 3 pictures all failed gives errorImage == totalImage == 3 and
                        // only a toast; 1 of 3 failed opens the dialog, and continuing saves the
                        // other 2.
                        if (errorImage == totalImage) {
                            Toast.makeText(AddFollowUpVisitPictureActivity2.this, R.string.all_pic_upload_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            dialogshibai = new NormalDialog(AddFollowUpVisitPictureActivity2.this);
                            dialogshibai.setTitle(R.string.tips);
                            dialogshibai.isTitleShow(false);
                            dialogshibai.content(getString(R.string.some_pics_upload_failed))
                                    .setCanceledOnTouchOutside(false);
                            dialogshibai.btnText(Util.getString(R.string.cancel), getString(R.string.continu));

                            dialogshibai.setOnBtnClickL(
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialogshibai.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialogshibai.dismiss();
                                            // Connectivity is checked when the user confirms, not
                                            // when the dialog opened.
                                            boolean b = NetWorkUtils.isNetworkAvailable(AddFollowUpVisitPictureActivity2.this);
                                            if (b) {
                                                show();
                                                addVisit();
                                            } else {
                                                Toast.makeText(AddFollowUpVisitPictureActivity2.this, "请先连接网络", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            dialogshibai.show();
                        }
                    } else {
                        boolean b = NetWorkUtils.isNetworkAvailable(AddFollowUpVisitPictureActivity2.this);
                        if (b) {
                            show();
                            addVisit();
                        } else {
                            Toast.makeText(AddFollowUpVisitPictureActivity2.this, R.string.connect_netword, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(AddFollowUpVisitPictureActivity2.this, R.string.is_uploading_pic, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 检测图片是否都已上传结束（成功或失败），同时统计总数和失败数
     */
    private boolean checkPush() {
        // The counters are fields shared with onRight, so they are reset on every call.
        totalImage = 0;
        errorImage = 0;
        int sucImage = 0;
        boolean allPush = false;
        for (int i = 0; i < mData.size(); i++) {
            UpdatePic updatePic = mData.get(i);
            if (updatePic.getType() == 0) {
                totalImage++;
                if (updatePic.getStatus() == 1) {
                    sucImage++;
                } else if (updatePic.getStatus() == 2) {
                    errorImage++;
                }
            }
        }
        // Status 0 counts as neither done nor failed. Example: 3 pictures with 1 done, 1 failed
        // and 1 uploading give 3 != 1 + 1, so this returns false.
        if (totalImage == sucImage + errorImage) {
            allPush = true;
        }
        return allPush;
    }


    /**
     * 保存已上传成功的图片
     */

    private void addVisit() {
        // Joins the returned addresses of the successfully uploaded pictures only, each followed
        // by a comma.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mData.size(); i++) {
            UpdatePic updatePic = mData.get(i);
            if (updatePic.getType() == 0 && updatePic.getStatus() == 1) {
                sb.append(updatePic.getValue());
                sb.append(",");
            }
        }
        ImageUrl = sb.toString();
        remark = etMs.getText().toString();
        // Drops the trailing comma: "a,b," becomes "a,b". This needs at least one successful
        // picture in the string.
        ImageUrl = ImageUrl.substring(0, ImageUrl.lastIndexOf(","));

        Log.i("lubandashi", "addVisit: " + ImageUrl);
        AddPicturePresenterImpl addPicturePresenter = new AddPicturePresenterImpl();
        addPicturePresenter.setAddPictureView(this);
        // The ids passed here come from the intent extras read in initKey; the joined addresses
        // are the only value built from the user's picks.
        patientManagerMode.SaveData(mongoId, patientID, dataID, visitId, moudleId, "", ImageUrl, "1", "", "", new PatientManagerMode.IListening<SaveVisit>() {
            @Override
            public void onSuccess(SaveVisit saveVisit, String sign) {
                // The caller gets the saved record's id under "dataid"; close() first dismisses
                // the loading dialog opened by show().
                Intent intent = new Intent();
                intent.putExtra("dataid", saveVisit.getDataId());
                setResult(RESULT_OK, intent);
                close();
                finish();
            }

            @Override
            public void onSuccessReg(String str) {

            }

            @Override
            public void onFail(String str) {
                // The loading dialog is dismissed but the screen stays open, so the user can try
                // saving again.
                Toast.makeText(AddFollowUpVisitPictureActivity2.this, "" + str, Toast.LENGTH_SHORT).show();
                close();
                Log.i("jsc", "onFail: ");
            }
        });
    }


    private void show() {
        mDialog = new AlertDialog.Builder(this).create();
        // The transparent background leaves only the loading animation visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(true);
        mDialog.show();
        View v = View.inflate(FeedbackAPI.mContext, R.layout.loading_process_dialog_anim, null);
        // The content is set after show(), so it replaces the default alert layout with the
        // loading animation.
        mDialog.setContentView(v);
    }


    private void close() {
        // Guards against close() before any show() and against dismissing twice.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onAdd(int viewid, int position) {
        MultiImageSelector selector = MultiImageSelector.create(this);
        // Keeps the total at 16: with 3 pictures mData holds 4 entries, so 13 more may be picked.
        selector.count(16 - (mData.size() - 1));
        selector.multi();
        // mSelectPath is null between results, so the picker opens with nothing preselected.
        selector.origin(mSelectPath);
        selector.start(this, REQUEST_IMAGE);
    }


    @Override
    public void onDelete(int viewid, int position) {
        // position indexes mData directly, since the adapter shows this same list.
        mData.remove(position);
        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddStart() {

    }

    @Override
    public void onAddEnd() {
        // Removes the loading dialog when the presenter reports the end of an add.
        close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // select_result carries the chosen file paths.
            mSelectPath = data.getStringArrayListExtra("select_result");
            if (mData == null) {
                mData = new ArrayList<UpdatePic>();
            }

            // 新图片插在末尾“添加”项之前
            for (int i = 0; i < mSelectPath.size(); i++) {
                String path = mSelectPath.get(i);
                // Index size() - 1 is the add entry's slot, so picked order is kept: [A] becomes
                // [P, A] and then [P, Q, A].
                mData.add(mData.size() - 1, new UpdatePic(path));
            }
            addFollowUpVisitRecyleryAdapter.setData(mData);
            // pushFile reads mSelectPath to find the new entries, so it must run before the field
            // is cleared below.
            pushFile();
            mSelectPath = null;
        }
    }

    private void pushFile() {
        // Starts an upload for every newly picked image whose status is not 1, and also retries
        // earlier failures.
        int firstNew = mData.size() - 1 - mSelectPath.size();
        for (int i = 0; i < mData.size(); i++) {
            UpdatePic updatePic = mData.get(i);
            if (updatePic.getType() == 0 && (updatePic.getStatus() == 2 || (i >= firstNew && updatePic.getStatus() != 1))) {
                // Resetting to 0 makes checkPush treat the picture as in progress until a callback
                // arrives.
                updatePic.setStatus(0);
                updatePic.setProgress(0);
                // Each listener captures its own updatePic and changes it in place, so results
                // land on the right item whatever order uploads finish in.
                FilePushCommon.uploadFile(AddFollowUpVisitPictureActivity2.this, updatePic.getUrl(), new ALiOssPushListener() {
                    @Override
                    public void pushSuccess(String value) {
                        updatePic.setUrl(value);
                        updatePic.setValue(value);
                        updatePic.setStatus(1);
                        updatePic.setProgress(100);
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void pushFail(String message) {
                        updatePic.setStatus(2);
                        updatePic.setProgress(100);
                        // Each failure steps fromPushType through 1 -> 2 -> 0 -> 1, and the next
                        // upload of this picture passes the new value to uploadFile.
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
        }
    }


    /**
     * Built during field initialization on the activity's main thread, so messages run on the main
     * looper. what -1 means saved, 0 means failed with the text in obj, SHUAXIN refreshes the
     * grid, and PUSHIMAGE_OK is ignored.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PUSHIMAGE_OK) {

            } else if (msg.what == -1) {
                Toast.makeText(AddFollowUpVisitPictureActivity2.this, "添加成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, null);
                finish();
            } else if (msg.what == 0) {
                Toast.makeText(AddFollowUpVisitPictureActivity2.this,
                        String.format(getString(R.string.format_add_fialed), msg.obj.toString()), Toast.LENGTH_SHORT).show();
                close();
            } else if (msg.what == SHUAXIN) {
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onAddImageSucee() {
        handler.sendEmptyMessage(-1);
    }

    @Override
    public void onAddImageFail(String msg) {
        // Unlike the success path, failure needs the text carried along, so a full Message is
        // built.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = msg;
        handler.sendMessage(message);
    }


    @Override
    public void onBackPressed() {
        // Same confirmation as the header's left button, so the back key cannot silently discard
        // picked pictures.
        if (mData != null
                && mData.size() > 1) {
            dialogBack = new NormalDialog(AddFollowUpVisitPictureActivity2.this);
            dialogBack.setTitle(R.string.tips);
            dialogBack.isTitleShow(false);
            dialogBack.content(getString(R.string.give_up_this_time))
                    .setCanceledOnTouchOutside(false);
            dialogBack.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialogBack.dismiss();
                        }
                    },
                    new OnBtnClickL() {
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
    public void onPushZhon(final UpdatePic updatePic) {
        updatePic.setStatus(0);
        updatePic.setProgress(0);
        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
        FilePushCommon.uploadFile(AddFollowUpVisitPictureActivity2.this, updatePic.getUrl(), new ALiOssPushListener() {
            @Override
            public void pushSuccess(String value) {
                updatePic.setUrl(value);
                updatePic.setValue(value);
                updatePic.setStatus(1);
                updatePic.setProgress(100);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushFail(String message) {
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

    @OnClick(R.id.ll_scfl)
    public void onViewClicked() {
        // Opens the viewer at the first image of the sample lists from initImageName; after a
        // match, both lists hold one entry.
        Intent intentShow = new Intent(AddFollowUpVisitPictureActivity2.this, CcPhotoViewActivity2.class);
        intentShow.putStringArrayListExtra("data", mImageData);
        intentShow.putStringArrayListExtra("ImageName", ImageName);
        intentShow.putExtra("position", 0);
        intentShow.putExtra("flag", 1);
        startActivity(intentShow);
    }

    private void initImageName() {
        mImageData = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Asset images 0.jpg to 2.jpg line up by index with the three names added below.
            mImageData.add("file:///android_asset/" + i + ".jpg");
        }
        ImageName = new ArrayList<String>();
        ImageName.add(getString(R.string.liver_function_test));
        ImageName.add(getString(R.string.renal_function_test));
        ImageName.add(getString(R.string.blood_outine));
        boolean llScflSatus = false;
        String menuNameCc = menuName;
        // The first three characters are used only when menuName is longer than 4. Otherwise the
        // whole name is matched, so a short name such as 检查单 shows no sample.
        if (menuName.length() > 4) {
            menuNameCc = menuName.substring(0, 3);
        }
        for (int i = 0; i < ImageName.size(); i++) {
            Log.i("jsc", "initImageName: " + menuNameCc);
            // A match shrinks both lists to one entry, so size() becomes 1 and the loop ends. At
            // most one sample is kept, and its name becomes the full menuName.
            if (ImageName.get(i).toString().contains(menuNameCc)) {
                llScflSatus = true;
                ImageName.clear();
                ImageName.add(menuName);
                String imageData = mImageData.get(i);
                mImageData.clear();
                mImageData.add(imageData);
            }
        }
        // The sample strip is shown only when one of the three names matched.
        if (!llScflSatus) {
            llScfl.setVisibility(View.GONE);
        } else {
            llScfl.setVisibility(View.VISIBLE);
        }
    }
}
