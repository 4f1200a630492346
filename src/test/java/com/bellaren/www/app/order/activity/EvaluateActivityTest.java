package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.MyBuyerShowActivity;
import com.bellaren.www.app.order.Shown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    private static EvaluateActivity open(String orderNo, String id, String goodsId, String attrId) {
        return launch(EvaluateActivity.class, new Intent().putExtra("order_code", orderNo).putExtra("id", id)
                .putExtra("good_id", goodsId).putExtra("goods_attr_id", attrId));
    }

    // OR-18
    @Test
    public void aVerySatisfiedEvaluationNeedsTextAndIsPublished() {
        AppHarness.signIn("1");
        EvaluateActivity at = open("202611250001", "", "102", "1021");
        at.findViewById(R.id.iv_smile).performClick();
        at.findViewById(R.id.btn_save).performClick();
        assertEquals(at.getString(R.string.edit_reasons_great_satisfaction), Shown.toast());
        ((EditText) at.findViewById(R.id.et_evaluate)).setText("很好穿，尺码标准");
        at.findViewById(R.id.btn_save).performClick();
        waitUntil("the published evaluation", at::isFinishing);
        assertEquals(at.getString(R.string.thank_you_comments), Shown.toast());
        JsonObject saved = server.store.find("evaluations", "goods_attr_id", "1021");
        assertEquals("3", saved.get("grade").getAsString());
        assertEquals("STATUS_NORMAL", saved.get("status").getAsString());
    }

    // OR-18: a dissatisfied evaluation needs a reason
    @Test
    public void aDissatisfiedEvaluationWithoutAReasonIsRefused() {
        AppHarness.signIn("1");
        EvaluateActivity at = open("202611250001", "", "104", "1041");
        at.findViewById(R.id.iv_frown).performClick();
        at.findViewById(R.id.btn_save).performClick();
        assertEquals(at.getString(R.string.select_causes_dissatisfaction), Shown.toast());
        assertEquals(1, server.store.table("evaluations").size());
    }

    // OR-22 and OR-19
    @Test
    public void theBuyerShowListsTheEvaluationAndItsChangeIsSaved() {
        AppHarness.signIn("3");
        MyBuyerShowActivity shows = launch(MyBuyerShowActivity.class);
        waitUntil("the buyer show", () -> shows(shows.getWindow().getDecorView(), "鞋子很轻，跑步很舒服") && shows(shows.getWindow().getDecorView(), "轻便跑步鞋"));
        shows.findViewById(R.id.tv_modify).performClick();
        EvaluateActivity edit = next(shows, EvaluateActivity.class);
        EditText text = edit.findViewById(R.id.et_evaluate);
        waitUntil("the prefilled evaluation", () -> text.getText().toString().equals("鞋子很轻，跑步很舒服"));
        text.setText("鞋子很轻，穿了一个月依然舒服");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil("the saved change", edit::isFinishing);
        assertEquals("鞋子很轻，穿了一个月依然舒服", server.store.find("evaluations", "id", "8001").get("evaluation").getAsString());
    }

    // OR-20
    @Test
    public void aFollowUpCommentNeedsTextAndIsAddedToTheEvaluation() {
        AppHarness.signIn("3");
        AddCommentActivity at = launch(AddCommentActivity.class, new Intent().putExtra("orderNo", "202611200001")
                .putExtra("goodid", "102").putExtra("goods_attr_id", "1022"));
        at.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写追评内容！", Shown.toast());
        ((EditText) at.findViewById(R.id.et_bz_id)).setText("穿了一个月，鞋底没有磨损");
        at.findViewById(R.id.btn_save).performClick();
        waitUntil("the follow-up", at::isFinishing);
        assertEquals("感谢您的评价!", Shown.toast());
        assertEquals("穿了一个月，鞋底没有磨损", server.store.find("evaluations", "id", "8001").get("add_evaluation").getAsString());
    }
}
