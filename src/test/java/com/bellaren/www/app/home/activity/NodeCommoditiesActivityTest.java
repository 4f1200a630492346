/*
 * Tests NodeCommoditiesActivity, which loads a home node by its idCode. The node's title and goods
 * fill the list, a tap opens goods detail and records a heat-degree row in AppRepository, and
 * scrolling to the end shows the end-of-list footer. A node with an empty title and no goods ids
 * falls back to a default title and the empty view. That node is added to the store's home nodes
 * before the launch.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NodeCommoditiesActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // HA-10
    @Test
    public void aNodeShowsItsTitleAndAllItsGoodsAndOpensOne() {
        NodeCommoditiesActivity screen = launch(NodeCommoditiesActivity.class, new Intent().putExtra("idCode", "today"));
        View shown = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list is cast to BaseQuickAdapter so that getData() gives the goods beans themselves,
        // rather than their views.
        BaseQuickAdapter<?, ?> goods = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil("the node's goods", () -> shows(shown, "今日推荐") && goods.getData().size() == 3);
        // Index 2 is the third and last goods of the node.
        assertEquals("保湿面霜", ((LabelListVO.RecommendGoodsListBean) goods.getData().get(2)).getName());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("101", detail.getStringExtra("goods_id"));
        // Opening a goods also stores it locally; blockingFirst() reads the first emission of the
        // heat-degree query.
        assertEquals("101", AppRepository.getInstance().queryAllHeatDegree().blockingFirst().get(0).getGoods_id());

        // Scrolling to the last adapter position reaches the end, which shows the no-more footer.
        list.scrollToPosition(goods.getItemCount() - 1);
        waitUntil("the end of the list", () -> shows(shown, "— 没有更多了 —"));
    }

    @Test
    public void aNodeWithoutTitleOrGoodsShowsTheDefaultTitleAndTheEmptyView() {
        // An empty title, an idcode and an empty goods_ids array make a node with nothing to list.
        JsonObject node = new JsonObject();
        node.addProperty("title", "");
        node.addProperty("idcode", "empty");
        node.add("goods_ids", new JsonArray());
        server.store.data.getAsJsonObject("home").getAsJsonArray("nodes").add(node);
        NodeCommoditiesActivity screen = launch(NodeCommoditiesActivity.class, new Intent().putExtra("idCode", "empty"));
        View shown = screen.getWindow().getDecorView();
        waitUntil("the empty node", () -> shows(shown, "商品列表") && shows(shown, "暂无商品"));
    }
}
