package com.bellaren.www.app.addressmanagement.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.lanrotro.baselibrary.widget.pickerview.lib.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** The region of an address is picked from the server's provinces, cities and areas. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingAddressEditActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    // CO-7
    @Test
    public void theRegionPickerOffersTheServersProvincesCitiesAndAreas() {
        ReceivingAddressEditActivity edit = launch(ReceivingAddressEditActivity.class, new Intent().putExtra("type", 0));
        waitUntil("the regions", () -> !ShadowDialog.getLatestDialog().isShowing());

        edit.findViewById(R.id.ll_city).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options2)).setCurrentItem(1);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("广东省 广州市 天河区", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void aRefusedRegionListShowsTheServersMessage() {
        server.on("1.0.0/area.tree", r -> {
            throw new StandInServer.Fail("地区数据维护中");
        });
        launch(ReceivingAddressEditActivity.class, new Intent().putExtra("type", 0));
        waitUntil("the refusal", () -> "地区数据维护中".equals(latestToast()));
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
