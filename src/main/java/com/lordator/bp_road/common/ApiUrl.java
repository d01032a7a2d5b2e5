/*
 * Static table of server endpoints and shared request settings, filled in once when the class is
 * first loaded. The host fields begin as literals, and the static block then reassigns each one
 * through server(...). Only after that are the endpoint constants built by appending a path to a
 * host, because Java runs static initialisers in textual order. Those endpoints are final and
 * computed once, so reassigning HOSTNAME or another host later does not change them. getHashMap()
 * builds the common token and app-name parameters from the current values of Token and AppName.
 */
package com.lordator.bp_road.common;

import android.util.Log;

import java.util.HashMap;

import static com.chen.parsecolumnlibrary.http.Api.server;

/**
 * Being abstract, the class cannot itself be instantiated; all members are static and are reached
 * through the class name.
 */
public abstract class ApiUrl {

    /**
     * Built from literals alone, this is a compile-time constant that is inlined where it is used,
     * and it is not passed through server(...).
     */
    public static final String GET_VERSION = "http://api.fir.im/apps/latest/com.lordator.crhepb_doctor?api_token=YOUR_FIR_API_TOKEN&type=android";
    /**
     * The WeChat and OCR addresses are full addresses passed through server(...) directly. They
     * are evaluated before the static block runs but do not depend on any host field.
     */
    public static final String GET_WX_USERINFO = server("https://api.weixin.qq.com/sns/userinfo");
    public static final String GET_WX_ACCESSTOKEN = server("https://api.weixin.qq.com/sns/oauth2/access_token");
    /**
     * Not final: this literal is only a starting value, which the static block replaces before any
     * endpoint below reads it.
     */
    public static String HOSTNAME = "https://api.studyhub.example/";
    public static String HOST_START_WEB = "https://web.studyhub.example/html-fwxy/index.html";
    /**
     * HOST_WEBVIEW, HOST_SIGN and HOST_WEBVIEW_HELP are private and are read only by the web-page,
     * signing and help constants further down this class.
     */
    private static String HOST_WEBVIEW = "https://api.studyhub.example/";
    private static String HOST_SIGN = "https://signature.studyhub.example";
    private static String HOST_WEBVIEW_HELP = "http://www.helpcenter.example";
    public static String HOST_HOME = "https://report.studyhub.example/";
    /**
     * BUGLY配置
     */
    public static String BuglyId = "YOUR_BUGLY_APP_ID";
    static {
        // The block's position matters. A field initialiser placed above it would capture the raw
        // literal, while every initialiser below it sees the server(...) results.
        Log.d("isTestTag","isTest:false");
        // HOSTNAME is the base of most endpoint constants below, so how it is processed here
        // affects nearly every request address.
        HOSTNAME = server("https://api.studyhub.example/");
        HOST_START_WEB = server("https://web.studyhub.example/html-fwxy/index.html");
        BuglyId = "YOUR_BUGLY_APP_ID";
        HOST_WEBVIEW = server("https://api.studyhub.example/");
        // HOST_SIGN's literal has no trailing slash, and the four signing endpoints that use it
        // each begin their path with one.
        HOST_SIGN = server("https://signature.studyhub.example");
        HOST_WEBVIEW_HELP = server("http://www.helpcenter.example");
        // The WEB_HOME_* constants append paths such as vue/app with no leading slash, so they
        // depend on how this value ends.
        HOST_HOME = server("https://report.studyhub.example/");
    }

    /**
     * Token and AppName can be reassigned at run time. getHashMap() reads them on each call, so a
     * new Token shows up only in maps built afterwards, not in one already returned.
     */
    public static String Token = "YOUR_API_TOKEN";
    public static String AppName = "raedc";

    /**
     * OCR 接口
     */
    public static final String TOKEN_URL = "https://token.helpcenter.example/token/grant";
    public static final String POST_OCR_TENCENT = server("https://recognition.image.myqcloud.com/ocr/general");
    public static final String POST_OCR_ALI = server("https://ocrapi-document.taobao.com/ocrservice/document");
    /**
     * Both OCR credentials are read from BuildConfigUtils once, during class loading. The fields
     * are not final, so they can still be reassigned later.
     */
    public static String OCR_API_KEY = BuildConfigUtils.getOcrKey();
    public static String OCR_SECRET_KEY = BuildConfigUtils.getOcrSECRET();

    //通用请求参数（token、appname）
    public static HashMap<String, String> getHashMap() {
        // A fresh map is made on each call, so a caller can add its own parameters without
        // affecting maps handed to other callers. Unchanged, the result holds exactly two entries,
        // token and appname.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token);
        map.put("appname", AppName);
        return map;
    }

