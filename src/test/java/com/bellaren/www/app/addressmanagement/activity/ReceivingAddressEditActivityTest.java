/*
 * Covers the address editor: adding, validating, editing, deleting and pasting an address, and
 * loading the region tree from area.tree. Each test starts the backend fresh and signs in as seed
 * user 1, who owns two addresses. Results are checked in toasts, in the editor's fields and in
 * rows of the server store. Where the list screen opens the editor, next turns the recorded intent
 * into a started editor, and the editor's result is handed back to the list by hand with
 * receiveResult. pickRegion waits for the editor's provinceList before opening the picker, since
 * the wheels are empty until the region tree arrives.
 */
package com.bellaren.www.app.addressmanagement.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrotro.baselibrary.widget.pickerview.lib.WheelView;
import com.lanrotro.baselibrary.widget.pickerview.view.OptionsPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReceivingAddressEditActivityTest {

    /**
     * Made afresh in setUp; tests read its addresses table and can replace its handlers with on.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    // AD-3
    @Test
    public void aNewAddressWithARegionFromThePickerIsSavedAndListed() throws Exception {
        MyReceivingAddressActivity addresses = launch(MyReceivingAddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.list);
        // The two seed addresses must have loaded first, so that the later count of 3 proves
        // exactly one was added.
        waitUntil("the addresses", () -> list.getAdapter().getItemCount() == 2);
        addresses.findViewById(R.id.tv_add_address).performClick();
        // next builds the editor from the intent the list recorded, started as Android would start
        // it.
        ReceivingAddressEditActivity edit = next(addresses, ReceivingAddressEditActivity.class);

        ((EditText) edit.findViewById(R.id.et_consignee_name)).setText("张三");
        ((EditText) edit.findViewById(R.id.et_contact_number)).setText("13912345678");
        // Indices 0, 0, 1 pick the first province, its first city and that city's second area,
        // which in the server's tree is 广东省 深圳市 福田区.
        pickRegion(edit, 0, 0, 1);
        assertEquals("广东省 深圳市 福田区", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_detailed_address)).setText("福华路8号");
        edit.findViewById(R.id.tv_preservation).performClick();

        // Saving posts to the backend, and the editor finishes once the answer lands.
        waitUntil("the saved address", edit::isFinishing);
        assertEquals("添加成功", AppHarness.latestToast());
        JsonObject saved = server.store.find("addresses", "other", "福华路8号");
        // The store keeps the area under the field conty and ties the row to the signed-in user 1
        // through uid.
        assertEquals("福田区", saved.get("conty").getAsString());
        assertEquals("1", saved.get("uid").getAsString());
        // Robolectric does not pass a result between activities by itself, so the editor's result
        // intent is handed to the list's recorded request, after which the list reloads.
        shadowOf(addresses).receiveResult(shadowOf(addresses).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitUntil("the listed address", () -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void anIncompleteFormIsNotSaved() {
        // Launched with no extras, the editor starts in add mode with empty fields.
        ReceivingAddressEditActivity edit = launch(ReceivingAddressEditActivity.class);
        edit.findViewById(R.id.tv_preservation).performClick();
        // Validation runs name, then mobile format, then region, and each tap reports only the
        // first problem it meets.
        assertEquals("请填写收货人姓名", AppHarness.latestToast());
        ((EditText) edit.findViewById(R.id.et_consignee_name)).setText("张三");
        ((EditText) edit.findViewById(R.id.et_contact_number)).setText("23912345678");
        edit.findViewById(R.id.tv_preservation).performClick();
        assertEquals("请输入正确的手机号", AppHarness.latestToast());
        ((EditText) edit.findViewById(R.id.et_contact_number)).setText("13912345678");
        edit.findViewById(R.id.tv_preservation).performClick();
        assertEquals("请选择所在地区", AppHarness.latestToast());
        // None of the refused saves reached the store, which still holds only the two seed rows.
        assertEquals(2, server.store.table("addresses").size());
    }

    // AD-4
    @Test
    public void aListedAddressIsEditedInPlace() {
        MyReceivingAddressActivity addresses = launch(MyReceivingAddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.list);
        waitUntil("the addresses", () -> list.getChildCount() == 2);
        // The second laid-out row is the Beijing seed address, id 2.
        list.getChildAt(1).findViewById(R.id.iv_edit_address).performClick();
        ReceivingAddressEditActivity edit = next(addresses, ReceivingAddressEditActivity.class);
        assertEquals("北京市 北京市 朝阳区", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());
        // In edit mode the editor shows 完成 on screen.
        assertTrue(shows(edit.getWindow().getDecorView(), "完成"));

        ((EditText) edit.findViewById(R.id.et_detailed_address)).setText("建国路88号");
        edit.findViewById(R.id.tv_preservation).performClick();
        waitUntil("the edited address", edit::isFinishing);
        assertEquals("修改成功", AppHarness.latestToast());
        assertEquals("建国路88号", server.store.find("addresses", "id", "2").get("other").getAsString());
        // Editing changes row 2 in place; the count stays at 2, so no new row was added.
        assertEquals(2, server.store.table("addresses").size());
    }

    // AD-5
    @Test
    public void deletingAnAddressRemovesItsRowFromTheList() {
        MyReceivingAddressActivity addresses = launch(MyReceivingAddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.list);
        waitUntil("the addresses", () -> list.getChildCount() == 2);
        // The first laid-out row is seed address id 1, 科技园路1号.
        list.getChildAt(0).findViewById(R.id.iv_edit_address).performClick();
        ReceivingAddressEditActivity edit = next(addresses, ReceivingAddressEditActivity.class);

        // Deleting goes through a confirmation dialog, and btn_determine confirms it.
        AppHarness.tap(edit.getWindow().getDecorView(), "删除");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "确定要删除该收货地址吗？"));
        dialog.findViewById(R.id.btn_determine).performClick();

        waitUntil("the deletion", edit::isFinishing);
        assertNull(server.store.find("addresses", "id", "1"));
        // Idling lets the list apply the deletion on the main looper before its count is read.
        AppHarness.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(!shows(addresses.getWindow().getDecorView(), "科技园路1号"));
    }

    // AD-6
    @Test
    public void pastedTextFillsTheForm() {
        ReceivingAddressEditActivity edit = launch(ReceivingAddressEditActivity.class);
        // Opens the paste panel, whose tv_submission sends the pasted text to be parsed.
        edit.findViewById(R.id.ll_address_paste).performClick();
        EditText pasted = edit.findViewById(R.id.ed_clipboard);
        pasted.setText("广东省深圳市福田区福华路8号 张三 13912345678");
        edit.findViewById(R.id.tv_submission).performClick();

        // Parsing goes through the backend, so the test waits for the success toast before reading
        // the fields.
        waitUntil("the parsed address", () -> "识别成功".equals(AppHarness.latestToast()));
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_consignee_name)).getText().toString());
        assertEquals("13912345678", ((EditText) edit.findViewById(R.id.et_contact_number)).getText().toString());
        assertEquals("广东省 深圳市 福田区", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("福华路8号", ((EditText) edit.findViewById(R.id.et_detailed_address)).getText().toString());

        // Text that holds no address is refused with its own toast.
        pasted.setText("随便写的一段话");
        edit.findViewById(R.id.tv_submission).performClick();
        waitUntil("the refusal", () -> "未能识别地址，请检查后重试".equals(AppHarness.latestToast()));
        // tv_eliminate empties the paste field and hides the submit button.
        edit.findViewById(R.id.tv_eliminate).performClick();
        assertEquals("", pasted.getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.tv_submission).getVisibility());
    }

    // CO-7
    @Test
    public void theRegionPickerOffersTheServersProvincesCitiesAndAreas() {
        // type 0 makes the editor load the regions as it starts, with a dialog shown until they
        // arrive.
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
        // Replaces the backend's region tree handler with one that fails with this message, which
        // the editor must show as a toast.
        server.on("1.0.0/area.tree", r -> {
            throw new StandInServer.Fail("地区数据维护中");
        });
        launch(ReceivingAddressEditActivity.class, new Intent().putExtra("type", 0));
        waitUntil("the refusal", () -> "地区数据维护中".equals(AppHarness.latestToast()));
    }

    /** Opens the region picker once the regions have arrived, turns its wheels and confirms. */
    @SuppressWarnings("unchecked")
    private static void pickRegion(ReceivingAddressEditActivity edit, int province, int city, int area) throws Exception {
        // provinceList is private, so it is read by reflection; the wait ends once the region tree
        // has filled it.
        java.lang.reflect.Field provinces = ReceivingAddressEditActivity.class.getDeclaredField("provinceList");
        provinces.setAccessible(true);
        waitUntil("the regions", () -> !((List<String>) provinces.get(edit)).isEmpty());
        edit.findViewById(R.id.ll_city).performClick();
        // The latest dialog is the OptionsPickerView the region row opened; setSelectOptions turns
        // all three wheels at once before the confirm.
        OptionsPickerView<String> picker = (OptionsPickerView<String>) ShadowDialog.getLatestDialog();
        picker.setSelectOptions(province, city, area);
        picker.findViewById(R.id.btnSubmit).performClick();
    }
}
