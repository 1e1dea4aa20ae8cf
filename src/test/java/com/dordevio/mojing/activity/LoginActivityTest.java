/*
 * Walks the login paths from the launcher: phone with an SMS code for known and new users, input
 * checks, WeChat sign-in, and an expired token. loginFromLauncher keeps the launched main screen
 * in main, so tests can assert that the flow returns to that same instance. typeCode reads the
 * code the server issued for the number. UserPrefs holds the login state the tests check, and
 * server user records or WXAPIFactory switches that a test changes are restored in finally.
 */
package com.dordevio.mojing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.util.UserPrefs;
import com.dordevio.mojing.widget.wheelview.TosGallery;
import com.dordevio.mojing.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

public class LoginActivityTest extends AppTestCase {

	/**
	 * The first main screen launched; later steps use assertSame to show that no second one is
	 * made.
	 */
	private Activity main;

	/** From the launcher, a login-only control while logged out opens the login screen; the manifest is checked as a phone checks it. */
	private LoginActivity loginFromLauncher() {
		main = launch();
		// Makes Robolectric fail when any started activity is missing from the manifest.
		shadowOf((Application) app()).checkActivities(true);
		// Tab content runs inside a LocalActivityManager, so the click goes to the current tab
		// activity, which starts the login screen.
		Activity chatTab = ((MainActivity) main).getLocalActivityManager().getCurrentActivity();
		click(chatTab, R.id.tab_one_ll);
		return next(chatTab, LoginActivity.class);
	}

	/** The phone screen: asks the server for a code and types it. */
	private LoginUsePhoneActivity typeCode(LoginActivity login, String mobile) {
		click(login, R.id.btn_login_phone);
		LoginUsePhoneActivity phone = next(login, LoginUsePhoneActivity.class);
		type(phone, R.id.et_login_phone, mobile);
		click(phone, R.id.btn_getcode);
		// Waits until the server has a code for the number and the get-code button has turned
		// disabled after the request.
		await(() -> server().smsCode(mobile) != null && !phone.getCodeButton.isEnabled());
		type(phone, R.id.et_login_code, server().smsCode(mobile));
		return phone;
	}

	@Test
	public void knownUserLogsInWithPhoneAndSmsCode() throws Exception {
		LoginActivity login = loginFromLauncher();
		LoginUsePhoneActivity phone = typeCode(login, "13800000000");
		// The server has no sex for this user.
		server().user("13800000000").put("sex", "");
		try {
			click(phone, R.id.btn_login);
			await(phone::isFinishing);
		} finally {
			server().user("13800000000").put("sex", "1");
		}
		// The empty sex from the server is stored as 0; the finally block has already put "1" back
		// on the server record.
		assertEquals(0, UserPrefs.getSex(app()));
		// The phone screen's result is not delivered automatically, so the login screen gets
		// RESULT_LOGIN_SUCCESS by hand and must then finish.
		shadowOf(login).receiveResult(new Intent(login, LoginUsePhoneActivity.class), LoginActivity.RESULT_LOGIN_SUCCESS, null);
		assertTrue("the login screen closes behind the phone screen", login.isFinishing());
		assertSame("one main screen", main, next(phone, MainActivity.class));
		assertTrue(UserPrefs.isLoggedIn(app()));
		assertEquals("1", UserPrefs.getUserId(app()));
		assertEquals(server().user("13800000000").getString("tokens"), UserPrefs.getTokens(app()));
		assertEquals("小明", UserPrefs.getNickname(app()));
	}

	@Test
	public void badPhoneNumbersAndWrongCodeAreRefused() {
		LoginActivity login = loginFromLauncher();
		click(login, R.id.btn_login_phone);
		LoginUsePhoneActivity phone = next(login, LoginUsePhoneActivity.class);
		// The checks run in order: no number, then the 7-digit "1380000", then a 2-digit code,
		// each refused with its own toast.
		click(phone, R.id.btn_getcode);
		assertEquals(phone.getString(R.string.login_phone_empty), toast());
		type(phone, R.id.et_login_phone, "1380000");
		click(phone, R.id.btn_getcode);
		assertEquals(phone.getString(R.string.login_phone_length_error), toast());
		type(phone, R.id.et_login_phone, "13800000000");
		type(phone, R.id.et_login_code, "12");
		click(phone, R.id.btn_login);
		assertEquals(phone.getString(R.string.login_code_length_error), toast());

		phone = typeCode(login, "13800000000");
		String code = server().smsCode("13800000000");
		// Types whichever of "0000" and "1111" differs from the issued code, so the code is always
		// wrong.
		type(phone, R.id.et_login_code, code.equals("0000") ? "1111" : "0000");
		click(phone, R.id.btn_login);
		await(() -> "验证码错误".equals(toast()));
		assertFalse(phone.isFinishing());
		assertFalse(UserPrefs.isLoggedIn(app()));
	}

