/*
 * Builds IdCardUtil from ID numbers and reads isCorrect, where 0 means accepted, together with
 * getErrMsg, which names the rule that failed. The rules cover length, digits in the first 17
 * places, a real birth date that is not in the future, and the check character. Each rejected
 * number breaks just one of them.
 */
package com.bellaren.www.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The real-name check of the ID number (Utils.isRealIDCard accepts only isCorrect() == 0). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdCardUtilTest {

    @Test
    public void acceptsNumbersWithRightCheckCharacter() {
        // The check character X is accepted in upper and lower case.
        assertEquals(0, new IdCardUtil("11010519491231002X").isCorrect());
        assertEquals(0, new IdCardUtil("11010519491231002x").isCorrect());
        assertEquals(0, new IdCardUtil("110101199003074477").isCorrect());
        // The birth date is a leap day that exists, so the date rule passes.
        assertEquals(0, new IdCardUtil("440304200002291236").isCorrect());
    }

    @Test
    public void refusesWrongLength() {
        // Sixteen characters, two short of the required 18.
        IdCardUtil check = new IdCardUtil("1101011990030744");
        assertNotEquals(0, check.isCorrect());
        assertEquals("身份证号码应为18位", check.getErrMsg());
    }

    @Test
    public void refusesLettersBeforeTheLastPlace() {
        // The letter is in the eleventh place, inside the first 17.
        IdCardUtil check = new IdCardUtil("1101011990A3074477");
        assertNotEquals(0, check.isCorrect());
        assertEquals("身份证号码前17位应为数字", check.getErrMsg());
    }

    @Test
    public void refusesImpossibleAndFutureBirthDates() {
        // 29 February 2001 does not exist; the check character itself is right.
        IdCardUtil noSuchDay = new IdCardUtil("440304200102291233");
        assertNotEquals(0, noSuchDay.isCorrect());
        assertEquals("身份证号码中的出生日期无效", noSuchDay.getErrMsg());
        // The birth year 2999 is in the future. getErrMsg is read here without calling isCorrect,
        // so the message has to be set when the object is built.
        assertEquals("身份证号码中的出生日期无效", new IdCardUtil("110101299901014474").getErrMsg());
    }

    @Test
    public void refusesWrongCheckCharacter() {
        // The accepted 110101199003074477 with its last digit changed from 7 to 8.
        IdCardUtil check = new IdCardUtil("110101199003074478");
        assertNotEquals(0, check.isCorrect());
        assertEquals("身份证号码校验位不正确", check.getErrMsg());
    }
}
