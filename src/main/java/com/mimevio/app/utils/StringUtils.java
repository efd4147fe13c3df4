/*
 * Static string checks: a blank test, the mainland mobile format, an alphanumeric test and the
 * first character. Both patterns are compiled once and reused.
 */
package com.mimevio.app.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 11位中国大陆手机号：1开头，第二位3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 索引字符：字母或数字（数字由调用者归为"#"） */
    private static final Pattern TEXT = Pattern.compile("^[A-Za-z0-9]+$");

    private StringUtils() {
    }

    /** null、空串或只有空白时为true */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobileNO(String mobiles) {
        // "13912345678" matches; "12012345678" fails on the second digit and "139123456789" fails
        // on its length.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /** 取第一个字符，空串返回"" */
    public static String getNameFristToChar(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        // Unlike getNameFristToString, nothing is trimmed, so " Li" yields " ".
        return name.substring(0, 1);
    }

    /** 取拼音的首字母，空串返回"" */
    public static String getNameFristToString(String pinyin) {
        if (pinyin == null) {
            return "";
        }
        String trim = pinyin.trim();
        // "  zhang " trims to "zhang" and yields "z".
        return trim.length() == 0 ? "" : trim.substring(0, 1);
    }

    public static boolean isText(String str) {
        // The + needs at least one character, so "" is false; "abc12" is true and "a-b" is false.
        return str != null && TEXT.matcher(str).matches();
    }
}
