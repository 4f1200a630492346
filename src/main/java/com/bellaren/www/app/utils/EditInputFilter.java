/*
 * Input filter for amounts with at most two decimal places, typed as digits and a single point.
 * The returned text replaces the edited range: an empty result rejects an insertion, and a leading
 * point becomes 0.
 */
package com.bellaren.www.app.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制输入小数点在两位以内
 */

public class EditInputFilter implements InputFilter {

    /**
     * Matches only digits and points, so pasted text containing anything else is rejected.
     */
    Pattern pattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //源 验证。
        if (TextUtils.isEmpty(sourceText)) {
            // Deleting the first character of text such as 5.3 would leave .3, so a 0 is put back
            // instead, giving 0.3.
            if (dstart == 0) {//删除第一位的小数点
                int index = destText.indexOf(POINTER);
                if (index == 1) {//以小数点开始直接删小数点
                    return "0";
                }
            }
            return "";
        }

        Matcher matcher = pattern.matcher(source);

        if (destText.contains(POINTER)) {//已经存在小数点的情况下
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText)) {//已经输入小数点的情况下，只能输入数字
                    return "";
                }
            }

            int index = destText.indexOf(POINTER);
            // Example: with 1.23, index is 1 and length is 4, so 4-1 = 3 exceeds two and a digit
            // after the point is refused; with 1.2 the difference is 2 and one more digit is
            // allowed.
            int length = destText.trim().length();
            //如果是小数点后面 length-index  <=2 可以输入，否则不可以，并且删除小数点前面可以删除
            if (length - index > POINTER_LENGTH) {
                //验证删除小数点的情况
                if (dstart <= index) {
                    // The returned text replaces the selected dest range with the source.
                    return sourceText;
                }
                // Once two decimals exist, edits after the point are refused.
                return "";
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText) && dstart == 0) {//首位输入小数点时前面补0
                    return "0.";
                }
                // A zero typed as the first character is refused.
                if ("0".equals(sourceText) && dstart == 0)
                    return "";
            }
        }
        return sourceText;
    }

    private static final String POINTER = ".";
    /**
     * Number of digits allowed after the point.
     */
    public static final int POINTER_LENGTH = 2;
}
