/*
 * Builds an edit form at runtime from a column layout fetched from the server. startActivity puts
 * the column id, visit id, module id and title into the intent. onCreate reads them back, sets the
 * header title, then asks FieldListMode for that column's configuration under the current project
 * and its first role. When the first returned ViewColumn has a table column, its string is passed
 * to PaserKernel.parseUI with this activity as listener, and onSucessUI adds the resulting view to
 * llTableContent. showLoading and dismissLoading share one AlertDialog held in mDialog, and the
 * header's right button only shows a save toast.
 */
package com.lordator.bp_road.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.mvp.mode.Impl.FieldListMode;
import com.chen.parsecolumnlibrary.PaserKernel;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.widget.ChPhotoWidget;

import java.util.List;

// 弃用
@Deprecated
public class TableEditActivity extends BaseActivity implements PaserKernelOnLinsener {

    /**
     * 默认解析布局的rootView节点
     */
    private ViewGroup rootView = null;

    /**
     * 复合解析内核
     */
    private PaserKernel paserKernel;

    /**
     * 动态数据获取类
     */
    private FieldListMode fieldListMode;

    private HeadView mHeadView;
    private String titleStr;
    private String columnIdStr;
    private String visitId;
    private String moduleId;


    /**
     * Intent extra keys: startActivity writes the same four that initKey reads, so a renamed key
     * must change in both places.
     */
    public static final String COLUMN_ID = "COLUMN_ID";
    public static final String COLUMN_TITLE = "COLUMN_TITLE";
    public static final String MODULE_ID = "MODULE_ID";
    public static final String VISIT_ID = "VISIT_ID";

    private LinearLayout llTableContent;
    /**
     * Not assigned anywhere in this class, so parseUI receives null for it.
     */
    private String activeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);
        // initKey must run first, because initView sets the title from titleStr and initData sends
        // the ids it reads.
        initKey();
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivLeft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivRight) {

                Toast.makeText(TableEditActivity.this,R.string.save,Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void initKey() {
        titleStr = getIntent().getStringExtra(COLUMN_TITLE);
        columnIdStr = getIntent().getStringExtra(COLUMN_ID);
        moduleId = getIntent().getStringExtra(MODULE_ID);
        visitId = getIntent().getStringExtra(VISIT_ID);
    }

    /**
     * A null argument is stored as a null extra, so the matching field is null after initKey.
     */
    public static void startActivity(Context context, String columnId,String visitId, String moduleId, String title) {
        Intent intent = new Intent(context, TableEditActivity.class);
        intent.putExtra(COLUMN_TITLE, title);
        intent.putExtra(COLUMN_ID, columnId);
        intent.putExtra(MODULE_ID, moduleId);
        intent.putExtra(VISIT_ID, visitId);
        context.startActivity(intent);
    }

    private void initData() {
        fieldListMode = new FieldListMode();
        List<Doctor.ProjectBean> project = App.getDoctor().getProject();
        // Picks the project at App.project_index and the first entry of its role list; an
        // out-of-range index or an empty role list throws IndexOutOfBoundsException before any
        // request is made.
        fieldListMode.getConfig(columnIdStr, project.get(App.project_index).getId(), visitId,
                moduleId, project.get(App.project_index).getRoleList().get(0).getId(), new FieldListMode.IFieldListener<List<ViewColumn>>() {
                    @Override
                    public void onSuccess(List<ViewColumn> bean) {
                        // Only the first ViewColumn is read; a null or empty list leaves the
                        // screen without a form and shows no message.
                        if (bean != null) {
                            if (bean.size() > 0) {
                                // toString() is called only when the table column is non-null, so
                                // a null value takes the layout_error branch below instead of
                                // throwing a NullPointerException.
                                String tableColumn = bean.get(0).getTableColumn() == null ? null : bean.get(0).getTableColumn().toString();
                                if (tableColumn != null) {
                                    paserKernel = new PaserKernel();
                                    paserKernel.parseUI(TableEditActivity.this, tableColumn, TableEditActivity.this, activeName);
                                } else {
                                    Toast.makeText(TableEditActivity.this, R.string.layout_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onPageNext(List<ViewColumn> bean) {
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }


    private AlertDialog mDialog;

    private void initView() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        llTableContent = (LinearLayout) findViewById(R.id.ll_table_content);
        mHeadView.setTitle(titleStr);
    }


    @Override
    public void onSucessUI(View rootView) {
        // Keeps the parsed root so the form stays reachable after it is attached to
        // llTableContent.
        this.rootView = (ViewGroup) rootView;
        llTableContent.addView(rootView);
    }

    @Override
    public void onFail(String filePath) {
    }

    @Override
    public void showLoading() {

        // Closes a dialog that is already showing before mDialog is replaced, so repeated
        // showLoading calls do not stack visible dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(this).create();
        Window window = mDialog.getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the inflated loading animation is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));


        // Cancelable, so the back key can close the loading dialog before dismissLoading runs.
        mDialog.setCancelable(true);
        mDialog.show();
        final View view = View.inflate(this, R.layout.loading_process_dialog_anim, null);
        mDialog.setContentView(view);
    }

    @Override
    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onTableClick(View tab) {
    }

    @Override
    public void onUKSelect(View tab) {
    }

    @Override
    public void tabHistory(View tab) {
    }

    @Override
    public void tabPhoto(View tab) {
    }

    @Override
    public void refreshPhoto(ChPhotoWidget chPhotoWidget, UpdatePic updatePic) {
        chPhotoWidget.refreshPush(this, updatePic);
    }
}
