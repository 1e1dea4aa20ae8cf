/*
 * Drives the conversation screen under Robolectric against the test server. Each test logs in,
 * launches the main screen and opens the chat through the Chat tab. It then acts on the chat with
 * clicks, typed text, simulated pushes and drags, and checks both the rows on screen and what the
 * server recorded. Helpers find rows by their bubble text or by a child id, after rows() has laid
 * the list out at a fixed size, because rows exist as children only after layout. Texts carry a
 * nanoTime suffix, so a lookup by content matches only the message the test just sent, even when
 * the server holds earlier ones.
 */
package com.dordevio.mojing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.util.UserPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatActivityTest extends ChatTestCase {

	/**
	 * The main screen hosts its tabs through a LocalActivityManager, and the cast throws
	 * ClassCastException unless the Chat tab is the current one, as it is right after launch.
	 */
	private TabChatActivity chatTab(Activity main) {
		return (TabChatActivity) ((MainActivity) main).getLocalActivityManager().getCurrentActivity();
	}

	/** From the Chat tab's entry; waits until the assistant is fetched. */
	private ChatActivity openChat() {
		// Chains the shared openChat, which only waits for the assistant request, with online,
		// which also asserts that the title shows the online string.
		return online(openChat(launch()));
	}

	private ChatActivity online(ChatActivity chat) {
		// isLoadingKeFu turns false once the assistant request is done, and only then does the
		// title reflect the result.
		await(() -> !chat.isLoadingKeFu);
		assertEquals(chat.getString(R.string.title_online), chat.titleText.getText().toString());
		return chat;
	}

	/** With no local history, the newest page comes from the server. */
	private void awaitHistory(ChatActivity chat) {
		// The first page holds at most 10 messages, so with only 3 on the server the wait is for 3
		// rows and does not wait for rows that cannot arrive.
		int page = Math.min(10, server().messages("1").size());
		await(() -> chat.chatList.getCount() >= page);
	}

	/** The last row on screen whose bubble text holds the text, or null. */
	private View row(ChatActivity chat, String text) {
		// found is overwritten on every match, so when two rows hold the text the lower one on
		// screen wins; rows with no R.id.time view are skipped.
		View found = null;
		ListView list = rows(chat);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView bubble = (TextView) list.getChildAt(i).findViewById(R.id.time);
			if (bubble != null && bubble.getText().toString().contains(text)) {
				found = list.getChildAt(i);
			}
		}
		return found;
	}

	/** The last row on screen holding a view of that id. */
	private View rowWith(ChatActivity chat, int id) {
		ListView list = rows(chat);
		// Walks from the bottom, so the first hit is the last such row; unlike row(), a miss fails
		// the test instead of returning null.
		for (int i = list.getChildCount() - 1; i >= 0; i--) {
			if (list.getChildAt(i).findViewById(id) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + id);
	}

	private boolean serverHas(String content) {
		for (JSONObject m : server().messages("1")) {
			// Exact equality on content, so a message that only contains the text does not count.
			if (m.optString("content").equals(content)) {
				return true;
			}
		}
		return false;
	}

	/** Getui delivers a message: the broadcast its SDK sends, with the payload as bytes. */
	private void push(JSONObject payload) throws Exception {
		Intent intent = new Intent("com.igexin.sdk.action.mojing");
		intent.putExtra("action", 10001);
		// The receiver reads the payload extra as bytes, so the JSON text is encoded to UTF-8
		// first.
		intent.putExtra("payload", payload.toString().getBytes("UTF-8"));
		app().sendBroadcast(intent);
		// sendBroadcast only queues delivery; idling the main looper runs the receiver and the UI
		// work it posts before the test looks at rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JSONObject message(String type, String content) throws Exception {
		// chatid is nanoTime modulo 1000000 plus 100000, which keeps ids of messages built in one
		// test apart; kid 7 and its icon match the assistant the tests assume, and time is in
		// seconds, as a string.
		return new JSONObject().put("type", type).put("chatid", (int) (System.nanoTime() % 1000000) + 100000)
				.put("icon", "mojing/kefu_7.jpg").put("kid", "7").put("content", content)
				.put("time", String.valueOf(System.currentTimeMillis() / 1000));
	}

	private String sendText(ChatActivity chat, String text) {
		// Goes through the input field and the send button as a user would, so passing an empty
		// string exercises the empty-input case.
		type(chat, R.id.et_sendmessage, text);
		click(chat, R.id.btn_send);
		return text;
	}

	private TextView badge(Activity main) {
		// The unread count sits in the chat tab's layout on the main screen; the tests read empty
		// text as no unread messages.
		return (TextView) main.findViewById(R.id.layout_tab_chat).findViewById(R.id.image_text_news);
	}

	@Test
	public void chatTabListsItsEntriesAndOpensThem() throws Exception {
		logIn();
		TabChatActivity tab = chatTab(launch());
		// The tab's titles arrive asynchronously, and the first title turning non-empty is the
		// signal that they are filled.
		await(() -> tab.firstTitleText.getText().length() > 0);
		assertEquals("新品速递", text(tab, R.id.tab_one_title));
		assertEquals("海淘攻略", text(tab, R.id.tab_two_title));
		assertEquals("联系我们", text(tab, R.id.tab_four_title));
		click(tab, R.id.tab_one_ll);
		SplebdidnessDetailsActivity page = next(tab, SplebdidnessDetailsActivity.class);
		assertEquals("新品速递", text(page, R.id.text_title));
		// Opens a real connection to the URL the web view last loaded, so the entry must point at
		// a page the test server serves.
		assertEquals(200, ((HttpURLConnection) new URL(shadowOf(page.webView).getLastLoadedUrl()).openConnection()).getResponseCode());
		// The third entry has no content on the test server, so a tap shows a toast instead of
		// opening a page.
		click(tab, R.id.tab_three_ll);
		assertEquals(tab.getString(R.string.no_content), toast());
	}

	@Test
	public void opensTheConversationWithLocalHistoryAndPullsOlderFromTheServer() throws Exception {
		logIn();
		server().servicerSay("1", 0, "较早的一条消息", "");
		// Of the two server messages only the newer one is also written to the local chatinfos
		// table under the same _id, so opening shows it alone and the older one needs a pull.
		JSONObject newest = server().servicerSay("1", 0, "本地已有的消息", "");
		AppApplication.database.insert("chatinfos",
				new String[] { "_id", "uid", "kid", "kicon", "issys", "type", "fromOrTo", "sendtype", "content", "time" },
				new String[] { newest.getString("chatid"), "1", "7", "mojing/kefu_7.jpg", "0", "0", "1", "success",
						"本地已有的消息", String.valueOf(System.currentTimeMillis()) });
		// Out of the service hours the server sends, the conversation warns and still opens.
		JSONObject hours = ReflectionHelpers.getField(server(), "setting");
		// A start equal to the end leaves no service window, which brings the out-of-hours toast;
		// the finally restores 09:00 to 21:00, so a failure here does not leave the shared setting
		// changed.
		hours.put("day_start_servicing", "00:00:00").put("day_end_servicing", "00:00:00");
		ChatActivity chat;
		try {
			chat = openChat();
		} finally {
			hours.put("day_start_servicing", "09:00:00").put("day_end_servicing", "21:00:00");
		}
		assertTrue(ShadowToast.showedToast("请在工作时间内进行咨询！"));
		assertTrue(row(chat, "本地已有的消息") != null);
		assertNull(row(chat, "较早的一条消息"));

		// A finger pulls the list down; a pull whose reply the server refuses (the session ran out)
		// ends as well.
		runClock();
		String token = UserPrefs.getTokens(app());
		// The server refuses the older-page request under an unknown token; the test expects the
		// token-error toast and a spinner that still stops.
		UserPrefs.setTokens(app(), "expired");
		// Direction 1 drags downward, the pull that asks for older messages.
		dragSlowly(chat.refreshLayout, 1);
		await(() -> chat.getString(R.string.token_error).equals(toast()));
		await(() -> !chat.refreshLayout.isRefreshing());
		// The login flag is set again together with the real token before the second pull, so that
		// pull runs as a logged-in user.
		UserPrefs.setLoggedIn(app(), true);
		UserPrefs.setTokens(app(), token);
		dragSlowly(chat.refreshLayout, 1);
		// After this pull the older message shows, and the local one is still there.
		await(() -> row(chat, "较早的一条消息") != null);
		assertTrue(row(chat, "本地已有的消息") != null);
	}

	@Test
	public void sendsTextAndEmojiAndNothingWhenEmpty() throws Exception {
		logIn();
		ChatActivity chat = openChat();
		String text = sendText(chat, "请问有红色的吗" + System.nanoTime());
		assertTrue(row(chat, text) != null);
		await(() -> serverHas(text));
		// The row appears at once with a progress view, which goes when the server accepts the
		// message; the stored sendtype then reads success.
		await(() -> row(chat, text).findViewById(R.id.progress).getVisibility() == View.GONE);
		Cursor stored = AppApplication.database.query("select sendtype from chatinfos where content=?", new String[] { text });
		assertTrue(stored.moveToFirst());
		assertEquals("success", stored.getString(0));
		stored.close();

		// An emoji from the panel goes into the input as its tag and shows as a picture.
		click(chat, R.id.emoji_button);
		assertEquals(View.VISIBLE, chat.emojiPanel.getVisibility());
		ViewPager pager = (ViewPager) chat.findViewById(R.id.vPager);
		// Under Robolectric the pager has no size, and so no page to click, until it is measured
		// and laid out.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 400);
		GridView grid = (GridView) pager.getChildAt(0);
		// Clicks the first cell of the first page; the input then holds the emoji's tag as text,
		// which the assertion checks by substring.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		String input = text(chat, R.id.et_sendmessage);
		assertTrue(input, input.contains("emoji1f600"));
		click(chat, R.id.btn_send);
		await(() -> serverHas(input));
		TextView bubble = (TextView) row(chat, "emoji1f600").findViewById(R.id.time);
		// In the bubble the tag becomes a Spanned with exactly one ImageSpan.
		assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);
		// Every cell of every page holds an emoji picture: 168 of them, and a delete key a page.
		Set<GridView> pages = new HashSet<>();
		// Visiting every page without animation makes the pager create each GridView, and the set
		// drops a page seen twice when the pager keeps neighbours alive.
		for (int p = 0; p < pager.getAdapter().getCount(); p++) {
			pager.setCurrentItem(p, false);
			for (int i = 0; i < pager.getChildCount(); i++) {
				pages.add((GridView) pager.getChildAt(i));
			}
		}
		int cells = 0;
		for (GridView page : pages) {
			for (int i = 0; i < page.getCount(); i++, cells++) {
				// Each item names a file under face/emoji in the assets, including the delete
				// key's, and open() throws if it is missing, which fails the test.
				chat.getAssets().open("face/emoji/" + page.getItemAtPosition(i)).close();
			}
		}
		// Each page adds one cell for its delete key, so with 8 pages the count must be 176.
		assertEquals(168 + pages.size(), cells);

		int count = rows(chat).getCount();
		int onServer = server().messages("1").size();
		// Sending empty text must add neither a row nor a server message; settle lets posted work
		// run first, so a late row would still be caught.
		sendText(chat, "");
		settle();
		assertEquals(count, rows(chat).getCount());
		assertEquals(onServer, server().messages("1").size());
	}

	@Test
	public void aFailedSendIsMarkedAndItsRetryIconSendsItAgain() throws Exception {
		logIn();
		ChatActivity chat = openChat();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		String text, second;
		try {
			// With no active network the sends fail locally; the finally restores the network for
			// the rest of this test and the tests after it.
			shadowOf(cm).setActiveNetworkInfo(null);
			text = sendText(chat, "没有网络时发的" + System.nanoTime());
			// Two failed messages, so the retry is checked on an older row as well as on the
			// newest.
			second = sendText(chat, "没有网络时又发的" + System.nanoTime());
		} finally {
			shadowOf(cm).setActiveNetworkInfo(network);
		}
		View retry = row(chat, text).findViewById(R.id.retry);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertTrue(!serverHas(text));

		retry.performClick();
		row(chat, second).findViewById(R.id.retry).performClick();
		await(() -> serverHas(text) && serverHas(second));
		await(() -> row(chat, text).findViewById(R.id.retry).getVisibility() == View.GONE);
		Cursor stored = AppApplication.database.query("select sendtype from chatinfos where content=?", new String[] { text });
		assertTrue(stored.moveToFirst());
		assertEquals("success", stored.getString(0));
		stored.close();
		// Both stay after leaving and opening the conversation again.
		ChatActivity again = openChat();
		assertTrue(row(again, text) != null && row(again, second) != null);
	}

	@Test
	public void pushedMessagesShowInTheOpenChatAndRaiseTheBadgeWhenItIsClosed() throws Exception {
		logIn();
		Activity main = launch();
		TabChatActivity tab = chatTab(main);
		click(tab, R.id.tab_chat_service);
		Intent chatIntent = shadowOf(tab).getNextStartedActivity();
		// Building the conversation through an ActivityController from the tab's started intent,
		// rather than with next(), lets the test pause, stop and destroy it later and push with no
		// conversation open.
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
		ChatActivity chat = online(controller.get());
		awaitHistory(chat);
		String url = "http://127.0.0.1:" + server().port() + "/pages/guide.html";
		push(message("0", "客服推送的回复 " + url));
		assertTrue(row(chat, "客服推送的回复") != null);
		// While the conversation is open, a push leaves the tab's badge empty.
		assertEquals("", badge(main).getText().toString());
		// A tap on the web address in it opens the page in the app.
		TextView bubble = (TextView) row(chat, url).findViewById(R.id.time);
		// Aims four characters into the URL: x is that glyph's position plus the left padding, and
		// y is 2 px above the baseline of its line, so the touch lands on the text.
		int at = bubble.getText().toString().indexOf(url) + 4;
		float x = bubble.getLayout().getPrimaryHorizontal(at) + bubble.getTotalPaddingLeft();
		float y = bubble.getLayout().getLineBaseline(bubble.getLayout().getLineForOffset(at)) + bubble.getTotalPaddingTop() - 2;
		long t = SystemClock.uptimeMillis();
		// A DOWN and then an UP 50 ms later at the same point make a tap on the link.
		bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		SplebdidnessDetailsActivity page = next(chat, SplebdidnessDetailsActivity.class);
		assertEquals("网页预览", text(page, R.id.text_title));
		assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
		// Destroying the conversation is what lets the next push count as unread.
		controller.pause().stop().destroy();

		push(message("0", "关闭后收到的消息"));
		// With no conversation open, the push raises the badge to 1.
		assertEquals("1", badge(main).getText().toString());
		ActivityController<ChatActivity> again = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
		// Both pushed messages show again.
		ChatActivity reopened = online(again.get());
		assertTrue(row(reopened, "客服推送的回复") != null && row(reopened, "关闭后收到的消息") != null);
		// Opening and closing the conversation again clears the badge.
		again.pause().stop().destroy();
		assertEquals("", badge(main).getText().toString());
	}

	@Test
	public void aRatingReachesTheServerAndTheCardShowsIt() throws Exception {
		logIn();
		ChatActivity chat = openChat();
		awaitHistory(chat);
		int before = server().ratings("1").size();
		// A type "4" message with no text brings the rating card.
		push(message("4", ""));
		// The tab2 option in the card is the one the server records as result 2.
		TextView good = (TextView) rowWith(chat, R.id.tab2).findViewById(R.id.tab2);
		good.performClick();
		// The chosen option turns white at once, before the server answers.
		assertEquals(chat.getResources().getColor(R.color.white), good.getCurrentTextColor());
		await(() -> server().ratings("1").size() == before + 1);
		JSONObject rating = server().ratings("1").get(before);
		assertEquals(2, rating.getInt("result"));
		assertEquals("7", rating.getString("kid"));
		// The server's answer folds the card away and marks it rated.
		runClock();
		// After the server's answer, chatProducts holds an entry of type 4 whose issys is also 4,
		// which the test takes as the rated card.
		await(() -> chat.chatProducts.stream().anyMatch(p -> p.getType() == 4 && p.getIssys() == 4));
	}

	@Test
	public void sharesTheChatFromTheMorePopupAndCopiesItsLink() throws Exception {
		logIn();
		ChatActivity chat = openChat();
		// The more popup is opened from the title's right icon before each share or copy.
		click(chat, R.id.page_title_right_icon);
		chat.popupWindow.getContentView().findViewById(R.id.iv_picture).performClick();
		// ShareSDK exposes the last platform and params the app handed it, so the test reads back
		// what the app asked for.
		assertEquals("QQ", ShareSDK.getLastSharePlatform());
		assertEquals(chat.getString(R.string.default_share_title), ShareSDK.getLastShareParams().toMap().get("title"));
		assertEquals(chat.getString(R.string.default_share_url), ShareSDK.getLastShareParams().toMap().get("titleUrl"));

		click(chat, R.id.page_title_right_icon);
		chat.popupWindow.getContentView().findViewById(R.id.iv_wechat).performClick();
		assertEquals("请安装微信端后，再尝试...", toast());
		// Installing a package under this name in the shadow package manager satisfies the check
		// the app makes before sharing there.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app().getPackageManager()).installPackage(weChat);
		// The same popup's button is pressed again, now with the package installed.
		chat.popupWindow.getContentView().findViewById(R.id.iv_wechat).performClick();
		assertEquals("Wechat", ShareSDK.getLastSharePlatform());
		assertEquals(chat.getString(R.string.default_share_url), ShareSDK.getLastShareParams().toMap().get("url"));

		click(chat, R.id.page_title_right_icon);
		chat.popupWindow.getContentView().findViewById(R.id.text_item_tag_copy).performClick();
		assertEquals("复制成功", toast());
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(chat.getString(R.string.default_share_url), clipboard.getText().toString());
	}

	@Test
	public void aProductCardGoesToTheFavourites() throws Exception {
		logIn();
		ChatActivity chat = openChat();
		awaitHistory(chat);
		String url = "http://127.0.0.1:" + server().port() + "/goods/p-101.html";
		String title = "推荐商品" + System.nanoTime();
		// A type "3" message with a product object becomes a product card; the unique title lets
		// the favourites check match this card.
		JSONObject card = message("3", "为您推荐").put("product", new JSONObject().put("image", "mojing/goods_101.jpg")
				.put("title", title).put("price", "￥99.00").put("url", url).put("goods_id", "101"));
		push(card);
		View tag = rowWith(chat, R.id.tag_layout).findViewById(R.id.tag_layout);
		assertEquals(title, ((TextView) tag.findViewById(R.id.subtitle)).getText().toString());
		// The long press opens a menu PopupWindow, and the shadow application returns the latest
		// one shown.
		tag.performLongClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.collect).performClick();
		// The favourites may be empty at first, so the wait ends only when the first entry is this
		// card.
		await(() -> {
			List<JSONObject> collects = server().collects("1");
			return !collects.isEmpty() && collects.get(0).optString("content").equals(title);
		});
		JSONObject collect = server().collects("1").get(0);
		// The card is saved with state 3, the same state that links have in the favourites, with
		// the product URL as purl and the goods id as pid.
		assertEquals("3", collect.getString("state"));
		assertEquals(url, collect.getString("purl"));
		assertEquals("101", collect.getString("pid"));
		await(() -> "已添加到收藏夹".equals(toast()));
	}
}
