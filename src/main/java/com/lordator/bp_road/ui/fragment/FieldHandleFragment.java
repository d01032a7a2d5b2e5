/*
 * Shows one module's form inside a tab, built at runtime from a server column configuration, and
 * submits the filled values back. onCreateView inflates the view once, binds it, requests the
 * configuration and the visit type, and wires the save button and the radio group. When the
 * configuration arrives it goes to PaserKernel, which returns the generated view through
 * onSucessUI; saved data is then replayed into it and hide/show states are fetched. On save, the
 * kernel's values are validated and flattened into a SaveDataJson, then posted together with the
 * warning thresholds and related column ids gathered by afterValue. rootView and the last table,
 * photo and scan widgets reported by the kernel are shared state that the field lookups and
 * onActivityResult depend on.
 */
package com.lordator.bp_road.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseLoadListener;
import com.lordator.bp_road.base.ViewPagerFragment;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.DialogUtil;
import com.chen.parsecolumnlibrary.tools.FileTools;
import com.lordator.bp_road.common.SelectHeadTools;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.entity.SaveColumnValue;
import com.lordator.bp_road.entity.SaveDataJson;
import com.lordator.bp_road.entity.SaveVisit;
import com.lordator.bp_road.mvp.mode.ColumnConfigMode;
import com.lordator.bp_road.mvp.mode.Impl.FieldListMode;
import com.lordator.bp_road.ui.activity.TabHistoryActivity;
import com.lordator.bp_road.ui.widget.VisitLoadMode;
import com.chen.parsecolumnlibrary.PaserKernel;
import com.chen.parsecolumnlibrary.activity.YaoActivity;
import com.chen.parsecolumnlibrary.columnentity.BasicColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.entity.ColumnState;
import com.chen.parsecolumnlibrary.entity.JsonValues;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.interfaces.IShowUI;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.interfaces.RadioUI;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.mode.UIMode;
import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.L;
import com.chen.parsecolumnlibrary.tools.SoftKeyBoardListener;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.chen.parsecolumnlibrary.widget.BaseView;
import com.chen.parsecolumnlibrary.widget.ChPhotoWidget;
import com.chen.parsecolumnlibrary.widget.ChRadioButton;
import com.chen.parsecolumnlibrary.widget.ChScan;
import com.chen.parsecolumnlibrary.widget.ChTableView;
import com.chen.parsecolumnlibrary.widget.MyScrollview;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.simple.eventbus.EventBus;

/**
 * Tab选项卡 填写页面 Fragment
 */

