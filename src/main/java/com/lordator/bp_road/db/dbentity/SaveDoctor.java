/*
 * Plain mutable holder for a profile in which every value, the id included, is a String: head
 * image, real name, hospital and department names and ids, mobile and a role type. Values go in
 * through the nine-argument constructor or the setters and come back unchanged through the
 * getters.
 */
package com.lordator.bp_road.db.dbentity;

public class SaveDoctor {
    /**
     * Id is a String here, whereas ColumJson and SaveLogin keep a Long id.
     */
    private String Id;
    private String HeadImg;
    private String RealName;
    private String HosName;
    private String DepartName;
    private String Mobile;
    private String RoleTpye;
    private String DepId;
    private String HosId;

    /**
     * All nine arguments are Strings assigned in order without checks, so a transposed pair such
     * as hosName and hosId compiles and is stored swapped.
     */
    public SaveDoctor(String id, String headImg, String realName, String hosName, String departName, String mobile, String roleTpye, String depId, String hosId) {
        Id = id;
        HeadImg = headImg;
        RealName = realName;
        HosName = hosName;
        DepartName = departName;
        Mobile = mobile;
        RoleTpye = roleTpye;
        DepId = depId;
        HosId = hosId;
    }

    /**
     * Leaves all nine fields null until they are set.
     */
    public SaveDoctor() {
    }

    public String getId() {
        return this.Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getHeadImg() {
        return this.HeadImg;
    }

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    public String getRealName() {
        return this.RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getHosName() {
        return this.HosName;
    }

    public void setHosName(String HosName) {
        this.HosName = HosName;
    }

    public String getDepartName() {
        return this.DepartName;
    }

    public void setDepartName(String DepartName) {
        this.DepartName = DepartName;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getRoleTpye() {
        return this.RoleTpye;
    }

    public void setRoleTpye(String RoleTpye) {
        this.RoleTpye = RoleTpye;
    }

    public String getDepId() {
        return this.DepId;
    }

    public void setDepId(String DepId) {
        this.DepId = DepId;
    }

    public String getHosId() {
        return this.HosId;
    }

    public void setHosId(String HosId) {
        this.HosId = HosId;
    }
}
