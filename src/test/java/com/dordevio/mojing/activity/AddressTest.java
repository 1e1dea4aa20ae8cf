/*
 * Signs in as user 1 before each test, then drives RecAddressActivity and the add, check and
 * modify screens through clicks, item clicks and dialogs. Each test checks both the activities'
 * fields and the addresses server().addresses("1") holds. Child screens open through next(), and
 * their results are handed back by hand with returnResult. The first test walks add, make-default,
 * modify and swipe-delete in order, each step depending on the one before.
 */
package com.dordevio.mojing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.model.RecAddressInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListView;

/** Delivery addresses, opened as the Me tab and the order confirmation open them. */
public class AddressTest extends AppTestCase {

	@Before
	public void seedUser() throws Exception {
		logIn();
	}

	private RecAddressActivity openList(Intent intent) {
		RecAddressActivity rec = (RecAddressActivity) open(intent);
		// The list counts as loaded once it has rows and its loading dialog has closed; await
		// re-checks both after each run of the main looper.
		await(() -> !rec.addressList.isEmpty() && !rec.mLoadingDialog.isShowing());
		return rec;
	}

	/** Hands the result of child back to from, as the system does when child finishes. */
	private void returnResult(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		// Delivers the child's result code and intent to from's onActivityResult, matched through
		// the intent that started the child.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private JSONObject serverAddress(String name) {
		// Returns the server's stored address with that name, or null once it has been deleted.
		for (JSONObject a : server().addresses("1")) if (a.optString("name").equals(name)) return a;
		return null;
	}

	private int position(RecAddressActivity rec, String name) {
		// Index of the first row with that name, or -1 if none; later waits use -1 to tell that
		// the row is gone.
		for (int i = 0; i < rec.addressList.size(); i++) if (rec.addressList.get(i).getRecName().equals(name)) return i;
		return -1;
	}

	private void clickSave(Activity form, String expectedToast) {
		click(form, R.id.layout_getcode_bottom);
		assertEquals(expectedToast, toast());
	}

	/** Adds an address through the form; returns the list after it resyncs. */
	private void addAddress(RecAddressActivity rec, String name) {
		click(rec, R.id.rec_address_add);
		AddAddressActivity add = next(rec, AddAddressActivity.class);
		// Each save with a field still missing must show that field's toast, in the form's order:
		// name, phone, area, then detail.
		clickSave(add, add.getString(R.string.address_name_empty));
		type(add, R.id.et_address_name, name);
		clickSave(add, add.getString(R.string.address_phone_length_error));
		type(add, R.id.et_address_phone, "13900000001");
		clickSave(add, add.getString(R.string.address_area_empty));
		click(add, R.id.tv_address_area);
		ListView picker = (ListView) add.popupWindow.getContentView();
		// The same popup list is searched afresh for each level: province, then city, then
		// district.
		for (String pick : new String[] {"广东省", "深圳市", "福田区"}) {
			int i = 0;
			while (!picker.getAdapter().getItem(i).equals(pick)) i++;
			shadowOf(picker).performItemClick(i);
		}
		assertFalse(add.popupWindow.isShowing());
		assertEquals("广东省 深圳市 福田区", text(add, R.id.tv_address_area));
		clickSave(add, add.getString(R.string.address_detail_empty));
		type(add, R.id.et_address_detail, "福华路8号");
		click(add, R.id.layout_getcode_bottom);
		// The form closes only after the looper has run, so the test waits for it to finish before
		// passing its result back.
		await(add::isFinishing);
		returnResult(rec, add);
		// Waiting for the name and a closed dialog makes sure the new row came from the list's
		// resync with the server.
		await(() -> position(rec, name) >= 0 && !rec.mLoadingDialog.isShowing());
	}

