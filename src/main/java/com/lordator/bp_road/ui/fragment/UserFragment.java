/*
 * Shows the logged-in user's name, phone, project and role, and sends taps on its rows to the
 * edit, signature, binding and about screens or to logout. showUser fills the texts from App's
 * doctor and the current project. It runs on resume, when the fragment is shown again, and after
 * updateByRole changes the role. The signature row is visible only for a PI role. Logout asks for
 * confirmation, sets a preference flag and restarts at the login screen in a new task.
 */
package com.lordator.bp_road.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.ui.activity.AboutActivity;
import com.lordator.bp_road.ui.activity.AccountBindActivity;
import com.lordator.bp_road.ui.activity.LoginActivity;
import com.lordator.bp_road.ui.activity.SignatureActivity;
import com.lordator.bp_road.ui.activity.UpdateUserNameActivity;
import com.lordator.bp_road.ui.activity.UpdateUserPwdActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

/**
 * 设置：个人信息，修改姓名、密码，签名密钥重置（PI），账号绑定，关于，退出登录。
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvRole;
    /**
     * The signature-key row; only its visibility and click listener are used, so it is kept as a
     * plain View.
     */
    private View tvSign;
    /**
     * The role name that is displayed and checked for PI. It is taken from Util.getRole on the
     * first onCreateView and is changed afterwards only by updateByRole.
     */
    private String roleName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_user, null);
            tvName = (TextView) findViewById(R.id.tv_user_name);
            tvPhone = (TextView) findViewById(R.id.tv_user_phone);
            tvRole = (TextView) findViewById(R.id.tv_user_role);
            tvSign = findViewById(R.id.tv_user_sign);
            findViewById(R.id.tv_user_edit_name).setOnClickListener(this);
            findViewById(R.id.tv_user_edit_pwd).setOnClickListener(this);
            findViewById(R.id.tv_user_bind).setOnClickListener(this);
            findViewById(R.id.tv_user_about).setOnClickListener(this);
            findViewById(R.id.btn_user_logout).setOnClickListener(this);
            tvSign.setOnClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // The null check keeps a role set by an earlier updateByRole call from being overwritten
        // by Util.getRole.
        if (roleName == null) roleName = Util.getRole().getRoleName();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) showUser();
    }

    /**
     * 角色变化（切换项目）后更新：只有 PI 签名，才显示签名密钥重置
     */
    public void updateByRole(String roleName) {
        this.roleName = roleName;
        showUser();
    }

    private void showUser() {
        Doctor doctor = App.getDoctor();
        // A null tvName means onCreateView has not run yet, so an early updateByRole only stores
        // the role and the texts are filled on the next resume.
        if (tvName == null || doctor == null) return;
        tvName.setText(doctor.getRealName());
        // A null mobile falls back to the login name; an empty mobile string is still shown as it
        // is.
        tvPhone.setText(doctor.getMobile() == null ? doctor.getLoginName() : doctor.getMobile());
        // Example: project "A" with role "PI" shows "A  PI" with two spaces; with no role it shows
        // "A" followed by the two spaces.
        tvRole.setText(doctor.getProject().get(App.project_index).getProjectName() + "  " + (roleName == null ? "" : roleName));
        tvSign.setVisibility(Util.isPI(roleName) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view that was given this listener in onCreateView; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_user_edit_name:
                startActivity(new Intent(getActivity(), UpdateUserNameActivity.class));
                break;
            case R.id.tv_user_edit_pwd:
                startActivity(new Intent(getActivity(), UpdateUserPwdActivity.class));
                break;
            case R.id.tv_user_sign:
                startActivity(new Intent(getActivity(), SignatureActivity.class));
                break;
            case R.id.tv_user_bind:
                startActivity(new Intent(getActivity(), AccountBindActivity.class));
                break;
            case R.id.tv_user_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.btn_user_logout:
                logout();
                break;
        }
    }

    /**
     * 退出登录：ESIT_FLAG 为 true 时登录页不再自动登录（可用指纹登录）
     */
    private void logout() {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.isTitleShow(false);
        dialog.content(getString(R.string.logout_confirm));
        dialog.btnText(getString(R.string.cancel), getString(R.string.confirm));
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // Cancel only closes the dialog and leaves the session as it is.
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // The flag is written before the login screen starts, so that screen sees it when
                // it launches.
                BGSharedPreference.put(getActivity(), "ESIT_FLAG", true);
                // NEW_TASK together with CLEAR_TASK starts login in a fresh task without the
                // logged-in screens, so Back cannot return to them; finish also closes the host
                // activity.
                startActivity(new Intent(getActivity(), LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
