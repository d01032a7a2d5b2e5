/*
 * Builds a vertical form from a list of ViewColumn configurations, fills it from saved ColumnValue
 * lists, and collects and validates its values. onLayout creates the root and hands it to
 * LayoutState. showChild and getLayoutValue later walk only the root's direct children, so both
 * need a successful onLayout first. Validation sends every problem to the host's OnNullListener
 * through Checker, and the host's first true answer stops collection. Audio players are registered
 * in FindView.audioMaps under the activity's string key.
 */
package com.chen.parsecolumnlibrary.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.BasicColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnMapName;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.LayoutState;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.mode.UIMode;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.view.AudioPlayer;
import com.chen.parsecolumnlibrary.widget.BaseShowView;
import com.chen.parsecolumnlibrary.widget.BaseView;
import com.chen.parsecolumnlibrary.widget.ChCheckBox;
import com.chen.parsecolumnlibrary.widget.ChCityPicker;
import com.chen.parsecolumnlibrary.widget.ChDateTimeView;
import com.chen.parsecolumnlibrary.widget.ChDateView;
import com.chen.parsecolumnlibrary.widget.ChDrug;
import com.chen.parsecolumnlibrary.widget.ChDrugName;
import com.chen.parsecolumnlibrary.widget.ChEditText;
import com.chen.parsecolumnlibrary.widget.ChHierarchicalCheckBox;
import com.chen.parsecolumnlibrary.widget.ChHierarchicalCheckBoxItem;
import com.chen.parsecolumnlibrary.widget.ChMeasure;
import com.chen.parsecolumnlibrary.widget.ChMoreEditText;
import com.chen.parsecolumnlibrary.widget.ChMultypleImgView;
import com.chen.parsecolumnlibrary.widget.ChNSN;
import com.chen.parsecolumnlibrary.widget.ChNumberBox;
import com.chen.parsecolumnlibrary.widget.ChNxN;
import com.chen.parsecolumnlibrary.widget.ChNxNxN;
import com.chen.parsecolumnlibrary.widget.ChPhotoView;
import com.chen.parsecolumnlibrary.widget.ChPhotoWidget;
import com.chen.parsecolumnlibrary.widget.ChRadioButton;
import com.chen.parsecolumnlibrary.widget.ChRatioView;
import com.chen.parsecolumnlibrary.widget.ChRule;
import com.chen.parsecolumnlibrary.widget.ChSamllTitle;
import com.chen.parsecolumnlibrary.widget.ChScan;
import com.chen.parsecolumnlibrary.widget.ChScientificEditText;
import com.chen.parsecolumnlibrary.widget.ChSingleImageView;
import com.chen.parsecolumnlibrary.widget.ChTableView;
import com.chen.parsecolumnlibrary.widget.ChTextView;
import com.chen.parsecolumnlibrary.widget.ChTimeView;
import com.chen.parsecolumnlibrary.widget.OcrTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按字段配置生成表单：每列一个控件（按 ColumnInputType），控件以其 ViewColumn 为 tag；
 * 回填、取值与校验。
 */
public class UIModeImpl implements UIMode {
    private static final String TAG = "UIModeImpl";
    /**
     * 图片面板的说明文字，由宿主在解析前设置
     */
    public static String description;

    /**
     * Passed to each BaseView and AudioPlayer; onLayout overwrites whatever
     * setPaserKernelOnLinsener set.
     */
    private PaserKernelOnLinsener paserKernelOnLinsener;
    /**
     * Set only after onLayout has built every view without an exception; while null, showChild and
     * getLayoutValue do nothing.
     */
    private LinearLayout rootView;
    /**
     * When true, onLayout puts a ChPhotoView with the static description above the fields, so it
     * must be set before onLayout.
     */
    private boolean isPhoto;
    /**
     * 表格所在分组（Tab）位置，-1 表示未设置，此时表格按点击的行号编辑
     */
    private int groupTabPosition = -1;
    /**
     * Stored by onLayout before createView runs, because newView reads it while building table
     * controls.
     */
    private String launchClzName;

