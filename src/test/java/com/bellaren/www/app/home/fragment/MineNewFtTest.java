/*
 * Checks the Mine tab for signed-in users. setUp signs in user 1 and adds a paid order, dated
 * today, for 100.00 to the orders table; it only counts in the team figures. openMine launches
 * MainActivity, opens the Mine tab, keeps that fragment's view in mine and waits until the name
 * and today's profit show. The helper text(id) reads a TextView inside mine, so it only works
 * after openMine or after a test sets mine itself.
 */
package com.bellaren.www.app.home.fragment;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.StandInServer;

/** The Mine tab: the user, the order badges, the figures and the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MineNewFtTest {

    private StandInServer server;
    private MainActivity main;
    private View mine;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
        // a team member's order paid today
        JsonObject order = server.store.table("orders").get(3).getAsJsonObject().deepCopy();
        order.addProperty("out_trade_no", "202699990001");
        order.addProperty("status", "2000");
        // LocalDate.now() dates the order today whenever the test runs, so the today figures
        // include it.
        order.addProperty("create_time", LocalDate.now() + " 08:00:00");
        order.addProperty("payment_fee", "100.00");
        server.store.table("orders").add(order);
    }

    private void openMine() {
        main = launch(MainActivity.class);
        tap(main.findViewById(R.id.rb_mine));
        mine = main.getSupportFragmentManager().findFragmentByTag(MineNewFt.class.getName()).getView();
        // Both values must show, the name "小美" and the profit "10.00", before a test reads the
        // tab.
        waitUntil("the user centre", () -> text(R.id.tvName).equals("小美") && text(R.id.tvTodayProfit).equals("10.00"));
    }

    // HF-20
    @Test
    public void theTabShowsTheMemberHisOrdersAndHisFigures() {
        openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.clMembership).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.clPrivilege).getVisibility());
        assertEquals("会员专享好物", text(R.id.tvMembershipHint));
        // Order counts arrive separately from the profile, so the test waits until the first count
        // is filled in.
        waitUntil("the order counts", () -> !text(R.id.tvWaitPayNum).isEmpty());
        assertEquals("1", text(R.id.tvWaitPayNum));
        assertEquals("1", text(R.id.tvWaitShipmentNum));
        assertEquals("2", text(R.id.tvHasShipmentNum));
        assertEquals("1", text(R.id.tvAfterSaleNum));
        // The added order belongs to the team, so the personal figure for today stays 0.00.
        assertEquals("0.00", text(R.id.tvTodayAchievement));
    }

    @Test
    public void anOrdinaryUserHasNoZonesAndARefusedCallSignsOut() {
        // User 3 replaces the user signed in by setUp; an ordinary user's tab keeps llZone GONE.
        AppHarness.signIn("3");
        main = launch(MainActivity.class);
        tap(main.findViewById(R.id.rb_mine));
        mine = main.getSupportFragmentManager().findFragmentByTag(MineNewFt.class.getName()).getView();
        waitUntil("the user centre", () -> text(R.id.tvName).equals("阿杰"));
        assertEquals(View.GONE, mine.findViewById(R.id.llZone).getVisibility());

        // Deleting user 3 on the server and re-showing the tab through onHiddenChanged(false)
        // makes the tab's calls fail. The app then signs out, writing "0" as
        // release2_video_user_id, and shows the "请先登录" toast.
        server.store.table("users").remove(server.store.find("users", "id", "3"));
        // Lets queued work run before the tab is shown again.
        AppHarness.idle();
        main.getSupportFragmentManager().findFragmentByTag(MineNewFt.class.getName()).onHiddenChanged(false);
        waitUntil("the sign-out", () -> UserSpfManager.getInstance().getString("release2_video_user_id", "").equals("0"));
        assertEquals("请先登录", AppHarness.latestToast());
        // The tab's three calls are all refused and each signs out: let none of them land in the next test.
        waitUntil("the three refusals", () -> ShadowToast.shownToastCount() >= 3);
    }

    // HF-21
    @Test
    public void personalAndTeamSwitchTheAchievementFigures() {
        openMine();
        tap(mine.findViewById(R.id.tvTeam));
        // 100.00 is the team order from setUp; switching back to personal returns 0.00.
        assertEquals("100.00", text(R.id.tvTodayAchievement));
        tap(mine.findViewById(R.id.tvPersonal));
        assertEquals("0.00", text(R.id.tvTodayAchievement));
    }

    // HF-22
    @Test
    public void theMenuEntriesOpenTheirScreens() {
        openMine();
        // Each entry holds a view id, the expected activity's short class name, and an optional
        // extra key and value. A null key skips the extra check. Values are compared with equals,
        // so an Integer extra such as page 3 must also be stored as an Integer, not as a String.
        Object[][] entries = {
                {R.id.ivSet, "SetUpActivity", null, null},
                {R.id.tvName, "MyProfileActivity", null, null},
                {R.id.flToReceived, "MyOrderAt", "page", 3},
                {R.id.flCompleted, "AfterSaleListAt", null, null},
                {R.id.myWallet, "MyFundsActivity", "url", "https://m.shop.example/v/userCenter/settlement?uid="},
                {R.id.myProfit, "MyEarningsAt", "type", 5},
                {R.id.tvYesterday, "MyEarningsAt", "type", 2},
                {R.id.myIntegral, "CurrencyWebActivity", "url", "https://m.shop.example/v/userCenter/score"},
                {R.id.myTeam, "MyInvitationAt", null, null},
                {R.id.myInvitation, "CurrencyWebActivity", "type", 1},
                {R.id.myAddress, "MyReceivingAddressActivity", null, null},
                {R.id.clMembership, "DistributionAreaActivity", "title", "会员专区"},
                {R.id.clPrivilege, "DistributionAreaActivity", "type", 1},
        };
        for (Object[] entry : entries) {
            tap(mine.findViewById((Integer) entry[0]));
            // started(main) returns the latest start; the entries run in order, each tap followed
            // by its own check.
            Intent next = started(main);
            assertNotNull(entry[1].toString(), next);
            assertEquals(entry[1], next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
            if (entry[2] != null) {
                assertEquals(entry[1].toString(), entry[3], next.getExtras().get((String) entry[2]));
            }
        }
        // Customer service opens a dialog instead of an activity.
        tap(mine.findViewById(R.id.myCusService));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }
}
