/*
 * Checks user input against fixed formats, mostly with anchored regular expressions. Date-shaped
 * formats must also pass a strict SimpleDateFormat parse, and ID numbers must also pass a
 * check-character test. Every check returns false for null.
 */
package com.chen.parsecolumnlibrary.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class InputUtils {

    /**
     * 整数或小数，可带负号：12、-3、4.56
     */
    public static boolean validaIntegerAnd(String str) {
        return matches("^-?\\d+(\\.\\d+)?$", str);
    }

    /**
     * 数字，可带 + - > < 符号，不带千分位：>5、-1.2
     */
    public static boolean validaDightSymbol(String str) {
        return matches("^[+\\-<>]?\\d+(\\.\\d+)?$", str);
    }

    /**
     * 手机号：1 开头 11 位
     */
    public static boolean validatePhone(String str) {
        return matches("^1\\d{10}$", str);
    }

    public static boolean validatePhoneNumber(String str) {
        return validatePhone(str);
    }

    /**
     * 邮政编码：6 位数字
     */
    public static boolean validaZipCode(String str) {
        return matches("^\\d{6}$", str);
    }

    /**
     * 姓名：汉字或字母，可含间隔号、空格
     */
    public static boolean validaName(String str) {
        return matches("^[\\u4e00-\\u9fa5a-zA-Z][\\u4e00-\\u9fa5a-zA-Z·• ]*$", str);
    }

    /**
     * yyyy-MM-dd
     */
    public static boolean validateDate(String str) {
        // The regex fixes the shape first because parse would accept trailing text. The strict
        // parse then rejects values the regex lets through, such as month 13 or day 32.
        return matches("^\\d{4}-\\d{2}-\\d{2}$", str) && isDate(str, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM
     */
    public static boolean validateYearMonth(String str) {
        return matches("^\\d{4}-\\d{2}$", str) && isDate(str, "yyyy-MM");
    }

    /**
     * yyyy
     */
    public static boolean validateYear(String str) {
        return matches("^\\d{4}$", str);
    }

    /**
     * YYYYMMDD 加 3 位随机数
     */
    public static boolean validateRandowYearMonth(String str) {
        // Only the first 8 of the 11 digits must form a real date; the last 3 are not checked.
        return matches("^\\d{11}$", str) && isDate(str.substring(0, 8), "yyyyMMdd");
    }

    /**
     * HH:mm:ss
     */
    public static boolean validateHourMinSec(String str) {
        return matches("^([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d$", str);
    }

    /**
     * HH:mm，小时可为一位：9:10
     */
    public static boolean validateHourMin(String str) {
        // Unlike validateHourMinSec, the leading hour digit is optional, so 9:10 and 09:10 pass
        // but 24:00 does not.
        return matches("^([01]?\\d|2[0-3]):[0-5]\\d$", str);
    }

    /**
     * 身份证：18 位（末位校验码）或 15 位，出生日期有效
     */
    public static boolean validateCard(String str) {
        if (str == null) return false;
        // A 15-digit number has its yyMMdd birth date at positions 6 to 11 and no check character.
        if (matches("^\\d{15}$", str)) {
            return isDate(str.substring(6, 12), "yyMMdd");
        }
        if (!matches("^\\d{17}[\\dxX]$", str) || !isDate(str.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        // IDCardUntil turns the first 17 digits into a sum, and the sum into the expected last
        // character. equalsIgnoreCase lets x match X.
        int sum = IDCardUntil.getPowerSum(IDCardUntil.converCharToInt(str.substring(0, 17).toCharArray()));
        return str.substring(17).equalsIgnoreCase(IDCardUntil.getCheckCodeBySum(sum));
    }

    private static boolean matches(String regex, String str) {
        return str != null && Pattern.matches(regex, str);
    }

    private static boolean isDate(String str, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Non-lenient parsing rejects out-of-range fields instead of rolling them into the next
        // month or year.
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
