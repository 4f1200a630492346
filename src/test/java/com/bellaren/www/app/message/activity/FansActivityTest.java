/*
 * Checks the fans list for two signed-in users. User "2" has one fan, whose row is flagged new on
 * first view and no longer shows "新" when the list is opened again. User "3" has no fans, so the
 * empty text takes the list's place. Each test signs in its own user after the shared start.
 */
package com.bellaren.www.app.message.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // MS-3
    @Test
    public void aNewFanIsMarkedNewUntilTheListWasSeen() {
        AppHarness.signIn("2");
        FansActivity fans = launch(FansActivity.class);
        RecyclerView list = fans.findViewById(R.id.recyclerView);
        // Rows arrive after launch, so the test waits for exactly one child before reading the
        // row's views.
        waitUntil("the fans", () -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_add_fans).getVisibility());
        assertEquals("小美", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());

        // A second launch for the same user checks that having seen the list once removes the "新"
        // mark from the same fan's row.
        FansActivity again = launch(FansActivity.class);
        RecyclerView seen = again.findViewById(R.id.recyclerView);
        waitUntil("the fans", () -> seen.getChildCount() == 1);
        assertFalse(shows(seen, "新"));
    }

    @Test
    public void noFansShowTheEmptyText() {
        AppHarness.signIn("3");
        FansActivity fans = launch(FansActivity.class);
        waitUntil("the empty text", () -> fans.findViewById(R.id.tv_no_fans).getVisibility() == View.VISIBLE);
        // With no fans the recycler view is GONE, not merely empty.
        assertEquals(View.GONE, fans.findViewById(R.id.recyclerView).getVisibility());
    }
}
