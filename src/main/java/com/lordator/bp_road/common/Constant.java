/*
 * Collects the string keys shared by preference storage, broadcasts, intents and HTTP or photo
 * payloads, plus role codes and a few mutable static fields that any screen can read or write. Its
 * methods turn integer codes into display text through Util.getString, or into color and drawable
 * resource ids, each through a fixed table with its own fallback for unknown codes. getConfigMenu
 * is the only method that reads stored data: it parses the JSON saved under GET_CONFIG_MENU_XC
 * with the app's Gson and hands the menu groups to screenConfig, which picks the menu list for one
 * visit id. getQuestionType and getQuestionTypeCode translate between category codes and the same
 * localized labels in opposite directions.
 */
package com.lordator.bp_road.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.ConfigMenuXC;
import com.lordator.bp_road.entity.ConfigRoot;
import com.lordator.bp_road.entity.RAConfig;
import com.lordator.bp_road.entity.StatusItem;

import java.util.List;

public class Constant {
    /*ShareData key start*/
//首页项目标识
    public final static String GET_PROJECT_INDEX = "GET_PROJECT_INDEX";
    public final static String GET_STATUS_PATIENT = "GET_STATUS_PATIENT";//获取返回的状态列表
    public final static String GET_CONFIG_MENU_XC = "GET_CONFIG_MENU_XC";
    public final static String GET_DOCTOR = "GET_DOCTOR";
    /**
     * The stored key text is GET_PROJECT_INDEX_ID rather than the field name, so it never clashes
     * with the entry saved under GET_PROJECT_INDEX.
     */
    public final static String GET_PROJECT_ID = "GET_PROJECT_INDEX_ID";
    public final static String QUESTION_MODE = "QUESTION_MODE";
    public static final int ADD_PATIENT_INDEX = 0 ;           //添加患者刷新患者列表Index
    public static final int PATIENT_REFRESD_XC = 1 ;          //修改CRF患者刷新病例列表Index
    /**
     * The array is filled once, when the class is first loaded, so its single label keeps whatever
     * text Util.getString returned at that moment.
     */
    public static final String[] TITLES = { Util.getString(R.string.all) };
    /*ShareData key end*/

    /*SendBroadcast extra key start*/
    public final static String POSITION = "position";
    //消息推送
    public static final String PUSHCLIENTID = "clientid";
    public static final String ROLE_PARENT_NAME = "ROLE_PARENT_NAME";
    /*SendBroadcast extra key end*/

    public static final String Photo = "photo";
    public static final String Ocr = "ocr";
    public static final String All = "all";
    public static final String Edit = "edit";
    public static final String AllIdCard = "allidcard";
    public static final String AllOCR = "allocr";

    //Http and Intent Photo 公用Key
    public static final String DATA = "Data";
    /**
     * PHOTODATA and INTENTDATA both hold "data", so a value written under one is read back under
     * the other; only DATA differs, and only by case.
     */
    public static final String PHOTODATA = "data";
    public static final String INTENTDATA = "data";
    public static final String RESULT = "Result";
    public static final String ERRMSG = "ErrorMsg";

    /**
     * Shared mutable title read and written through getTitle and setTitle; it stays null until
     * setTitle is first called, so readers must handle null.
     */
    public static String title_C = null;

    /**
     * Process-wide mutable fields with no access control: any class may change them, and every
     * later reader sees the last write; JUMP_VISIT_HASHCODE starts null, Value starts as "0" and
     * IsHome as false.
     */
    public static String JUMP_VISIT_HASHCODE = null;
    public static String Value = "0";

    public static boolean IsHome = false;

    /*图片上传的key*/

    public static final String EQUIPMENTNUM ="equipmentNum";
    public static final String EQUIPMENTIMG ="equipmentImg";
    public static final String BIGIMAGE ="bigimage";

    public static final String FEEDBACK_URL ="http://feedback.example/feedback?codeid=FEEDBACK_CODE_ID_PLACEHOLDER&device=android";

    private static final String TAG = "Constant";

    /**
     * Role codes are compared as plain strings, so matching is case-sensitive: "cra" does not
     * equal ROLE_CRA.
     */
    public static final String ROLE_CRA = "CRA";
    public static final String ROLE_CRC = "CRC";
    public static final String ROLE_PI = "PI";

    public static final String ROLE_CE = "CE";
    public static final String ROLE_PM = "PM";
    /**
     * As with GET_PROJECT_ID, the stored key text IS_TEST_STATUS differs from the field name
     * IS_TEST.
     */
    public static final String IS_TEST = "IS_TEST_STATUS";

