/*
 * Shows one patient's details and follow-up visit list, and lets the user start a new visit entry
 * or randomize the patient. onCreate binds the views, then initView sets up the list, initData
 * fills the header from intent extras and asks the presenter for visit data, and initEvent wires
 * the header and list clicks. The presenter answers through the PatientDetailModeView callbacks:
 * visits with elseVisit 0 fill the list, and visits with elseVisit 1 become the choices behind the
 * add button. The same request is sent again on every restart and after a visit screen returns OK.
 * back() reports RESULT_OK when such a result-driven refresh happened.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.FollowUpTypeAdapter;
import com.lordator.bp_road.adapter.PatientDetailsRecycleAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.PatientDetailBean;
import com.lordator.bp_road.entity.PatientFollowDetailJoin;
import com.lordator.bp_road.entity.PatientManagerXc;
import com.lordator.bp_road.mvp.mode.PatientManagerMode;
import com.lordator.bp_road.mvp.presenter.Impl.PatientDetailPresenterImpl;
import com.lordator.bp_road.mvp.view.PatientDetailModeView;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class PatientDetailsActivity extends BaseActivity implements PatientDetailModeView{

    TextView tvVisitNameButtom;//最底部的多项显示
    HeadView mHeadView;//标题
    RecyclerView mFollowUpVisit;//随访时间列表
    TextView tvSex;//性别
    TextView tvAge;//年龄
    TextView tvPhone;//手机号码
    TextView tvNexttime;//下次时间
    RelativeLayout rlAdd;//添加按钮
    ImageView ivEdit;//编辑按钮
    LinearLayout editPatient;//编辑病人信息
    LinearLayout activityPatientDetails;//activity
    LinearLayout mLoadView;//LoadView
    TextView tvRandom;
    /**
     * Visits shown in the list, in adapter order. onItemClick indexes into it by adapter position,
     * so it must be replaced together with the adapter data.
     */
    private List<PatientFollowDetailJoin> mData = null;
    private PatientDetailsRecycleAdapter patientDetailsRecycleAdapter;
    private PatientDetailPresenterImpl patientDetailPresenterImpl;
    /**
     * Counts follow-up requests started. Only the first one swaps the list for the loading view.
     */
    private int load_num = 0;
    /**
     * Visits with elseVisit 1, filled by meargData; the add button offers these.
     */
    private List<PatientFollowDetailJoin> selectData;
    private ActionSheetDialog selecetFollow;
    private String hostIdStr;
    /**
     * Set once a visit screen has returned RESULT_OK, so back() tells the caller that data
     * changed.
     */
    private boolean hasRefresh = false;
    private String patientid;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_details);
        // Views must be bound before the init methods, since all three touch the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mFollowUpVisit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        patientDetailsRecycleAdapter = new PatientDetailsRecycleAdapter(this);
        // The list starts empty and is filled when the presenter's success callback arrives.
        patientDetailsRecycleAdapter.setData(null);
        mFollowUpVisit.setAdapter(patientDetailsRecycleAdapter);
        // The user's role is taken as the first role of the project at App.project_index. CRA
        // users lose the add button here.
        String roleName = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getRoleName();
        if (Util.isCRA(roleName)) {
            Log.e("roleName1", roleName + "");
            rlAdd.setVisibility(View.GONE);
        }

    }


    private void initData() {
        String age = getIntent().getStringExtra(AGEKEY);
        // The add button stays hidden until meargData knows whether there are extra visits to add
        // and what the role allows.
        rlAdd.setVisibility(View.GONE);
        String sex = getIntent().getStringExtra(SEXKEY);
        String phone = getIntent().getStringExtra(PHONEKEY);
        String nextDate = getIntent().getStringExtra(NEXTTIMEKEY);
        patientid = getIntent().getStringExtra(PATIENTIDKEY);
        name = getIntent().getStringExtra(NAMEKEY);
        // Defaults to 0 when the caller sent no IS_RANDOM extra, which hides the randomize view.
        int isRandom = getIntent().getIntExtra(IS_RANDOM, 0);
        String strPatientNumber = getIntent().getStringExtra(PATIENTNUMBER);
        hostIdStr = getIntent().getStringExtra(HOSTID);
        tvAge.setText(age);
        tvNexttime.setText(nextDate);
        tvPhone.setText(phone);
        tvSex.setText(sex);
        mHeadView.setTitle(strPatientNumber + " " + name);
        patientDetailPresenterImpl = new PatientDetailPresenterImpl(this);
        Doctor.ProjectBean project = App.getDoctor().getProject().get(App.project_index);
        String projectId = project.getId();
        String projectRoleId = project.getRoleList().get(0).getId();
        // The request is asynchronous: results come back through onGetPatientFollowStart, then
        // Succee or Fail, then End.
        patientDetailPresenterImpl.getPatientFollowDetail(patientid, projectId, projectRoleId);
        tvRandom.setVisibility(isRandom == 1 ? View.VISIBLE : View.GONE);
    }

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(view -> back());
        patientDetailsRecycleAdapter.setPatientDetailsRecycleAdapterLinsener(new PatientDetailsRecycleAdapter.PatientDetailsRecycleAdapterLinsener() {
            @Override
            public void onItemClick(int pos) {
                // pos is an adapter position, and the adapter's data is the same list as mData.
                PatientFollowDetailJoin patientFollowDetailJoin = mData.get(pos);
                // A visit with no data id has no saved record yet, so an empty data id is passed
                // and the shared title is set to the visit name. Otherwise the saved record's id
                // is passed. Both branches start the screen with REQUSET_CODE so onActivityResult
                // can refresh the list.
                if (TextUtils.isEmpty(patientFollowDetailJoin.getDataId())) {
                    Constant.setTitle(patientFollowDetailJoin.getVistName());
                    AddNewFollowUpVisit91Activity.startActivity(PatientDetailsActivity.this, patientid, hostIdStr, "", patientFollowDetailJoin.getVistName(), patientFollowDetailJoin.getMongoId(), patientFollowDetailJoin.getVisitId(), patientFollowDetailJoin.getEditStatus(), patientFollowDetailJoin.getVisitDateRange(), REQUSET_CODE, name);
                } else {
                    AddNewFollowUpVisit91Activity.startActivity(PatientDetailsActivity.this, patientid, hostIdStr, patientFollowDetailJoin.getDataId(), patientFollowDetailJoin.getVistName(), patientFollowDetailJoin.getMongoId(), patientFollowDetailJoin.getVisitId(), patientFollowDetailJoin.getEditStatus(), patientFollowDetailJoin.getVisitDateRange(), REQUSET_CODE, name);
                }


            }

            @Override
            public void onCamareClick(int pos) {

            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add:
                // With exactly one extra visit type, its entry screen opens directly; with more,
                // an action sheet lets the user pick one. These launches use plain startActivity,
                // so no result comes back, but onRestart reloads the list on return.
                if (selectData.size() == 1) {
                    PatientFollowDetailJoin patientFollowDetailJoin = selectData.get(0);
                    Intent intent = new Intent(this, AddNewFollowUpVisit91Activity.class);
                    intent.putExtra("PATIENTID", patientid);
                    intent.putExtra("DATAID", "");
                    intent.putExtra("mongold", "");
                    intent.putExtra("HOSTID", hostIdStr);
                    intent.putExtra("VISITNAME", patientFollowDetailJoin.getVistName());
                    intent.putExtra("VisitId", patientFollowDetailJoin.getVisitId());
                    intent.putExtra("PATIENTIDNAME", name);
                    Constant.setTitle(patientFollowDetailJoin.getVistName());
                    startActivity(intent);
                } else {
                    FollowUpTypeAdapter followUpTypeAdapter = new FollowUpTypeAdapter(this);
                    followUpTypeAdapter.setData(selectData);
                    selecetFollow = new ActionSheetDialog(this, followUpTypeAdapter, null);
                    selecetFollow.title(getString(R.string.select_visit_type)).titleTextSize_SP(12).titleHeight(43);
                    followUpTypeAdapter.setOperItem((int position1, PatientFollowDetailJoin bean) -> {
                        // The sheet is dismissed before the visit screen is launched from the chosen
                        // row.
                        selecetFollow.dismiss();
                        Intent intent1 = new Intent(this, AddNewFollowUpVisit91Activity.class);
                        intent1.putExtra("PATIENTID", patientid);
                        intent1.putExtra("DATAID", "");
                        intent1.putExtra("mongold", "");
                        intent1.putExtra("HOSTID", hostIdStr);
                        intent1.putExtra("VisitId", bean.getVisitId());
                        intent1.putExtra("VISITNAME", bean.getVistName());
                        intent1.putExtra("PATIENTIDNAME", name);
                        Constant.setTitle(bean.getVistName());
                        this.startActivity(intent1);
                    });
                    selecetFollow.show();
                }

                break;
            case R.id.tv_require_random:
                // Randomization runs only after the user confirms. The first button listener just
                // closes the dialog; the second closes it and then calls random().
                NormalDialog dialog = new NormalDialog(this);
                dialog.content(getString(R.string.is_or_no_random_in_group));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setOnBtnClickL(
                        dialog::dismiss,
                        () -> {
                            dialog.dismiss();
                            random();
                        });
                break;
        }
    }


    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // RESULT_OK is set only after a refresh caused by a saved visit, so the caller reloads
        // only in that case.
        if (hasRefresh) setResult(RESULT_OK);
        finish();
    }

    private void random() {
        new PatientManagerMode().patientRandom(patientid, "", new PatientManagerMode.IListening<String>() {

            @Override
            public void onSuccess(String reg, String message) {
                // On success the randomize view is hidden, and the static patientManagerXc, when
                // set, gets isRandom 0.
                ToastUntil.show(PatientDetailsActivity.this, message);
                tvRandom.setVisibility(View.GONE);
                if (patientManagerXc == null) return;
                patientManagerXc.setIsRandom(0);
            }

            @Override
            public void onSuccessReg(String reg) {

            }

            @Override
            public void onFail(String message) {
                ToastUntil.show(PatientDetailsActivity.this, message);
            }
        });
    }

    @Override
    public void onGetPatientFollowStart() {
        // Example: the first request sees 0, so it hides the list and shows the loader, and
        // load_num becomes 1. Later requests from restarts or results see 1 and keep the old list
        // visible while reloading.
        if (load_num == 0) {
            mFollowUpVisit.setVisibility(View.GONE);
            mLoadView.setVisibility(View.VISIBLE);
        }
        load_num++;
    }

    @Override
    public void onGetPatientFollowSucee(PatientDetailBean patientDetailBean) {
        mLoadView.setVisibility(View.GONE);
        mFollowUpVisit.setVisibility(View.VISIBLE);
        //请求成功
        List<PatientFollowDetailJoin> datas = new ArrayList<>();
        // A null bean or null visit data leaves the list as it was and only shows a no-data toast.
        if (patientDetailBean != null && patientDetailBean.getVisitData() != null) {
            for (int i = 0; i < patientDetailBean.getVisitData().size(); i++) {
                PatientFollowDetailJoin patientFollowDetailJoin = patientDetailBean.getVisitData().get(i);
                // Entries with elseVisit 0 go to the list, and meargData takes the elseVisit 1
                // entries from the same full list. Example: elseVisit values 0,1,0,1 give a
                // two-row list and two add choices.
                if (patientFollowDetailJoin.getElseVisit() == 0) {
                    datas.add(patientFollowDetailJoin);
                }
            }
            mData = datas;
            patientDetailsRecycleAdapter.setData(datas);
            meargData(patientDetailBean.getVisitData());
            tvAge.setText(patientDetailBean.getAge());
            tvPhone.setText(patientDetailBean.getMobile());
            tvSex.setText(patientDetailBean.getSex());
            // The return only skips the final line when no patientManagerXc is set, since nothing
            // follows in this branch.
            if (patientDetailBean.getIsRandom() == 0) {
                tvRandom.setVisibility(View.GONE);
                if (patientManagerXc == null) return;
                patientManagerXc.setIsRandom(0);
            } else {
                tvRandom.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    private void meargData(List<PatientFollowDetailJoin> patientFollowDetailJoins) {
        List<PatientFollowDetailJoin> data = new ArrayList<>();
        for (PatientFollowDetailJoin patientFollowDetailJoin : patientFollowDetailJoins) {
            if (patientFollowDetailJoin.getElseVisit() == 1) {
                data.add(patientFollowDetailJoin);
            }
        }
        selectData = data;
        // With one choice, the bottom label names it through the add_field format; with several,
        // the label keeps its previous text.
        if (selectData.size() == 1) {
            String vistName = selectData.get(0).getVistName();
            tvVisitNameButtom.setText(String.format(getString(R.string.add_field), vistName));
        }
        // Visibility is decided again on every successful load. The button is hidden when there
        // are no extra visit types, and also for CRA and PM roles even when there are some.
        if (data.size() == 0) {
            rlAdd.setVisibility(View.GONE);
        } else {
            String roleName = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getRoleName();
            if (Util.isCRA(roleName) || Util.isPM(roleName)) {
                rlAdd.setVisibility(View.GONE);
            } else {
                rlAdd.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onGetPatientFollowFail(String message) {
        ToastUntil.show(this, message);
    }

    @Override
    public void onGetPatientFollowEnd() {
        // Hides the loader after either outcome; only the start and success callbacks change the
        // list's visibility.
        mLoadView.setVisibility(View.GONE);
    }


    @Override
    protected void
    onRestart() {
        super.onRestart();
        // Runs whenever the user returns to this screen from another activity, including the
        // add-visit screens, so the list shows new records.
        patientDetailPresenterImpl.getPatientFollowDetail(patientid, App.getDoctor().getProject().get(App.project_index).getId(), App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only visit screens opened from list rows use REQUSET_CODE, and a result other than
        // RESULT_OK causes no reload.
        if (requestCode == REQUSET_CODE && resultCode == RESULT_OK) {
            patientDetailPresenterImpl.getPatientFollowDetail(patientid, App.getDoctor().getProject().get(App.project_index).getId(), App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId());
            hasRefresh = true;
        }
    }

    /**
     * Intent extra keys the caller uses to pass the patient header data that initData reads.
     */
    public static final String AGEKEY = "age";
    public static final String SEXKEY = "sex";
    public static final String PHONEKEY = "phone";
    public static final String PATIENTNUMBER = "patientnumber";
    public static final String NEXTTIMEKEY = "nexttime";
    public static final String PATIENTIDKEY = "patientid";
    public static final String NAMEKEY = "name";
    public static final String IS_RANDOM = "IS_RANDOM";
    public static final String HOSTID = "HOSTID";
    public static final String GROUPNAME = "GROUPNAME";
    public static final String IDCARD = "idcard";
    /**
     * Request code for visit screens opened from the list, matched in onActivityResult.
     */
    private static final int REQUSET_CODE = 0XAA;
    /**
     * Static, so it is shared beyond this screen. It may be null, and both uses here check for
     * that first.
     */
    public static PatientManagerXc patientManagerXc;
    public static final String TAG = "PatientDetailsActivity";
}
