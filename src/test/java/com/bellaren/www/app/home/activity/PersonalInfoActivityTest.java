/*
 * Tests PersonalInfoActivity, a user's homepage loaded by owner_uid. It checks the counts,
 * satisfaction, follow state and level-icon size when user 1 views user 2, then the follow toggle,
 * the fans list and the conversation link. A signed-out visitor is sent to LoginActivity on
 * follow. The follows table is read after these actions to check what was stored.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.activity.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    /**
     * Reads a TextView by id as a plain string.
     */
    private static String text(PersonalInfoActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    // HA-30
    @Test
    public void aShopsHomepageShowsItsCountsAndTheFollowButtonToggles() {
        AppHarness.signIn("1");
        PersonalInfoActivity page = launch(PersonalInfoActivity.class, new Intent().putExtra("owner_uid", "2"));
        // The wait is on the nickname; every other field is read after it.
        waitUntil("the homepage", () -> text(page, R.id.tv_nickname).equals("好物小店"));
        assertEquals("45", text(page, R.id.tv_liked_num));
        assertEquals("1", text(page, R.id.tv_fans_num));
        assertEquals("0", text(page, R.id.tv_follow_num));
        assertEquals("50%", text(page, R.id.tv_satisfaction_text));
        // On another user's page the concern icon shows and the edit button is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_state_concern).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_edit_info).getVisibility());
        assertEquals("已关注", text(page, R.id.tv_follow));
        // The level icon is sized to the dim30 dimension in both width and height.
        int levelHeight = page.getResources().getDimensionPixelSize(R.dimen.dim30);
        assertEquals(levelHeight, page.findViewById(R.id.iv_grade).getLayoutParams().height);
        assertEquals(levelHeight, page.findViewById(R.id.iv_grade).getLayoutParams().width);

        page.findViewById(R.id.tv_follow).performClick();
        // Unfollowing removes the single follows row, leaving the table empty.
        waitUntil("the unfollow", () -> text(page, R.id.tv_follow).equals("+ 关注"));
        assertEquals(0, server.store.table("follows").size());

        // The fans row opens the list with type 1 and the page owner's uid.
        page.findViewById(R.id.ll_fans).performClick();
        Intent fans = started(page, MyAttentionFansActivity.class);
        assertEquals(1, fans.getIntExtra("key_list_type", -1));
        assertEquals("2", fans.getStringExtra("key_owner_uid"));

        page.findViewById(R.id.ll_contact_me).performClick();
        // The contact intent is resolved through the package manager to ConversationActivity, and
        // its URI query carries targetId and title.
        Intent contact = started(page);
        assertEquals(ConversationActivity.class.getName(), contact.resolveActivity(page.getPackageManager()).getClassName());
        assertEquals("2", contact.getData().getQueryParameter("targetId"));
        assertEquals("好物小店", contact.getData().getQueryParameter("title"));
    }

    @Test
    public void aSignedOutVisitorIsSentToLogInToFollow() {
        PersonalInfoActivity page = launch(PersonalInfoActivity.class, new Intent().putExtra("owner_uid", "1"));
        // No one is signed in; the page still loads the owner's profile, including the position.
        waitUntil("the homepage", () -> text(page, R.id.tv_nickname).equals("小美"));
        assertEquals("深圳市", text(page, R.id.tv_position));
        assertEquals(View.GONE, page.findViewById(R.id.iv_state_concern).getVisibility());
        page.findViewById(R.id.tv_follow).performClick();
        started(page, LoginActivity.class);
        // The follows table keeps its single row, so a signed-out tap changes nothing in the
        // store.
        assertTrue(server.store.table("follows").size() == 1);
    }
}
