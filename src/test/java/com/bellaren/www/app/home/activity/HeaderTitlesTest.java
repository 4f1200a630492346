/*
 * Launches each listed screen with the extras it is given on start and compares the text of the
 * shared header label base_page_header_lable with the expected title. The user is signed in as 1
 * before every launch, so screens that read the signed-in user start with one.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.MergeCheckVO;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens whose header shows the title of their manifest label. */
@RunWith(RobolectricTestRunner.class)
public class HeaderTitlesTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    /**
     * Each call launches a fresh instance of the screen; an empty Intent is passed where the
     * screen is given no extras.
     */
    private static void assertTitle(String title, Class<? extends Activity> screen, Intent intent) {
        assertEquals(title, ((TextView) launch(screen, intent).findViewById(R.id.base_page_header_lable)).getText().toString());
    }

    @Test
    public void eachScreenShowsItsTitleInTheHeader() {
        assertTitle("商品分类", GoodsClassificationActivity.class, new Intent());
        // CouponActivity is given a JSON map string under listof and a uid under uid.
        assertTitle("优惠券", CouponActivity.class, new Intent().putExtra("listof", "{\"1021\":\"1\"}").putExtra("uid", "2"));
        assertTitle("我的优惠券", CouponMineActivity.class, new Intent());
        assertTitle("津贴专区", DiscountZoneActivity.class, new Intent());
        assertTitle("我的团队", MyInvitationAt.class, new Intent());
        assertTitle("我的收益", MyEarningsAt.class, new Intent());
        assertTitle("收益详情", EarningsDetailAt.class, new Intent().putExtra("out_trade_no", "202611200001"));
        assertTitle("销售明细", SalesListAt.class, new Intent().putExtra("startTime", "2026-11-01").putExtra("endTime", "2026-12-31"));
        assertTitle("我的发布", HadPublishedActivity.class, new Intent());
        assertTitle("我的买家秀", MyBuyerShowActivity.class, new Intent());
        assertTitle("商品推广", CommodityPromotionActivity.class, new Intent().putExtra("goods_id", "102"));
        // MergerClauseActivity is given a MergeInfoBean under user_info, built here from JSON with
        // only the account types of both users set.
        MergeCheckVO.MergeInfoBean merge = new Gson().fromJson("{\"current_user\":{\"type\":\"WECHAT\"},\"merge_user\":{\"type\":\"MOBILE\"}}",
                MergeCheckVO.MergeInfoBean.class);
        assertTitle("合并条款", MergerClauseActivity.class, new Intent().putExtra("user_info", merge));
    }
}
