/*
 * Runs a form screen for one table row: the column JSON passed in the starting Intent is parsed by
 * PaserKernel into a view tree, and that tree is filled with an existing row's values and then
 * shown or hidden per column. The user edits the fields, picks photos from the camera or the
 * album, and taps save in the header. Saving collects the values through callbacks that check
 * empty and invalid entries, and returns the row as a string in the result Intent under
 * INTENT_TABLE. Searches by map name and by field id walk the same shared rootView, which exists
 * only after onSucessUI has run. An async request sets isPhoneVisit, which changes validation for
 * one named table group.
 */
package com.chen.parsecolumnlibrary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.PaserKernel;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnMapName;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.entity.ColumnState;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.interfaces.IShowUI;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.interfaces.RadioUI;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.mode.UIMode;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.L;
import com.chen.parsecolumnlibrary.tools.SelectHeadTools;
import com.chen.parsecolumnlibrary.tools.SoftKeyBoardListener;
import com.chen.parsecolumnlibrary.tools.StatusBarUtil;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.chen.parsecolumnlibrary.widget.ChPhotoWidget;
import com.chen.parsecolumnlibrary.widget.ChRadioButton;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.ui.widget.HeadView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 表格录入
 */
public class TableActivity extends AppCompatActivity implements PaserKernelOnLinsener {
    /**
     * Result extra read by the caller: an empty string when the user leaves by back or the left
     * header button, and the serialized row when the user saves.
     */
    public static final String INTENT_TABLE = "INTENT_TABLE";
    /**
     * Extra keys shared by the static start methods, which write them, and initKey, which reads
     * them; a key changed on one side only makes the read side get null or its default.
     */
    private static String TITLE = "TITLE";
    private static String COLUMNJSON = "COLUMNJSON";
    private static String INPUTTABLEVALUEBEAN = "INPUTTABLEVALUEBEAN";

    private static String TABLE_ID = "TABLE_ID";
    private static String COLUMN_STATES = "COLUMN_STATES";
    private static String PROJECT_ID = "project_id";
    private static String DATA_ID = "data_id";
    private static String TABLE_GROUP_POSITION = "table_group_position";
    private static String TABLE_GROUP_NAME = "table_group_name";
    private static String TAG = TableActivity.class.getSimpleName();
    /**
     * Request code used by both startActivityForResult variants, so callers can match it in their
     * own onActivityResult.
     */
    public final static int REQUEST_TABLE = 333;
    private LinearLayout llTableContent;
    private PaserKernel paserKernel;
    private String title_Str;
    /**
     * Root of the parsed form, set only in onSucessUI; until then it is null and the field-id
     * searches return null.
     */
    private ViewGroup rootView = null;
    /**
     * Passed to parseUI as is; nothing in this class assigns it, so it stays "".
     */
    private String activeName = "";
    private HeadView mHeadView;
    /**
     * The photo widget the user last touched, set by onTableClick and tabPhoto; camera and album
     * results go into it, and save is blocked while it reports an upload still running.
     */
    private ChPhotoWidget chPhotoWidget;//拍照
    private boolean isDeleteImgPath = true;
    /**
     * Set by takePhoto2 before the camera starts and read back when PHOTO_REQUEST_PHOTO returns.
     */
    private File tempFile = null;
    private Uri photoUri = null;
    private String path_url = "";
    private ActionSheetDialog mUserIconSelector;
    private ArrayList<String> mSelectPath;
    private String columnJson;
    /**
     * Row being edited, or null for a new row; its values fill the form in onSucessUI and its
     * rowid is reused on save.
     */
    private ColumnValue.InputTableValueBean inputTableValueBean;
    private String tableId;
    private String projectId;
    private String dataId;
    /**
     * Hide/show instructions for columns, applied once the form has been built.
     */
    private List<ColumnState> columnStates;
    /**
     * -1 when the caller gave no group position, which never equals 0 and is never above 0, so
     * both group-specific checks in the save callbacks are skipped.
     */
    private int groupPosition;
    private String groupTabName;
    /**
     * The single loading dialog; showLoading replaces it and dismissLoading closes it.
     */
    private AlertDialog mDialog;

