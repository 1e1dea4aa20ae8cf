package com.dordevio.mojing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.BrandAdapter;
import com.dordevio.mojing.dialog.TwoButtonDialog;
import com.dordevio.mojing.model.BrandInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that searches brands by keyword and displays the results in a list.
 */
public class SearchBrandActionFragment extends BaseFragment {

    private TwoButtonDialog dialog;
    Context context;
    // ListView for displaying the items, and the corresponding adapter to hold
    // them.
    private ListView listView;
    ArrayList<BrandInfo> brands;
    BrandAdapter adapter;

    int selectedIndex;

    /**
     * The brand is handed to SearchBrandSelectHandler so the response can refer to the brand that
     * was added.
     */
    void addBrand(final Context context, final BrandInfo bi) {
        RequestParams params = new RequestParams();
        params.put("uid", UserPrefs.getUserId(context));
        params.put("token", UserPrefs.getTokens(context));
        params.put("brand_id", bi.getId());
        HttpUtil.post("api/find/addbrand",
                params, new SearchBrandSelectHandler(this, context, bi));
    }

    /**
     * The keyword is sent exactly as given. The results replace the list through parseBrands.
     */
    private void requestBrandSearch(final Context context, String keyword) {
        RequestParams params = new RequestParams();
        params.put("uid", UserPrefs.getUserId(context));
        params.put("token", UserPrefs.getTokens(context));
        params.put("keyword", keyword);
        HttpUtil.post("api/find/findbrand",
                params, new SearchBrandListHandler(this, context));
    }

    // Initialize the dialog and the brand list.
    private void initViews(View view) {
        // The dialog is built from context, so context must be assigned before initViews runs, as
        // onCreateView does.
        dialog = new TwoButtonDialog(context, getString(R.string.hint), getString(R.string.confirm), getString(R.string.cancel));
        dialog.setListener(new SearchBrandClickListener(this));

        brands = new ArrayList<BrandInfo>();
        adapter = new BrandAdapter(getActivity(), brands, R.layout.listview_brand_search_item);

        listView = (ListView) view.findViewById(R.id.brand_stream_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchBrandItemClickListener(this));

    }

    /**
     * Parse the brands from the loaded JSON data, and replace the list with them.
     *
     * @param data The loaded data.
     * @throws JSONException if the data is malformed.
     */
    void parseBrands(JSONObject data) throws JSONException {
        JSONArray ja = data.getJSONArray("data");

        // Each search replaces the whole list, with no paging. An empty "data" array leaves the
        // list empty.
        brands.clear();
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

    public void search(String keyword) {
        LogUtils.logDebug("SearchBrandActionFragment", keyword);
        // Relies on context, which is set only in onCreateView.
        requestBrandSearch(context, keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_brand, container,
                false);

        context = getActivity();

        initViews(view);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

}
