/*
 * Rounds numeric text half up to a fixed number of decimals; for example, "2.345" with 2 places
 * gives "2.35". Null or non-numeric text yields an empty string.
 */
package com.chen.parsecolumnlibrary.tools;

import android.content.Context;

import java.math.BigDecimal;

/**
 * 数字格式
 */
public class NumberUtils {

    /**
     * 四舍五入保留 places 位小数；不是数字时返回 ""
     */
    public static String getKeepNumberStr(Context context, String number, int places) {
        try {
            return new BigDecimal(number.trim()).setScale(places, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "";
        }
    }
}
