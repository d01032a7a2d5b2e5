/*
 * Validates and inspects resident identity numbers. It converts a 15-digit number into 18 digits
 * by widening the two-digit birth year and appending a weighted-sum check character, checks the
 * overall format with a regex, and reads gender and age from fixed digit positions. The conversion
 * chains converCharToInt, getPowerSum and getCheckCodeBySum, which rely on the 17 weights in power
 * lining up one-to-one with the first 17 digits.
 */
package com.chen.parsecolumnlibrary.tools;

import android.content.Context;

import com.chen.parsecolumnlibrary.R;
import com.tencent.cos.xml.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class IDCardUntil {

    /**
     * Weights paired by index with digits 0 to 16; getPowerSum returns 0 unless the digit array
     * also has exactly 17 entries.
     */
    private static int power[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * @param idcard
     * @return 如果验证不通过返回null
     *         如果验证通过则返回自动升级到18位的idcard
     */
    public static String convertIdcarBy15bit(String idcard) {
        if (idcard.length() != 15) {
            return null;
        }
        //是数字
        if (isDigital(idcard)) {
            String proCode = idcard.substring(0, 6);
            //身份证上的出生日期
            String cardBirth = idcard.substring(6, 12);
            Date birthDate = null;
            try {
                birthDate = new SimpleDateFormat("yyMMdd").parse(cardBirth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(birthDate);
            String year = String.valueOf(cal.get(Calendar.YEAR));
            // substring(8) keeps MMdd plus the three sequence digits, so 6 + 4 + 7 gives the 17
            // digits that the weights expect.
            String _18Idcard = proCode + year + idcard.substring(8);
            char[] ch = _18Idcard.toCharArray();
            int[] iCard = new int[_18Idcard.length()];
            iCard = converCharToInt(ch);
            int iSum17 = getPowerSum(iCard);
            //获取校验位
            String sVal = getCheckCodeBySum(iSum17);
            if (sVal == null) {
                return null;
            }
            _18Idcard += sVal;
            return _18Idcard;
        }
        return null;
    }

    public static boolean isDigital(String str) {
        // Requires a non-empty string of ASCII digits only; null gives false.
        return str != null && !"".equals(str) && str.matches("^[0-9]*$");
    }

    public static int[] converCharToInt(char[] ch) throws NumberFormatException {
        int[] int_arr = new int[ch.length];
        int count = 0;
        int temp;
        for (char c : ch) {
            // Each char is parsed on its own, so an x or any other non-digit throws
            // NumberFormatException.
            temp = Integer.parseInt(String.valueOf(c));
            int_arr[count++] = temp;
        }
        return int_arr;
    }

    public static int getPowerSum(int[] iArr) {
        int iSum = 0;
        if (power.length != iArr.length)
            return iSum;
        // The nested loops add only when i == j, so the result is a plain dot product of digits
        // and weights.
        for (int i = 0; i < iArr.length; i++) {
            for (int j = 0; j < power.length; j++) {
                if (i == j) {
                    iSum = iSum + iArr[i] * power[j];
                }
            }
        }
        return iSum;
    }

    public static String getCheckCodeBySum(int iSum) {
        String retStr = null;
        // Maps the weighted sum modulo 11 to the check character. For example, a sum of 189 gives
        // 189 % 11 = 2 and so a lowercase "x".
        switch (iSum % 11) {
            case 10:
                retStr = "2";
                break;
            case 9:
                retStr = "3";
                break;
            case 8:
                retStr = "4";
                break;
            case 7:
                retStr = "5";
                break;
            case 6:
                retStr = "6";
                break;
            case 5:
                retStr = "7";
                break;
            case 4:
                retStr = "8";
                break;
            case 3:
                retStr = "9";
                break;
            case 2:
                retStr = "x";
                break;
            case 1:
                retStr = "0";
                break;
            case 0:
                retStr = "1";
                break;
        }
        return retStr;
    }

    /**
     * 功能：身份证的有效验证
     * @param IDStr 身份证号
     * @return 有效：true 无效：false
     */

    public static boolean validateCard(String IDStr) {

        boolean flag = true;
        String regexString = "\\d{17}[\\d|x]|\\d{15}";
        /**
         * 1.正则表达式判断基本合法性
         */
        flag = Pattern.compile(regexString).matcher(IDStr).matches();
        return flag;
    }

    public static String getGenderByIdCard(String idCard, Context mContext) {
        String sGender = mContext.getString(R.string.unknoe);
        String sCardNum = "";

        // The gender digit is the last one in a 15-digit number (index 14) and the second to last
        // in an 18-digit one (index 16); any other length returns the unknown string.
        if (idCard.length() == 15) {
            sCardNum = idCard.substring(14, 15);
        } else if (idCard.length() == 18) {
            sCardNum = idCard.substring(16, 17);
        } else {
            //when 身份证号 number is error
            return sGender;
        }

        int iCardNum = Integer.parseInt(sCardNum);

        // Odd digits map to male and even ones to female, e.g. 3 gives male and 4 gives female.
        if (iCardNum % 2 != 0) {
            sGender = mContext.getString(R.string.male);
        } else {
            sGender = mContext.getString(R.string.female);
        }

        return sGender;
    }

    /**
     * 根据身份编号获取年龄
     * @return
     */
    public static String getAgeByIdCard(String idCard) {
        if (StringUtils.isEmpty(idCard)) {
            return "0";
        }
        // Reads yyyyMMdd from positions 6 to 13, the layout of an 18-digit number.
        String birthday = idCard.substring(6, 14);
        //yyyy-MM-dd
        long times = System.currentTimeMillis();
        CharSequence sqb = new SimpleDateFormat("yyyy-MM-dd").format(new Date(times));
        String str = sqb.toString();
        String[] currentDate = str.split("-");
        String year = currentDate[0];
        String month = currentDate[1];
        String day = currentDate[2];

        String getYear = birthday.substring(0, 4);
        String getMonth = birthday.substring(4, 6);
        String getY = birthday.substring(6);

        // Age is the year difference, reduced by one if this year's birthday has not yet come.
        // With a year difference of 34, the birth month equal to the current month, and birth day
        // 15 against current day 10, the result is 33. A difference of zero or less yields "0".
        int age = Integer.parseInt(year) - Integer.parseInt(getYear);
        if (age <= 0) {
            return "0";
        } else {

            int month_age = Integer.parseInt(month) - Integer.parseInt(getMonth);
            if (month_age > 0) {
                return String.valueOf(age);
            } else if (month_age < 0) {
                return String.valueOf(age - 1);
            } else {
                int y = Integer.parseInt(day) - Integer.parseInt(getY);
                if (y >= 0) {
                    return String.valueOf(age);
                } else {
                    return String.valueOf(age - 1);
                }
            }
        }
    }
}
