/*
 * Plain mutable holder for one login record: a Long id, a user id, the same eight profile fields
 * SaveDoctor has (HeadImg through HosId, with matching names and String types), plus nickname,
 * union id, gender, age, main doctor, diagnosis type, drug name, a register flag and a last-time
 * value. Because the shared fields match by name and type, a profile can be copied between the two
 * classes setter by setter. Everything is set through the nineteen-argument constructor or the
 * setters, with no checks.
 */
package com.lordator.bp_road.db.dbentity;

public class SaveLogin {

    /**
     * Boxed Long, so the id can remain null while the rest of the record is filled.
     */
    private Long id;
    private String userid;
    private String HeadImg;
    private String RealName;
    private String HosName;
    private String DepartName;
    private String Mobile;
    private String RoleTpye;
    private String DepId;
    private String HosId;
    private String NickName;
    private String Wx_UnionID;
    private String Gender;
    /**
     * Age is a String, so no numeric range is enforced here.
     */
    private String Age;
    private String MainDoctor;
    private String DiagnosisType;
    private String DrugName;
    /**
     * Primitive int, so it reads 0 rather than null when never set; this class gives no meaning to
     * other values.
     */
    private int IsRegister;
    /**
     * Primitive long defaulting to 0; this class does not fix its unit or origin.
     */
    private long lastTime;

    /**
     * Arguments are assigned in declaration order; sixteen of the nineteen are Strings, so mixing
     * up neighbours like gender and age compiles without complaint, while isRegister and lastTime
     * are primitives and must always be supplied.
     */
    public SaveLogin(Long id, String userid, String headImg, String realName, String hosName, String departName, String mobile, String roleTpye, String depId, String hosId, String nickName, String wx_UnionID, String gender, String age, String mainDoctor, String diagnosisType, String drugName, int isRegister, long lastTime) {
        this.id = id;
        this.userid = userid;
        HeadImg = headImg;
        RealName = realName;
        HosName = hosName;
        DepartName = departName;
        Mobile = mobile;
        RoleTpye = roleTpye;
        DepId = depId;
        HosId = hosId;
        NickName = nickName;
        Wx_UnionID = wx_UnionID;
        Gender = gender;
        Age = age;
        MainDoctor = mainDoctor;
        DiagnosisType = diagnosisType;
        DrugName = drugName;
        IsRegister = isRegister;
        this.lastTime = lastTime;
    }

    /**
     * Leaves reference fields null and IsRegister and lastTime at 0.
     */
    public SaveLogin() {
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getHosName() {
        return HosName;
    }

    public void setHosName(String hosName) {
        HosName = hosName;
    }

    public String getDepartName() {
        return DepartName;
    }

    public void setDepartName(String departName) {
        DepartName = departName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getRoleTpye() {
        return RoleTpye;
    }

    public void setRoleTpye(String roleTpye) {
        RoleTpye = roleTpye;
    }

    public String getDepId() {
        return DepId;
    }

    public void setDepId(String depId) {
        DepId = depId;
    }

    public String getHosId() {
        return HosId;
    }

    public void setHosId(String hosId) {
        HosId = hosId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getWx_UnionID() {
        return Wx_UnionID;
    }

    public void setWx_UnionID(String wx_UnionID) {
        Wx_UnionID = wx_UnionID;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getMainDoctor() {
        return MainDoctor;
    }

    public void setMainDoctor(String mainDoctor) {
        MainDoctor = mainDoctor;
    }

    public String getDiagnosisType() {
        return DiagnosisType;
    }

    public void setDiagnosisType(String diagnosisType) {
        DiagnosisType = diagnosisType;
    }

    public String getDrugName() {
        return DrugName;
    }

    public void setDrugName(String drugName) {
        DrugName = drugName;
    }

    public int getIsRegister() {
        return IsRegister;
    }

    public void setIsRegister(int isRegister) {
        IsRegister = isRegister;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
