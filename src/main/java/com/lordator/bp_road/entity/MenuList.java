/*
 * Holds one menu record as plain data: identifiers, edit, data and transform status codes, a JSON
 * string, signature details, and two lists of nested beans for per-module status and per-module
 * images. Two getters replace a null or empty string with "" and store it back; every other
 * accessor only reads or writes its field. All values are therefore exactly what was put there.
 * The nested static classes do not depend on an outer instance and can be created on their own.
 */
package com.lordator.bp_road.entity;

import android.text.TextUtils;

import com.chen.parsecolumnlibrary.entity.ImgsBean;

import java.util.ArrayList;
import java.util.List;

public class MenuList {

    /**
     * Starts as an empty mutable list, so the getter returns a non-null list unless the setter is
     * given null; the setter replaces the list rather than copying into it.
     */
    private List<String> ShowMenuIdsList = new ArrayList<>();
    private String Id;
    private String PatientId;
    private int IsEdit;
    private int DataStatus;
    /**
     * Defaults to -1 instead of Java's 0, so a reader can tell "never set" apart from a status of
     * 0; every other int field in this class defaults to 0.
     */
    private int TransformStatus = -1;
    /**
     * Kept as raw text; nothing in this class parses or checks it.
     */
    private String DataJson;
    /**
     * Null until setImages is called; unlike ShowMenuIdsList it has no empty default, so callers
     * must check for null before iterating.
     */
    private List<ImagesBean> Images;


    private int Signature_Status;
    private String Signature_Date;
    private String Signature_Image;
    private String Signature_Id;

    /**
     * Null until set, like Images, so the same null check applies before iterating.
     */
    private List<ModuleStatusListBean> ModuleStatusList;

    public List<ModuleStatusListBean> getModuleStatusList() {
        return ModuleStatusList;
    }

    public void setModuleStatusList(List<ModuleStatusListBean> moduleStatusList) {
        ModuleStatusList = moduleStatusList;
    }

    /**
     * One entry of ModuleStatusList: plain fields with getter and setter pairs, and no derived
     * values or checks.
     */
    public static class ModuleStatusListBean {

        private String ModuleId;
        private String ModuleName;
        /**
         * Typed as Object, so the stored value comes back unconverted and callers must test its
         * type or cast it.
         */
        private Object ModuleIconName;
        private String ModuleIcon;
        private boolean IsCurrent;
        private int TargetColStatus;
        private boolean IsHidden;
        private boolean HasValue;
        private boolean HasImg;
        private int CheckModuleType;
        private int OutDataModuleType;
        private int IsHasColumnModuleConfig;
        private int ModuleStatus;

        public int getModuleStatus() {
            return ModuleStatus;
        }

        public void setModuleStatus(int moduleStatus) {
            ModuleStatus = moduleStatus;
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

        public Object getModuleIconName() {
            return ModuleIconName;
        }

        public void setModuleIconName(Object ModuleIconName) {
            this.ModuleIconName = ModuleIconName;
        }

        public String getModuleIcon() {
            return ModuleIcon;
        }

        public void setModuleIcon(String ModuleIcon) {
            this.ModuleIcon = ModuleIcon;
        }

        /**
         * Boolean getters keep the field name after the "is" prefix, which gives isIsCurrent and
         * isIsHidden.
         */
        public boolean isIsCurrent() {
            return IsCurrent;
        }

        public void setIsCurrent(boolean IsCurrent) {
            this.IsCurrent = IsCurrent;
        }

        public int getTargetColStatus() {
            return TargetColStatus;
        }

        public void setTargetColStatus(int TargetColStatus) {
            this.TargetColStatus = TargetColStatus;
        }

        public boolean isIsHidden() {
            return IsHidden;
        }

        public void setIsHidden(boolean IsHidden) {
            this.IsHidden = IsHidden;
        }

        public boolean isHasValue() {
            return HasValue;
        }

        public void setHasValue(boolean HasValue) {
            this.HasValue = HasValue;
        }

        public boolean isHasImg() {
            return HasImg;
        }

        public void setHasImg(boolean HasImg) {
            this.HasImg = HasImg;
        }

        public int getCheckModuleType() {
            return CheckModuleType;
        }

        public void setCheckModuleType(int CheckModuleType) {
            this.CheckModuleType = CheckModuleType;
        }

        public int getOutDataModuleType() {
            return OutDataModuleType;
        }

        public void setOutDataModuleType(int OutDataModuleType) {
            this.OutDataModuleType = OutDataModuleType;
        }

        /**
         * Kept as an int flag rather than a boolean, so any integer passes through unchanged.
         */
        public int getIsHasColumnModuleConfig() {
            return IsHasColumnModuleConfig;
        }

        public void setIsHasColumnModuleConfig(int IsHasColumnModuleConfig) {
            this.IsHasColumnModuleConfig = IsHasColumnModuleConfig;
        }
    }