    /**
     * 加载框
     */
    @Override
    public void showLoading() {
        // Dismissing any dialog still showing first means repeated calls never stack two loading
        // dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(true);
        // The dialog is shown before setContentView so that the inflated animation layout replaces
        // the content AlertDialog installs on first show; the transparent window background keeps
        // only that layout visible.
        mDialog.show();
        View dialogView = View.inflate(this, R.layout.loading_process_dialog_anim, null);
        mDialog.setContentView(dialogView);

    }

    @Override
    public void dismissLoading() {
        // No-op when no dialog exists or it is already closed, so it can be called without a
        // matching showLoading.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initKey must read the extras before initData uses title_Str and
        // columnJson, and initView must find mHeadView before initData sets its title;
        // loadVisitType only starts an async request and returns.
        super.onCreate(savedInstanceState);
        setStatuColor(R.color.statu_color, 0);
        setContentView(R.layout.activity_table);
        initKey();//初始化键
        initView();//布局填充
        initData();//布局解析
        loadVisitType();
        initEvent();//事件

    }

    protected void setStatuColor(int color, int statusBarAlpha) {
        StatusBarUtil.setColor(this, getResources().getColor(color), statusBarAlpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult:requestCode: " + requestCode + "-resultCode:" + resultCode);
        // Canceled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // Fills whichever field has this literal map name with the returned "Result" text;
            // nothing happens if the form has no such field.
            if (requestCode == 5001) {
                String medicine_common = data.getStringExtra("Result");
                ValueUI valueUI = findByMapName("药物通用名");
                if (valueUI != null) {
                    valueUI.setContent(medicine_common);
                }

            } else if (requestCode == 5002) {
                String medicine_common = data.getStringExtra("Result");
                Log.i(TAG, "onActivityResult: " + medicine_common);
                ValueUI valueUI = findByMapName(ColumnMapName.getTBYYMNAMEDRUG3());
                if (valueUI != null) {
                    // The returned text is stored with "&" appended to it.
                    valueUI.setContent(medicine_common + "&");
                }

            } else if (requestCode == SelectHeadTools.SystemPicture.PHOTO_REQUEST_PHOTO) {
                //判断照片生成是否成功
                if (resultCode == Activity.RESULT_OK) {
                    // tempFile was set by takePhoto2 before the camera started; after recreation
                    // both are null and the shot is dropped. The widget reference is kept so the
                    // upload check on save covers it.
                    if (tempFile != null && chPhotoWidget != null) {
                        path_url = tempFile.getAbsolutePath();
                        ArrayList<String> list = new ArrayList<>();
                        list.add(path_url);

                        chPhotoWidget.setArrayList(TableActivity.this, list);
                    }
                }

            } else if (requestCode == ChPhotoWidget.ChPhotoWidgetResult) {
                //多选结果
                // The list is null if the extra is absent.
                ArrayList<String> arrayList = data.getStringArrayListExtra("select_result");

                if (chPhotoWidget != null) {
                    chPhotoWidget.setArrayList(TableActivity.this, arrayList);
                }
            }
        }
    }

