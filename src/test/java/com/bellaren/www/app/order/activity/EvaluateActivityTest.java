/*
 * Covers writing, changing and following up evaluations of bought goods, using the server returned
 * by AppHarness.start. Its store is read and edited directly to check what was saved. Grades are
 * chosen with the smile and frown icons. A top grade needs text, a low grade needs a reason, and
 * the media slot takes a video or photos. The buyer-show tests depend on evaluation 8001 of user
 * "3": one test denies it by editing the store, another opens it for change, and a third adds a
 * follow-up to it.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.goods.activity.AllEvaluationActivity;
import com.bellaren.www.app.home.activity.MyBuyerShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {
    /**
     * Kept from setUp so tests can read the records the app wrote and change records the app will
     * read.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    /**
     * Builds the evaluation screen's intent from four values: the order number, an existing
     * evaluation id (empty for a new one), the goods id and the goods attribute id. The extras are
     * keyed "order_code", "id", "good_id" and "goods_attr_id".
     */
    private static EvaluateActivity open(String orderNo, String id, String goodsId, String attrId) {
        return launch(EvaluateActivity.class, new Intent().putExtra("order_code", orderNo).putExtra("id", id)
                .putExtra("good_id", goodsId).putExtra("goods_attr_id", attrId));
    }

    // OR-18
    @Test
    public void aVerySatisfiedEvaluationNeedsTextAndIsPublished() {
        AppHarness.signIn("1");
        EvaluateActivity at = open("202611250001", "", "102", "1021");
        // Saving right after the smile grade, with no text, must be refused with the
        // very-satisfied reason toast. Nothing is published until text is entered.
        at.findViewById(R.id.iv_smile).performClick();
        at.findViewById(R.id.btn_save).performClick();
        assertEquals(at.getString(R.string.edit_reasons_great_satisfaction), AppHarness.latestToast());
        ((EditText) at.findViewById(R.id.et_evaluate)).setText("很好穿，尺码标准");
        at.findViewById(R.id.btn_save).performClick();
        // The screen finishes once the evaluation is accepted. The stored record for attribute
        // 1021 then has grade "3" and status STATUS_NORMAL, and its text shows among goods 102's
        // evaluations.
        waitUntil("the published evaluation", at::isFinishing);
        assertEquals(at.getString(R.string.thank_you_comments), AppHarness.latestToast());
        JsonObject saved = server.store.find("evaluations", "goods_attr_id", "1021");
        assertEquals("3", saved.get("grade").getAsString());
        assertEquals("STATUS_NORMAL", saved.get("status").getAsString());
        AllEvaluationActivity all = launch(AllEvaluationActivity.class, new Intent().putExtra("goods_id", "102"));
        waitUntil("the evaluation among the goods' ones", () -> shows(all.getWindow().getDecorView(), "很好穿，尺码标准"));
    }

    // OR-18: a dissatisfied evaluation needs a reason
    @Test
    public void aDissatisfiedEvaluationWithoutAReasonIsRefused() {
        AppHarness.signIn("1");
        EvaluateActivity at = open("202611250001", "", "104", "1041");
        // A frown with no reason selected is refused with a toast, and no record exists for
        // attribute 1041 afterwards.
        at.findViewById(R.id.iv_frown).performClick();
        at.findViewById(R.id.btn_save).performClick();
        assertEquals(at.getString(R.string.select_causes_dissatisfaction), AppHarness.latestToast());
        assertNull(server.store.find("evaluations", "goods_attr_id", "1041"));
    }

    // OR-18: a video picked into the video slot is uploaded and published with its key and length
    @Test
    public void anEvaluationWithAVideoCarriesTheUploadedVideo() throws Exception {
        AppHarness.signIn("1");
        AppHarness.video("shoes.mp4");
        EvaluateActivity at = open("202611250001", "", "102", "1021");
        RecyclerView media = at.findViewById(R.id.rv_multi_media);
        // The test taps the first media slot and picks the first prepared item. The slot then
        // shows a play icon, so the item was taken as a video.
        AppHarness.tap(AppHarness.rowView(media, 0).findViewById(R.id.iv_photo));
        AppHarness.pickFirst(at, true);
        assertTrue(AppHarness.rowView(media, 0).findViewById(R.id.iv_video_play).isShown());
        AppHarness.tap(at.findViewById(R.id.btn_save));
        waitUntil("the published evaluation", () -> at.findViewById(R.id.tv_view_evaluation).isShown());
        JsonObject video = server.store.find("evaluations", "goods_attr_id", "1021").getAsJsonObject("video_info");
        // The stored url must match video/ followed by digit groups of 4, 4, 6 and 5 and ending in
        // .mp4. The duration must be "8". The record's JSON is used as the failure message.
        assertTrue(video.toString(), video.get("url").getAsString().matches("video/\\d{4}/\\d{4}/\\d{6}_\\d{5}\\.mp4"));
        assertEquals("8", video.get("duration").getAsString());
    }

    // OR-22: only an evaluation the audit denied offers its change (on the audit tab)
    @Test
    public void theBuyerShowListsThePublishedEvaluationAndOpensADeniedOneForChanges() {
        AppHarness.signIn("3");
        MyBuyerShowActivity shows = launch(MyBuyerShowActivity.class);
        waitUntil("the buyer show", () -> shows(shows.getWindow().getDecorView(), "鞋子很轻，跑步很舒服") && shows(shows.getWindow().getDecorView(), "轻便跑步鞋"));
        // Before any audit, the buyer show lists the evaluation with the hint8 text and without a
        // visible change button.
        assertTrue(shows(shows.getWindow().getDecorView(), shows.getString(R.string.hint8)));
        assertFalse(shows.findViewById(R.id.tv_modify).isShown());
        shows.finish();

        // The backend's audit, which no screen of the app does, denies it.
        JsonObject denied = server.store.find("evaluations", "id", "8001");
        // Setting STATUS_AUDIT_DENY and a deny_reason in the store plays the audit. A fresh launch
        // then loads the changed record.
        denied.addProperty("status", "STATUS_AUDIT_DENY");
        denied.addProperty("deny_reason", "图片与商品不符");
        MyBuyerShowActivity again = launch(MyBuyerShowActivity.class);
        // The denied evaluation appears on the audit tab together with its reason. Its change
        // button opens EvaluateActivity with id "8001".
        AppHarness.tap(again.getWindow().getDecorView(), "审核");
        waitUntil("the denied evaluation", () -> shows(again.getWindow().getDecorView(), "审核失败原因：图片与商品不符"));
        AppHarness.tap(again.getWindow().getDecorView(), "修改");
        EvaluateActivity edit = next(again, EvaluateActivity.class);
        assertEquals("8001", edit.getIntent().getStringExtra("id"));
    }

    // OR-19
    @Test
    public void aChangedEvaluationIsPrefilledAndSaved() {
        AppHarness.signIn("3");
        // Passing id 8001 opens the screen for an existing evaluation, and its saved text is
        // loaded before editing. Saving overwrites the evaluation field of that same record.
        EvaluateActivity edit = open("202611200001", "8001", "102", "1022");
        EditText text = edit.findViewById(R.id.et_evaluate);
        waitUntil("the prefilled evaluation", () -> text.getText().toString().equals("鞋子很轻，跑步很舒服"));
        text.setText("鞋子很轻，穿了一个月依然舒服");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil("the saved change", edit::isFinishing);
        assertEquals("鞋子很轻，穿了一个月依然舒服", server.store.find("evaluations", "id", "8001").get("evaluation").getAsString());
    }

    // OR-18: without the video slot (grade 1) a tapped photo previews that photo
    @Test
    public void aDissatisfiedEvaluationPreviewsTheTappedPhoto() throws Exception {
        AppHarness.signIn("1");
        String first = AppHarness.photo("first.png");
        String second = AppHarness.photo("second.png");
        EvaluateActivity at = open("202611250001", "", "104", "1041");
        // Waiting for five reason tags makes sure the reasons have loaded before the frown is
        // chosen.
        waitUntil("the reasons", () -> ((ViewGroup) at.findViewById(R.id.id_flowlayout)).getChildCount() == 5);
        at.findViewById(R.id.iv_frown).performClick();
        RecyclerView media = at.findViewById(R.id.rv_multi_media);
        // Two photos are picked into the media list. Tapping row 1, the second photo, must open
        // ImageViewerActivity at position 1.
        AppHarness.rowView(media, 0).findViewById(R.id.iv_photo).performClick();
        AppHarness.pick(at, first, second);
        AppHarness.rowView(media, 1).findViewById(R.id.iv_photo).performClick();
        Intent viewer = shadowOf(at).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
    }

    // OR-20
    @Test
    public void aFollowUpCommentNeedsTextAndIsAddedToTheEvaluation() {
        AppHarness.signIn("3");
        AddCommentActivity at = launch(AddCommentActivity.class, new Intent().putExtra("orderNo", "202611200001")
                .putExtra("goodid", "102").putExtra("goods_attr_id", "1022"));
        // Saving with empty text is refused with a toast. The follow-up text then lands in
        // add_evaluation of evaluation 8001, the one opened earlier for order 202611200001 and
        // attribute 1022.
        at.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写追评内容！", AppHarness.latestToast());
        ((EditText) at.findViewById(R.id.et_bz_id)).setText("穿了一个月，鞋底没有磨损");
        at.findViewById(R.id.btn_save).performClick();
        waitUntil("the follow-up", at::isFinishing);
        assertEquals("感谢您的评价!", AppHarness.latestToast());
        assertEquals("穿了一个月，鞋底没有磨损", server.store.find("evaluations", "id", "8001").get("add_evaluation").getAsString());
    }
}
