/*
 * Checks the Find tab's video feed in MainActivity while signed in as user "1". setUp opens the
 * tab and waits until video 101's page shows its goods and the server's goods row records one
 * play. findVideo and page walk the fragment tree: the Find fragment by tag, its FindVideoFragment
 * child, then the FindVideoShowFragment pages matched by their bean argument. Each returns null
 * until its level exists. goods reads a row from the server's store so tests can check what the
 * app sent.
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
import static com.bellaren.www.app.AppHarness.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.home.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.StandInServer;

/** The Find tab's video feed: playing, liking, following, buying and the comment sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FindFragmentTest {

    /**
     * server is kept from AppHarness.start so tests can read and change its store; main is the
     * activity every test works in.
     */
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
        main = launch(MainActivity.class);
        // Taps the rb_like tab, which opens the Find feed checked by the waits below.
        tap(main.findViewById(R.id.rb_like));
        waitUntil("the first video", () -> page("101") != null && shows(page("101").getView(), "纯棉短袖T恤"));
        // the shown page asks for its fresh counts and counts a play; let those answers land before tapping
        waitUntil("the play counted", () -> goods("101").has("play_num") && "1".equals(goods("101").get("play_num").getAsString()));
        AppHarness.settle();
    }

    // HF-6
    @Test
    public void theFeedShowsAVideoPageCountsItsPlayAndLoadsTheNextBatchNearTheEnd() {
        View video = page("101").getView();
        assertEquals("¥59.00", ((TextView) video.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("100%棉，透气舒适", ((TextView) video.findViewById(R.id.tv_desc)).getText().toString());
        int[] price = new int[2];
        int[] desc = new int[2];
        // getLocationOnScreen fills x then y; only the x values are compared.
        video.findViewById(R.id.tv_price).getLocationOnScreen(price);
        video.findViewById(R.id.tv_desc).getLocationOnScreen(desc);
        assertEquals("the description starts where the price does", price[0], desc[0]);
        // The page's comment count is 2, the same count the comment sheet shows as "共2条" in the
        // comment test.
        assertEquals("2", ((TextView) video.findViewById(R.id.tv_comment)).getText().toString());
        waitUntil("the play counted", () -> goods("101").has("play_num") && "1".equals(goods("101").get("play_num").getAsString()));

        // Advancing the main looper by three seconds runs the delayed work that has come due. The
        // pager holds three videos, and moving to the second makes the feed fetch the next batch,
        // so the count becomes six.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ViewPager pager = findVideo().getView().findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        waitUntil("the next batch", () -> pager.getAdapter().getCount() == 6);

        // the video's first frame and its time played are kept and reported at the app's next start
        launch(MainActivity.class);
        // The template fixes the field order of a heat record for goods 101 and uid 1. Only the
        // type differs between the two records looked for, "3" and "4".
        String played = "{\"goods_id\":\"101\",\"type\":\"%s\",\"uid\":\"1\"}";
        waitUntil("the played records", () -> server.store.table("heat").toString().contains(String.format(played, "3"))
                && server.store.table("heat").toString().contains(String.format(played, "4")));
    }

    // HF-7
    @Test
    public void theHeartLikesAndUnlikesTheVideo() {
        View video = page("101").getView();
        TextView likes = video.findViewById(R.id.tv_fabulous);
        // The video starts at 12 likes. The first tap raises the shown count and the goods row to
        // 13; the second tap lowers the count back and removes the row for video 101 from the
        // likes table.
        assertEquals("12", likes.getText().toString());
        tap(likes);
        waitUntil("the like", () -> likes.getText().toString().equals("13"));
        assertEquals("13", goods("101").get("likes_num").getAsString());
        tap(likes);
        waitUntil("the unlike", () -> likes.getText().toString().equals("12"));
        assertNull(server.store.find("likes", "video_id", "101"));

        // With user "0", tapping the heart starts LoginActivity instead of liking the video.
        AppHarness.signIn("0");
        tap(likes);
        assertEquals("LoginActivity", startedClass(main));
    }

    // HF-8
    @Test
    public void thePlusFollowsTheVideosAuthor() {
        ((ViewPager) findVideo().getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving the pager to item 1 builds video 103's page, whose author is not yet followed:
        // its plus shows, while video 101's plus is hidden.
        waitUntil("the third video", () -> page("103") != null);
        AppHarness.settle(); // its fresh counts
        View follow = page("103").getView().findViewById(R.id.iv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(View.GONE, page("101").getView().findViewById(R.id.iv_follow).getVisibility());
        // After the tap the plus hides and the follows table holds a row with follow_uid 3.
        tap(follow);
        waitUntil("the follow", () -> follow.getVisibility() == View.GONE);
        assertNotNull(server.store.find("follows", "follow_uid", "3"));
    }

    // HF-9
    @Test
    public void thePriceBarOpensTheGoodsAndTheAvatarTheAuthorsPage() {
        // ll_price_buy starts the goods with goods_id 101, and iv_user_head starts the author's
        // page with owner_uid 2.
        tap(page("101").getView().findViewById(R.id.ll_price_buy));
        assertEquals("101", started(main).getStringExtra("goods_id"));
        tap(page("101").getView().findViewById(R.id.iv_user_head));
        assertEquals("2", started(main).getStringExtra("owner_uid"));
    }

    // HF-10
    @Test
    public void theCommentSheetListsSendsAndDeletesComments() {
        // The comment count opens the sheet as a dialog; its views are found through the dialog
        // window's decor view.
        tap(page("101").getView().findViewById(R.id.tv_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        waitUntil("the comments", () -> shows(root, "共2条") && shows(root, "面料很舒服"));

        TextView input = root.findViewById(R.id.tv_input_comment);
        // A comment of spaces only is refused with the like_comment_nonull text.
        input.setText("   ");
        tap(root.findViewById(R.id.tv_send_comment));
        assertEquals(main.getString(R.string.like_comment_nonull), latestToast());

        // A real comment raises the count to three and shows the comment_success toast.
        input.setText("颜色很正");
        tap(root.findViewById(R.id.tv_send_comment));
        waitUntil("the new comment", () -> shows(root, "共3条") && shows(root, "颜色很正"));
        assertEquals(main.getString(R.string.comment_success), latestToast());

        // Long-pressing the user's own comment opens a confirm dialog; its tv_delete removes the
        // comment and the count drops back to two.
        View mine = itemShowing(root.findViewById(R.id.rv), "颜色很正");
        mine.performLongClick();
        AppHarness.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除该评论", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        tap(confirm.findViewById(R.id.tv_delete));
        waitUntil("the deleted comment", () -> shows(root, "共2条") && !shows(root, "颜色很正"));
    }

    @Test
    public void someoneElsesCommentOnSomeoneElsesVideoOffersNoDelete() {
        tap(page("101").getView().findViewById(R.id.tv_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        waitUntil("the comments", () -> shows(root, "回复@小美：谢谢喜欢"));
        View theirs = text(root, "回复@小美：谢谢喜欢");
        // Climbs from the text to the row that is a direct child of the rv list, so the long press
        // goes to the row, as it does for the user's own comment.
        while (theirs.getParent() != root.findViewById(R.id.rv)) {
            theirs = (View) theirs.getParent();
        }
        theirs.performLongClick();
        AppHarness.idle();
        assertEquals(sheet, ShadowDialog.getLatestDialog());
    }

    /**
     * Looks the row up again on each call, so it reflects whatever the app has changed in the
     * store.
     */
    private JsonObject goods(String id) {
        return server.store.find("goods", "id", id);
    }

    private Fragment findVideo() {
        // find is not null-checked, so the Find tab must already have been added. Returns null
        // while its FindVideoFragment child is not built yet.
        Fragment find = main.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getName());
        for (Fragment child : find.getChildFragmentManager().getFragments()) {
            if (child instanceof FindVideoFragment) {
                return child;
            }
        }
        return null;
    }

    /** The feed's page of this video, once it is built. */
    private Fragment page(String videoId) {
        Fragment feed = findVideo();
        if (feed == null) {
            return null;
        }
        // Matches the id of the VideoVO.ListBean stored under "bean" in each page's arguments, and
        // skips pages whose view is not yet created, so any page returned has a view.
        for (Fragment child : feed.getChildFragmentManager().getFragments()) {
            if (child instanceof FindVideoShowFragment && child.getView() != null
                    && ((VideoVO.ListBean) child.getArguments().getParcelable("bean")).getId().equals(videoId)) {
                return child;
            }
        }
        return null;
    }
}
