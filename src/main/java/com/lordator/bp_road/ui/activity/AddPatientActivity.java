/*
 * Builds a data-entry form for one visit module from a field configuration fetched through
 * ColumnConfigMode, fills it with saved JSON, server initial values and column show/hide states,
 * and saves it through PatientManagerMode. PaserKernel turns the field JSON into a view tree held
 * in rootView; the lookup helpers walk that tree by field id or map name, and paserKernel.getValue
 * reads it back so saveData can validate it. Pictures live in mData, pushFile uploads them one by
 * one and AddNewFollowUpVisitListAdapter shows them; no save request goes out while checkPush
 * still sees an upload running. A save runs saveData, then requestNetwork, then next, which opens
 * the follow-up page or calls putDataAndFinish, and, for a commit, commitHttpMoudle. Snapshots
 * taken by getEditData let back warn about unsaved edits.
 */
package com.lordator.bp_road.ui.activity;

import android.accounts.NetworkErrorException;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.lordator.bp_road.adapter.FieldStatusAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.base.BaseLoadListener;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.CleanDataUtils;
import com.lordator.bp_road.common.ColumnModelBson;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.common.DialogUtil;
import com.chen.parsecolumnlibrary.tools.FileTools;
import com.lordator.bp_road.common.GroupUtils;
import com.lordator.bp_road.common.NetWorkUtils;
import com.lordator.bp_road.common.ResetFristConfig;
import com.lordator.bp_road.common.SaveModuleBson;
import com.lordator.bp_road.common.SelectHeadTools;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.TableColumnModelBson;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.ConfigChildEntity;
import com.lordator.bp_road.entity.ConfigEntity;
import com.lordator.bp_road.entity.ConfigMenuXC;
import com.lordator.bp_road.entity.ConfigRoot;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.InitializeValueEntity;
import com.lordator.bp_road.entity.MenuItem;
import com.lordator.bp_road.entity.RAConfig;
import com.lordator.bp_road.entity.RangeBean;
import com.lordator.bp_road.entity.ResponseBean;
import com.lordator.bp_road.entity.SaveColumnValue;
import com.lordator.bp_road.entity.SaveDataJson;
import com.lordator.bp_road.entity.SaveVisit;
import com.lordator.bp_road.mvp.mode.ColumnConfigMode;
import com.lordator.bp_road.mvp.mode.LoginModeImpl;
import com.lordator.bp_road.mvp.mode.PatientManagerMode;
import com.lordator.bp_road.mvp.view.AddPatientView;
import com.lordator.bp_road.mvp.view.EditPatientView;
import com.lordator.bp_road.ui.widget.CustomDialogDes2;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.lordator.bp_road.ui.widget.HeadView;
import com.lordator.bp_road.ui.widget.VisitLoadMode;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.util.FileUtil;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.PaserKernel;
import com.chen.parsecolumnlibrary.activity.OcrResultActivity;
import com.chen.parsecolumnlibrary.activity.TableActivity;
import com.chen.parsecolumnlibrary.activity.YaoActivity;
import com.chen.parsecolumnlibrary.columnentity.BasicColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.entity.ColumnState;
import com.chen.parsecolumnlibrary.entity.ImgsBean;
import com.chen.parsecolumnlibrary.entity.JsonValues;
import com.chen.parsecolumnlibrary.entity.LinkField;
import com.chen.parsecolumnlibrary.entity.ShowHideEntity;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.impl.UIModeImpl;
import com.chen.parsecolumnlibrary.interfaces.IShowUI;
import com.chen.parsecolumnlibrary.interfaces.OcrUI;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.interfaces.RadioUI;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.mode.MultiwallMode;
import com.chen.parsecolumnlibrary.mode.UIMode;
import com.chen.parsecolumnlibrary.tools.ALiOssPushListener;
import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.chen.parsecolumnlibrary.tools.CheckPermissionsUtil;
import com.chen.parsecolumnlibrary.tools.CheckTool;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.L;
import com.chen.parsecolumnlibrary.tools.SoftKeyBoardListener;
import com.chen.parsecolumnlibrary.tools.SpellHelper;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.chen.parsecolumnlibrary.widget.BaseView;
import com.chen.parsecolumnlibrary.widget.ChEditText;
import com.chen.parsecolumnlibrary.widget.ChPhotoView;
import com.chen.parsecolumnlibrary.widget.ChPhotoWidget;
import com.chen.parsecolumnlibrary.widget.ChRadioButton;
import com.chen.parsecolumnlibrary.widget.ChScan;
import com.chen.parsecolumnlibrary.widget.ChTableView;
import com.chen.parsecolumnlibrary.widget.UnClickableLinearLayout;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Hosts the form and answers callbacks from the parser kernel (onSucessUI, onFail, table, photo
 * and scan hooks), from the picture list adapter (add, delete, retry, doubt, preview) and from the
 * AddPatientView and EditPatientView interfaces. Most state lives in instance fields that many
 * asynchronous callbacks read and write, so the order in which onCreate sets them matters.
 */
public class AddPatientActivity extends BaseActivity implements AddPatientView, EditPatientView, TextWatcher, PaserKernelOnLinsener, AddNewFollowUpVisitListAdapter.OnOperateFollowUpVisitMonitor, AddNewFollowUpVisitListAdapter.OnChongShi, ChPhotoView.IScfl, AddNewFollowUpVisitListAdapter.IOcrItem, AddNewFollowUpVisitListAdapter.IDoubt {
    /**
     * Header and patient widgets. CheckInputColor reads the four text views, initEvent watches the
     * three edit texts, and the load and content views are switched while the configuration loads.
     */
    EditText etPhone;//电话号码
    EditText tvName;//名字
    TextView tvSex;//性别
    TextView tvZu;//组
    EditText etCardid;//身份证号码
    LinearLayout llSex;//性别
    LinearLayout llContent;
    LinearLayout llZu;//小组 显示小组选择
    LinearLayout llAddPatient;//新增展示
    ScrollView svContent;
    LinearLayout mLoadView;
    Button btnSave;
    HeadView mHeadView;

    PopAdapter popAdapter;
    //性别
    private String sex;
    //手机号
    private String phone;
    //居民身份证
    private String cardid;
    //病号id
    private String patientID = "";
    /**
     * 数据id
     */
    private String dataID = "";
    /**
     * mongoid
     */
    private String mongoId = "";
    //病号名字
    private String PatientName = "";
    //小组id
    private String groupid;
    //填充数据
    private String dataJson = "";
    //项目id
    private String projectId;
    //用户id
    private String userId;
    //角色id
    private String roleId;

    private String roleName;
    //病人的名字
    private String name;
    /**
     * Turns the field JSON into the form view, reported through onSucessUI, and reads the entered
     * values back through getValue, whose OnNullListener callbacks receive each problem the kernel
     * finds.
     */
    private final PaserKernel paserKernel = new PaserKernel();
    /**
     * Visit-range prompt, built on first use by showVisitDialog and reused after that.
     */
    private NormalDialog dialog;
    /**
     * Set from ADDNewPatientFLAG. When true the header commit icon is hidden, the Save button is
     * disabled during a save, the center fields must be filled, any reported field problem ends
     * the save, column states are not fetched and identity card data is copied into the form.
     */
    public boolean ADDNewPatient = false;
    //标题
    private String title;
    String activityStr = "";
    private List<MenuItem> groups;
    private LinearLayout linearLayout;
    //访视id
    private String visitId;
    /**
     * Message code that the handler answers by redrawing the picture list.
     */
    private final int SHUAXIN = 1000;
    //用于发布图片时 失败弹出框
    private NormalDialog dialogshibai;
    /**
     * Camera or album action sheet, rebuilt each time tabPhoto or onAdd opens it.
     */
    private ActionSheetDialog mUserIconSelector;
    private Uri photoUri;
    /**
     * Camera target file. initData creates a placeholder, takePhoto and takePhoto2 point it into
     * the Lordator folder, and the camera result branches read its path.
     */
    private File tempFile;
    private String activityName;
    /**
     * Picture preview mode passed as POTIONTYPE: initData sets 1 for activityName "allocr", 2 for
     * "ocr" and 0 for anything else.
     */
    private int typeStr = 0;
    /**
     * From the CheckModuleType extra and copied to ChPhotoView. Value 1 makes requestNetwork
     * demand a picture or a radio answered "0" on visits that are not phone visits.
     */
    private int CheckModuleTypeInt = 0;
    /**
     * Sent to SaveData as "1" or "0". saveData starts each attempt at "1"; a field problem that
     * falls through the OnNullListener, a form with nothing entered and a missing required picture
     * on a plain save lower it to "0".
     */
    private String judgeRequire = "";
    String ocrResultStr;
    /**
     * Values last read by saveData; the continue button of the upload-failure prompt sends exactly
     * these.
     */
    List<ColumnValue> value;
    private ChEditText chEditCenterNoText;
    /**
     * Only value 1 makes recognized OCR text be appended to the field's current text; any other
     * value replaces the text. REQUEST_CODE_GENERAL_BASIC results overwrite it with the hashCode
     * of their "client" extra.
     */
    private int ocrIsAdditional = 1;

    /**
     * Created in onSucessUI only when the form's first row is a ChPhotoView; several picture
     * methods check it for null before use.
     */
    private AddNewFollowUpVisitListAdapter addFollowUpVisitRecyleryAdapter = null;
    /**
     * Pictures shown above the form. Type 0 entries are real pictures and type 1 is the add tile
     * that setRecOpenType puts in front; status 0 means uploading, 1 uploaded and 2 failed, as set
     * by pushFile and counted by checkPush.
     */
    private ArrayList<UpdatePic> mData = new ArrayList<>();
    /**
     * Bound to the creating thread's looper; a SHUAXIN message redraws the picture list.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHUAXIN) {
                Log.d("cardTag", "mData: " + mData.size());
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Signed-in doctor from App; storeIds, startup checks and the OCR requests read its current
     * project at App.project_index.
     */
    private Doctor doctor;
    /**
     * Form root delivered by onSucessUI and null until then; saveData and the field-id lookups
     * return early while it is null.
     */
    private ViewGroup rootView = null;
    /**
     * Intent extra keys read in getInit; a caller must put its values under these exact strings.
     */
    public static final String PIC_TIPS = "PIC_TIPS";
    public static final String ISEDIT = "ISEDIT_AddNewFollowUpVisitActivity";
    public static final String TITLE = "TITLE_AddNewFollowUpVisitActivity";
    public static final String ACTIVITYNAME = "ACTIVITYNAME_AddNewFollowUpVisitActivity";
    public static final String HOSTID = "HOSTID_AddNewFollowUpVisitActivity";
    public static final String IDCARECODE = "IDCARECODE_AddNewFollowUpVisitActivity";
    public static final String IDCARENAME = "IDCARENAME_AddNewFollowUpVisitActivity";
    public static final String DataId = "DataId_AddNewFollowUpVisitActivity";
    public static final String Mongoid = "Mongoid_AddNewFollowUpVisitActivity";
    public static final String PatientId = "Patient_AddNewFollowUpVisitActivity";
    public static final String MOUDLEID = "DOUDLEID_AddNewFollowUpVisitActivity";
    public static final String TiShi = "Tishi_AddNewFollowUpVisitActivity";
    public static final String CONFIGID = "MOU";
    public static final String MODULESTATUS = "ModuleStatus";
    public static final String DATAJSON = "DATAJSON_AddNewFollowUpVisitActivity";
    public static final String IndexIntent = "INTENT_AddNewFollowUpVisitActivity";
    public static final String IsShowPhoto = "SHOWPHOTO_AddNewFollowUpVisitActivity";
    /**
     * 拍照传参
     */
    public static final String IMGS = "IMGS_AddNewFollowUpVisitActivity";
    public static final String IMGS2 = "IMGS_AddNewFollowUpVisitActivity";
    public static final String VISITID = "VISITID_AddNewFollowUpVisitActivity";
    public static final String CheckModuleType = "CheckModuleType_AddNewFollowUpVisitActivity";
    public static final String PATIENTNAME = "PATIENTNAME";
    public static final String ADDNewPatientFLAG = "ADDNewPatientFLAG_AddNewFollowUpVisitActivity";

    public static final String COMMIT_STATUS = "COMMIT_STATUS";

    /**
     * Action broadcast just before the follow-up visit page opens after a first save.
     */
    protected static final String ACTION = "android.net.CYA.JSC";

    public final int ADDPATIENT = 1;
    public final int EDITATIENT = 2;

    private boolean isShowPhot = false;
    private String moudleId = "";
    private String iseditStr;

    /**
     * Chooses what next does after a successful save: 0 opens the follow-up visit page, 1 returns
     * a result and closes or shows errors, any other value shows a page error.
     */
    private int index_intent = 0;
    private String patientName = "";
    /**
     * Fingerprints built by getParseColumnData: getEditData fills the edit one when the form is
     * loaded or saved, back fills the save one and compares the two.
     */
    private String editDataStr = "";
    private String saveDataStr = "";

    /**
     * Concatenated picture values, taken and compared in the same way as the field fingerprints.
     */
    private String editDataImage = "";
    private String saveDataImage = "";

    private String tishiStr;
    private String isEdit = "";
    private String idCardNameStr;
    private String idCardCodeStr;
    /**
     * From the EDIT_STATUS extra; 3 makes the form ignore touches and hides both saving and the
     * commit menu.
     */
    private int editStatus;
    /**
     * Parsed configuration; spellingJson takes the visit and module names and ids for the save
     * body from it.
     */
    private ConfigChildEntity configChildEntity2;
    private boolean commit_status;

    /**
     * Tip shown when a commit lacks a required picture; when empty, a default text naming the
     * module title is used.
     */
    private String picTips;
    /**
     * From the COLUMN_ID extra. putDataAndFinish uses its presence to choose jumpVisit over
     * closing, and tabHistory forwards it.
     */
    private String columnId;
    private String imgs;
    /**
     * JSON list of ImgsBean from the IMGS extra; onSucessUI turns each entry into an uploaded
     * picture.
     */
    private String imgsBeanStr;
    /**
     * Position in mData of the picture under query, set by onDoubt and replaced when DoubtActivity
     * returns.
     */
    private int doubtIndex;
    private ArrayList<String> arrayList;

    /**
     * Request codes for album pictures and identity card capture; the picture preview uses the
     * literal 3002 in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_IDCARD = 171;

    /**
     * Field mapped "id card"; saveData verifies its text through checkIdCardNum before saving.
     */
    private ValueUI idCardView;
    String version = "";
    /**
     * Lets the configuration request be repeated once when the returned content does not parse; a
     * second failure shows the error view and resets the flag.
     */
    private boolean isFirstError = false;

    /**
     * Lets onFail restart initData once; later failures only toast.
     */
    private boolean isConfigError = false;

    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    int tag = -1;
    /**
     * Static, so shared across instances; sent as ocrSupplier to both recognition endpoints.
     */
    public static int OcrSupplier;
    public static String TencentSign;
    String isOcr = "";

    String replaceStr = "";
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private MyReceiver receiver;
    /**
     * Upload counters recomputed by each checkPush call and read right after it in saveData.
     */
    private int totalImage;
    private int currentImage;
    private int errorImage;
    private boolean isDeleteImgPath = true;
    public static String AliAppcode;

    /**
     * Created in initData; it also serves the trigger and range requests made later.
     */
    private ColumnConfigMode columnConfigMode;
    /**
     * Show/hide states from getColumnState, applied to the form and handed to each table view when
     * it is clicked.
     */
    private List<ColumnState> columnStates;
    private ChTableView chTableView;
    private ChScan chScan;
    private ChPhotoWidget chPhotoWidget;
    /**
     * One entry per range trigger; each keeps the column and value pairs entered so far.
     */
    private List<TriggerValue> triggerValues;
    /**
     * Hospital id sent with saves and recognition requests; picking a hospital in a center field
     * replaces it.
     */
    private String hostIdStr;
    /**
     * Save template parsed from the configuration; convert2Bson writes the entered values into it
     * in place.
     */
    private SaveModuleBson saveModuleBson;
    String calculateColIdsValue;
    /**
     * Makes recognized OCR data tick the first eligible yes/no radio only once per page.
     */
    private boolean firstJR = true;
    /**
     * 1 for a phone visit as reported by loadVisitType; it stays 0 until that request answers.
     */
    private int isPhoneVisit = 0;
    /**
     * Field definitions of the configuration, passed to afterValue once the form is built.
     */
    List<ViewColumn> fields;
    /**
     * Warning thresholds gathered by afterValue and sent as JSON with every save.
     */
    private List<JsonValues> listJsonValue = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: doctor must be set before getInit builds IDCARDXMLKEY from its user
        // id, and storeIds must replace null extras before initData calls equals on iseditStr,
        // activityName and moudleId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        ButterKnife.bind(this);
        doctor = App.getDoctor();
        getInit();
        storeIds();
        initView();
        initData();
        initEvent();
        loadVisitType();
        // The left header icon goes through back, so a header tap and the back key both ask before
        // discarding changes; the right icon opens the commit menu.
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            public String TAG = "jsc-AddPatient";

            @Override
            public void onLeft(ImageView ivleft) {
                back();
            }

