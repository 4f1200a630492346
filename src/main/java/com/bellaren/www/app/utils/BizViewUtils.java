/*
 * Helpers for password fields and form buttons: one reveals a password field, one keeps a button
 * disabled until every listed EditText has text, and one lets an icon toggle a field between
 * hidden and visible password input. The state these helpers rely on lives on the widgets
 * themselves, namely the button's enabled flag and the icon's tag.
 */
package com.bellaren.www.app.utils;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.lanrotro.baselibrary.utils.LogUtils;

public final class BizViewUtils {
    private BizViewUtils() {

    }

    /**
     * 改变密码文本输入框
     */
    public static void changeEditTextPasswordVisible(EditText editText) {
        if (editText == null) {
            return;
        }
        // Switches to visible-password input, then moves the cursor to the end of any existing
        // text; on an empty field the selection is left alone.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        String s = editText.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            editText.setSelection(s.length());
        }
    }

    /**
     * 绑定button和多个EditText绑定(用于文本框不为空 使用button可点击)
     *
     * @param select            EditText都不为空时，button显示背景
     * @param unselectt         EditText为空时，button显示背景
     * @param select_text_color EditText都不为空时，字体颜色
     */
    public static void bindButtonStatusWithEditTexts(TextView button, int select_text_color, int unselect_text_color, int select, int unselectt, EditText... editTexts) {
        // Nothing is bound when the button or the list of fields is missing or empty.
        if (editTexts == null || button == null || editTexts.length == 0) {
            return;
        }

        // A resource id of 0 leaves the background untouched, while the text color is always
        // applied.
        if (0 != unselectt) {
            button.setBackground(button.getContext().getResources().getDrawable(unselectt));
        }
        button.setTextColor(button.getContext().getResources().getColor(unselect_text_color));
        // The button starts disabled whatever the fields currently contain; it changes only after
        // the next text change.
        button.setEnabled(false);

        // One watcher is shared by all fields, so an edit in any of them rechecks every field.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean editTextNotEmpty = true;

                for (EditText editText : editTexts) {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        editTextNotEmpty = false;
                        break;
                    }
                }

                // Changes are applied only on a transition, tracked through isEnabled: with two
                // fields, typing into the second while the first already has text enables the
                // button once, and further typing does nothing.
                if (editTextNotEmpty && !button.isEnabled()) {
                    if (0 != select) {
                        button.setBackground(button.getContext().getResources().getDrawable(select));
                    }
                    button.setTextColor(button.getContext().getResources().getColor(select_text_color));
                    button.setEnabled(true);
                } else if (!editTextNotEmpty && button.isEnabled()) {
                    if (0 != unselectt) {
                        button.setBackground(button.getContext().getResources().getDrawable(unselectt));
                    }
                    button.setTextColor(button.getContext().getResources().getColor(unselect_text_color));
                    button.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        for (EditText editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }

    }

    /**
     * 绑定密码模式
     */
    public static void bindEditTextPwdMode(final EditText editText, ImageView imageView) {
        if (editText == null || imageView == null) {
            return;
        }

        // The icon starts as a closed eye with tag false; the EditText's input type is not touched
        // until the first click.
        imageView.setImageResource(R.drawable.ic_eye_close);
        imageView.setTag(false);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv = (ImageView) v;
                LogUtils.d("--> " + v.getTag());

                // The tag holds the current visibility: true means the text is shown, so a click
                // hides it and flips the tag to false.
                if ((boolean) v.getTag()) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv.setImageResource(R.drawable.ic_eye_close);

                    iv.setTag(false);
                } else {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv.setImageResource(R.drawable.ic_eye);
                    iv.setTag(true);
                }
                // After the input type changes, the cursor is moved to the end, as in
                // changeEditTextPasswordVisible.
                String s = editText.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    editText.setSelection(s.length());
                }
            }
        });
    }
}
