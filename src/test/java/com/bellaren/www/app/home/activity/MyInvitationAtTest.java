/*
 * Tests the team screens for user 1. MyInvitationAt lists the direct invitees and opens
 * MyMultistageTeamAt for a member. That screen loads deeper teams in place and keeps a path row of
 * names, where tapping an earlier entry returns to that team and tapping the first entry closes
 * the screen. The second test adds a user 4 invited by user 3 to the store before launching, so
 * the sub-team has a deeper level to open.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.rowView;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.texts;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyInvitationAtTest {

    /**
     * Kept so a test can add users and invitations to the store before launching.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    // HA-23
    @Test
    public void myTeamListsTheDirectInviteesAndOpensTheTeamOfOneWhoInvitedOthers() {
        MyInvitationAt team = launch(MyInvitationAt.class);
        View screen = team.getWindow().getDecorView();
        // The wait is on a member's name; the invite counts are read only after it.
        waitUntil("the team", () -> shows(screen, "好物小店"));
        assertTrue(shows(screen, "直接邀请：1人  间接邀请：1人"));
        // A member row joins its invite time with that member's own indirect count.
        assertTrue(shows(screen, "2026-11-01 10:00:00\n间接邀请：1人"));
        assertEquals(View.VISIBLE, rowView(team.findViewById(R.id.rvInvitation), 0).findViewById(R.id.level_icon).getVisibility());

        // Tapping the row passes the member's uid as subUid and the member's name as name.
        tapRow(team.findViewById(R.id.rvInvitation), 0, R.id.cl_invitation_item);
        Intent subTeam = started(team, MyMultistageTeamAt.class);
        assertEquals("2", subTeam.getStringExtra("subUid"));
        assertEquals("好物小店", subTeam.getStringExtra("name"));
    }

    // HA-24
    @Test
    public void aSubTeamOpensDeeperTeamsInPlaceAndItsPathLeadsBack() {
        // User 4 needs a users row so the deeper team can show a name; the invitation row below
        // links user 4 to inviter 3.
        server.store.table("users").add(new JsonParser().parse("{\"id\":\"4\",\"nickname\":\"小林\",\"avatar\":\"\",\"mobile\":\"\",\"wechat_no\":\"\",\"level\":\"VIP\",\"level_icon\":\"\"}"));
        JsonObject invited = new JsonObject();
        invited.addProperty("uid", "4");
        invited.addProperty("code", "XIAOLIN4");
        invited.addProperty("inviter", "3");
        invited.addProperty("time", "2026-12-01 08:00:00");
        server.store.table("invitations").add(invited);

        MyMultistageTeamAt team = launch(MyMultistageTeamAt.class, new Intent().putExtra("subUid", "2").putExtra("name", "好物小店"));
        View screen = team.getWindow().getDecorView();
        RecyclerView members = team.findViewById(R.id.rvInvitation);
        RecyclerView path = team.findViewById(R.id.rvTeam);
        waitUntil("the sub-team", () -> shows(members, "阿杰"));
        assertTrue(shows(screen, "好物小店的团队"));
        assertTrue(shows(screen, "直接邀请：1人  间接邀请：1人"));
        // The path begins with the entry for the signed-in user, followed by the sub-team owner.
        assertEquals("我\n好物小店\n", texts(path));

        // Tapping a member replaces the list with that member's team in the same activity, rather
        // than starting a new one, and adds the member to the path.
        tapRow(members, 0, R.id.cl_invitation_item);
        waitUntil("the deeper team", () -> shows(members, "小林"));
        assertTrue(shows(screen, "阿杰的团队"));
        assertEquals("我\n好物小店\n阿杰\n", texts(path));

        // Tapping path entry 1 reloads user 2's team and trims the path back to it.
        tapRow(path, 1, R.id.llItem);
        waitUntil("the team again", () -> shows(members, "阿杰"));
        assertTrue(shows(screen, "好物小店的团队"));

        // Path entry 0 stands for the signed-in user and finishes the screen instead of loading a
        // team.
        tapRow(path, 0, R.id.llItem);
        assertTrue(team.isFinishing());
    }
}