public class FieldHandleFragment extends ViewPagerFragment implements PaserKernelOnLinsener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the question mode itself
     * travels under the literal key QUESTION_MODE.
     */
    public static final String QUESTION_MODE_TYPE = "QUESTION_MODE_TYPE";
    public static final String DATAJSON_TYPE = "DATAJSON_TYPE";
    public static final String TABLE_TYPE_POSITION = "table_type_position";

    /**
     * Filled by the generated ViewBinder and set back to null by its unbind, so these fields hold
     * views only between onCreateView and onDestroyView.
     */
    LinearLayout llTableContent;
    LinearLayout llBttomSave;
    Button btnSave;
    RadioGroup llRadioContent;
    MyScrollview mscrollView;
    EditText etContent;
    LinearLayout llSelect;

    /**
     * Root of the form generated by PaserKernel, set in onSucessUI; every field lookup below walks
     * its direct children and finds nothing while it is null.
     */
    private ViewGroup rootView = null;
    Unbinder unbinder1;
    private PaserKernel paserKernel;
    private QuestinoMode questionMode;
    /**
     * When 1, the select area is hidden and saving needs no radio choice; when 2, a radio choice
     * must be made first. On save, 1 sends status "2" and any other value sends "3".
     */
    private int type = 1;
    /**
     * True after the first radio option is checked; the form values are then not collected and an
     * empty data string is posted.
     */
    private boolean isRefuse = false;
    private String activeName = "";
    /**
     * Widgets last reported through onTableClick or tabPhoto; onActivityResult hands camera,
     * gallery, scan and table results to them.
     */
    private ChTableView chTableView;
    private String dataJson = "";
    private boolean isClick;
    private ChPhotoWidget chPhotoWidget;
    private ChScan chScan;
    /**
     * Output file for the camera shot; its path is read back when the camera result arrives.
     */
    private File tempFile = null;
    private Uri photoUri = null;

    private FieldListMode fieldListMode;
    private List<ViewColumn> viewColumns;
    //加载dialog
    private AlertDialog mDialog;
    /**
     * Tab index from the arguments, -1 when absent; the table checks treat 0 and values above 0
     * differently.
     */
    private int tabTypePosition;
    /**
     * Id of the first configured column, sent when asking for the hide/show states.
     */
    private String currColumnId;
    private List<ColumnState> columnStates;
    /**
     * Stays 0 until loadVisitType reports; the value 1 turns on the extra table rules in the save
     * validation.
     */
    private int isPhoneVisit = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments questionMode stays null, while initData reads it unconditionally, so
        // the fragment is meant to be created through newInstance.
        if (getArguments() != null) {
            questionMode = (QuestinoMode) getArguments().getSerializable("QUESTION_MODE");
            type = getArguments().getInt(QUESTION_MODE_TYPE);
            dataJson = getArguments().getString(DATAJSON_TYPE);
            tabTypePosition = getArguments().getInt(TABLE_TYPE_POSITION, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is built and initialised only once per instance; on later calls the cached view
        // is detached from its old parent first, because a view can have only one parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.field_handle_layout, null);
            ButterKnife.bind(this, mContentView);
            // Order matters: initView and initEvent use the bound views, and initData starts the
            // configuration load that ends in onSucessUI.
            initView();
            initData();
            loadVisitType();
            initEvent();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // Binding again on every call restores the fields that onDestroyView's unbind cleared, and
        // keeps unbinder1 paired with the current binding.
        unbinder1 = ButterKnife.bind(this, mContentView);
        return mContentView;
    }

    private void initView() {
        // The instruction box accepts free text across several lines instead of a single scrolling
        // line.
        etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etContent.setSingleLine(false);
        etContent.setHorizontallyScrolling(false);
        if (type == 1) {
            llSelect.setVisibility(View.GONE);
        } else {
            llSelect.setVisibility(View.VISIBLE);
        }

        // When the soft keyboard closes, focus is taken off the form's focused child so no input
        // stays focused.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (rootView != null && rootView.getFocusedChild() != null) {
                    rootView.getFocusedChild().clearFocus();
                    rootView.clearFocus();
                }
            }
        });
    }

    private void initEvent() {
        // Save flow: check that the form exists, validate the instruction text and the form
        // values, build the JSON, then post it and handle the reply.
        btnSave.setOnClickListener(view -> {
            if (paserKernel == null) {
                return;
            }
            // Disabled to stop repeated submits while this one runs; the validation exits below
            // and the error callback enable it again.
            btnSave.setEnabled(false);
            // With type 2, saving is allowed only after the radio group has been touched; any
            // other type skips that check.
            if (isClick || !(type == 2)) {
                String etWarn = etContent.getText().toString();
                // The instruction text is required in every case, refusal included.
                if (!TextUtils.isEmpty(etWarn)) {
                    String jsonStr = "";
                    if (!isRefuse) {
                        List<ColumnValue> value = (List<ColumnValue>) paserKernel.getValue(
                                new UIMode.OnNullListener() {
                                    @Override
                                    public boolean setOnNull(String filedName, String key, String value, String imgValue, String msg, int FieldInputType) {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        btnSave.setEnabled(true);
                                        return true;
                                    }

                                    @Override
                                    public boolean setOnNullTable(int position, String tableName, String columnText, String input, String InputImgPath,
                                                                  String fieldName) {
                                        // A table row counts as empty only when its key text,
                                        // input value and image path are all empty.
                                        boolean inputNull = TextUtils.isEmpty(columnText) && TextUtils.isEmpty(input) && TextUtils.isEmpty(InputImgPath);
                                        L.d("tabVisitTag", "MoudleName:" + questionMode.getMoudleName() + "---name:" + tableName + "---key:" + columnText
                                                + "---value:" + input + "---filedName:" + fieldName);

                                        L.d("tabVisitTag", "tabTypePosition:" + tabTypePosition + "---isPhoneVisit:" + isPhoneVisit);
                                        if (inputNull) {
                                            // For the hard-coded module and table names, an empty
                                            // row is accepted when the tab index is above 0 on a
                                            // phone visit; every other empty row is rejected with
                                            // a toast.
                                            if (questionMode != null && !TextUtils.isEmpty(questionMode.getMoudleName())
                                                    && questionMode.getMoudleName().equals("血压管理表")
                                                    && !TextUtils.isEmpty(tableName) && tableName.equalsIgnoreCase("B3坐位血压测量")) {
                                                if (tabTypePosition > 0 && isPhoneVisit == 1) {
                                                    return false;
                                                }
                                            }
                                            ToastUntil.showLong(getContext(), tableName + getString(R.string.can_not_null));
                                            return true;
                                        } else {
                                            if (questionMode != null && !TextUtils.isEmpty(questionMode.getMoudleName())
                                                    && questionMode.getMoudleName().equals("血压管理表")
                                                    && !TextUtils.isEmpty(tableName) && tableName.equalsIgnoreCase("B3坐位血压测量")) {
                                                // On tab 0 of a phone visit, any field of that table
                                                // except the one whose name equals the heart-rate
                                                // literal may not hold NA, UK or ND, compared
                                                // ignoring case.
                                                if (tabTypePosition == 0 && isPhoneVisit == 1) {
                                                    if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(fieldName)) {
                                                        if (!fieldName.equalsIgnoreCase("心率（H）")) {
                                                            if (input.equalsIgnoreCase("NA") || input.equalsIgnoreCase("UK")
                                                                    || input.equalsIgnoreCase("ND")) {
                                                                ToastUntil.showLong(getContext(), fieldName + "不可为" + input);
                                                                return true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean setOnNullOther(String filedName, String values) {
                                        return false;
                                    }
                                });

                        // When getValue returns null the button is enabled again, so the form
                        // can be saved once corrected.
                        if (value == null) {
                            btnSave.setEnabled(true);
                            return;
                        }

                        // 必填且无值的部件提示不可为空,输入类型9、26、29除外
                        for (int i = 0; i < value.size(); i++) {
                            ColumnValue columnValue = value.get(i);
                            // Stops at the first required field with an empty input, so only one
                            // missing field is reported per attempt.
                            if (getIsRequiredByFieldId(rootView, columnValue.getFieldID())
                                    && TextUtils.isEmpty(columnValue.getInputValue())
                                    && columnValue.getFieldInputType() != ColumnInputType.TYPE_TABLE
                                    && columnValue.getFieldInputType() != ColumnInputType.TYPE_EASYTABLE
                                    && columnValue.getFieldInputType() != ColumnInputType.TYPE_BLSJ) {
                                // The configured column title is preferred; the field name from
                                // the value is used when no column matches the id.
                                String text = getFieldTitleById(viewColumns, columnValue.getFieldID());
                                text = text == null ? columnValue.getFieldName() : text;
                                ToastUntil.show(getContext(), text + getString(R.string.can_not_null));
                                btnSave.setEnabled(true);
                                return;
                            }
                        }


                        // spellingJson may remove entries from value while merging duplicate field
                        // ids before it builds the bean.
                        SaveDataJson dataJsonBean = spellingJson(value);
                        jsonStr = App.getmGson().toJson(dataJsonBean);
                    }

                    // Warning thresholds are sent on every save, including a refusal where jsonStr
                    // stays empty.
                    String warnJson = App.getmGson().toJson(listJsonValue);
                    fieldListMode = new FieldListMode();
                    DialogUtil.showRoundProcessDialog(mActivity);
                    Log.d("tableTag", "jsonStr:" + jsonStr);
                    // The id list is built with a trailing comma, which is cut here: "a,b,"
                    // becomes "a,b", and an empty string is left as it is.
                    String relatedIds = RelatedColumnIds;
                    if (relatedIds.length() > 0) {
                        Log.d("RelatedColumnIdsTag", relatedIds.substring(0, relatedIds.length() - 1));
                        relatedIds = relatedIds.substring(0, relatedIds.length() - 1);
                    }
                    // Type 1 sends status "2" and other types send "3"; the refusal flag goes as
                    // the text "true" or "false".
                    fieldListMode.postSave(
                            questionMode.getMongoId(),
                            questionMode.getQuestionHistoryId(),
                            jsonStr,
                            warnJson,
                            etWarn,
                            type == 1 ? "2" : "3",
                            String.valueOf(isRefuse),
                            questionMode.getColumnValue(),
                            questionMode.getFieldId(),
                            questionMode.getDataId(),
                            questionMode.getMoudleId(),
                            "0",
                            questionMode.getPatientId(),
                            questionMode.getVisitId(),
                            questionMode.getRowId(),
                            questionMode.getColumnUnit(),
                            relatedIds,
                            new FieldListMode.IFieldListener<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    DialogUtil.closeDialog();
                                    // 将需要提醒的数据赋值在输入框中
                                    final String data = "data:";
                                    // A reply such as "data:[...]" loses its five-character
                                    // prefix, leaving the JSON list "[...]" of field warnings.
                                    if (!TextUtils.isEmpty(value) && value.startsWith(data)) {
                                        value = value.substring(5);
                                    } else {
                                        // Any reply without that prefix counts as a completed
                                        // save: listeners subscribed to the "update" tag get true,
                                        // the reply is shown and the activity closes.
                                        EventBus.getDefault().post(true, "update");
                                        Toast.makeText(mActivity, "" + value, Toast.LENGTH_SHORT).show();
                                        mActivity.finish();
                                        return;
                                    }

                                    List<SaveVisit.CRCDVPDataEntity> mData;
                                    try {
                                        final Type listType = new TypeToken<List<SaveVisit
                                                .CRCDVPDataEntity>>() {
                                        }.getType();
                                        mData = App.getmGson().fromJson(value, listType);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    // Each returned warning is shown on the field whose match id
                                    // equals its field id; warnings for fields not on screen are
                                    // skipped.
                                    for (int i = 0; i < mData.size(); i++) {
                                        SaveVisit.CRCDVPDataEntity mDatum = mData.get
                                                (i);
                                        ValueUI valueUI = setValueByFieldId(mDatum.getFieldId());
                                        if (valueUI != null) {
                                            valueUI.setWarnValue(mDatum.getErrMsg(), true);
                                            valueUI.imgStatus(0);
                                        }
                                    }
                                    btnSave.setEnabled(true);
                                }

                                @Override
                                public void onPageNext(String value) {
                                    DialogUtil.closeDialog();
                                }

                                @Override
                                public void onError(String value) {
                                    DialogUtil.closeDialog();
                                    btnSave.setEnabled(true);
                                    Toast.makeText(mActivity, "" + value, Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    Toast.makeText(mActivity, R.string.fill_instruction, Toast.LENGTH_SHORT).show();
                    btnSave.setEnabled(true);
                }
            } else {
                Toast.makeText(mActivity, R.string.whether_or_not_to_make_any_changes, Toast.LENGTH_SHORT).show();
                btnSave.setEnabled(true);
            }

        });

        // Checking the option with id tv_radio1 marks a refusal and hides the form; any other
        // option shows the form again and collects its values on save.
        llRadioContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                isClick = true;
                if (id == R.id.tv_radio1) {
                    llTableContent.setVisibility(View.GONE);
                    isRefuse = true;
                } else {
                    isRefuse = false;
                    llTableContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Searches only the direct children of viewGroup, descending into radio buttons that have
     * hidden columns. The first BaseView whose column id matches decides, and only a required
     * value of 1 counts; an empty id or no match gives false.
     */
    private boolean getIsRequiredByFieldId(ViewGroup viewGroup, String fieldId) {
        if (TextUtils.isEmpty(fieldId)) {
            return false;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ChRadioButton) {
                ChRadioButton button = (ChRadioButton) view;
                if (button.getHilldViewColumns() != null && button.getHilldViewColumns().size() > 0) {
                    if (getIsRequiredByFieldId(button, fieldId)) {
                        return true;
                    }
                }
            }
            if (view instanceof BaseView) {
                ViewColumn columnProperty = ((BaseView) view).getViewColumn();
                if (columnProperty != null && fieldId.equals(columnProperty.getId())) {
                    return columnProperty.getIsRequired() == 1;
                }
            }
        }
        return false;
    }

    /**
     * 根据FieldId获取Name
     */
    private String getFieldTitleById(List<ViewColumn> columnProperties, String id) {
        // Depth first: each column's own id is checked before its hidden columns, and the first
        // match returns its column name.
        if (columnProperties == null) {
            return null;
        }
        for (ViewColumn columnProperty : columnProperties) {
            if (columnProperty.getId().equals(id)) {
                return columnProperty.getColumnName();
            }
            if (columnProperty.getHiddenColumn() != null) {
                String s = getFieldTitleById(columnProperty.getHiddenColumn(), id);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * @param value 数据,提供给服务器json字符串
     */
    private SaveDataJson spellingJson(List<ColumnValue> value) {
        // Groups values that share a FieldID so that only one entry per group is kept before the
        // beans are built.
        HashMap<String, List<ColumnValue>> hashMap = new HashMap<>();

        processData(value, hashMap);
        for (String key : hashMap.keySet()) {
            ColumnValue columnValue = null;
            List<ColumnValue> list = hashMap.get(key);
            for (ColumnValue columnValue1 : list) {
                // The first grouped entry with both a non-empty key and a non-empty value is kept.
                if (!TextUtils.isEmpty(columnValue1.getInputKey()) && !
                        TextUtils.isEmpty(columnValue1.getInputValue())) {
                    columnValue = columnValue1;
                    break;
                }
            }
            // When no grouped entry has both key and value, every entry in the group stays;
            // otherwise the others are removed from the top-level list passed in, which the caller
            // shares.
            if (columnValue != null) {
                for (ColumnValue columnValue1 : list) {
                    if (columnValue != columnValue1) {
                        value.remove(columnValue1);
                    }
                }
            }
        }
        // Writes the merged list's text to a named file through FileTools, which is useful for
        // inspecting the save format.
        FileTools.writeStringName(value.toString(), "查看MapName的保存格式");

        // The record id is left empty; the visit supplies the table id and name, and the module
        // becomes the single entry in the module collection.
        SaveDataJson dataJson = new SaveDataJson();

        dataJson.set_id("");
        dataJson.setTableId(questionMode.getVisitId());
        dataJson.setTableName(questionMode.getVisitName());
        dataJson.setPatientId(questionMode.getPatientId());
        List<SaveDataJson.ModuleCollectionBean> collectionBeans = new ArrayList<>();
        SaveDataJson.ModuleCollectionBean collectionBean = new SaveDataJson.ModuleCollectionBean();
        collectionBean.setTableName(questionMode.getMoudleName());
        collectionBean.setTableId(questionMode.getMoudleId());
        // The nested module list is set to an empty list, so every field ends up in the one field
        // collection below.
        collectionBean.setModuleCollection(new ArrayList<SaveDataJson.ModuleCollectionBean>());

        List<SaveDataJson.ModuleCollectionBean.FieldCollectionBean> fieldCollectionBeans = new
                ArrayList<>();

        // Flattens the values: each BasicColumnValue adds an entry for itself followed by one for
        // each of its children, while any other value adds a single entry.
        for (int i = 0; i < value.size(); i++) {
            ColumnValue columnValue1 = value.get(i);
            if (columnValue1 instanceof BasicColumnValue) {
                BasicColumnValue tempColumnValue = (BasicColumnValue) columnValue1;
                SaveDataJson.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean = new
                        SaveDataJson.ModuleCollectionBean.FieldCollectionBean();
                // The BasicColumnValue's own entry sets no image path; its children below carry
                // theirs.
                fieldCollectionBean.setCurrentUnit(tempColumnValue.getCurrentUnit());
                fieldCollectionBean.setFieldID(tempColumnValue.getFieldID());
                fieldCollectionBean.setFieldInputType(tempColumnValue.getFieldInputType());
                fieldCollectionBean.setInputTableValue(getInputTableValues(tempColumnValue
                        .getInputTableValue()));
                fieldCollectionBean.setFieldName(tempColumnValue.getFieldName());
                fieldCollectionBean.setInputKey(tempColumnValue.getInputKey());
                fieldCollectionBean.setInputValue(tempColumnValue.getInputValue());
                fieldCollectionBeans.add(fieldCollectionBean);
                List<ColumnValue> columnValues = tempColumnValue.getColumnValueList();
                for (int j = 0; j < columnValues.size(); j++) {
                    ColumnValue columnValue2 = columnValues.get(j);
                    SaveDataJson.ModuleCollectionBean.FieldCollectionBean
                            fieldCollectionBean1 = new
                            SaveDataJson.ModuleCollectionBean.FieldCollectionBean();
                    fieldCollectionBean1.setCurrentUnit(columnValue2.getCurrentUnit());
                    fieldCollectionBean1.setFieldID(columnValue2.getFieldID());
                    fieldCollectionBean1.setFieldInputType(columnValue2.getFieldInputType());
                    fieldCollectionBean1.setInputTableValue(getInputTableValues(columnValue2
                            .getInputTableValue()));
                    fieldCollectionBean1.setFieldName(columnValue2.getFieldName());
                    fieldCollectionBean1.setInputKey(columnValue2.getInputKey());
                    fieldCollectionBean1.setInputImg(columnValue2.getInputImg());
                    fieldCollectionBean1.setInputValue(columnValue2.getInputValue());
                    fieldCollectionBeans.add(fieldCollectionBean1);
                }
            } else {
                SaveDataJson.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean = new
                        SaveDataJson.ModuleCollectionBean.FieldCollectionBean();
                fieldCollectionBean.setCurrentUnit(columnValue1.getCurrentUnit());
                fieldCollectionBean.setFieldID(columnValue1.getFieldID());
                fieldCollectionBean.setFieldInputType(columnValue1.getFieldInputType());
                fieldCollectionBean.setFieldName(columnValue1.getFieldName());
                fieldCollectionBean.setInputKey(columnValue1.getInputKey());
                fieldCollectionBean.setInputValue(columnValue1.getInputValue());
                fieldCollectionBean.setInputImg(columnValue1.getInputImg());
                fieldCollectionBean.setInputTableValue(getInputTableValues(columnValue1
                        .getInputTableValue()));
                fieldCollectionBeans.add(fieldCollectionBean);
            }
        }
        collectionBean.setFieldCollection(fieldCollectionBeans);
        collectionBeans.add(collectionBean);
        dataJson.setModuleCollection(collectionBeans);


        return dataJson;
    }

    /**
     * Converts table input of any shape by serialising it to JSON with Gson and parsing it back as
     * a list of InputTableValueBean; a null input gives the text "null", which parses back to
     * null.
     */
    private List<SaveColumnValue.InputTableValueBean> getInputTableValues(Object inputTableValue) {
        List<SaveColumnValue.InputTableValueBean> tableValueBeanList;
        String json = App.getmGson().toJson(inputTableValue);
        tableValueBeanList = (List<SaveColumnValue.InputTableValueBean>) App.getmGson().fromJson(json, new
                TypeToken<List<SaveColumnValue.InputTableValueBean>>() {
                }.getType());
        return tableValueBeanList;
    }

    /**
     * 在集合中并排数据,将同一个columnValue添加进同一个map集合中
     */
    private void processData(List<ColumnValue> value, HashMap<String, List<ColumnValue>> hashMap) {
        // Walks the list, recursing into the children of each BasicColumnValue; every other value
        // is compared with all the other entries in the same list.
        if (value == null) {
            return;
        }
        // 判断FieldID重复项,将相同项添加进同一个集合中
        for (ColumnValue columnValue : value) {
            if (!(columnValue instanceof BasicColumnValue)) {
                for (ColumnValue columnValue2 : value) {
                    if (columnValue != columnValue2) {
                        // 基本部件里面的子部件与该基本部件FieldID相同的数据并排
                        if (columnValue2 instanceof BasicColumnValue) {
                            BasicColumnValue basicColumnValue = (BasicColumnValue) columnValue2;
                            for (ColumnValue columnValue3 : basicColumnValue.getColumnValueList()) {
                                if (columnValue3.getFieldID().equals(columnValue2.getFieldID())) {
                                    checkDuplicate(columnValue2, columnValue3, hashMap);
                                }
                            }
                        } else if (columnValue.getFieldID().equals(columnValue2.getFieldID())) {
                            checkDuplicate(columnValue2, columnValue, hashMap);
                        }
                    }
                }
            } else {
                processData(((BasicColumnValue) columnValue).getColumnValueList(),
                        hashMap);
            }
        }
    }

    private void checkDuplicate(ColumnValue columnValue2, ColumnValue columnValue, HashMap<String,
            List<ColumnValue>> hashMap) {
        // Adds both values to the list stored under columnValue's FieldID, comparing by reference
        // so neither is added twice.
        boolean isExist = false;
        for (String key1 : hashMap.keySet()) {
            if (key1.equals(columnValue.getFieldID())) {
                // 判断当前键的对应的集合中是否包含columnValue和columnValue2
                boolean isHasColumnValue = false, isHasColumnValue2 = false;
                for (ColumnValue columnValue1 : hashMap.get(key1)) {
                    if (columnValue1 == columnValue2) {
                        isHasColumnValue = true;
                    }
                    if (columnValue1 == columnValue) {
                        isHasColumnValue2 = true;
                    }
                }

                if (!isHasColumnValue) {
                    hashMap.get(key1).add(columnValue2);
                }
                if (!isHasColumnValue2) {
                    hashMap.get(key1).add(columnValue);
                }

                isExist = true;
            }
        }
        // A new key starts with columnValue alone; columnValue2 joins only on a later call that
        // finds the key already present.
        if (!isExist) {
            List<ColumnValue> columnValueList = new ArrayList<>();
            columnValueList.add(columnValue);
            hashMap.put(columnValue.getFieldID(), columnValueList);
        }
    }

    private void initData() {
        // Uses the current project at App.project_index and that project's first role when asking
        // for the form configuration.
        fieldListMode = new FieldListMode();
        List<Doctor.ProjectBean> project = App.getDoctor().getProject();
        DialogUtil.showRoundProcessDialog(getContext());
        fieldListMode.getConfig(
                questionMode.getFieldId(),
                project.get(App.project_index).getId(),
                questionMode.getVisitId(),
                questionMode.getMoudleId(),
                project.get(App.project_index).getRoleList().get(0).getId(),
                new FieldListMode.IFieldListener<List<ViewColumn>>() {
                    @Override
                    public void onSuccess(List<ViewColumn> columnProperties) {
                        // The reply can arrive after the fragment is detached; building views
                        // without a context is skipped.
                        if (getContext() == null) {
                            return;
                        }
                        if (columnProperties == null || columnProperties.size() == 0) {
                            DialogUtil.closeDialog();
                            return;
                        }
                        // A stored column image is attached only when the first column is a scan
                        // widget.
                        if (questionMode.getColumnValueImg() != null && !questionMode.getColumnValueImg().equals("")) {
                            if (columnProperties.get(0).getColumnInputType() == ColumnInputType.TYPE_SCAN) {
                                columnProperties.get(0).setColumnImg(questionMode.getColumnValueImg());
                            }
                        }
                        currColumnId = columnProperties.get(0).getId();
                        viewColumns = columnProperties;
                        String columns = columnProperties.toString();
                        DialogUtil.closeDialog();
                        if (columns != null) {

                            Log.e("columnJson", "" + columns);
                            // The kernel is named after this class, and its group tab position is
                            // set before parseUI so the generated form is built with it.
                            paserKernel = new PaserKernel(FieldHandleFragment.this.getClass().getSimpleName());
                            paserKernel.setGroupTabPosition(tabTypePosition);
                            // This fragment is passed as the kernel's listener, so the generated
                            // view comes back through onSucessUI.
                            paserKernel.parseUI(getActivity(), columns, FieldHandleFragment.this, activeName);
                            // afterValue looks fields up under rootView; columns whose views are
                            // not found are skipped after their ids are recorded.
                            afterValue(columnProperties);
                        } else {
                            Toast.makeText(getActivity(), R.string.layout_exception, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPageNext(List<ViewColumn> value) {
                        DialogUtil.closeDialog();
                    }

                    @Override
                    public void onError(String value) {
                        DialogUtil.closeDialog();
                        Toast.makeText(mActivity, "" + value, Toast.LENGTH_SHORT).show();
                    }
                });
        // 保存访视Id、模块Id、数据Id和患者Id
        BGSharedPreferenceParse.put(getContext(), "VISITID_PARSE", questionMode.getVisitId());
        BGSharedPreferenceParse.put(getContext(), "MODUEID_PARSE", questionMode.getMoudleId());
        BGSharedPreferenceParse.put(getContext(), "DATA_ID", questionMode.getDataId());
        BGSharedPreferenceParse.put(getContext(), "PATIENT_ID", questionMode.getPatientId());

        // The equipment number and image saved in shared preferences are passed to the scan widget
        // when one has already been reported.
        String equipmentNum = (String) BGSharedPreference.get(mActivity, "equipmentNum", "");
        String equipmentImg = (String) BGSharedPreference.get(mActivity, "equipmentImg", "");
        if (chScan != null) {
            chScan.setInfo(equipmentNum, equipmentImg);
        }
    }

    /**
     * 获取部件状态
     */
    private void getColumnStates() {
        // Queries which columns the current data, module and patient should hide or show, keyed by
        // the first column's id.
        ColumnConfigMode configMode = new ColumnConfigMode();
        configMode.getColumnState(questionMode.getDataId(), questionMode.getMoudleId(), questionMode.getPatientId(), currColumnId,
                new ColumnConfigMode.NetworkResponseListener<List<ColumnState>>() {
                    @Override
                    public void onSuccess(List<ColumnState> response) {
                        // A null or empty reply keeps the earlier states and changes nothing.
                        if (response != null && response.size() != 0) {
                            columnStates = response;
                            updateColumnStates();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUntil.show(App.context, message);
                    }
                });
    }

    /**
     * 更新部件状态
     */
    private void updateColumnStates() {
        if (columnStates == null) {
            return;
        }
        // Only the keys "hide" and "show" are acted on; any other key is ignored.
        for (ColumnState columnState : columnStates) {
            if (columnState.getKey().equals("hide")) {
                updateColumnStates(columnState.getColList(), true);
            } else if (columnState.getKey().equals("show")) {
                updateColumnStates(columnState.getColList(), false);
            }
        }
    }

    /**
     * 按列表隐藏或显示部件
     */
    private void updateColumnStates(List<ColumnState.ColListBean> colListBeans, boolean isHide) {
        // Each listed column's view is hidden or shown; columns with no view on screen are skipped
        // for visibility.
        if (colListBeans == null || colListBeans.size() == 0) {
            return;
        }

        for (ColumnState.ColListBean colListBean : colListBeans) {
            View childAtView = getViewByFieldId(colListBean.getColumnId());
            if (childAtView != null) {
                childAtView.setVisibility(isHide ? View.GONE : View.VISIBLE);
            }
            // setDefaultHide is called even when no view was found; with a null view it finds no
            // parent and returns.
            if (isHide) {
                setDefaultHide(childAtView, colListBean.getColumnId());
            }
        }
    }

    /**
     * 设置默认隐藏属性
     */
    private void setDefaultHide(View view, String columnId) {
        // Finds the parent field through the hidden view's parent column id; if that id lookup
        // throws, nothing is changed.
        ValueUI valueUI = null;
        try {
            if (view instanceof ValueUI) {
                valueUI = setValueByFieldId(((ValueUI) view).getParentColumnId());
            } else if (view instanceof IShowUI) {
                valueUI = setValueByFieldId(((IShowUI) view).getParentColumnId());
            }
        } catch (Exception e) {
            return;
        }
        if (valueUI == null) {
            return;
        }
        // Only a radio-button parent is told which child column is hidden by default.
        if (valueUI instanceof ChRadioButton) {
            ((ChRadioButton) valueUI).setDefaultHide(columnId);
        }
    }

    /**
     * Returns the first direct child of rootView, or the first nested match inside a radio widget,
     * whose match id equals fieldId; null when rootView is not set yet.
     */
    public View getViewByFieldId(String fieldId) {
        if (rootView == null) {
            return null;
        }
        View view;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            view = matchByFieldId(rootView.getChildAt(i), fieldId);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * A ValueUI matches by its own id, and only when it does not match is its radio child layout
     * searched; an IShowUI that is not a ValueUI matches only by its own id and is never searched
     * further.
     */
    private View matchByFieldId(View child, String fieldId) {
        View view = null;
        if (child instanceof ValueUI) {
            if (findFieldId(((ValueUI) child).getMatchId(), fieldId)) {
                view = child;
            } else if (child instanceof RadioUI) {
                RadioUI radioUI = (RadioUI) child;
                for (int i = 0; i < radioUI.getChildLinearLayout().getChildCount(); i++) {
                    View view2 = radioUI.getChildLinearLayout().getChildAt(i);
                    View view3 = matchByFieldId(view2, fieldId);
                    if (view3 != null) {
                        view = view3;
                        break;
                    }
                }
            }
        } else if (child instanceof IShowUI) {
            if (findFieldId(((IShowUI) child).getMatchId(), fieldId)) {
                view = child;
            }
        }
        return view;
    }

    /**
     * 通过fieldId查找对应的ValueUI
     */
    public ValueUI setValueByFieldId(String fieldId) {
        // Same search as getViewByFieldId but returns only ValueUI widgets, so display-only
        // widgets are never returned.
        if (rootView == null) {
            return null;
        }
        ValueUI valueUI;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            valueUI = matchFieldId(rootView.getChildAt(i), fieldId);
            if (valueUI != null) {
                return valueUI;
            }
        }
        return null;
    }

    /**
     * Children of a radio widget are searched only when the radio widget's own match id differs.
     */
    private ValueUI matchFieldId(View child, String fieldId) {
        ValueUI valueUI = null;
        if (child instanceof ValueUI) {
            ValueUI values = (ValueUI) child;
            if (findFieldId(values.getMatchId(), fieldId)) {
                valueUI = values;
            } else if (child instanceof RadioUI) {
                RadioUI radioUI = (RadioUI) child;
                for (int i = 0; i < radioUI.getChildLinearLayout().getChildCount(); i++) {
                    View view = radioUI.getChildLinearLayout().getChildAt(i);
                    ValueUI valueUI1 = matchFieldId(view, fieldId);
                    if (valueUI1 != null) {
                        valueUI = valueUI1;
                        break;
                    }
                }
            }
        }
        return valueUI;
    }

    /**
     * Exact, case-sensitive equality; selectFieldId is the widget's match id and must be non-null.
     */
    private boolean findFieldId(String selectFieldId, String fieldId) {
        if (selectFieldId.equals(fieldId)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    /**
     * The keys written here match those read in onCreate; the table position is always written, so
     * onCreate's default of -1 applies only when arguments are built elsewhere.
     */
    public static FieldHandleFragment newInstance(QuestinoMode questionMode, int type, String tableJson, int
            table_type_position) {
        Bundle bundle = new Bundle();
        FieldHandleFragment fragment = new FieldHandleFragment();
        bundle.putSerializable("QUESTION_MODE", questionMode);
        bundle.putInt("QUESTION_MODE_TYPE", type);
        bundle.putString("DATAJSON_TYPE", tableJson);
        bundle.putInt(TABLE_TYPE_POSITION, table_type_position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSucessUI(View view) {
        // Called by the kernel with the generated form, which becomes the root that all field
        // lookups search.
        rootView = (ViewGroup) view;
        // Registers the root under the activity's toString so the parser library can find it;
        // onDestroyView removes it under the same key.
        FindView.rootViewMaps.put(getActivity().toString(), rootView);
        llTableContent.addView(view);
        Log.d("tableTag", "dataJson:" + dataJson);
        // Saved values from the arguments are replayed into the new form; an empty string means a
        // blank form.
        if (!TextUtils.isEmpty(dataJson)) {
            FileTools.writeStringName(dataJson, "data3");
            Type type = new TypeToken<List<ColumnValue>>() {
            }.getType();
            List<ColumnValue> list = new Gson().fromJson(dataJson, type);
            // When the question mode carries titles, they overwrite the title of every table value
            // before replay.
            if (!TextUtils.isEmpty(questionMode.getTitles())) {
                for (ColumnValue columnValue : list) {
                    for (ColumnValue.InputTableValueBean tableValueBean : columnValue.getInputTableValue()) {
                        tableValueBean.setTitle(questionMode.getTitles());
                    }
                }
            }
            paserKernel.showPostion(list);
        }
        // The hide/show states are fetched after the replay, so they are applied to a form that
        // already holds its values.
        getColumnStates();
    }

    /**
     * Comma-terminated ids of the configured columns, appended by afterValue and trimmed on save;
     * it grows each time afterValue runs.
     */
    private String RelatedColumnIds = "";
    /**
     * Warning thresholds gathered by afterValue and sent as JSON on every save.
     */
    private List<JsonValues> listJsonValue = new ArrayList<>();


    @Override
    public void onFail(String value) {
        Toast.makeText(mActivity, "" + value, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTableClick(View view) {
        // Remembers the widget that was last clicked by type, so the result of the screen it opens
        // reaches the right widget.
        if (view instanceof ChTableView) {
            chTableView = (ChTableView) view;
        } else if (view instanceof ChPhotoWidget) {
            chPhotoWidget = (ChPhotoWidget) view;
        } else if (view instanceof ChScan) {
            chScan = (ChScan) view;
        }
    }

    private boolean isDeleteImgPath = true;

    @Override
    public void tabPhoto(View view) {
        if (view instanceof ChPhotoWidget) {
            chPhotoWidget = (ChPhotoWidget) view;
        }
        // Offers camera or gallery; the choice decides which request code brings the result back
        // to onActivityResult.
        final ActionSheetDialog dialog2 = new ActionSheetDialog(getContext(), new String[]{getString(R.string
                .photo), getString(R.string.album_selection)}, null);
        dialog2.isTitleShow(false);
        dialog2.setOnOperItemClickL((parent, view1, position, id) -> {
            if (position == 0) {//拍照
                isDeleteImgPath = true;
                takePhoto2();
            } else {
                isDeleteImgPath = false;
                MultiImageSelector selector = MultiImageSelector.create(getContext());
                Log.d("chPhotoWidgetTag", "" + chPhotoWidget.getArrayList());
                // The gallery limit is 16 minus one less than the widget's reported count: a count
                // of 4 allows 13 more pictures.
                selector.count(16 - (chPhotoWidget.getArrayList() - 1));
                selector.multi();
                selector.origin(mSelectPath);
                selector.start(getActivity(), ChPhotoWidget.ChPhotoWidgetResult);
            }
            dialog2.hide();
        });
        dialog2.show();
    }

    @Override
    public void refreshPhoto(ChPhotoWidget view, UpdatePic mUpdatePic) {
        // Uses requireActivity, so it needs the fragment to be attached.
        view.refreshPush(requireActivity(), mUpdatePic);
    }

    private void takePhoto2() {
        try {
            // Each shot gets a fresh random name inside the Lordator folder on external storage.
            tempFile = new File(Environment.getExternalStorageDirectory(), "Lordator" + File.separator + UUID
                    .randomUUID() + ".jpg");
            // The folder is created when missing so the camera can write the file into it.
            File tempDir = new File(Environment.getExternalStorageDirectory(), "Lordator");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // A file Uri is handed to the camera helper; the saved path is taken from tempFile,
            // not from the result intent.
            photoUri = Uri.fromFile(tempFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SelectHeadTools.startCamearPicCutPhoto(getActivity(), photoUri);
    }


    /**
     * 未知选项选中时
     */
    @Override
    public void onUKSelect(View view) {
        System.out.println("1");
    }

    /**
     * 显示Loading
     */
    @Override
    public void showLoading() {
        // Any loading dialog still showing is closed first, so only one is on screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(getContext()).create();
        Window window = mDialog.getWindow();
        // A transparent background (colour 0) leaves only the inflated loading animation visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(true);
        mDialog.show();
        View loadingView = View.inflate(getContext(), R.layout.loading_process_dialog_anim, null);
        mDialog.setContentView(loadingView);
    }

    /**
     * 关闭Loading
     */
    @Override
    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 列表历史按钮
     */
    @Override
    public void tabHistory(View view) {
        // Without a question mode there are no ids to pass, so the history screen is not opened.
        if(questionMode == null){
            return;
        }
        Intent intent = new Intent(getContext(), TabHistoryActivity.class);
        intent.putExtra("patientId", questionMode.getPatientId());
        intent.putExtra("visitId", questionMode.getVisitId());
        intent.putExtra("moduleId", questionMode.getMoudleId());
        intent.putExtra("dataId", questionMode.getDataId());
        intent.putExtra("columnId", questionMode.getColumnId());
        startActivity(intent);
    }


    /**
     * 当关闭Activity时,关闭dialog
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed here so it does not outlive the fragment.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private ArrayList<String> mSelectPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drug results are checked first; when YaoActivity handles this result, nothing below
        // runs.
        if (YaoActivity.setDrugResult(rootView, requestCode, resultCode, data)) return;
        if (requestCode == ChPhotoWidget.ChPhotoWidgetResult) {
            if (resultCode == FragmentActivity.RESULT_OK && chPhotoWidget != null) {
                //返回的图片
                ArrayList<String> array = data.getStringArrayListExtra("select_result");
                // Gallery paths come from the select_result extra and go to the last photo widget.
                chPhotoWidget.setArrayList(requireActivity(), array);
            }
        } else if (requestCode == SelectHeadTools.SystemPicture.PHOTO_REQUEST_PHOTO) {
            if (resultCode == FragmentActivity.RESULT_OK && chPhotoWidget != null && tempFile != null) {
                ArrayList<String> array = new ArrayList<>();
                String path = tempFile.getAbsolutePath();
                array.add(path);
                chPhotoWidget.setArrayList(requireActivity(), array);
                // The widget reference is cleared after a camera result, so a later camera result
                // with no new tabPhoto call changes nothing.
                chPhotoWidget = null;
            }
        } else if (requestCode == ChScan.REQUEST_SCAN && resultCode == FragmentActivity.RESULT_OK) {
            if (chScan == null) {
                return;
            }
            String result = null;
            if (data != null) {
                result = data.getStringExtra("result");
            }
            chScan.onActivityResult(requireActivity(), result);
            return;
        } else {
            // Any other request code is treated as a table editor result carrying the row JSON
            // under INTENT_TABLE; a missing intent or extra leaves s empty and nothing is done.
            String s = null;
            try {
                s = data.getStringExtra("INTENT_TABLE");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(s)) {
                FileTools.writeStringName(s, getString(R.string.form_save));
                ColumnValue.InputTableValueBean inputTableValueBean;
                Type type = new TypeToken<ColumnValue.InputTableValueBean>() {
                }.getType();
                inputTableValueBean = new Gson().fromJson(s, type);
                // The row is written to the table view last reported by onTableClick.
                chTableView.setTableData(inputTableValueBean);
            }
        }
    }

    /**
     * 当销毁rootView时,释放音频
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Audio held for this activity is released before the view bindings are cleared.
        FindView.releaseAudio(getActivity());
        // Clears the bound view fields; onCreateView binds again if the cached view is reused.
        unbinder1.unbind();
        FindView.rootViewMaps.remove(getActivity().toString());
    }


    /**
     * Walks the configured columns, recording each id for the related-id list and collecting
     * warning thresholds for columns whose widget is on screen, and recurses into hidden columns
     * under the same rule.
     */
    private void afterValue(List<ViewColumn> listv) {
        for (ViewColumn bean : listv) {
            // The id is recorded before the widget check, so columns without a view on screen
            // still appear in the related ids.
            if (bean.getId() != null)
                RelatedColumnIds += bean.getId() + ",";

            ValueUI valueUI = setValueByFieldId(bean.getId());
            if (valueUI == null) {
                continue;
            }
            /**如果存在隐藏部件*/
            if (bean.getHiddenColumn().size() > 0) {
                /**递归处理隐藏部件*/
                afterValue(bean.getHiddenColumn());
            }
            /**有maxWarnValue警告值时,将各警告值加入到需要保存的json数据中*/
            if (!"0".equals(bean.getMaxWarnValue()) || !"0".equals(bean.getMinWarnValue())) {
                Log.e("getMaxWarnValue", "" + bean.getMaxWarnValue());
                // An entry is added unless both limits are exactly "0": max "0" with min "0" is
                // skipped, while max null with min "0" adds an entry whose missing values become
                // empty strings.
                JsonValues values = new JsonValues();
                values.setColumnId(bean.getId());
                values.setMaxWarnValue(bean.getMaxWarnValue() != null ? bean.getMaxWarnValue() : "");
                values.setMinWarnValue(bean.getMinWarnValue() != null ? bean.getMinWarnValue() : "");
                values.setSecondMaxWarnValue(bean.getSecondMaxWarnvalue() != null ? bean.getSecondMaxWarnvalue() : "");
                values.setSecondMinWarnValue(bean.getSecondMinWarnvalue() != null ? bean.getSecondMinWarnvalue() : "");
                values.setThirdMaxWarnValue(bean.getThirdMaxWarnValue() != null ? bean.getThirdMaxWarnValue() : "");
                values.setThirdMinWarnValue(bean.getThirdMinWarnValue() != null ? bean.getThirdMinWarnValue() : "");
                listJsonValue.add(values);
            }
            Log.e("JsonValues1", listJsonValue.size() + "");
        }
    }

    private void loadVisitType() {
        // The visit type arrives asynchronously; until it does, isPhoneVisit stays 0 and the
        // phone-visit table rules do not apply, and failures leave it unchanged.
        VisitLoadMode.getInstance().loadVisitType(questionMode.getDataId(), new BaseLoadListener<Integer>() {
            @Override
            public void success(Integer result) {
                isPhoneVisit = result;
            }

            @Override
            public void fail(String message) {

            }

            @Override
            public void error(String message) {

            }
        });
    }

}
