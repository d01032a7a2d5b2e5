/*
 * Lists the remarks kept for one data record and module, and lets the user add, edit and delete
 * them. onCreate reads the record and module ids from the intent and the doctor from App, then
 * builds the list and fetches the remarks. The operate text toggles edit mode. In edit mode,
 * tapping an editable remark loads it into the input as currRemarkItem, and a delete goes through
 * a confirmation dialog. currRemarkItem is the shared selection that every save or delete acts on,
 * with null meaning a new remark. Each successful operation reloads the list.
 */
package com.lordator.bp_road.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.RemarkAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.RemarkBean;
import com.lordator.bp_road.entity.ResponseBean;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.google.gson.reflect.TypeToken;

import okhttp3.Call;

public class RemarksActivity extends BaseActivity {

    /**
     * Intent extra keys. Both values are sent with every request, so callers need to supply them.
     */
    public static final String DATA_ID = "DATA_ID";
    public static final String MODULE_ID = "MODULE_ID";
    @BindView(R.id.head_view)
    HeadView headView;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_opreate)
    TextView tvOperate;
    @BindView(R.id.rv_remark)
    RecyclerView rvRemark;
    private String dataId, moduleId;
    private Doctor doctor;
    private RemarkAdapter adapter;
    private AlertDialog dialog;
    private RemarkBean remarkBean;
    /**
     * Remark the next save or delete acts on. When it is null, saveRemark starts a fresh item, so
     * the request goes out as an add.
     */
    private RemarkBean.RemarkItemBean currRemarkItem;
    /**
     * Selection held while the delete dialog has replaced currRemarkItem with the remark to
     * delete, so it can be put back afterwards.
     */
    private RemarkBean.RemarkItemBean editRemarkItem;

    /**
     * Toggles edit mode. Leaving it, labelled save, saves what the input holds, then clears the
     * input and the selected item, so the next save goes out without an existing item.
     */
    @OnClick(R.id.tv_opreate)
    void operate() {
        if (isEditStatus) {
            // Empty input when leaving edit mode sends nothing, which avoids saveRemark's
            // empty-content toast, but edit mode still ends.
            if (!TextUtils.isEmpty(etRemark.getText())) {
                saveRemark(false);
            }
            tvOperate.setText(R.string.edit);
            isEditStatus = false;
            adapter.setStatus(false);
            etRemark.setText("");
            currRemarkItem = null;
        } else {
            tvOperate.setText(R.string.save);
            isEditStatus = true;
            adapter.setStatus(true);
        }
    }

    private boolean isEditStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);
        ButterKnife.bind(this);
        // initData must come before getRemarks, which reads the doctor, dataId and moduleId for
        // its parameters.
        initData();
        initView();
        getRemarks();
    }

    private void initData() {
        Intent intent = getIntent();
        dataId = intent.getStringExtra(DATA_ID);
        moduleId = intent.getStringExtra(MODULE_ID);
        doctor = App.getDoctor();
    }

    private void initView() {
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {
                // The header's right icon saves whatever the input holds, in or out of edit mode.
                // Empty input only shows a toast.
                saveRemark(false);
            }
        });
        adapter = new RemarkAdapter(this);
        rvRemark.setLayoutManager(new LinearLayoutManager(this));
        rvRemark.setAdapter(adapter);
        adapter.setCallBack(new RemarkAdapter.CallBack() {
            @Override
            public void onClick(RemarkBean.RemarkItemBean remark, int position) {
                if (isEditStatus) {//编辑模式才能修改点击
                    // The isEdit flag from the last successful getRemarks decides whether a tapped
                    // remark may be loaded into the input. The value 1 allows it.
                    if (remarkBean.getIsEdit() == 1) {
                        currRemarkItem = remark;
                        etRemark.setText(currRemarkItem.getModuleRemark());
                    } else {//这个异常特殊处理
                        ToastUntil.show(RemarksActivity.this, getString(R.string.remark_cant_edit));
                    }
                }
            }

            @Override
            public void onDelete(RemarkBean.RemarkItemBean remark, int position) {
                // Remembers the remark being edited before the delete target takes its place, so
                // cancel or a sent delete can restore it.
                editRemarkItem = currRemarkItem;
                currRemarkItem = remark;
                showDialog();
            }
        });
    }

    /**
     * 获取备注列表
     */

    private void getRemarks() {
        // The progress dialog is closed at the start of both callbacks, so a parse failure never
        // leaves it showing.
        DialogUtil.showRoundProcessDialog(this);
        HttpManager.get()
                .url(ApiUrl.GET_REMARKS)
                .addParams("projectId", getProjectId())
                .addParams("userId", getUserId_2())
                .addParams("dataId", dataId)
                .addParams("moduleId", moduleId)
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.closeDialog();
                        ToastUntil.show(RemarksActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.closeDialog();
                        ResponseBean responseBean;
                        try {
                            // The TypeToken keeps RemarkBean as the generic type, which lets
                            // getData be cast to RemarkBean below.
                            responseBean = App.getmGson().fromJson(response, new TypeToken<ResponseBean<RemarkBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unparseable reply is dropped without a message, leaving the list
                            // and remarkBean as they were.
                            return;
                        }
                        // A result of 1 marks success. Any other value shows the server's error
                        // message and keeps the old list.
                        if (responseBean.getResult() != 1) {
                            ToastUntil.show(RemarksActivity.this, responseBean.getErrorMsg());
                            return;
                        }
                        remarkBean = (RemarkBean) responseBean.getData();
                        // The adapter gets both the remarks and the isEdit flag, so it can show
                        // rows according to whether editing is allowed.
                        adapter.refresh(((RemarkBean) responseBean.getData()).getRemark(), remarkBean.getIsEdit());
                    }
                });
    }

    /**
     * 新增/编辑/删除
     */
    private void saveRemark(final boolean isDetete) {
        // No selection means a new remark, sent with whatever Id a fresh RemarkItemBean carries.
        if (currRemarkItem == null) {
            currRemarkItem = new RemarkBean.RemarkItemBean();
        }
        // A delete skips the input and sends the selected remark's stored text.
        if (!isDetete) {
            String content = etRemark.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUntil.show(RemarksActivity.this, getString(R.string.empty_content));
                return;
            }
            currRemarkItem.setModuleRemark(content);
        }
        DialogUtil.showRoundProcessDialog(this);
        HttpManager.postFormBuilder()
                .url(ApiUrl.POST_OPERATE_REMARKS)
                .addParams("Id", currRemarkItem.getId())
                .addParams("DatastatusinfoId", dataId)
                .addParams("ModuleId", moduleId)
                .addParams("ModuleRemark", currRemarkItem.getModuleRemark())
                .addParams("CreateUser", getUserId_2())
                .addParams("CreateRolename", getRoleName())
                .addParams("Type", isDetete ? "1" : "0")
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.closeDialog();
                        ToastUntil.show(RemarksActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.closeDialog();
                        ResponseBean responseBean;
                        try {
                            // Parsed as a plain ResponseBean because only result and errorMsg are
                            // read here.
                            responseBean = App.getmGson().fromJson(response, ResponseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUntil.show(RemarksActivity.this, getString(R.string.operate_failed) + e.getMessage());
                            return;
                        }
                        if (responseBean.getResult() == 1) {
                            ToastUntil.show(RemarksActivity.this, getString(R.string.operate_successful));
                            // A success clears both the selection and the input, then reloads, so
                            // the next save starts as a new remark.
                            currRemarkItem = null;
                            etRemark.setText("");
                            getRemarks();
                        } else {
                            ToastUntil.show(RemarksActivity.this, getString(R.string.operate_failed) + responseBean.getErrorMsg());
                        }
                    }
                });
        // The request holds the deleted remark's Id now. The remark being edited before is selected
        // again, as a cancel does, so a failed delete leaves it; a successful reply clears it.
        if (isDetete) {
            currRemarkItem = editRemarkItem;
        }
    }

    private String getRoleName() {
        // Role of the current project, chosen by App.project_index, taking the first entry of its
        // role list.
        return doctor.getProject().get(App.project_index).getRoleList().get(0).getRoleName();
    }

    //获得用户id
    private String getUserId_2() {
        return doctor.getUserId();
    }

    //获得项目id
    private String getProjectId() {
        return doctor.getProject().get(App.project_index).getId();
    }

    private void showDialog() {
        // Built once and reused. Its listeners read the fields when clicked, so each showing acts
        // on the current selection.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveRemark(true);
                        }
                    })
                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            currRemarkItem = editRemarkItem;
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing with back or outside the dialog restores the selection
                            // the same way the cancel button does.
                            currRemarkItem = editRemarkItem;
                        }
                    })
                    .setMessage(R.string.confirm_to_delete)
                    .create();
        }
        dialog.show();
    }
}
