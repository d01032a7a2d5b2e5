/*
 * Tracks one picture through upload and review. It holds progress, id, the current and old URL, a
 * value, a type code, an upload status and mosaic flags, and can also hold the ImgsBean under
 * review and a patient name. The seven constructors each fill a different subset of fields. Every
 * field a constructor skips keeps its Java default: 0, null, or the explicit false on the two
 * flags. toString serializes every non-null field with Gson.
 */
package com.chen.parsecolumnlibrary.entity;

import com.google.gson.Gson;

public class UpdatePic {
    /**
     * 进度
     */
    private int progress;
    /**
     * id
     */
    private String id;
    /**
     * 图片地址
     */
    private String url;
    private String value;

    /**
     * 待审批图片的详情
     */
    private ImgsBean imgsBean;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * Set independently of url and oldUrl. This class does not tie the flag to either URL.
     */
    private boolean isMosaic=false;

    private String oldUrl;

    //是否正在请求马赛克
    private boolean isSaveing=false;
    /**
     * type and isShowCha are plain ints with no checks. isShowCha is read and written as an int
     * rather than a boolean, so 0 is its unset value.
     */
    private int type;
    private int isShowCha;

    public int getIsShowCha() {
        return isShowCha;
    }

    public void setIsShowCha(int isShowCha) {
        this.isShowCha = isShowCha;
    }

    /**
     * 标记来自哪里 0 来自正常代办图 1 代办图被打标签
     */
    public int fromPushType = 0;

    @Override
    public String toString() {
        // Gson serializes imgsBean straight from its fields, so ImgsBean's empty-string fallback
        // for the URL does not apply inside this JSON. The public fromPushType field is included
        // as well.
        return new Gson().toJson(this);
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public ImgsBean getImgsBean() {
        return imgsBean;
    }

    public void setImgsBean(ImgsBean imgsBean) {
        this.imgsBean = imgsBean;
    }


    /**
     * 上传状态 0失败 1成功
     */
    private int status;


    /**
     * A newly built object reports 0, which the field comment lists as failure, until setStatus is
     * called.
     */
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UpdatePic(int progress, String id, String url, String value, int type) {
        this.progress = progress;
        this.id = id;
        this.url = url;
        this.value = value;
        this.type = type;
    }

    public UpdatePic(int progress, String id, String url, String value, int type, ImgsBean imgsBean, String patientName) {
        this.progress = progress;
        this.id = id;
        this.url = url;
        this.value = value;
        this.type = type;
        this.imgsBean = imgsBean;
        this.patientName = patientName;
    }

    public UpdatePic(int progress, String id, String url, int type) {
        this.progress = progress;
        this.id = id;
        this.url = url;
        this.type = type;
    }


    public UpdatePic(String url) {
        this.url = url;
    }
    public UpdatePic(int progress, String id, String url) {
        this.progress = progress;
        this.id = id;
        this.url = url;
    }

    /**
     * Sets only type, leaving progress at 0 and id, url and value null.
     */
    public UpdatePic(int type) {
        this.type = type;
    }

    public UpdatePic() {
    }

    public boolean isMosaic() {
        return isMosaic;
    }

    public void setMosaic(boolean mosaic) {
        isMosaic = mosaic;
    }

    public String getOldUrl() {
        return oldUrl;
    }

    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }

    public boolean isSaveing() {
        return isSaveing;
    }

    public void setSaveing(boolean saveing) {
        isSaveing = saveing;
    }
}
