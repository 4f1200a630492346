/*
 * Drives RealNameVerificationActivity against the StandInServer; setUp places a photo in the
 * Pictures folder so that each photo picker has something to choose. The open helper signs in,
 * launches the page and waits for the status dialog to come and go, so the page has settled on the
 * user's current state before any assertion. The first test walks the three steps (name and
 * number, the two sides of the card, then a head photo) and checks the stored record. The second
 * checks the refusals on step one. The third seeds records to see each state the page opens in.
 */
package com.bellaren.www.app.commodityRelease.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.shopcart.activity.ShopCartActivityTest.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import backend.StandInServer;

/** Real-name verification (from the form's "去认证", or a push to IDENTITY_CERTIFICATION): steps, photos, and the states it opens in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RealNameVerificationActivityTest {

    private StandInServer server;
    /**
     * Replaced by each open, so a test that opens twice works only on the newest screen.
     */
    private RealNameVerificationActivity page;

    @Before
    public void setUp() throws IOException {
        server = AppHarness.start();
        Release.photo("card.png");
    }

    private void open(String uid) {
        Release.signIn(uid, "阿杰");
        page = launch(RealNameVerificationActivity.class);
        // The status request shows a dialog; waiting until the latest dialog exists and is no
        // longer showing means the answer has come back and been applied.
        waitUntil("the status", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    // CR-7
    @Test
    public void aSellerSendsNameIdCardAndPhotosAndWaitsForTheReview() {
        open("3");
        TextView next = page.findViewById(R.id.tv_next);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_info_auth).getVisibility());
        // Next stays disabled until both name and number are filled.
        assertFalse(next.isEnabled());
        ((EditText) page.findViewById(R.id.et_name)).setText("阿杰");
        ((EditText) page.findViewById(R.id.et_id)).setText("440304200002291236");
        assertTrue(next.isEnabled());
        next.performClick();
        waitUntil("step two", () -> page.findViewById(R.id.ll_info_two).getVisibility() == View.VISIBLE);

        // Each photo slot opens the picker, and pickFirst chooses the photo that setUp put in
        // Pictures; Next is enabled again only once both card sides are chosen.
        page.findViewById(R.id.iv_id_positive).performClick();
        AppHarness.pickFirst(page, true);
        page.findViewById(R.id.iv_id_other_side).performClick();
        AppHarness.pickFirst(page, true);
        assertTrue(next.isEnabled());
        next.performClick();
        // After step two the button reads submit, marking the head-photo step as the last one.
        assertEquals("提交", next.getText().toString());
        page.findViewById(R.id.iv_head).performClick();
        AppHarness.pickFirst(page, true);
        next.performClick();
        // Submitting uploads the photos and saves the record, so the test waits for the in-review
        // text instead of checking at once.
        waitUntil("the waiting screen", () -> shows(page.findViewById(R.id.ll_four), "审核中\n实名认证资料已提交，请耐心等待审核"));
        JsonObject auth = server.store.find("authentications", "uid", "3");
        // The record is stored with status 1, the same value that makes the page open in review in
        // the last test.
        assertEquals("1 阿杰 440304200002291236", auth.get("status").getAsString() + " " + auth.get("real_name").getAsString() + " " + auth.get("card_number").getAsString());
        // The photo is stored as a URL on the local upload host, not as a device path.
        assertTrue(auth.get("front_photo").getAsString().startsWith("http://127.0.0.1:"));
        // After submission the button turns into a back button.
        assertEquals("返回", next.getText().toString());
    }

    @Test
    public void aBlankNameABadNumberAndACardVerifiedForSomeoneElseStayOnStepOne() {
        open("3");
        TextView next = page.findViewById(R.id.tv_next);
        EditText name = page.findViewById(R.id.et_name);
        EditText card = page.findViewById(R.id.et_id);
        // A name of spaces only counts as blank.
        name.setText("  ");
        card.setText("440304200002291236");
        next.performClick();
        assertEquals("请填写真实姓名", latestToast());
        name.setText("阿杰");
        // This number differs from the accepted one only in its last character, the check digit
        // the toast names; both toasts are read right after the click, so these checks run on the
        // device without a request.
        card.setText("440304200002291237");
        next.performClick();
        assertEquals("身份证号码校验位不正确", latestToast());
        // This refusal is read only after waitUntil, so it comes back from the server; the page
        // then still shows step one and not step two.
        card.setText("11010519491231002X");
        next.performClick();
        waitUntil("the refusal", () -> "该身份证号已被认证".equals(latestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_info_auth).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_info_two).getVisibility());
    }

    @Test
    public void itOpensOnTheVerdictVerifiedFailedOrInReview() {
        // User 2 opens as verified, and the Next button is removed entirely.
        open("2");
        assertTrue(shows(page.findViewById(R.id.ll_four), "认证成功\n您已完成实名认证，可以发布商品了"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_next).getVisibility());

        // A record with status 9 for user 3 makes the page open as failed; Next then goes back to
        // step one to verify again.
        JsonObject failed = new JsonObject();
        failed.addProperty("uid", "3");
        failed.addProperty("status", "9");
        server.store.table("authentications").add(failed);
        open("3");
        assertTrue(shows(page.findViewById(R.id.ll_four), "认证失败\n认证资料未通过审核，请重新认证"));
        page.findViewById(R.id.tv_next).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_info_auth).getVisibility());

        // The same record object is changed in place to status 1, which turns the opening state
        // into review; Next then simply closes the page.
        failed.addProperty("status", "1");
        open("3");
        assertTrue(shows(page.findViewById(R.id.ll_four), "审核中"));
        page.findViewById(R.id.tv_next).performClick();
        assertTrue(page.isFinishing());
    }
}
