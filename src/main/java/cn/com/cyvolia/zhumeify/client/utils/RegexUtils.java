/*
 * Validates input against three fixed patterns; each check returns false for null instead of
 * throwing.
 */
package cn.com.cyvolia.zhumeify.client.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、短信验证码、密码
 */
public class RegexUtils {
    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    /** 验证码：4 到 6 位数字（可由 Integer.parseInt 解析） */
    private static final Pattern CODE = Pattern.compile("^\\d{4,6}$");
    /** 密码：6 位以上，同时含数字和字母，可包含特殊字符 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])\\S{6,}$");

    public static boolean isMobileExact(String input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isCode(String input) {
        return input != null && CODE.matcher(input).matches();
    }

    public static boolean isPassWord(String input) {
        // \\S forbids any whitespace, and the two lookaheads need at least one digit and one ASCII
        // letter. So "abc123" passes, while "abcdef" and "abc 123" fail.
        return input != null && PASSWORD.matcher(input).matches();
    }
}