	@Test
	public void addOpenMakeDefaultModifyAndDelete() throws Exception {
		RecAddressActivity rec = openList(new Intent(app(), RecAddressActivity.class));
		addAddress(rec, "李四");
		JSONObject added = serverAddress("李四");
		assertEquals("广东省 深圳市 福田区", added.getString("area"));
		// 1 means not default and 2 default, as the make-default step and the restore below use
		// them.
		assertEquals(1, added.getInt("default"));
		assertTrue("the default comes first", rec.addressList.get(0).isDefault());
		// getView builds a fresh row from the adapter, so the check does not depend on what the
		// list has laid out.
		View firstRow = rec.adapter.getView(0, null, rec.listView);
		assertTrue(((TextView) firstRow.findViewById(R.id.addr_adr)).getText().toString().startsWith("【默认】"));

		// open it and make it the default
		shadowOf(rec.listView).performItemClick(position(rec, "李四"));
		CheckAddressActivity check = next(rec, CheckAddressActivity.class);
		assertEquals("13900000001", text(check, R.id.check_address_phone));
		try {
			click(check, R.id.check_address_default);
			await(check::isFinishing);
			assertEquals(check.getString(R.string.success_modify_address), toast());
			// After make-default, the server stores 2 for 李四, the value the restore later gives
			// address 21 back.
			assertEquals(2, serverAddress("李四").getInt("default"));
			returnResult(rec, check);
			// Once the list reloads, the new default sorts first, so the next step opens row 0.
			await(() -> rec.addressList.get(0).getRecName().equals("李四"));

			// open it again and modify it
			shadowOf(rec.listView).performItemClick(0);
			check = next(rec, CheckAddressActivity.class);
			click(check, R.id.check_address_modify);
			ModifyAddressActivity modify = next(check, ModifyAddressActivity.class);
			assertEquals("福华路8号", text(modify, R.id.et_address_detail));
			type(modify, R.id.et_address_detail, "深南大道100号");
			click(modify, R.id.layout_getcode_bottom);
			await(modify::isFinishing);
			assertEquals("深南大道100号", serverAddress("李四").getString("address"));
			returnResult(check, modify);
			// The check screen shows area and detail joined with no separator.
			assertEquals("广东省 深圳市 福田区深南大道100号", text(check, R.id.check_address_area));
			// the system back key takes the change to the list, which syncs anew
			check.onBackPressed();
			returnResult(rec, check);
			// The dialog shows straight after the result arrives and before the server answers,
			// which proves the list started a resync.
			assertTrue(rec.mLoadingDialog.isShowing());
			await(() -> !rec.mLoadingDialog.isShowing() && rec.addressList.get(0).getRecAddrdetail().equals("深南大道100号"));
		} finally {
			// Restores the seed state whatever failed above: address 21 default (2), every other
			// address 1. The server is shared by the whole run, so the delete step and other tests
			// see 21 first.
			for (JSONObject a : server().addresses("1")) a.put("default", a.getInt("address_id") == 21 ? 2 : 1);
		}

		// swipe it open and delete it
		rec.syncAddresses();
		// 李四 no longer being first shows that the list has reloaded after the restore.
		await(() -> !rec.mLoadingDialog.isShowing() && !rec.addressList.get(0).getRecName().equals("李四"));
		// Idling lets the ListView lay out its rows, so getChildAt finds the row on screen.
		shadowOf(Looper.getMainLooper()).idle();
		int at = position(rec, "李四");
		// ListView children cover only visible rows, so the adapter position is shifted by the
		// first visible one.
		SwipeLayout row = (SwipeLayout) rec.listView.getChildAt(at - rec.listView.getFirstVisiblePosition());
		row.open(false);
		// The list's tag records that one of its rows is swiped open.
		assertEquals("TAG_OPEN", rec.listView.getTag());
		// Clicking the opened row's content deletes the address. The server losing it and the row
		// closing again are both checked below.
		row.findViewById(R.id.ll_content).performClick();
		await(() -> position(rec, "李四") < 0 && !rec.mLoadingDialog.isShowing());
		assertNull(serverAddress("李四"));
		assertEquals(SwipeLayout.Status.Close, row.getOpenStatus());
	}

	@Test
	public void leavingTheFormWithInputAsksToDiscard() {
		RecAddressActivity rec = openList(new Intent(app(), RecAddressActivity.class));
		click(rec, R.id.rec_address_add);
		AddAddressActivity add = next(rec, AddAddressActivity.class);
		type(add, R.id.et_address_name, "王五");
		click(add, R.id.iv_back_back);
		// With input in the form, the back button asks first instead of leaving.
		assertFalse(add.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("放弃添加？", shadowOf(dialog).getMessage().toString());
		// Confirming discards the input and closes the form without saving anything to the server.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(add.isFinishing());
		assertNull(serverAddress("王五"));
	}

	@Test
	public void orderConfirmationPicksAnAddress() {
		Intent intent = new Intent(app(), RecAddressActivity.class).putExtra("from", "AffirmOrderActivity");
		RecAddressActivity rec = openList(intent);
		shadowOf(rec.listView).performItemClick(0);
		// Opened with from = AffirmOrderActivity, a row click finishes the list with the chosen
		// address as its result.
		assertTrue(rec.isFinishing());
		assertEquals(RecAddressActivity.RESULT_ADDRESS, shadowOf(rec).getResultCode());
		RecAddressInfo picked = (RecAddressInfo) shadowOf(rec).getResultIntent().getSerializableExtra("address");
		// Row 0 is the seed default, address 21, as the first test's restore leaves it.
		assertEquals(21, picked.getAddrId());
		assertEquals("广东省 深圳市 南山区", picked.getRecAddress());
	}
}
