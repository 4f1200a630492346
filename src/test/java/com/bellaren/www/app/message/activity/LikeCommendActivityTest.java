/*
 * Checks the screen of likes and comments on the signed-in user's videos, chosen by the "type"
 * extra: 1 lists likes and 2 lists comments. User "2" gets two likes, and tapping the second like
 * opens VideoShowActivity. User "2" also gets three comments. User "3" gets the empty text on the
 * comments screen.
 */
package com.bellaren.www.app.message.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.VideoShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LikeCommendActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // MS-4
    @Test
    public void likesAndCommentsOnMyVideosAreListedAndOpenTheVideo() {
        AppHarness.signIn("2");
        LikeCommendActivity likes = launch(LikeCommendActivity.class, new Intent().putExtra("type", 1));
        RecyclerView list = likes.findViewById(R.id.recyclerView);
        // Row order matters: "阿杰" must be first and "小美" second. The shared like phrase is checked
        // once over the whole list.
        waitUntil("the likes", () -> list.getChildCount() == 2);
        assertTrue(shows(list.getChildAt(0), "阿杰") && shows(list.getChildAt(1), "小美") && shows(list, "赞了你的视频"));
        list.getChildAt(1).findViewById(R.id.ll_item).performClick();
        // The tapped like's screen receives the same value "102" as both video_id and goods_id.
        Intent video = next(likes, VideoShowActivity.class).getIntent();
        assertEquals("102", video.getStringExtra("video_id"));
        assertEquals("102", video.getStringExtra("goods_id"));

        LikeCommendActivity comments = launch(LikeCommendActivity.class, new Intent().putExtra("type", 2));
        RecyclerView commentList = comments.findViewById(R.id.recyclerView);
        // The wait first guards against the adapter still being null before data loads. It then
        // counts items through the adapter rather than through laid-out child rows.
        waitUntil("the comments", () -> commentList.getAdapter() != null && commentList.getAdapter().getItemCount() == 3);
        assertTrue(shows(commentList, "评论了你的视频") && shows(commentList, "鞋子很轻，跑步很舒服"));
    }

    @Test
    public void noCommentsShowTheEmptyText() {
        AppHarness.signIn("3");
        LikeCommendActivity comments = launch(LikeCommendActivity.class, new Intent().putExtra("type", 2));
        // On the comments screen, type 2, an empty result makes tv_no_likes_comment visible with
        // the "暂无评论" text.
        waitUntil("the empty text", () -> comments.findViewById(R.id.tv_no_likes_comment).getVisibility() == View.VISIBLE);
        assertTrue(shows(comments.getWindow().getDecorView(), "暂无评论"));
    }
}
