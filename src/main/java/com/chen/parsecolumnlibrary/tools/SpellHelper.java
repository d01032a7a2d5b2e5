/*
 * Builds a lowercase initials string. ASCII letters and digits pass through. Every other character
 * is encoded in GB2312 and looked up in a sorted table of two-byte code ranges, each range giving
 * one letter; characters outside the table are dropped.
 */
package com.chen.parsecolumnlibrary.tools;

import java.nio.charset.Charset;

/**
 * 汉字拼音首字母（GB2312 一级汉字按拼音排序，按区位码区间取首字母）
 */
public class SpellHelper {
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Holds 23 letters, one fewer than the entries in SEC_POS_VALUE, so SEC_POS_VALUE[i + 1] stays
     * in bounds.
     */
    private static final String FIRST_LETTER = "abcdefghjklmnopqrstwxyz";
    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * 每个汉字取拼音首字母，字母和数字原样保留，其他字符略去。例："张三" 得 "zs"
     */
    public static String getForLetter(String text) {
        StringBuilder builder = new StringBuilder();
        if (text == null) return "";
        for (char c : text.toCharArray()) {
            if (c < 128) {
                if (Character.isLetterOrDigit(c)) builder.append(Character.toLowerCase(c));
                continue;
            }
            byte[] bytes = String.valueOf(c).getBytes(GB2312);
            // Characters that GB2312 cannot encode come out as a single replacement byte and are
            // skipped here.
            if (bytes.length != 2) continue;
            // Example: bytes 0xC4 and 0xE3 give (196 - 160) * 100 + (227 - 160) = 3667. That lies
            // in [3635, 3722), which is index 12, the letter n.
            int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
            for (int i = 0; i < FIRST_LETTER.length(); i++) {
                if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                    builder.append(FIRST_LETTER.charAt(i));
                    break;
                }
            }
        }
        return builder.toString();
    }
}
