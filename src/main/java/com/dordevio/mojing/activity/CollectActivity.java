/*
 * Shows the user's favourites, with pull-to-refresh and automatic loading at the bottom of the
 * list. loadCollectDatas posts api/collect/list with the number already loaded, and the reply goes
 * to CollectRequestHandler. parseCollectData turns each entry into a Collect, appends it to the
 * list the adapter shows, refreshes the adapter, and ends both the refresh and the load-more
 * indicators.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.CollectAdapter;
import com.dordevio.mojing.model.Collect;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的收藏：下拉刷新，到底加载更多.
 */
public class CollectActivity extends BaseActivity {

	Context context;
	List<Collect> collectList = new ArrayList<Collect>();
	ListView collectListView;
	View emptyLayout, emptyImage;
	LoadMoreListViewContainer loadMoreView;
	PtrFrameLayout refreshView;
	CollectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_collect);
		// One listener serves both the back and the search header.
		CollectClickListener listener = new CollectClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(listener);
		findViewById(R.id.header_search).setOnClickListener(listener);
		emptyLayout = findViewById(R.id.collect_empty);
		emptyImage = findViewById(R.id.collect_empty_image);
		collectListView = (ListView) findViewById(R.id.collect_list);
		// The adapter holds collectList itself, so appending to the list and then calling
		// notifyDataSetChanged is enough to show new rows.
		adapter = new CollectAdapter(this, collectList);
		collectListView.setAdapter(adapter);
		refreshView = (PtrFrameLayout) findViewById(R.id.collect_refresh);
		refreshView.setPtrHandler(new CollectRefreshHandler(this));
		loadMoreView = (LoadMoreListViewContainer) findViewById(R.id.collect_load_more);
		loadMoreView.useDefaultHeader();
		loadMoreView.setAutoLoadMore(true);
		loadMoreView.setLoadMoreHandler(new CollectLoadMoreHandler(this));
		// The first load starts at offset 0.
		loadCollectDatas(0);
	}

	/** 取收藏，offset为已加载的条数 */
	void loadCollectDatas(int offset) {
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(context));
		params.put("token", UserPrefs.getTokens(context));
		// The server parameter is called "page", but it carries the item offset.
		params.put("page", offset);
		HttpUtil.post("api/collect/list", params, new CollectRequestHandler(this));
	}

	/** state 0/2文字，1图片，3商品链接 */
	void parseCollectData(JSONObject response) throws JSONException {
		JSONArray data = response.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject jo = data.getJSONObject(i);
			Collect collect = new Collect();
			// The state arrives as a string. A non-numeric value throws NumberFormatException, not
			// JSONException, and an unlisted state such as 5 leaves the Collect's type unset.
			switch (Integer.valueOf(jo.getString("state"))) {
			case 0:
			case 2:
				collect.setType(0);
				break;
			case 1:
				collect.setType(1);
				break;
			case 3:
				collect.setType(3);
				// Only product links read purl, image and pid, and getString throws if any of them
				// is missing.
				collect.setUrl(jo.getString("purl"));
				collect.setImgurl(jo.getString("image"));
				collect.setPid(jo.getString("pid"));
				break;
			}
			collect.setContent(jo.getString("content"));
			collect.setTime(jo.getString("create_time"));
			// Items are appended to the existing list, and nothing in this method clears it.
			collectList.add(collect);
		}
		adapter.notifyDataSetChanged();
		refreshView.refreshComplete();
		// The same arguments are passed after every page, whatever its size.
		loadMoreView.loadMoreFinish(false, true);
	}
}