    //登陆接口
    public static final String LOGIN_URL = HOSTNAME + "/user/login";
    //验证码校验
    public static final String CheckCode = HOSTNAME + "/SMS/CheckSMS";
    //发送短信验证码
    public static final String SENDCODE = HOSTNAME + "/SMS/SendSMS";
    //OCR识别
    public static final String GET_OCR_DATA = HOSTNAME + "/ocr/ocr";
    //OCR识别结果
    public static final String GET_OCR_DATA_TWO = HOSTNAME + "/Ocr/OCR_Result";
    //OCR关键词/关键字识别
    public static final String GET_OCR_TEXT_DISCERN = HOSTNAME + "/OCR/OCR_MainKey";
    //设置用户pushtoken
    public static final String SETCLIENTID_URL = HOSTNAME + "/User/SetPushConfig";
    //修改密码接口
    public static final String UPDATEPASSWORD_URL = HOSTNAME + "/User/ModifyPassword";
    //随访保存
    public static final String ADD_VISIT_SAVE = HOSTNAME + "/Visit/Save";
    //获取药物分类
    public static final String GETPRODRUG = HOSTNAME + "/Visit/GetProDrugCategory";
    //多字段显示隐藏
    public static final String MULTIWALL = HOSTNAME + "/Visit/NewMultiShowHide";
    //获取首字母简称
    public static final String NAME_SHORT = HOSTNAME + "/Patient/GetNameShort";
    //保存随访图片
    public static final String ADD_VISIT_SAVE_PICTURE = HOSTNAME + "/VisitImg/SvaeVisitImg";
    //模块保存
    public static final String ADD_MOUDLE_SAVE = HOSTNAME + "/Visit/NewModuleSave";
    //短信验证码
    public static final String SEND_MSG = HOSTNAME + "/User/GetCode";
    //忘记密码
    public static final String FORGET_PWD = HOSTNAME + "/User/ForgetPassword";
    //设置密码
    public static final String UPDATE_PWD = HOSTNAME + "/User/SetPassword";
    //修改名字 接口
    public static final String UPDATE_USERNAME = HOSTNAME + "/User/SetRealName";
    //疑虑患者列表接口
    public static final String GET_DOUBT_PATIENT_LIST_SERCH = HOSTNAME + "/Patient/List";
    //删除图片
    public static final String DELETE_PICTURE = HOSTNAME + "/Patientpicture/DeletePicture";
    //微信登录
    public static final String GET_WX_Login = HOSTNAME + "/user/wechatlogin";
    /**
     * Like every HOSTNAME-based constant, this is HOSTNAME followed directly by the literal path.
     * No separator is added or removed, so the result depends on how the host ends and how the
     * path begins.
     */
    public static final String WX_USERBIND_URL = HOSTNAME + "/user/binding";
    //上传图片
    public static final String PUSH_IMAGE_URL = HOSTNAME + "/Common/UploadImg";
    //患者新增/编辑功能合并
    public static final String EDIT_PATIENT_URL = HOSTNAME + "/Patient/EditPatient";
    //患者随机
    public static final String PATIENT_RANDOM = HOSTNAME + "/Patient/PatientRandom";
    //获取患者列表
    public static final String GET_PATIENT_LIST_SERCH = HOSTNAME + "/api/Patient/QueryPatientListNew";
    //获取患者下拉列表
    public static final String GET_PATIENT_PATIENTLISTDDL = HOSTNAME + "/api/patient/GetPatientListDDL";