    /*根据见面Id先选择和获取Menu的内容*/
    public static List<ConfigMenuXC> getConfigMenu(Context context, String VisitMenuId) {
        // Returns null in two cases: nothing is stored under GET_CONFIG_MENU_XC, in which case a
        // toast is shown, or no menu group matches VisitMenuId; callers must check for null. A
        // Gson parse exception on malformed JSON is not caught here and reaches the caller.
        List<ConfigMenuXC> mScreenConfigMenu = null;
        // The default "" makes a missing preference take the toast branch below instead of
        // reaching the parser.
        String string = (String) BGSharedPreference.get(context, Constant.GET_CONFIG_MENU_XC, "");
        if (!TextUtils.isEmpty(string)) {
            RAConfig raConfig = App.getmGson().fromJson(string, RAConfig.class);
            // raConfig is dereferenced right away, so the stored text must parse to an object, not
            // to null.
            Log.i(TAG, "菜单不为空。且版本号：" + raConfig.getProjectVersion());
            mScreenConfigMenu = screenConfig(raConfig.getMenuGroups(),VisitMenuId);
            return mScreenConfigMenu;
        } else {
            T.showToast(context, Util.getString(R.string.config_infor_is_empty));
        }
        return null;
    }

    /**
     * Walks the groups in order and returns the menu list of the first group whose visit id equals
     * VisitMenuId, or null when none does; menuGroups must not be null. Example: for visit ids
     * [null, "A", "B"] and VisitMenuId "B", the first group is skipped, "A" fails the comparison,
     * and the third group's list is returned.
     */
    private static List<ConfigMenuXC> screenConfig(List<ConfigRoot> menuGroups ,String VisitMenuId) {
        for (int i = 0; i < menuGroups.size(); i++) {
            ConfigRoot configRoot = menuGroups.get(i);
            // The emptiness check comes first, so a group with a null visit id is skipped instead
            // of failing on equals.
            if (!TextUtils.isEmpty(configRoot.getVisitId())) {
                if (configRoot.getVisitId().equals(VisitMenuId)) {
                    return configRoot.getMenuList();
                }
            }
        }
        return null;
    }