    /**
     * 按映射名查找控件，最多查找到第二层子布局
     */
    public ValueUI findByMapName(String mapName) {
        Log.i(TAG, "findByMapName: " + rootView.getChildCount());
        for (int j = 0; j < rootView.getChildCount(); j++) {
            View child = rootView.getChildAt(j);
            if (child instanceof ValueUI) {
                ValueUI ui = (ValueUI) child;
                if (ui.getMapName().equals(mapName)) {
                    Log.i(TAG, "findByMapName: ");
                    return ui;
                }
                if (child instanceof RadioUI) {
                    RadioUI radioUI = (RadioUI) child;
                    for (int k = 0; k < radioUI.getChildLinearLayout().getChildCount(); k++) {
                        View child1 = radioUI.getChildLinearLayout().getChildAt(k);
                        if (child1 instanceof ValueUI) {
                            ValueUI ui1 = (ValueUI) child1;
                            Log.i(TAG, ui1.getMapName() + "findByMapName: " + mapName);
                            if (ui1.getMapName().equals(mapName)) {
                                Log.i(TAG, "findByMapName: " + ui1.getTitle());
                                return ui1;
                            }
                            // A nested RadioUI is cast to ChRadioButton here, so this path expects
                            // the nested radio to be that widget.
                            if (child1 instanceof RadioUI) {
                                ChRadioButton radioButton = (ChRadioButton) child1;
                                Log.i(TAG, "findByMapName之后: " + radioButton.getChildCount() + "-子布局控件数tow：" + radioButton.getChildLinearLayout().getChildCount());
                                for (int m = 0; m < radioButton.getChildLinearLayout().getChildCount(); m++) {
                                    View child2 = radioButton.getChildLinearLayout().getChildAt(m);
                                    if (child2 instanceof ValueUI) {
                                        ValueUI ui2 = (ValueUI) child2;
                                        Log.i(TAG, ui2.getMapName() + "findByMapNameTwo: " + mapName);
                                        if (ui2.getMapName().equals(mapName)) {
                                            Log.i(TAG, "findByMapName: " + ui2.getTitle());
                                            return ui2;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private void initData() {
        mHeadView.setmTvRightText(getString(R.string.save));
        mHeadView.setTitle(title_Str);

        // Without column JSON nothing can be built, so the screen shows a message and closes;
        // otherwise the activity goes to parseUI both as the context and, as the
        // PaserKernelOnLinsener, as the listener whose onSucessUI gets the built view.
        if (columnJson != null) {
            paserKernel = new PaserKernel();
            paserKernel.parseUI(TableActivity.this, columnJson, TableActivity.this, activeName);
        } else {
            Toast.makeText(TableActivity.this, "布局时出现异常，请联系管理员", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    private void initKey() {
        Intent intent = this.getIntent();
        groupTabName = intent.getStringExtra(TABLE_GROUP_NAME);
        projectId = intent.getStringExtra(PROJECT_ID);
        dataId = intent.getStringExtra(DATA_ID);
        // Reads all launch arguments; extras a start method did not put in come back as null, or
        // -1 for the group position.
        groupPosition = intent.getIntExtra(TABLE_GROUP_POSITION, -1);
        title_Str = intent.getStringExtra(TITLE);
        columnJson = intent.getStringExtra(COLUMNJSON);
        inputTableValueBean = (ColumnValue.InputTableValueBean) intent.getSerializableExtra(INPUTTABLEVALUEBEAN);
        tableId = intent.getStringExtra(TABLE_ID);
        // Unchecked cast of the serialized list written by the startActivityForResult variants.
        columnStates = (List<ColumnState>) intent.getSerializableExtra(COLUMN_STATES);
    }

    public String getTableId() {
        return tableId;
    }


    /**
     * Starts the form without requesting a result, so the saved row in INTENT_TABLE is never
     * delivered back.
     */
    public static void startActivity(Context context, String title, String columnJson) {
        context.startActivity(new Intent(context, TableActivity.class).putExtra(TITLE, title).putExtra(COLUMNJSON, columnJson));
    }


    /**
     * Opens an empty form for a new row; no group name is sent, so loadVisitType returns at once
     * and the group-specific save checks never apply.
     */
    public static void startActivityForResult(Context context, String title, String columnJson, String tableId, List<ColumnState> columnStates, String projectId, String dataId) {
        ((Activity) context).startActivityForResult(new Intent(context, TableActivity.class).putExtra(TITLE, title).putExtra(COLUMN_STATES, (Serializable) columnStates).putExtra(COLUMNJSON, columnJson).putExtra(TABLE_ID, tableId).putExtra(PROJECT_ID, projectId).putExtra(DATA_ID, dataId), REQUEST_TABLE);
    }


    /**
     * Opens the form for a row inside a table group; passing inputTableValueBean pre-fills the
     * fields and keeps its rowid on save.
     */
    public static void startActivityForResult(Context context, String title, String columnJson, ColumnValue.InputTableValueBean inputTableValueBean, String tableId, List<ColumnState> columnStates, int tabGroupPosition, String tableGroupName, String projectId, String dataId) {
        ((Activity) context).startActivityForResult(new Intent(context, TableActivity.class).putExtra(TITLE, title).putExtra(COLUMNJSON, columnJson).putExtra(COLUMN_STATES, (Serializable) columnStates).putExtra(INPUTTABLEVALUEBEAN, inputTableValueBean).putExtra(TABLE_ID, tableId).putExtra(TABLE_GROUP_POSITION, tabGroupPosition).putExtra(TABLE_GROUP_NAME, tableGroupName).putExtra(PROJECT_ID, projectId).putExtra(DATA_ID, dataId), REQUEST_TABLE);
    }


    /**
     * Besides finding the views, registers a keyboard listener whose hide callback clears focus in
     * the form.
     */
    private void initView() {
        llTableContent = findViewById(R.id.ll_table_content);
        mHeadView = findViewById(R.id.mHeadView);
        // 监听softkeyboard
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("TAG", "keyBoardShow");
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("TAG", "keyBoardHide");
                // rootView is only assigned in onSucessUI; before that there is no focus to clear.
                // Clearing focus when the keyboard closes ends editing in the focused field.
                View currentFocus = rootView != null ? rootView.getFocusedChild() : null;
                if (currentFocus != null) {
                    rootView.getFocusedChild().clearFocus();
                    rootView.clearFocus();
                }
            }
        });
    }

    /**
     * 点击返回监听事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is treated like the left header button: RESULT_OK with an empty INTENT_TABLE, so
        // the caller must treat an empty string as "nothing saved".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(INTENT_TABLE, ""));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {

            @Override
            public void onLeft(ImageView ivleft) {
                setResult(Activity.RESULT_OK, new Intent().putExtra(INTENT_TABLE, ""));
                finish();

            }

            @Override
            public void onRight(ImageView ivright) {
                // getValue walks the form and calls the listener below for empty or invalid
                // fields; when it yields null the activity stays open and nothing is returned.
                List<ColumnValue> columnValues = paserKernel.getValue(new UIMode.OnNullListener() {
                    @Override
                    public boolean setOnNull(String filedName, String fileValue, String value, String imgValue, String text, int FieldInputType) {
                        Log.d("tableNullTag", "groupTabName:" + groupTabName);
                        Log.d("tableNullTag", "groupPosition:" + groupPosition);
                        Log.d("tableNullTag", "filedName:" + filedName);
                        Log.d("tableNullTag", "filedName:" + filedName);
                        Log.d("tableNullTag", "key:" + fileValue);
                        Log.d("tableNullTag", "value:" + value);
                        Log.d("tableNullTag", "imgValue:" + imgValue);
                        Log.d("tableNullTag", "text:" + text);
                        Log.d("tableNullTag", "------------------------------------");
                        // groupPosition here is the activity field, since setOnNull has no
                        // parameter of that name.
                        if (!TextUtils.isEmpty(groupTabName) && groupTabName.equalsIgnoreCase("B3坐位血压测量") && isPhoneVisit == 1) {
                            if (groupPosition > 0) {
                                return false;
                            }
                        }
                        Toast.makeText(TableActivity.this, text, Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    @Override
                    public boolean setOnNullTable(int groupPosition, String fileName, String field, String value, String imgValue, String text) {
                        return false;
                    }

                    @Override
                    public boolean setOnNullOther(String fileName, String value) {
                        L.d("tableNullTag", "fileName:" + fileName + "---value:" + value);

                        Log.d("tableNullTag", "groupTabName:" + groupTabName);
                        Log.d("tableNullTag", "groupPosition:" + groupPosition);
                        Log.d("tableNullTag", "filedName:" + fileName);
                        Log.d("tableNullTag", "------------------------------------");
                        if (!TextUtils.isEmpty(groupTabName) && groupTabName.equalsIgnoreCase("B3坐位血压测量") && isPhoneVisit == 1) {
                            if (groupPosition == 0 && !fileName.equalsIgnoreCase("心率（H）") && (value.equalsIgnoreCase("NA") || value.equalsIgnoreCase("UK") || value.equalsIgnoreCase("ND"))) {
                                ToastUntil.showLong(TableActivity.this, fileName + "不可为" + value);
                                return true;
                            }
                        }
                        return false;
                    }

                });
                // The upload check runs after getValue, so validation toasts can appear before
                // this one; while checkPush is false the save is abandoned and the screen stays
                // open.
                if (chPhotoWidget != null) {
                    if (!chPhotoWidget.checkPush()) {
                        Toast.makeText(TableActivity.this, "图片正在上传中，请稍后操作！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                if (columnValues != null) {
                    // An edited row keeps the id of the row passed in through INPUTTABLEVALUEBEAN;
                    // a new row gets a random UUID.
                    ColumnValue.InputTableValueBean tableValueBean = new ColumnValue.InputTableValueBean();
                    tableValueBean.setFieldCollection(columnValues);
                    if (inputTableValueBean == null || TextUtils.isEmpty(inputTableValueBean.getRowid())) {
                        tableValueBean.setRowid(UUID.randomUUID().toString());
                    } else {
                        tableValueBean.setRowid(inputTableValueBean.getRowid());
                    }
                    Intent intent = new Intent();
                    // The row crosses back to the caller as the bean's toString text, not as a
                    // Serializable.
                    intent.putExtra(INTENT_TABLE, tableValueBean.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onTableClick(View view) {
        if (view instanceof ChPhotoWidget) {
            chPhotoWidget = (ChPhotoWidget) view;
        }
    }

    @Override
    public void onSucessUI(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        FindView.rootViewMaps.put(toString(), viewGroup);
        this.rootView = viewGroup;
        llTableContent.addView(view);
        if (inputTableValueBean != null) {
            List<ColumnValue> columnValues = inputTableValueBean.getFieldCollection();
            paserKernel.showPostion(columnValues);
        }
        updateColumnStates();
    }

    /**
     * Only the keys "hide" and "show" have an effect; states with any other key are skipped.
     */
    private void updateColumnStates() {
        Log.i(TAG, "xupdateColumnStates: ");
        if (columnStates == null) {
            return;
        }
        for (ColumnState columnState : columnStates) {
            if (columnState.getKey().equals("hide")) {
                updateColumnStates(columnState.getColList(), true);
            } else if (columnState.getKey().equals("show")) {
                updateColumnStates(columnState.getColList(), false);
            }
        }
    }

    /**
     * A true flag hides the columns (GONE) and false shows them; a column id with no view still
     * reaches setDefaultHide, which then does nothing because a null view matches neither
     * interface.
     */
    private void updateColumnStates(List<ColumnState.ColListBean> colListBeans, boolean isVisible) {
        if (colListBeans == null || colListBeans.size() == 0) {
            return;
        }
        for (ColumnState.ColListBean colListBean : colListBeans) {
            View view = getViewByFieldId(colListBean.getColumnId());
            if (view != null) {
                view.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            }
            if (isVisible) {
                setDefaultHide(view, colListBean.getColumnId());
            }
        }
    }

    /**
     * Finds the parent of a hidden column by its parent column id and, when that parent is a
     * ChRadioButton, passes it the hidden column id; any exception during the lookup ends the
     * method silently.
     */
    private void setDefaultHide(View valueUI, String columnId) {
        ValueUI valueUI1 = null;
        try {
            if (valueUI instanceof ValueUI) {
                valueUI1 = setValueByFieldId(((ValueUI) valueUI).getParentColumnId());
            } else if (valueUI instanceof IShowUI) {
                valueUI1 = setValueByFieldId(((IShowUI) valueUI).getParentColumnId());
            }
        } catch (Exception e) {
            return;
        }
        if (valueUI1 != null && valueUI1 instanceof ChRadioButton) {
            ((ChRadioButton) valueUI1).setDefaultHide(columnId);
            Log.i(TAG, "xsetDefaultHide: columnId:" + columnId);
        }
    }

    /**
     * Only searches and sets nothing; returns the first top-level child, in order, for which
     * matchFieldId finds a match, or null before the form exists.
     */
    public ValueUI setValueByFieldId(String fileName) {
        if (rootView == null) {
            return null;
        }
        Log.i(TAG, "fieldId-Count: " + rootView.getChildCount());
        for (int j = 0; j < rootView.getChildCount(); j++) {
            View child = rootView.getChildAt(j);
            ValueUI ui = matchFieldId(child, fileName);
            if (ui != null) {
                return ui;
            }
        }
        return null;
    }

    /**
     * Matches only ValueUI views, so IShowUI views are never found here. Inside a RadioUI all
     * matching descendants are collected and the first visible one is returned: if two children
     * share the id and the first is GONE, the second is returned, and if none is visible the
     * result is null.
     */
    private ValueUI matchFieldId(View child, String fileName) {
        if (child instanceof ValueUI) {
            ValueUI ui = (ValueUI) child;
            if (findFieldId(ui.getMatchId(), fileName)) {
                return ui;
            } else if (child instanceof RadioUI) {
                RadioUI radioUI = (RadioUI) child;
                List<ValueUI> valueUIs = new ArrayList<>();
                for (int k = 0; k < radioUI.getChildLinearLayout().getChildCount(); k++) {
                    ValueUI child1 = matchFieldId(radioUI.getChildLinearLayout().getChildAt(k), fileName);
                    if (child1 != null) {
                        valueUIs.add(child1);
                    }

                }
                // 返回第一个可见的匹配项
                for (ValueUI item : valueUIs) {
                    if (((View) item).getVisibility() == View.VISIBLE) {
                        return item;
                    }
                }
            }
        }
        return null;

    }

    /**
     * Same walk as setValueByFieldId but returns a plain View and also matches IShowUI views.
     */
    public View getViewByFieldId(String fileName) {
        if (rootView == null) {
            return null;
        }
        Log.i(TAG, "fieldId-Count: " + rootView.getChildCount());
        for (int j = 0; j < rootView.getChildCount(); j++) {
            View child = rootView.getChildAt(j);
            View view = matchByFieldId(child, fileName);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Unlike matchFieldId, the first match in child order wins whatever its visibility, so with a
     * GONE and a VISIBLE child sharing an id this returns the GONE one.
     */
    private View matchByFieldId(View child, String fileName) {
        if (child instanceof ValueUI) {
            ValueUI ui = (ValueUI) child;
            if (findFieldId(ui.getMatchId(), fileName)) {
                return child;
            } else if (child instanceof RadioUI) {
                RadioUI radioUI = (RadioUI) child;
                for (int k = 0; k < radioUI.getChildLinearLayout().getChildCount(); k++) {
                    View child1 = matchByFieldId(radioUI.getChildLinearLayout().getChildAt(k), fileName);
                    if (child1 != null) {
                        return child1;
                    }
                }
            }
        } else if (child instanceof IShowUI) {
            IShowUI ui = (IShowUI) child;
            if (findFieldId(ui.getMatchId(), fileName)) {
                return child;
            }
        }
        return null;

    }

    /**
     * Exact, case-sensitive comparison; equals is called on the view's match id, so that id must
     * not be null.
     */
    private boolean findFieldId(String innerFieldId, String fileName) {
        if (innerFieldId.equals(fileName)) {
            return true;
        }
        return false;
    }


    @Override
    public void onFail(String error) {

    }

    @Override
    public void tabPhoto(View tableUI) {
        if (tableUI instanceof ChPhotoWidget) {
            chPhotoWidget = (ChPhotoWidget) tableUI;
        }
        String[] strings = {getString(R.string.photo),
                getString(R.string.album_selection)};
        mUserIconSelector = new ActionSheetDialog(this, strings, null);
        mUserIconSelector.isTitleShow(false).setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                switch (position) {
                    case 0:
                        isDeleteImgPath = true;
                        takePhoto2();
                        break;
                    case 1:
                        isDeleteImgPath = false;

                        MultiImageSelector selector = MultiImageSelector.create(TableActivity.this);
                        Log.d("chPhotoWidgetTag", chPhotoWidget.getArrayList() + "");
                        // The picker limit is 17 minus the count the widget reports: a count of 3
                        // gives 16 - (3 - 1) = 14.
                        int skinNum = (16 - (chPhotoWidget.getArrayList() - 1));
                        selector.count(skinNum);

                        selector.multi();
                        selector.origin(mSelectPath);
                        selector.start(TableActivity.this, ChPhotoWidget.ChPhotoWidgetResult);
                        break;
                }
                if (mUserIconSelector != null) {
                    mUserIconSelector.dismiss();
                }


            }
        });
        mUserIconSelector.show();

    }


    /**
     * 刷新图片
     *
     * @param chPhotoWidget
     * @param updatePic
     */
    @Override
    public void refreshPhoto(ChPhotoWidget chPhotoWidget, UpdatePic updatePic) {
        // Delegates to the widget, passing this activity and the upload result.
        chPhotoWidget.refreshPush(this, updatePic);
    }


    /**
     * 拍照
     */
    private void takePhoto2() {
        // Each shot gets a new UUID-named jpg in a fixed folder under external storage, created if
        // it is missing; if building the file throws, the camera is still started with the
        // photoUri left from before.
        try {
            //存放照片的文件夹
            tempFile = new File(Environment.getExternalStorageDirectory(), "Exampleco" + File.separator + UUID.randomUUID().toString() + ".jpg");
            File savedir = new File(Environment.getExternalStorageDirectory(), "Exampleco");
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            photoUri = Uri.fromFile(tempFile);

        } catch (Exception e) {
            e.printStackTrace();
        }

        SelectHeadTools.startCamearPicCutPhoto(TableActivity.this, photoUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //页面销毁后，释放渲染的view和音频资源
        FindView.releaseAudio(this);
        // Removes the entry put in onSucessUI under the same toString key.
        FindView.rootViewMaps.remove(toString());
    }

    /**
     * Stays 0 until the visit-type request succeeds and is then set to its Data value; a save
     * before the response arrives is validated as if it were 0.
     */
    private int isPhoneVisit = 0;

    /**
     * Only the named group needs the visit type; for any other or missing group name no request is
     * sent.
     */
    private void loadVisitType() {
        if (TextUtils.isEmpty(groupTabName) || !groupTabName.equalsIgnoreCase("B3坐位血压测量")) {
            return;
        }
        HttpManager.get().url(ApiUrl.GET_VISIT_TYPE).addParams("projectId", projectId).addParams("dataId", dataId).build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (response == null) {
                    return;
                }
                // optInt gives 0 for a missing key, so a response without Result is ignored, and
                // one without Data sets isPhoneVisit to 0.
                int result = response.optInt("Result");
                int data = response.optInt("Data");
                if (result != 1) {
                    return;
                }
                isPhoneVisit = data;
            }
        });
    }

    @Override
    public void onUKSelect(View mView) {

    }

    @Override
    public void tabHistory(View view) {

    }

}
