/*
 * Drives the Me tab and the screens it opens against the local test server: the login gate on each
 * row, profile edits through the input screen and wheel popups, an avatar upload through pick and
 * crop, and the settings screen's update check, logout, about, help and feedback. Tests that
 * change the seed user take a snapshot from login() and write it back with restore() in a finally
 * block. Popups are found through Robolectric's window manager shadow, and taps idle the main
 * looper so posted work runs before the asserts.
 */
package com.dordevio.mojing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.dialog.UpToDateDialog;
import com.dordevio.mojing.util.UserPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class TabMeTest extends AppTestCase {

	/**
	 * Every server().user lookup in these tests passes this number.
	 */
	private static final String MOBILE = "13800000000";

	/** Logs in as the seed user, with the profile the server holds. */
	private JSONObject login() throws Exception {
		// restore() writes into the object server().user returns, so edits to this record are what
		// the server holds.
		JSONObject user = server().user(MOBILE);
		logIn();
		// The prefs get the server's values so the Me tab and the profile screen show the seed
		// profile before any edit.
		UserPrefs.setNickname(app(), user.getString("nickname"));
		UserPrefs.setSex(app(), user.getInt("sex"));
		UserPrefs.setAge(app(), user.getInt("age"));
		// The copy is made through the JSON text, so later edits to the server record do not reach
		// the snapshot that restore() gets.
		return new JSONObject(user.toString());
	}

	/** Puts the seed profile back, for the tests that read it. */
	private void restore(JSONObject saved) throws Exception {
		JSONObject user = server().user(MOBILE);
		// Only these four fields are put back; JSONObject.get throws if the snapshot lacks one of
		// them.
		for (String k : new String[] {"nickname", "sex", "age", "icon"}) {
			user.put(k, saved.get(k));
		}
	}

	/** A view of the popup that is showing on top. */
	private View popup(Activity activity, int id) {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		// Walks from the last window down, so the most recently opened popup wins when two windows
		// hold the same id.
		for (int i = views.size() - 1; i >= 0; i--) {
			View view = views.get(i).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no popup view " + id);
	}

	private void tap(View view) {
		view.performClick();
		// Idling runs what the click posted, such as the popup closing and the screen updating,
		// before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Drags the wheel up by the given number of rows. */
	private void drag(View wheel, int rows) {
		// One row is a fifth of the wheel's height, or a fifth of a pixel when the wheel has no
		// height; a 250-pixel wheel gives 50, so rows 2 lifts the finger at y 0.
		float row = Math.max(wheel.getHeight(), 1) / 5f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// Down and up share one timestamp with no move between, so the wheel sees a single jump of
		// that distance.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - rows * row, 0));
	}

	/** The Me tab of the app started from the launcher. */
	private TabMeActivity meTab() {
		Activity main = launch();
		click(main, R.id.layout_tab_me);
		// The tab's screen lives inside MainActivity's LocalActivityManager, so it is read from
		// there rather than started.
		return (TabMeActivity) ((MainActivity) main).getLocalActivityManager().getCurrentActivity();
	}

	/** The profile from the Me tab's header, with the manifest checked as a phone checks it. */
	private UserInfoActivity openUserInfo() {
		TabMeActivity me = meTab();
		// With the check on, starting an activity the manifest does not declare fails; it is
		// turned off again so later starts are not checked.
		shadowOf((Application) app()).checkActivities(true);
		click(me, R.id.rl_head);
		shadowOf((Application) app()).checkActivities(false);
		return next(me, UserInfoActivity.class);
	}

	@Test
	public void meTabShowsTheProfileAndOpensItsScreensBehindTheLoginGate() throws Exception {
		// Parallel to screens below: the row at each index must open the screen at the same index.
		int[] rows = {R.id.rl_head, R.id.tv_order, R.id.tv_collect, R.id.tv_receive_address, R.id.tv_setting};
		TabMeActivity me = meTab();
		assertEquals(me.getString(R.string.not_logged_in), text(me, R.id.tab_me_nickname));
		for (int row : rows) {
			click(me, row);
			next(me, LoginActivity.class);
		}

		login();
		me = meTab();
		assertEquals("小明", text(me, R.id.tab_me_nickname));
		Class<?>[] screens = {UserInfoActivity.class, OrderListActivity.class, CollectActivity.class,
				RecAddressActivity.class, SettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(me, rows[i]);
			// Each click's intent is taken off the queue in turn, so every row is checked on its
			// own.
			Intent started = shadowOf(me).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void editsNicknameGenderAndAgeOnTheServer() throws Exception {
		JSONObject saved = login();
		try {
			UserInfoActivity info = openUserInfo();
			assertEquals("小明", text(info, R.id.text_user_info_nickname));
			assertEquals("男", text(info, R.id.text_user_info_gender));
			assertEquals("28岁", text(info, R.id.text_user_info_age));

			click(info, R.id.activity_user_info_nickname_linear);
			ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
			InputValueActivity input = (InputValueActivity) open(started.intent);
			assertEquals("小明", text(input, R.id.edit_input_value));
			// Blank text is refused with the empty-nickname toast and the screen stays open; the
			// next value is shown trimmed.
			type(input, R.id.edit_input_value, "  ");
			click(input, R.id.header_next);
			assertEquals(input.getString(R.string.nickname_empty), toast());
			assertFalse(input.isFinishing());
			type(input, R.id.edit_input_value, " 小红 ");
			click(input, R.id.header_next);
			assertTrue(input.isFinishing());
			// The result is handed back by hand, as the system would between the two screens.
			shadowOf(info).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
			assertEquals("小红", text(info, R.id.text_user_info_nickname));
			await(() -> "小红".equals(server().user(MOBILE).optString("nickname")));

			click(info, R.id.activity_user_info_gender_linear);
			// One row on the gender wheel turns male into female, which the server stores as sex
			// 2.
			drag(popup(info, R.id.main_wheel_h), 1);
			tap(popup(info, R.id.tv_correct));
			assertEquals("女", text(info, R.id.text_user_info_gender));
			await(() -> "2".equals(server().user(MOBILE).optString("sex")));
			assertEquals(2, UserPrefs.getSex(app()));

			click(info, R.id.activity_user_info_age_linear);
			// Two rows up on the age wheel turn 28 into 30.
			drag(popup(info, R.id.main_wheel_h), 2);
			tap(popup(info, R.id.tv_correct));
			assertEquals("30岁", text(info, R.id.text_user_info_age));
			await(() -> server().user(MOBILE).optInt("age") == 30);
		} finally {
			// Runs even when an assert fails, so the next test starts from the seed profile.
			restore(saved);
		}
	}

	@Test
	public void uploadsAvatarPickedFromTheGallery() throws Exception {
		JSONObject saved = login();
		try {
			UserInfoActivity info = openUserInfo();
			click(info, R.id.activity_user_info_avatar_linear);
			tap(popup(info, R.id.tv_phone_photo));
			ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			// A real 150x150 JPEG is written so the pick returns a file Uri the screen can read.
			Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.BLUE);
			File file = new File(app().getCacheDir(), "picked.jpg");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

			ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
			assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
			// The screen is made anew while the crop screen is open; the crop comes back to the new one.
			UserInfoActivity remade = (UserInfoActivity) open(new Intent(app(), UserInfoActivity.class));
			// The cropped picture arrives as a Bitmap in the data extra under request code 6,
			// which starts the upload.
			remade.onActivityResult(6, Activity.RESULT_OK, new Intent().putExtra("data", picture));

			await(() -> server().user(MOBILE).optString("icon").startsWith(AppConfig.IMAGE_BASE_URL + "mojing/img_"));
			String icon = server().user(MOBILE).getString("icon");
			assertEquals(icon, UserPrefs.getIcon(app()));
			// Stripping the base URL gives the storage key, so base + mojing/img_a.jpg lives at
			// target/storage/mojing/img_a.jpg unless mojing.storage names another folder.
			File stored = new File(System.getProperty("mojing.storage", "target/storage"), icon.substring(AppConfig.IMAGE_BASE_URL.length()));
			assertTrue(stored.isFile());
			android.widget.ImageView avatar = (android.widget.ImageView) remade.findViewById(R.id.icon_user_info_avatar);
			await(() -> avatar.getDrawable() != null);
		} finally {
			restore(saved);
		}
	}

	private SettingActivity openSettings() {
		TabMeActivity me = meTab();
		// the start's own update check ends first
		settle();
		click(me, R.id.tv_setting);
		return next(me, SettingActivity.class);
	}

	@Test
	public void settingsCheckForUpdates() throws Exception {
		login();
		SettingActivity setting = openSettings();
		// A check that finds no server lets the next one run.
		offline(() -> {
			click(setting, R.id.setting_update);
			settle();
		});
		// Back online, the check reaches the server, whose default version leaves the app current.
		click(setting, R.id.setting_update);
		await(() -> ShadowDialog.getLatestDialog() instanceof UpToDateDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// A higher server version brings a different dialog, titled with that version's message.
		server().setVersion(2, "新版本来了", 0);
		try {
			click(setting, R.id.setting_update);
			await(() -> !(ShadowDialog.getLatestDialog() instanceof UpToDateDialog));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("新版本来了", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		} finally {
			// Puts the version back so other tests find the app up to date.
			server().setVersion(1, "", 0);
		}
	}

	@Test
	public void logoutClearsTheUserAndOpensLogin() throws Exception {
		login();
		SettingActivity setting = openSettings();
		click(setting, R.id.setting_logout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The button with the cancel id is what confirms here: after it the user is logged out and
		// the tokens are empty.
		dialog.findViewById(R.id.button_cancel).performClick();
		assertFalse(UserPrefs.isLoggedIn(app()));
		assertEquals("", UserPrefs.getTokens(app()));
		next(setting, LoginActivity.class);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void aboutChecksForUpdatesAndHelpOpens() throws Exception {
		login();
		SettingActivity setting = openSettings();
		click(setting, R.id.setting_about);
		AboutUsActivity about = next(setting, AboutUsActivity.class);
		click(about, R.id.about_update);
		await(() -> ShadowDialog.getLatestDialog() instanceof UpToDateDialog);
		click(about, R.id.image_title_back);
		assertTrue(about.isFinishing());

		click(setting, R.id.setting_help);
		UserHelpActivity help = next(setting, UserHelpActivity.class);
		click(help, R.id.image_title_back);
		assertTrue(help.isFinishing());
	}

	@Test
	public void feedbackIsSentToTheServerAndAnEmptyOneIsRefused() throws Exception {
		login();
		SettingActivity setting = openSettings();
		click(setting, R.id.setting_feedback);
		UserFeedbackActivity feedback = next(setting, UserFeedbackActivity.class);
		// Counted first so the test holds whatever rows the server already has.
		int before = server().feedback("1").size();
		click(feedback, R.id.btn_feedback_submit);
		// An empty submit is refused with a toast and the screen stays.
		assertEquals(feedback.getString(R.string.feedback_empty), toast());
		type(feedback, R.id.edit_feedback_content, "希望多一些品牌");
		click(feedback, R.id.btn_feedback_submit);
		await(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.feedback_send_success), toast());
		List<JSONObject> rows = server().feedback("1");
		assertEquals(before + 1, rows.size());
		assertEquals("希望多一些品牌", rows.get(rows.size() - 1).getString("content"));
	}
}
