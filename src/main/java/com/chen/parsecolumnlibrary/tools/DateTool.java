/*
 * Date helpers. getAge counts whole years from a birth date to now. getAgeCc parses a yyyy-MM-dd
 * string, passes it to getAge and falls back to 0 on any failure. getBirthday logs and prints the
 * number of days until the next anniversary of a fixed date.
 */
package com.chen.parsecolumnlibrary.tools;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTool {
    @SuppressLint("LongLogTag")
    public static void getBirthday() {
        String birthday = "2013-03-18";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        try {
            Log.i("Birthday_time", sdf.parse(birthday) + "");
            calendar.setTime(sdf.parse(birthday));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        int year1 = calendar.get(Calendar.YEAR);
        Log.i("Birthday_year", year1 + "");
        while (year1 < year) {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
            year1 = calendar.get(Calendar.YEAR);
            Log.i("Birthday_year++", year1 + "");
        }
        Date dateNow = new Date();
        Log.i("Date_ed", dateNow + "");
        Date dateOfBirthday = calendar.getTime();
        Log.i("Date_sd", dateOfBirthday + "");
        // The whole-day difference is truncated toward zero. A negative time difference means this year's
        // birthday is still ahead; otherwise, including less than a day past, next year's is used.
        if (dateNow.getTime() - dateOfBirthday.getTime() < 0) {
            // Example: 2.5 days before the birthday the difference is -2.5 days. Integer division
            // truncates it to -2, negation gives 2, and adding 1 prints 3.
            long days = -((dateNow.getTime() - dateOfBirthday.getTime()) / (1000 * 60
                    * 60 * 24)) + 1;
            System.out.println("距离你生日还有" + days + "天");
        } else {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
            dateOfBirthday = calendar.getTime();
            long days = -((dateNow.getTime() - dateOfBirthday.getTime()) / (1000 * 60
                    * 60 * 24)) + 1;
            System.out.println("距离你生日还有" + days + "天");
        }
    }

    // 得到年龄
    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        // A birth date later than now throws IllegalArgumentException, which getAgeCc catches
        // before returning 0.
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Subtracts one when this year's birthday is still ahead: an earlier month, or the same
        // month with an earlier day. For someone born on the 20th, on the 19th of that month the
        // age is one less than the year difference; on the 20th it is not.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }
    /**
     * 由日期字符串获取年龄
     */
    public static int getAgeCc(String birthday) {
        // Stays 0 if parsing fails or the date is in the future, so those failures look the same
        // as a real age of 0.
        int age = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            age = getAge(sdf.parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return age;
    }
}
