/*
 * Holds integer codes for the kind of value a field accepts, such as text, numbers, dates or phone
 * numbers.
 */
package com.chen.parsecolumnlibrary.columnentity;

/**
 * 存放类型
 */
public class ColumnType {
    public static final int TYPE_Character = 0; //字符串
    public static final int TYPE_Integer = 1; // 整型数
    public static final int TYPE_Decimal = 2; // 浮点
    public static final int TYPE_Date = 3;
    public static final int TYPE_Mobile = 4; // 手机号
    public static final int TYPE_Zip_Code = 5;
    public static final int TYPE_Id_Card = 6; // 身份证
    public static final int TYPE_Read_Only = 7; // 只读
    public static final int TYPE_Year_Month = 8; //  年月输入
    public static final int TYPE_Digit_Symbol = 9; //  浮点 没有千位 + -
    public static final int TYPE_Year = 10;// 年
    /**
     * Numbers are not in declaration order here: 14 comes before 12 and 13, and 11 and 15 have no
     * constant. Check every value before adding one.
     */
    public static final int TYPE_Hour_Minute_Second = 14;//时分秒
    public static final int TYPE_Year_Month_Day = 12;//yyyy-MM-dd
    public static final int TYPE_RANDOW_YMD = 13;//YYYYMMDD+3个随机数
    public static final int TYPE_HOUR_MIN = 16;  //时分  9:10
}