            @Override
            public void onRight(ImageView ivright) {
                showCommit(ivright);
            }
        });
        // The Save button always performs a plain save; only the header menu starts a commit.
        btnSave.setOnClickListener(view -> {
            isCommit = false;
            saveData(false);
        });
        // Listens for the parse library's show-image broadcast and forwards it to the picture
        // viewer.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckTool.ACTION_SHOW_IMAGE);
        Util.registerInner(this, receiver, intentFilter);

    }

    /**
     * Cleared by the out-of-range and other-content callbacks in saveData; saveData restores it to
     * true when it stops because of them.
     */
    private boolean isCanSave = true;

    private void saveData(final boolean isCommit) {
        // Validates and submits the form. An identity card number is checked first: with text in
        // the "id card" field and no fresh approval, checkIdCardNum runs and this call ends. The
        // server's approval calls back in with idCardIsOk true, which is consumed at once, so
        // every attempt checks again. Then getValue reports problems, the new-patient checks run,
        // and requestNetwork is called once no picture is still uploading.
        if (rootView == null) {
            return;
        }
        // Disabled so a new patient cannot be submitted twice; the failure paths below turn it
        // back on.
        if (ADDNewPatient) {
            btnSave.setEnabled(false);
        }
        // Looked up lazily because setIdCardInfo runs only for new patients or after an identity
        // card capture.
        if (idCardView ==null){
            idCardView = findByMapName("id card");
        }
        if (idCardIsOk){
            idCardIsOk = false;
        }else {
            if (idCardView!=null&&!TextUtils.isEmpty(idCardView.getContentText())){
                checkIdCardNum(idCardView.getContentText());
                return;
            }
        }

        // Starts at "1"; the callbacks lower it when a reported problem falls through to the end.
        judgeRequire = "1";
        value = paserKernel.getValue(new UIMode.OnNullListener() {
            @Override
            public boolean setOnNull(String filedName, String key, String value, String imgValue, String text, int FieldInputType) {
                // Warning text is matched by substring. Upload-in-progress, bad-format and
                // abnormal-value messages return true at once; out-of-range and other-content
                // messages clear isCanSave so saveData stops after getValue; a missing unit
                // returns true only on a commit. Every path that reaches the end sets judgeRequire
                // to "0" and returns isStop.
                if (text.contains("超出预警值")){
                    Toast.makeText(AddPatientActivity.this, text, Toast.LENGTH_SHORT).show();
                }
                Log.d("onNullTag", "warn:"+text+"----name:"+title);
                boolean isStop = false;
                // A new patient or a commit tolerates no reported problem: each one is toasted,
                // the Save button is enabled again and the flag returned is true.
                if ((ADDNewPatient || isCommit)) {
                    Toast.makeText(AddPatientActivity.this, text, Toast.LENGTH_SHORT).show();
                    btnSave.setEnabled(true);
                    isStop = true;
                }
                if (text.contains("图片正在上传中，请稍后操作！")) {
                    ToastUntil.showLong(AddPatientActivity.this, text);
                    return true;
                } else if (text.contains("输入格式有误。请输入正确的")) {
                    ToastUntil.showLong(AddPatientActivity.this, text);
                    return true;
                } else if (text.contains(getString(R.string.beyond_the_reasonable_value))) {
                    ToastUntil.showLong(AddPatientActivity.this, text);
                    isCanSave = false;
                } else if (text.contains(getString(R.string.other_content))) {
                    ToastUntil.showLong(AddPatientActivity.this, text);
                    isCanSave = false;
                } else if (text.contains(getString(R.string.unit_empty))) {
                    if (isCommit) {
                        ToastUntil.showLong(AddPatientActivity.this, text);
                        return true;
                    }
                } else if (text.contains("输入内容有异常值，请重新输入")) {
                    ToastUntil.showLong(AddPatientActivity.this, text);
                    return true;
                }
                judgeRequire = "0";
                return isStop;
            }

            @Override
            public boolean setOnNullTable(int index, String name, String key, String value, String imgValue, String filedName) {
                L.d("tableNullTag","index:"+index);
                L.d("tableNullTag","name:"+name);
                L.d("tableNullTag","key:"+key);
                L.d("tableNullTag","value:"+value);
                L.d("tableNullTag","filedName:"+filedName);
                L.d("tableNullTag","isPhoneVisit:"+isPhoneVisit);
                L.d("tableNullTag","-----------------------------------");
                if (isCommit) {
                    boolean isNull = TextUtils.isEmpty(key) && TextUtils.isEmpty(value) && TextUtils.isEmpty(imgValue);
                    if (isNull) {
                        if(!TextUtils.isEmpty(title)&&title.equals("血压管理表")){
                            if(!TextUtils.isEmpty(name)&&name.equalsIgnoreCase("B3坐位血压测量")&&index!=0&&isPhoneVisit==1){
                                return false;
                            }
                        }
                        ToastUntil.showLong(AddPatientActivity.this, name + getString(R.string.can_not_null));
                        return true;
                    }else {
                        if(!TextUtils.isEmpty(title)&&title.equals("血压管理表")){
                            if(!TextUtils.isEmpty(name)&&name.equalsIgnoreCase("B3坐位血压测量")&&index==0&&isPhoneVisit==1){
                                if(!TextUtils.isEmpty(value)&&!TextUtils.isEmpty(filedName)
                                        &&!filedName.equalsIgnoreCase("心率（H）")){
                                    if(value.equalsIgnoreCase("NA")||value.equalsIgnoreCase("UK")||value.equalsIgnoreCase("ND")){
                                        ToastUntil.showLong(AddPatientActivity.this,filedName+"不可为"+value);
                                        return true;
                                    }
                                }

                            }

                        }
                    }
                }
                return false;
            }

            @Override
            public boolean setOnNullOther(String filedName, String value) {
                return false;
            }
        });
        Log.d("valueTag", "value:" + value);
        Log.d("onNullTag", "value:" + value);

        // Keeps the typed name so the next page and new picture entries carry it.
        ValueUI valueUI = findByMapName("name");
        if (valueUI != null && valueUI.getValue() != null) {
            patientName = valueUI.getValue().getInputValue();
        }
        // An out-of-range or other-content warning stops the save here; resetting the flag lets
        // the next attempt start clean.
        if (!isCanSave) {
            isCanSave = true;
            return;
        }
        // New patients need the research center, department and doctor fields, found by English or
        // Chinese map name; the first empty one is named in a toast and saving is allowed again.
        if (ADDNewPatient) {
            Log.d("ADDNewPatientTag","ADDNewPatient");
            List<ValueUI> uis = findsByMapName("research center","研究中心",
                    "HosDept","医院科室",
                    "HosDeptDoctor","医院科室医生");
            if (uis != null&&uis.size()>0) {
                for (ValueUI valueUI1 : uis) {
                    if (TextUtils.isEmpty(valueUI1.getValue().getInputValue())) {
                        Toast.makeText(AddPatientActivity.this, String.format(getString(R.string.field_canot_be_empty), valueUI1.getTitle()),Toast.LENGTH_SHORT).show();
                        btnSave.setEnabled(true);
                        return;
                    }
                }
            }

            // Any field problem reported for a new patient ends the save through the null check
            // below.
            if ("0".equals(judgeRequire)) {
                value = null;
            }
        }
        if (value == null) {
            return;
        }
        Log.e("ColumnValue", value + "ColumnValue");
        // checkPush is true only when no upload is still running. Example: three pictures with one
        // uploaded and two failed give errorImage 2, so the user may continue with the uploaded
        // one only; three failures also toast that all uploads failed.
        if (checkPush()) {
            if (errorImage > 0) {
                if(errorImage==totalImage) {
                    Toast.makeText(AddPatientActivity.this, R.string.all_pic_upload_failed, Toast.LENGTH_SHORT).show();
                }
                dialogshibai = new NormalDialog(this);
                dialogshibai.setTitle(R.string.tips);
                dialogshibai.isTitleShow(false);
                dialogshibai.content(Util.getString(R.string.some_pics_upload_failed));
                dialogshibai.setCanceledOnTouchOutside(false);
                dialogshibai.btnText(Util.getString(R.string.cancel), Util.getString(R.string.continu));
                dialogshibai.setOnBtnClickL(() -> dialogshibai.dismiss(),
                        () -> {
                            dialogshibai.dismiss();
                            if (NetWorkUtils.isNetworkAvailable(AddPatientActivity.this)) {
                                // The user chose to go on; requestNetwork sends only pictures
                                // whose status is 1.
                                requestNetwork(value, isCommit);
                            } else {
                                Toast.makeText(AddPatientActivity.this, R.string.connect_netword, Toast.LENGTH_SHORT).show();
                            }
                        });
                dialogshibai.show();
            } else {
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    Log.e("value11", value + "");
                    requestNetwork(value, isCommit);
                } else {
                    Toast.makeText(this, R.string.connect_netword, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.is_uploading_pic, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One-shot approval from checkIdCardNum, consumed by the next saveData call.
     */
    private boolean idCardIsOk = false;
    private void checkIdCardNum(String idCardNum){
        // Asks the server to check the number for this project and patient. Result 0 rejects with
        // the server's message, 1 re-enters saveData approved, and 2 asks the user and re-enters
        // only on confirm. The re-entry passes the isCommit field, which the Save button and the
        // commit menu set before calling saveData.
        showLoading();
        HttpManager.postFormBuilder()
                .url(ApiUrl.POST_CHECK_ID_CARD)
                .addParams("projectId",projectId)
                .addParams("patientId",patientID)
                .addParams("idcard",idCardNum)
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        ToastUntil.show(AddPatientActivity.this,"校验失败,"+e.getMessage());
                        btnSave.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        // A result other than 0, 1 or 2 only closes the loading dialog and leaves
                        // the Save button as it is.
                        ResponseBean responseBean = App.getmGson().fromJson(response,ResponseBean.class);
                        if (responseBean.getResult()==0){
                            ToastUntil.show(AddPatientActivity.this,responseBean.getErrorMsg());
                            btnSave.setEnabled(true);
                        }else if(responseBean.getResult()==1){
                            idCardIsOk = true;
                            saveData(isCommit);
                        }else if(responseBean.getResult()==2){
                            NormalDialog dialog = new NormalDialog(AddPatientActivity.this);
                            dialog.content(responseBean.getErrorMsg());
                            dialog.btnText("取消","确认");
                            dialog.setOnBtnClickL(()->{
                                dialog.dismiss();
                                btnSave.setEnabled(true);
                            },()->{
                                dialog.dismiss();
                                idCardIsOk = true;
                                saveData(isCommit);
                            });
                            dialog.show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // App.isReplace forces commit_status to true and re-applies the header settings.
        if (App.isReplace) {
            commit_status = true;
            initView();
        }
    }

    private boolean checkTokenStatus() {
        // Starts a token request when none is held and returns App.hasGotToken as it stands after
        // that call; onAdd stops before opening the camera when it is false.
        if (!App.hasGotToken) {
            Toast.makeText(getApplicationContext(), R.string.getting_token, Toast.LENGTH_LONG).show();
            App.initAccessTokenWithAkSk();
        }
        return App.hasGotToken;
    }


    /**
     * -1 normally; set to 1 when the user confirms a server prompt. requestNetwork reads it and
     * resets it, so the override covers exactly one request.
     */
    private int IsSaveData = -1;
    private boolean isSaveFlag = true;

    /**
     * True when anything besides commas remains: "," gives false and "a,," gives true.
     */
    private boolean isNullDouhao(String value) {
        String s = value.replace(",", "");
        return !TextUtils.isEmpty(s);
    }


    /**
     * Commits the saved record with isYes sent as "1" or "0". Success returns dataID to the
     * caller, posts UPDATES on the event bus and closes; failure only toasts and keeps the page
     * open.
     */
    private void commitHttpMoudle(boolean isYes) {
        DialogUtil.showRoundProcessDialog(this);
        patientManagerMode.postMoudleCommit(dataID, moudleId, isYes ? "1" : "0", new PatientManagerMode.IListening<String>() {
            @Override
            public void onSuccess(String s, String msg) {
                DialogUtil.closeDialog();
                Toast.makeText(AddPatientActivity.this, "" + (s), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("dataid", dataID);
                setResult(RESULT_OK, intent);
                EventBus.getDefault().post(true, "UPDATES");
                finish();
            }

            @Override
            public void onFail(String error) {
                DialogUtil.closeDialog();
                Toast.makeText(AddPatientActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessReg(String msg) {

            }
        });
    }

    /**
     * Fingerprint of the form: key, value, unit and table list of every value appended in order.
     * StringBuilder writes a null as "null", so key "1", value "Yes", no unit and an empty table
     * list give "1Yesnull[]".
     */
    private String getParseColumnData(List<ColumnValue> value2) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value2.size(); i++) {
            ColumnValue columnValue = value2.get(i);
            String inputKey = columnValue.getInputKey();
            builder.append(inputKey);
            String InputValue = columnValue.getInputValue();
            builder.append(InputValue);
            String currentUnit = columnValue.getCurrentUnit();
            builder.append(currentUnit);
            List<ColumnValue.InputTableValueBean> inputTableValue = columnValue.getInputTableValue();
            builder.append(inputTableValue);
        }
        return builder.toString();
    }

    /**
     * Closes the page, first asking when fields or pictures differ from the snapshot taken by
     * getEditData. Roles that Util.isCRA accepts skip the field comparison but not the picture
     * comparison. getValue is called with listeners that report nothing as blocking, so a
     * fingerprint is built whenever values come back.
     */
    private void back() {
        saveDataStr = "";
        List<ColumnValue> value = paserKernel.getValue(new UIMode.OnNullListener() {
            @Override
            public boolean setOnNull(String filedName, String key, String value, String imgValue, String text, int FieldInputType) {
                return false;
            }

            @Override
            public boolean setOnNullTable(int index, String name, String key, String value, String imgValue, String filedName) {
                return false;
            }

            @Override
            public boolean setOnNullOther(String filedName, String value) {
                return false;
            }
        });
        if (value != null) {
            saveDataStr = getParseColumnData(value);
            if (!Util.isCRA(roleName) && !editDataStr.equals(saveDataStr)) {
                dialogshibai = new NormalDialog(this);
                dialogshibai.setTitle(R.string.tips);
                dialogshibai.isTitleShow(false);
                dialogshibai.content(getString(R.string.give_up_data_this_time));
                dialogshibai.setCanceledOnTouchOutside(false);
                dialogshibai.btnText(Util.getString(R.string.cancel), Util.getString(R.string.confirm));
                dialogshibai.setOnBtnClickL(() -> {
                            dialogshibai.dismiss();
                        },
                        () -> {
                            FilePushCommon.pushLog(null, 4);
                            dialogshibai.dismiss();
                            finish();
                        });
                dialogshibai.show();
                return;
            }
        }
        // Picture values are concatenated in list order, so adding, removing or reordering
        // pictures since the snapshot all bring up the prompt.
        saveDataImage = "";
        for (int i = 0; i < mData.size(); i++) {
            saveDataImage = saveDataImage + mData.get(i).getValue();
        }
        if (!editDataImage.equals(saveDataImage)) {
            dialogshibai = new NormalDialog(this);
            dialogshibai.setTitle(R.string.tips);
            dialogshibai.isTitleShow(false);
            dialogshibai.content(getString(R.string.give_up_pics_this_time));
            dialogshibai.setCanceledOnTouchOutside(false);
            dialogshibai.btnText(Util.getString(R.string.cancel), Util.getString(R.string.confirm));
            dialogshibai.setOnBtnClickL(() -> {
                        dialogshibai.dismiss();
                    },
                    () -> {
                        FilePushCommon.pushLog(null, 4);
                        dialogshibai.dismiss();
                        finish();
                    });
            dialogshibai.show();
            return;
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        // Clears Constant.JUMP_VISIT_HASHCODE only when this instance set it, matched by toString,
        // so a marker left by another open page survives.
        super.onDestroy();
        FindView.releaseAudio(this);
        dialogshibai = null;
        mUserIconSelector = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (!TextUtils.isEmpty(Constant.JUMP_VISIT_HASHCODE)) {
            if (toString().equals(Constant.JUMP_VISIT_HASHCODE)) {
                Constant.JUMP_VISIT_HASHCODE = null;
            }
        }
        CleanDataUtils.clearPic();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to back, which may ask first; super.onKeyDown is skipped for this key, so
        // closing is left to back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Instance-level commit flag, set true only by the commit menu and false by the Save button
     * and the visit-range dialog. next reads it, and putDataAndFinish clears it when the server
     * reports errors, which cancels the commit.
     */
    private boolean isCommit = false;
    private void requestNetwork(List<ColumnValue> value2, boolean isCommit) {
        // Builds the picture list and the requirement flag, copies the values into the save
        // template and posts them. The isCommit parameter comes from the caller, while next and
        // putDataAndFinish read the field of the same name.
        DialogUtil.showRoundProcessDialog(this);
        String pics = "";
        // Joins the values of uploaded real pictures with commas: "a" and "b" uploaded plus one
        // failed give "a,b". When none qualifies, lastIndexOf returns -1, substring throws, and
        // the catch leaves pics empty.
        try {
            StringBuffer picsToString = new StringBuffer();
            if (mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    UpdatePic updatePic = mData.get(i);
                    if (updatePic.getType() == 0) {
                        if (updatePic.getStatus() == 1) {
                            picsToString.append(updatePic.getValue() + ",");
                        }
                    }
                }
                pics = picsToString.toString();
                int lastIndexOf = pics.lastIndexOf(",");
                pics = pics.substring(0, lastIndexOf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("cardTag","img: "+pics);
        boolean isYes = false;
        // Picture-required modules (type 1) on visits that are not phone visits: the first ten
        // form rows are searched for a radio answered "0". Without one and without pictures, a
        // commit is refused with picTips or the default tip, while a plain save goes on with
        // judgeRequire "0".
        if (judgeRequire.equals("1") && isPhoneVisit == 0 && (CheckModuleTypeInt == 1)) {
            L.d("yesTag","rootView:"+rootView.getChildCount());
            for (int i = 0; i < 10; i++) {
                if (i < rootView.getChildCount()) {
                    View childAt = rootView.getChildAt(i);
                    L.d("yesTag","childAt:"+childAt);
                    if (childAt instanceof ChRadioButton) {
                        ChRadioButton chRadioButton = (ChRadioButton) childAt;
                        L.d("yesTag","chRadioButton:"+chRadioButton.getSelectValue());
                        if ("0".equals(chRadioButton.getSelectValue())) {
                            isYes = true;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            L.d("yesTag","isYes:"+isYes+"---img:"+pics);
            L.d("yesTag","isCommit:"+isCommit);
            L.d("yesTag","picTips:"+picTips);
            if (!isYes && TextUtils.isEmpty(pics)) {
                if (isCommit) {
                    DialogUtil.closeDialog();
                    String pcTips =picTips;
                    String msg = TextUtils.isEmpty(pcTips) ? String.format(getString(R.string.pls_upload_pic_tip), title) : pcTips;
                    ToastUntil.show(this, msg);
                    return;
                } else {
                    judgeRequire = "0";
                }

            }
        }

        // A form with no text value and no table rows is saved with judgeRequire "0".
        boolean isNull = true;
        for (ColumnValue columnValue : value2) {
            if (FindView.isTableView(columnValue.getFieldInputType())) {
                if(columnValue.getInputTableValue()!=null&&columnValue.getInputTableValue().size()>0){
                    isNull = false;
                    break;
                }
            } else if (!TextUtils.isEmpty(columnValue.getInputValue())) {
                isNull = false;
                break;
            }
        }
        if (isNull) {
            judgeRequire = "0";
        }
        Log.d("saveJsonTag", "value-:"+value2);
        // Values become a SaveDataJson, then are copied field by field into the configuration
        // template; a missing template ends the save with a toast.
        SaveDataJson v = spellingJson(value2);

        Log.d("saveJsonTag", "v-:"+v);

        saveModuleBson = convert2Bson(v);
        if (saveModuleBson == null) {
            DialogUtil.closeDialog();
            ToastUntil.show(this, "保存模板为空，请联系管理员");
            return;
        }
        String s = App.getmGson().toJson(saveModuleBson);
        String s2 = App.getmGson().toJson(listJsonValue);
        FileTools.writeStringName(s,"AddPation保存Json");
        String hideColumnIds = getHideColumnIds();
        L.d("bugSaveTag", "saveDataJson:" + v);
        Log.d("saveTag", "hideColumnIds:"+hideColumnIds);
        Log.d("saveJsonTag", "s-:"+s);
        // Effectively final copies for the callbacks; IsSaveData is reset before the request so a
        // later save does not reuse the override.
        boolean finalIsYes = isYes;
        int isSaveData = IsSaveData;
        IsSaveData = -1;
        patientManagerMode.SaveData(mongoId, patientID, dataID, visitId, moudleId, s, s2, pics, judgeRequire, hostIdStr, isSaveData,hideColumnIds,new PatientManagerMode.IListening<SaveVisit>() {
            @Override
            public void onSuccess(SaveVisit saveVisit, String msg) {
                // The random-grouping prompt appears only when the server flags it and the user's
                // first role in the current project is "CRC"; next then runs from that prompt. A
                // data-range flag of 1 shows the visit dialog instead of moving on; otherwise a
                // returned data id replaces dataID before next runs.
                if (saveVisit == null) {
                    DialogUtil.closeDialog();
                    return;
                }
                Log.i("jsc", "onSuccess: "+ saveVisit.toString());
                String roleName = "";
                try {
                    roleName = doctor.getProject().get(App.project_index).getRoleList().get(0).getRoleName();
                }catch (Exception e){
                    e.printStackTrace();
                }
                boolean randomOffered = saveVisit.getIsRandom()==1&&"CRC".equals(roleName);
                if(randomOffered){
                    showRandomDialog(saveVisit,msg,finalIsYes);
                }
                Log.d("saveTag", "IsHasVisitDataRange:"+saveVisit.getIsHasVisitDataRange());
                Log.d("saveTag", "DataId:"+saveVisit.getDataId());
                if (saveVisit.getIsHasVisitDataRange() == 1) {
                    showVisitDialog(msg);
                } else {
                    if(!TextUtils.isEmpty(saveVisit.getDataId())){
                        dataID = saveVisit.getDataId();
                    }
                    if (!randomOffered) next(saveVisit,msg,finalIsYes);
                }
                DialogUtil.closeDialog();
            }
            @Override
            public void onSuccessReg(String errorMsg) {
                // The server asked for confirmation; confirming sets IsSaveData to 1 and runs
                // saveData again, repeating every client-side check.
                NormalDialog normalDialog = new NormalDialog(AddPatientActivity.this);
                normalDialog.content(errorMsg);
                normalDialog.btnText("取消", "确认");
                normalDialog.setOnBtnClickL(() -> {
                    normalDialog.dismiss();
                    DialogUtil.closeDialog();
                }, () -> {
                    IsSaveData = 1;
                    saveData(isCommit);
                    normalDialog.dismiss();
                });
                normalDialog.show();
            }

            @Override
            public void onFail(String error) {
                // A failed request closes the progress dialog and lets the user save again.
                DialogUtil.closeDialog();
                Toast.makeText(AddPatientActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                isSaveFlag = true;
                btnSave.setEnabled(true);
            }

        });
    }

    private String getHideColumnIds() {
        // Joins the ids of hidden views in the registered root, skipping empty ids and the text
        // "null": ["a", "null", "", "b"] gives "a,b".
        List<String> hideIds = FindView.findHideViewIds(FindView.rootViewMaps.get(toString()));
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : hideIds) {
            if(!TextUtils.isEmpty(id)&&!id.equals("null")) {
                stringBuilder.append(id);
                stringBuilder.append(",");
            }
        }
        String ids = stringBuilder.toString();
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    private void next(SaveVisit saveVisit, String msg, boolean finalIsYes) {
        // Routes after a successful save by index_intent, then commits when the isCommit field is
        // still true. putDataAndFinish may clear that field first, so errors returned by the save
        // keep the commit from running.
        Log.d("saveTag", "index_intent:"+index_intent);
        if (index_intent == 0) {
            startAddNewFollowUpVisit91Activity(saveVisit);
        } else if (index_intent == 1) {
            putDataAndFinish(saveVisit, msg);
        } else {
            isSaveFlag = true;
            Toast.makeText(AddPatientActivity.this, R.string.page_error, Toast.LENGTH_SHORT).show();
        }
        if (AddPatientActivity.this.isCommit) {
            commitHttpMoudle(finalIsYes);
        }
    }

    /**
     * 对返回状态进行分析处理，有错误提示，没有错误 跳下个页面或 返回上一个页面
     *
     * @param saveVisit 返回值
     */
    private void putDataAndFinish(SaveVisit saveVisit, String msg) {
        // The result carries the new data and mongo ids even when the page stays open.
        Intent intent = new Intent();
        intent.putExtra("dataid", saveVisit.getDataId());
        intent.putExtra("mongoId", saveVisit.getMongoId());
        setResult(RESULT_OK, intent);

        // Server-side data errors mark each field with its message, reset its status image and
        // cancel any commit.
        if (saveVisit.getCRCDVPData() != null && !saveVisit.getCRCDVPData().isEmpty()) {
            List<SaveVisit.CRCDVPDataEntity> crcdvpData = saveVisit.getCRCDVPData();
            for (int i = 0; i < crcdvpData.size(); i++) {
                SaveVisit.CRCDVPDataEntity cdvpDataBean = crcdvpData.get(i);
                ValueUI valueUI = setValueByFieldId(cdvpDataBean.getFieldId());
                if (valueUI != null) {
                    valueUI.setWarnValue(cdvpDataBean.getErrMsg(), true);
                    valueUI.imgStatus(0);
                }
            }
            ToastUntil.show(AddPatientActivity.this, msg);
            isCommit = false;
        } else {
            if (!isCommit) {
                ToastUntil.show(AddPatientActivity.this, "保存成功");
            }
        }
        Log.d("saveTag", "isCommit:"+isCommit);
        // Validation data matters only for a commit; a plain save drops it so it cannot keep the
        // page open below.
        if (isCommit) {
            if (saveVisit.getValidationData() != null && !saveVisit.getValidationData().isEmpty()) {
                List<SaveVisit.ValidationDataEntity> validationData = saveVisit.getValidationData();
                for (int i = 0; i < validationData.size(); i++) {
                    SaveVisit.ValidationDataEntity cdvpDataBean = validationData.get(i);
                    ValueUI valueUI = setValueByFieldId(cdvpDataBean.getFieldId());
                    if (valueUI != null) {
                        valueUI.setWarnValue(cdvpDataBean.getErrMsg(), true);
                        valueUI.imgStatus(0);
                    }
                }
                ToastUntil.show(AddPatientActivity.this, msg);
                isCommit = false;
            }
        } else {
            saveVisit.setValidationData(null);
        }
        Log.d("saveTag", "SkipVisitData:"+saveVisit.getSkipVisitData());
        // With no skip target the page closes, hands over to jumpVisit when a jump marker is set
        // and columnId is present, or retakes the snapshot when errors keep it open.
        if (saveVisit.getSkipVisitData() == null || saveVisit.getSkipVisitData().isEmpty()) {
            Log.d("saveTag", "Constant.JUMP_VISIT_HASHCODE:"+Constant.JUMP_VISIT_HASHCODE);
            Log.d("saveTag", "columnId:"+columnId);
            Log.d("saveTag", "----------------------------------------------------------------------");
            if (!TextUtils.isEmpty(Constant.JUMP_VISIT_HASHCODE)) {
                if (!TextUtils.isEmpty(columnId)) {
                    jumpVisit(saveVisit);
                } else {
                    finish();
                }
            } else {
                if ((saveVisit.getValidationData() == null || saveVisit.getValidationData().isEmpty())
                        && (saveVisit.getCRCDVPData() == null || saveVisit.getCRCDVPData().isEmpty())
                        && (saveVisit.getSkipVisitData() == null || saveVisit.getSkipVisitData().isEmpty())
                ) {
                    finish();
                } else {
                    // Retakes the snapshot so back does not ask about data that was just saved.
                    getEditData();
                }
            }
        } else {
            // Only the first skip target is followed, after UPDATES is posted. Without a patient
            // id the identity card capture page opens. This instance's toString becomes the jump
            // marker that putDataAndFinish checks and onDestroy clears.
            SaveVisit.SkipVisitData skipVisitData = saveVisit.getSkipVisitData().get(0);
            EventBus.getDefault().post(true, "UPDATES");
            Log.d("saveTag", "PatientId:"+skipVisitData.getPatientId());
            if (TextUtils.isEmpty(skipVisitData.getPatientId())) {
                Intent intent2 = new Intent(this, IdCardOcrActivity.class);
                intent2.putExtra("RESULT", true);
                startActivity(intent2);
            } else {
                AddNewFollowUpVisit91Activity.startActivity(this, skipVisitData.getPatientId()
                        , skipVisitData.getHosId()
                        , skipVisitData.getDataId()
                        , skipVisitData.getVistName()
                        , skipVisitData.getMongoId()
                        , skipVisitData.getVisitId()
                        , skipVisitData.getEditStatus()
                        , skipVisitData.getColumnId()
                        , patientName);
            }
            Constant.JUMP_VISIT_HASHCODE = toString();
        }
    }

    /**
     * Copies each entered field into the template entry with the same field id, turning null
     * strings into "". Table rows go through a Gson round trip into TableColumnModelBson. The
     * template is changed in place and returned, so fields absent from the entered values keep
     * whatever the template already holds.
     */
    private SaveModuleBson convert2Bson(SaveDataJson saveDataJson) {

        //将结果集合转换为保存的Json数据
        L.d("saveJsonTag", "saveDataJson:"+saveDataJson);
        List<SaveDataJson.ModuleCollectionBean> moduleCollection = saveDataJson.getModuleCollection();
        List<SaveDataJson.ModuleCollectionBean.FieldCollectionBean> fieldCollection = moduleCollection.get(0).getFieldCollection();
        if (saveModuleBson == null) {
            return null;
        }
        L.d("saveJsonTag", "saveDataJson----------:"+saveModuleBson);
        List<SaveModuleBson.ModuleCollectionBean> moduleCollection1 = saveModuleBson.getModuleCollection();
        if (moduleCollection1 == null || moduleCollection1.size() == 0) {
            return null;
        }
        List<ColumnModelBson> fieldCollection1 = moduleCollection1.get(0).getFieldCollection();
        if (fieldCollection1 == null) {
            return null;
        }
        // Nested scan: each template field is compared with every entered field, so if the entered
        // list held one id twice, the later copy would be written last.
        for (ColumnModelBson columnModelBson : fieldCollection1) {

            for (SaveDataJson.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean : fieldCollection) {
                if (columnModelBson.getFieldID().equals(fieldCollectionBean.getFieldID())) {
                    L.d("saveJsonTag", "Name:"+columnModelBson.getFieldName());
                    columnModelBson.setCurrentUnit(checkNull(fieldCollectionBean.getCurrentUnit()));
                    columnModelBson.setInputValue(checkNull(fieldCollectionBean.getInputValue()));
                    columnModelBson.setInputImg(checkNull(fieldCollectionBean.getInputImg()));
                    columnModelBson.setInputKey(checkNull(fieldCollectionBean.getInputKey()));
                    L.d("saveJsonTag1", "getInputKey:"+columnModelBson.getInputKey());
                    L.d("saveJsonTag1", "getInputValue:"+columnModelBson.getInputValue());

                    Object inputTableValue = fieldCollectionBean.getInputTableValue();
                    String s2 = App.getmGson().toJson(inputTableValue);
                    List<TableColumnModelBson> list =  App.getmGson().fromJson(s2,new TypeToken<List<TableColumnModelBson>>(){}.getType());
                    columnModelBson.setInputTableValue(list);
                }
            }
        }

        return saveModuleBson;
    }

    /**
     * Maps null to "" so the template never stores null strings.
     */
    private String checkNull(String text) {
        if (text == null) {
            return "";
        } else {
            return text;
        }
    }

    /**
     * Opens the follow-up visit page for the new record, taking the visit id and name from the
     * first menu group of the cached configuration and setting that name as the title. With no
     * cached configuration the page only toasts and closes.
     */
    private void startAddNewFollowUpVisit91Activity(SaveVisit saveVisit) {
        if (saveVisit == null) return;
        EventBus.getDefault().post(true, "UPDATES");
        Intent intent = new Intent(AddPatientActivity.this, AddNewFollowUpVisit91Activity.class);
        intent.putExtra("PATIENTID", saveVisit.getPatientId());
        intent.putExtra("DATAID", saveVisit.getDataId());
        intent.putExtra("mongold", saveVisit.getMongoId());
        intent.putExtra("HOSTID", hostIdStr);
        intent.putExtra("PATIENTIDNAME", patientName);
        String s = (String) BGSharedPreference.get(AddPatientActivity.this, "GET_CONFIG_MENU_XC", "");
        if (!TextUtils.isEmpty(s)) {
            try {
                RAConfig config = App.getmGson().fromJson(s, RAConfig.class);
                if (config != null && config.getMenuGroups() != null && config.getMenuGroups().size() > 0) {
                    intent.putExtra("VisitId", config.getMenuGroups().get(0).getVisitId());
                    intent.putExtra("VISITNAME", config.getMenuGroups().get(0).getVisitName());
                    Constant.setTitle(config.getMenuGroups().get(0).getVisitName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast(getString(R.string.no_config_id));
            finish();
            return;
        }
        // The ACTION broadcast goes out before the next page starts and this one closes.
        Intent broadCast = new Intent();
        broadCast.setAction(ACTION);
        sendBroadcast(broadCast);
        startActivity(intent);
        finish();
    }

    private void showRandomDialog(SaveVisit saveVisit,String msg, boolean finalIsYes) {
        // The first button skips grouping and continues with next; the second runs patientRandom,
        // which continues with next whatever the outcome.
        NormalDialog randomDialog = new NormalDialog(AddPatientActivity.this);
        randomDialog.content(getString(R.string.is_or_no_random_in_group));
        randomDialog.setCanceledOnTouchOutside(false);
        randomDialog.show();
        randomDialog.setOnBtnClickL(() -> {
            randomDialog.dismiss();
            next(saveVisit,msg,finalIsYes);
        }, () -> {
            randomDialog.dismiss();
            patientRandom(saveVisit,finalIsYes);
        });
    }
    /**
     * 访视Dialog弹出框
     *
     * @param message 提示信息
     */
    private void showVisitDialog(String message) {
        // Built once and reused. The first button saves again as a plain save with IsSaveData 1;
        // the second only closes the prompt.
        if (dialog == null) {
            dialog = new NormalDialog(AddPatientActivity.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.btnText(getString(R.string.yes), getString(R.string.deny));
            dialog.setOnBtnClickL(() -> {
                IsSaveData = 1;
                isCommit = false;
                saveData(false);
                dialog.dismiss();
            }, () -> {
                dialog.dismiss();
            });
        }
        dialog.content(message);
        dialog.show();
    }

    private void patientRandom(SaveVisit saveVisit, boolean finalIsYes) {
        // next runs on success and on failure, receiving the server message or the error text.
        patientManagerMode.patientRandom(saveVisit.getPatientId(), saveVisit.getDataId(), new PatientManagerMode.IListening<String>() {
            @Override
            public void onSuccess(String s, String msg) {
                ToastUntil.show(AddPatientActivity.this, msg);
                next(saveVisit, msg, finalIsYes);
            }

            @Override
            public void onFail(String error) {
                ToastUntil.show(AddPatientActivity.this, error);
                next(saveVisit, error, finalIsYes);
            }

            @Override
            public void onSuccessReg(String msg) {

            }
        });
    }



    private void jumpVisit(SaveVisit saveVisit) {
        // Links the saved record to the jump source; rowId comes from the last clicked table or is
        // empty. Success closes the page, failure only toasts.
        String rowId = chTableView == null ? "" : chTableView.getRowId();
        patientManagerMode.jumpVisit(columnId, moudleId, dataID,rowId, saveVisit.getDataId(), userId, new PatientManagerMode.IListening<String>() {
            @Override
            public void onSuccess(String s, String msg) {
                ToastUntil.show(AddPatientActivity.this, msg);
                finish();
            }

            @Override
            public void onFail(String error) {
                ToastUntil.show(AddPatientActivity.this, error);
            }

            @Override
            public void onSuccessReg(String msg) {

            }
        });
    }

    /**
     * Created in initData; saving, committing, grouping and jumping all go through it.
     */
    PatientManagerMode patientManagerMode = null;


    public View getViewByFieldId(String fieldId) {
        // Walks the top-level form rows; the first row that contains the id wins.
        if (rootView == null) {
            return null;
        }
        View viewUi = null;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childAt = rootView.getChildAt(i);
            View view = matchByFieldId(childAt, fieldId);
            if (view != null) {
                viewUi = view;
                break;
            }
        }
        return viewUi;
    }

    private View matchByFieldId(View childAt, String fieldId) {
        // Matches a value or display view by its match id, searching radio sub-layouts
        // recursively; a radio's own id is tried before its children.
        if (childAt instanceof ValueUI) {
            ValueUI valueUI = (ValueUI) childAt;
            String matchId = valueUI.getMatchId();
            if (findFieldId(matchId, fieldId)) {
                return childAt;
            }
            if (childAt instanceof RadioUI) {
                RadioUI radioUI = (RadioUI) childAt;
                LinearLayout childLinearLayout = radioUI.getChildLinearLayout();
                for (int i1 = 0; i1 < childLinearLayout.getChildCount(); i1++) {
                    View childAt1 = childLinearLayout.getChildAt(i1);
                    View view = matchByFieldId(childAt1, fieldId);
                    if (view != null) {
                        return view;
                    }
                }
            }

        } else if (childAt instanceof IShowUI) {
            IShowUI iShowUI = (IShowUI) childAt;
            String matchId = iShowUI.getMatchId();
            if (findFieldId(matchId, fieldId)) {
                return childAt;
            }
        }
        return null;
    }

    public ValueUI setValueByFieldId(String fieldId) {
        // Finds the value view for a field id. Unlike getViewByFieldId it skips display-only
        // views, and inside a radio it returns the first visible match among the children.
        if (rootView == null) {
            return null;
        }
        ValueUI viewUi = null;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childAt = rootView.getChildAt(i);
            ValueUI view = matchFieldId(childAt, fieldId);
            if (view != null) {
                viewUi = view;
                break;
            }
        }
        return viewUi;
    }

    private ValueUI matchFieldId(View childAt, String fieldId) {
        if (childAt instanceof ValueUI) {
            ValueUI valueUI = (ValueUI) childAt;
            String matchId = valueUI.getMatchId();
            if (findFieldId(matchId, fieldId)) {
                return valueUI;
            }
            if (childAt instanceof RadioUI) {
                RadioUI radioUI = (RadioUI) childAt;
                List<ValueUI> viewColumns = new ArrayList<>();
                LinearLayout childLinearLayout = radioUI.getChildLinearLayout();
                for (int i1 = 0; i1 < childLinearLayout.getChildCount(); i1++) {
                    View childAt1 = childLinearLayout.getChildAt(i1);
                    ValueUI view = matchFieldId(childAt1, fieldId);
                    if (view != null) {
                        viewColumns.add(view);
                    }
                }
                for (ValueUI viewColumn : viewColumns) {
                    if (((View) viewColumn).getVisibility() == View.VISIBLE) {
                        return viewColumn;
                    }
                }
            }

        }
        return null;
    }

    public ValueUI setValueByFieldId2(String fieldId) {
        // Same top-level walk as setValueByFieldId, used by afterValue.
        if (rootView == null) {
            return null;
        }
        ValueUI viewUi = null;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childAt = rootView.getChildAt(i);
            ValueUI view = matchFieldId2(childAt, fieldId);
            if (view != null) {
                viewUi = view;
                break;
            }
        }
        return viewUi;
    }

    private ValueUI matchFieldId2(View childAt, String fieldId) {
        if (childAt instanceof ValueUI) {
            ValueUI valueUI = (ValueUI) childAt;
            String matchId = valueUI.getMatchId();
            if (findFieldId(matchId, fieldId)) {
                return valueUI;
            }
            if (childAt instanceof RadioUI) {
                RadioUI radioUI = (RadioUI) childAt;
                List<ValueUI> viewColumns = new ArrayList<>();
                LinearLayout childLinearLayout = radioUI.getChildLinearLayout();
                for (int i1 = 0; i1 < childLinearLayout.getChildCount(); i1++) {
                    View childAt1 = childLinearLayout.getChildAt(i1);
                    ValueUI view = matchFieldId(childAt1, fieldId);
                    if (view != null) {
                        viewColumns.add(view);
                    }
                }
                for (ValueUI viewColumn : viewColumns) {
                    if (((View) viewColumn).getVisibility() == View.VISIBLE) {
                        return viewColumn;
                    }
                }
            }

        }
        return null;
    }

    private boolean findFieldId(String fieldId, String viewFileId) {
        // Plain equality; the first argument must not be null.
        boolean isEquals = false;
        if (fieldId.equals(viewFileId)) {
            isEquals = true;
        }
        return isEquals;
    }

    private void getInit() {
        // Reads the launch extras. ISEDIT defaults to 1, so isEdit and iseditStr are "1" unless a
        // caller passes 0. IDCARDXMLKEY is built here, before storeIds replaces nulls, so a
        // missing visit or module id contributes the text "null".
        isShowPhot = getIntent().getBooleanExtra(IsShowPhoto, false);
        tishiStr = getIntent().getStringExtra(TiShi);
        moudleId = getIntent().getStringExtra(MOUDLEID);
        idCardNameStr = getIntent().getStringExtra(IDCARENAME);
        idCardCodeStr = getIntent().getStringExtra(IDCARECODE);
        activityName = getIntent().getStringExtra(ACTIVITYNAME);
        imgs = getIntent().getStringExtra(IMGS);
        imgsBeanStr = getIntent().getStringExtra(IMGS);
        isEdit = String.valueOf(getIntent().getIntExtra(ISEDIT, 1));
        patientName = getIntent().getStringExtra(PATIENTNAME);
        mongoId = getIntent().getStringExtra(Mongoid);
        visitId = getIntent().getStringExtra(VISITID);
        CheckModuleTypeInt = getIntent().getIntExtra(CheckModuleType, 0);
        iseditStr = String.valueOf(getIntent().getIntExtra(ISEDIT, 1));
        title = getIntent().getStringExtra(TITLE);
        index_intent = getIntent().getIntExtra(IndexIntent, 0);
        patientID = getIntent().getStringExtra(PatientId);
        dataID = getIntent().getStringExtra(DataId);
        hostIdStr = getIntent().getStringExtra(HOSTID);
        ADDNewPatient = getIntent().getBooleanExtra(ADDNewPatientFLAG, false);
        dataJson = getIntent().getStringExtra(DATAJSON);
        editStatus = getIntent().getIntExtra("EDIT_STATUS", 0);
        picTips = getIntent().getStringExtra(PIC_TIPS);
        columnId = getIntent().getStringExtra("COLUMN_ID");
        // Static library field, so the hint of the page that was opened last is the one in effect.
        UIModeImpl.description = getIntent().getStringExtra(EditFollowUpVisitPictureActivity.Tishi);
        commit_status = getIntent().getBooleanExtra(COMMIT_STATUS, true);
        IDCARDXMLKEY = visitId + moudleId + doctor.getUserId();
        // Copied into a static ChPhotoView field shared by every photo view.
        ChPhotoView.CheckModuleTypeInt=CheckModuleTypeInt;
        Log.d("cardTag", "imgsBeanStr: "+imgsBeanStr);
    }

    /**
     * Key of the one-time camera hint in ResetFristConfig.
     */
    private String IDCARDXMLKEY;


    private void storeIds() {
        // Reads role, project and user from the first role of the doctor's current project,
        // replaces null ids with "" and stores the ids in the parse library's preferences.
        if (doctor != null) {
            Doctor.ProjectBean projectBean = doctor.getProject().get(App.project_index);
            roleName = projectBean.getRoleList().get(0).getRoleName();
            roleId = projectBean.getRoleList().get(0).getId();
            projectId = projectBean.getId();
            userId = doctor.getUserId();
        }

        if (visitId == null) {
            visitId = "";
        }
        if (moudleId == null) {
            moudleId = "";
        }
        if (dataID == null) {
            dataID = "";
        }
        if (patientID == null) {
            patientID = "";
        }
        if (projectId == null) {
            projectId = "";
        }
        if (userId == null) {
            userId = "";
        }
        if (roleId == null) {
            roleId = "";
        }
        if (hostIdStr == null) {
            hostIdStr = "";
        }
        if (iseditStr == null) {
            iseditStr = "";
        }
        if (activityName == null) {
            activityName = "";
        }

        BGSharedPreferenceParse.put(this, "VISITID_PARSE", visitId);
        BGSharedPreferenceParse.put(this, "MODUEID_PARSE", moudleId);
        BGSharedPreferenceParse.put(this, "DATA_ID", dataID);
        BGSharedPreferenceParse.put(this, "PATIENT_ID", patientID);
        BGSharedPreferenceParse.put(this, "PROJECT_ID", projectId);
        BGSharedPreferenceParse.put(this, "USER_ID", userId);
        BGSharedPreferenceParse.put(this, "ROLE_ID", roleId);


    }

    /**
     * Removes copies that share a field id, keeping the first copy with both key and value set; if
     * none has both, every copy stays. Example: two "f1" values, the first empty and the second
     * key "1" value "Yes", leave only the second. The rest becomes one module of field entries.
     */
    private SaveDataJson spellingJson(List<ColumnValue> columnValues2) {
        /**
         * 替换控件同ID的数据只要第一个有值得控件值
         */
        //先获取所有的fieldId
        HashMap<String, List<ColumnValue>> mapName = new HashMap<>();
        processData(columnValues2, mapName);
        for (String key : mapName.keySet()) {
            ColumnValue columnValues3 = null;
            for (ColumnValue columnValue : mapName.get(key)) {
                if (!TextUtils.isEmpty(columnValue.getInputKey()) && !TextUtils.isEmpty(columnValue.getInputValue())) {
                    columnValues3 = columnValue;
                    break;
                }
            }
            if (columnValues3 != null) {
                for (ColumnValue Value : mapName.get(key)) {
                    if (columnValues3 != Value) {
                        columnValues2.remove(Value);
                    }
                }
            }
        }
        FileTools.writeStringName(columnValues2.toString(), "查看MapName的保存格式");

        SaveDataJson saveDataJson = new SaveDataJson();
        saveDataJson.set_id("");
        saveDataJson.setTableId(configChildEntity2.getVisitId());
        saveDataJson.setTableName(configChildEntity2.getVisitName());
        saveDataJson.setPatientId("");
        List<SaveDataJson.ModuleCollectionBean> moduleCollection = new ArrayList<>();
        SaveDataJson.ModuleCollectionBean moduleCollectionBean = new SaveDataJson.ModuleCollectionBean();
        moduleCollectionBean.setTableName(configChildEntity2.getModuleName());
        moduleCollectionBean.setTableId(configChildEntity2.getModuleId());
        moduleCollectionBean.setModuleCollection(new ArrayList<>());
        List<SaveDataJson.ModuleCollectionBean.FieldCollectionBean> columns = new ArrayList<>();
        // Each BasicColumnValue is followed by its child values, flattened into the same field
        // list.
        for (int i = 0; i < columnValues2.size(); i++) {
            ColumnValue columnValue = columnValues2.get(i);
            if (columnValue instanceof BasicColumnValue) {
                BasicColumnValue basicColumnValue = (BasicColumnValue) columnValue;
                SaveDataJson.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean = new SaveDataJson.ModuleCollectionBean.FieldCollectionBean();
                fieldCollectionBean.setCurrentUnit(basicColumnValue.getCurrentUnit());
                fieldCollectionBean.setFieldID(basicColumnValue.getFieldID());
                fieldCollectionBean.setFieldInputType(basicColumnValue.getFieldInputType());
                List<SaveColumnValue.InputTableValueBean> inputTableValue1 = getInputTableValues(basicColumnValue.getInputTableValue());
                fieldCollectionBean.setInputTableValue(inputTableValue1);
                fieldCollectionBean.setFieldName(basicColumnValue.getFieldName());
                fieldCollectionBean.setInputKey(basicColumnValue.getInputKey());
                fieldCollectionBean.setInputValue(basicColumnValue.getInputValue());
                fieldCollectionBean.setInputImg(basicColumnValue.getInputImg());
                columns.add(fieldCollectionBean);
                List<ColumnValue> columnValueList = basicColumnValue.getColumnValueList();
                for (int i1 = 0; i1 < columnValueList.size(); i1++) {
                    ColumnValue columnValue1 = columnValueList.get(i1);
                    SaveDataJson.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean1 = new SaveDataJson.ModuleCollectionBean.FieldCollectionBean();
                    fieldCollectionBean1.setCurrentUnit(columnValue1.getCurrentUnit());
                    fieldCollectionBean1.setFieldID(columnValue1.getFieldID());
                    fieldCollectionBean1.setFieldInputType(columnValue1.getFieldInputType());
                    List<SaveColumnValue.InputTableValueBean> inputTableValue = getInputTableValues(columnValue1.getInputTableValue());
                    fieldCollectionBean1.setInputTableValue(inputTableValue);
                    fieldCollectionBean1.setFieldName(columnValue1.getFieldName());
                    fieldCollectionBean1.setInputKey(columnValue1.getInputKey());
                    fieldCollectionBean1.setInputValue(columnValue1.getInputValue());
                    fieldCollectionBean1.setInputImg(columnValue1.getInputImg());
                    columns.add(fieldCollectionBean1);
                }
            } else {
                SaveDataJson.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean = new SaveDataJson.ModuleCollectionBean.FieldCollectionBean();
                fieldCollectionBean.setCurrentUnit(columnValue.getCurrentUnit());
                fieldCollectionBean.setFieldID(columnValue.getFieldID());
                fieldCollectionBean.setFieldInputType(columnValue.getFieldInputType());
                fieldCollectionBean.setFieldName(columnValue.getFieldName());
                fieldCollectionBean.setInputKey(columnValue.getInputKey());
                fieldCollectionBean.setInputValue(columnValue.getInputValue());
                fieldCollectionBean.setInputImg(columnValue.getInputImg());
                List<SaveColumnValue.InputTableValueBean> inputTableValue = getInputTableValues(columnValue.getInputTableValue());
                fieldCollectionBean.setInputTableValue(inputTableValue);
                columns.add(fieldCollectionBean);
            }
        }
        moduleCollectionBean.setFieldCollection(columns);
        moduleCollection.add(moduleCollectionBean);
        saveDataJson.setModuleCollection(moduleCollection);
        return saveDataJson;
    }

    private List<SaveColumnValue.InputTableValueBean> getInputTableValues(Object inputTableValue) {
        // Converts library table rows to the save type by a Gson round trip; a null input
        // serializes as "null" and comes back null.
        List<SaveColumnValue.InputTableValueBean> inputTableValue1;
        String s = App.getmGson().toJson(inputTableValue);
        inputTableValue1 = App.getmGson().fromJson(s, new TypeToken<List<SaveColumnValue.InputTableValueBean>>() {
        }.getType());
        return inputTableValue1;
    }

    private void processData(List<ColumnValue> columnValues2, HashMap<String, List<ColumnValue>> mapName) {
        // Groups values that share a field id into mapName. Plain values are paired with other
        // plain values of the same id; a BasicColumnValue met in the inner loop contributes its
        // children whose id equals its own; a BasicColumnValue in the outer loop makes the method
        // recurse into its children.
        if (columnValues2 == null) return;
        for (int a = 0; a < columnValues2.size(); a++) {
            ColumnValue firstData = columnValues2.get(a);
            if (!(firstData instanceof BasicColumnValue)) {
                for (int x = 0; x < columnValues2.size(); x++) {
                    ColumnValue nextData = columnValues2.get(x);
                    if (firstData == nextData || !(nextData instanceof BasicColumnValue)) {
                        if (firstData != nextData) {
                            if (firstData.getFieldID().equals(nextData.getFieldID())) {
                                checkDuplicate(nextData, firstData, mapName);
                            }
                        }
                    } else {
                        BasicColumnValue nextColumnValue = (BasicColumnValue) nextData;
                        List<ColumnValue> nextColumnValueList = nextColumnValue.getColumnValueList();
                        for (ColumnValue nextV : nextColumnValueList) {
                            if (nextV.getFieldID().equals(nextColumnValue.getFieldID())) {
                                checkDuplicate(nextColumnValue, nextV, mapName);
                            }
                        }
                    }
                }
            } else {
                processData(((BasicColumnValue) firstData).getColumnValueList(), mapName);
            }
        }
    }

    private void checkDuplicate(ColumnValue col1, ColumnValue col2, HashMap<String, List<ColumnValue>> mapName) {
        // Adds both values to the list for col2's id, comparing by identity so each object appears
        // once. When the id has no list yet, the new list holds only col2.
        boolean flag = false;
        for (String key : mapName.keySet()) {
            if (key.equals(col2.getFieldID())) {
                boolean canAdd1 = true;
                boolean canAdd2 = true;
                List<ColumnValue> columns = mapName.get(key);
                for (ColumnValue column : columns) {
                    if (column == col1) {
                        canAdd1 = false;
                    }
                    if (column == col2) {
                        canAdd2 = false;
                    }
                }
                if (canAdd1) {
                    mapName.get(key).add(col1);
                }
                if (canAdd2) {
                    mapName.get(key).add(col2);
                }
                flag = true;
            }
        }
        if (!flag) {
            final List<ColumnValue> columnValueList = new ArrayList<>();
            columnValueList.add(col2);
            mapName.put(col2.getFieldID(), columnValueList);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code. YaoActivity handles drug results first, and this method ends
        // when it claims them.
        super.onActivityResult(requestCode, resultCode, data);
        if (YaoActivity.setDrugResult(rootView, requestCode, resultCode, data)) return;

        // Album picks: files that do not decode as images are refused, the rest go to the front of
        // mData newest first, the list is expanded and uploading starts.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                if (mSelectPath != null) {
                    for (int a = 0; a < mSelectPath.size(); a++) {
                        String value = mSelectPath.get(a);
                        if (isImageFile(value))
                            mData.add(0, new UpdatePic(mSelectPath.get(a)));
                        else {
                            Toast.makeText(this, "不是有效图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                setRecImageType(true);

                setRecOpenType();
                pushFile();
                mSelectPath = null;
            }
        } else if (requestCode == TableActivity.REQUEST_TABLE) {
            // Re-registers the root under this instance's key before the table data is applied,
            // since FindView looks roots up by toString.
            FindView.rootViewMaps.put(toString(), rootView);
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                String INTENT_TABLE = data.getStringExtra("INTENT_TABLE");
                if (!TextUtils.isEmpty(INTENT_TABLE)) {
                    FileTools.writeStringName(INTENT_TABLE, "表格保存");
                    ColumnValue.InputTableValueBean inputTableValueBean = new Gson().fromJson(INTENT_TABLE, new TypeToken<ColumnValue.InputTableValueBean>() {
                    }.getType());
                    chTableView.setTableData(inputTableValueBean);

                }
            }
        } else if (requestCode == DoubtActivity.REQUESTINT) {
            // A queried picture is replaced: the entry at doubtIndex is removed and each returned
            // path is inserted before the last entry as an uploaded picture with approve status 0.
            // Example: three entries with index 1 replaced by one path put the new path at index 1
            // of three.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                mSelectPath = data.getStringArrayListExtra(DoubtActivity.EXTRA_RESULT);
                if (mSelectPath != null) {
                    if (mData == null) {
                        mData = new ArrayList<>();
                    } else {
                        mData.remove(doubtIndex);
                    }
                    for (int a = 0; a < mSelectPath.size(); a++) {
                        String value = mSelectPath.get(a);
                        UpdatePic updatePic = new UpdatePic(value);
                        ImgsBean imgsBean = new ImgsBean();
                        imgsBean.setApproveStatus(0);
                        updatePic.setValue(value);
                        updatePic.setStatus(1);
                        updatePic.setImgsBean(imgsBean);
                        mData.add((mData.size() == 0) ? 0 : (mData.size() - 1), updatePic);
                    }
                    setRecOpenType();
                }
            }
        } else if (requestCode == ChScan.REQUEST_SCAN && resultCode == RESULT_OK) {
            // Scan result for the scan view last clicked; the result is null when no intent came
            // back.
            if (chScan == null) {
                return;
            }
            String result = data != null ? data.getStringExtra("result") : null;
            chScan.onActivityResult(this, result);
        } else if (requestCode == ChPhotoWidget.ChPhotoWidgetResult) {
            // Album picks for the photo widget last tapped.
            if (resultCode == RESULT_OK && chPhotoWidget != null) {
                Log.e("ChPhotoWidget1", "ChPhotoWidget1");
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                chPhotoWidget.setArrayList(this, stringArrayListExtra);
            }
        } else if (requestCode == SelectHeadTools.SystemPicture.PHOTO_REQUEST_PHOTO) {
            // Camera shot for a photo widget; the reference is cleared so a later shot is not
            // routed to the same widget.
            if (resultCode == RESULT_OK && chPhotoWidget != null && tempFile != null) {
                path_url = tempFile.getAbsolutePath();
                ArrayList<String> strings = new ArrayList<>();
                strings.add(path_url);
                chPhotoWidget.setArrayList(this, strings);
                chPhotoWidget = null;
            }
        } else if (requestCode == 3002) {
            // Result of the preview started from the camera paths. OK carries recognized text: it
            // is cleaned, written into the first OCR field (appended when ocrIsAdditional is 1)
            // and shown in OcrResultActivity, while an escaped copy goes to the server for field
            // mapping. The picture joins mData only when its path equals path_url, which is
            // cleared afterwards.
            if (resultCode == RESULT_OK) {
                Log.d("resultCodeTag", "ocr普通");
                if (data == null) {
                    return;
                }
                ocrResultStr = data.getStringExtra("RESULT");
                //去除"号
                ocrResultStr = handlingChar(ocrResultStr);
                replaceStr = ocrResultStr;
                // Escaping for the request copy: a<b "c" becomes a&xy&b c.
                replaceStr = replaceStr.replaceAll("<", "&xy&");
                replaceStr = replaceStr.replaceAll(">", "&dy&");
                replaceStr = replaceStr.replaceAll("\"", "");
                replaceStr = replaceStr.replaceAll("'", "");
                ValueUI valueUI = findByOcrMapName();
                if (valueUI != null) {
                    if (ocrIsAdditional == 1) {
                        ocrResultStr = valueUI.getValue().getInputValue() + ocrResultStr;
                    }
                    valueUI.setContent(ocrResultStr);
                }
                Intent ocrResultActivity = new Intent(this, OcrResultActivity.class);
                ocrResultActivity.putExtra("OCRResult", ocrResultStr);
                ocrResultActivity.putExtra("POTIONTYPE", typeStr);
                startActivityForResult(ocrResultActivity, 2012);
                getOcrDataFromServers(moudleId, hostIdStr, replaceStr, new IitemResult() {
                    @Override
                    public void getResult(HashMap<String, String> result) {
                        // On the first recognition result only, the first radio among the top five
                        // rows whose getShiShow is true gets itemClick(99) unless it is already
                        // yes; then every non-empty mapped value is written into the field with
                        // that map name.
                        if (firstJR) {
                            firstJR = false;
                            CheckTool.OnSingleClick onSingleClick = openRadio();
                            if (onSingleClick != null) {
                                if (!onSingleClick.getYesRadio()) {
                                    onSingleClick.itemClick(99);
                                }
                            }
                        }

                        for (String key : result.keySet()) {
                            String value = result.get(key);
                            if (!TextUtils.isEmpty(value)) {
                                ValueUI valueUI = findByMapName(key);
                                if (valueUI != null) {
                                    valueUI.setContent(value);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                String uri = data.getStringExtra("path");
                if (!TextUtils.isEmpty(uri)) {
                    if (path_url.equals(uri)) {
                        if (mData == null) {
                            mData = new ArrayList<>();
                        }
                        mData.add(0, new UpdatePic(uri));
                        setRecOpenType();
                        pushFile();
                    }
                }
                path_url = "";
            } else if (resultCode == PhotoViewActivity.PhotoViewActivityResult) {
                Log.d("resultCodeTag", "ocr直接点击OK");
                String uri = data.getStringExtra("path");
                if (!TextUtils.isEmpty(uri)) {
                    if (path_url.equals(uri)) {
                        if (mData == null) {
                            mData = new ArrayList<>();
                        }
                        mData.add(0, new UpdatePic(uri));
                        setRecOpenType();
                        pushFile();
                    }
                }
                path_url = "";
            } else if (resultCode == OcrActivity.XCG_RESULT_OK) {
                Log.d("resultCodeTag", "ocr血常规");
                String uri = data.getStringExtra("path");
                if (uri != null&&path_url.equals(uri)) {
                    if (mData == null) {
                        mData = new ArrayList<>();
                    }
                    mData.add(0, new UpdatePic(uri));
                    setRecOpenType();
                    pushFile();
                }
                path_url = "";
                String RESULT = data.getStringExtra("RESULT");
                try {
                    if (!isGoodJson(RESULT)) {
                        showToast(RESULT);
                        return;
                    }
                    getMoudleOcrData(moudleId, hostIdStr, RESULT, new IitemResult() {
                        @Override
                        public void getResult(HashMap<String, String> result) {
                            if (firstJR) {
                                firstJR = false;
                                CheckTool.OnSingleClick onSingleClick = openRadio();
                                if (onSingleClick != null) {
                                    if (!onSingleClick.getYesRadio()) {
                                        onSingleClick.itemClick(99);
                                    }
                                }
                            }
                            for (String key : result.keySet()) {
                                String value = result.get(key);
                                if (!TextUtils.isEmpty(value)) {
                                    ValueUI valueUI = findByMapName(key);
                                    if (valueUI != null) {
                                        Log.d("resultCodeValueTag", value + "");
                                        valueUI.setContent(value);
                                    }
                                }
                            }
                            for (String key : result.keySet()) {
                                String value = result.get(key);
                                if (!TextUtils.isEmpty(value)) {
                                    ValueUI valueUI = findByMapName(key);
                                    if (valueUI != null) {
                                        valueUI.setContent(value);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == SelectHeadTools.SystemPicture.PHOTO_REQUEST_TAKEPHOTO) {
            // Camera shot: the file in tempFile opens in the preview, which answers under 3002.
            Log.d("onOperItemClick", "onOperItemClick");
            if (resultCode == RESULT_OK) {
                path_url = tempFile.getAbsolutePath();
                Intent intent = new Intent(this, PhotoViewActivity.class);
                ArrayList<String> strings = new ArrayList<>();
                strings.add(path_url);
                intent.putStringArrayListExtra("data", strings);
                intent.putExtra("POTIONTYPE", typeStr);
                intent.putExtra("position", 0);
                startActivityForResult(intent, 3002);
            }
        } else if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == RESULT_OK) {
            // Camera screen result: the saved file becomes path_url and opens in the preview.
            // keyIsOpenOCR, true when absent, decides whether the preview gets the OCR mode and
            // crop file or mode 0 and no crop.
            if (data == null) {
                return;
            }
            ocrIsAdditional = data.getExtras().get("client").hashCode();
            Intent intent = new Intent(this, PhotoViewActivity.class);
            ArrayList<String> strings = new ArrayList<>();
            String uri = FileUtil.getSaveFile(AddPatientActivity.this).getAbsolutePath();
            path_url = uri;
            strings.add(uri);
            intent.putStringArrayListExtra("data", strings);
            intent.putExtra("position", 0);
            boolean keyIsOpenOCR = data.getBooleanExtra("keyIsOpenOCR", true);
            Log.d("cameraTag", "resultOCROpen: " + keyIsOpenOCR);
            if (keyIsOpenOCR) {
                intent.putExtra("POTIONTYPE", typeStr);
                intent.putExtra("CUTPICTURE", FileUtil.getCutRandomOld());
            } else {
                intent.putExtra("POTIONTYPE", 0);
                intent.putExtra("CUTPICTURE", "");
            }
            startActivityForResult(intent, 3002);
        } else if (requestCode == REQUEST_IDCARD && resultCode == RESULT_OK) {
            // Identity card capture: name and number fill the form, and the radio mapped "提供身份证照片"
            // is set to yes when shown. CARD_PICS then replaces every picture with uploaded
            // entries in reverse order, so ["front", "back"] becomes [back, front].
            if (data == null) {
                return;
            }
            idCardNameStr = data.getStringExtra(IDCARENAME);
            idCardCodeStr = data.getStringExtra(IDCARECODE);
            setIdCardInfo();
            if (!TextUtils.isEmpty(idCardCodeStr)) {
                String mapName = "提供身份证照片";
                View viewByMapName = FindView.findViewByMapName(FindView.rootViewMaps.get(toString()), mapName);
                if (viewByMapName != null && viewByMapName instanceof ValueUI) {
                    if (viewByMapName instanceof CheckTool.OnSingleClick) {
                        CheckTool.OnSingleClick onSingleClick = (CheckTool.OnSingleClick) viewByMapName;
                        if (onSingleClick.getShiShow()) {
                            if (!onSingleClick.getYesRadio()) {
                                onSingleClick.itemClick(99);
                            }
                        }
                    }
                }
            }

            String[] idCardPics = data.getStringArrayExtra("CARD_PICS");
            Log.d("cardTag", "idCardPics: "+ Arrays.toString(idCardPics));
            if (idCardPics == null) {
                return;
            }
            mData = new ArrayList<>();
            for (String url : idCardPics) {
                String uri = url;
                UpdatePic updatePic = new UpdatePic(uri);
                updatePic.setValue(url);
                updatePic.setStatus(1);
                updatePic.setProgress(100);
                mData.add(0, updatePic);
            }
            Log.d("cardTag","mData: "+mData.size());
            setRecOpenType();
        }
    }

    public static boolean isGoodJson(String json) {
        // Parses with Gson; a JsonParseException means the text is not JSON.
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    public static boolean isImageFile(String path) {
        // Decodes bounds only; BitmapFactory leaves outWidth at -1 when the file cannot be
        // decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth != -1;
    }

    private String handlingChar(String str) {
        // Drops double quotes and newlines. A null input throws inside the try, is caught and
        // comes back null.
        try {
            str = str.replaceAll("\"", "");
            str = str.replaceAll("\\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private boolean checkPush() {
        // Counts real pictures only. With five pictures, three uploaded and one failed, 5 differs
        // from 3 + 1, so the check fails while one is still uploading.
        totalImage = 0;
        currentImage = 0;
        errorImage = 0;
        for (int a = 0; a < mData.size(); a++) {
            UpdatePic updatePic = mData.get(a);
            if (updatePic.getType() == 0) {
                totalImage += 1;
                if (updatePic.getStatus() == 1) {
                    currentImage += 1;
                } else if (updatePic.getStatus() == 2) {
                    errorImage += 1;
                }
            }

        }
        if (totalImage == currentImage + errorImage) {
            return true;
        }
        return false;
    }

    /**
     * Path of the picture in the preview; results are added only when their path equals it, and
     * every preview result clears it.
     */
    private String path_url = "";

    /**
     * Transparent loading dialog used by the patient callbacks. The content is set after show,
     * once the dialog has built its own layout, so the loading view replaces that layout.
     */
    private void show() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(true);
        mDialog.show();
        View view = View.inflate(FeedbackAPI.mContext, R.layout.loading_process_dialog_anim, null);
        mDialog.setContentView(view);
    }

    private void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * 设置监听事件
     */
    private void initEvent() {
        // The three patient fields refresh the header color on every change.
        tvName.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etCardid.addTextChangedListener(this);
    }

    /**
     * Stores the one-time camera hint flag under IDCARDXMLKEY.
     */
    private ResetFristConfig resetFristConfig;
    /**
     * Sample picture URLs prepared by initImageName and shown by onScflClick.
     */
    private ArrayList<String> mImageData;
    /**
     * Commit menu popup, built on the first showCommit call and reused.
     */
    private PopupWindow popupWindow;
    private View pop_view;
    private ListView lv_pop_list;
    FieldStatusAdapter fieldStatusAdapter;

    private void initView() {
        // Header setup; hiding the soft keyboard clears focus from the focused form row.
        mHeadView.setTitle(title);
        mHeadView.setmTvRightVisibility(View.GONE);
        if (ADDNewPatient) {
            mHeadView.setIvRightPicture(View.GONE);
        } else {
            mHeadView.setIvRightPicture(View.VISIBLE);
        }
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (rootView != null && rootView.getFocusedChild() != null) {
                    rootView.getFocusedChild().clearFocus();
                }
            }
        });
    }

    private void initData() {
        // Sets button and mode flags, shows a one-time camera hint for the "超声心动图" module, finds
        // the module's version and active name in the cached menu, then requests the field
        // configuration and the ranges and triggers. onColumConfig and onFail may each call
        // initData again once.
        if (iseditStr.equals("0")) {
            btnSave.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.VISIBLE);
        }
        // Besides iseditStr "0", roles that Util.isCRA accepts and editStatus 3 also hide saving.
        if (Util.isCRA(roleName) || editStatus == 3) {
            btnSave.setVisibility(View.GONE);
        }
        if (activityName.equals("allocr")) {
            typeStr = 1;
        } else if (activityName.equals("ocr")) {
            typeStr = 2;
        } else {
            typeStr = 0;
        }
        resetFristConfig = new ResetFristConfig(this);
        // The hint is shown once per visit, module and user: the key is written right after the
        // dialog opens.
        String isRuen = resetFristConfig.get(IDCARDXMLKEY, "");
        if (title.equals("超声心动图") && TextUtils.isEmpty(isRuen)) {
            CustomDialogDes2 dialogDes2 = new CustomDialogDes2(this);
            dialogDes2.setIiKnow(() -> {
                try {
                    tempFile = new File(Environment.getExternalStorageDirectory(), "Lordator" + File.separator + UUID.randomUUID().toString() + ".jpg");
                    File file = new File(Environment.getExternalStorageDirectory(), "Lordator");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    photoUri = Uri.fromFile(tempFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SelectHeadTools.startCamearPicCut(AddPatientActivity.this, photoUri);
            });
            dialogDes2.show();
            resetFristConfig.put(IDCARDXMLKEY, "否");
        }
        columnConfigMode = new ColumnConfigMode();
        // The default is "", for which Gson returns null, so an empty cache skips the lookup and
        // version stays "".
        String s = (String) BGSharedPreference.get(this, "GET_CONFIG_MENU_XC", "");
        if (s != null) {
            RAConfig raConfig = App.getmGson().fromJson(s, RAConfig.class);
            if (raConfig != null) {
                List<ConfigRoot> menuGroups = raConfig.getMenuGroups();
                boolean isCi = false;
                for (int i = 0; i < menuGroups.size(); i++) {
                    ConfigRoot configRoot = menuGroups.get(i);
                    // The first menu group with this visit and, inside it, the first menu item
                    // with this module id supply version and isOcr.
                    if ((configRoot.getVisitId()).equals(visitId)) {
                        List<ConfigMenuXC> menuList = configRoot.getMenuList();
                        for (int i1 = 0; i1 < menuList.size(); i1++) {
                            if (moudleId.equals(((ConfigMenuXC) menuList.get(i1)).getModuleId())) {
                                version = ((ConfigMenuXC) menuList.get(i1)).getVersion();
                                isOcr = ((ConfigMenuXC) menuList.get(i1)).getActiveName();
                                isCi = true;
                                break;
                            }
                        }
                        if (isCi) {
                            break;
                        }
                    }
                }
            }
        }
        mLoadView.setVisibility(View.VISIBLE);
        svContent.setVisibility(View.GONE);
        // The load view stays up until onSucessUI or onFail replaces it with the form.
        columnConfigMode.getColumnConfig(projectId, moudleId, visitId,version,isFirstError, new ColumnConfigMode.ColumnConfigModeLinsenter() {
            @Override
            public void onColumConfig(ConfigEntity columnConfigEntity) {
                // The save template is reset from each configuration, and clearTableRow empties
                // its table rows.
                saveModuleBson = App.getmGson().fromJson(columnConfigEntity.getSaveModuleBson(), SaveModuleBson.class);
                clearTableRow();
                String dataContent = columnConfigEntity.getDataContent();
                // Empty content leaves only the empty view and hides the header action.
                if (TextUtils.isEmpty(dataContent)) {
                    showEmptyView();
                    return;
                }
                ConfigChildEntity configChildEntity = App.getmGson().fromJson(dataContent, new TypeToken<ConfigChildEntity>() {
                }.getType());
                if (configChildEntity != null) {

                    configChildEntity2 = configChildEntity;

                    fields = configChildEntity2.getFields();
                    String columnJson = fields == null ? null : fields.toString();
                    L.d("saveJsonTag", "columnJson:--"+columnJson);
                    FileTools.writeString(columnJson);
                    // parseUI builds the form; column states are then requested and warning
                    // thresholds collected from the field definitions.
                    if (columnJson != null) {
                        paserKernel.showPhoto(isShowPhot);
                        paserKernel.parseUI(AddPatientActivity.this, columnJson, AddPatientActivity.this, activityName);
                        getColumnStates();
                        afterValue(fields);
                    } else {
                        Toast.makeText(AddPatientActivity.this, R.string.layout_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // An unparsable configuration is requested again once; the second failure
                    // shows the error view and resets the flag for a later attempt.
                    if (!isFirstError) {
                        isFirstError = true;
                        initData();
                    } else {
                        showErrorView();
                        isFirstError = false;
                        Toast.makeText(AddPatientActivity.this, R.string.config_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onColumFail(String fail) {
                finish();
                Toast.makeText(AddPatientActivity.this, "获取字段配置失败，请稍后重试，" + fail, Toast.LENGTH_SHORT).show();
            }
        });
        patientManagerMode = new PatientManagerMode();
        // Placeholder camera file in external storage, created at once; takePhoto and takePhoto2
        // replace it with a file in the Lordator folder.
        tempFile = new File(Environment.getExternalStorageDirectory(), UUID.randomUUID().toString() + ".jpg");
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Ranges are applied directly, and each trigger gets listeners on its condition columns; a
        // failure closes the page.
        columnConfigMode.loadRangeAndCondition(projectId, hostIdStr, moudleId, mongoId, userId, new ColumnConfigMode.NetworkResponseListener<RangeBean>() {
            @Override
            public void onSuccess(RangeBean rangeBean) {
                if (rangeBean.getTriggers() != null) {
                    processTrigger(rangeBean, columnConfigMode, projectId, userId);
                }
                if (rangeBean.getRanges() != null) {
                    setRange(rangeBean.getRanges());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUntil.show(App.context, msg);
                finish();
            }
        });

    }

    private void clearTableRow() {
        // Empties template table rows so table fields with no rows entered this time are saved
        // without rows.
        if (saveModuleBson == null) return;
        List<SaveModuleBson.ModuleCollectionBean> moduleCollection = saveModuleBson.getModuleCollection();
        for (SaveModuleBson.ModuleCollectionBean moduleCollectionBean : moduleCollection) {
            List<ColumnModelBson> fieldCollection = moduleCollectionBean.getFieldCollection();
            for (ColumnModelBson columnModelBson : fieldCollection) {
                if (isTable(columnModelBson.getFieldInputType())) {
                    columnModelBson.setInputTableValue(new ArrayList<>());
                }
            }
        }
    }

    private boolean isTable(int fieldInputType) {
        // Fields treated as tables: the table, BLSJ and easy table input types.
        return fieldInputType == ColumnInputType.TYPE_TABLE || fieldInputType == ColumnInputType.TYPE_BLSJ || fieldInputType == ColumnInputType.TYPE_EASYTABLE;
    }

    private void getColumnStates() {
        // Only existing records have states. After they are applied, getEditData takes the
        // snapshot back compares with; a failure closes the page.
        if (!ADDNewPatient) {
            showLoading();
            columnConfigMode.getColumnState(dataID, moudleId, patientID, "", new ColumnConfigMode.NetworkResponseListener<List<ColumnState>>() {
                @Override
                public void onSuccess(List<ColumnState> columnStates2) {
                    dismissLoading();
                    if (columnStates2 == null || columnStates2.size() == 0) {
                        getEditData();
                        return;
                    }
                    columnStates = columnStates2;
                    updateColumnStates();
                    getEditData();
                }

                @Override
                public void onFail(String msg) {
                    dismissLoading();
                    ToastUntil.show(App.context, "获取字段显示隐藏失败，请稍后重试，" + msg);
                    finish();
                }
            });
        }
    }


    private void updateColumnStates() {
        // Keys "hide" and "show" toggle their columns; other keys are ignored.
        if (columnStates == null) return;
        for (ColumnState columnState : columnStates) {
            if (columnState.getKey().equals("hide")) {
                updateColumnStates(columnState.getColList(), true);
            } else if (columnState.getKey().equals("show")) {
                updateColumnStates(columnState.getColList(), false);
            }
        }
    }

    private void updateColumnStates(List<ColumnState.ColListBean> colList, boolean isHide) {
        // Hidden columns are also reported to their parent radio through setDefaultHide, even when
        // no view was found for them.
        if (colList == null || colList.size() == 0) return;
        for (ColumnState.ColListBean colListBean : colList) {
            View viewUi = getViewByFieldId(colListBean.getColumnId());
            if (viewUi != null) {
                viewUi.setVisibility(isHide ? View.GONE : View.VISIBLE);
            }
            if (isHide) {
                String columnId = colListBean.getColumnId();
                setDefaultHide(viewUi, columnId);
            }
        }

    }

    private void setDefaultHide(View viewUi, String columnId) {
        // Finds the parent value view by parent column id and, when it is a ChRadioButton, marks
        // the column as hidden by default; any exception during the lookup ends the method.
        ValueUI valueUI = null;
        try {
            if (viewUi instanceof ValueUI) {
                valueUI = setValueByFieldId(((ValueUI) viewUi).getParentColumnId());
            } else if (viewUi instanceof IShowUI) {
                valueUI = setValueByFieldId(((IShowUI) viewUi).getParentColumnId());
            }
        } catch (Exception e) {
            return;
        }
        if (valueUI != null) {
            if (valueUI instanceof ChRadioButton) {
                ChRadioButton chRadioButton = (ChRadioButton) valueUI;
                chRadioButton.setDefaultHide(columnId);
            }
        }
    }


    private void setRange(List<RangeBean.Ranges> ranges) {
        // Only non-empty bounds overwrite the view column's limits; empty ones keep earlier
        // values.
        for (RangeBean.Ranges rancge : ranges) {
            ValueUI valueUI = setValueByFieldId(rancge.getId());
            if (valueUI != null) {
                if (valueUI instanceof BaseView) {
                    BaseView baseView = (BaseView) valueUI;
                    ViewColumn viewColumn = baseView.getViewColumn();
                    if (!TextUtils.isEmpty(rancge.getMax_Value())) {
                        viewColumn.setMaxValue(rancge.getMax_Value());
                    }
                    if (!TextUtils.isEmpty(rancge.getMin_Value())) {
                        viewColumn.setMinValue(rancge.getMin_Value());
                    }
                    if (!TextUtils.isEmpty(rancge.getMax_WarnValue())) {
                        viewColumn.setMaxWarnValue(rancge.getMax_WarnValue());
                    }
                    if (!TextUtils.isEmpty(rancge.getMin_WarnValue())) {
                        viewColumn.setMinWarnValue(rancge.getMin_WarnValue());
                    }
                }

            }
        }
    }

    private void processTrigger(RangeBean rangeBean, ColumnConfigMode columnConfigMode, String projectId, String userId) {
        // Requests the condition columns of each trigger; each answer installs listeners through
        // setValueChangeListener, and a failure only toasts.
        for (String trigger : rangeBean.getTriggers()) {
            columnConfigMode.getConditionCols(projectId, hostIdStr, moudleId, trigger, userId, new ColumnConfigMode.NetworkResponseListener<List<String>>() {
                @Override
                public void onSuccess(List<String> strings) {
                    if (strings == null) return;
                    setValueChangeListener(trigger, strings, columnConfigMode);
                }

                @Override
                public void onFail(String msg) {
                    ToastUntil.show(App.context, msg);
                }
            });
        }

    }

    private void setValueChangeListener(String trigger, List<String> strings, ColumnConfigMode columnConfigMode) {
        // Every change in a condition column appends a ColId and Value pair to the trigger's list
        // and asks for ranges with the whole list. Example: changing c1 to 5 and then to 6 sends
        // [{c1, 5}] and then [{c1, 5}, {c1, 6}].
        if (triggerValues == null) {
            triggerValues = new ArrayList<>();
        }
        TriggerValue value = new TriggerValue();
        value.setTriggerId(trigger);
        value.setIds(strings);
        triggerValues.add(value);

        for (String s : strings) {
            ValueUI valueUI = setValueByFieldId(s);
            if (valueUI == null) continue;
            BaseView baseView = (BaseView) valueUI;
            baseView.setAfterContentChangedListener((view, value1) -> {
                List<HashMap<String, String>> triggerCols = value.getTriggerCols();
                HashMap<String, String> map = new HashMap<>();
                map.put("ColId", s);
                map.put("Value", value1);
                triggerCols.add(map);
                getRange(columnConfigMode, value, view);
            });
        }
    }

    private void getRange(ColumnConfigMode columnConfigMode, TriggerValue value, BaseView baseView) {
        // Sends the trigger's pairs, applies the returned ranges and, for text fields, toasts the
        // message that checkValue holds under key false.
        List<HashMap<String, String>> triggerCols = value.getTriggerCols();
        String cols = App.getmGson().toJson(triggerCols);
        columnConfigMode.getRange(projectId, hostIdStr, moudleId, mongoId, value.getTriggerId(), cols, userId, new ColumnConfigMode.NetworkResponseListener<List<RangeBean.Ranges>>() {
            @Override
            public void onSuccess(List<RangeBean.Ranges> ranges) {
                if (ranges != null) {
                    setRange(ranges);
                    if (baseView instanceof ChEditText) {
                        ChEditText chEditText = (ChEditText) baseView;
                        String str = (String) chEditText.checkValue().get(false);
                        if (!TextUtils.isEmpty(str)) {
                            ToastUntil.show(AddPatientActivity.this, str);
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUntil.show(App.context, msg);
            }
        });
    }

    @Override
    public void onAddPatientStart() {
        show();
    }

    @Override
    public void onAddPatientSuceess(String patientID) {
        EventBus.getDefault().post(true, "UPDATES");
        Intent intent = new Intent(this, AddFollowUpVisitFristActivity.class);
        intent.putExtra("PATIENTID", patientID);
        intent.putExtra("PATIENTNAME", name);
        intent.putExtra("groupid", GroupUtils.queryGroupIdById(groupid));
        startActivity(intent);
        sendBroadcast(new Intent("addfirst"));
        finish();
    }

    @Override
    public void onAddPatientFali(String msg) {
        T.showToast(this, msg);
    }

    @Override
    public void onAddPatientFinish() {
        EventBus.getDefault().post(true, "UPDATES");
        close();
    }

    @Override
    public void onEditPatientStart() {
        show();
    }

    @Override
    public void onEditPatientSuceess() {
        EventBus.getDefault().post(true, "UPDATES");
        T.showToast(this, getString(R.string.edit_successful));
        Intent intent = new Intent();
        intent.putExtra("data", patientID);
        intent.putExtra("name", name);
        intent.putExtra("sex", sex);
        intent.putExtra("phone", phone);
        intent.putExtra("idcard", cardid);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEditPatientFali(String msg) {
        T.showToast(this, String.format(getString(R.string.error_edit), msg));
    }

    @Override
    public void onEditPatientFinish() {
        EventBus.getDefault().post(true, "UPDATES");
        close();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CheckInputColor();//改变提交颜色

    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    /**
     * 改变提交颜色
     */
    private void CheckInputColor() {
        // The header color shows whether name, sex, id card and group are all filled.
        if (!TextUtils.isEmpty(tvName.getText()) && !TextUtils.isEmpty(tvSex.getText()) && !TextUtils.isEmpty(etCardid.getText()) && !TextUtils.isEmpty(tvZu.getText())) {
            mHeadView.setTvRightTileColor(getResources().getColor(R.color.home_tab_textfont_check));
        } else {
            mHeadView.setTvRightTileColor(getResources().getColor(R.color.colorPatientFont));
        }
    }

    public void setRecOpenType() {
        // Rebuilds the adapter list: the add tile first unless Util.isCRA accepts the role, then
        // at most 50 pictures. Collapsed, only the first eight items show: ten pictures plus the
        // tile make 11 items, cut to the tile and seven pictures. ChPhotoView gets the picture
        // count for its arrow.
        int listsPhotos = getListsPhotos();
        if (mData != null && addFollowUpVisitRecyleryAdapter != null) {
            Log.d("openTag","isOpenRecImage:"+getRecImageType());
            ArrayList<UpdatePic> listUp = new ArrayList<>();
            if (!Util.isCRA(roleName)) {
                listUp.add(new UpdatePic(1));
            }
            if (listsPhotos < 50) {
                listUp.addAll(mData);
            } else {
                for (int a = 0; a < mData.size(); a++) {
                    if (a < 50) {
                        listUp.add(mData.get(a));
                    }
                }
            }
            if (getRecImageType()) {
                addFollowUpVisitRecyleryAdapter.setData(listUp);
            } else {
                if (listUp.size() > 8) {
                    ArrayList<UpdatePic> updatePics = new ArrayList<>();
                    for (int a = 0; a < listUp.size(); a++) {
                        if (a <= 7) {
                            updatePics.add(listUp.get(a));
                        }
                    }
                    addFollowUpVisitRecyleryAdapter.setData(updatePics);
                } else {
                    addFollowUpVisitRecyleryAdapter.setData(listUp);
                }
            }
            addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
        }
        if (chPhotoView != null) {
            chPhotoView.setRecArrow(listsPhotos, getRecImageType());
        }
    }

    /**
     * Photo header found as the first form row in onSucessUI.
     */
    private ChPhotoView chPhotoView;

    private int getListsPhotos() {
        // Counts entries that are not add tiles.
        int count = 0;
        if (mData == null) {
            return count;
        }
        for (int a = 0; a < mData.size(); a++) {
            if (mData.get(a).getType() != 1) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onSucessUI(View view) {
        // Runs once the form view exists. It registers rootView under this instance's toString for
        // FindView, sets up the picture header when the first row is a ChPhotoView, loads
        // passed-in pictures and saved values, applies hospital options, locks the form for
        // read-only roles and requests initial values.
        mLoadView.setVisibility(View.GONE);
        svContent.setVisibility(View.VISIBLE);
        rootView = (ViewGroup) view;
        FindView.rootViewMaps.put(toString(), rootView);
        View childAt = rootView.getChildAt(0);
        if (childAt instanceof ChPhotoView) {
            chPhotoView = (ChPhotoView) childAt;
            addFollowUpVisitRecyleryAdapter = new AddNewFollowUpVisitListAdapter(FeedbackAPI.mContext);
            addFollowUpVisitRecyleryAdapter.setiOcrItem(this);
            addFollowUpVisitRecyleryAdapter.setiDoubt(this);
            addFollowUpVisitRecyleryAdapter.setOnOperateFollowUpVisitMonitor(AddPatientActivity.this);
            addFollowUpVisitRecyleryAdapter.setOnChongShi(this);
            setRecOpenType();
            chPhotoView.setMouldName(title);
            chPhotoView.setiScfl(this);
            chPhotoView.setTiShi(tishiStr);
            if (activityName.equals("allocr") || activityName.equals("ocr")) {
                chPhotoView.setShowTiShi3(true);
            } else {
                chPhotoView.setShowTiShi3(false);
            }
            initImageName();
            chPhotoView.setAdapter(addFollowUpVisitRecyleryAdapter, mData.size());
            chPhotoView.setOpenRecImageListener(v -> {
                setRecImageType(!getRecImageType());
                setRecOpenType();
            });
            chPhotoView.setHistoryVis(false);
        }

        // Passed-in pictures replace mData as uploaded entries in the given order.
        if (!TextUtils.isEmpty(imgsBeanStr)) {
            try {
                Type type = new TypeToken<List<ImgsBean>>() {
                }.getType();
                List<ImgsBean> imgsBeans = App.getmGson().fromJson(imgsBeanStr, type);
                mData = new ArrayList<>();
                ArrayList<UpdatePic> updatePics = new ArrayList<>();
                for (int i = 0; i < imgsBeans.size(); i++) {
                    ImgsBean imgsBean = imgsBeans.get(i);
                    String value = imgsBean.getImg_Url();
                    UpdatePic updatePic = new UpdatePic(100,"", value
                            , value,0,imgsBean,patientName);
                    updatePic.setStatus(1);
                    updatePics.add(updatePic);
                }
                mData.addAll(mData.size(),updatePics);
                setRecOpenType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ValueUI ocrValueUI = findByOcrMapName();
        if (ocrValueUI != null) {
            ocrValueUI.setOcrTitle(title);
        }
        // Called for its side effect: canvertEdit collects the center editors into chEditCenters
        // and chEditCenterNoText.
        findsByMapName("research center","研究中心",
                "HosDept","医院科室",
                "HosDeptDoctor","医院科室医生");
        FileTools.writeStringName(dataJson, "data3");
        Type columnValueObjectType = new TypeToken<List<ColumnValue>>() {
        }.getType();
        // Saved values from DATAJSON are shown while BaseView.isInitColumnShowHide is raised, and
        // the flag is lowered right after.
        List<ColumnValue> xinShuVv = new Gson().fromJson(dataJson, columnValueObjectType);
        BaseView.isInitColumnShowHide = true;
        paserKernel.showPostion(xinShuVv);
        BaseView.isInitColumnShowHide = false;

        List<Doctor.ProjectBean.HospitalDDL> hospitalDDL = doctor.getProject().get(App.project_index).getHospitalDDL();
        if (hospitalDDL != null) {
            List<Option> optionList = new ArrayList<>();
            for (int a = 0; a < hospitalDDL.size(); a++) {
                Doctor.ProjectBean.HospitalDDL hospitalDDL1 = hospitalDDL.get(a);
                Option option = new Option();
                option.setSelectData(hospitalDDL1.getName());
                option.setSelectValue(hospitalDDL1.getNumber());
                option.setId(hospitalDDL1.getId());
                optionList.add(option);
            }
            // Several hospitals make the center fields pickers whose choice sets hostIdStr. A
            // single hospital fills them and marks them required, fills the center number field
            // found by English or Chinese name, and sets hostIdStr to that hospital's id.
            if (hospitalDDL.size() > 1) {
                if (chEditCenters != null) {
                    ChEditText.IOptionLister iOptionLister = position -> hostIdStr = optionList.get(position).getId();
                    for (ChEditText chEditText : chEditCenters) {
                        chEditText.setOption(optionList, ADDNewPatient);
                        chEditText.setiOptionLister(iOptionLister);
                    }
                }
            } else if (hospitalDDL.size() == 1) {
                if (chEditCenters != null) {
                    for (ChEditText chEditText : chEditCenters) {
                        chEditText.setContent(hospitalDDL.get(0).getName());
                        chEditText.setNeedFul(true);
                        ValueUI valueUI1 = findByMapName("center No");
                        if (valueUI1 == null) {
                            valueUI1 = findByMapName("中心编号");
                        }

                        if (valueUI1 != null) {
                            valueUI1.setContent(hospitalDDL.get(0).getNumber());
                            valueUI1.setNeedFul(true);
                        }

                        hostIdStr = optionList.get(0).getId();
                    }
                }
            }
        }

        llAddPatient.addView(view);
        // Roles that Util.isCRA accepts and editStatus 3 get a form that ignores touches.
        if (Util.isCRA(roleName) || editStatus == 3) {
            setViewUnClickable(view);
        }
        // New patients receive name, number and initials from the identity card extras.
        if (ADDNewPatient) {
            setIdCardInfo();
        }
        FindView.isMultiwall = false;
        if (FindView.isMultiwall) {
            List<List<LinkField>> linkItems = new ArrayList<>();
            for (int a = 0; a < FindView.getMultiWallList().size(); a++) {
                List<LinkField> linkFields = new ArrayList<>();
                String mapName = (String) FindView.getMultiWallList().get(a);
                List<String> strings;
                if (mapName.contains(",")) {
                    strings = Arrays.asList(mapName.split(","));
                } else {
                    strings = new ArrayList<>();
                    strings.add(mapName);
                }
                for (int b = 0; b < strings.size(); b++) {
                    ValueUI valueUI = FindView.findRadioUiByLinedId(rootView, strings.get(b));
                    if (valueUI != null) {
                        LinkField linkField = new LinkField(valueUI.getMatchId(), valueUI.getValue().getInputValue());
                        linkFields.add(linkField);
                    }
                }
                linkItems.add(linkFields);
            }
            MultiwallMode multiwallMode = new MultiwallMode();
            for (int a = 0; a < linkItems.size(); a++) {
                String str = linkItems.get(a).toString();
                if (!TextUtils.isEmpty(str) && !str.equals("[]"))
                    multiwallMode.multiShowHide(ApiUrl.MULTIWALL, visitId
                            , doctor.getProject().get(App.project_index).getId()
                            , moudleId
                            , ""
                            , str
                            , ""
                            , dataID
                            , patientID
                            , roleId
                            , userId
                            , new MultiwallMode.IIMultiwallBack() {
                                @Override
                                public void onSucess(ShowHideEntity showHideEntity) {
                                    FindView.isMultiwall = false;
                                    FindView.controlView(showHideEntity, rootView);
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUntil.show(AddPatientActivity.this, error);
                                    FindView.isMultiwall = false;
                                }

                            }, this);
            }
        }
        // A failure to load initial values closes the page.
        getInitializeValue(patientID, visitId, moudleId, dataID, new OnGetInitializeValueLinsener<InitializeValueEntity.Data>() {

            @Override
            public void onGetValueFail(String msg) {
                ToastUntil.show(App.context, "获取字段初始化赋值失败，请稍后重试，" + msg);
                finish();
            }

            @Override
            public void onGetValueSucees(String msg) {

            }
        });

    }

    private void setIdCardInfo() {
        // Copies the identity card name and number into the fields mapped "name" and "id card",
        // and the name's letters, upper-cased, into "name short"; nothing happens when both are
        // empty.
        if (TextUtils.isEmpty(idCardNameStr) && TextUtils.isEmpty(idCardCodeStr)) {
            return;
        }

        ValueUI nameUi = findByMapName("name");
        if (nameUi != null) {
            nameUi.setContent(idCardNameStr);
        }
        idCardView = findByMapName("id card");
        if (idCardView != null) {
            idCardView.setContent(idCardCodeStr);
        }
        ValueUI etNamePyUi = findByMapName("name short");
        if (etNamePyUi != null) {
            String substring = SpellHelper.getForLetter(idCardNameStr);
            etNamePyUi.setContent(substring.toUpperCase());
        }
    }

    private void setViewUnClickable(View childAt) {
        // Locks UnClickableLinearLayout rows and descends into other LinearLayouts; other views
        // are left as they are.
        if (childAt instanceof UnClickableLinearLayout) {
            UnClickableLinearLayout unClickableLinearLayout = (UnClickableLinearLayout) childAt;
            unClickableLinearLayout.setUnClickable(true);
        } else if (childAt instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) childAt;
            for (int a = 0; a < linearLayout.getChildCount(); a++) {
                View childAt1 = linearLayout.getChildAt(a);
                setViewUnClickable(childAt1);
            }
        }
    }

    private ValueUI findByOcrMapName() {
        // First top-level row that is both an OcrUI and a ValueUI.
        ValueUI valueUI = null;
        for (int a = 0; a < rootView.getChildCount(); a++) {
            View childAt = rootView.getChildAt(a);
            valueUI = convertOcrData(childAt);
            if (valueUI != null) {
                return valueUI;
            }
        }
        return null;
    }

    private ValueUI convertOcrData(View childAt) {
        ValueUI valueUI = null;
        if (childAt instanceof OcrUI) {
            if (childAt instanceof ValueUI) {
                valueUI = (ValueUI) childAt;
                return valueUI;
            }
        }
        return null;
    }

    /**
     * On Result 1 each known field gets its initial value. Table fields parse the value as JSON
     * rows, and a parse failure skips that field only. Other fields get an empty row list.
     * Any other Result changes nothing, and onGetValueSucees is never called from here.
     */
    private void getInitializeValue(String patientID, String visitId, String moudleId, String dataID, OnGetInitializeValueLinsener<InitializeValueEntity.Data> getInitializeValueLinsener) {
        HttpManager.postFormBuilder()
                .url(ApiUrl.GET_INITIALIZE_VALUE)
                .addParams("projectId", projectId)
                .addParams("patientId", patientID)
                .addParams("visitId", visitId)
                .addParams("moduleId", moudleId)
                .addParams("dataId", dataID)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof NetworkErrorException) {
                            getInitializeValueLinsener.onGetValueFail(Util.getString(R.string.net_error));
                        } else {
                            getInitializeValueLinsener.onGetValueFail(e.getMessage());
                        }

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int result = response.optInt("Result");
                        String data = response.optString("Data");
                        if (result == 1) {
                            Type type = new TypeToken<List<InitializeValueEntity.Data>>() {
                            }.getType();
                            List<InitializeValueEntity.Data> initializeValueEntity = App.getmGson().fromJson(data, type);
                            for (int a = 0; a < initializeValueEntity.size(); a++) {
                                InitializeValueEntity.Data data1 = initializeValueEntity.get(a);
                                ValueUI valueUI = setValueByFieldId(data1.getFieldId());
                                if (valueUI != null) {
                                    valueUI.setInitializeValue(data1.getFieldValue());
                                    InitializeValueEntity.Data data2 = initializeValueEntity.get(a);
                                    final ColumnValue columnValue = new ColumnValue();
                                    columnValue.setInputKey("");
                                    columnValue.setCurrentUnit(data2.getFieldUnit());
                                    columnValue.setFieldID(data2.getFieldId());
                                    int FieldInputType = valueUI.getFieldInputType();
                                    columnValue.setFieldInputType(FieldInputType);
                                    columnValue.setFieldName(valueUI.getTitle());
                                    if (valueUI instanceof BaseView) {
                                        BaseView baseView = (BaseView) valueUI;
                                        if (baseView.isTableView(FieldInputType)) {
                                            columnValue.setInputValue("");
                                            // An empty table value leaves the table rows unset.
                                            if (!TextUtils.isEmpty(data2.getFieldValue())) {
                                                ArrayList<ColumnValue.InputTableValueBean> inputTableValue;
                                                try {
                                                    inputTableValue = App.getmGson().fromJson(data2.getFieldValue(), new TypeToken<ArrayList<ColumnValue.InputTableValueBean>>() {
                                                    }.getType());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    continue;
                                                }
                                                columnValue.setInputTableValue(inputTableValue);
                                            }


                                        } else {
                                            columnValue.setInputValue(data2.getFieldValue());
                                            columnValue.setInputTableValue(new ArrayList<>());
                                        }
                                    } else {
                                        columnValue.setInputValue(data2.getFieldValue());
                                        columnValue.setInputTableValue(new ArrayList<>());
                                    }
                                    valueUI.setValue(columnValue);
                                }
                            }
                            // Initial values belong to the loaded state, so the snapshot is
                            // retaken when any arrived.
                            if (initializeValueEntity.size() > 0) {
                                getEditData();
                            }
                        }
                    }
                });
    }

    private void getEditData() {
        // Snapshot of fields and pictures that back compares against; reported problems are
        // ignored here.
        Log.e("TAG", "getEditData");
        editDataStr = "";
        List<ColumnValue> value = paserKernel.getValue(new UIMode.OnNullListener() {
            @Override
            public boolean setOnNull(String filedName, String key, String value, String imgValue, String text, int FieldInputType) {
                return false;
            }

            @Override
            public boolean setOnNullTable(int index, String name, String key, String value, String imgValue, String filedName) {
                return false;
            }

            @Override
            public boolean setOnNullOther(String filedName, String value) {
                return false;
            }
        });
        if (value != null) {
            editDataStr = getParseColumnData(value);
        }
        editDataImage = "";
        for (int i = 0; i < mData.size(); i++) {
            editDataImage = editDataImage + mData.get(i).getValue();
        }
    }

    /**
     * Callback for getInitializeValue; only onGetValueFail is called there.
     */
    public interface OnGetInitializeValueLinsener<T> {
        void onGetValueFail(String msg);

        void onGetValueSucees(String msg);
    }

    private void showCommit(View view) {
        // Offers commit only to roles that Util.isCRA rejects and to records whose editStatus is
        // not 3; with nothing to offer the popup never opens. The popup is built once, and its
        // items and click handler are set again on every show.
        groups = new ArrayList<>();
        if (!Util.isCRA(roleName)) {
            if (editStatus != 3) {
                groups.add(new MenuItem(R.string.commit, R.mipmap.visit_commit));
            }
        }
        if (groups.size() == 0) {
            return;
        }
        if (popupWindow == null) {

            pop_view = LayoutInflater.from(this).inflate(R.layout.pop_visit_item, null);
            linearLayout = pop_view.findViewById(R.id.ll_pop_bg);
            linearLayout.setAlpha(0.90f);
            lv_pop_list = (ListView) pop_view.findViewById(R.id.lv_pop_list);
            fieldStatusAdapter = new FieldStatusAdapter(this);
            lv_pop_list.setAdapter(fieldStatusAdapter);
            fieldStatusAdapter.notifyDataSetChanged();

            popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        fieldStatusAdapter.setData(groups);
        popupWindow.setFocusable(true);
//        不能通过外面点击消失
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);

        fieldStatusAdapter.setOnItemClick(item -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // Commit sets the isCommit field before saveData, so the re-entry from checkIdCardNum
            // and next both see it.
            if (groups.get(item).getTitleId() == R.string.commit) {
                isCommit = true;
                saveData(true);

            }
        });
    }

    /**
     * Stores the last entry in mData whose URL matches, ignoring case; the replacement arrives
     * under DoubtActivity.REQUESTINT and removes that index.
     */
    @Override
    public void onDoubt(int position) {
        Log.d("addTag","position:"+position);
        UpdatePic updatePic = addFollowUpVisitRecyleryAdapter.getUpdatePics().get(position);
        for (int i=0;i<mData.size();i++){
            if (mData.get(i).getUrl().equalsIgnoreCase(updatePic.getUrl())){
                doubtIndex = i;
            }
        }
        Log.d("addTag","doubtIndex:"+doubtIndex);
        ImgsBean imgsBean = updatePic.getImgsBean();
        DoubtActivity.startActivityResult(this
                , imgsBean.getModuleName()
                , imgsBean.getApproveTypeStr()
                , imgsBean.getRemark()
                , imgsBean.getImg_Url()
                , imgsBean.getPatient_Id()
                , updatePic.getPatientName()
                , imgsBean.getImgId(),true);
    }

    private boolean canvertEdit(String valueMapName, String mapName, View childAt) {
        // Compares map names and, on a match, records center-number and center-name editors as a
        // side effect.
        boolean isContent = false;
        if (valueMapName.equals(mapName)) {
            isContent = true;
            if (mapName.equals("center No") || mapName.equals("中心编号")) {
                canvertEditNoText(childAt);
            } else if (mapName.equals("research center") || mapName.equals("研究中心")) {
                canvertNameEditText(childAt);
            } else if (mapName.equals("HosDept") || mapName.equals("医院科室")) {
                canvertNameEditText(childAt);
            } else if (mapName.equals("HosDeptDoctor") || mapName.equals("医院科室医生")) {
                canvertNameEditText(childAt);
            }
        }
        return isContent;
    }

    private void canvertEditNoText(View childAt) {
        if (childAt instanceof ChEditText) {
            chEditCenterNoText = (ChEditText) childAt;
        }
    }

    /**
     * Filled by canvertNameEditText each time a lookup matches a center, department or doctor
     * field.
     */
    private List<ChEditText> chEditCenters;

    private void canvertNameEditText(View childAt) {
        if (childAt instanceof ChEditText) {
            if (chEditCenters == null) {
                chEditCenters = new ArrayList<>();
            }
            chEditCenters.add((ChEditText) childAt);
        }
    }


    private ValueUI convertData(View childAt, String... mapNames) {
        // Tries each map name on the view itself, then inside a radio's sub-layout with that
        // single name, returning the first match.
        ValueUI valueUI = null;
        if (childAt instanceof ValueUI) {
            valueUI = (ValueUI) childAt;
            for (String mapName : mapNames) {
                String valueMapName = valueUI.getMapName();
                if (canvertEdit(valueMapName, mapName, childAt)) {
                    return valueUI;
                }
                if (childAt instanceof RadioUI) {
                    RadioUI radioUI = (RadioUI) childAt;
                    for (int a = 0; a < radioUI.getChildLinearLayout().getChildCount(); a++) {
                        View childAt1 = radioUI.getChildLinearLayout().getChildAt(a);
                        ValueUI uis = convertData(childAt1, mapName);
                        if (uis != null) {
                            return uis;
                        }
                    }
                }

            }
        }
        return null;
    }

    public ValueUI findByMapName(String... mapNames) {
        // First result of findsByMapName, or null.
        List<ValueUI> valueUIS = findsByMapName(mapNames);
        if (valueUIS.size() > 0) {
            return valueUIS.get(0);
        }
        return null;
    }

    public List<ValueUI> findsByMapName(String... mapNames) {
        // Collects matching views from top-level rows in order, each once; rootView must already
        // exist.
        List<ValueUI> valueUIS = new ArrayList<>();
        for (int a = 0; a < rootView.getChildCount(); a++) {
            View childAt = rootView.getChildAt(a);
            ValueUI valueUI = convertData(childAt, mapNames);
            if (valueUI != null) {
                if (!valueUIS.contains(valueUI)) {
                    valueUIS.add(valueUI);
                }
            }
        }
        return valueUIS;
    }

    public CheckTool.OnSingleClick openRadio() {
        // Searches only the first five rows for a yes/no radio whose getShiShow is true.
        int childCount;
        if (rootView.getChildCount() > 5) {
            childCount = 5;
        } else {
            childCount = rootView.getChildCount();
        }
        for (int a = 0; a < childCount; a++) {
            View childAt = rootView.getChildAt(a);
            if (childAt instanceof CheckTool.OnSingleClick) {
                if (childAt instanceof ValueUI) {
                    CheckTool.OnSingleClick onSingleClick = (CheckTool.OnSingleClick) childAt;
                    if (onSingleClick.getShiShow()) {
                        return onSingleClick;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onFail(String msg) {
        // Form parsing failed: the content view is shown again and initData is retried once.
        mLoadView.setVisibility(View.GONE);
        svContent.setVisibility(View.VISIBLE);
        Toast.makeText(AddPatientActivity.this, msg+getString(R.string.repulling_config), Toast.LENGTH_SHORT).show();
        if (!isConfigError) {
            isConfigError = true;
            initData();
        } else {
            Toast.makeText(AddPatientActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Remembers the table or scan widget last clicked so results for REQUEST_TABLE and
     * ChScan.REQUEST_SCAN reach it.
     */
    @Override
    public void onTableClick(View view) {
        Log.d("ChTableViewTag", "ChTableView");
        if (view instanceof ChTableView) {
            chTableView = (ChTableView) view;
            chTableView.setColumnShowHide(columnStates);
        } else if (view instanceof ChScan) {
            chScan = (ChScan) view;
        }
    }


    @Override
    public void tabPhoto(View view) {
        // Photo widget tapped: offers camera or album. The album allows 16 - (n - 1) pictures,
        // where n is the widget's getArrayList; n = 5 allows 12.
        if (view instanceof ChPhotoWidget) {
            chPhotoWidget = (ChPhotoWidget) view;
        }
        mUserIconSelector = new ActionSheetDialog(this, new String[]{getString(R.string.photo), getString(R.string.album_selection)}, null).isTitleShow(false);
        mUserIconSelector.setOnOperItemClickL((parent, view1, position, id) -> {
            if (position == 0) {
                isDeleteImgPath = true;
                takePhoto2();
            } else {
                isDeleteImgPath = false;
                MultiImageSelector selector = MultiImageSelector.create(this);
                Log.d("chPhotoWidgetTag", chPhotoWidget.getArrayList() + "");
                selector.count(16 - (chPhotoWidget.getArrayList() - 1));
                selector.multi();
                selector.origin(mSelectPath);
                selector.start(this, ChPhotoWidget.ChPhotoWidgetResult);
            }
            if (mUserIconSelector != null) {
                mUserIconSelector.dismiss();
            }
        });
        mUserIconSelector.show();
    }

    @Override
    public void refreshPhoto(ChPhotoWidget chPhotoWidget, UpdatePic updatePic) {
        chPhotoWidget.refreshPush(this,updatePic);
    }

    @Override
    public void showLoading() {
        DialogUtil.showRoundProcessDialog(this);
    }

    @Override
    public void dismissLoading() {
        DialogUtil.closeDialog();
    }

    @Override
    public void tabHistory(View view) {
        Intent intent = new Intent(this, TabHistoryActivity.class);
        intent.putExtra("patientId", patientID);
        intent.putExtra("visitId", visitId);
        intent.putExtra("moduleId", moudleId);
        intent.putExtra("dataId", dataID);
        intent.putExtra("columnId", columnId);
        startActivity(intent);
    }

    @Override
    public void onDelete(int deleteSource, int curTotalNumber) {
        // Finds the tapped item by adapter position, removes every mData entry with the same URL
        // ignoring case, passes the URL to FilePushCommon.pushLog and redraws.
        if (addFollowUpVisitRecyleryAdapter!=null){
            if (addFollowUpVisitRecyleryAdapter.getUpdatePics()!=null){
                UpdatePic updatePic = addFollowUpVisitRecyleryAdapter.getUpdatePics().get(curTotalNumber);
                Log.d("addTag","updatePic:"+updatePic.getUrl());
                Iterator<UpdatePic> iterator = mData.iterator();
                while (iterator.hasNext()){
                    UpdatePic next = iterator.next();
                    Log.d("addTag","next:"+next.getUrl());
                    if (next.getUrl().equalsIgnoreCase(updatePic.getUrl())){
                        iterator.remove();
                    }
                }
                FilePushCommon.pushLog(updatePic.getUrl(), 3);
                setRecOpenType();
            }
        }
    }

    @Override
    public void onAdd(int deleteSource, int curTotalNumber) {
        // Adding a picture needs all permissions and fewer than 50 pictures. "allocr" and "ocr"
        // open the camera screen after a token check, "allidcard" offers identity card, camera or
        // album, and any other module offers camera or album.
        boolean requestAllPermission = CheckPermissionsUtil.requestAllPermission(this);
        Log.d("photoTag",requestAllPermission+"");
        if (!requestAllPermission){
            return;
        }
        if (mData.size() >= 50) {
            Util.showTipsToast(this);
            return;
        }
        if (activityName.equals("allocr")){
            if(!checkTokenStatus()){
                return;
            }
            Intent intent = new Intent(this, CameraActivity.class);
            // Fresh random names for the save and crop files; the REQUEST_CODE_GENERAL_BASIC
            // branch reads the save file name back, so they must stay until the result arrives.
            FileUtil.setSaveRandom(UUID.randomUUID().toString());
            FileUtil.setCutRandomOld(UUID.randomUUID().toString());
            intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra("key_old_file_path", FileUtil.getCutRandomOld());
            intent.putExtra("contentType", "general");
            intent.putExtra("isOcr", isOcr);
            startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC);
        }else if (activityName.equals("ocr")) {
            if(!checkTokenStatus()){
                return;
            }
            Intent intent = new Intent(this, CameraActivity.class);
            FileUtil.setSaveRandom(UUID.randomUUID().toString());
            FileUtil.setCutRandomOld(UUID.randomUUID().toString());
            intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra("key_old_file_path", FileUtil.getCutRandomOld());
            intent.putExtra("contentType", "general");
            intent.putExtra("isOcr", isOcr);
            startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC);
        }else if(activityName.equals("allidcard")){
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(AddPatientActivity.this, new String[]{"身份证", "拍照","相册"}, null).title("请选择照片类型");
            actionSheetDialog.setOnOperItemClickL((parent, view, position, id) -> {
                if (position == 0) {
                    Intent intent = new Intent(AddPatientActivity.this, IdCardOcrActivity.class);
                    intent.putExtra("EXTRA_IS_ID_CARD", true);
                    startActivityForResult(intent, REQUEST_IDCARD);
                }else if(position==1){
                    takePhoto();
                }else{
                    showGallery();
                }
                actionSheetDialog.dismiss();
            });
            actionSheetDialog.show();
        }else {
            mUserIconSelector = new ActionSheetDialog(this, new String[]{getString(R.string.photo), getString(R.string.album_selection)}, null).isTitleShow(false);
            mUserIconSelector.setOnOperItemClickL((parent, view, position, id) -> {
                if (position == 0) {
                    isDeleteImgPath = true;
                    takePhoto();
                } else {
                    isDeleteImgPath = false;
                    showGallery();
                }
                if (mUserIconSelector != null) {
                    mUserIconSelector.dismiss();
                }
            });
            mUserIconSelector.show();
        }
    }

    //拍照
    private void takePhoto() {
        // New file in the Lordator folder of external storage, whose path the camera result branch
        // reads from tempFile; if building it fails, photoUri keeps its previous value.
        try {
            tempFile = new File(Environment.getExternalStorageDirectory(), "Lordator" + File.separator + UUID.randomUUID().toString() + ".jpg");
            File file = new File(Environment.getExternalStorageDirectory(), "Lordator");
            if (!file.exists()) {
                file.mkdirs();
            }
            photoUri = Uri.fromFile(tempFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SelectHeadTools.startCamearPicCut(this, photoUri);
    }
    //拍照
    private void takePhoto2() {
        // Same file setup as takePhoto, but started through the photo-widget camera call.
        try {
            tempFile = new File(Environment.getExternalStorageDirectory(), "Lordator" + File.separator + UUID.randomUUID().toString() + ".jpg");
            File file = new File(Environment.getExternalStorageDirectory(), "Lordator");
            if (!file.exists()) {
                file.mkdirs();
            }
            photoUri = Uri.fromFile(tempFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SelectHeadTools.startCamearPicCutPhoto(this, photoUri);
    }
    private void showGallery() {
        // Album limit is the smaller of 9 and 50 - mData.size(): 45 pictures allow 5 more, 10
        // allow 9.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.count(50 - mData.size() > 9 ? (9) : (50 - mData.size()));
        selector.multi();
        selector.origin(mSelectPath);
        selector.start(this, REQUEST_IMAGE);
    }

    /**
     * Last album result, passed to the selectors as the preselection; REQUEST_IMAGE clears it
     * after use.
     */
    private ArrayList<String> mSelectPath;

    /**
     * Uploads in flight, tracked by identity so entries that compare equal are still kept apart.
     */
    private final Set<UpdatePic> pushing = Collections.newSetFromMap(new IdentityHashMap<UpdatePic, Boolean>());

    /**
     * Uploads every real picture not yet uploaded and not already uploading. Each callback
     * updates its own entry. After a failure fromPushType cycles 1, 2, 0, 1, and the next upload
     * passes that value on.
     */
    private void pushFile() {
        for (UpdatePic updatePic : mData) {
            if (updatePic.getType() == 0) {
                // Entries already uploaded or already in the set are skipped; add returns false
                // for the latter.
                if (updatePic.getStatus() != 1 && pushing.add(updatePic)) {
                    updatePic.setStatus(0);
                    updatePic.setProgress(0);
                    addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    FilePushCommon.uploadFile(this, updatePic.getUrl(), new ALiOssPushListener() {
                        @Override
                        public void pushSuccess(String urlpath) {
                            updatePic.setUrl(urlpath);
                            updatePic.setValue(urlpath);
                            updatePic.setStatus(1);
                            pushing.remove(updatePic);
                            updatePic.setProgress(100);
                            addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void pushFail(String msg) {
                            updatePic.setStatus(2);
                            pushing.remove(updatePic);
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
                        public void pushProgress(int value) {
                            updatePic.setProgress(value);
                            addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                        }
                    }, false, updatePic.fromPushType);
                }
            }
        }
    }

    @Override
    public void onPushZhon(UpdatePic updatePic) {
        // Retry from the adapter: restarts one upload whatever its current state.
        Log.e("onPushZhon", updatePic + "");
        pushing.add(updatePic);
        updatePic.setStatus(0);
        updatePic.setProgress(0);
        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
        FilePushCommon.uploadFile(this, updatePic.getUrl(), new ALiOssPushListener() {
            @Override
            public void pushSuccess(String urlpath) {
                updatePic.setUrl(urlpath);
                updatePic.setValue(urlpath);
                updatePic.setStatus(1);
                pushing.remove(updatePic);
                updatePic.setProgress(100);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushFail(String msg) {
                updatePic.setStatus(2);
                pushing.remove(updatePic);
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
            public void pushProgress(int value) {
                updatePic.setProgress(value);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }
        }, false, updatePic.fromPushType);
    }


    /**
     * Sample picture names, in step with mImageData.
     */
    private ArrayList<String> ImageName;

    @Override
    public void onScflClick() {
        // Shows the sample pictures prepared by initImageName, starting at the first.
        Intent intent = new Intent(this, CcPhotoViewActivity2.class);
        intent.putStringArrayListExtra("data", mImageData);
        intent.putStringArrayListExtra("ImageName", ImageName);
        intent.putExtra("position", 0);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    private void initImageName() {
        // Prepares three bundled sample pictures, 0.jpg to 2.jpg, and their names. When the
        // title's first three characters (or the whole title when it has four or fewer) occur in a
        // sample name, only that sample stays, named after the title, and the sample button is
        // shown.
        mImageData = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String url = "file:///android_asset/" + i + ".jpg";
            mImageData.add(url);
        }
        ImageName = new ArrayList<>();
        ImageName.add(Util.getString(R.string.liver_function_test));
        ImageName.add(Util.getString(R.string.renal_function_test));
        ImageName.add(Util.getString(R.string.blood_outine));
        String mTitle = title.length() > 4 ? title.substring(0, 3) : title;
        boolean isHas = false;
        for (int a = 0; a < ImageName.size(); a++) {
            if (ImageName.get(a).contains(mTitle)) {
                isHas = true;
                ImageName.clear();
                ImageName.add(title);
                String name = mImageData.get(a);
                mImageData.clear();
                mImageData.add(name);
            }
        }
        chPhotoView.setScflShow(isHas);
    }


    @Override
    public void onItem(ArrayList<UpdatePic> value, int postion) {
        // Opens the viewer over all non-tile picture values, at the last mData position whose URL
        // matches the tapped item.
        Intent intent = new Intent(this, com.chen.parsecolumnlibrary.activity.PhotoViewActivity.class);
        ArrayList<String> onItemWiU = new ArrayList<>();
        UpdatePic updatePic = addFollowUpVisitRecyleryAdapter.getUpdatePics().get(postion);
        int index = 0;
        for (int a = 0; a < mData.size(); a++) {
            UpdatePic updatePic1 = mData.get(a);
            if (updatePic1.getType() != 1) {
                onItemWiU.add(mData.get(a).getValue());
            }
            if (updatePic.getUrl().equalsIgnoreCase(updatePic1.getUrl())){
                index = a;
            }
        }
        intent.putStringArrayListExtra("data", onItemWiU);
        Log.d("tempTag",onItemWiU.toString());
        intent.putExtra("position", index);
        intent.putExtra("POTIONTYPE", typeStr);
        startActivity(intent);
    }

    @Override
    public void onUKSelect(View checkTool) {

    }

    private void showEmptyView() {
        // The empty and error views hide the form and the header action.
        emptyView.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        mHeadView.getmRigth().setVisibility(View.GONE);
    }

    private void showErrorView() {
        emptyView.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        mHeadView.getmRigth().setVisibility(View.GONE);
    }

    /**
     * Empty and error views switched by showEmptyView and showErrorView.
     */
    EmptyDataView emptyView;
    ErrorView errorView;

    private void loadVisitType() {
        // Asks whether the record is a phone visit; errors leave isPhoneVisit at 0.
        VisitLoadMode.getInstance().loadVisitType(dataID, new BaseLoadListener<Integer>() {
            @Override
            public void success(Integer integer) {
                isPhoneVisit = integer;
            }

            @Override
            public void error(String message) {

            }

            @Override
            public void fail(String message) {

            }
        });
    }

    /**
     * One per trigger; triggerCols is created on first use and only grows.
     */
    public static class TriggerValue {
        private String triggerId;
        private List<String> ids;
        private List<HashMap<String, String>> triggerCols;

        public String getTriggerId() {
            return triggerId;
        }

        public void setTriggerId(String triggerId) {
            this.triggerId = triggerId;
        }

        public List<HashMap<String, String>> getTriggerCols() {
            if (triggerCols == null) {
                triggerCols = new ArrayList<>();
            }
            return triggerCols;
        }

        public void setIds(List<String> ids) {
            this.ids = ids;
        }
    }


    /**
     * Fixed four-row list; each row is inflated anew and reports its position to the listener.
     */
    public class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private ChEditText.onIitemClick onIitemClick = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View inflate = LayoutInflater.from(FeedbackAPI.mContext).inflate(R.layout.pop_item_view, null);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onIitemClick != null) {
                        onIitemClick.onClick(position);
                    }
                }
            });
            return inflate;
        }

        public void setOnItemClick(ChEditText.onIitemClick onIitemClick) {
            this.onIitemClick = onIitemClick;
        }
    }

    /**
     * Row click callback carrying the tapped position.
     */
    public interface onIitemClick {
        void onClick(int postion);
    }

    /**
     * Forwards the show-image broadcast, with its extras, to CcPhotoViewActivity2.
     */
    private class MyReceiver extends BroadcastReceiver {
        public MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.chen.parsecolumnlibrary.tools.showimage".equals(intent.getAction())) {
                intent.setClass(AddPatientActivity.this, CcPhotoViewActivity2.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Result of a recognition mapping request: field map name to value.
     */
    public interface IitemResult {
        void getResult(HashMap<String, String> result);

        void onError(String error);
    }

    private void getMoudleOcrData(String moduleId, String hosId, String RESULT, IitemResult iitemResult) {
        // Sends a structured recognition result for field mapping. Data must be a JSON string
        // holding a flat object, and each key's value is passed on as text. Parse errors are
        // swallowed, so neither callback runs.
        HttpManager.postFormBuilder()
                .url(ApiUrl.GET_OCR_DATA_TWO)
                .addParams("moduleId", moduleId)
                .addParams("projectId", doctor.getProject().get(App.project_index).getId())
                .addParams("hosId", hosId)
                .addParams("result", RESULT)
                .addParams("ocrSupplier", String.valueOf(OcrSupplier))
                .addParams("source", "2")
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iitemResult.onError(e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            T.testLog(LoginModeImpl.class, response);
                            JSONObject jsonObject = new JSONObject(response);
                            String strData = (String) jsonObject.opt("Data");
                            JSONObject data = new JSONObject(strData);
                            Iterator keys = data.keys();
                            HashMap<String, String> result = new HashMap<>();
                            while (keys.hasNext()) {
                                String next = (String) keys.next();
                                String data2 = data.getString(next);
                                result.put(next, data2);
                            }
                            iitemResult.getResult(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getOcrDataFromServers(String moduleId, String hosId, String RESULT, IitemResult iitemResult) {
        // Same mapping request for plain recognized text, sent to the text endpoint.
        HttpManager.postFormBuilder()
                .url(ApiUrl.GET_OCR_TEXT_DISCERN)
                .addParams("moduleId", moduleId)
                .addParams("projectId", doctor.getProject().get(App.project_index).getId())
                .addParams("hosId", hosId)
                .addParams("result", RESULT)
                .addParams("ocrSupplier", String.valueOf(OcrSupplier))
                .addParams("source", "2")
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iitemResult.onError(e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.i("jsc", response);
                            T.testLog(LoginModeImpl.class, response);
                            JSONObject jsonObject = new JSONObject(response);
                            String strData = (String) jsonObject.opt("Data");
                            JSONObject data = new JSONObject(strData);
                            Iterator keys = data.keys();
                            HashMap<String, String> result = new HashMap<>();
                            while (keys.hasNext()) {
                                String next = (String) keys.next();
                                String data2 = data.getString(next);
                                result.put(next, data2);
                            }
                            iitemResult.getResult(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private String getPath() {
        // Returns the compress folder under external storage, creating it when missing.
        String path = Environment.getExternalStorageDirectory() + "/Ashermed/compress2/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }

    /**
     * Loading dialog used by show and close.
     */
    private AlertDialog mDialog;

    private void afterValue(List<ViewColumn> ListV) {
        // Gathers warning thresholds of fields that have a view, recursing into hidden columns; a
        // null threshold is sent as "". Fields without a view are skipped together with their
        // hidden columns.
        Log.e("JsonValues33", "JsonValues");
        JsonValues jsonValue;
        for (ViewColumn columnValue : ListV) {
            ValueUI valueUI = setValueByFieldId2(columnValue.getId());
            if (valueUI == null) continue;
            if (columnValue.getHiddenColumn().size() > 0) {
                List<ViewColumn> hiddenColumn = columnValue.getHiddenColumn();
                afterValue(hiddenColumn);
            }
            if (!TextUtils.isEmpty(columnValue.getMaxWarnValue()) || !TextUtils.isEmpty(columnValue.getMinWarnValue())) {
                jsonValue = new JsonValues();
                jsonValue.setColumnId(columnValue.getId());
                jsonValue.setMaxWarnValue(columnValue.getMaxWarnValue() != null ? columnValue.getMaxWarnValue() : "");
                jsonValue.setMinWarnValue(columnValue.getMinWarnValue() != null ? columnValue.getMinWarnValue() : "");
                jsonValue.setSecondMaxWarnValue(columnValue.getSecondMaxWarnvalue() != null ? columnValue.getSecondMaxWarnvalue() : "");
                jsonValue.setSecondMinWarnValue(columnValue.getSecondMinWarnvalue() != null ? columnValue.getSecondMinWarnvalue() : "");
                jsonValue.setThirdMaxWarnValue(columnValue.getThirdMaxWarnValue() != null ? columnValue.getThirdMaxWarnValue() : "");
                jsonValue.setThirdMinWarnValue(columnValue.getThirdMinWarnValue() != null ? columnValue.getThirdMinWarnValue() : "");
                listJsonValue.add(jsonValue);
            }

            Log.e("JsonValues", App.getmGson().toJson(listJsonValue) + "");
        }
    }
}
