/*
 * Shows the signed-in doctor's projects in a vertical list that does not scroll and records the
 * one the user taps. The list comes from SelectProjectImpl, keyed by the doctor's user id; an
 * empty or null result sends the user back to login. A tap maps the position onto the flattened
 * projects of every returned group, looks that project id up in the doctor's own project list to
 * set App.project_index, and then checks the first role of that project. A usable role sends a
 * broadcast and closes the screen with RESULT_OK; otherwise user info is refreshed and the screen
 * stays open.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.SelectAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.ConfigInfoManager;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.SelectProject;
import com.lordator.bp_road.mvp.mode.Impl.SelectProjectImpl;
import com.lordator.bp_road.ui.widget.HeadView;
import com.lordator.bp_road.ui.widget.MyLayoutManager;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectActivity extends BaseActivity implements SelectProjectImpl.IListening, SelectAdapter.InterfaceLister {
    // 标记是不是登录进来选择项目
    public static final String isLogin = "true";
    /**
     * Set from the launching intent; when true, a successful pick also opens HomeActivity.
     */
    private boolean isLoginFlag = false;

    private HeadView headview;
    private SelectAdapter selectAdapter;
    private List<SelectProject> selectProjectList;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project);
        // The isLogin constant is used as the extra's key, not as its value; a missing extra gives
        // false.
        isLoginFlag = getIntent().getBooleanExtra(isLogin, false);
        // initView must come first, because initEvent and the callback started by initData both
        // use headview and selectAdapter.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        headview.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {

            }

            @Override
            public void onRight(ImageView ivright) {
                // The right header button closes with RESULT_OK without choosing a project or
                // changing App.project_index.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // Routes adapter item taps to onItemClick.
        selectAdapter.setOnClick(this);
    }

    private void initData() {
        SelectProjectImpl selectProject = new SelectProjectImpl();
        // Needs App.getDoctor() to be non-null; the result arrives in onSelectProjectSuccess or
        // onFail.
        selectProject.getProject(App.getDoctor().getUserId(), this);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        MyLayoutManager mLayoutManage = new MyLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManage.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManage);
        selectAdapter = new SelectAdapter();
        mRecyclerView.setAdapter(selectAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        headview = (HeadView) findViewById(R.id.headview);
    }


    @Override
    public void onSelectProjectSuccess(List<SelectProject> selectProjectList) {
        if (null != selectProjectList && selectProjectList.size() > 0) {
            Log.i("SelectProjectActivity:", "onSuccess: " + selectProjectList.size());
            // Kept so that onItemClick can turn a tapped position back into a project.
            this.selectProjectList = selectProjectList;
            selectAdapter.setData(selectProjectList);
        } else {
            // With no projects the user goes back to login, ESIT_FLAG is stored as true and a
            // toast explains why.
            startActivity(new Intent(SelectProjectActivity.this, LoginActivity.class));
            finish();
            BGSharedPreference.put(this, "ESIT_FLAG", true);
            Toast.makeText(this, "当前账号下没有项目，请联系管理员！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onFail(String msg) {
        showToast(msg);
    }

    @Override
    public void onItemClick(int pois) {
        try {

            Log.i("jsc", "onItemClick: " + pois);
            Log.i("jsc", "onItemClick: " + App.getDoctor().toString());
            // pois indexes the projects of all domains in order. This must run before
            // project_index is read below, because setProjectIndex updates it.
            List<SelectProject.OwnProjectBean> projects = new ArrayList<>();
            // For example, with groups of 2 and 3 projects, pois 3 selects the second project of
            // the second group.
            for (SelectProject domain : selectProjectList) {
                projects.addAll(domain.getOwnProject());
            }
            // If no project of the doctor has this id, App.project_index keeps its previous value.
            setProjectIndex(projects.get(pois).getProjectId());
            // 现需要进行权限判断 如果权限为空则需要更新 用户信息
            List<Doctor.ProjectBean> project = App.getDoctor().getProject();
            if (project != null) {
                List<Doctor.ProjectBean.RoleListBean> roleList = project.get(App.project_index).getRoleList();
                // Only the first role is checked; an empty role list throws here and falls into
                // the catch below.
                if (roleList.get(0).getId() != null) {
                    App.isToggle = true;
                    Intent intent = new Intent();
                    // App.isToggle is set before this broadcast so that receivers can read it.
                    intent.setAction("android.net.CYA.JSC");
                    sendBroadcast(intent);
                } else {
                    updateInfo();
                    return;
                }
            } else {
                updateInfo();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateInfo();
            return;
        }
        // Reached only when the selected project's first role has a non-null id.
        if (isLoginFlag == true) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 需要更新用户信息
     */
    private void updateInfo() {
        // On success the new Doctor replaces the one in App and its toString form is persisted
        // under GET_DOCTOR; this activity stays open.
        ConfigInfoManager.setUpdateUser(new ConfigInfoManager.ILister<Doctor>() {
            @Override
            public void onUpdateOk(Doctor doctor) {
                App.setDoctor(doctor);
                BGSharedPreference.put(SelectProjectActivity.this, "GET_DOCTOR", doctor.toString());
                ToastUntil.show(App.context, getString(R.string.update_logn_info));
            }
        });
    }

    /**
     * 通过项目id获取选取项目在数组中的下标 并保存下来
     */
    private void setProjectIndex(String projectId) {
        List<Doctor.ProjectBean> listProject = App.getDoctor().getProject();
        if (listProject != null) {
            // The loop does not break, so if ids repeat, the last match sets the index; a null id
            // throws, which onItemClick catches.
            for (int i = 0; i < listProject.size(); i++) {
                if (listProject.get(i).getId().equals(projectId)) {
                    App.project_index = i;
                    BGSharedPreference.put(this, "GET_PROJECT_INDEX", i);
                }
            }
        }
    }

}
