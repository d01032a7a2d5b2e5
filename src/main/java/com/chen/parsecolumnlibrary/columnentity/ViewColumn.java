/*
 * Configuration of one form field, filled by Gson. UIModeImpl reads ColumnInputType and MapName to
 * choose the control, Unit to decide whether a unit must be picked, IsRequired for table cells,
 * TableTitle to make a table's rows fixed, and AudioUrl to add a player. Child fields nest through
 * HiddenColumn and TableColumn. toString writes the object back to JSON.
 */
package com.chen.parsecolumnlibrary.columnentity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 字段配置：服务端下发的一列（Gson 按字段名解析，键名同 ConfigChildEntity.FieldsBean）。
 * HiddenColumn 为选中某选项（ValueForShow）后显示的子列，TableColumn 为表格的列。
 */
public class ViewColumn {
    private String Id;
    private String ColumnName;
    private String EnName;
    private String MapName;
    /**
     * ColumnType is compared with ColumnType.TYPE_Read_Only to give the title the read-only color;
     * setColumnType lets code change it after parsing.
     */
    private int ColumnType;
    private int ColumnInputType;
    /**
     * UIModeImpl.checkTable treats a table column as required only when this equals 1; any other
     * value is skipped there.
     */
    private int IsRequired;
    private int Na;
    private int Nd;
    private int Uk;
    private int Uc;
    /**
     * Bounds and warning limits stay strings as received; several of them have setters so they can
     * be replaced after parsing.
     */
    private String MaxValue;
    private String MinValue;
    private String MaxWarnvalue;
    private String MinWarnvalue;
    private String SecondMaxValue;
    private String SecondMinValue;
    private String SecondMaxWarnvalue;
    private String SecondMinWarnvalue;
    private String ThirdMaxWarnValue;
    private String ThirdMinWarnValue;
    private String Accuracy;
    private String Remark;
    private String ValueForShow;
    private String ParentColumnId;
    private String LinedIds;
    private String CalculateColIds;
    private String Labelcolor;
    private String TableTitle;
    private String TableColRequired;
    private String ScaleStart;
    private String ScaleEnd;
    private String ColumnImg;
    private String AudioUrl;
    /**
     * Ints are 0 when the JSON omits them.
     */
    private int RulerMin;
    private int RulerMax;
    private int ColumnLength;
    private int Sort;
    private List<Option> Option;
    private List<Unit> Unit;
    private List<ViewColumn> HiddenColumn;
    /**
     * Unlike the other lists, TableColumn is not created on demand, so getTableColumn can return
     * null; checkTable tests for that.
     */
    private List<ViewColumn> TableColumn;

    public String getId() {
        return Id;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public String getEnName() {
        return EnName;
    }

    public String getMapName() {
        return MapName;
    }

    public int getColumnType() {
        return ColumnType;
    }

    public void setColumnType(int columnType) {
        ColumnType = columnType;
    }

    public int getColumnInputType() {
        return ColumnInputType;
    }

    public int getIsRequired() {
        return IsRequired;
    }

    public int getNa() {
        return Na;
    }

    public int getNd() {
        return Nd;
    }

    public int getUk() {
        return Uk;
    }

    public int getUc() {
        return Uc;
    }

    public String getMaxValue() {
        return MaxValue;
    }

    public void setMaxValue(String maxValue) {
        MaxValue = maxValue;
    }

    public String getMinValue() {
        return MinValue;
    }

    public void setMinValue(String minValue) {
        MinValue = minValue;
    }

    public String getMaxWarnValue() {
        return MaxWarnvalue;
    }

    public void setMaxWarnValue(String maxWarnValue) {
        MaxWarnvalue = maxWarnValue;
    }

    public String getMinWarnValue() {
        return MinWarnvalue;
    }

    public void setMinWarnValue(String minWarnValue) {
        MinWarnvalue = minWarnValue;
    }

    public String getSecondMaxValue() {
        return SecondMaxValue;
    }

    public String getSecondMinValue() {
        return SecondMinValue;
    }

    public String getSecondMaxWarnvalue() {
        return SecondMaxWarnvalue;
    }

    public String getSecondMinWarnvalue() {
        return SecondMinWarnvalue;
    }

    public String getThirdMaxWarnValue() {
        return ThirdMaxWarnValue;
    }

    public String getThirdMinWarnValue() {
        return ThirdMinWarnValue;
    }

    public String getAccuracy() {
        return Accuracy;
    }

    public String getRemark() {
        return Remark;
    }

    public String getValueForShow() {
        return ValueForShow;
    }

    public String getParentColumnId() {
        return ParentColumnId;
    }

    public String getLinedIds() {
        return LinedIds;
    }

    public String getCalculateColIds() {
        return CalculateColIds;
    }

    public String getLabelcolor() {
        return Labelcolor;
    }

    public String getTableTitle() {
        return TableTitle;
    }

    public String getTableColRequired() {
        return TableColRequired;
    }

    public String getScaleStart() {
        return ScaleStart;
    }

    public String getScaleEnd() {
        return ScaleEnd;
    }

    public void setColumnImg(String columnImg) {
        ColumnImg = columnImg;
    }

    /**
     * 字段附带的音频地址，有则在控件下方显示播放器
     */
    public String getAudioUrl() {
        return AudioUrl;
    }

    public int getRulerMin() {
        return RulerMin;
    }

    public void setRulerMin(int rulerMin) {
        RulerMin = rulerMin;
    }

    public int getRulerMax() {
        return RulerMax;
    }

    public void setRulerMax(int rulerMax) {
        RulerMax = rulerMax;
    }

    public int getColumnLength() {
        return ColumnLength;
    }

    public int getSort() {
        return Sort;
    }

    /**
     * 选项列表，可直接追加（NA/ND/UK）
     */
    public List<Option> getOption() {
        // Gson leaves an absent array null; the list is created on first access and stored in the
        // field, so callers never get null and their additions are kept.
        if (Option == null) Option = new ArrayList<>();
        return Option;
    }

    public List<Unit> getUnit() {
        if (Unit == null) Unit = new ArrayList<>();
        return Unit;
    }

    public List<ViewColumn> getHiddenColumn() {
        // UIModeImpl.putColumns recurses through this getter; the empty list returned for a leaf
        // field is what ends that recursion.
        if (HiddenColumn == null) HiddenColumn = new ArrayList<>();
        return HiddenColumn;
    }

    public List<ViewColumn> getTableColumn() {
        return TableColumn;
    }

    /**
     * Gson JSON，列表的 toString() 即可再次交给 PaserKernel.parseUI 解析
     */
    @Override
    public String toString() {
        // A new Gson instance is made on each call; with its default settings, null fields are
        // left out of the output.
        return new Gson().toJson(this);
    }
}
