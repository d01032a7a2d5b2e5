package com.lordator.bp_road.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.AddNewFollowUpVisitRecyclerAdapter91;
import com.lordator.bp_road.adapter.VisitAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.ColumnValueDeserializer;
import com.lordator.bp_road.common.ConfigInfoManager;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.common.TimeUtil;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.ConfigChildEntity;
import com.lordator.bp_road.entity.ConfigEntity;
import com.lordator.bp_road.entity.ConfigMenuXC;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.FollowMenuAndDataXc;
import com.lordator.bp_road.entity.MenuChild;
import com.lordator.bp_road.entity.MenuItem;
import com.lordator.bp_road.entity.MenuList;
import com.lordator.bp_road.entity.PatientVisitModuleBean;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.entity.RAConfig;
import com.lordator.bp_road.entity.ResponseBean;
import com.lordator.bp_road.kotlin.utils.PermissionUtils;
import com.lordator.bp_road.kotlin.videofollow.StartVideoFollowActivity;
import com.lordator.bp_road.kotlin.videofollow.VideoFollowUpActivity;
import com.lordator.bp_road.mvp.mode.ColumnConfigMode;
import com.lordator.bp_road.mvp.mode.GetFollowUpVisitMode;
import com.lordator.bp_road.mvp.mode.Impl.GetFollowUpVisitModeImpl;
import com.lordator.bp_road.ui.widget.HeadView;
import com.lordator.bp_road.ui.widget.TipsDialog;
import com.baidu.ocr.ui.util.FileUtil;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.entity.ImgsBean;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.chen.parsecolumnlibrary.tools.InputUtils;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handed to the grid adapter in initView as its AddInterface callback, so taps on grid cells come
 * back into onAdd; all visit state lives in this activity's fields.
 */
public class AddNewFollowUpVisit91Activity extends BaseActivity implements AddNewFollowUpVisitRecyclerAdapter91.AddInterface {

    private static final String TAG = "AddNewFollowUp";
    private static final String CHILD_MENU_LIST = "CHILD_MENU_LIST";
    HeadView mHeadView;
    RecyclerView mRecyclerView;
    Window window;
    private String projectId;
    private AddNewFollowUpVisitRecyclerAdapter91 addNewFollowUpVisitRecyclerAdapter;

    public static final String PATIENTID = "PATIENTID";
    /**
     * Request code 200 is also written as a literal in several places in this class, so
     * onActivityResult treats module editors, picture screens and nested sub-menu instances alike.
     */
    private final int EDIT_PIC = 200;
    public static final String HOSTID = "HOSTID";
    public static final String DataId = "DATAID";
    public static final String VISITNAME = "VISITNAME";
    public static final String Mongoid = "mongold";
    public static final String VISITID = "VisitId";
    public static final String PATIENTID_NAME = "PATIENTIDNAME";
    /**
     * None of the launch helpers here put PATIENTNAME, so getInit leaves patientNameStr null
     * unless some other launcher adds this extra; the patient name passed on to other screens
     * comes from PATIENTID_NAME.
     */
    public static final String PATIENTNAME = "PATIENTNAME";
    public static final String EDIT_STATUS = "EDIT_STATUS";

    /**
     * Only the first public launcher passes a date range; getInit reads it into visiteDateRange,
     * which initData shows as the header's second line, and other launches leave it null.
     */
    public static final String VISITDATERANGE ="VISITDATERANGE";
    public String patientid = "",
            patientName = "",
            visitName = "";
    /**
     * A null or empty dataId means no saved data exists yet for this visit, so initData requests
     * the bare module list instead of saved data; onActivityResult replaces it with the id a child
     * screen returns.
     */
    public String dataId = "";
    public String hostIdStr = "";
    /**
     * Passed through to the editor screens and handed back to the parent in finishForResult
     * together with dataId.
     */
    public String mongoId = "";
    private String visitid = "";

    /**
     * Menus for this visit, kept in the same order as followMenuAndDataXcList so one grid position
     * indexes both; after each load it holds only the menus the server listed as visible.
     */
    private List<ConfigMenuXC> configMenuXCList;
    private List<FollowMenuAndDataXc> followMenuAndDataXcList;
    private ColumnConfigMode columnConfigMode;
    private boolean isChildMenu = false;//是否是子菜单，如果是子菜单，则不会去重新请求配置文件
    /**
     * Raw JSON of the child menus from the launch intent; MerDataXc parses it again on each
     * saved-data load, so filtering starts from the full child list and not from the list an
     * earlier load already filtered.
     */
    private String childMenuStr;
    private PopupWindow popupWindow;

    private LinearLayout linearLayout;
    private View pop_view;
    private ListView lv_pop_list;
    private VisitAdapter popAdapter;
    private List<MenuItem> groups;

    public static final String COLUMN_ID = "COLUMN_ID";
    public String patientNameStr = "";
    /**
     * Camera and microphone are requested before a video follow-up can be started from the popup.
     */
    private String[] needVideoPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private int editStatus;//编辑状态
    /**
     * Read from the launch intent and passed on only to the AddPatientActivity launches; the
     * second public launcher is the only helper here that sets it.
     */
    private String columnId;

    /**
     * Set by onActivityResult, which already reloads. Android calls onActivityResult before
     * onResume, so the flag lets the following onResume skip a second load, and onResume clears it
     * there.
     */
    private boolean initDataByOnActivityResult = false;
    /**
     * Edit flag taken from the saved visit data and forwarded to the module editor and picture
     * screens; it stays 1 for a visit with no saved data.
     */
    private int isEdit = 1;
    int tag = -1;


