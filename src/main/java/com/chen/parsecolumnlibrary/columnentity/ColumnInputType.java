/*
 * Holds the integer codes for input kinds. The class is abstract and has only static constants, so
 * callers read them by name and it cannot be instantiated directly.
 */
package com.chen.parsecolumnlibrary.columnentity;

/**
 * 存放输入类型，文件json有这些东西
 */
public abstract class ColumnInputType {
    /**
     * Codes 0 to 18 run without gaps. Codes 19, 20, 30 to 34, 36 and 48 have no constant. A new
     * constant needs a number not already taken anywhere in this class.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_RADIO = 1;
    public static final int TYPE_CHECK = 2;
    public static final int TYPE_DROPDOWN = 3;
    public static final int TYPE_DATE = 4;
    public static final int TYPE_MULTI = 5;
    public static final int TYPE_SCIENCE = 6;// 科学计数
    public static final int TYPE_NXN = 7;//二选一
    public static final int TYPE_NXNXN = 8;//三选一
    public static final int TYPE_TABLE = 9;
    public static final int TYPE_TIME = 10;
    public static final int TYPE_TITLE = 11;//标题
    public static final int TYPE_BIRTHDAY = 12;//生日
    public static final int TYPE_SELECEIMAGES = 13;//选择照片和拍照
    public static final int TYPE_Hospital = 14;   //添加默认定位
    public static final int TYPE_Drug = 15;   //药物
    public static final int TYPE_Multi_Select = 16;   //下拉多选,实际上就是单选
    public static final int TYPE_ProvinceCity = 17;  //省市区
    public static final int TYPE_DATE_TIME = 18;  //时间点
    public static final int TYPE_SAMLL_TITLE = 23;  //小标题
    /**
     * These are declared out of numeric order: 25 comes before 24, and 21 follows both. Scan the
     * whole list before reusing a number, not just the neighbouring lines.
     */
    public static final int TYPE_NSN_OK = 25;  //N:N
    public static final int TYPE_MEASUREMENT = 24;  //量表
    public static final int TYPE_NSN = 21;  //N:N
    public static final int TYPE_QUESTION_DIGTIAL = 22;  //问题有级数
    public static final int TYPE_EASYTABLE = 26;  //简易表格
    public static final int TYPE_MESURE = 27;  //测量
    public static final int TYPE_XBBBH = 28;  //病历号
    public static final int TYPE_BLSJ = 29;  //病历时间

    /**
     * From 35 upward the constants follow numeric order, with 36 and 48 skipped.
     */
    public static final int TYPE_MHSS = 35;  //危险因素筛查
    public static final int TYPE_SCIENCE_2 = 37;  //科学计数 2
    public static final int TYPE_N_line_N = 38;  //Nline N
    public static final int TYPE_RULE = 39;  //规则
    public static final int TYPE_RATIO = 40;  //比率的规则
    public static final int TYPE_HOSPITAL_DEP = 41;  //医院科室
    public static final int TYPE_HOSPITAL_DEP_DOC = 42;  //医院科室 医生
    public static final int TYPE_SINGLE_IMG = 43;  //单张图片
    public static final int TYPE_MULTIPLE_IMG = 44;  //多张图片
    public static final int TYPE_YEAR_MONTH = 45;  //年月
    public static final int TYPE_HOUR_MINUTE = 46;  //时分  9:10
    public static final int TYPE_NUMBER_BOX = 47;  //数字键盘带加（3）或减（1）按钮
    public static final int TYPE_SCAN = 49;  //扫一扫
}
