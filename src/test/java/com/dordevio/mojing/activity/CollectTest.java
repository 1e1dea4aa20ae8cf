/*
 * Checks the favourites screen and its search against the test server. Each test registers a new
 * phone number through the SMS-code login and stores its uid and token in UserPrefs. It then adds
 * favourites over HTTP with the same fields the chat sends, opens the screen and checks what it
 * lists. Since each user starts with no favourites, counts and order depend only on what the test
 * added. The list's adapter is wrapped by one that adds a load-more footer, so rows are built from
 * the inner adapter.
 */
package com.dordevio.mojing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.util.UserPrefs;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CollectTest extends AppTestCase {

	/** A form post to the server, as the app makes it. */
	private JSONObject post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// Arguments pair a key with a value; values are URL-encoded and keys are not, so ("a",
			// "x y") gives a=x+y, and an odd count throws on the missing value.
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
		// setDoOutput makes the request a POST carrying the body, and the reply is read as a UTF-8
		// JSON object.
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	private String base() {
		return "http://127.0.0.1:" + server().port() + "/";
	}

	/** A new user of its own (no favourites), logged in on the device. */
	private void signIn(String mobile) throws Exception {
		post("api/user/sendcode", "mobile", mobile);
		// The server keeps the code it would have texted, and smsCode reads it back.
		JSONObject data = post("api/user/login", "mobile", mobile, "code", server().smsCode(mobile)).getJSONObject("data");
		UserPrefs.setLoggedIn(app(), true);
		UserPrefs.setUserId(app(), data.getString("uid"));
		UserPrefs.setTokens(app(), data.getString("tokens"));
	}

	/** Adds a favourite as the chat does: state, content and for links purl and image. */
	private void collect(String type, String content, String purl) throws Exception {
		// Every favourite gets the same image key, and purl stays empty for non-links.
		post("api/collect/add", "uid", UserPrefs.getUserId(app()), "token", UserPrefs.getTokens(app()), "type", type,
				"content", content, "purl", purl, "image", "mojing/goods.jpg");
	}

	/** The Me tab's favourites entry. */
	private CollectActivity openCollects() {
		Activity main = launch();
		// The favourites activity is started straight from the launched main screen with an
		// intent.
		return (CollectActivity) open(new Intent(main, CollectActivity.class));
	}

	private View row(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of reading a child, so no layout is
		// needed and positions off screen work too.
		return items(list).getView(position, null, list);
	}

	/** The list's own adapter, inside the one that adds the load-more footer. */
	private android.widget.ListAdapter items(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private String started(Activity from) {
		// Waits until an activity has been started, then takes it off the queue and returns its
		// class name.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void favouritesListPageRefreshAndOpen() throws Exception {
		signIn("13700001001");
		// Twelve favourites, added as nine notes, two links and a picture; the list shows the
		// newest first, so the picture is row 0 and 笔记8 is row 3.
		for (int i = 0; i < 9; i++) {
			collect("0", "笔记" + i, "");
		}
		collect("3", "一个网页", base() + "page/about.html");
		collect("3", "碎花连衣裙", base() + "goods/p-101.html");
		collect("1", "mojing/photo.jpg", "");
		CollectActivity collects = openCollects();
		// The first page holds 10 of the 12.
		await(() -> collects.collectList.size() == 10);
		ListView list = collects.collectListView;
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		assertEquals(today, ((TextView) row(list, 0).findViewById(R.id.item_collect_time)).getText().toString());
		assertEquals("碎花连衣裙", ((TextView) row(list, 1).findViewById(R.id.collect_content)).getText().toString());
		assertEquals("笔记8", ((TextView) row(list, 3).findViewById(R.id.collect_content)).getText().toString());

		// the end of the list loads the next page
		dragSlowly(list, -1);
		await(() -> collects.collectList.size() == 12);
		assertEquals("笔记0", collects.collectList.get(11).getContent());

		// pulling down loads anew
		collect("0", "新的收藏", "");
		// (the test clock stands still, so the header springs back at once instead of sliding)
		collects.refreshView.setDurationToClose(0);
		collects.refreshView.setDurationToCloseHeader(0);
		// Back at the top, so the pull reaches the refresh header.
		list.setSelection(0);
		dragSlowly(collects.refreshView, 1);
		// The refresh replaces the list with a first page of 10 of the 13, now headed by the new
		// favourite.
		await(() -> collects.collectList.size() == 10 && "新的收藏".equals(collects.collectList.get(0).getContent()));

		// a picture, a goods link, a plain link
		row(list, 1).findViewById(R.id.iv_collect_content).performClick();
		assertEquals(ShowImageActivity.class.getName(), started(collects));
		row(list, 2).findViewById(R.id.collect_extra_layout).performClick();
		assertEquals(GoodsMessageActivity.class.getName(), started(collects));
		// The loading dialog shown for a goods link must be closed once the goods page starts.
		assertTrue("the wait ends", !collects.mLoadingDialog.isShowing());
		row(list, 3).findViewById(R.id.collect_extra_layout).performClick();
		await(() -> shadowOf(collects).peekNextStartedActivity() != null);
		SplebdidnessDetailsActivity page = next(collects, SplebdidnessDetailsActivity.class);
		assertEquals(base() + "page/about.html", page.getIntent().getStringExtra("url"));
	}

	@Test
	public void noFavouritesShowsTheEmptyView() throws Exception {
		signIn("13700001002");
		CollectActivity collects = openCollects();
		await(() -> collects.emptyLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, collects.collectListView.getVisibility());

		// a pull on it ends, and it stays
		runClock();
		// The drag starts on the empty view's parent, since the list is hidden.
		dragSlowly((View) collects.emptyLayout.getParent(), 1);
		// The pull is over when refreshing has stopped and the load-more view is back at top 0.
		await(() -> !collects.refreshView.isRefreshing() && collects.loadMoreView.getTop() == 0);
		assertEquals(View.VISIBLE, collects.emptyLayout.getVisibility());
	}

	@Test
	public void searchByTypeAndKeyword() throws Exception {
		signIn("13700001003");
		collect("1", "mojing/photo.jpg", "");
		collect("0", "红色连衣裙真好看", "");
		collect("2", "明天再买", "");
		collect("3", "碎花连衣裙", base() + "goods/p-101.html");
		CollectActivity collects = openCollects();
		click(collects, R.id.header_search);
		SearchCollectActivity search = next(collects, SearchCollectActivity.class);
		ListView results = (ListView) search.findViewById(R.id.collect_stream_list);

		// The first type filter finds only the picture, whose row has an image view.
		click(search, R.id.collect_type_one);
		await(() -> items(results).getCount() == 1);
		assertTrue(row(results, 0).findViewById(R.id.item_collect_image) != null);

		EditText input = (EditText) search.findViewById(R.id.search_collect_input);
		input.setText("连衣裙");
		// The search action runs the search just as the keyboard key does; both matches come back
		// newest first.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> items(results).getCount() == 2);
		assertEquals("碎花连衣裙", ((TextView) row(results, 0).findViewById(R.id.item_collect_content)).getText().toString());
		assertEquals("红色连衣裙真好看", ((TextView) row(results, 1).findViewById(R.id.item_collect_content)).getText().toString());

		input.setText("没有这个");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword with no match shows the empty view and hides the list.
		await(() -> search.findViewById(R.id.soso_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, results.getVisibility());

		click(search, R.id.search_collect_close);
		assertTrue(search.isFinishing());

		// 文字 finds the text of either state
		click(collects, R.id.header_search);
		SearchCollectActivity text = next(collects, SearchCollectActivity.class);
		click(text, R.id.collect_type_two);
		await(() -> items((ListView) text.findViewById(R.id.collect_stream_list)).getCount() == 2);
	}
}
