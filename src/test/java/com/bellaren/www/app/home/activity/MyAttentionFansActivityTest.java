/*
 * Tests the follows and fans list screen, chosen by key_list_type (0 for follows, 1 for fans) and,
 * for another user's list, key_owner_uid. Unfollowing a row goes through a confirm dialog and
 * updates both the adapter item and the server's follows table, while following again needs no
 * confirm. Another user's fans are listed without the follow icon, and an empty list shows the
 * empty state view.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.adapter.MyAttentionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyAttentionFansActivityTest {

    /**
     * Server from AppHarness.start, whose follows table is checked after each change.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // HA-31
    @Test
    public void myFollowsAreUnfollowedAfterConfirmingAndFollowedAgainAtOnce() {
        AppHarness.signIn("1");
        // Type 0 with no owner uid lists the signed-in user's own follows.
        MyAttentionFansActivity follows = launch(MyAttentionFansActivity.class, new Intent().putExtra("key_list_type", 0));
        RecyclerView list = follows.findViewById(R.id.rl_attention);
        waitUntil("my follows", () -> shows(list, "好物小店"));
        assertTrue(shows(follows.getWindow().getDecorView(), "我的关注"));
        // Kept so each row's no_follow flag can be read directly once the server answers.
        MyAttentionAdapter adapter = (MyAttentionAdapter) list.getAdapter();

        tapRow(list, 0, R.id.iv_is_follow);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定不再关注此人吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Tapping tv_right confirms the unfollow asked about in the dialog.
        confirm.findViewById(R.id.tv_right).performClick();
        waitUntil("the unfollow", () -> adapter.getItem(0).isNo_follow());
        // User 1's only follow is removed from the store, leaving the table empty.
        assertEquals(0, server.store.table("follows").size());

        // Tapping the icon of an unfollowed row follows again at once, with no confirm, restoring
        // one row.
        tapRow(list, 0, R.id.iv_is_follow);
        waitUntil("the follow", () -> !adapter.getItem(0).isNo_follow());
        assertEquals(1, server.store.table("follows").size());
    }

    @Test
    public void anotherUsersFansHaveNoFollowIconAndAnEmptyListSaysSo() {
        AppHarness.signIn("3");
        // Type 1 with owner uid 2 lists user 2's fans while user 3 is signed in.
        MyAttentionFansActivity fans = launch(MyAttentionFansActivity.class, new Intent().putExtra("key_list_type", 1).putExtra("key_owner_uid", "2"));
        RecyclerView list = fans.findViewById(R.id.rl_attention);
        waitUntil("the fans", () -> shows(list, "小美"));
        assertTrue(shows(fans.getWindow().getDecorView(), "TA的粉丝"));
        // The follow icon is GONE in a list that is not the signed-in user's own.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_is_follow).getVisibility());

        // User 3 follows no one, so the own-follows list shows the empty state with 还没有关注任何人 and
        // none of the fans list's rows.
        MyAttentionFansActivity mine = launch(MyAttentionFansActivity.class, new Intent().putExtra("key_list_type", 0));
        waitUntil("the empty follows", () -> mine.findViewById(R.id.state_layout_empty).getVisibility() == View.VISIBLE);
        assertTrue(shows(mine.findViewById(R.id.state_layout_empty), "还没有关注任何人"));
        assertFalse(shows(mine.getWindow().getDecorView(), "小美"));
    }
}
