/*
 * Checks the seller note screen as user 2. Saving an empty note is refused with a toast, while a
 * filled note is written to the stored order's seller_note and closes the activity.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RemarkActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("2");
    }

    // OR-29
    @Test
    public void theSellerNoteIsSavedAndAnEmptyNoteIsRefused() {
        // Launched with an empty remark and the SELLER role, so the note field starts blank.
        RemarkActivity at = launch(RemarkActivity.class, new Intent().putExtra("orderNo", "202612020001").putExtra("remark", "").putExtra("role", "SELLER"));
        at.findViewById(R.id.btn_save).performClick();
        // The empty-note refusal shows at once; no wait is needed.
        assertEquals("请添加备注!", AppHarness.latestToast());
        ((android.widget.EditText) at.findViewById(R.id.et_bz_id)).setText("顺丰发货");
        at.findViewById(R.id.btn_save).performClick();
        // Finishing is the sign that the save request has returned.
        waitUntil("the saved note", at::isFinishing);
        // The note is checked in the stored order rather than on screen, since the activity has
        // closed.
        assertEquals("顺丰发货", server.store.find("orders", "out_trade_no", "202612020001").get("seller_note").getAsString());
    }
}
