/*
 * Shows one follow-up visit record as a list of configured modules, lets the user open each
 * module's form or photo screen, and submits the finished visit to the server. onCreate reads the
 * record ids from the intent, builds the list adapter and the header buttons, then initData loads
 * the visit's menu config and the server record. MerDataXc pairs every config row with the module
 * data and image set that share its module id, and hands the rows to the adapter. The adapter
 * calls back onAdd and onPic with row positions. Child screens return through onActivityResult,
 * which may swap in new record ids and then reloads. The shared transformStatus decides whether
 * the commit button shows and whether child screens may edit.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.AddNewFollowUpVisitRecyclerAdapter91;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.common.DialogUtil;
import com.chen.parsecolumnlibrary.tools.FileTools;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Config;
import com.lordator.bp_road.entity.ConfigChildEntity;
import com.lordator.bp_road.entity.ConfigEntity;
import com.lordator.bp_road.entity.ConfigHelper;
import com.lordator.bp_road.entity.ConfigMenuXC;
import com.lordator.bp_road.entity.EditVisit;
import com.lordator.bp_road.entity.FollowMenuAndData;
import com.lordator.bp_road.entity.FollowMenuAndDataXc;
import com.lordator.bp_road.entity.FollowupVisitConfig;
import com.lordator.bp_road.entity.MenuChild;
import com.lordator.bp_road.entity.MenuList;
import com.lordator.bp_road.mvp.mode.ColumnConfigMode;
import com.lordator.bp_road.mvp.mode.GetFollowUpVisitMode;
import com.lordator.bp_road.mvp.mode.Impl.GetFollowUpVisitModeImpl;
import com.lordator.bp_road.mvp.presenter.Impl.GetFollowUpVisitPresenterImpl;
import com.lordator.bp_road.mvp.view.GetFollowUpVisitView;
import com.lordator.bp_road.ui.widget.HeadView;
import com.lordator.bp_road.ui.widget.TipsDialog;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

//新增随访
public class AddNewFollowUpVisitActivity extends BaseActivity implements AddNewFollowUpVisitRecyclerAdapter91.AddInterface, GetFollowUpVisitView {

    /**
     * Views used below; this code never assigns them, so they must be filled by the
     * ButterKnife.bind call in onCreate before initView runs.
     */
    LinearLayout activityAddNewFollowUpVisit;
    HeadView mHeadView;
    RecyclerView mRecyclerView;

    /**
     * Intent extra keys under which a caller passes the patient, record, config and time values;
     * getInit reads only four of them.
     */
    public static final String PATIENTID = "PATIENTID";//患者
    public static final String DataId = "DATAID";//dataid
    public static final String Mongoid = "mongold";//mongoid
    public static final String VISITID = "VisitId";//配置文件id
    public static final String CONFIGID = "CONFIGID";
    public static final String TIME = "time";//时间
    public static final String GROUP_ID = "groupid";

    private String visitid = "";//配置文件id
    private String configid = "";
    public String patientid = "";//string 病人id
    public String dataId = "";//string dataid
    public String mongoId = "";//string mongoid
    public String time = "";//string 时间
    private String groupId = "";

    /**
     * Request code for the time editor; its result overwrites the menu name of row 0 of menus.
     */
    private final int EDIT_TIME = 100;

    private AddNewFollowUpVisitRecyclerAdapter91 addNewFollowUpVisitRecyclerAdapter;

    private List<FollowupVisitConfig.MenusBean> menus;

    /**
     * Rows built by parseUi, each pairing a menu with the EditVisit that mergData attaches;
     * checkBt validates them.
     */
    private List<FollowMenuAndData> datas;
    private List<FollowupVisitConfig> followupVisitConfigs;

    private GetFollowUpVisitPresenterImpl getFollowUpVisitPresenter;
    /**
     * Menu config rows for the current visitid; they fix the order and count of
     * followMenuAndDataXcList, so positions from the adapter index both lists alike.
     */
    List<ConfigMenuXC> configMenuXCList;
    List<EditVisit> edDatas;
    /**
     * One row per configMenuXCList entry, rebuilt by every MerDataXc call and handed to the
     * adapter.
     */
    private List<FollowMenuAndDataXc> followMenuAndDataXcList;//全部的
    private final int EDIT_PIC = 200;//修改照片的requestcode
    /**
     * Server status of the record: -1 or 0 lets the user commit and edit, and any other value
     * hides the commit button and opens child screens read-only. commitVisit sets it to -2 after a
     * successful submit, and the next initData reload takes the server's value again.
     */
    private int transformStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ids must be read before initView and initData look up the config by
        // visitid, and the adapter must exist before initData's callback calls setData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_follow_up_visit);
        ButterKnife.bind(this);
        getInit();
        initView();
        initEvent();
        initData();//重新到获取信息

        Log.e("onCreate", "AddNewFollowUpVisitActivity ");
    }

    /**
     * Reloads the config rows and the server record; it is called from onCreate, after a child
     * screen returns OK, and when the commit notice closes.
     */
    private void initData() {

        configMenuXCList = Constant.getConfigMenu(AddNewFollowUpVisitActivity.this,visitid);

        // A null config list means no menu config for this visitid, so there are no rows to build
        // and the user only sees a toast.
        if (configMenuXCList != null){

            mHeadView.setTitle(Constant.getTitle());
            GetFollowUpVisitModeImpl followUpVisitMode = new GetFollowUpVisitModeImpl();
            followUpVisitMode.GetXcVisitData(dataId, new GetFollowUpVisitMode.GetFollowUpVisitModeInterface<MenuList>() {
                @Override
                public void onSuccess(MenuList menuLists) {
                    if (menuLists != null){
                        menuLists.getDataStatus();
                        // Only a non-null response updates transformStatus and the commit button,
                        // so a null response keeps the earlier status.
                        transformStatus = menuLists.getTransformStatus();
                        if (transformStatus == -1 || transformStatus == 0){
                            mHeadView.setmTvRightVisibility(View.VISIBLE);
                        }else{
                            mHeadView.setmTvRightVisibility(View.GONE);
                        }
                        MerDataXc(menuLists);

                    }else{
                        // A null record still goes to MerDataXc, which then shows every config row
                        // with no data or images.
                        MerDataXc(menuLists);
                    }

                }

                @Override
                public void onFail(String msg) {
                    Toast.makeText(AddNewFollowUpVisitActivity.this, ""+msg, Toast.LENGTH_SHORT).show();
                }
            });

        }else{
            Toast.makeText(AddNewFollowUpVisitActivity.this, R.string.pull_config_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only these four extras are read; configid, time and groupId keep their empty defaults unless
     * other code sets them.
     */
    private void getInit() {
        patientid = getIntent().getStringExtra(PATIENTID);
        dataId = getIntent().getStringExtra(DataId);
        mongoId = getIntent().getStringExtra(Mongoid);
        visitid = getIntent().getStringExtra(VISITID);
    }


    /**
     * Builds datas from the menu JSON cached under the "config" preference. If reading or parsing
     * throws, the error is only logged and menus keeps its old value.
     */
    private void parseUi(String configid) {

        String config = (String) BGSharedPreference.get(AddNewFollowUpVisitActivity.this, "config","");

        try {
            ConfigHelper configHelper = new ConfigHelper(App.getmGson().fromJson(config, Config.class));
            Log.i("body2", "parseUi: " + groupId + "-----configid" + configid);
            menus = configHelper.getMenus(groupId, configid);
        } catch (Exception e) {
            Log.i("body2", "parseUi: " + e.getMessage());
        }


        if (menus != null) {

            // Adds a synthetic first row whose menu name holds the visit time and whose remark
            // holds the label; checkBt skips index 0 for this reason, and EDIT_TIME writes into
            // it.
            FollowupVisitConfig.MenusBean timebean = new FollowupVisitConfig.MenusBean();
            timebean.setMenuName(time);
            // This one fixed config id gets the attendance-date label, and every other config gets
            // the visit-time label.
            if (configid.equals("b604dcb4-1c20-4346-89dc-6761db00faa9")){
                timebean.setRemark(getString(R.string.attendance_date));
            }else{
                timebean.setRemark(getString(R.string.visit_time));
            }

            menus.add(0, timebean);

            datas = new ArrayList<>();
            for (int i = 0; i < menus.size(); i++) {

                datas.add(new FollowMenuAndData(menus.get(i)));

            }
        }
    }

    /**
     * Left header button: leaves at once when checkBt passes. Otherwise it asks for confirmation,
     * where the first button only closes the dialog and the second leaves anyway. The right header
     * button submits the visit.
     */
    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.Action1() {
                    @Override
                    public void onClick(ImageView imageView) {
                        if (checkBt()) {
                            AddNewFollowUpVisitActivity.this.finish();
                        } else {
                            dialog = new NormalDialog(AddNewFollowUpVisitActivity.this);
                            dialog.setTitle(R.string.tips);
                            dialog.isTitleShow(false);
                            dialog.content(Util.getString(R.string.its_required));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnBtnClickL(new OnBtnClickL() {
                                                      @Override
                                                      public void onBtnClick() {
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
                        }

                    }
                },
                new HeadView.Action1() {
                    @Override
                    public void onClick(ImageView imageView) {

                        commitVisit();

                    }
                });
    }

    /**
     * 提交本次随访数据
     */
    private void commitVisit() {
        // Sends the record id with the current doctor's user id and role id. The reply's Result
        // code decides the outcome: 1 is a plain success, 2 is a success that carries a server
        // message to show, and anything else is a failure.
        HttpManager.get().url(ApiUrl.COMMIT_VISIT).addParams("dataId", dataId).addParams("userId", App.getDoctor().getUserId()).addParams("roleId", Util.getRole().getId()).build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast(Util.getString(R.string.commit_failed)+e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int result = response.optInt("Result");
                        String errorMsg = response.optString("ErrorMsg");
                        response.optString("Data");
                        if(result == 1){
                            showSuccessTips(false, errorMsg);
                            mHeadView.setmTvRightVisibility(View.GONE);
                            // Hiding the button alone is not enough, because child screens also
                            // read transformStatus; -2 makes them open read-only until the next
                            // reload.
                            transformStatus = -2;//提交完之后 防止出现二次提交的
                        }else if(result == 2){
                            showSuccessTips(true, errorMsg);
                        }else{
                            showToast(Util.getString(R.string.commit_failed) + errorMsg);
                        }
                    }
                });
    }

    /**
     * With isShowWindow false the server message is ignored and a fixed success toast appears.
     * With true the message shows in a one-button dialog, and closing it reloads the record so the
     * new server status takes effect.
     */
    private void showSuccessTips(boolean isShowWindow, String errorMsg) {
        if (!isShowWindow) {
            showToast(Util.getString(R.string.commit_successful_mode));
            return;
        }
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
        tipsDialog.setIsShowCancel(false);
        tipsDialog.setTipsContent(errorMsg);
        tipsDialog.setOnDismissListener((d) -> {
            initData();
        });
        tipsDialog.setConfirmListener(v1 -> tipsDialog.dismiss());
    }

    private NormalDialog dialog;
    private String check_str = "";

    /**
     * Returns false at the first required row (isRequire == 1) past index 0 that has no EditVisit,
     * no picture list, or an empty picture list, and stores that row's menu name in check_str. For
     * example, rows [time, A required with 0 pictures] give false with check_str = A. An empty or
     * null datas gives true.
     */
    public boolean checkBt() {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {

                FollowMenuAndData data = datas.get(i);

                EditVisit editVisit = data.getEditVisit();
                String menuName = data.getMenusBean().getMenuName();//标题
                int isRequire = data.getMenusBean().getIsRequire();

                // Index 0 is the time row added by parseUi and has no pictures to check.
                if (i != 0) {
                    if (editVisit != null) {
                        List<String> picture = editVisit.getPictures();
                        if (picture != null) {
                            if (isRequire == 1) {
                                if (picture.size() < 1) {
                                    check_str = menuName;
                                    return false;
                                }
                            }
                        } else {
                            if (isRequire == 1) {
                                check_str = menuName;
                                return false;
                            }

                        }
                    } else {
                        if (isRequire == 1) {
                            check_str = menuName;
                            return false;
                        }
                    }
                }

            }
        }
        return true;
    }

    /**
     * The title set here is shown until initData succeeds and replaces it with the configured
     * title. The adapter starts empty and gets rows from MerDataXc.
     */
    private void initView() {
        configMenuXCList = Constant.getConfigMenu(AddNewFollowUpVisitActivity.this,visitid);
        mHeadView.setTitle(getString(R.string.icu_patient_list));


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addNewFollowUpVisitRecyclerAdapter = new AddNewFollowUpVisitRecyclerAdapter91();
        addNewFollowUpVisitRecyclerAdapter.setAddInterface(this);

        mRecyclerView.setAdapter(addNewFollowUpVisitRecyclerAdapter);

    }

    /**
     * Only type 1 is handled. The action depends on the row's activeName: "all", "ocr" and
     * "allocr" open the form with its images, "edit" opens the form without them, and "photo"
     * opens the picture editor when the row already has image URLs and the picture adder
     * otherwise. Any other activeName does nothing. Every branch uses EDIT_PIC, so a successful
     * return reloads the record.
     */
    @Override
    public void onAdd(int viewId, int position, int type) {

        if (type == 1) {//新增

            FollowMenuAndDataXc moduleCollectionBeans = followMenuAndDataXcList.get(position);

            String menuName = moduleCollectionBeans.getConfigMenuXC().getMenuName();//标题
            String description = moduleCollectionBeans.getConfigMenuXC().getDescription();

            MenuList.ImagesBean imagesBean1 = moduleCollectionBeans.getImagesBeans();//获取到图片的集合
            // JSON of the row's image URLs for the picture editor; rows without images send an
            // empty string instead of null.
            String updateddata  = null;
            if (imagesBean1 != null){
                updateddata = App.getmGson().toJson(imagesBean1.getImgUrl());
                Log.i("jsc", "Imag-onAdd: " + updateddata);
            }
            if (updateddata == null){
                updateddata = "";
            }


            MenuChild.ModuleCollectionBean moduleCollectionBean = moduleCollectionBeans.getModuleCollectionBean();

            // The module's field list as text for the form. It is an empty string when that text
            // is empty and stays null when the row has no module data.
            String mongoid_str  = null;
            if (moduleCollectionBean != null){

                if (!TextUtils.isEmpty(moduleCollectionBean.getFieldCollection().toString())){

                    mongoid_str = moduleCollectionBean.getFieldCollection().toString();
                }else{
                    mongoid_str ="";
                }
            }

            Log.i("jsc", "onAdd: " + mongoid_str);

            // Safe to index by the adapter position because MerDataXc builds
            // followMenuAndDataXcList in configMenuXCList order, one row per entry.
            ConfigMenuXC configMenuXC = configMenuXCList.get(position);
            String activeName = configMenuXC.getActiveName();
            if (activeName.equals("all")||activeName.equals("ocr")||
                    activeName.equals("allocr")){
                Intent intent = new Intent(AddNewFollowUpVisitActivity.this, AddPatientActivity.class);
                intent.putExtra("DATAJSON_AddNewFollowUpVisitActivity", mongoid_str);
                intent.putExtra("IMGS_AddNewFollowUpVisitActivity", imagesBean1 == null ? "" : App.getmGson().toJson(imagesBean1.getImgs()));
                intent.putExtra("DOUDLEID_AddNewFollowUpVisitActivity", configMenuXC.getModuleId());//modleid
                intent.putExtra("VISITID_AddNewFollowUpVisitActivity", configMenuXC.getVisitId());//configid
                intent.putExtra("Patient_AddNewFollowUpVisitActivity", patientid);//患者id
                intent.putExtra("DataId_AddNewFollowUpVisitActivity", dataId);//dataid
                intent.putExtra("Mongoid_AddNewFollowUpVisitActivity", mongoId);
                intent.putExtra("SHOWPHOTO_AddNewFollowUpVisitActivity", true);//是否显示图片
                intent.putExtra("TITLE_AddNewFollowUpVisitActivity", menuName);
                intent.putExtra("INTENT_AddNewFollowUpVisitActivity", 1);//进入的类型
                // Child screens may save changes only while the record is still committable
                // (status -1 or 0).
                if (transformStatus == -1 || transformStatus == 0){
                    intent.putExtra("COMMIT_STATUS", true);
                }else{
                    intent.putExtra("COMMIT_STATUS", false);
                }
                startActivityForResult(intent, EDIT_PIC);
            }else if (activeName.equals("edit")){

                Intent intent = new Intent(AddNewFollowUpVisitActivity.this, AddPatientActivity.class);
                intent.putExtra("DOUDLEID_AddNewFollowUpVisitActivity", configMenuXC.getModuleId());//modleid
                intent.putExtra("DATAJSON_AddNewFollowUpVisitActivity", mongoid_str);
                intent.putExtra("VISITID_AddNewFollowUpVisitActivity", configMenuXC.getVisitId());//configid
                intent.putExtra("Patient_AddNewFollowUpVisitActivity", patientid);//患者id
                intent.putExtra("Mongoid_AddNewFollowUpVisitActivity", mongoId);//mongoid
                intent.putExtra("DataId_AddNewFollowUpVisitActivity", dataId);//dataid---
                intent.putExtra("TITLE_AddNewFollowUpVisitActivity", menuName);//标题
                intent.putExtra("INTENT_AddNewFollowUpVisitActivity", 1);//进入的类型
                if (transformStatus == -1 || transformStatus == 0){
                    intent.putExtra("COMMIT_STATUS", true);
                }else{
                    intent.putExtra("COMMIT_STATUS", false);
                }
                startActivityForResult(intent, EDIT_PIC);

            }else if (activeName.equals("photo")){

                // Editing needs an images bean with at least one URL; a row with none goes to the
                // adding screen instead.
                if (imagesBean1 != null && imagesBean1.getImgUrl().size() > 0){//编辑的
                    Intent intent = new Intent(AddNewFollowUpVisitActivity.this, EditFollowUpVisitPictureActivity.class);
                    intent.putExtra("title", description);
                    intent.putExtra("Patient_AddFollowUpVisitPictureActivity2", patientid);
                    intent.putExtra("DataId_AddFollowUpVisitPictureActivity2", dataId);
                    intent.putExtra(EditFollowUpVisitPictureActivity.MENUNAME, menuName);
                    intent.putExtra("Mongoid_AddFollowUpVisitPictureActivity2", mongoId);
                    intent.putExtra("DOUDLEID_AddFollowUpVisitPictureActivity2", configMenuXC.getModuleId());
                    intent.putExtra("VISITID_AddFollowUpVisitPictureActivity2", configMenuXC.getVisitId());
                    intent.putExtra("UPDATEDATA", updateddata);
                    if (transformStatus == -1 || transformStatus == 0){
                        intent.putExtra("commit", true);
                    }else{
                        intent.putExtra("commit", false);
                    }
                    startActivityForResult(intent, EDIT_PIC);
                }else{

                    Intent intent = new Intent(AddNewFollowUpVisitActivity.this, AddFollowUpVisitPictureActivity2.class);
                    intent.putExtra("title", description);//标题
                    intent.putExtra("Mongoid_AddFollowUpVisitPictureActivity2", mongoId);//MOONGOID
                    intent.putExtra("Patient_AddFollowUpVisitPictureActivity2", patientid);//患者id
                    intent.putExtra("DataId_AddFollowUpVisitPictureActivity2", dataId);//dataid
                    intent.putExtra(AddFollowUpVisitPictureActivity2.MENUNAME, menuName);//标题
                    intent.putExtra("DOUDLEID_AddFollowUpVisitPictureActivity2", configMenuXC.getModuleId());
                    intent.putExtra("VISITID_AddFollowUpVisitPictureActivity2", configMenuXC.getVisitId());
                    if (transformStatus == -1 || transformStatus == 0){
                        intent.putExtra("commit", true);
                    }else{
                        intent.putExtra("commit", false);
                    }
                    startActivityForResult(intent, EDIT_PIC);
                }

            }

        }
    }

    /**
     * Opens the photo viewer on picture pos of row parpos. That row must have an images bean,
     * since its URL list is read without a null check. Each URL is turned into a string so the
     * list can travel as an ArrayList<String> extra.
     */
    @Override
    public void onPic(int parpos, int pos) {

        if (followMenuAndDataXcList != null) {
            MenuList.ImagesBean imagesBean = followMenuAndDataXcList.get(parpos).getImagesBeans();
            ArrayList<String> picture = new ArrayList();
            for (int i = 0; i < imagesBean.getImgUrl().size(); i++) {
                picture.add(imagesBean.getImgUrl().get(i).toString());

            }
            Intent intent = new Intent(AddNewFollowUpVisitActivity.this, PhotoViewActivity.class);
            intent.putExtra("position", pos);
            intent.putExtra("data", picture);
            startActivity(intent);
        }

    }

    /**
     * Both cases require a non-null result intent when resultCode is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_TIME:
                if (resultCode == RESULT_OK) {
                    // The returned URI text becomes the time row's menu name, and menus must
                    // already be built by parseUi for this to work.
                    String results = data.getData().toString();
                    menus.get(0).setMenuName(results);
                    addNewFollowUpVisitRecyclerAdapter.notifyDataSetChanged();
                }
                break;
            case EDIT_PIC://照片返回
                if (resultCode == RESULT_OK) {

                    // A child screen may create the record and return its new ids. Only non-empty
                    // values replace the current ones, so an empty return keeps the old ids before
                    // initData reloads.
                    String dataid_res = data.getStringExtra("dataid");
                    String monogId_res = data.getStringExtra("mongoId");
                    if (!TextUtils.isEmpty(dataid_res)){
                        dataId = dataid_res;
                    }
                    if (!TextUtils.isEmpty(monogId_res)){
                        mongoId = monogId_res;
                    }
                    initData();
                }
                break;
        }
    }

    /**
     * Paired with getFollowEnd, which closes the same progress dialog.
     */
    @Override
    public void getStart() {
        DialogUtil.showRoundProcessDialog(this);
    }

    @Override
    public void getFollowSuccess(List<EditVisit> followupVisitConfigs) {

        if (followupVisitConfigs!=null){
            if (followupVisitConfigs.size()!=0){
                this.edDatas = followupVisitConfigs;
                mergData(followupVisitConfigs);//合并数据
            }
        }

    }

    /**
     * 合并数据，以及解析数据之类的
     *
     * @param edVisits 接口请求下来数据
     */
    public void mergData(List<EditVisit> edVisits) {

        if (datas != null) {


            for (int i = 0; i < datas.size(); i++) {
                for (int j = 0; j < edVisits.size(); j++) {

                    FollowMenuAndData followMenuAndData = datas.get(i);

                    EditVisit edVisit = edVisits.get(j);

                    if (followMenuAndData != null && edVisit != null) {

                        String id = followMenuAndData.getMenusBean().getMenuId();
                        edVisit.getMenuId();

                        if (id != null) {

                            if (followMenuAndData.getMenusBean().getMenuId().equals(edVisit.getMenuId())) {

                                datas.get(i).setEditVisit(edVisit);
                            }
                        }

                    }

                }

            }
        }

        addNewFollowUpVisitRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void getFollowError(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getFollowEnd() {
        DialogUtil.closeDialog();
    }


    /**
     * Builds one row per config entry, attaching the module whose table id equals the entry's
     * module id and the image set with that module id; the last match wins. For example, config
     * [A, B], modules [B] and images [A] give row A with images only and row B with module data
     * only. A null record, empty data JSON or parse failure leaves both lists empty, so every row
     * is bare. configMenuXCList must be non-null, which initData checks first.
     */
    public void MerDataXc(MenuList menuList) {

        followMenuAndDataXcList = new ArrayList<>();
        List<MenuChild.ModuleCollectionBean> moduleCollection = new ArrayList<>();//模块的json数据
        List<MenuList.ImagesBean> images = new ArrayList<>();//图片的集合

        if (menuList != null){
            if (!TextUtils.isEmpty(menuList.getDataJson()) ){

                Log.i("jsc", "MerDataXc: " + menuList.getDataJson());
                // Writes the raw data JSON out through FileTools under the name MENU_DataJson
                // before it is parsed.
                FileTools.writeStringName(menuList.getDataJson(),"MENU_DataJson");

                try {
                    MenuChild menuChild = App.getmGson().fromJson(menuList.getDataJson(), MenuChild.class);//模块的数据
                    // Field names are rewritten before moduleCollection is taken, so rows carry
                    // the renamed fields. If asZh throws, both lists stay empty and a parse-error
                    // toast appears.
                    asZh(menuChild);
                    moduleCollection = menuChild.getModuleCollection();//模块的数据
                    images = menuList.getImages();//图片的数据
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddNewFollowUpVisitActivity.this, R.string.resolve_error, Toast.LENGTH_SHORT).show();

                }
            }
        }

        for (int i = 0; i < configMenuXCList.size(); i++) {
            FollowMenuAndDataXc followMenuAndDataXc = new FollowMenuAndDataXc();

            ConfigMenuXC configMenuXC = configMenuXCList.get(i);

            if (moduleCollection != null) {
                for (int j = 0; j < moduleCollection.size(); j++) {
                    MenuChild.ModuleCollectionBean moduleCollectionBean = moduleCollection.get(j);
                    if (moduleCollectionBean.getTableId().equals(configMenuXC.getModuleId())) {
                        followMenuAndDataXc.setModuleCollectionBean(moduleCollectionBean);
                    }
                }
            }

            if (images != null) {
                for (int j = 0; j < images.size(); j++) {

                    MenuList.ImagesBean imagesBean = images.get(j);
                    if (imagesBean.getModuleId().equals(configMenuXC.getModuleId())) {
                        followMenuAndDataXc.setImagesBeans(imagesBean);
                    }
                }
            }

            followMenuAndDataXc.setConfigMenuXC(configMenuXC);

            followMenuAndDataXcList.add(followMenuAndDataXc);
        }
        addNewFollowUpVisitRecyclerAdapter.setData(followMenuAndDataXcList);

    }

    private ColumnConfigMode columnConfigMode;

    /**
     * For each module, looks up the column config by table id, current visitid and the project
     * selected by App.project_index, parses its content, and renames the module's fields. Modules
     * with no column config keep their names.
     */
    private void asZh(MenuChild menuChild) {

        columnConfigMode = new ColumnConfigMode();

        List<MenuChild.ModuleCollectionBean> fieldCollectionBeanList = menuChild.getModuleCollection();//模块信息

        if (fieldCollectionBeanList != null) {
            for (int i = 0; i < fieldCollectionBeanList.size(); i++) {
                MenuChild.ModuleCollectionBean fieldCollectionBean = fieldCollectionBeanList.get(i);

                String tableId = fieldCollectionBean.getTableId();//表id
                ConfigEntity colun = columnConfigMode.getColun(tableId, visitid, App.getDoctor().getProject().get(App.project_index).getId());
                if (colun != null) {

                    Gson gson = new Gson();
                    ConfigChildEntity Entity = gson.fromJson(colun.getDataContent(), ConfigChildEntity.class);
                    mergConfig(fieldCollectionBean, Entity);
                }
            }
        }
    }

    /**
     * For each field of the module, looks for config columns with the same id and sets the field
     * name to that column's name; with several matches the last one wins. For example, a field
     * with id F1 and a column with id F1 named X ends up named X. Each config field must be a
     * ViewColumn, or the cast throws.
     */
    private void mergConfig(MenuChild.ModuleCollectionBean fieldCollectionBean, ConfigChildEntity colun) {
        for (int i = 0; i < fieldCollectionBean.getFieldCollection().size(); i++) {
            if (colun != null) {
                if (colun.getFields() != null) {
                    for (int j = 0; j < colun.getFields().size(); j++) {

                        MenuChild.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean1 = fieldCollectionBean.getFieldCollection().get(i);
                        ViewColumn viewColumn = (ViewColumn) colun.getFields().get(j);
                        if (fieldCollectionBean1.getFieldID().equals(viewColumn.getId())) {
                            fieldCollectionBean1.setFieldName(viewColumn.getColumnName());
                        }

                    }
                }
            }

        }
    }

}
