/*
 * Drives the Find tab against the local test server: paging, sorting, class filter and
 * pull-to-refresh on the goods list, swiping to delete a followed brand, searching and following a
 * brand through the guide, the search's clear button, and the tab bar hiding on scroll. Goods a
 * test needs are added through addGoods, which records each in added so the @After hook takes them
 * off the server again. Every test runs in touch mode with the clock running, and each drag
 * settles before the next step checks the screen.
 */
package com.dordevio.mojing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.daimajia.swipe.SwipeLayout;
import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.activity.GoodsMessageActivity;
import com.dordevio.mojing.activity.GuideSecondActivity;
import com.dordevio.mojing.activity.LoginActivity;
import com.dordevio.mojing.activity.MainActivity;
import com.dordevio.mojing.activity.SearchBrandActivity;
import com.dordevio.mojing.activity.TabFindActivity;
import com.dordevio.mojing.model.ShareInfo;
import com.dordevio.mojing.util.UserPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import me.next.tagview.TagCloudView;

public class FindTest extends AppTestCase {

	/** Goods a test adds to the server's five, removed after it. */
	private final List<JSONObject> added = new ArrayList<>();

	@After
	public void removeAddedGoods() {
		// Both changes to the server's goods list lock the server object, so they do not
		// interleave with other code that locks it.
		synchronized (server()) {
			server().goods().removeAll(added);
		}
	}

	private void addGoods(int id, String name, String price, String classId) throws Exception {
		JSONObject g = new JSONObject().put("goods_id", id).put("goods_name", name).put("goods_image", "mojing/goods_101.jpg")
				.put("goods_url", "goods/p-" + id + ".html").put("goods_price", price).put("goods_marketprice", "999.00")
				.put("source", "").put("gc_id", classId);
		// Recorded before it reaches the server, so the @After hook removes every goods this test
		// put there.
		added.add(g);
		synchronized (server()) {
			server().goods().add(g);
		}
	}

	/** Eight cheap goods more than the seed's five: two pages of ten. */
	private void addEightGoods() throws Exception {
		// Ids 301 to 308 in class 3; i = 1 gives "1" + 1 + ".00", a price of 11.00, up to 18.00
		// for i = 8.
		for (int i = 1; i <= 8; i++) {
			addGoods(300 + i, "充电线" + i, "1" + i + ".00", "3");
		}
	}

	private Activity findTab() throws Exception {
		logIn();
		Activity main = launch();
		click(main, R.id.layout_tab_find);
		Activity find = ((MainActivity) main).getLocalActivityManager().getCurrentActivity();
		assertTrue(find instanceof TabFindActivity);
		return find;
	}

