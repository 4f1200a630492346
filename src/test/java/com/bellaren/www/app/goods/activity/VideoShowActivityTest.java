/*
 * Drives the goods video screen end to end against a StandInServer that setUp starts fresh for
 * each test. open() launches VideoShowActivity with a video id, waits until the pager has pages, a
 * visible page exists and the server's play count for that video has risen, then settles, so every
 * test starts after the page's own requests have been answered. Each test then acts on the page
 * the user currently sees, found by shown(). It checks both the widgets and the rows the screen
 * wrote, read back through video() and server.store.
 */
package com.bellaren.www.app.goods.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.fragment.VideoShowFragment;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.widget.listvideo.ListVideoView;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {

    /**
     * Replaced in setUp for each test. Its store is read back to confirm what the screen sent,
     * such as play counts, likes, follows and the promotion rate.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    /** The video screen as the detail page's video card opens it. */
    private VideoShowActivity open(String videoId) {
        // Read before launching so the wait below can detect the play that the opened page counts.
        // The first test expects the stored value to be 21 once open() returns.
        int plays = Integer.parseInt(video(videoId, "play_num"));
        // The empty unique_id and pagetime extras, goods 102 and the chosen video id make up the
        // intent the detail page's card would send. Goods 102 is also the id that the price strip
        // later hands on.
        VideoShowActivity videos = launch(VideoShowActivity.class, new Intent().putExtra("unique_id", "").putExtra("pagetime", "")
                .putExtra("goods_id", "102").putExtra("video_id", videoId));
        // Both checks are needed. The adapter can report pages before any page fragment is visible
        // with a view, and shown() returns null until one is.
        waitUntil("the videos", () -> pager(videos).getAdapter().getCount() > 0 && shown(videos) != null);
        // the shown page asks for its fresh counts and counts a play; let those answers land before tapping
        waitUntil("the play count", () -> Integer.parseInt(video(videoId, "play_num")) > plays);
        AppHarness.settle();
        return videos;
    }

    /**
     * Looks up the ViewPager by view_pager on each call, so every read sees the current adapter
     * and current item.
     */
    private static ViewPager pager(VideoShowActivity videos) {
        return videos.findViewById(R.id.view_pager);
    }

    /** The page the user sees. */
    private static View shown(VideoShowActivity videos) {
        // The manager also holds neighbouring pages the pager keeps alive. The user-visible hint
        // picks the one on screen, and a page whose view is not created yet is skipped.
        for (Fragment page : videos.getSupportFragmentManager().getFragments()) {
            if (page instanceof VideoShowFragment && page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    private String video(String id, String field) {
        // find() returns null for a missing row, so an unknown id makes this throw instead of
        // returning null.
        return server.store.find("goods_videos", "id", id).get(field).getAsString();
    }

    // GD-11
    @Test
    public void videosOfTheGoodsShowFromTheChosenOneCountAPlayLoadMoreAtTheEndsAndATapPlaysOrPauses() {
        VideoShowActivity videos = open("2");
        View page = shown(videos);
        assertTrue(shows(page, "轻便跑步鞋"));
        assertTrue(shows(page, "¥199.00"));
        // The like count starts at 5, and the like test expects it to move to 6 and back.
        assertEquals("5", ((TextView) page.findViewById(R.id.tv_fabulous)).getText().toString());
        // There are three videos at first. Scrolling back to the first page later loads one more,
        // making four.
        assertEquals(3, pager(videos).getAdapter().getCount());
        assertEquals("21", video("2", "play_num"));

        ListVideoView player = page.findViewById(R.id.lv_video);
        assertTrue(player.isPlaying());
        // On this page a tap on like_view toggles playback. The 400 ms looper advance lets work
        // posted with a delay run before the check.
        page.findViewById(R.id.like_view).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(player.isPlaying());
        page.findViewById(R.id.like_view).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());

        // Going to page 1 and back to page 0 reaches the start of the list. That makes the screen
        // fetch an earlier video and grow the adapter from 3 to 4.
        pager(videos).setCurrentItem(1);
        idle();
        pager(videos).setCurrentItem(0);
        waitUntil("the earlier video", () -> pager(videos).getAdapter().getCount() == 4);
    }

    // GD-12
    @Test
    public void likeCountsUpAndDownAndAGuestIsSentToLogin() {
        VideoShowActivity guest = open("2");
        // With no signed-in user, tapping the like count must start LoginActivity.
        shown(guest).findViewById(R.id.tv_fabulous).performClick();
        next(guest, LoginActivity.class);

        // Signs in as user 1 and opens a new screen, so the like below is sent as that user.
        AppHarness.signIn("1");
        VideoShowActivity videos = open("2");
        TextView likes = shown(videos).findViewById(R.id.tv_fabulous);
        likes.performClick();
        // The count goes from 5 to 6, and the server stores likes_num 6. The second tap brings it
        // back to 5 and deletes the likes row for video 2.
        waitUntil("the like", () -> likes.getText().toString().equals("6"));
        assertEquals("6", video("2", "likes_num"));
        likes.performClick();
        waitUntil("the unlike", () -> likes.getText().toString().equals("5"));
        assertNull(server.store.find("likes", "video_id", "2"));
    }

    // GD-13
    @Test
    public void followHidesTheFollowButtonOnEveryPageOfThatUser() {
        AppHarness.signIn("1");
        VideoShowActivity videos = open("2");
        View follow = shown(videos).findViewById(R.id.iv_follow);
        // The follow button becomes visible only after the video info has arrived, so tapping any
        // earlier would miss it.
        waitUntil("the video info", () -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        waitUntil("the follow", () -> follow.getVisibility() == View.GONE);
        boolean stored = false;
        // Scans the whole follows table. The |= operator keeps stored true once any row links user
        // 1 to user 3.
        for (JsonElement row : server.store.table("follows")) {
            stored |= row.getAsJsonObject().get("uid").getAsString().equals("1") && row.getAsJsonObject().get("follow_uid").getAsString().equals("3");
        }
        assertTrue(stored);
        // The third page must also have its follow button hidden without a new tap, as the test's
        // name requires for every page of that user.
        pager(videos).setCurrentItem(2);
        idle();
        assertEquals(View.GONE, shown(videos).findViewById(R.id.iv_follow).getVisibility());
    }

    // GD-14
    @Test
    public void aCommentIsSentListedAndCountedAndAnEmptyOneIsRefused() {
        AppHarness.signIn("1");
        VideoShowActivity videos = open("2");
        View page = shown(videos);
        page.findViewById(R.id.tv_comment).performClick();
        idle();
        DialogFragment comments = null;
        // The comment sheet is a DialogFragment held in a page fragment's child manager, so the
        // search goes one level down. If several are found, the last one wins.
        for (Fragment page2 : videos.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page2.getChildFragmentManager().getFragments()) {
                if (child instanceof DialogFragment) {
                    comments = (DialogFragment) child;
                }
            }
        }
        assertNotNull(comments);
        View sheet = comments.getView();
        TextView input = sheet.findViewById(R.id.tv_input_comment);
        // Sending with the input still empty only toasts the like_comment_nonull message. Nothing
        // is posted.
        sheet.findViewById(R.id.tv_send_comment).performClick();
        assertEquals(videos.getString(R.string.like_comment_nonull), latestToast());

        input.setText("上脚很好看");
        sheet.findViewById(R.id.tv_send_comment).performClick();
        waitUntil("the comment", () -> shows(sheet, "上脚很好看"));
        assertEquals(videos.getString(R.string.comment_success), latestToast());
        // The page's comment counter is expected to read 1 after the sheet is dismissed, once the
        // new comment has been counted.
        comments.dismiss();
        waitUntil("the comment count", () -> ((TextView) page.findViewById(R.id.tv_comment)).getText().toString().equals("1"));
    }

    // GD-15
    @Test
    public void thePriceStripOpensTheGoodsOrGoesBackToIt() {
        VideoShowActivity videos = open("2");
        // From a fresh open, the price strip starts GoodsDetailNewActivity with goods id 102.
        shown(videos).findViewById(R.id.ll_price_buy).performClick();
        GoodsDetailNewActivity detail = next(videos, GoodsDetailNewActivity.class);
        assertEquals("102", detail.getIntent().getStringExtra("goods_id"));

        // On this second open the same tap is expected to finish the screen instead of starting
        // the detail page again.
        VideoShowActivity fromDetail = open("2");
        shown(fromDetail).findViewById(R.id.ll_price_buy).performClick();
        assertTrue(fromDetail.isFinishing());
    }
}