    public void setPaserKernelOnLinsener(PaserKernelOnLinsener paserKernelOnLinsener) {
        this.paserKernelOnLinsener = paserKernelOnLinsener;
    }

    public void setGroupTabPosition(int groupTabPosition) {
        this.groupTabPosition = groupTabPosition;
    }

    public void setPhoto(boolean isPhoto) {
        this.isPhoto = isPhoto;
    }

    /**
     * @param launchClzName 由字段问题页启动时非空，表格显示历史记录入口
     */
    @Override
    public void onLayout(Activity activity, List<ViewColumn> viewColumns, LayoutState layoutState,
                         PaserKernelOnLinsener paserKernelOnLinsener, String activeName, String launchClzName) {
        this.paserKernelOnLinsener = paserKernelOnLinsener;
        this.launchClzName = launchClzName;
        LinearLayout root;
        // The root stays local until every view is built, so on any exception rootView keeps its
        // old value and the host gets onNo instead of a half-built layout.
        try {
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            if (isPhoto) {
                ChPhotoView photoView = new ChPhotoView(activity);
                photoView.setDescription(description);
                root.addView(photoView);
            }
            createView(activity, viewColumns, root, true, activeName);
        } catch (Exception e) {
            Log.e(TAG, "onLayout", e);
            layoutState.onNo();
            return;
        }
        rootView = root;
        layoutState.onUIoK(root);
    }

    /**
     * 在 parent 中为每列生成控件。
     *
     * @param isParent true：顶层控件，直接显示；false：选项下的子控件（HiddenColumn），选中对应选项后才显示
     */
    public void createView(Activity activity, List<ViewColumn> viewColumns, LinearLayout parent, boolean isParent, String activeName) {
        // A null list adds nothing.
        if (viewColumns == null) return;
        for (ViewColumn column : viewColumns) {
            View view = newView(activity, column);
            // Views that are not BaseView are cast to BaseShowView, so any control newView returns
            // must extend one of the two.
            if (view instanceof BaseView) {
                BaseView baseView = (BaseView) view;
                baseView.setView(paserKernelOnLinsener);
                baseView.setData(column);
                baseView.setTitle(column.getColumnName());
                if (isParent) {
                    baseView.setParentColor();
                } else {
                    baseView.setChildColor();
                }
                if (column.getColumnType() == ColumnType.TYPE_Read_Only) {
                    baseView.setTitleReadOnlyColor();
                }
                // 年月、时分：两个输入框之间和之后的标签（setData 会按配置的单位重设单位标签，故在其后）
                if (column.getColumnInputType() == ColumnInputType.TYPE_YEAR_MONTH) {
                    ((ChNSN) view).setUnit(activity.getString(R.string.year), activity.getString(R.string.month));
                } else if (column.getColumnInputType() == ColumnInputType.TYPE_HOUR_MINUTE) {
                    ((ChNSN) view).setUnit(activity.getString(R.string.hour), activity.getString(R.string.minute));
                }
            } else {
                BaseShowView showView = (BaseShowView) view;
                showView.setData(column);
                showView.setTitle(column.getColumnName());
                if (!isParent) {
                    showView.setChildColor();
                }
            }
            view.setTag(column);
            // Radio and single-image controls are told whether they are top level, and their text
            // view is stored under the keyed tag R.id.tag_id, apart from the plain ViewColumn tag.
            if (view instanceof ChRadioButton) {
                ((ChRadioButton) view).isParent(isParent);
                view.setTag(R.id.tag_id, ((ChRadioButton) view).getTextView());
            } else if (view instanceof ChSingleImageView) {
                ((ChSingleImageView) view).isParent(isParent);
                view.setTag(R.id.tag_id, ((ChSingleImageView) view).getTextView());
            } else if (view instanceof ChTableView) {
                ((ChTableView) view).setGroupPosition(groupTabPosition);
            }
            // A null or empty audio url adds no player.
            if (!TextUtils.isEmpty(column.getAudioUrl())) {
                addAudio(activity, view, column.getAudioUrl());
            }
            // Hidden views are skipped by getLayoutValue, which collects only VISIBLE controls.
            if (!isParent) {
                view.setVisibility(View.GONE);
            }
            parent.addView(view);
        }
    }

