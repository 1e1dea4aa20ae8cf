package com.dordevio.mojing.fragment;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.loopj.android.http.RequestParams;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.FindAdapter;
import com.dordevio.mojing.adapter.GoodsSortAdapter;
import com.dordevio.mojing.holder.EmptyHolder;
import com.dordevio.mojing.model.FindAction;
import com.dordevio.mojing.model.GoodsSort;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists the found goods, filtered by goods class and sort order.
 */
public class ActionFragment extends BaseFragment {

    /**
     * Fields here are package-private because the listener and handler classes in this package
     * read and write them directly.
     */
    ObservableListView listView;

    PopupWindow popupWindow;
    private ListView goodsSortList;
    private LayoutInflater inflater;

    // The loaded actions and goods classes, and their adapters.
    ArrayList<FindAction> actions;
    ArrayList<GoodsSort> goodsSorts;

    FindAdapter adapter;
    GoodsSortAdapter sortAdapter;

    // The loaded page, the selected sort order and the selected goods class.
    int page = 1;
    /**
     * The sort is sent to the API as its decimal string. classId stays empty until
     * SortItemClickListener stores the id of the picked goods class.
     */
    int sort = 0;
    String classId = "";

    // Container that loads more actions at the end of the list.
    LoadMoreListViewContainer loadMoreContainer;

    // The refresh layout to load a new page.
    PtrFrameLayout refreshLayout;

    // 操作内容选择
    CheckBox checkBox;
    RadioButton radioPriceAsc;
    RadioButton radioPriceDesc;

    Handler handler = new ButtonEnableHandler(this);

    Context context;

    // Set up the popup view for selecting a goods class.
    private void setupPopup() {
        View popupView = inflater.inflate(R.layout.popup_sort_options, null, false);
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup needs a non-null background before outside touches and the back key can
        // dismiss it on older platform versions, even though the bitmap is null.
        popupWindow.setBackgroundDrawable(
                new BitmapDrawable(getResources(), (Bitmap) null)
        );
        popupWindow.setFocusable(true);
        // The content view must take focus in touch mode, or PopupKeyListener receives no key
        // events.
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener(new PopupKeyListener(this));
        popupWindow.setOnDismissListener(new ActionDismissListener(this));

        goodsSortList = (ListView) popupView.findViewById(R.id.goods_sort_options);
        goodsSorts = new ArrayList<GoodsSort>();
        sortAdapter = new GoodsSortAdapter(context, goodsSorts,
                R.layout.popup_sort_options_list_item);
        goodsSortList.setAdapter(sortAdapter);
        goodsSortList.setOnItemClickListener(new SortItemClickListener(this));
    }

    private void loadGoodsClass(Context context) {
        HttpUtil.post("api/find/goodsclass",
                new RequestParams(), new GoodsSortLoadHandler(this, context));
    }

    /**
     * Load Actions from the API given a specific goods class, sort, and page.
     *
     * @param context      The Activity ActionFragment is being hosted in.
     * @param goodsClassId The goods class to parameterize the API use.
     * @param sort         The sort to parameterize the API use.
     * @param page         The page to parameterize the API use.
     */
    final void loadActions(final Context context, String goodsClassId, String sort, final int page) {
        // Every value is sent as a string. The requested page is handed to ActionListHandler so
        // that parseActions can decide whether to replace the list or append to it.
        RequestParams params = new RequestParams();
        params.put("uid", UserPrefs.getUserId(context));
        params.put("token", UserPrefs.getTokens(context));
        params.put("sort", sort);
        params.put("page", String.valueOf(page));
        params.put("class_id", goodsClassId);
        HttpUtil.post("api/find/list",
                params, new ActionListHandler(this, context, page));
    }

    // Set up all of the views to be used by the ActionFragment, including the list to hold
    // the loaded actions, and the PTR Layout for refreshing.
    private void initViews(View view) {
        actions = new ArrayList<>();
        adapter = new FindAdapter(getActivity(), actions, R.layout.listview_find_item);

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.layout_pull_to_refresh);
        // Keeps the refresh indicator up for at least 500 ms, even when the response comes back
        // sooner.
        refreshLayout.setLoadingMinTime(500);
        refreshLayout.setPtrHandler(new ActionRefreshHandler(this));

        listView = (ObservableListView) view.findViewById(R.id.action_list);
        // The hosting activity must implement ObservableScrollViewCallbacks, or this cast throws
        // ClassCastException.
        listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());

        checkBox = (CheckBox) view.findViewById(R.id.checkbox_sort);
        checkBox.setOnCheckedChangeListener(new PopupToggleListener(this));

        radioPriceAsc = (RadioButton) view.findViewById(R.id.action_sort_asc);
        radioPriceDesc = (RadioButton) view.findViewById(R.id.action_sort_desc);

        radioPriceAsc.setOnClickListener(new PriceAscClickListener(this));
        // The listener is set on the line above, so this simulated tap runs
        // PriceAscClickListener before the delayed first refresh starts.
        radioPriceAsc.performClick();

        radioPriceDesc.setOnClickListener(new PriceDescClickListener(this));

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_container);
        loadMoreContainer.useDefaultHeader();
        loadMoreContainer.setAutoLoadMore(true);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ActionItemClickListener(this));

        loadMoreContainer.setLoadMoreHandler(new ActionLoadMoreHandler(this));

        // Run the initial task after a 150ms delay.
        refreshLayout.postDelayed(new AutoRefreshTask(this), 150);
    }

    /**
     * Parse the loaded actions and add them to the adapter.
     *
     * @param data The JSONObject containing the actions.
     * @param page The page the actions were retrieved with.
     * @throws JSONException if the data is malformed.
     */
    final void parseActions(JSONObject data, int page) throws JSONException {
        // A missing "data" array throws before anything is cleared. A missing field inside an item
        // throws partway through the loop, so the items before it are already added but the
        // adapter is not notified and neither indicator is finished.
        JSONArray ja = data.getJSONArray("data");
        if (page == 1) {
            actions.clear();
        }
        // Records the page just loaded, not the next one. After page 1 loads, page stays 1.
        this.page = page;
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            FindAction action = new FindAction();
            action.setTitle(jo.getString("goods_name"));
            action.setId(jo.getString("goods_id"));
            action.setImageUrl(jo.getString("goods_image"));
            action.setGoodsUrl(jo.getString("goods_url"));
            action.setNowPrice(jo.getString("goods_price"));
            action.setOldPrice(jo.getString("goods_marketprice"));
            action.setSource(jo.getString("source"));
            actions.add(action);
        }
        adapter.notifyDataSetChanged();

        refreshLayout.refreshComplete();
        // Ends the load-more state; an empty page means there are no more.
        loadMoreContainer.loadMoreFinish(actions.isEmpty(), ja.length() > 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so that setupPopup can inflate the popup layout later.
        this.inflater = inflater;
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_action_find, container, false);
        EventBus.getDefault().register(this);
        initViews(view);
        // setupPopup must run before loadGoodsClass, so that goodsSorts and sortAdapter exist when
        // the goods class response arrives.
        setupPopup();
        loadGoodsClass(context);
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
    public void onEventMainThread(EmptyHolder event) {
        // Reloads with the current classId and sort, and with the page last stored by parseActions
        // or reset by a refresh.
        loadActions(context, classId, String.valueOf(sort), page);
    }

}
