/*
 * Drives the all-evaluations screen for two goods ids. For goods 102, with four evaluations, it
 * checks the tag chips, opens an evaluation's picture and video, pages to an empty last page and
 * then filters by one tag. For goods 103 it checks that only the empty hint shows. Each test
 * starts the harness in setUp, opens the screen through open, which waits for the header text, and
 * reads the loaded rows through the adapter that rows returns.
 */
package com.bellaren.www.app.goods.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.goods.adapter.AllEvaluateAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AllEvaluationActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    /**
     * Passes the goods id as the goods_id extra and blocks until the header text appears, so
     * callers read the list only after the first answer is bound.
     */
    private static AllEvaluationActivity open(String goodsId) {
        AllEvaluationActivity all = launch(AllEvaluationActivity.class, new Intent().putExtra("goods_id", goodsId));
        waitUntil("the evaluations", () -> shows(all.getWindow().getDecorView(), "全部评价"));
        return all;
    }

    /**
     * The cast assumes recyclerView holds an AllEvaluateAdapter; getData is every loaded row,
     * including rows that are not laid out.
     */
    private static AllEvaluateAdapter rows(AllEvaluationActivity all) {
        return (AllEvaluateAdapter) ((RecyclerView) all.findViewById(R.id.recyclerView)).getAdapter();
    }

    // GD-10
    @Test
    public void allEvaluationsShowTagChipsFilterByTagPageToTheEndAndOpenTheirMedia() {
        AllEvaluationActivity all = open("102");
        View screen = all.getWindow().getDecorView();
        assertTrue(shows(screen, "全部评价(4)"));
        assertTrue(shows(screen, "满意 3"));
        assertTrue(shows(screen, "有图/视频 2"));
        assertEquals(4, rows(all).getData().size());

        RecyclerView list = all.findViewById(R.id.recyclerView);
        // The fourth row (position 3) has to be laid out before its view holder and nested media
        // list can be fetched, hence the scroll followed by idle.
        list.scrollToPosition(3);
        idle();
        assertTrue(shows(screen, "穿了一个月，没有开胶"));
        RecyclerView media = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rv_evaluate_media);
        // A tap on media position 2 starts the viewer at position 1, not 2, while media position 0
        // opens the video screen with video id 2.
        media.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_video).performClick();
        Intent viewer = shadowOf(all).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_video).performClick();
        Intent video = shadowOf(all).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("video_id"));

        // Scrolling far past the end asks for the next page; that page comes back empty, and the
        // refresh layout's private enableLoadMore flag turning false, read by reflection, marks
        // it, while the row count stays at 4.
        list.scrollBy(0, 5000);
        waitUntil("the empty last page", () -> !(Boolean) ReflectionHelpers.getField(all.findViewById(R.id.refreshLayout), "enableLoadMore"));
        assertEquals(4, rows(all).getData().size());

        // The tap moves the selected state from the all chip to this chip, changes its background
        // colour and starts a filtered reload.
        AppHarness.text(screen, "不满意 1").performClick();
        assertFalse(AppHarness.text(screen, "全部").isSelected());
        assertTrue(AppHarness.text(screen, "不满意 1").isSelected());
        // the chosen chip looks chosen
        assertNotEquals(((ColorDrawable) AppHarness.text(screen, "全部").getBackground().getCurrent()).getColor(),
                ((ColorDrawable) AppHarness.text(screen, "不满意 1").getBackground().getCurrent()).getColor());
        // After the filtered answer replaces the rows, settle runs before the count is checked
        // again, so a later answer replacing the list would still be caught.
        waitUntil("the dissatisfied ones", () -> rows(all).getData().size() == 1);
        AppHarness.settle();
        assertEquals(1, rows(all).getData().size());
        GoodsEvaluactionListVO.ListBean only = rows(all).getData().get(0);
        assertEquals("颜色和图片不一样", only.getEvaluation());
        // idle lays out the new single row before its tag text is looked for.
        idle();
        assertTrue(shows(screen, "与描述不符"));

    }

    @Test
    public void goodsWithoutEvaluationsShowTheEmptyHint() {
        // Goods 103 has no evaluations: the hint7 string shows, no counted header shows, and the
        // adapter holds no rows.
        AllEvaluationActivity all = open("103");
        View screen = all.getWindow().getDecorView();
        assertTrue(shows(screen, all.getString(R.string.hint7)));
        assertFalse(shows(screen, "全部评价("));
        assertTrue(rows(all).getData().isEmpty());
    }
}