    /**
     * Opens this screen for a result; the context is cast to Activity, so it must be one.
     * COLUMN_ID and isRequest are left unset, so the opened screen's back path sets no result and
     * only a saved signature sends dataid back.
     */
    public static void startActivity(Context context, String patientid,
                                     String hostIdStr, String dataId,
                                     String visitName, String mongoId,
                                     String visitid, int editStatus,String visitDateRange,int requestCode,String patientName) {
        Intent intent = new Intent(context, AddNewFollowUpVisit91Activity.class);
        intent.putExtra(PATIENTID, patientid);
        intent.putExtra(HOSTID, hostIdStr);
        intent.putExtra(DataId, dataId);
        intent.putExtra(VISITNAME, visitName);
        intent.putExtra(Mongoid, mongoId);
        intent.putExtra(VISITID, visitid);
        intent.putExtra(EDIT_STATUS, editStatus);
        intent.putExtra(VISITDATERANGE,visitDateRange);
        intent.putExtra(PATIENTID_NAME,patientName);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    /**
     * Plain launch with no result: it adds COLUMN_ID but no date range, and because isRequest
     * stays false the opened screen finishes without returning ids.
     */
    public static void startActivity(Context context, String patientid,
                                     String hostIdStr, String dataId,
                                     String visitName, String mongoId,
                                     String visitid, int editStatus, String columnId,String patientName) {
        Intent intent = new Intent(context, AddNewFollowUpVisit91Activity.class);
        intent.putExtra(PATIENTID, patientid);
        intent.putExtra(HOSTID, hostIdStr);
        intent.putExtra(DataId, dataId);
        intent.putExtra(VISITNAME, visitName);
        intent.putExtra(Mongoid, mongoId);
        intent.putExtra(VISITID, visitid);
        intent.putExtra(EDIT_STATUS, editStatus);
        intent.putExtra(COLUMN_ID, columnId);
        intent.putExtra(PATIENTID_NAME,patientName);
        context.startActivity(intent);
    }

    private void startActivity(String patientid,
                               String hostIdStr, String dataId,
                               String visitName, String mongoId,
                               String visitid, int editStatus, String childMenuJson) {
        Intent intent = new Intent(this, AddNewFollowUpVisit91Activity.class);
        intent.putExtra(PATIENTID, patientid);
        intent.putExtra(HOSTID, hostIdStr);
        intent.putExtra(DataId, dataId);
        intent.putExtra(VISITNAME, visitName);
        intent.putExtra(Mongoid, mongoId);
        intent.putExtra(VISITID, visitid);
        intent.putExtra(EDIT_STATUS, editStatus);
        intent.putExtra(CHILD_MENU_LIST, childMenuJson);
        startActivity(intent);
    }
    /**
     * Opens a sub-menu in a new instance of this activity. The child JSON makes that instance skip
     * the local config, isRequest makes it hand dataid and mongoId back on finish, and request
     * code 200 lets onActivityResult here reload with them. No date range is passed.
     */
    private void startActivityForResult(String patientid,
                                        String hostIdStr, String dataId,
                                        String visitName, String mongoId,
                                        String visitid, int editStatus, String childMenuJson,String patientName) {
        Intent intent = new Intent(this, AddNewFollowUpVisit91Activity.class);
        intent.putExtra(PATIENTID, patientid);
        intent.putExtra(HOSTID, hostIdStr);
        intent.putExtra(DataId, dataId);
        intent.putExtra(VISITNAME, visitName);
        intent.putExtra(Mongoid, mongoId);
        intent.putExtra(VISITID, visitid);
        intent.putExtra(EDIT_STATUS, editStatus);
        intent.putExtra(CHILD_MENU_LIST, childMenuJson);
        intent.putExtra(PATIENTID_NAME,patientName);
        intent.putExtra("isRequest",true);
        startActivityForResult(intent,200);
    }

    /**
     * Order matters: views are bound before mHeadView is touched, and getInit must fill
     * isChildMenu and the ids before initView and initEvent read them. No data is loaded here;
     * onResume, which follows onCreate, starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_follow_up_visit91);
        ButterKnife.bind(this);
        App.isReplace = false;
        mHeadView.setmTvRightVisibility(View.GONE);
        getInit();
        initView();
        initEvent();
        Log.e("onCreate", "AddNewFollowUpVisit91Activity ");
    }

    /**
     * Reloads on every return to the foreground, so changes made in screens opened without a
     * result still show up. The one exception is the resume that comes right after
     * onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (initDataByOnActivityResult) {//当OnActivity调用到此方法时，返回时不需要重新加载数据
            initDataByOnActivityResult = false;
        } else {
            initData();
        }
    }

    private boolean reloadInitData = false;

    /**
     * Entry point for every reload. It sets isInitData so that onAdd ignores taps while requests
     * run, and the success and failure callbacks clear it and dismiss the loading dialog opened by
     * show().
     */
    private void initData() {
        isInitData = true;
        // A top-level screen reloads its menus from the stored config for visitid on each call; a
        // child screen keeps the list parsed from its intent.
        if (!isChildMenu) {
            configMenuXCList = Constant.getConfigMenu(this, visitid);
        }
        if (configMenuXCList != null) {
            mHeadView.setTitle(visitName);
            mHeadView.setTitle2(visitName);
            mHeadView.setData2(visiteDateRange);
            mHeadView.setTitleVisible();
            // An empty config still goes on to the request below; the grid then stays empty.
            if (configMenuXCList.size() == 0) {
                Toast.makeText(this, R.string.no_list_of_visit, Toast.LENGTH_SHORT).show();
            }
            GetFollowUpVisitModeImpl GetFollowUpVisitModeImpl = new GetFollowUpVisitModeImpl();
            show();
            Log.d("visitTag","isInitData:"+isInitData);
            Log.d("visitTag","dataId:"+dataId);
            Log.d("visitTag","patientid:"+patientid);
            Log.d("visitTag","visitid:"+visitid);
            Log.d("visitTag","roleId:"+roleId);
            Log.d("visitTag","roleId:"+roleId);
            // No saved data yet: ask which modules this visit shows for this patient, project and
            // role, and build the grid from config alone. isCommit goes false, so the popup offers
            // no commit until saved data exists.
            if (TextUtils.isEmpty(dataId)){

                GetFollowUpVisitModeImpl.GetPatientVisitModule(
                        patientid, visitid,
                        App.getDoctor().getProject().get(App.project_index).getId(),
                        roleId,
                        new GetFollowUpVisitModeImpl.GetPatientVisitModuleInterface<PatientVisitModuleBean>() {
                            @Override
                            public void onGetModuleSucees(PatientVisitModuleBean data) {
                                isInitData=false;
                                close();
                                isCommit=false;
                                showItemToUI(data);
                                initRightIcon();
                            }

                            @Override
                            public void onGetModuleFail(String msg) {
                                // On failure the grid and the popup items keep whatever the last
                                // successful load set.
                                isInitData=false;
                                close();
                            }
                        });
            }else{
                // Saved data exists, so it is fetched by dataId. Its status, edit flag, raw JSON
                // and signature id are kept for the popup, for signing and for editor launches.
                GetFollowUpVisitModeImpl.GetXcVisitData(dataId,
                        new GetFollowUpVisitMode.GetFollowUpVisitModeInterface<MenuList>() {
                            @Override
                            public void onSuccess(MenuList menuLists) {
                                if (menuLists != null) {
                                    dataStatus = menuLists.getDataStatus();
                                    transformStatus = menuLists.getTransformStatus();

                                    isEdit = menuLists.getIsEdit();
                                    dataJson = menuLists.getDataJson();
                                    signatureId = menuLists.getSignature_Id();
                                    Log.e("dataStatus>>", "onSuccess: " + dataStatus);
                                    Log.d("visitTag","menuLists:"+menuLists);
                                    // Only statuses 0 and 1 allow committing. For example status 2
                                    // leaves isCommit false, so initRightIcon leaves out commit
                                    // and a CRA role gets the return-visit item instead.
                                    if (dataStatus == 0 || dataStatus == 1) {
                                        isCommit = true;
                                    } else {
                                        isCommit = false;
                                    }
                                } else {
                                    Toast.makeText(AddNewFollowUpVisit91Activity.this, R.string.no_return_list, Toast.LENGTH_SHORT).show();
                                }
                                if (menuLists != null) MerDataXc(menuLists);//返回什么就显示什么
                                // Runs even when the response was null, in which case the popup is
                                // rebuilt from the status values of the previous load.
                                initRightIcon();
                                close();
                                isInitData=false;
                            }

                            @Override
                            public void onFail(String msg) {
                                close();
                                isInitData=false;
                                Toast.makeText(AddNewFollowUpVisit91Activity.this, ""+msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            // The config is pulled once and initData retried a single time, when it has arrived.
            // reloadInitData is never reset, so any later missing config only shows the failure
            // toast.
            if (!reloadInitData) {
                reloadInitData = true;
                ConfigInfoManager.pushConfigNetwork(this, new ConfigInfoManager.MonitorConfig() {
                    @Override
                    public void onConfigMenOk(RAConfig raConfig, String column) {
                        initData();
                    }

                    @Override
                    public void onFailConfigMen(String msg) {
                        Toast.makeText(AddNewFollowUpVisit91Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this, R.string.pull_config_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the grid for a visit with no saved data, where each entry carries only its menu. A
     * null bean keeps configMenuXCList as it is; otherwise the list is cut down to the returned
     * visible ids, and a missing or empty id list empties the grid.
     */
    private void showItemToUI(PatientVisitModuleBean data) {
        followMenuAndDataXcList = new ArrayList<>();
        if (data != null){
            configMenuXCList =
            configMenuXCList(configMenuXCList,data.getShowMenuIdsList());//只保留需要显示的菜单
        }
        Log.d("visitTag","configMenuXCList:"+configMenuXCList.size());
        Log.d("visitTag","======================华丽的分割线==========================");
        for (int k = 0; k < configMenuXCList.size(); k++) {
            FollowMenuAndDataXc followMenuAndDataXc = new FollowMenuAndDataXc();
            followMenuAndDataXc.setConfigMenuXC(configMenuXCList.get(k));
            followMenuAndDataXcList.add(followMenuAndDataXc);
        }
        addNewFollowUpVisitRecyclerAdapter.setData(followMenuAndDataXcList);

    }

    private boolean isInitData = false;//是否正在初始化数据

    /**
     * The hardware back key is always consumed here. A top-level screen with the video float
     * window open asks before leaving; child screens, and screens without that window, go straight
     * to finishForResult.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isChildMenu && StartVideoFollowActivity.Companion.isShowFloatWindow()) {
                showVideoViewToast();
            } else {
                finishForResult();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only launches that set isRequest, which is the sub-menu path, send dataid and mongoId back,
     * so the parent can adopt a dataId that was created in the child; other launches just finish.
     */
    private void finishForResult() {
        Log.d("visitTag","isRequest:"+isRequest);
        if (isRequest){
            Intent intent = new Intent();
            intent.putExtra("dataid",dataId);
            intent.putExtra("mongoId",mongoId);
            setResult(RESULT_OK,intent);
        }
        finish();
    }

    /**
     * Handles request code 200 with RESULT_OK. Returned ids replace the current ones only when
     * non-empty, so a child that created the visit switches this screen from the module-list
     * request to the saved-data request. data is read without a null check, so senders of
     * RESULT_OK must attach an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200 && resultCode == RESULT_OK) {
            initDataByOnActivityResult = true;
            String newDataId = data.getStringExtra("dataid");
            String newMongoId = data.getStringExtra("mongoId");
            if (!TextUtils.isEmpty(newDataId)){
                dataId = newDataId;
            }
            if (!TextUtils.isEmpty(newMongoId)){
                mongoId = newMongoId;
            }

            initData();
        }
    }

    /**
     * Two cells per row. The header's right button stays hidden until a load reaches
     * initRightIcon, so the popup cannot open before its item list has been built.
     */
    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        addNewFollowUpVisitRecyclerAdapter = new AddNewFollowUpVisitRecyclerAdapter91();
        addNewFollowUpVisitRecyclerAdapter.setAddInterface(this);
        mRecyclerView.setAdapter(addNewFollowUpVisitRecyclerAdapter);
        mHeadView.getmRigth().setVisibility(View.GONE);
    }

    /**
     * Copies the launch extras into fields. A non-empty CHILD_MENU_LIST marks a child screen and
     * supplies its menus. The role used for the server calls is the first role of the current
     * project, so that role list must not be empty.
     */
    private void getInit() {
        visitName = getIntent().getStringExtra(VISITNAME);
        patientid = getIntent().getStringExtra(PATIENTID);
        dataId = getIntent().getStringExtra(DataId);
        hostIdStr = getIntent().getStringExtra(HOSTID);
        mongoId = getIntent().getStringExtra(Mongoid);
        visitid = getIntent().getStringExtra(VISITID);
        patientName = getIntent().getStringExtra(PATIENTID_NAME);
        patientNameStr = getIntent().getStringExtra(PATIENTNAME);
        editStatus = getIntent().getIntExtra(EDIT_STATUS, 0);//点击权限限制
        columnId = getIntent().getStringExtra(COLUMN_ID);
        isRequest = getIntent().getBooleanExtra("isRequest",false);
        childMenuStr = getIntent().getStringExtra(CHILD_MENU_LIST);
        visiteDateRange = getIntent().getStringExtra(VISITDATERANGE);
        if (!TextUtils.isEmpty(childMenuStr)) {
            configMenuXCList = App.getmGson().fromJson(childMenuStr, new TypeToken<List<ConfigMenuXC>>() {
            }.getType());
            isChildMenu = true;
        }
        // App.getDoctor() must already hold the signed-in account; user, project and role values
        // are read from it once here.
        Doctor doctor = App.getDoctor();
        userId = doctor.getUserId();
        projectId = doctor.getProject().get(App.project_index).getId();
        Doctor.ProjectBean.RoleListBean role = doctor.getProject().get(App.project_index).getRoleList().get(0);
        roleId = role.getId();
        roleName = role.getRoleName();
    }

    private boolean isRequest = false;
    /**
     * Wires the two header actions. The first treats the title image as a back button, with the
     * same video check as the back key; the second opens the action popup unless editStatus is 3.
     */
    private void initEvent() {
        if (isChildMenu) {
            mHeadView.getmRigth().setVisibility(View.GONE);
        }
        mHeadView.setOnHeadViewClickListener(new HeadView.Action1[]{
                new HeadView.Action1() {
                    private NormalDialog dialog;

                    @Override
                    public void onClick(ImageView imgTtitle) {
                        if (checkBt()) {
                            if (!isChildMenu && StartVideoFollowActivity.Companion.isShowFloatWindow()) {
                                showVideoViewToast();
                            } else {
                                finishForResult();
                            }
                        } else {
                            dialog = new NormalDialog(AddNewFollowUpVisit91Activity.this);
                            dialog.setTitle(R.string.tips);

                            dialog.isTitleShow(false);
                            dialog.content(String.format(getString(R.string.its_required), check_str));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    if (!isChildMenu && StartVideoFollowActivity.Companion.isShowFloatWindow()) {
                                        showVideoViewToast();
                                    } else {
                                        finishForResult();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                },
                view -> {
                    if (editStatus != 3){
                        showWindow(view);
                    }
                }
        });
    }

    /**
     * Builds the popup once and reuses it; on later calls only the item list is replaced, with the
     * groups that initRightIcon last built. The item listener is set again on every call, and it
     * closes the popup before running the chosen action.
     */
    private void showWindow(View view) {
        Log.i(TAG, "showWindowisCommit:" + isCommit);
        if (popupWindow == null) {
            pop_view = LayoutInflater.from(this).inflate(R.layout.pop_visit_item, null);
            linearLayout = pop_view.findViewById(R.id.ll_pop_bg);
            linearLayout.setAlpha(0.9f);
            lv_pop_list = pop_view.findViewById(R.id.lv_pop_list);
            pop_view.findViewById(R.id.ll_pop_video).setVisibility(View.VISIBLE);
            pop_view.findViewById(R.id.ll_pop_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false result from the permission request ends this tap without starting a
                    // video follow-up.
                    if (!PermissionUtils.INSTANCE.requestAllPermission(AddNewFollowUpVisit91Activity.this, needVideoPermission)) {
                        return;
                    }
                    // Video follow-up needs a saved visit, so a null or empty dataId only shows a
                    // toast. With a dataId the overlay permission is checked next, and when it is
                    // missing showOutNormalDialog offers the settings screen instead.
                    if (dataId != null && !dataId.equals("")) {
                        if (!PermissionUtils.INSTANCE.checkFloatPermission(AddNewFollowUpVisit91Activity.this)) {
                            showOutNormalDialog(getString(R.string.permission_err));
                            return;
                        }
                        VideoFollowUpActivity.Companion.startVideoFollowUp(AddNewFollowUpVisit91Activity.this, dataId, patientid,patientName, visitid, visitName);
                        popupWindow.dismiss();
                        return;
                    }
                    ToastUntil.show(AddNewFollowUpVisit91Activity.this, "请先创建访视，再进行视频随访");
                }
            });
            popAdapter = new VisitAdapter(this, groups);
            lv_pop_list.setAdapter(popAdapter);
            popAdapter.notifyDataSetChanged();
            popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            pop_view.findViewById(R.id.ll_pop_video).setVisibility(View.VISIBLE);
            popAdapter.setData(groups);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);//外面是否有使用的效果
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
        popAdapter.setOnItemClick((menuItem, pos) -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // Dispatch is by the title string id that initRightIcon gave each MenuItem.
            switch (menuItem.getTitleId()) {
                case R.string.visit_back:
                    backVisit();
                    break;
                case R.string.commit_title:
                    commitVisit();
                    break;
                case R.string.quick_photo:
                    // Quick photo is started with plain startActivity, so no result comes back and
                    // the next onResume reloads the visit when it closes.
                    Intent intent = new Intent(this, UploadActivity.class);
                    intent.putExtra("Patient_AddFollowUpVisitPictureActivity2", patientid);
                    intent.putExtra("DataId_AddFollowUpVisitPictureActivity2", dataId);
                    intent.putExtra("VISITID_AddFollowUpVisitPictureActivity2", visitid);
                    intent.putExtra("VISITNAME_AddFollowUpVisitPictureActivity2", visitName);
                    startActivity(intent);
                    break;
                case R.string.sign:
                    checkSign();
                    break;
                case R.string.view_sign:
                    getSignDetails();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 初始化领取右上角加号按钮
     */
    private void initRightIcon() {
        // Rebuilds the popup items from roleName and the last loaded status. For example a CRA
        // sees only return-visit, and only when dataStatus is 2. A PI on a visit with status 3 and
        // no signature id gets sign and quick photo, but no commit, because status 3 sets isCommit
        // false.
        groups = new ArrayList<>();
        if (Util.isCRA(roleName)) {
            if (dataStatus == 2) {//退访
                groups.add(new MenuItem(R.string.visit_back, R.mipmap.visit_back));
            }
        } else {
            //只有PI在审核后才能签名
            if (Util.isPI(roleName)) {
                // A PI can sign only once the status is past 0 and 1, and never in the one project
                // whose id is written out here; an existing signatureId turns the sign item into
                // view-signature.
                if (dataStatus != 0 && dataStatus != 1 && !"1eab244d-acb5-43d3-8e05-ec6cb823eae5".equals(projectId)) {
                    if (TextUtils.isEmpty(signatureId)) {
                        groups.add(new MenuItem(R.string.sign, R.mipmap.sign));
                    } else {
                        groups.add(new MenuItem(R.string.view_sign, R.mipmap.sign));
                    }
                }
            }
            groups.add(new MenuItem(R.string.quick_photo, R.mipmap.visit_camera));
            //必须添加数据后才能提交
            if (isCommit &&  followMenuAndDataXcList!=null&& followMenuAndDataXcList.size() > 0) {
                groups.add(new MenuItem(R.string.commit_title, R.mipmap.visit_commit));
            }
        }
        if (!(dataStatus == 2) && Util.isCRA(roleName)) {
            groups.clear();
        }
        // The right button becomes visible even when no items were added, and the popup then opens
        // empty.
        mHeadView.getmRigth().setVisibility(View.VISIBLE);
    }

    /**
     * Filled from the saved-data response. dataJson is sent whole when a signature is saved, and
     * signatureId decides between the sign and view-signature items.
     */
    private String signatureId, signatureUrl, dataJson;
    private int dataStatus, transformStatus, signatureStatus;

    /**
     * 验证手机号和密保：
     * 1.手机号为空则绑定手机号
     * 2.密保为空，手机号不为空则验证验证码后获取密钥
     * 3.密钥仅当天有效，过期后重新验证验证码获取密钥
     */
    private void checkSign() {
        // Signs directly only when a key is stored and its saved date is today. A missing key, an
        // empty or unparsable date (the parse exception is caught and leaves date null), or a key
        // fetched on an earlier day all lead to SMS verification first.
        String key = (String) BGSharedPreference.get(this, "SIGNATURE_KEY", "");
        if (TextUtils.isEmpty(key)) {
            showVerifyDialog();
            return;
        }
        Object object = BGSharedPreference.get(this, "SIGNATURE_DATE", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse((String) object);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null && TimeUtil.isSameDayOfMillis(date.getTime(), new Date().getTime())) {
            showSignWindow();
        } else {
            showVerifyDialog();
        }
    }

    /**
     * The verification dialog and its views are built once in showVerifyDialog and reused; only
     * the phone text is refreshed on each showing.
     */
    private Dialog verifyDialog;

    private TextView tvPhone;

    private TextView tvCode;

    private TextView tvObtainCode;

    /**
     * True while the resend countdown runs; the get-code tap is ignored in that time, so no second
     * code is sent.
     */
    private boolean isCountDowning = false;

    // 验证码重发倒计时：60秒，每秒刷新一次
    private final CountDownTimer timer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onFinish() {
            // Restores the get-code label and allows a new send once the 60 seconds have passed.
            isCountDowning = false;
            tvObtainCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated; for example 42500 ms left shows 42. The timer
            // starts only after sendCode gets Result 1.
            isCountDowning = true;
            tvObtainCode.setText(String.format("%s秒", String.valueOf(millisUntilFinished / 1000L)));
        }
    };

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown, so its callbacks never write to the dialog's
        // label after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * The phone comes from the account's mobile field. When that is empty or holds the placeholder
     * value checked below, the login name is used if it validates as a phone number; otherwise the
     * user is told to bind a phone and no dialog opens.
     */
    private void showVerifyDialog() {
        String phone = App.getDoctor().getMobile();
        if (TextUtils.isEmpty(phone) || phone.equals("无")) {
            boolean result = InputUtils.validatePhoneNumber(App.getDoctor().getLoginName());
            if (!result) {
                ToastUntil.show(this, "请先绑定手机号");
                return;
            } else {
                phone = App.getDoctor().getLoginName();
            }
        }
        if (verifyDialog == null) {
            verifyDialog = new Dialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_sign_verify, null);
            verifyDialog.setContentView(dialogView);
            tvPhone = dialogView.findViewById(R.id.tv_phone_number);
            // The number field cannot take focus, so the number shown is the account's and is not
            // edited here.
            tvPhone.setFocusable(false);
            tvCode = dialogView.findViewById(R.id.tv_verify_code);
            tvObtainCode = dialogView.findViewById(R.id.tv_obtain_code);
            tvObtainCode.setOnClickListener(view -> {
                if (isCountDowning) {
                    return;
                }
                sendCode();
            });
            dialogView.findViewById(R.id.im_close).setOnClickListener(view -> {
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
            });
            // The confirm button checks only that both fields are non-empty; the code itself is
            // checked by the server in checkCode.
            dialogView.findViewById(R.id.tv_obtain).setOnClickListener(view -> {
                if (tvPhone.getText().length() == 0) {
                    ToastUntil.show(AddNewFollowUpVisit91Activity.this, "请先输入手机号");
                    return;
                }
                if (tvCode.getText().length() == 0) {
                    ToastUntil.show(AddNewFollowUpVisit91Activity.this, "请先输入验证码");
                    return;
                }
                checkCode();
            });
        }
        tvPhone.setText(phone);
        verifyDialog.show();
    }

    /**
     * Sends phone and code for verification. This endpoint reports success as Result equal to 1,
     * with capitalised keys, and only then is a signature key requested.
     */
    private void checkCode() {
        DialogUtil.showRoundProcessDialog(AddNewFollowUpVisit91Activity.this);
        HttpManager.postFormBuilder().url(ApiUrl.POST_CODE_VERIFY).addParams("mobile", tvPhone.getText().toString())
                .addParams("code", tvCode.getText().toString()).build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUntil.show(AddNewFollowUpVisit91Activity.this, e.getMessage());
                DialogUtil.closeDialog();
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i("checkCode", response.toString());
                DialogUtil.closeDialog();
                if (response.optInt("Result") == 1) {
                    requestSignatureKey();
                } else {
                    ToastUntil.show(AddNewFollowUpVisit91Activity.this, response.optString("ErrorMsg"));
                }
            }
        });
    }

    /**
     * Asks the server to text a code to the shown phone. The resend countdown starts only on
     * Result 1, so a failed send can be retried at once.
     */
    private void sendCode() {
        DialogUtil.showRoundProcessDialog(AddNewFollowUpVisit91Activity.this);
        HttpManager.postFormBuilder().url(ApiUrl.POST_CODE_SEND).addParams("mobile", tvPhone.getText().toString()).build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtil.closeDialog();
                ToastUntil.show(AddNewFollowUpVisit91Activity.this, e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                DialogUtil.closeDialog();
                if (response.optInt("Result") == 1) {
                    timer.start();
                } else {
                    ToastUntil.show(AddNewFollowUpVisit91Activity.this, response.optString("ErrorMsg"));
                }
            }
        });
    }

    private OkHttpClient okHttpClient;

    /**
     * Lazily built OkHttp client with 60-second connect, write and read timeouts, shared by the
     * key request and the signature save, which both post raw JSON bodies.
     */
    private OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Fetches the stored signature by signatureId; this endpoint uses lowercase result and msg
     * keys. On result 1 the signer's real name, time, user name and image URL go to the detail
     * dialog.
     */
    private void getSignDetails() {
        HttpManager.get().url(ApiUrl.POST_SIGN_DETAIL).addParams("id", signatureId).build().execute(
                new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUntil.show(AddNewFollowUpVisit91Activity.this, e.getMessage());
                        DialogUtil.closeDialog();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (response.optInt("result") == 1) {
                            JSONObject data = response.optJSONObject("data");
                            String realName = data.optString("sign_Real_Name");
                            String date = data.optString("sign_Time");
                            String userName = data.optString("sign_User_Name");
                            String imgUrl = data.optString("sign_Img_Url");
                            showSignDetails(realName, date, userName, imgUrl);
                        } else {
                            ToastUntil.show(AddNewFollowUpVisit91Activity.this, response.optString("msg"));
                        }
                    }
                });
    }

    private Dialog signDetailsDialog;
    private TextView tvName, tvUserName, tvDate, tvSign;
    private ImageView imSign;

    /**
     * The dialog is built once and refilled on each call. The image view is used only for a
     * non-empty URL that is not the text null; otherwise the text placeholder is shown instead.
     */
    private void showSignDetails(String realName, String signDate, String userName, String imgUrl) {
        if (signDetailsDialog == null) {
            signDetailsDialog = new Dialog(this);
            View detailView = LayoutInflater.from(this).inflate(R.layout.layout_sign_detail, null);
            signDetailsDialog.setContentView(detailView);
            detailView.findViewById(R.id.im_close).setOnClickListener(view -> signDetailsDialog.dismiss());
            tvName = detailView.findViewById(R.id.tv_real_name);
            tvUserName = detailView.findViewById(R.id.tv_username);
            tvDate = detailView.findViewById(R.id.tv_sign_date);
            imSign = detailView.findViewById(R.id.im_sign);
            tvSign = detailView.findViewById(R.id.tv_sign);
        }

        tvName.setText(realName);
        tvUserName.setText("用户名：" + userName);
        tvDate.setText(signDate);
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equals("null")) {
            tvSign.setVisibility(View.GONE);
            imSign.setVisibility(View.VISIBLE);
            App.getGlide().load(imgUrl).error(R.mipmap.default_icon).into(imSign);
        } else {
            tvSign.setVisibility(View.VISIBLE);
            imSign.setVisibility(View.GONE);
        }
        signDetailsDialog.show();
    }

    private PopupWindow signPop;

    private SignaturePad spSign;

    /**
     * Built once as a full-width pad half the screen high, anchored to the bottom of the root
     * layout. Each showing starts from a cleared pad and dims the activity to 0.75 alpha, and the
     * dismiss listener restores full alpha.
     */
    private void showSignWindow() {
        if (signPop == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            signPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 2);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sign_pop, null);
            spSign = view.findViewById(R.id.sp_sign);
            signPop.setFocusable(true);
            signPop.setOutsideTouchable(true);
            signPop.setContentView(view);
            signPop.setOnDismissListener(() -> setWindowAlpha(1.0f));
            view.findViewById(R.id.tv_re_sign).setOnClickListener(view1 -> spSign.clear());
            view.findViewById(R.id.tv_confirm).setOnClickListener(view12 -> showConfirmSign());
        }
        spSign.clear();
        setWindowAlpha(0.75f);
        signPop.showAtLocation((View) findViewById(R.id.activity_add_new_follow_up_visit), Gravity.BOTTOM,
                0, 0);
    }

    /**
     * Called when the server rejects the key as expired, to close the pad before verification
     * starts again.
     */
    final void dismissSignPop() {
        if (signPop != null) {
            signPop.dismiss();
        }
    }

    private Dialog confirmDialog;

    /**
     * 确认签名后上传签名图片并保存签名
     */
    private void showConfirmSign() {
        // Confirm dismisses the dialog, opens the loading overlay, writes the pad's bitmap to a
        // file, uploads it and passes the first returned URL to saveSignature, which closes the
        // overlay when the server answers.
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setMessage(R.string.confirm_sign).setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dismissConfirm();
                        show();
                        FilePushCommon.uploadFile(this,
                                saveBitmap(spSign.getSignatureBitmap()),
                                new FilePushCommon.ReqCallBack() {
                                    @Override
                                    public void onSuccess(List<String> list) {
                                        saveSignature(list.get(0));
                                    }
                                }, false, 0);
                    }).create();
        }

        confirmDialog.show();
    }

    private void dismissConfirm() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, which is how the screen behind the
        // signature pad is dimmed.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = bgAlpha;
        getWindow().setAttributes(attributes);
    }