    /**
     * 输入类型对应的控件
     */
    private View newView(Activity activity, ViewColumn column) {
        String mapName = column.getMapName();
        // Each input type maps to one control class; several types share a class, and a few adjust
        // it after creation: the second scientific type, year-month and hour-minute.
        switch (column.getColumnInputType()) {
            case ColumnInputType.TYPE_RADIO:
            case ColumnInputType.TYPE_DROPDOWN:
            case ColumnInputType.TYPE_Multi_Select:
                return new ChRadioButton(activity);
            case ColumnInputType.TYPE_CHECK:
                return new ChCheckBox(activity);
            case ColumnInputType.TYPE_DATE:
            case ColumnInputType.TYPE_BIRTHDAY:
                return new ChDateView(activity);
            case ColumnInputType.TYPE_MULTI:
                return new ChMoreEditText(activity);
            case ColumnInputType.TYPE_SCIENCE:
                return new ChScientificEditText(activity);
            case ColumnInputType.TYPE_SCIENCE_2:
                ChScientificEditText scientific = new ChScientificEditText(activity);
                scientific.setType(true);
                return scientific;
            case ColumnInputType.TYPE_NXN:
                return new ChNxN(activity);
            case ColumnInputType.TYPE_NXNXN:
                return new ChNxNxN(activity);
            case ColumnInputType.TYPE_TABLE:
            case ColumnInputType.TYPE_EASYTABLE:
            case ColumnInputType.TYPE_BLSJ:
                // 配置了行标题的表格为固定行
                return new ChTableView(activity, !TextUtils.isEmpty(column.getTableTitle()), launchClzName != null);
            case ColumnInputType.TYPE_TIME:
                return new ChTimeView(activity);
            case ColumnInputType.TYPE_TITLE:
                return new ChTextView(activity);
            case ColumnInputType.TYPE_SAMLL_TITLE:
                return new ChSamllTitle(activity);
            case ColumnInputType.TYPE_SELECEIMAGES:
                return new ChPhotoWidget(activity);
            case ColumnInputType.TYPE_Drug:
                // A drug field gets ChDrugName only when its map name equals one of the two
                // drug-name constants; every other drug field gets ChDrug.
                if (ColumnMapName.TBYYMNAMEDRUG.equals(mapName) || ColumnMapName.TBYYMNAMEDRUG2.equals(mapName)) {
                    return new ChDrugName(activity);
                }
                return new ChDrug(activity);
            case ColumnInputType.TYPE_ProvinceCity:
                return new ChCityPicker(activity);
            case ColumnInputType.TYPE_DATE_TIME:
                return new ChDateTimeView(activity);
            case ColumnInputType.TYPE_NSN:
            case ColumnInputType.TYPE_NSN_OK:
            case ColumnInputType.TYPE_N_line_N:
                return new ChNSN(activity);
            case ColumnInputType.TYPE_YEAR_MONTH:
                ChNSN yearMonth = new ChNSN(activity);
                yearMonth.setType(ChNSN.TYPE_YEAR_MONTH);
                return yearMonth;
            case ColumnInputType.TYPE_HOUR_MINUTE:
                ChNSN hourMinute = new ChNSN(activity);
                hourMinute.setType(ChNSN.TYPE_HOUR_MINUTE);
                return hourMinute;
            case ColumnInputType.TYPE_QUESTION_DIGTIAL:
                return new ChHierarchicalCheckBox(activity);
            case ColumnInputType.TYPE_MEASUREMENT:
            case ColumnInputType.TYPE_MESURE:
                return new ChMeasure(activity);
            case ColumnInputType.TYPE_RULE:
                return new ChRule(activity);
            case ColumnInputType.TYPE_RATIO:
                return new ChRatioView(activity);
            case ColumnInputType.TYPE_SINGLE_IMG:
                return new ChSingleImageView(activity);
            case ColumnInputType.TYPE_MULTIPLE_IMG:
                return new ChMultypleImgView(activity);
            case ColumnInputType.TYPE_NUMBER_BOX:
                return new ChNumberBox(activity);
            case ColumnInputType.TYPE_SCAN:
                return new ChScan(activity);
            // Any input type not listed, including unknown values, falls through to a text box
            // here.
            default:
                // 文本、医院科室医生、病历号、危险因素筛查（药物通用名搜索）等：文本框；OCR 标题列为识别结果
                if (ColumnMapName.OCRTITLE.equals(mapName)) {
                    return new OcrTextView(activity);
                }
                return new ChEditText(activity);
        }
    }