    public int getSignature_Status() {
        return Signature_Status;
    }

    public void setSignature_Status(int signature_Status) {
        Signature_Status = signature_Status;
    }

    public String getSignature_Date() {
        return Signature_Date;
    }

    public void setSignature_Date(String signature_Date) {
        Signature_Date = signature_Date;
    }

    public String getSignature_Image() {
        return Signature_Image;
    }

    public void setSignature_Image(String signature_Image) {
        Signature_Image = signature_Image;
    }

    public String getSignature_Id() {
        return Signature_Id;
    }

    public void setSignature_Id(String signature_Id) {
        Signature_Id = signature_Id;
    }

    public List<String> getShowMenuIdsList() {
        return ShowMenuIdsList;
    }

    public void setShowMenuIdsList(List<String> showMenuIdsList) {
        ShowMenuIdsList = showMenuIdsList;
    }

    public int getIsEdit() {
        return IsEdit;
    }

    public void setIsEdit(int isEdit) {
        IsEdit = isEdit;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    public String getDataJson() {
        return DataJson;
    }

    public void setDataJson(String DataJson) {
        this.DataJson = DataJson;
    }

    public List<ImagesBean> getImages() {
        return Images;
    }

    public void setImages(List<ImagesBean> Images) {
        this.Images = Images;
    }

    public int getDataStatus() {
        return DataStatus;
    }

    public void setDataStatus(int dataStatus) {
        DataStatus = dataStatus;
    }

    public int getTransformStatus() {
        return TransformStatus;
    }

    public void setTransformStatus(int transformStatus) {
        TransformStatus = transformStatus;
    }

    /**
     * Ties one ModuleId to two separate image lists, ImgsBean objects from the parse-column
     * library and plain strings. Neither list is derived from the other, and both are null until
     * set.
     */
    public static class ImagesBean {

        private String ModuleId;
        private List<ImgsBean> imgs;
        private List<String> ImgUrl;

        public String getModuleId() {
            // TextUtils.isEmpty is true for null and for a zero-length string. For example, a null
            // ModuleId becomes "" and the field itself is overwritten, so later reads of the
            // field, including toString, see "" rather than null.
            if (TextUtils.isEmpty(ModuleId)) {
                ModuleId = "";
            }
            return ModuleId;
        }

        public void setModuleId(String moduleId) {
            ModuleId = moduleId;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        public List<String> getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(List<String> imgUrl) {
            ImgUrl = imgUrl;
        }

        @Override
        public String toString() {
            // Reads the fields directly rather than through getModuleId, so a null ModuleId prints
            // as 'null' if the getter has not run yet; the lists print through List.toString, or
            // as null.
            return "ImagesBean{" +
                    "ModuleId='" + ModuleId + '\'' +
                    ", imgs=" + imgs +
                    ", ImgUrl=" + ImgUrl +
                    '}';
        }
    }

    /**
     * Image record with approval fields; only getImg_Url adds behaviour, and the rest are plain
     * accessors.
     */
    public static class DoubtImgBean {

        private String ImgId;
        private String Img_Url;
        private int Approve_Type;
        private int ApproveStatus;
        private String ApproveTypeStr;
        private String Remark;
        private String ModuleName;
        private String Patient_Id;

        public String getImgId() {
            return ImgId;
        }

        public void setImgId(String ImgId) {
            this.ImgId = ImgId;
        }

        public String getImg_Url() {
            // Same normalisation as ImagesBean.getModuleId: a null or empty value becomes "" and
            // is written back, so this getter never returns null. Calling the setter with null
            // restores null in the field until the next get.
            if (TextUtils.isEmpty(Img_Url)) {
                Img_Url = "";
            }
            return Img_Url;
        }

        public void setImg_Url(String Img_Url) {
            this.Img_Url = Img_Url;
        }

        public int getApprove_Type() {
            return Approve_Type;
        }

        public void setApprove_Type(int Approve_Type) {
            this.Approve_Type = Approve_Type;
        }

        public int getApproveStatus() {
            return ApproveStatus;
        }

        public void setApproveStatus(int ApproveStatus) {
            this.ApproveStatus = ApproveStatus;
        }

        public String getApproveTypeStr() {
            return ApproveTypeStr;
        }

        public void setApproveTypeStr(String ApproveTypeStr) {
            this.ApproveTypeStr = ApproveTypeStr;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getModuleName() {
            return ModuleName;
        }

        public void setModuleName(String ModuleName) {
            this.ModuleName = ModuleName;
        }

        public String getPatient_Id() {
            return Patient_Id;
        }

        public void setPatient_Id(String Patient_Id) {
            this.Patient_Id = Patient_Id;
        }
    }
}