    /**
     * A fresh random UUID is set before FileUtil is asked for the save file, so each signature
     * gets a file of its own. The bitmap is written as JPEG at quality 90, and the stream is
     * flushed and closed before the path is returned for upload.
     */
    protected String saveBitmap(Bitmap bt) {
        FileUtil.setSaveRandom(UUID.randomUUID().toString());
        File file = FileUtil.getSaveFile(getApplication());
        Log.i(TAG, "saveBitmap: " + file.getAbsolutePath());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bt.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
    /**
     * Whether the popup may offer commit. Each load sets it from the saved status, it is false for
     * a visit without saved data, and a commit clears it.
     */
    private boolean isCommit = true;



    /**
     * 获取签名秘钥
     */
    private void requestSignatureKey() {
        // Requests a signing key for this user, with device code 2, as a JSON body. The OkHttp
        // callbacks run off the main thread, so all UI work is posted with runOnUiThread.
        Map<String, String> map = new HashMap<>();
        map.put("userId", App.getDoctor().getUserId());
        map.put("device", "2");
        DialogUtil.showRoundProcessDialog(this);
        String params = App.getmGson().toJson(map);
        Log.e("requestSignatureKey", "params: " + params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        Request request = new Request.Builder().url(ApiUrl.POST_REGISTER).post(requestBody).build();
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(() -> {
                    Util.i("requestSignatureKey", e.getMessage());
                    ToastUntil.show(AddNewFollowUpVisit91Activity.this, e.getMessage());
                    DialogUtil.closeDialog();
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The response body can be read only once, so it is read into a string here,
                // before the switch to the main thread.
                String string = response.body().string();
                runOnUiThread(() -> {
                    DialogUtil.closeDialog();
                    try {
                        Log.e("requestSignatureKey", "onResponse");
                        JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.optInt("result") == 1) {
                            String key = jsonObject.optString("data");
                            // The key and today's date in yyyy-MM-dd form are stored together;
                            // checkSign compares that date with today, so the key is reused only
                            // on the same day.
                            BGSharedPreference.put(AddNewFollowUpVisit91Activity.this, "SIGNATURE_KEY", key);

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            BGSharedPreference.put(AddNewFollowUpVisit91Activity.this, "SIGNATURE_DATE",
                                    sdf.format(new Date()));
                            ToastUntil.show(AddNewFollowUpVisit91Activity.this, "获取签名密钥成功");
                            if (verifyDialog != null && verifyDialog.isShowing()) {
                                verifyDialog.dismiss();
                            }
                            showSignWindow();
                        } else {
                            ToastUntil.show(AddNewFollowUpVisit91Activity.this, jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUntil.show(AddNewFollowUpVisit91Activity.this, "获取签名密钥失败," + e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Links the new signature id to this visit's data and then reloads, whatever the response
     * contains; saveSignature calls it after a successful save.
     */
    private void saveSignId(String signId) {
        DialogUtil.showRoundProcessDialog(AddNewFollowUpVisit91Activity.this);
        HttpManager.postFormBuilder().url(ApiUrl.POST_SIGN_ID).addParams("userId", App.getDoctor().getUserId())
                .addParams("dataId", dataId).addParams("signId", signId).build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtil.closeDialog();
                ToastUntil.show(AddNewFollowUpVisit91Activity.this, e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                DialogUtil.closeDialog();
                initData();
                Log.i("saveSignId", response.toString());
            }
        });
    }

    /**
     * Posts the signature with the cached key, the raw dataJson from the last load and the
     * uploaded image URL. Result 1 stores the new signature id, links it through saveSignId and
     * finishes with the ids as result. Result 0 means the cached key has expired, so both stored
     * values are cleared and verification starts again. Any other result shows the server message.
     */
    final void saveSignature(String signUrl) {
        DialogUtil.showRoundProcessDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", App.getDoctor().getUserId());
        params.put("UserName", App.getDoctor().getLoginName());
        params.put("Key", (String) BGSharedPreference.get(AddNewFollowUpVisit91Activity.this, "SIGNATURE_KEY", ""));
        params.put("DataId", dataId);
        params.put("device", "2");
        params.put("Data", dataJson);
        params.put("RealName", App.getDoctor().getRealName());
        params.put("SignImg", signUrl);
        params.put("Remark", "确认签名");
        DialogUtil.showRoundProcessDialog(this);
        Request request = new Request.Builder().url(ApiUrl.POST_SIGN)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), App.getmGson().toJson(params))).build();
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(() -> {
                    Log.i("requestSignatureKey", String.valueOf(e.getMessage()));
                    ToastUntil.show(AddNewFollowUpVisit91Activity.this, e.getMessage());
                    DialogUtil.closeDialog();
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string();
                runOnUiThread(() -> {
                    DialogUtil.closeDialog();
                    // close() dismisses the loading overlay that showConfirmSign opened before the
                    // upload.
                    close();
                    try {
                        Log.i("requestSignatureKey", string);
                        JSONObject jsonObject = new JSONObject(string);
                        int result = jsonObject.optInt("result");
                        if (result == 1) {
                            showToast("签名保存成功");
                            signatureId = jsonObject.optString("data");
                            saveSignId(signatureId);
                            // The result is set here directly, because isRequest may be false; a
                            // parent that launched with request code 200 then reloads with these
                            // ids.
                            setResult(RESULT_OK, new Intent().putExtra("dataid", dataId).putExtra("mongoId", mongoId));
                            finish();
                        } else if (result == 0) {
                            BGSharedPreference.put(AddNewFollowUpVisit91Activity.this, "SIGNATURE_KEY", "");
                            BGSharedPreference.put(AddNewFollowUpVisit91Activity.this, "SIGNATURE_DATE", "");
                            ToastUntil.show(AddNewFollowUpVisit91Activity.this, "本地签名已过期,请重新获取");
                            showVerifyDialog();
                            dismissSignPop();
                        } else {
                            ToastUntil.show(AddNewFollowUpVisit91Activity.this, jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUntil.show(AddNewFollowUpVisit91Activity.this, "签名保存失败," + e.getMessage());
                    }
                });
            }
        });
    }

    private AlertDialog mDialog;

    /**
     * Shows the full-screen loading animation. Any earlier one is dismissed first, so only one
     * exists at a time. The content is set after show so the custom layout replaces the alert's
     * own, and the dialog is cancelable, so the back key can close it before a request finishes.
     */
    private void show() {

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000000));
        mDialog.setCancelable(true);
        mDialog.show();
        View inflate = View.inflate(this, R.layout.loading_process_dialog_anim, null);
        mDialog.setContentView(inflate);
    }

    /**
     * Does nothing when no loading dialog is showing, so each callback can call it without
     * checking.
     */
    final void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Filled once in getInit from the current project's first role and sent with the commit and
     * return-visit requests.
     */
    private String userId;
    private String roleName;
    private String roleId;
    private TipsDialog outFinishDialog = null;

    /**
     * 提交访视
     */
    private void commitVisit() {
        // Asks the server to commit this visit's data. Result 1 shows a toast, clears isCommit and
        // reloads. Result 2 is also a success but carries a message, which is shown in a dialog,
        // and the reload runs when that dialog closes. Any other result shows the error text.
        DialogUtil.showRoundProcessDialog(this);
        HttpManager.get().url(ApiUrl.COMMIT_VISIT).addParams("roleName", roleName)
                .addParams("roleId", roleId).addParams("dataId", dataId)
                .addParams("userId", userId).addParams("roleId", Util.getRole().getId()).build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.closeDialog();
                        showToast(Util.getString(R.string.commit_failed) + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        DialogUtil.closeDialog();
                        int result = response.optInt("Result");
                        String errorMsg = response.optString("ErrorMsg");
                        String data = response.optString("Data");
                        if (result == 1) {
                            showSuccessTips(false, null);
                            isCommit = false;
                            initData();
                        } else if (result == 2) {
                            showSuccessTips(true, errorMsg);
                        } else {
                            showToast(Util.getString(R.string.commit_failed) + errorMsg);
                        }
                    }
                });
    }

    /**
     * 显示提交成功提示
     */
    private void showSuccessTips(boolean isShowWindow, String msg) {
        // For result 2 the dialog has no cancel button and ignores outside touches, so it closes
        // only through confirm, which fires the dismiss listener and therefore the reload.
        if (!isShowWindow) {
            showToast(Util.getString(R.string.commit_successful_mode));
        } else {
            TipsDialog tipsDialog = new TipsDialog(this);
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.show();
            tipsDialog.setIsShowCancel(false);
            tipsDialog.setTipsContent(msg);
            tipsDialog.setOnDismissListener(dialog -> {
                isCommit = false;
                initData();
            });
            tipsDialog.setConfirmListener(view -> tipsDialog.dismiss());
        }
    }

    /**
     * Inserted into the required-items message that the header's title button can show.
     */
    private String check_str = "";

    /**
     * Sends the return-visit request. The response is parsed as a ResponseBean, and a parse error
     * or a null bean counts as a failure. On result 1 the reload fetches the new status, which
     * rebuilds the popup.
     */
    private void backVisit() {
        DialogUtil.showRoundProcessDialog(this);
        HttpManager.postFormBuilder().url(ApiUrl.HOME_TASK_BACK_VISIT_URL).addParams("dataId", dataId)
                .addParams("userId", userId).addParams("roleId", roleId).build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtil.closeDialog();
                showToast(Util.getString(R.string.commit_failed) + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtil.closeDialog();
                ResponseBean bean = null;
                try {
                    bean = App.getmGson().fromJson(response, new TypeToken<ResponseBean<String>>() {
                    }.getType());
                } catch (Exception e) {
                    showToast(getString(R.string.operate_failed) + e.getMessage());
                    return;
                }
                if (bean == null) {
                    showToast(getString(R.string.operate_failed));
                    return;
                }
                if (bean.getResult() == 1) {
                    showToast(getString(R.string.visit_back_successful));
                    initData();
                } else {
                    showToast(Util.getString(R.string.operate_failed) + bean.getErrorMsg());
                }
            }
        });
    }

