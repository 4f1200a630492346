/*
 * Checks the seller's published goods screen. setUp signs in seller 2, adds goods 105 with a
 * refusal reason so the audit tab has a refused row, and gives goods 101 a cps_rate so it shows as
 * promoted. open(type) launches HadPublishedActivity with a type and returns the view of the
 * matching MyPublishFragment. row() finds a list child by its shown text. Each open launches a new
 * activity and reassigns published, so started(published) always refers to the latest screen.
 */
package com.bellaren.www.app.home.fragment;

import static com.bellaren.www.app.AppHarness.itemShowing;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.tap;
import static com.bellaren.www.app.AppHarness.tapAround;
import static com.bellaren.www.app.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.HadPublishedActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** My published goods: the on-sale, audit, taken-down and draft tabs and their row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MyPublishFragmentTest {

    private StandInServer server;
    private HadPublishedActivity published;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("2");
        // The copy of goods 104 gets id 105 before it is added, so the two rows stay distinct and
        // 104 keeps its own fields.
        JsonObject denied = server.store.find("goods", "id", "104").deepCopy();
        denied.addProperty("id", "105");
        denied.addProperty("name", "复古台灯");
        denied.addProperty("status", "900");
        denied.addProperty("deny_desc", "图片不清晰");
        server.store.table("goods").add(denied);
        server.store.find("goods", "id", "101").addProperty("cps_rate", "8"); // promoted at 8% on the promotion screen
    }

    /** Opens the screen as Utils.setIftarget does for the pass (0) or audit (1) target. */
    private View open(int type) {
        published = launch(HadPublishedActivity.class, new Intent()
                .putExtra("url", "https://m.shop.example/v/userCenter/MyPublish?uid=").putExtra("type", type));
        // The type indexes this array: 0 gives "UP", 1 "WAREHOUSE", 2 "DOWN" and 3 "DRAFT"; any
        // other value throws ArrayIndexOutOfBoundsException.
        return page(new String[]{"UP", "WAREHOUSE", "DOWN", "DRAFT"}[type]);
    }

    // HF-24
    @Test
    public void theTabsListTheSellersGoodsAndOpenThem() {
        View up = open(0);
        waitUntil("the goods on sale", () -> shows(up, "纯棉短袖T恤") && shows(up, "不粘炒锅"));
        assertTrue(shows(up, "库存：50"));
        assertTrue(shows(row(up, "纯棉短袖T恤"), "推广中"));
        // Only 101, which has a cps_rate, carries the promoted label; 104 does not.
        assertFalse(shows(row(up, "不粘炒锅"), "推广中"));
        // Goods 105 has status 900, so it lists under audit and not on sale.
        assertFalse(shows(up, "复古台灯"));
        tapAround(text(up, "不粘炒锅"), R.id.ll_item);
        assertEquals("104", started(published).getStringExtra("goods_id"));

        View audit = open(1);
        waitUntil("the goods in audit", () -> shows(audit, "复古台灯") && shows(audit, "图片不清晰"));
        tapAround(text(audit, "复古台灯"), R.id.ll_item);
        Intent preview = started(published);
        // A row in the audit tab opens a preview with the goods as "id" and noDisplay true, rather
        // than the goods_id detail that on-sale rows open.
        assertEquals("105", preview.getStringExtra("id"));
        assertTrue(preview.getBooleanExtra("noDisplay", false));
    }

    @Test
    public void aSellerWithoutDraftsSeesTheEmptyText() {
        // User 3 has no drafts, so the draft tab shows the no_publish_goods text.
        AppHarness.signIn("3");
        View drafts = open(3);
        waitUntil("the empty drafts", () -> shows(drafts, published.getString(R.string.no_publish_goods)));
    }

    // HF-25
    @Test
    public void editOpensTheReleaseScreenForTheGoodsOrTheDraft() {
        View up = open(0);
        waitUntil("the goods on sale", () -> shows(up, "不粘炒锅"));
        tap(row(up, "不粘炒锅").findViewById(R.id.tv_edit));
        Intent edit = started(published);
        assertEquals("104", edit.getStringExtra("comId"));
        // Editing goods on sale passes comId with from_type 1; editing a draft passes draftId with
        // from_type 2.
        assertEquals(1, edit.getIntExtra("from_type", 0));

        View drafts = open(3);
        waitUntil("the drafts", () -> shows(drafts, "手工陶瓷杯"));
        tap(row(drafts, "手工陶瓷杯").findViewById(R.id.tv_edit));
        Intent draft = started(published);
        assertEquals("801", draft.getStringExtra("draftId"));
        assertEquals(2, draft.getIntExtra("from_type", 0));
    }

    // HF-26
    @Test
    public void promotingAsksForTheAgreementOnlyTheFirstTime() {
        View up = open(0);
        waitUntil("the goods on sale", () -> shows(up, "不粘炒锅"));
        tap(row(up, "不粘炒锅").findViewById(R.id.tv_extension));
        // The first promotion tap only shows the agreement and starts nothing. tv_know then starts
        // the promotion screen for 104 and stores false under 2isFirst, with user 2 signed in.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNull(started(published));
        tap(agreement.findViewById(R.id.tv_know));
        assertEquals("104", started(published).getStringExtra("goods_id"));
        assertFalse(UserSpfManager.getInstance().getBoolean("2isFirst", true));

        // With the flag already stored, the second tap starts the promotion screen at once.
        tap(row(up, "不粘炒锅").findViewById(R.id.tv_extension));
        assertEquals("104", started(published).getStringExtra("goods_id"));
    }

    // HF-27
    @Test
    public void takingDownAndDeletingAskFirstThenDropTheRow() {
        View up = open(0);
        waitUntil("the goods on sale", () -> shows(up, "不粘炒锅"));
        tap(row(up, "不粘炒锅").findViewById(R.id.tv_lower_shelf));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定下架该商品？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // tv_right confirms; the row leaves the list and the server sets goods 104 to status
        // "209".
        tap(confirm.findViewById(R.id.tv_right));
        waitUntil("the row gone", () -> !shows(up, "不粘炒锅"));
        assertEquals("209", server.store.find("goods", "id", "104").get("status").getAsString());

        View drafts = open(3);
        waitUntil("the drafts", () -> shows(drafts, "手工陶瓷杯"));
        tap(row(drafts, "手工陶瓷杯").findViewById(R.id.tv_delete));
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该草稿？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        tap(confirm.findViewById(R.id.tv_right));
        waitUntil("the draft gone", () -> !shows(drafts, "手工陶瓷杯"));
        // Deleting the draft removes row 801 from drafts while goods 101 stays in goods.
        assertNull(server.store.find("drafts", "id", "801"));
        assertNotNull(server.store.find("goods", "id", "101"));
    }

    private View page(String type) {
        for (Fragment fragment : published.getSupportFragmentManager().getFragments()) {
            // Several MyPublishFragments can exist in the activity, so both the type argument and
            // the user-visible hint must match to pick the page on screen.
            if (fragment instanceof MyPublishFragment && type.equals(fragment.getArguments().getString("type")) && fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        // Fails when no shown page has that type.
        throw new AssertionError("no shown page " + type);
    }

    private static View row(View page, String shown) {
        // The child of the page's recyclerView that shows the text.
        return itemShowing(page.findViewById(R.id.recyclerView), shown);
    }
}
