package com.chen.concise.utils;

import java.util.regex.Pattern;

public class InputUtils {

    /** A mobile number: 11 digits starting with 1. */
    public static boolean validatePhone(String phone) {
        return phone != null && Pattern.matches("1\\d{10}", phone);
    }
}
