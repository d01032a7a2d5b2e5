/*
 * Binds a visit and a module, each by id and name, to a list of ViewColumn field definitions. The
 * nested FieldsBean is a field definition of its own: identifiers, names, integer type and flag
 * codes, loosely typed limits, options and units, and two child lists of FieldsBean that let a
 * field contain hidden or table sub-fields to any depth. FieldsBean renders its whole tree as JSON
 * through Gson in toString.
 */
package com.lordator.bp_road.entity;

import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.google.gson.Gson;

import java.util.List;

public class ConfigChildEntity {


    /**
     * Visit and module are each identified by a String id alongside a name; none of them are
     * checked.
     */
    private String VisitId;
    private String VisitName;
    private String ModuleId;
    private String ModuleName;
    /**
     * Typed as ViewColumn, not the nested FieldsBean, so fields held by this entity use that
     * column model.
     */
    private List<ViewColumn> Fields;

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String VisitId) {
        this.VisitId = VisitId;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String VisitName) {
        this.VisitName = VisitName;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public void setModuleId(String ModuleId) {
        this.ModuleId = ModuleId;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String ModuleName) {
        this.ModuleName = ModuleName;
    }

    public List<ViewColumn> getFields() {
        return Fields;
    }

    public void setFields(List<ViewColumn> Fields) {
        this.Fields = Fields;
    }

    /**
     * Mutable node of a field-definition tree; HiddenColumn and TableColumn hold children of the
     * same type, so code walking it must recurse and handle either list being null.
     */
    public static class FieldsBean {

        private String Id;
        private String GenrateId;
        /**
         * PFieldId and the other Object-typed members accept any JSON value; when Gson fills an
         * Object it yields a String, Boolean, Double, List or Map, so a JSON 120 arrives as the
         * Double 120.0 and callers must check the runtime type before casting.
         */
        private Object PFieldId;
        private String ProjectId;
        private String ColumnName;
        private String EnName;
        private String MapName;
        /**
         * Integer codes default to 0 when never set or absent from the JSON, which cannot be told
         * apart from an explicit 0.
         */
        private int ColumnType;
        private int ColumnInputType;
        private int IsRequired;
        private int Na;
        private int Nd;
        private int Uk;
        /**
         * Limits are Objects rather than numbers, so comparing one with a reading needs a
         * conversion first, whether it holds a Double 140.0 or a String "140".
         */
        private Object MaxValue;
        private Object MinValue;
        private Object MaxWarnvalue;
        private Object MinWarnvalue;
        private Object Accuracy;
        private Object Description;
        private Object Remark;
        private Object Option;
        private Object Unit;
        private Object ValueForShow;
        private Object ParentColumnId;
        private Object ThreeLevelLinkage;
        private int IsShowInApp;
        /**
         * Both child lists are null unless set; no empty list is created for a leaf field.
         */
        private List<FieldsBean> HiddenColumn;
        private List<FieldsBean> TableColumn;
        /**
         * Primitive int defaulting to 0, so an unset length reads as zero.
         */
        private int ColumnLength;

        public int getColumnLength() {
            return ColumnLength;
        }

        public void setColumnLength(int columnLength) {
            ColumnLength = columnLength;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getGenrateId() {
            return GenrateId;
        }

        public void setGenrateId(String GenrateId) {
            this.GenrateId = GenrateId;
        }

        public Object getPFieldId() {
            return PFieldId;
        }

        public void setPFieldId(Object PFieldId) {
            this.PFieldId = PFieldId;
        }

        public String getProjectId() {
            return ProjectId;
        }

        public void setProjectId(String ProjectId) {
            this.ProjectId = ProjectId;
        }

        public String getColumnName() {
            return ColumnName;
        }

        public void setColumnName(String ColumnName) {
            this.ColumnName = ColumnName;
        }

        public String getEnName() {
            return EnName;
        }

        public void setEnName(String EnName) {
            this.EnName = EnName;
        }

        public String getMapName() {
            return MapName;
        }

        public void setMapName(String MapName) {
            this.MapName = MapName;
        }

        public int getColumnType() {
            return ColumnType;
        }

        public void setColumnType(int ColumnType) {
            this.ColumnType = ColumnType;
        }

        public int getColumnInputType() {
            return ColumnInputType;
        }

        public void setColumnInputType(int ColumnInputType) {
            this.ColumnInputType = ColumnInputType;
        }

        public int getIsRequired() {
            return IsRequired;
        }

        public void setIsRequired(int IsRequired) {
            this.IsRequired = IsRequired;
        }

        public int getNa() {
            return Na;
        }

        public void setNa(int Na) {
            this.Na = Na;
        }

        public int getNd() {
            return Nd;
        }

        public void setNd(int Nd) {
            this.Nd = Nd;
        }

        public int getUk() {
            return Uk;
        }

        public void setUk(int Uk) {
            this.Uk = Uk;
        }

        public Object getMaxValue() {
            return MaxValue;
        }

        public void setMaxValue(Object MaxValue) {
            this.MaxValue = MaxValue;
        }

        public Object getMinValue() {
            return MinValue;
        }

        public void setMinValue(Object MinValue) {
            this.MinValue = MinValue;
        }

        public Object getMaxWarnvalue() {
            return MaxWarnvalue;
        }

        public void setMaxWarnvalue(Object MaxWarnvalue) {
            this.MaxWarnvalue = MaxWarnvalue;
        }

        public Object getMinWarnvalue() {
            return MinWarnvalue;
        }

        public void setMinWarnvalue(Object MinWarnvalue) {
            this.MinWarnvalue = MinWarnvalue;
        }

        public Object getAccuracy() {
            return Accuracy;
        }

        public void setAccuracy(Object Accuracy) {
            this.Accuracy = Accuracy;
        }

        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
            this.Description = Description;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }

        public Object getOption() {
            return Option;
        }

        public void setOption(Object Option) {
            this.Option = Option;
        }

        public Object getUnit() {
            return Unit;
        }

        public void setUnit(Object Unit) {
            this.Unit = Unit;
        }

        public Object getValueForShow() {
            return ValueForShow;
        }

        public void setValueForShow(Object ValueForShow) {
            this.ValueForShow = ValueForShow;
        }

        public Object getParentColumnId() {
            return ParentColumnId;
        }

        public void setParentColumnId(Object ParentColumnId) {
            this.ParentColumnId = ParentColumnId;
        }

        public Object getThreeLevelLinkage() {
            return ThreeLevelLinkage;
        }

        public void setThreeLevelLinkage(Object ThreeLevelLinkage) {
            this.ThreeLevelLinkage = ThreeLevelLinkage;
        }

        public int getIsShowInApp() {
            return IsShowInApp;
        }

        public void setIsShowInApp(int IsShowInApp) {
            this.IsShowInApp = IsShowInApp;
        }

        /**
         * Returns the stored list itself or null, never a fresh empty list.
         */
        public List<FieldsBean> getHiddenColumn() {
            return HiddenColumn;
        }

        public void setHiddenColumn(List<FieldsBean> HiddenColumn) {
            this.HiddenColumn = HiddenColumn;
        }

        public List<FieldsBean> getTableColumn() {
            return TableColumn;
        }

        public void setTableColumn(List<FieldsBean> TableColumn) {
            this.TableColumn = TableColumn;
        }

        /**
         * Gson serializes by field name and recurses into HiddenColumn and TableColumn; int fields
         * always appear, even at 0, while null Strings, Objects and lists are omitted under Gson's
         * defaults, so a bean with only ColumnName set to "bp" prints that key plus each int field
         * at 0.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
