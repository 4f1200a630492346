/*
 * Tests EditInvitationCodeAt for user 3. A known code typed in lower case is looked up, the screen
 * finishes, and BindingPowderAt opens with the code, the uid and the inviter's nickname. An empty
 * code is refused before any request; an unknown one is refused after the server answers, leaving
 * the screen open and nothing started.
 */
package com.bellaren.www.app.login.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditInvitationCodeAtTest {

    @Before
    public void setUp() {
        // The returned server isn't kept, since neither test reads the store.
        AppHarness.start();
    }

    // LG-5
    @Test
    public void aKnownCodeShowsItsInviterForConfirmation() {
        EditInvitationCodeAt edit = launch(EditInvitationCodeAt.class, new Intent().putExtra("uid", "3"));
        ((EditText) edit.findViewById(R.id.edInvitationCode)).setText("mei001");
        edit.findViewById(R.id.tvSure).performClick();
        waitUntil("the inviter", edit::isFinishing);

        BindingPowderAt confirm = next(edit, BindingPowderAt.class);
        // "mei001" was typed but "MEI001" is passed on, so the code reaches the next screen
        // upper-cased.
        assertEquals("MEI001", confirm.getIntent().getStringExtra("code"));
        assertEquals("3", confirm.getIntent().getStringExtra("uid"));
        assertTrue(shows(confirm.getWindow().getDecorView(), "小美"));
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() {
        EditInvitationCodeAt edit = launch(EditInvitationCodeAt.class, new Intent().putExtra("uid", "3"));
        edit.findViewById(R.id.tvSure).performClick();
        // The empty-code toast is shown at once, without a request or a wait.
        assertEquals("请输入邀请码", AppHarness.latestToast());

        ((EditText) edit.findViewById(R.id.edInvitationCode)).setText("NOPE99");
        edit.findViewById(R.id.tvSure).performClick();
        waitUntil("the refusal", () -> "邀请码不存在，请重新输入".equals(AppHarness.latestToast()));
        assertFalse(edit.isFinishing());
        // A null next intent proves that no confirmation screen was opened.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
