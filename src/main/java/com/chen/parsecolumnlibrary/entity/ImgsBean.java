/*
 * Carries one image record, which has an id and URL, an approval status code and label, module id
 * and name, a remark and a patient id. It renders itself as JSON through Gson.
 */
package com.chen.parsecolumnlibrary.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

public class ImgsBean {

    private String ImgId;
    private String Img_Url;
    /**
     * A primitive int, so an unset status reads as 0 rather than null.
     */
    private int ApproveStatus;
    private String ApproveTypeStr;
    private String ModuleId;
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
        // TextUtils.isEmpty treats null and "" alike, so this getter never returns null. It also
        // writes "" back into the field.
        if(TextUtils.isEmpty(Img_Url)){
            Img_Url="";
        }
        return Img_Url;
    }

    public void setImg_Url(String Img_Url) {
        this.Img_Url = Img_Url;
    }

    public int getApproveStatus() {
        return ApproveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        ApproveStatus = approveStatus;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public void setModuleId(String moduleId) {
        ModuleId = moduleId;
    }

    public String getApproveTypeStr() {
        return ApproveTypeStr;
    }

    public void setApproveTypeStr(String approveTypeStr) {
        ApproveTypeStr = approveTypeStr;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getPatient_Id() {
        return Patient_Id;
    }

    public void setPatient_Id(String patient_Id) {
        Patient_Id = patient_Id;
    }

    @Override
    public String toString() {
        // Gson reads fields rather than getters and skips null fields by default. If Img_Url was
        // never set, that key is omitted until getImg_Url has been called, and after that the JSON
        // shows "Img_Url":"".
        return new Gson().toJson(this);
    }
}
