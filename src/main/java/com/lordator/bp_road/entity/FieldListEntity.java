/*
 * Models a form of columns for display and editing. The top-level object holds lists of
 * ColumnDataBean entries, image strings and RangeData entries, and a column can nest
 * TableColumnDataBean rows that in turn hold ColumnsDataBean cells. FieldListEntity and
 * ColumnDataBean render themselves as JSON through Gson, which walks the nested beans recursively
 * by reflecting over their fields. The getters for ColumnData, ImgData and TableColumnData create
 * and store an empty ArrayList when the field is null, so callers can add to them directly.
 * RangeValueData and ColumnsData have no such guard and return null until set.
 */
package com.lordator.bp_road.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FieldListEntity {
    /**
     * Gson names JSON keys after fields by default, so these lists appear under the exact
     * capitalised keys ColumnData, ImgData and RangeValueData. Renaming a field changes the JSON
     * it reads and writes.
     */
    private List<ColumnDataBean> ColumnData;
    private List<String> ImgData;
    private List<RangeData> RangeValueData; //范围值

    /**
     * Unlike the other two list getters, this one does not create a list, so a caller must check
     * for null before iterating.
     */
    public List<RangeData> getRangeValueData() {
        return RangeValueData;
    }

    public void setRangeValueData(List<RangeData> rangeValueData) {
        RangeValueData = rangeValueData;
    }

    public List<ColumnDataBean> getColumnData() {
        // The empty list is stored back into the field, not just returned, so items added through
        // the returned reference stay on this object. For example, getColumnData().add(col) on a
        // fresh instance leaves ColumnData holding exactly that one element.
        if (null == ColumnData) {
            ColumnData = new ArrayList<>();
        }
        return ColumnData;
    }

    @Override
    public String toString() {
        // Gson reads the fields directly rather than through the getters, and by default it leaves
        // out null fields. A fresh instance therefore serialises to {} until getColumnData or
        // getImgData has been called, after which those keys appear as empty arrays.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void setColumnData(List<ColumnDataBean> columnData) {
        // The caller's list is kept as is. Passing null clears the field, and the next
        // getColumnData call replaces it with a new empty list.
        ColumnData = columnData;
    }

    public List<String> getImgData() {
        // Same lazy creation as getColumnData: the new list is kept in the field, so later calls
        // return the same instance.
        if (null == ImgData) {
            ImgData = new ArrayList<>();
        }
        return ImgData;
    }

    public void setImgData(List<String> imgData) {
        ImgData = imgData;
    }

    /**
     * Describes one column entry. Its TableColumnData list nests TableColumnDataBean rows, each
     * holding its own ColumnsDataBean cells, giving two levels below the column.
     */
    public static class ColumnDataBean {
        /**
         * IsLimitTableRow is the only public field in this bean and has no accessor, so code reads
         * and writes it directly; Gson still includes it like the private fields.
         */
        public String IsLimitTableRow;
        private int ShowTableDeleteHistory;
        private String TableTitle;
        private String ColumnId;
        /**
         * ParentId, Indentation, MinWarnValue, MaxWarnValue and ColumnRangeIcon are typed Object,
         * so Gson fills them with whatever JSON shape arrives. A number becomes a Double by
         * default (5 reads back as 5.0), text becomes a String and an object becomes a map, so
         * callers must check the type before casting.
         */
        private Object ParentId;
        private String ColumnName;
        private String ColumnValue;
        private String ColumnValueImg;
        private String ColumnUnit;
        /**
         * ColumnInputType, ColumnStatus, ColumnType, QuestionType and ShowTableDeleteHistory are
         * primitive ints. A missing JSON key leaves them at 0, and that 0 cannot be told apart
         * from an absent value.
         */
        private int ColumnInputType;
        private int ColumnStatus;
        private String ColumnStatusIcon;
        private String QuestionHistoryId;
        private Object Indentation;
        private Object MinWarnValue;
        private Object MaxWarnValue;
        private String Labelcolor;
        private int ColumnType;
        private Object ColumnRangeIcon;

        private String InputVal;
        private int QuestionType;
        private String QuestionDesc;
        private List<TableColumnDataBean> TableColumnData;
        private String AudioUrl;

        private String DisableMsg; //置灰弹出的提示信息

        public int getShowTableDeleteHistory() {
            return ShowTableDeleteHistory;
        }

        public void setShowTableDeleteHistory(int showTableDeleteHistory) {
            ShowTableDeleteHistory = showTableDeleteHistory;
        }

        public String getAudioUrl() {
            return AudioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            AudioUrl = audioUrl;
        }

        public String getLabelcolor() {
            return Labelcolor;
        }

        public void setLabelcolor(String labelcolor) {
            Labelcolor = labelcolor;
        }

        public int getColumnType() {
            return ColumnType;
        }

        public void setColumnType(int columnType) {
            ColumnType = columnType;
        }

        public String getInputVal() {
            return InputVal;
        }

        public void setInputVal(String inputVal) {
            InputVal = inputVal;
        }

        @Override
        public String toString() {
            // Serialises only this column and its nested rows, not the enclosing FieldListEntity,
            // building a new Gson on each call. As in the outer toString, TableColumnData is
            // omitted while null and becomes [] once its getter has run.
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        public int getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(int questionType) {
            QuestionType = questionType;
        }

        public String getQuestionDesc() {
            return QuestionDesc;
        }

        public void setQuestionDesc(String questionDesc) {
            QuestionDesc = questionDesc;
        }

        public String getColumnId() {
            return ColumnId;
        }

        public void setColumnId(String ColumnId) {
            this.ColumnId = ColumnId;
        }

        public Object getParentId() {
            return ParentId;
        }

        public void setParentId(Object ParentId) {
            this.ParentId = ParentId;
        }

        public String getColumnName() {
            return ColumnName;
        }

        public void setColumnName(String ColumnName) {
            this.ColumnName = ColumnName;
        }

        public String getColumnValue() {
            return ColumnValue;
        }

        public void setColumnValue(String ColumnValue) {
            this.ColumnValue = ColumnValue;
        }

        public String getColumnValueImg() {
            return ColumnValueImg;
        }

        public void setColumnValueImg(String columnValueImg) {
            ColumnValueImg = columnValueImg;
        }

        public String getColumnUnit() {
            return ColumnUnit;
        }

        public void setColumnUnit(String ColumnUnit) {
            this.ColumnUnit = ColumnUnit;
        }

        public int getColumnInputType() {
            return ColumnInputType;
        }

        public void setColumnInputType(int ColumnInputType) {
            this.ColumnInputType = ColumnInputType;
        }

        public int getColumnStatus() {
            return ColumnStatus;
        }

        public void setColumnStatus(int ColumnStatus) {
            this.ColumnStatus = ColumnStatus;
        }

        public String getColumnStatusIcon() {
            return ColumnStatusIcon;
        }

        public void setColumnStatusIcon(String ColumnStatusIcon) {
            this.ColumnStatusIcon = ColumnStatusIcon;
        }

        public String getQuestionHistoryId() {
            return QuestionHistoryId;
        }

        public void setQuestionHistoryId(String QuestionHistoryId) {
            this.QuestionHistoryId = QuestionHistoryId;
        }

        public Object getIndentation() {
            return Indentation;
        }

        public void setIndentation(Object Indentation) {
            this.Indentation = Indentation;
        }

        public Object getMinWarnValue() {
            return MinWarnValue;
        }

        public void setMinWarnValue(Object MinWarnValue) {
            this.MinWarnValue = MinWarnValue;
        }

        public Object getMaxWarnValue() {
            return MaxWarnValue;
        }

        public void setMaxWarnValue(Object MaxWarnValue) {
            this.MaxWarnValue = MaxWarnValue;
        }

        public Object getColumnRangeIcon() {
            return ColumnRangeIcon;
        }

        public void setColumnRangeIcon(Object ColumnRangeIcon) {
            this.ColumnRangeIcon = ColumnRangeIcon;
        }

        public List<TableColumnDataBean> getTableColumnData() {
            // Creates and keeps an empty list on first access so rows can be appended directly,
            // matching getColumnData in the outer class.
            if (null == TableColumnData) {
                TableColumnData = new ArrayList<>();
            }
            return TableColumnData;
        }

        public void setTableColumnData(List<TableColumnDataBean> TableColumnData) {
            this.TableColumnData = TableColumnData;
        }

        public String getTableTitle() {
            return TableTitle;
        }

        public void setTableTitle(String tableTitle) {
            TableTitle = tableTitle;
        }

        public String getDisableMsg() {
            return DisableMsg;
        }

        public void setDisableMsg(String disableMsg) {
            DisableMsg = disableMsg;
        }

        /**
         * One row of a column's nested table, pairing a row id, an int status with its icon, and a
         * question history id with the row's cells.
         */
        public static class TableColumnDataBean {
            private String RowId;
            private int RowStatus;
            private String RowStatusIcon;
            private String QuestionHistoryId;
            /**
             * getColumnsData has no lazy creation, so a row built without cells returns null
             * rather than an empty list.
             */
            private List<ColumnsDataBean> ColumnsData;

            public String getRowId() {
                return RowId;
            }

            public void setRowId(String RowId) {
                this.RowId = RowId;
            }

            public int getRowStatus() {
                return RowStatus;
            }

            public void setRowStatus(int RowStatus) {
                this.RowStatus = RowStatus;
            }

            public String getRowStatusIcon() {
                return RowStatusIcon;
            }

            public void setRowStatusIcon(String RowStatusIcon) {
                this.RowStatusIcon = RowStatusIcon;
            }

            public String getQuestionHistoryId() {
                return QuestionHistoryId;
            }

            public void setQuestionHistoryId(String QuestionHistoryId) {
                this.QuestionHistoryId = QuestionHistoryId;
            }

            public List<ColumnsDataBean> getColumnsData() {
                return ColumnsData;
            }

            public void setColumnsData(List<ColumnsDataBean> ColumnsData) {
                this.ColumnsData = ColumnsData;
            }

            /**
             * One cell in a table row, repeating most of the column fields. ColumnStatusIcon and
             * QuestionHistoryId are typed Object here, whereas ColumnDataBean keeps them as
             * String, so code copying between the two levels must convert rather than assign.
             */
            public static class ColumnsDataBean {
                private String InputVal;
                private String ColumnId;
                private Object ParentId;
                private String ColumnName;
                private String ColumnValue;
                private String ColumnUnit;
                private int ColumnInputType;
                private int ColumnStatus;
                private Object ColumnStatusIcon;
                private Object QuestionHistoryId;
                private Object Indentation;
                private Object MinWarnValue;
                private Object MaxWarnValue;
                private Object ColumnRangeIcon;
                /**
                 * TableColumnData is an untyped Object at this level, so Gson maps any nested JSON
                 * under it to generic lists and maps rather than TableColumnDataBean objects.
                 */
                private Object TableColumnData;
                private String ColumnValueImg;

                public String getColumnValueImg() {
                    return ColumnValueImg;
                }

                public void setColumnValueImg(String columnValueImg) {
                    ColumnValueImg = columnValueImg;
                }

                public String getInputVal() {
                    return InputVal;
                }

                public void setInputVal(String inputVal) {
                    InputVal = inputVal;
                }

                public String getColumnId() {
                    return ColumnId;
                }

                public void setColumnId(String ColumnId) {
                    this.ColumnId = ColumnId;
                }

                public Object getParentId() {
                    return ParentId;
                }

                public void setParentId(Object ParentId) {
                    this.ParentId = ParentId;
                }

                public String getColumnName() {
                    return ColumnName;
                }

                public void setColumnName(String ColumnName) {
                    this.ColumnName = ColumnName;
                }

                public String getColumnValue() {
                    return ColumnValue;
                }

                public void setColumnValue(String ColumnValue) {
                    this.ColumnValue = ColumnValue;
                }

                public String getColumnUnit() {
                    return ColumnUnit;
                }

                public void setColumnUnit(String ColumnUnit) {
                    this.ColumnUnit = ColumnUnit;
                }

                public int getColumnInputType() {
                    return ColumnInputType;
                }

                public void setColumnInputType(int ColumnInputType) {
                    this.ColumnInputType = ColumnInputType;
                }

                public int getColumnStatus() {
                    return ColumnStatus;
                }

                public void setColumnStatus(int ColumnStatus) {
                    this.ColumnStatus = ColumnStatus;
                }

                public Object getColumnStatusIcon() {
                    return ColumnStatusIcon;
                }

                public void setColumnStatusIcon(Object ColumnStatusIcon) {
                    this.ColumnStatusIcon = ColumnStatusIcon;
                }

                public Object getQuestionHistoryId() {
                    return QuestionHistoryId;
                }

                public void setQuestionHistoryId(Object QuestionHistoryId) {
                    this.QuestionHistoryId = QuestionHistoryId;
                }

                public Object getIndentation() {
                    return Indentation;
                }

                public void setIndentation(Object Indentation) {
                    this.Indentation = Indentation;
                }

                public Object getMinWarnValue() {
                    return MinWarnValue;
                }

                public void setMinWarnValue(Object MinWarnValue) {
                    this.MinWarnValue = MinWarnValue;
                }

                public Object getMaxWarnValue() {
                    return MaxWarnValue;
                }

                public void setMaxWarnValue(Object MaxWarnValue) {
                    this.MaxWarnValue = MaxWarnValue;
                }

                public Object getColumnRangeIcon() {
                    return ColumnRangeIcon;
                }

                public void setColumnRangeIcon(Object ColumnRangeIcon) {
                    this.ColumnRangeIcon = ColumnRangeIcon;
                }

                public Object getTableColumnData() {
                    return TableColumnData;
                }

                public void setTableColumnData(Object TableColumnData) {
                    this.TableColumnData = TableColumnData;
                }
            }
        }
    }

    /**
     * Holds one range-value result: a colour attribute and a message stored alongside a ColumnId
     * string. Nothing in this class checks that the id matches an entry in ColumnData, so pairing
     * them is left to the code that reads both.
     */
    public static class RangeData {
        private String ColorAttr;
        private String CalculateMsg;
        private String ColumnId;

        public String getColumnId() {
            return ColumnId;
        }

        public void setColumnId(String columnId) {
            ColumnId = columnId;
        }

        public String getColorAttr() {
            return ColorAttr;
        }

        public void setColorAttr(String colorAttr) {
            ColorAttr = colorAttr;
        }

        public String getCalculateMsg() {
            return CalculateMsg;
        }

        public void setCalculateMsg(String calculateMsg) {
            CalculateMsg = calculateMsg;
        }
    }
}
