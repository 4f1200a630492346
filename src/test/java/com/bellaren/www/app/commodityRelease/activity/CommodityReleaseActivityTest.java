/*
 * Drives CommodityReleaseActivity, the goods publishing form, under Robolectric with a
 * StandInServer started before each test. The tall screen qualifier keeps every spec row laid out,
 * because specRow and specs read the RecyclerView's children, which exist only for rows on screen.
 * open() launches the form with comId, draftId and from_type, then waits until the title field
 * holds the expected text, that is, until the server's data has filled the form. Tests then tap
 * the form, answer its helper pages through Release, and check the toasts, dialogs and drafts
 * stored on the server. None of them depends on another's state.
 */
package com.bellaren.www.app.commodityRelease.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.shopcart.activity.ShopCartActivityTest.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import backend.StandInServer;

/** The publish form, opened as the seller's "my goods" rows open it: goods (comId, from_type 1) or draft (draftId, from_type 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class CommodityReleaseActivityTest {

    private StandInServer server;
    /**
     * Set by open(); the text, count and spec helpers read this form.
     */
    private CommodityReleaseActivity form;
    private View screen;

    @Before
    public void setUp() throws IOException {
        server = AppHarness.start();
        Release.photo("soap.png");
    }

    /**
     * Both ids are always put, with an empty string for the unused one. When the expected title is
     * itself empty the wait ends at once, so such a test must wait for the form's data in its own
     * way.
     */
    private void open(String comId, String draftId, int fromType, String title) {
        form = launch(CommodityReleaseActivity.class, new Intent().putExtra("comId", comId).putExtra("draftId", draftId).putExtra("from_type", fromType));
        screen = form.getWindow().getDecorView();
        waitUntil("the form of " + title, () -> text(R.id.et_title).equals(title));
    }

    /**
     * Seller 2 editing its goods 104, whose stored title is the one that open() waits for.
     */
    private void editGoods104() {
        Release.signIn("2", "好物小店");
        open("104", "", 1, "不粘炒锅");
    }

    // CR-1
    @Test
    public void theFormIsFilledFromTheGoodsOrTheDraftItEdits() {
        editGoods104();
        assertEquals("麦饭石涂层，少油烟", text(R.id.et_content));
        assertEquals("厨具", text(R.id.tv_category));
        // Goods 104 has no freight template, which is why CR-3's first preview asks for one.
        assertEquals("", text(R.id.tv_freight_template));
        assertEquals(2, count(R.id.rv_master_graph));
        assertEquals(2, count(R.id.rv_photo));
        assertEquals("28cm 129.00 15|32cm 149.00 6|", specs());

        Release.signIn("1", "小美");
        // Seeds draft 500 for user 1, the id that the open call below asks for.
        Release.draft(server, "1");
        open("", "500", 2, "手工香皂");
        assertEquals("护肤 全国包邮 售后说明", text(R.id.tv_category) + " " + text(R.id.tv_freight_template) + " " + text(R.id.tv_attch));
        assertEquals("玫瑰 19.90 30|", specs());
    }

    // CR-2
    @Test
    public void photosComeFromThePickerAndCategoryFreightAndNotesFromTheMakersPages() throws IOException {
        editGoods104();
        RecyclerView slides = form.findViewById(R.id.rv_master_graph);
        // Tapping the second slide and picking one image raises the slide count from 2 to 3.
        slides.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        AppHarness.pickFirst(form, false);
        assertEquals(3, count(R.id.rv_master_graph));

        form.findViewById(R.id.ll_category).performClick();
        // answerPage returns the address the form opened and feeds it the given JSON under the
        // given key, as the helper page would.
        assertEquals("https://m.shop.example/v/publish/category", Release.answerPage(form, "category", "{\"cateid\":\"12\",\"name\":\"鞋靴\"}"));
        assertEquals("鞋靴", text(R.id.tv_category));
        form.findViewById(R.id.ll_freight_template).performClick();
        assertEquals("https://m.shop.example/v/publish/postfeetplList", Release.answerPage(form, "postfee", "{\"id\":\"2\",\"title\":\"按重量计费\",\"type\":\"2\"}"));
        assertEquals("按重量计费", text(R.id.tv_freight_template));
        // A template of type 2 charges by weight, so each spec row now shows its weight field.
        assertEquals(View.VISIBLE, specRow(0).findViewById(R.id.ll_weight).getVisibility());
        form.findViewById(R.id.ll_supplement).performClick();
        Release.answerPage(form, "attachdesc", "{\"id\":\"1\",\"title\":\"售后说明\"}");
        assertEquals("售后说明", text(R.id.tv_attch));

        // A third row is added and deleted again; only the deletion of row 0 is checked for its
        // confirmation dialog. Afterwards just the 32cm row is left.
        form.findViewById(R.id.tv_add_spec).performClick();
        AppHarness.idle();
        specRow(2).findViewById(R.id.iv_delete_item).performClick();
        AppHarness.idle();
        specRow(0).findViewById(R.id.iv_delete_item).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定要删除该规格吗？"));
        confirm.findViewById(R.id.tv_right).performClick();
        AppHarness.idle();
        assertEquals("32cm 149.00 6|", specs());
    }

    // CR-3
    @Test
    public void aVerifiedSellerPreviewsTheGoodsWithTheNewPhotoAndVideoUploaded() throws IOException {
        editGoods104();
        form.findViewById(R.id.tv_preview_release).performClick();
        // Preview is refused first for the missing freight template, before anything is uploaded.
        assertEquals("请选择运费模板", latestToast());
        form.findViewById(R.id.ll_freight_template).performClick();
        Release.answerPage(form, "postfee", "{\"id\":\"1\",\"title\":\"全国包邮\",\"type\":\"1\"}");
        ((RecyclerView) form.findViewById(R.id.rv_photo)).getChildAt(1).findViewById(R.id.iv_photo).performClick();
        AppHarness.pickFirst(form, false);
        AppHarness.video("pan.mp4");
        AppHarness.tap(form.findViewById(R.id.iv_video));
        // The second argument true picks from the video picker; after that both the play and
        // delete controls show.
        AppHarness.pickFirst(form, true);
        assertTrue(form.findViewById(R.id.iv_video_play).isShown() && form.findViewById(R.id.iv_delete_video).isShown());

        form.findViewById(R.id.tv_preview_release).performClick();
        // The uploads run asynchronously, so the test waits. peekNextStartedActivity leaves the
        // intent queued for next() to take.
        waitUntil("the preview", () -> shadowOf(form).peekNextStartedActivity() != null);
        Intent preview = next(form, GoodsPreviewActivity.class).getIntent();
        // The preview saves a draft on the server, and the preview screen receives its id in the
        // draftId extra.
        JsonObject draft = server.store.find("drafts", "id", preview.getStringExtra("draftId"));
        assertEquals("104 不粘炒锅 1", draft.get("goodsid").getAsString() + " " + draft.get("name").getAsString() + " " + draft.get("postfee_tpl_id").getAsString());
        JsonArray images = draft.getAsJsonArray("images");
        // Two images: the existing one and the newly picked one, whose stored address points at
        // the local server's upload path.
        assertEquals(2, images.size());
        assertTrue(images.get(1).getAsString().matches("http://127\\.0\\.0\\.1:\\d+/img/\\d{4}/\\d{4}/\\d{6}_\\d{5}\\.jpg"));
        assertTrue(draft.get("video").getAsString().matches("video/\\d{4}/\\d{4}/\\d{6}_\\d{5}\\.mp4"));
        assertEquals("8", draft.get("video_duration").getAsString());
    }

    @Test
    public void theFormSaysWhatIsMissingBeforeItAsksTheServer() throws IOException {
        editGoods104();
        form.findViewById(R.id.ll_freight_template).performClick();
        Release.answerPage(form, "postfee", "{\"id\":\"2\",\"title\":\"按重量计费\",\"type\":\"2\"}");
        form.findViewById(R.id.tv_preview_release).performClick();
        assertEquals("请填写商品重量", latestToast());
        type(specRow(0), R.id.et_weight, "1.5");
        type(specRow(1), R.id.et_weight, "2");
        // A stock of 0 is reported as missing stock, the same as an empty field.
        type(specRow(1), R.id.et_stock, "0");
        form.findViewById(R.id.tv_preview_release).performClick();
        assertEquals("请填写商品库存", latestToast());
        ((EditText) form.findViewById(R.id.et_title)).setText("");
        form.findViewById(R.id.tv_preview_release).performClick();
        assertEquals("请填写商品标题", latestToast());
        // None of the refused attempts reached the server, so no draft exists for goods 104.
        assertNull(server.store.find("drafts", "goodsid", "104"));
    }

    @Test
    public void anUnverifiedSellerSavesTheDraftAndIsSentToVerificationAndOneInReviewIsTold() {
        Release.signIn("1", "小美");
        Release.draft(server, "1");
        open("", "500", 2, "手工香皂");
        form.findViewById(R.id.tv_preview_release).performClick();
        waitUntil("the question", () -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布商品需要先完成实名认证"));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_right)).performClick();
        waitUntil("the verification", () -> shadowOf(form).peekNextStartedActivity() != null);
        next(form, RealNameVerificationActivity.class);
        assertEquals("商品已保存到仓库", latestToast());

        // An authentication row with status 1 for user 1 makes the next attempt show the in-review
        // tip instead of the question.
        JsonObject inReview = new JsonObject();
        inReview.addProperty("uid", "1");
        inReview.addProperty("status", "1");
        server.store.table("authentications").add(inReview);
        form.findViewById(R.id.tv_preview_release).performClick();
        waitUntil("the tip", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "实名认证正在审核中，审核通过后才能发布商品"));
    }

    // CR-4
    @Test
    public void theDraftIsSavedToTheWarehouseAndTheFormCloses() {
        Release.signIn("1", "小美");
        Release.draft(server, "1");
        open("", "500", 2, "手工香皂");
        ((EditText) form.findViewById(R.id.et_title)).setText("玫瑰手工香皂");
        form.findViewById(R.id.tv_put_warehouse).performClick();
        waitUntil("saved", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存成功"));
        assertEquals("玫瑰手工香皂", server.store.find("drafts", "id", "500").get("name").getAsString());
        // The form closes on a delay after the success dialog, so the main looper is run three
        // seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(form.isFinishing());
    }

    @Test
    public void anEmptyFormIsNotSavedButOneWithOnlyASpecCodeIs() {
        Release.signIn("1", "小美");
        JsonObject empty = Release.draft(server, "1");
        // Every text field and list of draft 500 is emptied, so the form opens with nothing filled
        // in.
        for (String field : new String[]{"name", "desc", "categoryid", "postfee_tpl_id", "attach_desc_tpl_id"}) {
            empty.addProperty(field, "");
        }
        empty.add("slide_imgs", new JsonArray());
        empty.add("images", new JsonArray());
        empty.add("attrs", new JsonArray());
        open("", "500", 2, "");
        // open() cannot wait on an empty title, so the test waits for the single blank spec row
        // instead.
        waitUntil("the blank row", () -> count(R.id.rv_spec) == 1);
        form.findViewById(R.id.tv_put_warehouse).performClick();
        // A draft with no content at all is refused, starting with the main photo.
        assertEquals("请添加商品主图", latestToast());
        // A spec code alone is enough for the draft to be saved, and it is stored as the first
        // attr's sku.
        type(specRow(0), R.id.et_code, "SKU-1");
        form.findViewById(R.id.tv_put_warehouse).performClick();
        waitUntil("saved", () -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存成功"));
        assertEquals("SKU-1", server.store.find("drafts", "id", "500").getAsJsonArray("attrs").get(0).getAsJsonObject().get("sku").getAsString());
    }

    // CR-5
    @Test
    public void leavingWithoutSavingDropsTheDraftThePreviewMade() throws IOException {
        editGoods104();
        form.findViewById(R.id.ll_freight_template).performClick();
        Release.answerPage(form, "postfee", "{\"id\":\"1\",\"title\":\"全国包邮\",\"type\":\"1\"}");
        form.findViewById(R.id.tv_preview_release).performClick();
        waitUntil("the preview", () -> shadowOf(form).peekNextStartedActivity() != null);
        // The preview made a draft for goods 104. Answering the leave question with tv_left, the
        // don't-save button, deletes that draft again.
        assertNotNull(server.store.find("drafts", "goodsid", "104"));

        form.findViewById(R.id.iv_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "是否保存本次编辑的内容？\n不保存\n保存"));
        ask.findViewById(R.id.tv_left).performClick();
        waitUntil("the form closed", () -> form.isFinishing());
        assertNull(server.store.find("drafts", "goodsid", "104"));
    }

    // CR-2: the video's delete
    @Test
    public void aDeletedVideoIsAChangeWorthAskingAndIsSavedAsNone() {
        Release.signIn("1", "小美");
        // The seeded draft starts with a stored video path, so deleting it counts as an edit.
        Release.draft(server, "1").addProperty("video", "video/2026/1201/120000_12345.mp4");
        open("", "500", 2, "手工香皂");
        AppHarness.tap(form.findViewById(R.id.iv_delete_video));
        assertFalse(form.findViewById(R.id.iv_video_play).isShown());
        form.findViewById(R.id.iv_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "是否保存本次编辑的内容？"));
        ask.findViewById(R.id.tv_right).performClick();
        waitUntil("saved", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存成功"));
        // The removed video is saved as an empty string rather than as a missing field.
        assertEquals("", server.store.find("drafts", "id", "500").get("video").getAsString());
    }

    @Test
    public void aNewSpecPhotoAloneIsAChangeWorthAsking() {
        editGoods104();
        specRow(0).findViewById(R.id.ll_add_spec_photo).performClick();
        AppHarness.pickFirst(form, false);
        assertEquals(View.VISIBLE, specRow(0).findViewById(R.id.fl_spec_photo).getVisibility());
        form.findViewById(R.id.iv_back).performClick();
        // Back does not close the form when a spec photo was added; it asks whether to save first.
        assertFalse(form.isFinishing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否保存本次编辑的内容？"));
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private int count(int list) {
        // Counts the adapter's items, not the laid-out children, so rows off screen are included.
        return ((RecyclerView) form.findViewById(list)).getAdapter().getItemCount();
    }

    private View specRow(int position) {
        // Idling first lets pending adapter changes lay out; the result is null for a position
        // with no laid-out row.
        AppHarness.idle();
        return ((RecyclerView) form.findViewById(R.id.rv_spec)).getChildAt(position);
    }

    /** "spec price stock|" per spec row, as shown. */
    private String specs() {
        // Idling first makes the rows reflect the latest adds and deletes. For example, goods 104
        // gives "28cm 129.00 15|32cm 149.00 6|".
        AppHarness.idle();
        StringBuilder rows = new StringBuilder();
        RecyclerView list = form.findViewById(R.id.rv_spec);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.et_spec)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.et_price)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.et_stock)).getText()).append('|');
        }
        return rows.toString();
    }

    /** Types into a field of a spec row as the user does: the field gets the focus, then the text. */
    private static void type(View row, int field, String value) {
        EditText edit = row.findViewById(field);
        // The field receives the focus before the text is set.
        edit.requestFocus();
        edit.setText(value);
    }
}