    //替换疑问图片
    public static final String POST_REPLEATE_PICTURE = HOSTNAME + "/VisitImg/ReplaceDoubtImgs";
    //字段配置
    public static final String GET_CONFIG = HOSTNAME + "/Config/ColumnConfig";
    /**
     * This and the other endpoint constants are evaluated after the static block, so each captures
     * the processed HOSTNAME, not the literal at the top.
     */
    public static final String GET_MENU_UPDATE = HOSTNAME + "/config/IsUpdate";
    //获取随访图片
    public static final String GET_VISIT_PICTURE = HOSTNAME + "/VisitImg/GetVisitImg";
    //新增/编辑随访
    public static final String ADDVISIT = HOSTNAME + "/Visit/EditVisit";
    //系统配置
    public static final String CONFIG = HOSTNAME + "/Common/GetSysConfig";
    //获取菜单
    public static final String CONFIG_XC_MENU = HOSTNAME + "/User/GetMenu";
    // 获取登录信息
    public static final String CONFIG_LOGIN_INFO = HOSTNAME + "/user/GetLoginInfo";
    //版本检测
    public static final String UPDATE_CONFIG = HOSTNAME + "/SMS/IsUpdate";
    //患者随访列表
    public static final String PATIENTDETAIL = HOSTNAME + "/api/visit/VisitListByPatientIdNew";
    //获取项目
    public static final String GET_PROJECT = HOSTNAME + "/User/GetProject";
    //患者随访图片编辑
    public static final String ADDPATIENTPICTUR = HOSTNAME + "/Patientpicture/EditPicture";
    //获取患者随访图片
    public static final String GET_FOLLOW_PICTURE = HOSTNAME + "/Patientpicture/PatientPictureList";
    //首页
    public static final String HOMEDATA_URL = HOSTNAME + "/Visit/Home";
    //---------------PI-------------------//
    //PIHomeReport
    public static final String HOME_PI_REPORT_URL = HOSTNAME + "/PI/PIHomeReport";
    //PIReportList，WebView 地址
    public static final String HOME_PI_REPORT_LIST_URL = HOST_WEBVIEW + "/Mobile/PI/PIReportList";
    //PIHomeHosList
    public static final String HOME_PI_HOS_LIST_URL = HOSTNAME + "/PI/PIHomeHosList";
    //------------CRA-----------------------//
    //CRAHomeReport
    public static final String HOME_CRA_REPORT_URL = HOSTNAME + "/CRAHome/CRAHomeReport";
    //CRAHomeHosVisitList
    public static final String HOME_CRA_HOS_VISIT_LIST_URL = HOSTNAME + "/CRAHome/CRAHomeHosVisitList";
    //CRAHomeHosQuestionList
    public static final String HOME_CRA_HOS_QUESTION_LIST_URL = HOSTNAME + "/CRAHome/CRAHomeHosQuestionList";
    //TaskList
    public static final String HOME_CRA_TASK_LIST_URL = HOSTNAME + "/Task/TaskList";
    //任务模块列表
    public static final String HOME_CRA_NEW_TASK_LIST_URL = HOSTNAME + "Task/TaskModuleList";
    //退回未提交
    public static final String HOME_TASK_BACK_VISIT_URL = HOSTNAME + "/Task/SendBackToNotSubmited";
    //通过全部
    public static final String HOME_TASK_PASS_ALL_URL = HOSTNAME + "/Task/PassAll";
    //提问／取消提问／通过
    public static final String HOME_FIELD_OPERATE_URL = HOSTNAME + "/Task/SubmitQuestionORCancelQuestionORPass";
    //加载范围与条件
    public static final String VISIT_LOAD_RANGE_CONDITION_URL = HOSTNAME + "/Visit/LoadRangeAndCondition";
    //获取条件字段
    public static final String VISIT_GET_CONDITION_URL = HOSTNAME + "/Visit/GetConditionCols";
    //获取范围
    public static final String VISIT_GET_RANGE_URL = HOSTNAME + "/Visit/GetRange";
    // newVisit
    public static final String NEWVISIT_URL = HOSTNAME + "/Visit/visitmenu";
    //获取随访数据
    public static final String Get_VISIT_DATA = HOSTNAME + "/Visit/GetVisitData";
    // 列表页面
    public static final String PATIENTBINLI_URL = HOSTNAME + "/html/list.html";
    public static final String PATIENT_USER_INFO_URL = HOSTNAME + "/html/lists.html";
    //设置用户头像
    public static final String SET_USER_PHOTO_URL = HOSTNAME + "/User/SetHeadImg";

