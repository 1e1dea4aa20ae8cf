package com.dordevio.mojing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.SearchCollectAdapter;
import com.dordevio.mojing.model.Collect;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment 用来搜索并显示 Collects 列表.
 */
public class SearchCollectActionFragment extends BaseFragment {

    // ListView for displaying the items, and the corresponding adapter to hold
    // them.
    ListView listView;
    List<Collect> collects;
    SearchCollectAdapter adapter;

    // Keep track of the search keyword, and search mode.
    private String keyword = "";
    /**
     * With mode 1 the keyword is sent as "type". With any other mode, including the default 3, it
     * is sent as "key".
     */
    private int searchMode = 3;

    // Establish the loadmore container.
    LoadMoreListViewContainer loadMoreContainer;

    LinearLayout emptyLayout;

    Context context;

    /**
     * Set up the initial list adapter if needed, and a callback to load more items.
     */
    private void setupList() {
        // Set up the Collects list and add a callback to load more items
        if (collects == null) {
            collects = new ArrayList<Collect>();
            adapter = new SearchCollectAdapter(context, collects);
            listView.setAdapter(adapter);
        }
        loadMoreContainer.useDefaultHeader();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer
                .setLoadMoreHandler(new SearchCollectLoadMoreHandler(this));
    }

    // Find the load more container, the list and the empty layout.
    private void initViews(View view) {
        loadMoreContainer = (LoadMoreListViewContainer) view
                .findViewById(R.id.load_more_container);
        listView = (ListView) view.findViewById(R.id.collect_stream_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.soso_empty);
    }

    // Give the request callback access to the private parsing method.
    static void handleCollects(SearchCollectActionFragment fragment, JSONObject response) throws JSONException {
        fragment.parseCollects(response);
    }

    // Parse the Collects from the loaded JSON data, and add them to the list.
    private void parseCollects(JSONObject response) throws JSONException {
        // States 0 and 2 both map to type 0, and state 3 also reads purl, image and pid. Any other
        // state leaves the type unset but still adds the item with its time. A state that is not
        // numeric throws NumberFormatException, which is not a JSONException.
        JSONArray ja = response.getJSONArray("data");
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            Collect c = new Collect();
            switch (Integer.valueOf(jo.getString("state"))) {
                case 0:
                case 2:
                    c.setType(0);
                    c.setContent(jo.getString("content"));
                    break;
                case 1:
                    c.setType(1);
                    c.setContent(jo.getString("content"));
                    break;
                case 3:
                    c.setType(3);
                    c.setContent(jo.getString("content"));
                    c.setUrl(jo.getString("purl"));
                    c.setImgurl(jo.getString("image"));
                    c.setPid(jo.getString("pid"));
                    break;
                default:
                    break;
            }
            c.setTime(jo.getString("create_time"));
            collects.add(c);
        }
        adapter.notifyDataSetChanged();
        // Ends the load-more state; an empty page means there are no more.
        loadMoreContainer.loadMoreFinish(collects.isEmpty(), ja.length() > 0);
    }

    /**
     * 搜索收藏
     */
    final void requestCollects() {
        LogUtils.logInfo("SearchCollectActionFragment", context + "");
        RequestParams params = new RequestParams();
        params.put("uid", UserPrefs.getUserId(context));
        params.put("token", UserPrefs.getTokens(context));
        // The value sent as page is the number of collects already held. With 20 loaded, the next
        // request sends 20, and a fresh search sends 0.
        params.put("page", collects.size());
        if (searchMode == 1) {
            params.put("type", keyword);
        } else {
            params.put("key", keyword);
        }
        HttpUtil.post("api/collect/list", params,
                new CollectLoadCallback(this));
    }

    public void search(String keyword, int mode) {
        // The list is cleared first so that the offset restarts at 0 and the results replace the
        // old ones. This requires onCreateView to have run, since collects is created there.
        collects.clear();
        this.keyword = keyword;
        searchMode = mode;
        requestCollects();
    }

    // Generate the necessary views and set up the list.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_collect,
                container, false);

        context = getActivity();
        initViews(view);
        // setupList needs listView and loadMoreContainer, so it must follow initViews.
        setupList();

        return view;
    }

}