    /**
     * 有音频的字段在控件下方加播放器，页面销毁时由 FindView.releaseAudio 释放
     */
    private void addAudio(Activity activity, View view, String url) {
        AudioPlayer audioPlayer = new AudioPlayer(activity, url, paserKernelOnLinsener);
        if (view instanceof BaseView) {
            ((BaseView) view).addBottomView(audioPlayer);
        } else {
            ((BaseShowView) view).addBottomView(audioPlayer);
        }
        // Players are grouped under activity.toString(); the list for a key is created on first
        // use and each player is appended, so FindView can release all of an activity's players
        // together.
        List<AudioPlayer> players = FindView.audioMaps.get(activity.toString());
        if (players == null) {
            players = new ArrayList<>();
            FindView.audioMaps.put(activity.toString(), players);
        }
        players.add(audioPlayer);
    }

    @Override
    public void setValue(List<ColumnValue> value) {
        // Filling values and showing the matching children happen in the same pass.
        showChild(value);
    }

    /**
     * 按 FieldID 回填；单选、多选等的子控件从同一列表回填
     */
    @Override
    public void showChild(List<ColumnValue> listValue) {
        // Does nothing before onLayout has set rootView, or when given null.
        if (rootView == null || listValue == null) return;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            // Only direct children of the root are filled here; child fields inside a control are
            // passed on through that control's setChildValue.
            if (!(view instanceof ValueUI)) continue;
            ValueUI valueUI = (ValueUI) view;
            // Controls are matched by getMatchId against FieldID; a control with no matching entry
            // keeps its current state.
            ColumnValue value = findValue(listValue, valueUI.getMatchId());
            if (value == null) continue;
            valueUI.setValue(value);
            // Option controls then get the whole list, because their child fields' values sit in
            // the same list under their own FieldIDs. The checkbox first gets its stored value
            // split on commas, so "a,b" is passed to updateChild as [a, b].
            if (view instanceof ChRadioButton) {
                ((ChRadioButton) view).setChildValue(listValue);
            } else if (view instanceof ChCheckBox) {
                ((ChCheckBox) view).updateChild("", value.getInputValue().split(","));
                ((ChCheckBox) view).setChildValue(listValue);
            } else if (view instanceof ChSingleImageView) {
                ((ChSingleImageView) view).setChildValue(listValue);
            } else if (view instanceof ChHierarchicalCheckBox) {
                ((ChHierarchicalCheckBox) view).setChildValue(listValue);
            }
        }
    }

    /**
     * 同一 FieldID 有多项时取有值的一项
     */
    private ColumnValue findValue(List<ColumnValue> values, String fieldId) {
        // The first entry with this id and a non-empty value is returned at once. Otherwise the
        // last matching entry is returned, or null if none matches. For example, (F1, "") then
        // (F1, "3") returns the second entry, and (F1, "") then (F1, null) also returns the
        // second.
        ColumnValue found = null;
        for (ColumnValue value : values) {
            // Null entries and entries without a FieldID are skipped, and a null fieldId matches
            // nothing.
            if (value != null && value.getFieldID() != null && value.getFieldID().equals(fieldId)) {
                if (!TextUtils.isEmpty(value.getInputValue())) return value;
                found = value;
            }
        }
        return found;
    }

    /**
     * 取全部显示中的控件的值（单选等的子项展开在同一列表中），逐项校验并交给 onNull；
     * onNull 返回 true 时中止并返回 null。
     */
    @Override
    public List<ColumnValue> getLayoutValue(OnNullListener onNull) {
        // Returns null both before onLayout and when the host stops validation.
        if (rootView == null) return null;
        Checker checker = new Checker(onNull);
        List<ColumnValue> values = new ArrayList<>();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            // Hidden controls, including children whose option is not selected, are neither
            // validated nor collected.
            if (!(view instanceof ValueUI) || view.getVisibility() != View.VISIBLE) continue;
            ValueUI valueUI = (ValueUI) view;
            ColumnValue value = valueUI.getValue();
            // Each value is checked before it is added, so a stop throws away everything gathered
            // so far.
            if (!check(view, valueUI, value, checker)) return null;
            values.add(value);
            // A BasicColumnValue's nested list is appended right after it, so a radio field is
            // followed by its child fields in one flat list.
            if (value instanceof BasicColumnValue && ((BasicColumnValue) value).getColumnValueList() != null) {
                values.addAll(((BasicColumnValue) value).getColumnValueList());
            }
        }
        return values;
    }

    /**
     * @return false 表示宿主要求中止
     */
    private boolean check(View view, ValueUI valueUI, ColumnValue value, Checker checker) {
        // Reports in this order: a missing required value, a format error, range or warning
        // messages, an upload still running, a missing unit, the control's own option and child
        // checks, the table rows, and finally setOnNullOther. Every report goes through Checker,
        // which stops forwarding once the host has returned true.
        String title = valueUI.getTitle();
        boolean isTable = view instanceof ChTableView;
        // A table counts as empty when it has no rows; any other control counts as empty when its
        // input value is null or "".
        boolean isEmpty = isTable ? value.getInputTableValue().isEmpty() : TextUtils.isEmpty(value.getInputValue());
        if (valueUI.isNeedFul() && isEmpty) {
            checker.report(value, title + view.getContext().getString(R.string.can_not_null));
        }
        if (!valueUI.isType()) {
            checker.report(value, title + view.getContext().getString(R.string.fill_format_error) + valueUI.getTypeName());
        }
        if (view instanceof ChEditText) {
            // ChEditText runs its own range check; the entry under false holds its message, and a
            // missing or empty entry means no problem.
            String message = ((ChEditText) view).checkValue().get(false);
            if (!TextUtils.isEmpty(message)) checker.report(value, message);
        } else if (!isTable) {
            // isRational maps false to an abnormal-value text and true to a warning text; the
            // abnormal value is reported in preference to the warning, and tables skip this check.
            Map<Boolean, String> rational = valueUI.isRational();
            if (rational.containsKey(false)) {
                checker.report(value, title + rational.get(false) + "，输入内容有异常值，请重新输入");
            } else if (!TextUtils.isEmpty(rational.get(true))) {
                checker.report(value, title + rational.get(true) + "，超出预警值");
            }
        }
        if (view instanceof ChPhotoWidget && !((ChPhotoWidget) view).checkPush()) {
            checker.report(value, "图片正在上传中，请稍后操作！");
        }
        ViewColumn column = valueUI.getColumn();
        // A unit is required only when the field has a value, is not a table, offers more than one
        // unit, and the value is not one of the codes NA, ND, UK or UC. For example, "5" with
        // units [mg, g] and no current unit is reported, but "ND" is not.
        if (!isEmpty && !isTable && column != null && column.getUnit().size() > 1 && TextUtils.isEmpty(value.getCurrentUnit())
                && !Arrays.asList("NA", "ND", "UK", "UC").contains(value.getInputValue())) {
            checker.report(value, title + view.getContext().getString(R.string.unit_empty));
        }
        // 单选、多选：“其他”内容与子控件的校验
        if (view instanceof ChRadioButton) {
            ((ChRadioButton) view).checkOther(checker);
            ((ChRadioButton) view).getValueColum(checker);
        } else if (view instanceof ChCheckBox) {
            ((ChCheckBox) view).checkOther(checker);
            ((ChCheckBox) view).getValueColum(checker);
        } else if (view instanceof ChSingleImageView) {
            ((ChSingleImageView) view).getValueColum(checker);
        }
        // Table rows are checked only if nothing earlier stopped validation.
        if (isTable && !checker.stop) {
            checkTable((ChTableView) view, title, value, checker);
        }
        if (!checker.stop) {
            // setOnNullOther is called once for each visible control that has not been stopped,
            // even when no problem was found; its answer decides whether collection goes on.
            checker.stop = checker.onNull.setOnNullOther(title, value.getInputValue());
        }
        return !checker.stop;
    }

    /**
     * 表格每行的必填列交给 setOnNullTable（行号、表名、值、列名）
     */
    private void checkTable(ChTableView tableView, String title, ColumnValue value, Checker checker) {
        // Maps each table column and its hidden children by id, then looks up each cell by
        // FieldID; a cell with no matching column, or whose IsRequired is not 1, is skipped.
        Map<String, ViewColumn> columns = new HashMap<>();
        if (tableView.getViewColumn().getTableColumn() != null) {
            putColumns(tableView.getViewColumn().getTableColumn(), columns);
        }
        List<ColumnValue.InputTableValueBean> rows = value.getInputTableValue();
        // Rows are numbered from 0 and passed to setOnNullTable as is; the loop ends as soon as
        // the host asks to stop.
        for (int row = 0; row < rows.size() && !checker.stop; row++) {
            List<ColumnValue> fields = rows.get(row).getFieldCollection();
            if (fields == null) continue;
            for (ColumnValue field : fields) {
                ViewColumn column = columns.get(field.getFieldID());
                if (column == null || column.getIsRequired() != 1) continue;
                // Every required cell is reported, filled or not; the host decides from the value
                // whether it is missing.
                if (checker.onNull.setOnNullTable(row, title, field.getInputKey(), field.getInputValue(), field.getInputImg(), column.getColumnName())) {
                    checker.stop = true;
                    return;
                }
            }
        }
    }

    private void putColumns(List<ViewColumn> viewColumns, Map<String, ViewColumn> columns) {
        for (ViewColumn column : viewColumns) {
            // A later column with the same id replaces an earlier one.
            columns.put(column.getId(), column);
            putColumns(column.getHiddenColumn(), columns);
        }
    }

    /**
     * 转交宿主的 OnNullListener，记下宿主是否要求中止（控件自身的校验忽略返回值）
     */
    private static class Checker implements OnNullListener {
        final OnNullListener onNull;
        /**
         * Once true, stays true: each method stops forwarding to the host, and check and
         * checkTable test the flag between steps.
         */
        boolean stop;

        Checker(OnNullListener onNull) {
            this.onNull = onNull;
        }

        /**
         * Used by check's own tests; the host's first true sets stop, and later reports are
         * dropped.
         */
        void report(ColumnValue value, String message) {
            if (stop) return;
            stop = onNull.setOnNull(value.getFieldName(), value.getInputKey(), value.getInputValue(), value.getInputImg(), message, value.getFieldInputType());
        }

        /**
         * ChRadioButton, ChCheckBox and ChSingleImageView receive the Checker itself, so their
         * reports pass through these overrides and set the same flag.
         */
        @Override
        public boolean setOnNull(String fieldName, String key, String value, String img, String message, int fieldInputType) {
            if (!stop) stop = onNull.setOnNull(fieldName, key, value, img, message, fieldInputType);
            return stop;
        }

        @Override
        public boolean setOnNullTable(int row, String tableName, String key, String value, String img, String fieldName) {
            if (!stop) stop = onNull.setOnNullTable(row, tableName, key, value, img, fieldName);
            return stop;
        }

        @Override
        public boolean setOnNullOther(String fieldName, String value) {
            if (!stop) stop = onNull.setOnNullOther(fieldName, value);
            return stop;
        }
    }
}
