/*
 * Follows two share paths to the WeChat check: the settings screen's share sheet and the goods
 * poster that UmShareUtils.showShareDialog builds from a server answer. Each test starts the
 * server and signs in user 1. The poster test also asks for goods 999, which the server lacks, to
 * see its dialog close.
 */
package com.bellaren.www.app.utils;

import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.user.activity.SetUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing the app or a goods to WeChat; this device has no WeChat, which the app tells the user. */
@RunWith(RobolectricTestRunner.class)
public class UmShareUtilsTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // CO-15
    @Test
    public void sharingTheAppFromTheSettingsTellsThatWeChatIsNotInstalled() {
        SetUpActivity settings = launch(SetUpActivity.class);
        // The wait ends once a dialog exists and is no longer showing, which the test takes to
        // mean the share info has loaded.
        waitUntil("the share info", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.ll_share_version).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tv_wechat).performClick();
        assertEquals("抱歉，您尚未安装微信！", latestToast());
        // The share sheet stays open after the refusal.
        assertTrue(share.isShowing());
    }

    @Test
    public void theGoodsPosterComesFromTheServerAndAMissingGoodsClosesIt() {
        Activity goodsPage = Robolectric.setupActivity(Activity.class);
        UmShareUtils share = new UmShareUtils();
        share.showShareDialog(goodsPage, "101", 1);
        // The poster dialog is shown at once, before the server answers.
        Dialog poster = ShadowDialog.getLatestDialog();
        // On this screen the placeholder already has the poster's ratio: wait for the answer itself.
        waitUntil("the poster", () -> share.shareImgVO != null);
        // The image keeps a 750 by 1334 shape in integer arithmetic; for example, a width of 750
        // must give a height of 1334.
        assertEquals(poster.findViewById(R.id.iv_share).getLayoutParams().width * 1334 / 750, poster.findViewById(R.id.iv_share).getLayoutParams().height);
        poster.findViewById(R.id.tv_share_friends).performClick();
        assertEquals("抱歉，您尚未安装微信！", latestToast());

        new UmShareUtils().showShareDialog(goodsPage, "999", 1);
        Dialog gone = ShadowDialog.getLatestDialog();
        // For the missing goods the dialog closes once the answer arrives, and the toast is read
        // only after that.
        waitUntil("the refusal", () -> !gone.isShowing());
        assertEquals("内容不存在或已下架", latestToast());
    }
}
