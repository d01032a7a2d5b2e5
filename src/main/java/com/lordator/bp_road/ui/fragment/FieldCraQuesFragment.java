/*
 * Renders the layout config of one form field, fetched by its field id, and lets the user submit
 * one of three operation codes on it, with a description and, for code 2, a question type.
 * onCreate reads the arguments packed by newInstance. onCreateView inflates the layout once and
 * reuses it, and runs initView, initData and initEvent only on the first inflation. The fetched
 * config is rendered by a PaserKernel, with this fragment passed as its listener, so the callbacks
 * below insert the built view, prefill saved values, show loading and remember clicked table,
 * photo and scan widgets. onActivityResult routes screen results back to those widgets, and a
 * successful save posts update events and finishes the activity.
 */
package com.lordator.bp_road.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.ViewPagerFragment;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.common.DialogUtil;
import com.chen.parsecolumnlibrary.tools.FileTools;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.entity.ResponseBean;
import com.lordator.bp_road.mvp.mode.Impl.FieldListMode;
import com.lordator.bp_road.ui.activity.TabHistoryActivity;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.PaserKernel;
import com.chen.parsecolumnlibrary.activity.YaoActivity;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.tools.CheckTool;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.chen.parsecolumnlibrary.widget.BaseView;
import com.chen.parsecolumnlibrary.widget.ChPhotoWidget;
import com.chen.parsecolumnlibrary.widget.ChRadioButton;
import com.chen.parsecolumnlibrary.widget.ChScan;
import com.chen.parsecolumnlibrary.widget.ChTableView;
import com.chen.parsecolumnlibrary.widget.MyScrollview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

/**
 * 外勤CRA查询提问Fragment
 **/
public class FieldCraQuesFragment extends ViewPagerFragment implements PaserKernelOnLinsener {
    /**
     * Package-visible so the generated view binder can assign them. They are null between the
     * unbind in onDestroyView and the next bind in onCreateView.
     */
    LinearLayout llTableContent;
    LinearLayout llBttomSave;
    Button btnSave;
    RadioGroup llRadioContent;
    MyScrollview mscrollView;
    EditText etContent;
    LinearLayout llSelect;
    LinearLayout llType;
    TextView tvType;
    LinearLayout llDescription;
    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    private boolean isPass = false;
    private String activeName = "";
    /**
     * 初始化一个paserKernel
     */
    private PaserKernel paserKernel;
    /**
     * Unbinder from the latest bind in onCreateView. onDestroyView calls unbind on it, so
     * onCreateView must have run first.
     */
    Unbinder unbinder1;
    /**
     * dataJson holds saved column values as JSON, which onSucessUI applies to the rendered form.
     * It starts empty and is replaced by the argument value, which may be null.
     */
    private String roleName, dataJson = "";
    public static final String QUESTION_MODE_TYPE = "QUESTION_MODE_TYPE";
    public static final String TABLE_TYPE_POSITION = "table_type_position";
    private QuestinoMode questionMode;
    public static final String DATAJSON_TYPE = "DATAJSON_TYPE";
    //选中的操作类型
    private int option;
    /**
     * Built lazily on the first showPopup and reused afterwards, so the option list is read from
     * resources only once.
     */
    private CheckTool checkTool;
    private boolean isClick;
    private List<ViewColumn> viewColumns;
    private FieldListMode fieldListMode;
    private String roleId;
    private String projectId;
    /**
     * Current loading dialog, replaced on each showLoading.
     */
    private AlertDialog mDialog;
    //问题类型
    private Option optionItem;
    private String userId;
    /**
     * Root of the rendered form, set in onSucessUI and passed to YaoActivity.setDrugResult in
     * onActivityResult; null until the form is built.
     */
    private ViewGroup rootView = null;
    private int tabTypePosition;

