/*
 * Checks the dissatisfied review flow as user 1. Launched with grade "1", the screen loads reason
 * tags in a flow layout, and committing refuses a review with no tag chosen. Tag 4 also needs
 * written text. Once tag 4 is cleared, tag 2 chosen and text typed, the review is published, the
 * activity finishes with a thank-you toast, and the evaluation stored for goods_attr_id 1041 holds
 * the chosen reason.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    // OR-30
    @Test
    public void aDissatisfiedReviewNeedsAReasonAndIsPublishedWithIt() {
        // The grade, order number and goods id all come from the intent; grade "1" is the value
        // that brings up the reason tags.
        ReviewActivity at = launch(ReviewActivity.class, new Intent().putExtra("grade", "1").putExtra("orderNo", "202611250001").putExtra("goodid", "104"));
        View screen = at.getWindow().getDecorView();
        // The tags load after launch, so the test waits for one of their texts before clicking.
        waitUntil("the reasons", () -> shows(screen, "物流太慢"));
        at.findViewById(R.id.btn_commit_id).performClick();
        assertEquals("请选择不满意原因", AppHarness.latestToast());
        android.view.ViewGroup tags = at.findViewById(R.id.id_flowlayout);
        // Choosing tag 4 alone is not enough: committing then asks for a written reason.
        tags.getChildAt(4).performClick();
        at.findViewById(R.id.btn_commit_id).performClick();
        assertEquals("请填写不满意的原因", AppHarness.latestToast());
        // A second click clears tag 4 before tag 2 is chosen, so only tag 2 is selected at commit.
        tags.getChildAt(4).performClick();
        tags.getChildAt(2).performClick();
        ((EditText) at.findViewById(R.id.et_id)).setText("等了一周才到");
        at.findViewById(R.id.btn_commit_id).performClick();
        waitUntil("the review", at::isFinishing);
        assertEquals("感谢您的评价", AppHarness.latestToast());
        // Picking the tag at index 2 stores the reason "3" on the evaluation.
        assertEquals("3", server.store.find("evaluations", "goods_attr_id", "1041").get("reason").getAsString());
    }
}
