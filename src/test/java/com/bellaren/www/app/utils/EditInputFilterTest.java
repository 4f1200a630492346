/*
 * Types into a plain EditText carrying EditInputFilter one key at a time and checks which text
 * survives. Each test builds its own field through type, so no state carries over.
 */
package com.bellaren.www.app.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.text.SpannableString;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The money input rule of the price and cash fields: two decimals at most, no leading zero, "." becomes "0.". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditInputFilterTest {

    /**
     * Each key is inserted at the end as a separate edit, so the filter judges every character
     * against the text already there.
     */
    private EditText type(String keys) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new EditInputFilter()});
        for (char key : keys.toCharArray()) {
            editText.getText().insert(editText.getText().length(), String.valueOf(key));
        }
        return editText;
    }

    @Test
    public void keepsTwoDecimalsAtMost() {
        // The last key would add a third decimal and is dropped, so "12.345" ends as "12.34".
        assertEquals("12.34", type("12.345").getText().toString());
    }

    @Test
    public void leadingDotBecomesZeroDot() {
        assertEquals("0.5", type(".5").getText().toString());
    }

    @Test
    public void leadingZeroAndLettersAreRefused() {
        // The leading 0 and the letter a are both refused, so 8 becomes the first character.
        assertEquals("8", type("0a8").getText().toString());
    }

    @Test
    public void secondDotIsRefused() {
        assertEquals("1.2", type("1..2").getText().toString());
        EditText typed = type("1.2");
        // The dot comes in as a SpannableString, a different source type, and is refused all the
        // same.
        typed.getText().insert(3, new SpannableString("."));
        assertEquals("1.2", typed.getText().toString());
    }

    @Test
    public void typingOverASelectionReplacesIt() {
        EditText typed = type("12.3");
        // replace(1, 2, "5") swaps the 2 for 5, giving 15.3; replace(0, 4, "7") then replaces all
        // four characters, leaving 7.
        typed.getText().replace(1, 2, "5");
        assertEquals("15.3", typed.getText().toString());
        typed.getText().replace(0, 4, "7");
        assertEquals("7", typed.getText().toString());
    }
}