    private MenuChild canvertData(String dataJson) {
        MenuChild menuChild = new MenuChild();
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            menuChild.set_id(jsonObject.optString("_id"));
            menuChild.setPatientId(jsonObject.optString("PatientId"));
            menuChild.setTableId(jsonObject.optString("TableId"));
            menuChild.setTableName(jsonObject.optString("TableName"));
            List<MenuChild.ModuleCollectionBean> moduleCollectionList = new ArrayList<>();
            JSONArray moduleCollectionArray = jsonObject
                    .optJSONArray("ModuleCollection");
            for (int j = 0; j < moduleCollectionArray.length(); j++) {
                MenuChild.ModuleCollectionBean moduleCollectionBean = new MenuChild.ModuleCollectionBean();
                JSONObject moduleCollectionObject = moduleCollectionArray
                        .optJSONObject(j);
                moduleCollectionBean.setTableId(moduleCollectionObject.optString("TableId"));
                moduleCollectionBean.setTableName(moduleCollectionObject.optString("TableName"));
                moduleCollectionBean.setModuleCollection(moduleCollectionObject.optJSONArray("ModuleCollection"));
                moduleCollectionBean.setJudgeRequire(moduleCollectionObject.optInt("JudgeRequire"));
                JSONArray fieldCollectionArray = moduleCollectionObject
                        .optJSONArray("FieldCollection");
                List<MenuChild.ModuleCollectionBean.FieldCollectionBean> fieldCollectionList = new ArrayList<>();
                for (int z = 0; z < fieldCollectionArray.length(); z++) {
                    JSONObject fieldCollectionObject = fieldCollectionArray
                            .optJSONObject(z);
                    MenuChild.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean = new MenuChild.ModuleCollectionBean.FieldCollectionBean();
                    fieldCollectionBean.setFieldInputType(fieldCollectionObject.optInt("FieldInputType"));
                    fieldCollectionBean.setFieldName(fieldCollectionObject.optString("FieldName"));
                    fieldCollectionBean.setFieldID(fieldCollectionObject.optString("FieldID"));
                    fieldCollectionBean.setCurrentUnit(fieldCollectionObject.optString("CurrentUnit"));
                    fieldCollectionBean.setInputValue(fieldCollectionObject.optString("InputValue"));
                    fieldCollectionBean.setInputKey(fieldCollectionObject.optString("InputKey"));
                    JSONArray inputTableValuesObject = fieldCollectionObject.optJSONArray("InputTableValue");
                    List<ColumnValue.InputTableValueBean> inputTableValues = new ArrayList<>();
                    if (inputTableValuesObject != null) {
                        for (int x = 0; x < inputTableValuesObject.length(); x++) {
                            JSONObject inputTableValueObject = inputTableValuesObject.optJSONObject(x);
                            ColumnValue.InputTableValueBean inputTableValue = new ColumnValue.InputTableValueBean();
                            inputTableValue.setRowid(inputTableValueObject.optString("rowid"));
                            JSONArray fieldCollections = inputTableValueObject.optJSONArray("FieldCollection");
                            List<ColumnValue> columnValueList = new ArrayList<>();
                            if (fieldCollections != null) {
                                for (int d = 0; d < fieldCollections.length(); d++) {
                                    JSONObject jsonObject1 = fieldCollections.optJSONObject(d);
                                    ColumnValue columnValue = new ColumnValue();
                                    columnValue.setFieldInputType(jsonObject1.optInt("FieldInputType", 0));
                                    columnValue.setFieldName(jsonObject1.optString("FieldName"));
                                    columnValue.setFieldID(jsonObject1.optString("FieldID"));
                                    columnValue.setCurrentUnit(jsonObject1.optString("CurrentUnit"));
                                    columnValue.setInputValue(jsonObject1.optString("InputValue"));
                                    columnValue.setInputKey(jsonObject1.optString("InputKey"));
                                    columnValueList.add(columnValue);
                                }
                            }
                            inputTableValue.setFieldCollection(columnValueList);
                            inputTableValues.add(inputTableValue);
                        }
                    }
                    fieldCollectionBean.setInputTableValue(inputTableValues);
                    fieldCollectionList.add(fieldCollectionBean);
                }
                moduleCollectionBean.setFieldCollection(fieldCollectionList);
                moduleCollectionList.add(moduleCollectionBean);
            }
            menuChild.setModuleCollection(moduleCollectionList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return menuChild;
    }


    /**
     * Turns a saved-data response into grid entries. dataJson is parsed with a Gson that has a
     * custom ColumnValue deserializer, then unescaped by filate and labelled by asZh. Any
     * exception there shows a toast and leaves no module data or images, but the grid is still
     * built from config. Images are taken only when dataJson is non-empty.
     */
    public void MerDataXc(MenuList menuLists) {

        isEdit = menuLists.getIsEdit();
        followMenuAndDataXcList = new ArrayList<>();
        List<MenuChild.ModuleCollectionBean> ModuleCollection = new ArrayList<>();
        List<MenuList.ImagesBean> imagesBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(menuLists.getDataJson())) {
            Log.i("jsc", "MerDataXc: " + menuLists.getDataJson());
            try {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(ColumnValue.class, new ColumnValueDeserializer())
                        .create();
                MenuChild menuChild = gson.fromJson(menuLists.getDataJson(), MenuChild.class);
                filate(menuChild);
                asZh(menuChild);
                ModuleCollection = menuChild.getModuleCollection();
                imagesBeans = menuLists.getImages();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.resolve_error, Toast.LENGTH_SHORT).show();
            }
        }
        // A child screen starts again from its full child list, because configMenuXCList was
        // replaced by a filtered list on the previous load.
        if (isChildMenu) {
            configMenuXCList = App.getmGson().fromJson(childMenuStr, new TypeToken<List<ConfigMenuXC>>() {
            }.getType());
        }
        configMenuXCList = configMenuXCList(configMenuXCList, menuLists.getShowMenuIdsList());//显示必要的列表

