/*
 * Applies the same two-decimal amount rules as EditInputFilter, with an added upper bound set in
 * the constructor. Once the format checks pass, it assembles the text the edit would produce and
 * refuses the edit when that text parses above the bound.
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

public class EditInputFilter2 implements InputFilter {

    private static final String POINTER = ".";
    public static final int POINTER_LENGTH = 2;
    /**
     * Upper bound for the whole value; the constructor replaces the default of 500.
     */
    public double MAX_VALUE = 500;
    Pattern pattern;

    public EditInputFilter2(double maxValue) {
        this.MAX_VALUE = maxValue;
        pattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //源 验证。
        if (TextUtils.isEmpty(sourceText)) {
            // As in EditInputFilter, deleting the leading digit of 5.3 returns 0, giving 0.3.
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
            int length = destText.trim().length();
            //如果是小数点后面 length-index  <=2 可以输入，否则不可以，并且删除小数点前面可以删除
            if (length - index > POINTER_LENGTH) {
                //验证删除小数点的情况
                if (dstart <= index) {
                    // Edits before the point return here and do not reach the upper-bound check
                    // below.
                    return sourceText;
                }
                return "";
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText) && dstart == 0) {//首位输入小数点时前面补0
                    return "0.";
                }
                if ("0".equals(sourceText) && dstart == 0)
                    return "";
            }
        }

        // Builds the resulting text by putting the source in place of the range [dstart, dend).
        String str = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        // Example with a bound of 500: text 50 plus a typed 1 at the end gives 501, which exceeds
        // 500, so the replaced range itself is returned and the text stays 50.
        if (Double.parseDouble(str) > MAX_VALUE)
            return dest.subSequence(dstart, dend);

        return sourceText;
    }
}