    //dp转化为px
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        Log.i("Marshmallow", "dip2px: " + density);
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28. A bare cast would truncate, turning 27.9
        // into 27.
        return (int) (dpValue * density + 0.5f);
    }

    public static String getTitle() {
        return title_C;
    }

    public static void setTitle(String title) {
        Constant.title_C = title;
    }

    /**
     * Maps positions 0 to 8 to their localized column labels; any other position returns the empty
     * string. For example, position 3 yields the cra_for_audit text and position 9 yields "".
     */
    public static String getColumnName(int position) {
        String columnname = "";
        switch (position) {
            case 0:
                columnname = Util.getString(R.string.uncommited);
                break;
            case 1:
                columnname = Util.getString(R.string.uninspection);
                break;
            case 2:
                columnname = Util.getString(R.string.cra_hava_a_question);
                break;
            case 3:
                columnname = Util.getString(R.string.cra_for_audit);
                break;
            case 4:
                columnname = Util.getString(R.string.completed);
                break;
            case 5:
                columnname = Util.getString(R.string.no_inspection);
                break;
            case 6:
                columnname = Util.getString(R.string.dm_have_a_question);
                break;
            case 7:
                columnname = Util.getString(R.string.dm_to_review);
                break;
            case 8:
                columnname = Util.getString(R.string.all_99);
                break;
        }
        return columnname;
    }

    /**
     * Maps question status codes 0 to 4 to localized labels and returns the literal "- -" for any
     * other code, so an unknown status still shows a placeholder instead of a blank.
     */
    public static String getQuestionStatus(int questionStatus) {
        String Status = "- -";
        switch (questionStatus) {
            case 0:
                Status = Util.getString(R.string.no_question);
                break;
            case 1:
                Status = Util.getString(R.string.not_solved);
                break;
            case 2:
                Status = Util.getString(R.string.to_audit);
                break;
            case 3:
                Status = Util.getString(R.string.resolved);
                break;
            case 4:
                Status = Util.getString(R.string.closed);
                break;
        }
        return Status;
    }

    /**
     * Scans the whole list without stopping, so when several items share transformState the last
     * one's name is returned; an empty list or no match gives "", and a null list throws.
     */
    public static String getVisitStatus(List<StatusItem> GroupItems,int transformState) {
       String Status= "";
        for (int i = 0; i < GroupItems.size(); i++) {
            StatusItem statusItem = GroupItems.get(i);
            if (statusItem.getStatuId()==transformState){
                Status=statusItem.getStatusName();
            }
        }
        return Status;
    }

    /**
     * 项目状态字体颜色
     * @param transformState 状态码
     */
    public static int getVisitStatusColor(int transformState) {
        // The initial value is always replaced, because the switch has a default branch. Codes 0,
        // 1 and any unlisted code share patient_zzzhz2, and codes 4 and 5 share patient_crajcz2.
        // Example: 99 gives patient_sf2, while 15 falls to the default.
        int colorId = R.color.patient_crajcz2;
        switch (transformState) {
            case 0:
                colorId=R.color.patient_zzzhz2;
                break;
            case 1:
                colorId= R.color.patient_zzzhz2;
                break;
            case 2:
                colorId= R.color.patient_yywtp2;
                break;
            case 3:
                colorId= R.color.patient_wqdjcz2;
                break;
            case 4:
                colorId= R.color.patient_crajcz2;
                break;
            case 5:
                colorId= R.color.patient_crajcz2;
                break;
            case 6:
                colorId= R.color.patient_craywc2;
                break;
            case 7:
                colorId= R.color.patient_yzy2;
                break;
            case 8:
                colorId= R.color.patient_yhf2;
                break;
            case 9:
                colorId= R.color.patient_wtj2;
                break;
            case 10:
                colorId= R.color.patient_dm_jcz;
                break;
            case 11:
                colorId= R.color.patient_dm_ywc;
                break;
            case 12:
                colorId= R.color.patient_dm_yzy;
                break;
            case 13:
                colorId= R.color.yhf5;
                break;
            case 14:
                colorId= R.color.color_bjc;
                break;
            case 99:
                colorId= R.color.patient_sf2;
                break;
            default:
                colorId= R.color.patient_zzzhz2;
                break;
        }
        Log.i("getVisitStatusColor", transformState + "getVisitStatusColor: " + colorId);
        return colorId;
    }

    public static String getQuestionType(int categories) {
        // Status is always reassigned below: codes 1 to 9, 11 and 12 have their own labels, while
        // 10 and every other code get the same "other" text as 9.
        String Status = "";
        if (categories == 1) {
            Status = Util.getString(R.string.logical_check_error);
        } else if (categories == 2) {
            Status = Util.getString(R.string.logical_contradiction_of_data);
        } else if (categories == 3) {
            Status = Util.getString(R.string.data_not_conform_rules);
        } else if (categories == 4) {
            Status = Util.getString(R.string.misdescription);
        } else if (categories == 5) {
            Status = Util.getString(R.string.field_is_empty);
        } else if (categories == 6) {
            Status = Util.getString(R.string.medical_code_is_not_clear);
        } else if (categories == 7) {
            Status = Util.getString(R.string.medical_code_apart);
        } else if (categories == 8) {
            Status = Util.getString(R.string.lack_of_data);
        } else if (categories == 9) {
            Status = Util.getString(R.string.other);
        } else if (categories == 11) {
            Status = Util.getString(R.string.data_error);
        } else if (categories == 12) {
            Status = Util.getString(R.string.file_missing);
        } else {
            Status = Util.getString(R.string.other);
        }
        return Status;
    }

    /**
     * Reverse of getQuestionType: it compares the title with the same localized labels, so it only
     * matches text produced under the current locale, and it returns 0 when nothing matches. Round
     * trip: getQuestionType(10) gives the "other" label, which comes back here as 9, not 10.
     */
    public static int getQuestionTypeCode(String QuestionTitle) {
        int code = 0;
        if (Util.getString(R.string.logical_check_error).equals(QuestionTitle)) {
            code = 1;
        } else if (Util.getString(R.string.logical_contradiction_of_data).equals(QuestionTitle)) {
            code = 2;
        } else if (Util.getString(R.string.data_not_conform_rules).equals(QuestionTitle)) {
            code = 3;
        } else if (Util.getString(R.string.misdescription).equals(QuestionTitle)) {
            code = 4;
        } else if (Util.getString(R.string.field_is_empty).equals(QuestionTitle)) {
            code = 5;
        } else if (Util.getString(R.string.medical_code_is_not_clear).equals(QuestionTitle)) {
            code = 6;
        } else if (Util.getString(R.string.medical_code_apart).equals(QuestionTitle)) {
            code = 7;
        } else if (Util.getString(R.string.lack_of_data).equals(QuestionTitle)) {
            code = 8;
        } else if (Util.getString(R.string.other).equals(QuestionTitle)) {
            code = 9;
        } else if (Util.getString(R.string.data_error).equals(QuestionTitle)) {
            code = 11;
        } else if (Util.getString(R.string.file_missing).equals(QuestionTitle)) {
            code = 12;
        }
        return code;
    }

    /**
     * Maps an operation code to a localized history label, choosing among entry, modify, respond
     * and fill labels for changeType 1 to 4 when the operation is 4. An unknown operation, or
     * operation 4 with an unknown changeType, keeps "- -": (4, 2) gives the modify text, while (4,
     * 9) gives "- -".
     */
    public static String filterHistoryChangeType(int ZD_Operation, int changeType) {
        String ChangeType = "- -";
        switch (ZD_Operation) {
            case 1:
                ChangeType = Util.getString(R.string.through);
                break;
            case 2:
                ChangeType = Util.getString(R.string.put_question);
                break;
            case 3:
                ChangeType = Util.getString(R.string.cancel_question);
                break;
            case 4:
                // the change type only matters for this operation
                switch (changeType) {
                    case 1:
                        ChangeType = Util.getString(R.string.entry);
                        break;
                    case 2:
                        ChangeType = Util.getString(R.string.modify);
                        break;
                    case 3:
                        ChangeType = Util.getString(R.string.respond_to_questions);
                        break;
                    case 4:
                        ChangeType = Util.getString(R.string.fill_to_fill);
                        break;
                }
                break;
            case 5:
                ChangeType = Util.getString(R.string.back);
                break;
        }
        return ChangeType;
    }

    /**
     * Codes 2 to 4 get their own color; 1, 0 and any other code keep question_wjj. Unlike
     * getQuestionStatus, code 0 therefore has no separate entry here.
     */
    public static int getQuestionStatusColor(int QuestionStatus) {
        int colorId = R.color.question_wjj;
        switch (QuestionStatus) {
            case 1:
                colorId = R.color.question_wjj;
                break;
            case 2:
                colorId = R.color.question_dsh;
                break;
            case 3:
                colorId = R.color.question_yjj;
                break;
            case 4:
                colorId = R.color.question_ygb;
                break;
        }
        return colorId;
    }

    /**
     * Uses the same code table as getQuestionStatusColor but returns selector drawables: 1, 0 and
     * unknown codes all give question_wjj_selector.
     */
    public static int getQuestionStatusDrawable(int QuestionStatus) {
        int drawableId = R.drawable.question_wjj_selector;
        switch (QuestionStatus) {
            case 1:
                drawableId = R.drawable.question_wjj_selector;
                break;
            case 2:
                drawableId = R.drawable.question_dsh_selector;
                break;
            case 3:
                drawableId = R.drawable.question_yjj_selector;
                break;
            case 4:
                drawableId = R.drawable.question_ygb_selector;
                break;
        }
        return drawableId;
    }

    /**
     * 项目磁贴背景
     * @param transformState 状态码
     */
    public static int getVisitStatusDrawable(int transformState) {
        // Pairs each code with a different resource than getVisitStatusColor does; for example, 2
        // gives transform_zzzhz_selector here but patient_yywtp2 there. Codes 0, 9 and any
        // unlisted code return 0, which is not a valid resource id, so callers must treat it as
        // "no drawable". Codes 10 and 99 share trans_dmjcz_selector.
        int drawableId = R.drawable.trans_dmjcz_selector;
        switch (transformState) {
            case 0:
                drawableId = 0;
                break;
            case 1:
                drawableId = R.drawable.transform_wtj_selector;
                break;
            case 2:
                drawableId = R.drawable.transform_zzzhz_selector;
                break;
            case 3:
                drawableId = R.drawable.transform_yywtp_selector;
                break;
            case 4:
                drawableId = R.drawable.transform_wqdjc_selector;
                break;
            case 5:
                drawableId = R.drawable.transform_crajcz_selector;
                break;
            case 6:
                drawableId = R.drawable.transform_craywc_selector;
                break;
            case 7:
                drawableId = R.drawable.transform_yzy_selector;
                break;
            case 8:
                drawableId = R.drawable.transform_yhf_selector;
                break;
            case 9:
                drawableId = 0;
                break;
            case 10:
                drawableId = R.drawable.trans_dmjcz_selector;
                break;
            case 11:
                drawableId = R.drawable.trans_dmywc_selector;
                break;
            case 12:
                drawableId = R.drawable.trans_dmyzy_selector;
                break;
            case 13:
                drawableId = R.drawable.transform_selector_yhf;
                break;
            case 14:
                drawableId = R.drawable.transform_bjc_selector;
                break;
            case 99:
                drawableId = R.drawable.trans_dmjcz_selector;
                break;
            default:
                drawableId = 0;
        }
        return drawableId;
    }
}