	@Test
	public void newUserGoesThroughTheGuideToTheMainScreen() throws Exception {
		LoginActivity login = loginFromLauncher();
		LoginUsePhoneActivity phone = typeCode(login, "13700000001");
		click(phone, R.id.btn_login);
		await(phone::isFinishing);
		GuideFirstActivity first = next(phone, GuideFirstActivity.class);
		((TosGallery) first.findViewById(R.id.guide_first_wheel)).setSelection(10);
		// Wheel position 10 gives the value 26, which the next step stores on the server as the
		// user's age.
		assertEquals(26, first.selectedValue);
		click(first, R.id.guide_first_next);
		await(first::isFinishing);
		assertEquals(26, server().user("13700000001").getInt("age"));
		GuideSecondActivity second = next(first, GuideSecondActivity.class);
		click(second, R.id.guide_second_skip);
		next(second, MainActivity.class);
	}

	@Test
	public void weChatSignInGoesThroughTheGuideOnceThenStraightToTheMainScreen() throws Exception {
		LoginActivity login = loginFromLauncher();
		// With WeChat not installed the button is hidden; the screen decides this on creation, so
		// a fresh LoginActivity is opened after setInstalled.
		assertEquals(View.GONE, login.findViewById(R.id.btn_login_wechat).getVisibility());
		WXAPIFactory.setInstalled(true);
		try {
			LoginActivity withWeChat = (LoginActivity) open(new Intent(app(), LoginActivity.class));
			assertEquals(View.VISIBLE, withWeChat.findViewById(R.id.btn_login_wechat).getVisibility());
			click(withWeChat, R.id.btn_login_wechat);
			assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.getLastReq()).scope);
			// With no account set, the entry activity finishes at once, and login stays open and
			// logged out.
			assertTrue("refused", next(withWeChat, WXEntryActivity.class).isFinishing());
			settle();
			assertFalse(withWeChat.isFinishing());
			assertFalse(UserPrefs.isLoggedIn(app()));

			// With an account set, the sign-in succeeds, and a first sign-in goes through both
			// guide screens.
			WXAPIFactory.setAccount("wx-new");
			click(withWeChat, R.id.btn_login_wechat);
			next(withWeChat, WXEntryActivity.class);
			await(withWeChat::isFinishing);
			String uid = UserPrefs.getUserId(app());
			GuideFirstActivity first = next(withWeChat, GuideFirstActivity.class);
			click(first, R.id.guide_first_next);
			await(first::isFinishing);
			GuideSecondActivity second = next(first, GuideSecondActivity.class);
			click(second, R.id.guide_second_skip);
			assertSame(main, next(second, MainActivity.class));

			// Signing in again with the same account skips the guide, returns to the same main
			// screen and keeps the same user id.
			LoginActivity again = (LoginActivity) open(new Intent(app(), LoginActivity.class));
			click(again, R.id.btn_login_wechat);
			next(again, WXEntryActivity.class);
			await(again::isFinishing);
			assertSame(main, next(again, MainActivity.class));
			assertEquals(uid, UserPrefs.getUserId(app()));
		} finally {
			WXAPIFactory.setInstalled(false);
			WXAPIFactory.setAccount(null);
		}
	}

	@Test
	public void expiredSessionLogsOutAndOpensLogin() {
		// Prefs are set directly with a token the server rejects; the guide's next request then
		// gets the token error, which logs out and opens login.
		UserPrefs.setLoggedIn(app(), true);
		UserPrefs.setUserId(app(), "1");
		UserPrefs.setTokens(app(), "expired");
		GuideFirstActivity first = (GuideFirstActivity) open(new Intent(app(), GuideFirstActivity.class));
		click(first, R.id.guide_first_next);
		await(() -> !UserPrefs.isLoggedIn(app()));
		assertEquals(first.getString(R.string.token_error), toast());
		next(first, LoginActivity.class);
	}
}
