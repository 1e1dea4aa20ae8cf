/*
 * Loads the user's brands page by page from the find API and shows them in a swipeable list, and
 * sends delete requests for single brands. parseBrands replaces the list for page 1 and appends
 * for any other page, then stores the next page to ask for. A BrandHolder or EmptyHolder event on
 * the EventBus reloads from page one, and a BrandHolder also closes any swiped-open row first. The
 * fragment registers with the bus in onCreateView and unregisters in onDestroy.
 */
package com.dordevio.mojing.fragment;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.BrandSwipeAdapter;
import com.dordevio.mojing.holder.BrandHolder;
import com.dordevio.mojing.holder.EmptyHolder;
import com.dordevio.mojing.model.BrandInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandFragment extends BaseFragment {

    LinearLayout loadingLayout;
    private ObservableListView listView;

    BrandSwipeAdapter adapter;

    ArrayList<BrandInfo> brands;
    LoadMoreListViewContainer loadMoreContainer;

    /**
     * Holds the next page to request, not the last one loaded, because parseBrands sets it to the
     * loaded page plus one.
     */
    int page = 1;

    Handler handler;

    /**
     * Posts the user's id, token and the page; the same page number also goes to BrandListHandler
     * along with this fragment.
     */
    void loadBrands(final Context context, final int page) {
        RequestParams params = new RequestParams();
        params.put("uid", UserPrefs.getUserId(context));
        params.put("token", UserPrefs.getTokens(context));
        params.put("page", String.valueOf(page));
        LogUtils.logDebug("BrandFragment", "PAGE IS " + page);
        HttpUtil.post("api/find/goodsbrand", params, new BrandListHandler(this, context, page));
    }

    /**
     * Sends the brand's id with the user's credentials, and hands the brand object itself to
     * BrandDeleteHandler.
     */
    final void deleteBrand(Context context, BrandInfo brand, int position) {
        RequestParams params = new RequestParams();
        params.put("uid", UserPrefs.getUserId(context));
        params.put("token", UserPrefs.getTokens(context));
        params.put("brand_id", brand.getId());
        HttpUtil.post("api/find/delbrand",
                params, new BrandDeleteHandler(this, context, brand));
    }

    private void initViews(View view) {
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_ll);
        loadingLayout.setVisibility(View.GONE);
        brands = new ArrayList<>();
        adapter = new BrandSwipeAdapter(getActivity(), brands, R.layout.listview_brand_item);
        // Single mode lets only one row be swiped open at a time.
        adapter.setMode(com.daimajia.swipe.util.Attributes.Mode.Single);
        adapter.setItemClickCallback(new BrandItemClickListener(this));


        listView = (ObservableListView) view.findViewById(R.id.brand_recyclerview);
        listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_container);
        // The list container starts hidden and the loading layout shown; nothing in this class
        // swaps them back.
        loadMoreContainer.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        loadMoreContainer.useDefaultHeader();
        loadMoreContainer.setAutoLoadMore(true);

        // A click anywhere on the root view goes to BrandCloseItemsClickListener.
        view.setOnClickListener(new BrandCloseItemsClickListener(this));

        listView.setAdapter(adapter);
        loadMoreContainer.setLoadMoreHandler(new BrandLoadMoreHandler(this));

    }

    // Parse the loaded brands and add them to the adapter.
    void parseBrands(JSONObject data, int page) throws JSONException {
        JSONArray ja = data.getJSONArray("data");
        // Page 1 means a fresh load, so old rows go; for example, page 1 with 5 brands leaves 5
        // rows and page 2, then loading page 2 appends and sets page to 3.
        if (page == 1) {
            brands.clear();
        }
        // Compute the next page, given the current.
        this.page = page + 1;
        // Each entry needs brand_name, brand_id and brand_pic; a missing key throws JSONException
        // midway, leaving earlier rows added but the adapter not notified.
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            BrandInfo bi = new BrandInfo();
            bi.setName(jo.getString("brand_name"));
            bi.setId(jo.getString("brand_id"));
            bi.setPhotoUrl(jo.getString("brand_pic"));
            brands.add(bi);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand, container, false);
        initViews(view);
        loadBrands(getActivity(), 1);
        // Registration comes after the first loadBrands call, so bus events only reach this
        // fragment once that request is already on its way.
        EventBus.getDefault().register(this);
        handler = new Handler();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*
    * =============================================================
    * Eventbus responder callbacks
    * =============================================================
    * */
    public void onEventMainThread(BrandHolder brandHolder) {
        // Closes any swiped-open row before the list is reloaded from the start.
        adapter.closeAllItems();
        loadBrands(getActivity(), 1);
    }

    public void onEventMainThread(EmptyHolder event) {
        loadBrands(getActivity(), 1);
    }
}
