/*
 * Holds a visit record's data as plain fields: id and patient strings, two int flags, and three
 * lists of nested records. SkipVisitData items each carry ids, names, a date, status ints and
 * cycle strings. ValidationDataEntity and CRCDVPDataEntity each pair an error message with a field
 * id. Every accessor just reads or reassigns a field, with no checks and no copying, so strings
 * and lists never set stay null and ints never set stay 0. SkipVisitData and ValidationDataEntity
 * are inner classes bound to an enclosing SaveVisit, while CRCDVPDataEntity is static.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class SaveVisit {

        /**
         * Null until setValidationData is called; the getter hands back this same list object, so
         * callers that change it change this record.
         */
        private List<ValidationDataEntity> ValidationData;

    /**
     * Handled the same way as ValidationData: null until set, and the getter shares the stored
     * list rather than copying it.
     */
    private List<CRCDVPDataEntity> CRCDVPData;

    /**
     * These string fields start as null, and their getters return null until the matching setter
     * has run.
     */
    private String DataId;
    private String MongoId;
    private String PatientId;
    private String PatientName;
    private String Icon;
    private String PatientNumber;
    private String HosId;

    /**
     * An int, so a record whose flag was never set reads 0, which cannot be told apart from an
     * explicit 0.
     */
    private int IsRandom;

    public int getIsRandom() {
        return IsRandom;
    }

    public void setIsRandom(int isRandom) {
        IsRandom = isRandom;
    }

    /**
     * Like IsRandom, it defaults to 0 and is stored exactly as passed, with no range check.
     */
    private int IsHasVisitDataRange;

    public int getIsHasVisitDataRange() {
        return IsHasVisitDataRange;
    }

    public void setIsHasVisitDataRange(int isHasVisitDataRange) {
        IsHasVisitDataRange = isHasVisitDataRange;
    }

    public List<SkipVisitData> getSkipVisitData() {
        return SkipVisitData;
    }

    public void setSkipVisitData(List<SkipVisitData> skipVisitData) {
        SkipVisitData = skipVisitData;
    }

    /**
     * The field shares its name with the nested class SkipVisitData; Java resolves
     * List<SkipVisitData> as the type and a bare SkipVisitData in an assignment as this field, so
     * both uses compile.
     */
    private List<SkipVisitData> SkipVisitData;

    /**
     * A non-static inner class, so each instance keeps a reference to a SaveVisit, and code
     * outside this class must create one as outerVisit.new SkipVisitData().
     */
    public class SkipVisitData {
        private String ColumnId;
        private String RowId;
        private String VisitId;
        private String DataId;
        private String MongoId;
        private String PatientId;
        private String VistName;
        private String TransformState;
        private String VisitDate;
        /**
         * IsHaveImg, Completion and ElseVisit are ints, so any of them never set reads 0.
         */
        private int IsHaveImg;
        private int Completion;
        private String LinkUrl;
        private String VisitType;
        private int ElseVisit;
        /**
         * CycleCount is kept as a String, so any arithmetic on it needs the caller to parse it
         * first.
         */
        private String CycleCount;
        private String CycleName;
        private String HosId;
        private String DepId;

        /**
         * Defaults to 0 like the other int fields; the setter stores any value without validation.
         */
        private int EditStatus;

        public int getEditStatus() {
            return EditStatus;
        }

        public void setEditStatus(int editStatus) {
            EditStatus = editStatus;
        }

        public String getColumnId() {
            return ColumnId;
        }

        public void setColumnId(String columnId) {
            ColumnId = columnId;
        }

        public String getRowId() {
            return RowId;
        }

        public void setRowId(String rowId) {
            RowId = rowId;
        }

        public String getVisitId() {
            return VisitId;
        }

        public void setVisitId(String visitId) {
            VisitId = visitId;
        }

        public String getDataId() {
            return DataId;
        }

        public void setDataId(String dataId) {
            DataId = dataId;
        }

        public String getMongoId() {
            return MongoId;
        }

        public void setMongoId(String mongoId) {
            MongoId = mongoId;
        }

        public String getPatientId() {
            return PatientId;
        }

        public void setPatientId(String patientId) {
            PatientId = patientId;
        }

        public String getVistName() {
            return VistName;
        }

        public void setVistName(String vistName) {
            VistName = vistName;
        }

        public String getTransformState() {
            return TransformState;
        }

        public void setTransformState(String transformState) {
            TransformState = transformState;
        }

        public String getVisitDate() {
            return VisitDate;
        }

        public void setVisitDate(String visitDate) {
            VisitDate = visitDate;
        }

        public int getIsHaveImg() {
            return IsHaveImg;
        }

        public void setIsHaveImg(int isHaveImg) {
            IsHaveImg = isHaveImg;
        }

        public int getCompletion() {
            return Completion;
        }

        public void setCompletion(int completion) {
            Completion = completion;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            LinkUrl = linkUrl;
        }

        public String getVisitType() {
            return VisitType;
        }

        public void setVisitType(String visitType) {
            VisitType = visitType;
        }

        public int getElseVisit() {
            return ElseVisit;
        }

        public void setElseVisit(int elseVisit) {
            ElseVisit = elseVisit;
        }

        public String getCycleCount() {
            return CycleCount;
        }

        public void setCycleCount(String cycleCount) {
            CycleCount = cycleCount;
        }

        public String getCycleName() {
            return CycleName;
        }

        public void setCycleName(String cycleName) {
            CycleName = cycleName;
        }

        public String getHosId() {
            return HosId;
        }

        public void setHosId(String hosId) {
            HosId = hosId;
        }

        public String getDepId() {
            return DepId;
        }

        public void setDepId(String depId) {
            DepId = depId;
        }

        @Override
        public String toString() {
            // Only ColumnId, RowId and VisitId are printed; the other fields, such as VisitDate or
            // EditStatus, never show in this text, and a null id prints as 'null'.
            return "SkipVisitData{" +
                    "ColumnId='" + ColumnId + '\'' +
                    ", RowId='" + RowId + '\'' +
                    ", VisitId='" + VisitId + '\'' +
                    '}';
        }
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would write the parameter to itself and leave the field null.
     */
    public void setValidationData(List<ValidationDataEntity> ValidationData) {
        this.ValidationData = ValidationData;
    }

    public void setCRCDVPData(List<CRCDVPDataEntity> CRCDVPData) {
        this.CRCDVPData = CRCDVPData;
    }

    public void setDataId(String DataId) {
        this.DataId = DataId;
    }

    public void setMongoId(String MongoId) {
        this.MongoId = MongoId;
    }

    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    public void setPatientName(String PatientName) {
        this.PatientName = PatientName;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public void setPatientNumber(String PatientNumber) {
        this.PatientNumber = PatientNumber;
    }

    public void setHosId(String HosId) {
        this.HosId = HosId;
    }

    /**
     * Returns the stored reference itself, which is null if nothing was set.
     */
    public List<ValidationDataEntity> getValidationData() {
        return ValidationData;
    }

    public List<CRCDVPDataEntity> getCRCDVPData() {
        return CRCDVPData;
    }

    public String getDataId() {
        return DataId;
    }

    public String getMongoId() {
        return MongoId;
    }

    public String getPatientId() {
        return PatientId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public String getIcon() {
        return Icon;
    }

    public String getPatientNumber() {
        return PatientNumber;
    }

    public String getHosId() {
        return HosId;
    }

    /**
     * Another inner class tied to an enclosing SaveVisit; it has the same two fields and toString
     * layout as CRCDVPDataEntity, differing only in being non-static.
     */
    public class ValidationDataEntity {
        private String ErrMsg;
        private String FieldId;

        public void setErrMsg(String ErrMsg) {
            this.ErrMsg = ErrMsg;
        }

        public void setFieldId(String FieldId) {
            this.FieldId = FieldId;
        }

        public String getErrMsg() {
            return ErrMsg;
        }

        public String getFieldId() {
            return FieldId;
        }

        @Override
        public String toString() {
            // Both fields are printed in quotes; a field never set shows as 'null'.
            return "ValidationDataEntity{" +
                    "ErrMsg='" + ErrMsg + '\'' +
                    ", FieldId='" + FieldId + '\'' +
                    '}';
        }
    }
    /**
     * Static, so it can be created with new SaveVisit.CRCDVPDataEntity() and needs no SaveVisit
     * instance, unlike the other two nested classes.
     */
    public static class CRCDVPDataEntity {
        private String ErrMsg;
        private String FieldId;

        public void setErrMsg(String ErrMsg) {
            this.ErrMsg = ErrMsg;
        }

        public void setFieldId(String FieldId) {
            this.FieldId = FieldId;
        }

        public String getErrMsg() {
            return ErrMsg;
        }

        public String getFieldId() {
            return FieldId;
        }

        @Override
        public String toString() {
            // Same format as ValidationDataEntity's toString, apart from the class label at the
            // start.
            return "CRCDVPDataEntity{" +
                    "ErrMsg='" + ErrMsg + '\'' +
                    ", FieldId='" + FieldId + '\'' +
                    '}';
        }
    }

}
