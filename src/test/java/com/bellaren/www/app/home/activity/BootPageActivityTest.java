/*
 * Follows BootPageActivity across launches, with UserSpfManager's consent and first-run flags
 * deciding each outcome. Agreeing to the consent dialog, paging to the last of four guide pages
 * and tapping the open button starts MainActivity and clears the first-run flag. After that, a
 * later launch finishes at once and goes straight to MainActivity. Refusing consent finishes the
 * activity, and the next launch shows the dialog again even with first-run cleared.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.storage.UserSpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BootPageActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // CO-1
    @Test
    public void firstRunShowsTheGuideAndConsentThenTheMainScreenAndASecondLaunchGoesStraightThere() {
        BootPageActivity guide = launch(BootPageActivity.class);
        // The latest dialog right after launch is the consent dialog, and its text includes the
        // app_name string.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(shows(consent.getWindow().getDecorView(), "欢迎使用" + guide.getString(R.string.app_name) + "！"));
        consent.findViewById(R.id.tv_agree).performClick();
        assertTrue(UserSpfManager.getInstance().getAgreementConsent());

        ViewPager pages = guide.findViewById(R.id.loop_view_pager);
        View open = guide.findViewById(R.id.tv_open_brm);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(View.GONE, open.getVisibility());
        // Index 3 is the last of the four pages, and false skips the smooth scroll. idle() runs
        // pending main-looper work before the button's visibility is checked.
        pages.setCurrentItem(3, false);
        idle();
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        next(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
        assertFalse(UserSpfManager.getInstance().getIsFirst());

        // With first-run now false, the activity finishes during launch and still starts
        // MainActivity.
        BootPageActivity again = launch(BootPageActivity.class);
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }

    @Test
    public void refusingTheConsentLeavesTheAppAndShowsItAgainNextTime() {
        BootPageActivity guide = launch(BootPageActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(guide.isFinishing());
        assertFalse(UserSpfManager.getInstance().getAgreementConsent());

        // Clearing the first-run flag leaves missing consent as the only reason to stay. The
        // screen does not finish, starts nothing and shows the dialog again.
        UserSpfManager.getInstance().setIsFirst(false);
        BootPageActivity again = launch(BootPageActivity.class);
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
