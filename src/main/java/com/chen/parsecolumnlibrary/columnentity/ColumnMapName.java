/*
 * Collects the string keys used to look up entries by name. Several come as English and Chinese
 * pairs for the same field, and one drug-name key can be changed and has a fallback.
 */
package com.chen.parsecolumnlibrary.columnentity;

import android.text.TextUtils;

/**
 * 存放各种map的名字，方便使用
 */
public class ColumnMapName {
    public static final String NAME = "name"; // 姓名
    public static final String AGE = "年龄"; // 年龄
    public static final String AGE2 = "age";
    public static final String HEIGHT = "height"; // 身高
    public static final String WEIGHT = "weight"; // 体重
    public static final String SEX = "sex"; // 性别
    public static final String SEX2 = "性别";
    public static final String BMI = "BMI";
    public static final String CENTERNO = "center No"; //center No
    public static final String CENTERNO2 = "中心编号"; // 中心编号
    public static final String CENTERNAME = "research center"; // 研究中心
    public static final String CENTERNAME2 = "研究中心"; // 研究中心
    public static final String BIRTHDAY = "birthday";
    public static final String BIRTHDAY2 = "生日";
    public static final String BIRTHDAY3 = "出生年月";
    /**
     * Has the same value as NAME, so a lookup by value cannot tell the two apart.
     */
    public static final String PatientName = "name";
    public static final String IDCARD = "id card";
    public static final String OCRTITLE = "标题";


    public static final String TBYYMName = "药物通用名";
    public static final String TBYYMNAMEDRUG = "药品名称_中成药";
    public static final String TBYYMNAMEDRUG2 = "药品名称";
    /**
     * Not final, so other code may assign it. It starts empty, so the getter below supplies a
     * value.
     */
    public static String TBYYMNAMEDRUG3 = "";

    /**
     * Returns the stored key. A null or empty value is first replaced with TBYYMNAMEDRUG, and that
     * replacement is kept. Reading the field directly skips this fallback.
     */
    public static String getTBYYMNAMEDRUG3() {
        if (TextUtils.isEmpty(TBYYMNAMEDRUG3)) {
            TBYYMNAMEDRUG3 = TBYYMNAMEDRUG;
        }
        return TBYYMNAMEDRUG3;
    }

    public static final String NameAbbreviations = "name short"; //姓名缩写。
    public static final String HOSPITAL_DEP = "HosDept";//科室
    public static final String HOSPITAL_DEP2 = "医院科室";
    public static final String HOSPITAL_DEP_DOC = "HosDeptDoctor";//医生
    public static final String HOSPITAL_DEP_DOC2 = "医院科室医生";


}
