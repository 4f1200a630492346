/*
 * Checks PersonalInfoActivity with user 1 signed in. Owner 2's page lists only his published goods
 * and opens a goods detail; owner 1's own page lists his buyer shows and opens one with its
 * unique_id and goods_id.
 */
package com.bellaren.www.app.home.fragment;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.tapAround;
import static com.bellaren.www.app.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.PersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user's home page (opened from an avatar in the Find tab): the published goods or the buyer shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PersonalReleaseInfoFragmentTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // HF-29
    @Test
    public void aSellersPageListsHisGoodsAndABuyersPageHisShows() {
        PersonalInfoActivity seller = launch(PersonalInfoActivity.class, new Intent().putExtra("owner_uid", "2"));
        View screen = seller.getWindow().getDecorView();
        waitUntil("the seller's goods", () -> shows(screen, "TA的发布") && shows(screen, "不粘炒锅") && shows(screen, "轻便跑步鞋"));
        // 保湿面霜 belongs to another seller, so it must not appear on owner 2's page.
        assertFalse(shows(screen, "保湿面霜"));
        tapAround(text(screen, "不粘炒锅"), R.id.ll_item);
        assertEquals("104", started(seller).getStringExtra("goods_id"));

        PersonalInfoActivity buyer = launch(PersonalInfoActivity.class, new Intent().putExtra("owner_uid", "1"));
        View own = buyer.getWindow().getDecorView();
        waitUntil("the buyer's shows", () -> shows(own, "我的买家秀") && shows(own, "轻便跑步鞋"));
        tapAround(text(own, "轻便跑步鞋"), R.id.ll_item);
        Intent show = started(buyer);
        // A buyer show passes its own id, 901, together with the goods it shows, 102.
        assertEquals("901", show.getStringExtra("unique_id"));
        assertEquals("102", show.getStringExtra("goods_id"));
    }
}