	/** A user's finger puts the screen in touch mode (lists hold no selection); the clock runs. */
	@Before
	public void touchMode() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		runClock();
	}

	@After
	public void leaveTouchMode() {
		// Turned back off after each test so touch mode does not carry over.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
	}


	/** A finger moving dx, dy across the view. */
	private void drag(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// Starts at the view's center; ten moves of a tenth each, 20 ms apart, then the finger
		// lifts at 400 ms, so dy -3000 moves 300 pixels a step.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// Lets the fling, load or animation the drag started run before the caller checks.
		settle();
	}

	/** The refresh is over and its header gone, as a user waits before scrolling. */
	private boolean settled(ListView list) {
		// The list's parent sits inside the pull-to-refresh frame; that parent's top is back at 0
		// once the header has slid away.
		PtrFrameLayout pull = (PtrFrameLayout) list.getParent().getParent();
		return !pull.isRefreshing() && ((View) list.getParent()).getTop() == 0;
	}

	private int rows(ListView list) {
		// Footers such as the load-more view are left out, so this counts only goods or brands.
		return list.getCount() - list.getFooterViewsCount();
	}

	private String rowText(ListView list, int position, int id) {
		// Adapter positions map to children by subtracting the first visible position; a row not
		// laid out gives null, which the awaits read as not yet.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void browseFoundGoods() throws Exception {
		addEightGoods();
		Activity find = findTab();
		ListView list = (ListView) find.findViewById(R.id.action_list);
		View pull = find.findViewById(R.id.layout_pull_to_refresh);
		// Ten rows is one full page of the thirteen goods.
		await(() -> rows(list) == 10 && "充电线1".equals(rowText(list, 0, R.id.tv_name)) && settled(list));
		assertEquals("11.00", rowText(list, 0, R.id.tv_new_price));

		// Scrolling to the end loads page 2; the end of page 2 finds no more.
		drag(pull, 0, -3000);
		await(() -> rows(list) == 13);
		drag(pull, 0, -3000);
		TextView footer = (TextView) find.findViewById(R.id.cube_views_load_more_default_footer_text_view);
		await(() -> footer.getText().toString().equals(find.getString(R.string.cube_views_load_more_loaded_no_more)));

		// Highest price first.
		click(find, R.id.action_sort_desc);
		// Sorting reloads from page 1, so the list is back to ten rows.
		await(() -> rows(list) == 10 && "蓝牙耳机".equals(rowText(list, 0, R.id.tv_name)) && settled(list));

		// A goods class from the popup.
		ActionFragment fragment = (ActionFragment) ((TabFindActivity) find).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.activity_tab_find_pager + ":0");
		// The tag is the one FragmentPagerAdapter gives the fragment at position 0 of the pager;
		// the checkbox opens that fragment's class popup.
		click(find, R.id.checkbox_sort);
		assertTrue(fragment.popupWindow.isShowing());
		ListView classes = (ListView) fragment.popupWindow.getContentView().findViewById(R.id.goods_sort_options);
		await(() -> classes.getCount() == 4);
		// The third of the four classes; the pick closes the popup and the list reloads with that
		// class's two goods.
		classes.performItemClick(classes.getChildAt(2), 2, 2);
		assertFalse(fragment.popupWindow.isShowing());
		await(() -> rows(list) == 2 && "保湿面霜".equals(rowText(list, 0, R.id.tv_name)) && settled(list));
		assertEquals("丝绒口红", rowText(list, 1, R.id.tv_name));

		// Pulling down reloads page 1.
		addGoods(309, "香水", "599.00", "2");
		// Pulling down by 800 reloads page 1, which now starts with the goods just added to class
		// 2.
		drag(pull, 0, 800);
		await(() -> rows(list) == 3 && "香水".equals(rowText(list, 0, R.id.tv_name)));
		// With the network down a pull ends too.
		offline(() -> {
			drag(pull, 0, 800);
			// A pull that fails must still end the refresh and hide the header.
			await(() -> settled(list));
		});

		// A tap opens the goods page; a user logged out meanwhile is asked to log in.
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Only peeked, so the intent stays queued for next() below.
		Intent intent = shadowOf(find).peekNextStartedActivity();
		assertEquals("香水", ((ShareInfo) intent.getSerializableExtra("shareInfo")).getTitle());
		next(find, GoodsMessageActivity.class);
		UserPrefs.setLoggedIn(app(), false);
		list.performItemClick(list.getChildAt(0), 0, 0);
		next(find, LoginActivity.class);
	}

	@Test
	public void swipeOpenAndDeleteAFollowedBrand() throws Exception {
		Activity find = findTab();
		click(find, R.id.activity_tab_find_rb_eating);
		ListView list = (ListView) find.findViewById(R.id.brand_recyclerview);
		// The seed must follow at least one brand for user 1, or there is no row to swipe.
		int follows = server().follows("1").size();
		assertTrue(follows > 0);
		String first = server().follows("1").get(0).getString("brand_name");
		await(() -> rows(list) == follows && first.equals(rowText(list, 0, R.id.item_brand_tv)));
		assertEquals(View.GONE, find.findViewById(R.id.loading_ll).getVisibility());

		SwipeLayout swipe = (SwipeLayout) list.getChildAt(0).findViewById(R.id.sample5);
		// 400 pixels left opens the swipe layout over the row's hidden buttons.
		drag(swipe, -400, 0);
		await(() -> swipe.getOpenStatus() == SwipeLayout.Status.Open);
		list.getChildAt(0).findViewById(R.id.bottom_wraper_1).performClick();
		// The row leaves the list and the brand leaves the server's follows.
		await(() -> rows(list) == follows - 1);
		assertEquals(follows - 1, server().follows("1").size());
		for (JSONObject b : server().follows("1")) {
			assertFalse(b.getString("brand_name").equals(first));
		}
		for (int i = 0; i < rows(list); i++) {
			assertFalse(first.equals(rowText(list, i, R.id.item_brand_tv)));
		}
	}

	@Test
	public void followABrandFromTheSearch() throws Exception {
		Activity find = findTab();
		click(find, R.id.activity_tab_find_rb_release);
		GuideSecondActivity guide = next(find, GuideSecondActivity.class);
		click(guide, R.id.guide_second_follow);
		// Kept so the search's result can be handed back to the guide later.
		Intent request = shadowOf(guide).peekNextStartedActivityForResult().intent;
		SearchBrandActivity search = next(guide, SearchBrandActivity.class);

		// The hot brands as tags.
		TagCloudView tags = (TagCloudView) search.findViewById(R.id.tag_cloud);
		await(() -> tags.getChildCount() == 3);
		assertEquals("Nike", ((TextView) tags.getChildAt(0)).getText().toString());

		// Typing searches; no match shows nothing; empty text shows the hot brands again.
		ListView results = (ListView) search.findViewById(R.id.brand_stream_list);
		type(search, R.id.search_brand_edit, "没有的牌子");
		settle();
		assertEquals(0, rows(results));
		type(search, R.id.search_brand_edit, "");
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_brand_default).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.search_brand_result).getVisibility());
		type(search, R.id.search_brand_edit, "索");
		await(() -> rows(results) == 1 && "索尼".equals(rowText(results, 0, R.id.item_brand_tv)));
		// Results hide the hot brands as INVISIBLE, while empty text hides the results as GONE.
		assertEquals(View.INVISIBLE, search.findViewById(R.id.search_brand_default).getVisibility());

		// Choosing it returns it; the guide follows it on the server; the brand page shows it.
		results.getChildAt(0).findViewById(R.id.brand_selected).performClick();
		assertTrue(search.isFinishing());
		shadowOf(guide).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		await(() -> guide.isFinishing());
		boolean followed = false;
		for (JSONObject b : server().follows("1")) {
			followed |= b.getString("brand_name").equals("索尼");
		}
		assertTrue(followed);
		ListView brands = (ListView) find.findViewById(R.id.brand_recyclerview);
		click(find, R.id.activity_tab_find_rb_eating);
		// The new brand's place in the list is not fixed, so every laid-out row is searched.
		await(() -> {
			for (int i = 0; i < brands.getChildCount(); i++) {
				View name = brands.getChildAt(i).findViewById(R.id.item_brand_tv);
				if (name != null && ((TextView) name).getText().toString().equals("索尼")) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void clearButtonEmptiesTheTextThenCloses() throws Exception {
		Activity find = findTab();
		click(find, R.id.activity_tab_find_rb_release);
		GuideSecondActivity guide = next(find, GuideSecondActivity.class);
		click(guide, R.id.guide_second_follow);
		SearchBrandActivity search = next(guide, SearchBrandActivity.class);
		type(search, R.id.search_brand_edit, "Ni");
		click(search, R.id.search_brand_clear);
		// The first tap only empties the text; with the text empty the next tap closes the search.
		assertEquals("", text(search, R.id.search_brand_edit));
		assertFalse(search.isFinishing());
		click(search, R.id.search_brand_clear);
		assertTrue(search.isFinishing());
	}

	@Test
	public void scrollingHidesAndShowsTheTabBar() throws Exception {
		addEightGoods();
		Activity find = findTab();
		ListView list = (ListView) find.findViewById(R.id.action_list);
		View bar = find.findViewById(R.id.activity_tab_find_bar);
		View pull = find.findViewById(R.id.layout_pull_to_refresh);
		await(() -> rows(list) == 10 && list.getChildCount() > 1 && settled(list));
		int pagerHeight = find.findViewById(R.id.activity_tab_find_pager).getHeight();
		// A 300-pixel scroll up moves the bar up by its full height, and the pager grows by that
		// height.
		drag(pull, 0, -300);
		await(() -> bar.getTranslationY() == -bar.getHeight());
		assertEquals(pagerHeight + bar.getHeight(), find.findViewById(R.id.activity_tab_find_pager).getHeight());
		// A 150-pixel scroll down brings the bar back.
		drag(pull, 0, 150);
		await(() -> bar.getTranslationY() == 0);
	}
}