    public FieldCraQuesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments questionMode stays null, and initView and initData dereference it, so
        // the fragment should be created through newInstance.
        if (getArguments() != null) {
            questionMode = (QuestinoMode) getArguments().getSerializable("QUESTION_MODE");
            Log.e("questionMode", "" + App.getmGson().toJson(questionMode));
            roleName = getArguments().getString("roleName");
            dataJson = getArguments().getString(DATAJSON_TYPE);
            tabTypePosition = getArguments().getInt(TABLE_TYPE_POSITION,-1);//-1代表第一个默认
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mContentView == null) {
            // 加载布局
            mContentView = inflater.inflate(R.layout.field_cra_ques, null);
            // Views must be bound before initView, initData and initEvent use them; these three
            // run only when mContentView is first created.
            ButterKnife.bind(this, mContentView);
            // 初始化View
            initView();
            // 初始化数据
            initData();
            // 初始化事件
            initEvent();
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，
            // 要不然会发生这个rootview已经有parent的错误
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // Bound again on every call, including the cached-view path, because unbind in
        // onDestroyView nulls the view fields while mContentView is kept. The Unbinder returned
        // here is the one onDestroyView releases.
        unbinder1 = ButterKnife.bind(this, mContentView);
        return mContentView;
    }


    /**
     * 加载初始化的View
     */
    private void initView() {
        // A multi-line text class, setSingleLine(false) and no horizontal scrolling let the
        // description wrap over several lines.
        etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etContent.setSingleLine(false);
        etContent.setHorizontallyScrolling(false);
        // Sets the defaults first: all three radios shown and the table, description and type rows
        // hidden. The switch below then hides only what a status forbids, and a status outside 1
        // to 6 keeps all three radios.
        llSelect.setVisibility(View.VISIBLE);
        radio1.setVisibility(View.VISIBLE);
        radio2.setVisibility(View.VISIBLE);
        radio3.setVisibility(View.VISIBLE);
        llTableContent.setVisibility(View.GONE);
        llDescription.setVisibility(View.GONE);
        llType.setVisibility(View.GONE);
        Log.e("getColumnStatus", questionMode.getColumnStatus() + "");
        // 根据字段状态决定可选的操作
        switch (questionMode.getColumnStatus()) {
            // Statuses 1, 3 and 5 drop radio3. For example, status 3 leaves radio1 and radio2,
            // which are operation codes 1 and 2.
            case 1:
            case 3:
            case 5:
                radio3.setVisibility(View.GONE);
                break;
            // Status 2 leaves only radio3, so code 3 is the only operation that can be picked.
            case 2:
                radio1.setVisibility(View.GONE);
                radio2.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                break;
            // Statuses 4 and 6 leave only radio2, which is operation code 2, the one that also
            // needs a question type.
            case 4:
            case 6:
                radio1.setVisibility(View.GONE);
                radio3.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * 点击选择问题类型
     */
    void showType() {
        //问题类型
        showPopup();
    }

    private void showPopup() {
        /**
         * 显示问题类型的选择弹窗
         */
        if (checkTool == null) {
            // Each string of the questions array becomes an Option with the string as display text
            // and its Constant.getQuestionTypeCode code as value. Options are built in array
            // order, so the click position indexes the same list.
            String[] stringArray = getResources().getStringArray(R.array.questions);
            List<Option> options = new ArrayList<>();
            for (String str : stringArray) {
                Option option = new Option();
                option.setSelectData(str);
                option.setSelectValue(Constant.getQuestionTypeCode(str) + "");
                options.add(option);
            }
            checkTool = new CheckTool(getContext(), options);
            checkTool.setTitle(getString(R.string.group));
            checkTool.setCheckMode(1);
            checkTool.setOnSingleClick(new CheckTool.OnSingleClick() {
                @Override
                public void itemClick(int position) {
                    // Keeps the whole Option so that save can send its value while the label shows
                    // its text; a later pick replaces the earlier one.
                    optionItem = options.get(position);
                    //取回选中的值
                    tvType.setText(optionItem.getSelectData());
                }

                @Override
                public boolean getShiShow() {
                    return false;
                }

                @Override
                public boolean getYesRadio() {
                    return false;
                }
            });
        }
        checkTool.show();
    }

    private void initEvent() {
        btnSave.setOnClickListener(v -> {
            Log.i("QQQ", "onClick: ");
            //先判断选回复还是修改等
            if (isClick) {
                String s = etContent.getText().toString();
                switch (option) {
                    case 1://点击了通过执行下面，其它不需要判断
                        break;
                    // Code 2 needs both a description and a question type. The type counts as
                    // missing when the label is empty or still shows the select placeholder
                    // string.
                    case 2:
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(mActivity, R.string.fill_instruction, Toast.LENGTH_SHORT).show();
                            return;
                        } else if (TextUtils.isEmpty(tvType.getText()) || tvType.getText().toString().equals(getString(R.string.select))) {
                            Toast.makeText(mActivity, R.string.pls_select_question_type, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    // Code 3 only needs a description.
                    case 3:
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(mActivity, R.string.fill_instruction, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                }
                // An empty string is sent when no question type was ever picked. A type picked
                // under code 2 is still sent after the user switches to code 1 or 3, because
                // optionItem is never cleared.
                String selectValue = "";
                if (optionItem != null) {
                    selectValue = optionItem.getSelectValue();
                }
                operate(option, selectValue);
            } else {
                Toast.makeText(mActivity, R.string.pls_select_operate_type, Toast.LENGTH_SHORT).show();
            }
        });
        // Each radio shows only the rows its operation needs: code 1 hides description and type,
        // code 2 shows both, and code 3 shows the description only. The table area stays hidden in
        // all three cases.
        llRadioContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isClick = true;
                switch (checkedId) {
                    case R.id.tv_radio1:
                        option = 1;
                        llTableContent.setVisibility(View.GONE);
                        llDescription.setVisibility(View.GONE);
                        llType.setVisibility(View.GONE);
                        break;
                    case R.id.tv_radio2:
                        option = 2;
                        llTableContent.setVisibility(View.GONE);
                        llDescription.setVisibility(View.VISIBLE);
                        llType.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tv_radio3:
                        option = 3;
                        llTableContent.setVisibility(View.GONE);
                        llDescription.setVisibility(View.VISIBLE);
                        llType.setVisibility(View.GONE);

                        break;
                }
            }
        });

    }

    /**
     * 提交字段操作
     */
    private void operate(int operationType, String queType) {
        //1通过 2退回 3回复
        DialogUtil.showRoundProcessDialog(getContext());
        // Posts the form fields to the operate endpoint. projectId, roleId and userId come from
        // initData, and Description is read from the text box at submit time.
        HttpManager.postFormBuilder()
                .url(ApiUrl.HOME_FIELD_OPERATE_URL)
                .addParams("roleName", roleName)
                .addParams("projectId", projectId)
                .addParams("ModuleId", questionMode.getMoudleId())
                .addParams("PatientId", questionMode.getPatientId())
                .addParams("roleId", roleId)
                .addParams("OperationType", operationType + "")
                .addParams("DataId", questionMode.getDataId())
                .addParams("VisitId", questionMode.getVisitId())
                .addParams("Id", questionMode.getQuestionHistoryId())
                .addParams("ColumnId", questionMode.getColumnId())
                .addParams("Description", etContent.getText().toString())
                .addParams("MongoId", questionMode.getMongoId())
                .addParams("QuestionType", queType/*问题类型*/)
                .addParams("RowId", questionMode.getRowId()/*行号*/)
                .addParams("userId", userId)
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress dialog opened before the request is closed on both the error path
                // and the response path.
                DialogUtil.closeDialog();
                ToastUntil.show(getContext(), getString(R.string.save_faild_) + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtil.closeDialog();
                ResponseBean result = null;
                try {
                    // A body that Gson cannot parse counts as a failed save and shows the parse
                    // error message.
                    result = App.getmGson().fromJson(response, new TypeToken<ResponseBean<String>>() {
                    }.getType());
                } catch (Exception e) {
                    ToastUntil.show(getContext(), getString(R.string.save_faild_) + e.getMessage());
                    return;
                }
                // Gson returns null for an empty body, which is handled as a plain failure without
                // a server message.
                if (result == null) {
                    ToastUntil.show(getContext(), getString(R.string.save_faild_));
                    return;
                }
                // A result of 1 means success: true is posted under both the update and UPDATES
                // tags, then the hosting activity is finished. Any other value shows the server's
                // error message.
                if (result.getResult() == 1) {
                    ToastUntil.show(getContext(), getString(R.string.save_successful));
                    EventBus.getDefault().post(true, "update");//更新字段
                    EventBus.getDefault().post(true, "UPDATES");//更新字段
                    getActivity().finish();
                } else {
                    //操作异常
                    ToastUntil.show(getContext(), getString(R.string.save_faild_) + result.getErrorMsg());
                }
            }
        });

    }

    /**
     * 根据fieldId获取是否必填项
     */
    private boolean getIsRequiredByFieldId(ViewGroup parentView, String fieldId) {
        // An empty id returns false at once. Otherwise children are scanned in order: a
        // ChRadioButton with hidden columns is searched recursively first, then a BaseView whose
        // column id matches decides the answer as isRequired == 1. No match returns false.
        if (TextUtils.isEmpty(fieldId)) {
            return false;
        } else {
            for (int i = 0; i < parentView.getChildCount(); i++) {
                View childAt = parentView.getChildAt(i);
                // 判断是否单选布局
                if (childAt instanceof ChRadioButton) {
                    final ChRadioButton chRadioButton = (ChRadioButton) childAt;
                    if (chRadioButton.getHilldViewColumns() != null &&
                            chRadioButton.getHilldViewColumns().size() > 0) {
                        // 递归调用
                        if (getIsRequiredByFieldId(chRadioButton, fieldId)) {
                            return true;
                        }
                    }
                }


                // Only direct children and the children of a ChRadioButton with hidden columns are
                // searched; other view groups are not descended into.
                if (childAt instanceof BaseView) {// 转成相应的控件匹配
                    final BaseView baseView = (BaseView) childAt;
                    ViewColumn viewColumn = baseView.getViewColumn();
                    if (viewColumn.getId().equals(fieldId)) {
                        //节点为这个的时候直接返回
                        return viewColumn.getIsRequired() == 1;
                    }

                }

            }
            return false;

        }
    }

    /**
     * 根据fieldId获取标题
     */
    private String getFieldTitleById(List<ViewColumn> viewColumnLists, String fieldId) {
        // Depth-first search in which each column is checked before its hidden columns and the
        // first match wins. With duplicate ids, the one earlier in the list or higher in the tree
        // is returned. Null means either no match or a null list.
        if (viewColumnLists == null) {
            return null;
        }
        for (ViewColumn view :
                viewColumnLists) {
            //判断唯一ID，
            if (view.getId().equals(fieldId)) {
                //当它等于的时候就返回
                return view.getColumnName();
            }
            if (view.getHiddenColumn() != null) {
                String fieldTitleById = getFieldTitleById(view.getHiddenColumn(), fieldId);
                if (fieldTitleById != null) {
                    return fieldTitleById;
                }

            }
        }
        return null;

    }

    /**
     * 加载初始化的数据
     */
    private void initData() {
        String fieldId = questionMode.getFieldId();
        fieldListMode = new FieldListMode();
        // The project is chosen by App.project_index and its first role is used, so the project
        // list must contain that index and the role list must not be empty.
        List<Doctor.ProjectBean> project = App.getDoctor().getProject();
        // roleId, projectId and userId are assigned after this call in the same method, so they
        // are set before initEvent, which runs afterwards, wires the save button that sends them.
        fieldListMode.getConfig(fieldId, project.get(App.project_index).getId(), questionMode.getVisitId(), questionMode.getMoudleId(), project.get(App.project_index).getRoleList().get(0).getId(), new FieldListMode.IFieldListener<List<ViewColumn>>() {
            @Override
            public void onSuccess(List<ViewColumn> viewColumns) {
                // The callback can arrive after the fragment has lost its context; in that case it
                // returns without building anything.
                if (getContext() == null) {
                    Log.i("TAG", "getContext() == null: ");
                    return;
                }

                // The column list is converted with toString for parseUI; a null list shows the
                // layout exception toast instead.
                String tableJson = viewColumns == null ? null : viewColumns.toString();

                if (tableJson != null) {
                    Log.i("布局", "onSuccess: " + tableJson);
                    // A new PaserKernel is made on each success and tagged with this class's
                    // simple name. This fragment is passed as its listener, so the callbacks below
                    // receive the parse results.
                    paserKernel = new PaserKernel(FieldCraQuesFragment.this.getClass().getSimpleName());
                    paserKernel.setGroupTabPosition(tabTypePosition);
                    paserKernel.parseUI(getActivity(), tableJson, FieldCraQuesFragment.this, activeName);
                } else {
                    Toast.makeText(getActivity(), R.string.layout_exception, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String msg) {
                // Shows the config error text as received, and the form stays empty.
                Toast.makeText(mActivity, "" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageNext(List<ViewColumn> viewColumn) {

            }
        });

        Doctor doctor = App.getDoctor();
        Doctor.ProjectBean projectBean = doctor.getProject().get(App.project_index);
        roleId = projectBean.getRoleList().get(0).getId();
        projectId = projectBean.getId();
        userId = doctor.getUserId();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        Log.i("jsc", "onFragmentVisibleChange: ");
        super.onFragmentVisibleChange(isVisible);
    }

    /**
     * Packs exactly the keys that onCreate reads; position is stored under TABLE_TYPE_POSITION and
     * is later forwarded to PaserKernel as the group tab index.
     */
    public static FieldCraQuesFragment newInstance(QuestinoMode questionMode, String roleName, String dataJsonStr,int position) {
        Bundle args = new Bundle();
        FieldCraQuesFragment fragment = new FieldCraQuesFragment();
        args.putSerializable("QUESTION_MODE", questionMode);
        args.putString("roleName", roleName);
        args.putString(DATAJSON_TYPE, dataJsonStr);
        args.putInt(FieldCraQuesFragment.TABLE_TYPE_POSITION,position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ---------表格现拼 监听回调 start-------------
     */
    @Override
    public void onSucessUI(View view) {
        //返回拼接好的表
        rootView = (ViewGroup) view;
        //加载拼接好的节点
        llTableContent.addView(view);
        // Saved values are applied only after the form view is attached; with no data JSON the
        // form stays blank. The JSON is first written to a file named data3 through FileTools.
        if (!TextUtils.isEmpty(dataJson)) {
            FileTools.writeStringName(dataJson, "data3");
            /**
             * 赋值操作
             * */
            Type type2 = new TypeToken<List<ColumnValue>>() {
            }.getType();
            // Parsed as a list of ColumnValue and handed to showPostion on the same PaserKernel
            // that built this view.
            List<ColumnValue> list = (List<ColumnValue>) new Gson().fromJson(dataJson, type2);
            paserKernel.showPostion(list);//赋值语句
        }
    }

    @Override
    public void onFail(String string) {
        // Parse failures are only shown as a toast, and the table area stays empty.
        Toast.makeText(mActivity, "" + string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUKSelect(View view) {

    }

    /**
     * Last widget of each kind passed to onTableClick; each stays null until a widget of that kind
     * is clicked.
     */
    private ChTableView chTableView;
    private ChPhotoWidget chPhotoWidget;
    private ChScan chScan;

    @Override
    public void tabPhoto(View view) {

    }

    /**
     * A later click of the same kind replaces the stored widget, so onActivityResult delivers to
     * the widget that most recently started a screen.
     */
    @Override
    public void onTableClick(View view) {
        if (view instanceof ChTableView) {
            chTableView = (ChTableView) view;
        } else if (view instanceof ChPhotoWidget) {
            chPhotoWidget = (ChPhotoWidget) view;
        } else if (view instanceof ChScan) {
            chScan = (ChScan) view;
        }

    }

    @Override
    public void showLoading() {
        // A dialog still showing is dismissed first, so only one loading dialog exists at a time.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(getContext()).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(true);
        mDialog.show();
        View view = View.inflate(getContext(), R.layout.loading_process_dialog_anim, null);
        // The content view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        mDialog.setContentView(view);
    }

    @Override
    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    @Override
    public void tabHistory(View v) {
        Log.d("tabHistoryTag", "questionMode:" + questionMode);
        // Without a question mode there are no ids to pass, so the history screen is not opened.
        if (questionMode == null)
            return;
        Intent i = new Intent(getContext(), TabHistoryActivity.class);
        i.putExtra("patientId", questionMode.getPatientId());
        i.putExtra("visitId", questionMode.getVisitId());
        i.putExtra("moduleId", questionMode.getMoudleId());
        i.putExtra("dataId", questionMode.getDataId());
        i.putExtra("columnId", questionMode.getColumnId());
        startActivity(i);

    }

    @Override
    public void refreshPhoto(ChPhotoWidget chPhotoWidget, UpdatePic picWidget) {
        // Delegates to the widget with the hosting activity; requireActivity throws if the
        // fragment is detached.
        chPhotoWidget.refreshPush(requireActivity(), picWidget);
    }
    /**
     * ---------表格现拼 监听回调 end-------------
     */
    /**
     * ---------表格操作点击事件后调  start-------------
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result consumed by YaoActivity.setDrugResult for the rendered form stops here, before
        // the other branches.
        if (YaoActivity.setDrugResult(rootView, requestCode, resultCode, data)) return;
        Log.i("表格", "onActivityResult-Fragment: ");
        // Photo picker results go to the last ChPhotoWidget, REQUEST_SCAN goes to the last ChScan,
        // and any other request is read as a table result.
        if (requestCode == ChPhotoWidget.ChPhotoWidgetResult) {
            if (resultCode == Activity.RESULT_OK && chPhotoWidget != null) {
                // A RESULT_OK photo result is expected to carry data. Without a prior photo
                // widget click (a result arriving after recreation) it is dropped.
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                //进行赋值
                chPhotoWidget.setArrayList(requireActivity(), stringArrayListExtra);

            }
        } else if (requestCode == ChScan.REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            //成功扫码
            if (chScan == null) return;
            // A missing Intent passes null to the scan widget instead of failing.
            String result = data != null ? data.getStringExtra("result") : null;
            chScan.onActivityResult(requireActivity(), result);

        } else {
            // This branch runs for any other request code and any result code. A cancelled screen
            // with null data throws inside the try and is only logged, which leaves stringTable
            // null and applies nothing.
            String stringTable = null;
            try {
                stringTable = data.getStringExtra("INTENT_TABLE");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(stringTable)) {
                //返回的表格字符串
                Log.i("jsc", "stringTable2:" + stringTable);
                // The raw table JSON is written to a file named by the form_save string, then
                // parsed into an InputTableValueBean and applied to the last clicked ChTableView.
                FileTools.writeStringName(stringTable, getString(R.string.form_save));
                ColumnValue.InputTableValueBean tables = new Gson().fromJson(stringTable, new TypeToken<ColumnValue.InputTableValueBean>() {
                }.getType());
                chTableView.setTableData(tables);
            }

        }
    }

    /**
     * ---------表格操作点击事件后调   end-------------
     */


    @Override
    public void onDestroyView() {
        // Releases audio held by FindView for the activity and clears the bound views.
        // mContentView is kept, and the next onCreateView binds it again.
        super.onDestroyView();
        FindView.releaseAudio(requireActivity());
        unbinder1.unbind();
    }
}