        // Each menu is joined by module id to its saved module (by TableId), its images and its
        // status, and when several match, the last one wins. For example a menu with module id M
        // gets the saved module whose TableId is M, and no status if no status entry lists M.
        for (int i = 0; i < configMenuXCList.size(); i++) {
            FollowMenuAndDataXc followMenuAndDataXc = new FollowMenuAndDataXc();
            ConfigMenuXC configMenu = configMenuXCList.get(i);
            if (ModuleCollection != null) {
                for (int j = 0; j < ModuleCollection.size(); j++) {
                    MenuChild.ModuleCollectionBean moduleCollectionBean = ModuleCollection.get(j);
                    if (moduleCollectionBean.getTableId().equals(configMenu.getModuleId())) {//判断是否有需要导入值
                        boolean isJudge = moduleCollectionBean.getJudgeRequire() == 1;
                        followMenuAndDataXc.setModuleCollectionBean(moduleCollectionBean);
                    }
                }
            }
            if (imagesBeans != null) {
                for (int j = 0; j < imagesBeans.size(); j++) {
                    MenuList.ImagesBean imagesBean = imagesBeans.get(j);
                    if (imagesBean.getModuleId().equals(configMenu.getModuleId())) {
                        followMenuAndDataXc.setImagesBeans(imagesBean);
                    }
                }
            }
            List<MenuList.ModuleStatusListBean> moduleStatusList = menuLists.getModuleStatusList();
            if (moduleStatusList != null) {
                for (int j = 0; j < moduleStatusList.size(); j++) {
                    MenuList.ModuleStatusListBean moduleStatusListBean = moduleStatusList.get(j);
                    if (configMenu.getModuleId() != null && configMenu.getModuleId().equals(moduleStatusListBean.getModuleId())) {
                        followMenuAndDataXc.setModuleStatusListBean(moduleStatusListBean);
                    }
                }
            }
            followMenuAndDataXc.setConfigMenuXC(configMenu);
            followMenuAndDataXcList.add(followMenuAndDataXc);
        }
        addNewFollowUpVisitRecyclerAdapter.setData(followMenuAndDataXcList);
    }

    /**
     * 只保留返回的需要显示的菜单
     */
    private List<ConfigMenuXC> configMenuXCList(List<ConfigMenuXC> configMenuXCList, List<String> showMenuIdsList) {
        // Keeps config order, not the order of the ids; for example menus A, B, C with visible ids
        // [C, A] give [A, C]. A repeated id adds nothing extra, and a null or empty id list gives
        // an empty list rather than all menus.
        List<ConfigMenuXC> menuXCS = new ArrayList<>();
        if (showMenuIdsList == null || showMenuIdsList.size() == 0) return menuXCS;
        for (int i = 0; i < configMenuXCList.size(); i++) {
            ConfigMenuXC configMenuXC = configMenuXCList.get(i);
            boolean isExist = false;
            for (String id : showMenuIdsList) {
                if (id.equals(configMenuXC.getId())) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) menuXCS.add(configMenuXC);
        }
        return menuXCS;
    }

    /**
     * Reverses the server's text escapes: &br& becomes a newline, &xy& becomes < and &dy& becomes
     * >, so a&xy&b turns into a<b. The input must be non-null. The markers hold no regex
     * metacharacters, so replaceAll matches them literally.
     */
    private String filtratValue(String InputValue) {
        if (InputValue.contains("&br&")) {
            InputValue = InputValue.replaceAll("&br&", "\n");
        }
        if (InputValue.contains("&xy&")) {
            InputValue = InputValue.replaceAll("&xy&", "<");
        }
        if (InputValue.contains("&dy&")) {
            InputValue = InputValue.replaceAll("&dy&", ">");
        }
        return InputValue;
    }

    /**
     * For each module's top-level fields the key is unescaped; inside table rows both key and
     * value are unescaped. The module list and each row's field list must be non-null, and a field
     * without table rows is skipped after its key.
     */
    private void filate(MenuChild menuChild) {
        List<MenuChild.ModuleCollectionBean> collectionBeanList = menuChild.getModuleCollection();
        for (int i = 0; i < collectionBeanList.size(); i++) {
            List<MenuChild.ModuleCollectionBean.FieldCollectionBean> collectionBean =
                    collectionBeanList.get(i).getFieldCollection();
            if (collectionBean != null) {
                for (int j = 0; j < collectionBean.size(); j++) {
                    MenuChild.ModuleCollectionBean.FieldCollectionBean collectionBean2 =
                            collectionBeanList.get(i).getFieldCollection().get(j);
                    collectionBean2.setInputKey(filtratValue(collectionBean2.getInputKey()));
                    collectionBean2.setInputValue(collectionBean2.getInputValue());
                    if (collectionBean2.getInputTableValue() == null) {
                        continue;
                    }
                    for (int k = 0; k < collectionBean2.getInputTableValue().size(); k++) {
                        for (int l = 0; l < collectionBean2.getInputTableValue().get(k).getFieldCollection().size(); l++) {
                            ColumnValue columnValue = collectionBean2.getInputTableValue().get(k).getFieldCollection().get(l);
                            columnValue.setInputKey(filtratValue(columnValue.getInputKey()));
                            columnValue.setInputValue(filtratValue(columnValue.getInputValue()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Attaches display names to the saved fields. For each module it looks up the column config by
     * table id, visit id and current project. A config that is found has its DataContent JSON
     * merged by field id, while a missing one blanks every display name in that module. A null or
     * empty module list does nothing.
     */
    private void asZh(MenuChild menuChild) {
        columnConfigMode = new ColumnConfigMode();
        List<MenuChild.ModuleCollectionBean> collectionBeanList = menuChild.getModuleCollection();
        if (collectionBeanList != null && collectionBeanList.size() != 0) {
            for (int i = 0; i < collectionBeanList.size(); i++) {

                MenuChild.ModuleCollectionBean child = collectionBeanList.get(i);
                String id = child.getTableId();
                ConfigEntity configEntity =
                        columnConfigMode.getColun(id, visitid, App.getDoctor().getProject().get(App.project_index).getId());
                if (configEntity != null) {
                    ConfigChildEntity configChildEntity = new Gson().fromJson(configEntity.getDataContent(), ConfigChildEntity.class);
                    mergConfig(child, configChildEntity);
                } else {
                    mergConfigTagNull(child);
                }
            }
        }
    }

    /**
     * Sets each saved field's display name to the column name of every config column, hidden ones
     * included, whose id equals the field id, so the last match wins. A null config or field list
     * leaves the names unchanged, and each field's FieldID must be non-null.
     */
    private void mergConfig(MenuChild.ModuleCollectionBean moduleCollectionBean, ConfigChildEntity configChildEntity) {
        for (int i = 0; i < moduleCollectionBean.getFieldCollection().size(); i++) {

            if (configChildEntity == null || configChildEntity.getFields() == null) {
                continue;
            }
            for (int j = 0; j < configChildEntity.getFields().size(); j++) {
                MenuChild.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean
                        = moduleCollectionBean.getFieldCollection().get(i);

                List<ViewColumn> viewColumns = scal(configChildEntity.getFields().get(j));
                for (int k = 0; k < viewColumns.size(); k++) {
                    ViewColumn viewColumn = viewColumns.get(k);
                    if (fieldCollectionBean.getFieldID().equals(viewColumn.getId())) {
                        String name = viewColumn.getColumnName();
                        fieldCollectionBean.setFieldDisplayName(name);
                    }
                }
            }
        }
    }

    /**
     * Flattens a column and its hidden columns recursively: first the direct hidden columns, then
     * each one's own flattening, then the column itself. Direct children therefore appear twice;
     * for A with hidden [B, C] and nothing deeper the result is [B, C, B, C, A]. The repeats only
     * redo the same name assignment in mergConfig.
     */
    private List<ViewColumn> scal(ViewColumn viewColumn) {
        List<ViewColumn> viewColumns = new ArrayList<>();
        List<ViewColumn> c = viewColumn.getHiddenColumn();
        if (c != null && c.size() > 0) {
            viewColumns.addAll(c);
            for (int i = 0; i < c.size(); i++) {
                viewColumns.addAll(scal(c.get(i)));
            }
            viewColumns.add(viewColumn);
        } else {
            viewColumns.add(viewColumn);
        }
        return viewColumns;
    }

    /**
     * Used when no column config exists for the module, so its fields show no display name.
     */
    private void mergConfigTagNull(MenuChild.ModuleCollectionBean moduleCollectionBean) {

        for (int i = 0; i < moduleCollectionBean.getFieldCollection().size(); i++) {
            MenuChild.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean
                    = moduleCollectionBean.getFieldCollection().get(i);
            fieldCollectionBean.setFieldDisplayName("");
        }
    }

    /**
     * Handles a grid tap. Taps during a load are ignored, and only weizhi 1 does anything. A menu
     * with children opens a nested instance of this screen; otherwise the entry's status, images
     * and saved fields decide which editor opens. position indexes both menu lists, which lines up
     * because they are rebuilt together.
     */
    @Override
    public void onAdd(int viewId, int position, int weizhi) {
        if (isInitData){
            return;
        }
        if (weizhi == 1) {//选中的item
            ConfigMenuXC configMenuXC = configMenuXCList.get(position);
            List<ConfigMenuXC> childMenuList = configMenuXC.getChildMenuList();//当前菜单跳下一层的菜单列表
            String menuName = configMenuXC.getMenuName();
            if (childMenuList != null) {
                startActivityForResult(patientid, hostIdStr, dataId, menuName, mongoId, visitid, editStatus,
                        App.getmGson().toJson(childMenuList),patientName);
                return;
            }

            //判断跳转方式
            FollowMenuAndDataXc fd = followMenuAndDataXcList.get(position);
            String menuNamecl = fd.getConfigMenuXC().getMenuName();
            String msegs = fd.getConfigMenuXC().getDescription();
            MenuList.ModuleStatusListBean moduleStatusListBean = fd.getModuleStatusListBean();
            MenuList.ImagesBean imagesBean = fd.getImagesBeans();
            String imgs = null;
            String imgsVal = null;
            // Images are passed in two forms: imgsVal is a JSON array of trimmed URLs and imgs is
            // the JSON of the image beans. Without images, imgsVal becomes an empty string and
            // imgs stays null.
            if (imagesBean != null && imagesBean.getImgs() != null) {

                List<String> listImgs = new ArrayList<>();
                for (int i = 0; i < imagesBean.getImgs().size(); i++) {
                    ImgsBean im = imagesBean.getImgs().get(i);
                    listImgs.add(im.getImg_Url().trim().toString());
                }
                imgsVal = App.getmGson().toJson(listImgs);
                imgs = App.getmGson().toJson(imagesBean.getImgs());
                Log.i("jsc", "Imag-onAdd-imgs: " + imgsVal);
                Log.i("jsc", "Imag-onAdd-imgs2: " + imgs);
            } else {
                imgs = null;
            }
            if (TextUtils.isEmpty(imgsVal)) {//判断图片是否为null
                imgsVal = "";
            }
            String dataJson = null;

            MenuChild.ModuleCollectionBean moduleCollectionBean = fd.getModuleCollectionBean();

            // dataJson is the saved field list's toString(); it stays null when no saved module
            // matched this menu.
            if (moduleCollectionBean != null) {
                if (!TextUtils.isEmpty(moduleCollectionBean.getFieldCollection().toString())) {
                    dataJson = moduleCollectionBean.getFieldCollection().toString();
                } else {
                    dataJson = "";
                }
            }

            Log.i("jsc", "onAdd: " + dataJson);

            //判断跳转方式
            ConfigMenuXC configMenuXC2 = configMenuXCList.get(position);
            if (moduleStatusListBean != null && moduleStatusListBean.getModuleStatus() != 404) {//判断此模块是否点击过跳转页面（有值为点击过）
                // A module with any status other than 404 opens the field list with the menu's
                // module, the visit, the data ids and the menu's active name and check type.
                QuestinoMode questinoMode = new QuestinoMode();
                questinoMode.setMoudleId(configMenuXC2.getModuleId());
                questinoMode.setVisitId(configMenuXC2.getVisitId());
                questinoMode.setVisitName(visitName);
                questinoMode.setMoudleName(configMenuXC2.getMenuName());
                questinoMode.setVisitId(visitid);
                questinoMode.setDataId(dataId);

                questinoMode.setMoudleId(configMenuXC2.getModuleId());
                questinoMode.setPatientId(patientid);
                questinoMode.setMongoId(mongoId);
                questinoMode.setEditStatus(editStatus);
                questinoMode.setColumnValueImg("");
                questinoMode.setModuleStatus(moduleStatusListBean.getModuleStatus());
                Log.e("activeName","AddNewFollowUpVisit91Activity："+configMenuXC2.getActiveName());
                FieldListActivity.startActivity(this, questinoMode, true,configMenuXC2.getActiveName(),configMenuXC2.getCheckModuleType());
            } else {//跳转
                // Otherwise the active name picks the editor: the four all/ocr variants and edit
                // open AddPatientActivity with different sets of extras, and photo opens one of
                // two picture screens. Any other name opens nothing, and the name must be
                // non-null.
                String activeName = configMenuXC2.getActiveName();
                if (activeName.equals("all") || activeName.equals("ocr") || activeName.equals("allocr") || activeName.equals("allidcard")) {
                    Intent intent = new Intent(this, AddPatientActivity.class);
                    intent.putExtra("DATAJSON_AddNewFollowUpVisitActivity", dataJson);
                    intent.putExtra("IMGS_AddNewFollowUpVisitActivity", imgsVal);
                    intent.putExtra("IMGS_AddNewFollowUpVisitActivity", imgs);
                    intent.putExtra("ISEDIT_AddNewFollowUpVisitActivity", isEdit);
                    intent.putExtra("DOUDLEID_AddNewFollowUpVisitActivity", configMenuXC2.getModuleId());
                    intent.putExtra("VISITID_AddNewFollowUpVisitActivity", configMenuXC2.getVisitId());
                    intent.putExtra("PIC_TIPS",  configMenuXC2.getModuleRemindInfo());
                    intent.putExtra("CheckModuleType_AddNewFollowUpVisitActivity",  configMenuXC2.getCheckModuleType());
                    intent.putExtra("Tishi_AddNewFollowUpVisitActivity",  configMenuXC2.getDescription());
                    intent.putExtra("Patient_AddNewFollowUpVisitActivity", patientid);
                    intent.putExtra("DataId_AddNewFollowUpVisitActivity", dataId);
                    intent.putExtra("HOSTID_AddNewFollowUpVisitActivity", hostIdStr);
                    intent.putExtra("Mongoid_AddNewFollowUpVisitActivity", mongoId);
                    intent.putExtra("SHOWPHOTO_AddNewFollowUpVisitActivity", true);
                    intent.putExtra("TITLE_AddNewFollowUpVisitActivity", menuNamecl);
                    intent.putExtra("INTENT_AddNewFollowUpVisitActivity", 1);
                    intent.putExtra("ACTIVITYNAME_AddNewFollowUpVisitActivity", activeName);
                    intent.putExtra(EditFollowUpVisitPictureActivity.Tishi, configMenuXC2.getDescription());
                    intent.putExtra("PATIENTNAME",patientName);
                    intent.putExtra(COLUMN_ID, columnId);
                    intent.putExtra(EDIT_STATUS, editStatus);
                    // The OCR supplier is handed over through a static field on
                    // AddPatientActivity, set just before the launch rather than passed as an
                    // extra.
                    AddPatientActivity.OcrSupplier = configMenuXC2.getOcrSupplier();
                    startActivityForResult(intent, EDIT_PIC);
                } else if (activeName.equals("edit")) {
                    Intent intent = new Intent(this, AddPatientActivity.class);
                    intent.putExtra("ISEDIT_AddNewFollowUpVisitActivity", isEdit);
                    intent.putExtra("DOUDLEID_AddNewFollowUpVisitActivity", configMenuXC2.getModuleId());//moduleId
                    intent.putExtra("DATAJSON_AddNewFollowUpVisitActivity", dataJson);
                    intent.putExtra("HOSTID_AddNewFollowUpVisitActivity", hostIdStr);
                    intent.putExtra("VISITID_AddNewFollowUpVisitActivity", configMenuXC2.getVisitId());
                    intent.putExtra("CheckModuleType_AddNewFollowUpVisitActivity", configMenuXC2.getCheckModuleType());
                    intent.putExtra("Patient_AddNewFollowUpVisitActivity", patientid);
                    intent.putExtra("PIC_TIPS",  configMenuXC2.getModuleRemindInfo());
                    intent.putExtra("Mongoid_AddNewFollowUpVisitActivity", mongoId);
                    intent.putExtra("DataId_AddNewFollowUpVisitActivity", dataId);
                    intent.putExtra("TITLE_AddNewFollowUpVisitActivity", menuNamecl);
                    intent.putExtra("INTENT_AddNewFollowUpVisitActivity", 1);
                    intent.putExtra("ACTIVITYNAME_AddNewFollowUpVisitActivity", activeName);
                    intent.putExtra(EDIT_STATUS, editStatus);
                    intent.putExtra(COLUMN_ID, columnId);
                    AddPatientActivity.OcrSupplier = configMenuXC2.getOcrSupplier();
                    startActivityForResult(intent, 200);
                } else if (activeName.equals("photo")) {
                    if (imagesBean != null && imagesBean.getImgUrl().size() > 0) {//第二次进入编辑

                        // Existing images open the edit screen with imgsVal as its data; otherwise
                        // the add screen opens with no images. Both use request code 200, so a
                        // RESULT_OK coming back reloads through onActivityResult.
                        Intent intent = new Intent(this, EditFollowUpVisitPictureActivity.class);
                        intent.putExtra("title", msegs);
                        intent.putExtra("isedit", isEdit);
                        intent.putExtra("Patient_AddFollowUpVisitPictureActivity2", patientid);
                        intent.putExtra("DataId_AddFollowUpVisitPictureActivity2", dataId);
                        intent.putExtra(EditFollowUpVisitPictureActivity.MENUNAME, menuNamecl);
                        intent.putExtra("Mongoid_AddFollowUpVisitPictureActivity2", mongoId);
                        intent.putExtra("DOUDLEID_AddFollowUpVisitPictureActivity2", configMenuXC2.getModuleId());
                        intent.putExtra("VISITID_AddFollowUpVisitPictureActivity2", configMenuXC2.getVisitId());
                        intent.putExtra("UPDATEDATA", imgsVal);
                        intent.putExtra(EditFollowUpVisitPictureActivity.Tishi, configMenuXC2.getDescription());
                        startActivityForResult(intent, 200);
                    } else {
                        Intent intent = new Intent(this, AddFollowUpVisitPictureActivity2.class);
                        intent.putExtra("ISEDIT", isEdit);
                        intent.putExtra("title", msegs);
                        intent.putExtra("Mongoid_AddFollowUpVisitPictureActivity2", mongoId);
                        intent.putExtra("Patient_AddFollowUpVisitPictureActivity2", patientid);
                        intent.putExtra("DataId_AddFollowUpVisitPictureActivity2", dataId);
                        intent.putExtra(AddFollowUpVisitPictureActivity2.MENUNAME, menuNamecl);
                        intent.putExtra("DOUDLEID_AddFollowUpVisitPictureActivity2", configMenuXC2.getModuleId());
                        intent.putExtra("VISITID_AddFollowUpVisitPictureActivity2", configMenuXC2.getVisitId());
                        startActivityForResult(intent, 200);
                    }
                }
            }
        }

    }

    @Override
    public void onPic(int parpos, int pos) {
    }

    public boolean checkBt(){
        return true;
    }

    /**
     * One dialog is reused for the overlay-permission prompt. Its confirm button opens the system
     * overlay settings screen and closes the dialog, and a cancel button is shown so the user can
     * stay.
     */
    private void showOutNormalDialog(String str) {
        if (outFinishDialog == null) {
            outFinishDialog = new TipsDialog(this);
        }
        outFinishDialog.setCanceledOnTouchOutside(false);
        if (!outFinishDialog.isShowing()) {
            outFinishDialog.show();
        }
        outFinishDialog.setTipsContent(str);
        outFinishDialog.setCancelText(getString(R.string.cancel));
        outFinishDialog.setConfirmText(getString(R.string.go_open_p));
        outFinishDialog.setIsShowCancel(true);
        outFinishDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(intent);
                outFinishDialog.dismiss();
            }
        });
    }

    private String visiteDateRange;
    private TipsDialog videoDialog = null;

    /**
     * Asks before leaving while a video follow-up float window is open. A call while the dialog is
     * visible just closes it, so pressing back a second time dismisses the prompt. Confirm ends
     * the running video when StartVideoFollowActivity reports one, then leaves through
     * finishForResult.
     */
    void showVideoViewToast() {
        if (videoDialog == null) {
            videoDialog = new TipsDialog(this);
            // Built now, so that its confirm button exists when the listener is set below.
            videoDialog.create();
        }
        videoDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
                if (StartVideoFollowActivity.Companion.getStartVideo() != null) {
                    StartVideoFollowActivity.Companion.getStartVideo().finishVideo();
                }
                finishForResult();
            }
        });
        if (videoDialog.isShowing()) {
            videoDialog.dismiss();
        } else {
            videoDialog.show();
            videoDialog.setTipsContent("退出将直接结束视频随访，是否退出？");
            videoDialog.setConfirmText("确定");
            videoDialog.setIsShowCancel(true);
        }
    }

}