    /**
     * HELPE_URL is the only constant built from HOST_WEBVIEW_HELP, so it is the only address that
     * follows that host's processing in the static block.
     */
    public static final String HELPE_URL = HOST_WEBVIEW_HELP + "/html/centerpage.html";
    /**
     * HOST_WEBVIEW is read here and by HOME_PI_REPORT_LIST_URL. Both sit below the static block,
     * so both see its server(...) result.
     */
    public static final String HELPE_CURE_URL = HOST_WEBVIEW + "/html-cure/";
    public static final String MESSAGE_LIST_URL = HOSTNAME + "/Message/List";
    /**
     * Some patient and visit paths include the api/ segment and others do not. The segment is part
     * of each literal, not added by code here.
     */
    public static final String PATIENT_INFO_URL = HOSTNAME + "/api/Patient/GetPatientDetail";
    public static final String MESSAGE_READ = HOSTNAME + "/Message/SetRead";
    public static final String GET_GROUP_LIST = HOSTNAME + "/api/Patient/GetPatientGroup";
    public static final String GET_STATUSLIST = HOSTNAME + "/Patient/GetVisitStatus";
    //提交随访
    public static final String COMMIT_VISIT = HOSTNAME + "/api/visit/NewCommitVisit";
    //随访提示
    public static final String FOLLOW_REMIND = HOSTNAME + "/VisitRemind/VisitRemind";
    //未提交数据
    public static final String GET_UNSUBMITTED_DATAS = HOSTNAME + "/Visit/GetUnSubmittedDatas";
    //非计划任务列表
    public static final String GET_UNSUBMITTED_TASKLIST = HOSTNAME + "/visit/GetUnplannedTaskList";
    //疑问字段列表
    public static final String GET_FIELD_LIST = HOSTNAME + "/Question/QuestionColList";
    //疑问列表
    public static final String GET_QUESTIONLIST = HOSTNAME + "/Question/QuestionListNew";
    //获取疑问状态
    public static final String GET_QUESTION_STATUS = HOSTNAME + "/Question/GetQuestionStatus";
    //疑问随访列表
    public static final String GET_QUESTION_VISIT_STATUS = HOSTNAME + "/Question/GetVisitListNew";
    //疑问历史
    public static final String GET_COLUME_HISTORY = HOSTNAME + "/Question/QuestionHistoryList";
    //疑问字段配置
    public static final String GET_COLUME_CONFIG = HOSTNAME + "/Question/GetQuestionColJson";
    //提交问题答复
    public static final String POST_COLUME_SAVE = HOSTNAME + "/Question/ReplyQuestion";
    //疑问总数,和某个疑问字段总数
    public static final String POST_COLUME_NUMBER = HOSTNAME + "/Question/GetColNum";
    //保存图片
    public static final String POST_SAVE_PICTURE = HOSTNAME + "/VisitImg/NewAddImg";
    //page 首次加载时，初始化值
    public static final String GET_INITIALIZE_VALUE = HOSTNAME + "/Visit/ModuleInitFillInValue";
    //页面自动计算
    public static final String GET_AUTOMATIC_CALCULATION_VALUE = HOSTNAME + "/Visit/PageCalculate";
    //获取随访模块
    public static final String GET_VISIT_MODULE = HOSTNAME + "/Visit/GetPatientVisitModule";
    //初始化字段显示隐藏
    public static final String GET_COLUMN_STATE = HOSTNAME + "/Visit/InitColumnShowHide";
    //获取模块备注
    public static final String GET_REMARKS = HOSTNAME + "/Patient/ModuleRemark";
    // 编辑备注
    public static final String POST_OPERATE_REMARKS = HOSTNAME + "/Patient/OperateRemark";
    //特殊逻辑
    public static final String POST_SPECIAL_LOGIC = HOSTNAME + "/Visit/BPRoadSpecialLogic";
    // 药物配置
    public static final String GET_DRUG = HOSTNAME + "/Config/DrugConfig";
    // 跳转随访编辑界面
    public static final String JUMP_VISIT = HOSTNAME + "Patient/PatientSkipVisit";
    // 保存签署记录
    public static final String POST_ACCEPT = HOSTNAME + "/User/SaveSignRecord";
    //删除图片
    public static final String POST_DELETE_IMG = HOSTNAME + "/VisitImg/DelImg";
    //签名验证码校验
    public static final String POST_CODE_VERIFY = HOSTNAME + "/sms/CheckSMSGeneral";
    //签名获取验证码
    public static final String POST_CODE_SEND = HOSTNAME + "/sms/SendSMSGeneral";
    //签名接口
    public static final String POST_SIGN = HOST_SIGN + "/Sign/Sign";
    //用户信息注册接口
    public static final String POST_REGISTER = HOST_SIGN + "/Sign/Register";

    // 获取签名详情
    public static final String POST_SIGN_DETAIL = HOST_SIGN + "/Sign/GetSignature";
    // 签名验证
    public static final String POST_SIGN_VERIFY = HOST_SIGN + "/Sign/VerifySignature";
    // 随访签名
    public static final String POST_SIGN_ID = HOSTNAME + "/Visit/Sign";
    // 保存签名后图片的日志
    public static final String POST_IMG_LOG = HOSTNAME + "/VisitImg/SaveSubImgLog";
    // 校验身份证是否已使用
    public static final String POST_CHECK_ID_CARD = HOSTNAME + "/Patient/CheckIDCardUsed";
    //CRC角色地址
    public static final String WEB_HOME_CRC = HOST_HOME + "vue/app";
    //CRA角色地址
    public static final String WEB_HOME_CRA = HOST_HOME + "vue/app/craform";
    //PI角色地址
    public static final String WEB_HOME_PI = HOST_HOME + "vue/app/piform";
    //PM角色地址
    public static final String WEB_HOME_PM = HOST_HOME + "vue/app/pmform";
    //WebViewPathURL
    public static final String WEB_LOGIN_ACTION_VIEW_URL = "https://www.studyhub.example/chat/web/#/Login";
    //新获取随访列表图片
    public static final String PIC_HISTORY_URL = HOSTNAME + "VisitImg/GetVisitImgHistoryV2";
    //新获取随访列表表格
    public static final String TAB_HISTORY_URL = HOSTNAME + "Visit/GetTableDataHistory";
    //判断是否电话随访
    public static final String GET_VISIT_TYPE = HOSTNAME + "Visit/JudgeIsTelVisit";
    //Bugly意见反馈ID
    public static final String FeedBackId = "YOUR_FEEDBACK_ID";
}
