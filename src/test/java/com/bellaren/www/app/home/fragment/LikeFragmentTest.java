/*
 * Checks the follow timeline that sits under the Find tab. setUp only starts the server, so each
 * test can sign in or go offline before openTimeline launches MainActivity. openTimeline opens the
 * Find tab, then its attention tab, and returns the LikeFragment among FindFragment's child
 * fragments. Tests then find cards by their shown text with card(), tap parts of a card, and page
 * the list by calling onLoadMore directly.
 */
package com.bellaren.www.app.home.fragment;

import static com.bellaren.www.app.AppHarness.itemShowing;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.startedClass;
import static com.bellaren.www.app.AppHarness.tap;
import static com.bellaren.www.app.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.home.activity.MyAttentionFansActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** The Find tab's follow timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LikeFragmentTest {

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    private LikeFragment openTimeline() {
        // Launching happens here rather than in setUp so that sign-in and going offline come
        // first; the offline test depends on that order.
        main = launch(MainActivity.class);
        tap(main.findViewById(R.id.rb_like));
        // The Find fragment is looked up by its class name as tag.
        Fragment find = main.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getName());
        tap(find.getView().findViewById(R.id.tv_attention));
        for (Fragment child : find.getChildFragmentManager().getFragments()) {
            if (child instanceof LikeFragment) {
                return (LikeFragment) child;
            }
        }
        // Fails the test when the attention tab produced no LikeFragment child.
        throw new AssertionError("no timeline");
    }

    // HF-11
    @Test
    public void theTimelineShowsTheFollowedUsersVideosPagedAndOpensThem() {
        AppHarness.signIn("1");
        LikeFragment timeline = openTimeline();
        View page = timeline.getView();
        waitUntil("the timeline", () -> shows(page, "麦饭石涂层，少油烟") && shows(page, "免打孔，一组六只"));
        assertTrue(shows(page, "好物小店") && shows(page, "阿杰：锅很好用"));
        // This video belongs to the second page, so it must not show before load more.
        assertFalse(shows(page, "100%棉，透气舒适"));

        View card = card(page, "麦饭石涂层，少油烟");
        TextView likes = card.findViewById(R.id.tv_praise_num);
        assertEquals("3", likes.getText().toString());
        tap(card.findViewById(R.id.ll_praise));
        // The wait looks the card up again on every check instead of reusing likes, so it reads
        // whichever row shows that text after the like, whose count must go from 3 to 4.
        waitUntil("the like", () -> ((TextView) card(page, "麦饭石涂层，少油烟").findViewById(R.id.tv_praise_num)).getText().toString().equals("4"));

        tap(card(page, "麦饭石涂层，少油烟").findViewById(R.id.iv_video_coverimg));
        Intent video = started(main);
        // The cover passes the same id, 104, as both unique_id and video_id.
        assertEquals("104", video.getStringExtra("unique_id"));
        assertEquals("104", video.getStringExtra("video_id"));
        tap(card(page, "麦饭石涂层，少油烟").findViewById(R.id.iv_goods_photo));
        assertEquals("104", started(main).getStringExtra("goods_id"));

        SmartRefreshLayout refresh = page.findViewById(R.id.smartRefreshLayout);
        // The first load more brings the page holding the cotton T-shirt video; the second reaches
        // the end and switches load more off.
        timeline.onLoadMore(refresh);
        waitUntil("the next page", () -> shows(page, "100%棉，透气舒适"));
        timeline.onLoadMore(refresh);
        waitUntil("the end", () -> !AppHarness.loadMoreOn(refresh));

        tap(card(page, "麦饭石涂层，少油烟").findViewById(R.id.ll_comment_container));
        // The comment sheet is a dialog, so its content is read from the latest dialog's window;
        // it shows the count of one and the single comment.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil("the comments", () -> shows(sheet, "共1条") && shows(sheet, "锅很好用"));

        tap(page, "我的关注");
        Intent follows = started(main, MyAttentionFansActivity.class);
        // Type 0 with owner uid "1" opens the follow list of the signed-in user.
        assertEquals(0, follows.getIntExtra("key_list_type", -1));
        assertEquals("1", follows.getStringExtra("key_owner_uid"));
    }

    @Test
    public void aGuestIsSentToLoginAndKeptOnTheFeed() {
        LikeFragment timeline = openTimeline();
        assertEquals("LoginActivity", startedClass(main));
        Fragment find = main.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getName());
        assertEquals(0, ((ViewPager) find.getView().findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, timeline.getView().findViewById(R.id.state_layout_empty).getVisibility());
    }

    @Test
    public void offlineTheTimelineShowsTheErrorViewWhoseRetryReloads() {
        AppHarness.signIn("1");
        AppHarness.offline();
        // Offline before launch, the first load fails into the error view. Back online, tv_refresh
        // reloads the videos and hides it.
        LikeFragment timeline = openTimeline();
        View error = timeline.getView().findViewById(R.id.state_layout_error);
        waitUntil("the error view", () -> error.getVisibility() == View.VISIBLE);
        AppHarness.online();
        tap(timeline.getView().findViewById(R.id.tv_refresh));
        waitUntil("the reloaded timeline", () -> error.getVisibility() == View.GONE && shows(timeline.getView(), "麦饭石涂层，少油烟"));
    }

    private static View card(View page, String shown) {
        // The child of the rl_like list that shows the text.
        return itemShowing(page.findViewById(R.id.rl_like), shown);
    }
}
