// Stand-in for Tencent COS SDK's StringUtils (library not served).
package com.tencent.cos.xml.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
