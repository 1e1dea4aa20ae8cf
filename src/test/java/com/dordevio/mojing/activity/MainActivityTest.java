/*
 * Checks the tab host: it starts on the chat tab and switches tabs, shows an unread badge fed by
 * EventBus news events, leaves on a double back press, and shows version dialogs on start. The
 * badge count is kept in UserPrefs, so tests seed it there before launch() and read it back after
 * events. Server version settings changed by a test are put back in finally.
 */
package com.dordevio.mojing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.dialog.FullWidthDialog;
import com.dordevio.mojing.holder.TextHolder;
import com.dordevio.mojing.util.UserPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

public class MainActivityTest extends AppTestCase {

	private TextView badge(Activity main) {
		// The badge is the image_text_news view inside the chat tab layout.
		return (TextView) main.findViewById(R.id.layout_tab_chat).findViewById(R.id.image_text_news);
	}

	@Test
	public void startsOnChatTabAndSwitchesTabs() {
		UserPrefs.setNewsNum(app(), 150);
		Activity main = launch();
		assertTrue(main instanceof MainActivity);
		assertTrue(main.findViewById(R.id.layout_tab_chat).isSelected());
		// A count of 150 shows as "150+" and 100 as "100+", while a count of 1 shows plain.
		assertEquals("150+", badge(main).getText().toString());

		click(main, R.id.layout_tab_find);
		assertTrue(main.findViewById(R.id.layout_tab_find).isSelected());
		assertFalse(main.findViewById(R.id.layout_tab_chat).isSelected());
		assertTrue(((MainActivity) main).getLocalActivityManager().getCurrentActivity() instanceof TabFindActivity);

		click(main, R.id.layout_tab_me);
		assertTrue(main.findViewById(R.id.layout_tab_me).isSelected());
		assertTrue(((MainActivity) main).getLocalActivityManager().getCurrentActivity() instanceof TabMeActivity);
	}

	@Test
	public void newsEventRaisesBadgeAndOtherTextClearsIt() {
		Activity main = launch();
		assertEquals(0, UserPrefs.getNewsNum(app()));
		EventBus.getDefault().post(new TextHolder("news"));
		assertEquals("1", badge(main).getText().toString());
		assertEquals(1, UserPrefs.getNewsNum(app()));
		UserPrefs.setNewsNum(app(), 99);
		EventBus.getDefault().post(new TextHolder("news"));
		assertEquals("100+", badge(main).getText().toString());
		// A TextHolder with "null" clears both the shown badge and the stored count.
		EventBus.getDefault().post(new TextHolder("null"));
		assertEquals("", badge(main).getText().toString());
		assertEquals(0, UserPrefs.getNewsNum(app()));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() {
		Activity main = launch();
		// A key that no view handles returns false.
		assertFalse("a key that no view takes is not swallowed",
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The clock does not move between the two presses, so they fall within the window; the
		// first press only warns with a toast.
		main.dispatchKeyEvent(up);
		assertEquals(main.getString(R.string.exit_app_hint), toast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(up);
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerServerVersionShowsUpgradeDialogWithItsMessage() {
		server().setVersion(2, "修复了一些问题", 0);
		try {
			launch();
			// FullWidthDialog is the first-start notes dialog, so the wait skips it to reach the
			// upgrade dialog.
			await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof FullWidthDialog));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

			// A newer version without a message still shows the dialog on the next start.
			server().setVersion(3, null, 0);
			launch();
			// The wait needs a dialog other than the version 2 one; a null message shows as an
			// empty title.
			await(() -> ShadowDialog.getLatestDialog() != dialog && !(ShadowDialog.getLatestDialog() instanceof FullWidthDialog));
			assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		} finally {
			server().setVersion(1, "", 0);
		}
	}

	@Test
	public void sameVersionShowsOnlyTheFirstStartNotes() {
		Activity first = launch();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FullWidthDialog);
		settle();
		first.finish();
		// Resetting the dialog record means a null latest dialog proves that the second start
		// showed neither notes nor an upgrade.
		ShadowDialog.reset();
		launch();
		settle();
		assertNull("no notes on a second start, no upgrade for the same version", ShadowDialog.getLatestDialog());
	}
}
