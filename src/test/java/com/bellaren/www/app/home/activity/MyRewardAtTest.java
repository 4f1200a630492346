/*
 * Tests MyRewardAt for user 1, who has rewards, and user 3, who has none. It checks the header
 * amounts, the reward rows, a row tap that reveals the buyer and the team reward, and the share
 * button that passes the url extra on to CurrencyWebActivity.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRewardAtTest {

    /**
     * Passed in as the url extra and expected back unchanged on the share intent.
     */
    private static final String INVITE = "https://m.shop.example/v/userCenter/invite?uid=1";

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // HA-28
    @Test
    public void myRewardsShowTheAmountsAndTheRewardedOrders() {
        AppHarness.signIn("1");
        // Both flags are true for the share path checked at the end; the empty test leaves them
        // out.
        MyRewardAt reward = launch(MyRewardAt.class, new Intent().putExtra("url", INVITE).putExtra("isPhoneBind", true).putExtra("isWeChatName", true));
        RecyclerView list = reward.findViewById(R.id.recyclerView);
        waitUntil("the rewards", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("19.90", ((TextView) reward.findViewById(R.id.tvWaitAmount)).getText().toString());
        assertEquals("20.90", ((TextView) reward.findViewById(R.id.tvHasAmount)).getText().toString());
        // The total is the sum of the other two: 19.90 + 20.90 = 40.80.
        assertEquals("40.80", ((TextView) reward.findViewById(R.id.tvTotalAmount)).getText().toString());
        assertTrue(AppHarness.texts(list), shows(list, "自购返现") && shows(list, "我的返现金额：¥19.90") && shows(list, "订单号：202612020001"));

        tapRow(list, 0, R.id.tv_goods);
        assertEquals("102", started(reward, GoodsDetailNewActivity.class).getStringExtra("goods_id"));
        // After row 1 is tapped, its buyer and team-reward lines are shown.
        tapRow(list, 1, 0);
        assertTrue(AppHarness.texts(list), shows(list, "下单用户：阿杰") && shows(list, "团队其他成员奖励：¥10.45（好物小店）"));

        reward.findViewById(R.id.tvInvitationShare).performClick();
        Intent share = started(reward, CurrencyWebActivity.class);
        assertEquals(INVITE, share.getStringExtra("url"));
        assertEquals(1, share.getIntExtra("type", 0));
    }

    @Test
    public void withoutRewardsTheEmptyHintShows() {
        AppHarness.signIn("3");
        // User 3 has no rewards, so the list is hidden, the empty view shows and the total reads
        // 0.00.
        MyRewardAt reward = launch(MyRewardAt.class, new Intent().putExtra("url", INVITE));
        waitUntil("the empty rewards", () -> reward.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reward.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("0.00", ((TextView) reward.findViewById(R.id.tvTotalAmount)).getText().toString());
    }
}
