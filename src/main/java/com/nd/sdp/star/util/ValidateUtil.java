/*
 * Stateless input checks: a mobile-number format test, password rules reported either through
 * ToastUtil or as a returned message, in-place trimming of Editable text by regex match or by
 * length limit, and an equality test that falls back to comparing Gson JSON output. The only
 * shared state is a Gson instance created on first use and kept in a static field.
 */
package com.nd.sdp.star.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

    private static Gson gson = null;

    /**
     * 校验手机号码
     */
    public static boolean checkMobile(String mobile) {
        // The argument must not be null. The length test runs before the regex, and the regex then
        // requires a 1 followed by ten digits.
        if(mobile.length()!=11){
           return false;
        }
        Pattern p = Pattern.compile("^[1][0-9]{10}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 校验密码，不合法时弹出提示
     */
    public static boolean checkPassword(Context context,String password) {
        // The checks run in this order: empty, then length 6 to 16, then characters '!' through
        // '~' (printable ASCII without the space). The first failure shows its message and returns
        // false.
        if (password != null && password.length() != 0) {
            if (password.length() < 6 || password.length() > 16) {
                ToastUtil.show("密码长度必须为6-16位字符");
                return false;
            } else if (!password.matches("[!-~]*")) {
                ToastUtil.show("密码只能由数字、英文字母和半角特殊字符组成");
                return false;
            }

            return true;
        } else {
            ToastUtil.show("密码不能为空");
            return false;
        }
    }

    /**
     * Uses the same rules and order as the boolean overload, but returns the message instead of
     * showing it, and returns null when the password is valid. "abc" gives the length message;
     * "abcd 1234" gives the character message because of the space.
     */
    public static String checkPassword(String password) {

        if (password != null && password.length() != 0) {
            return password.length() >= 6 && password.length() <= 16 ? (!password.matches("[!-~]*") ? "密码只能由数字、英文字母和半角特殊字符组成" : null) : "密码长度必须为6-16位字符";
        } else {
            return "密码不能为空";
        }
    }

    /**
     * 检测并删除符合的字符.
     *
     * @param s 输入的editable内容
     * @param p 用正则表达式制定规则
     */
    public static boolean checkAndRemove(Editable s, Pattern p) {
        if(s != null && p != null){
            Matcher matcher = p.matcher(s);

            if(matcher.find()){
                int start= matcher.start();
                int end = matcher.end();

                //删除非法字符
                s.delete(start, end);
                return true;
            }
        }
        return false;
    }

    /**
     * 字符长度校验
     *
     * @param s 校验的字符串
     * @param len 限定长度
     * @return 是否删除了超出限定长度的字符
     */
    public static boolean checkLength(Editable s, int len) {

        boolean isChanged = false;
        if (s != null && s.length() > len) {

            int selEndIndex = Selection.getSelectionEnd(s);

            // Deletes the overflow just before the cursor. With len 5, "abcdefg" and the cursor at
            // 3, start is 1, so "bc" is removed and "adefg" remains. If the cursor is too close to
            // the start, start goes negative and nothing changes.
            int start = selEndIndex - (s.length() - len);

            if (start >= 0 && start < selEndIndex && selEndIndex <= s.length()) {

                // 起点落在代理对的低位时，连同高位一起删除
                if (start >= 1 && ('\udc00' <= s.charAt(start) && s.charAt(start) <= '\udfff')) {
                    start--;
                }

                s.delete(start, selEndIndex);
                isChanged = true;
            }
        }

        return isChanged;
    }

    /**
     * 校验两个对象是否相同
     * <p>
     * 该判定包括基础类型和序列化的判定
     * @param a 对象1
     * @param b 对象2
     */
    public static boolean isSame(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.equals(b)) {
            return true;
        }
        if(gson == null) {
            gson = new Gson();
        }
        // Reached only for two non-null objects that are not equal. Two instances of a class
        // without its own equals but with the same field values produce the same JSON and count as
        // the same.
        return gson.toJson(a).equals(gson.toJson(b));
    }
}
