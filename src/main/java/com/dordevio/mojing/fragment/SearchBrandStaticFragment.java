/*
 * Shows hot brands in a tag cloud and, when a tag is tapped, returns that brand to the calling
 * activity and closes it. The hot-brand request goes out with no parameters as soon as the view is
 * created, and SearchBrandStaticHandler receives this fragment. onTagClick picks from the static
 * brands list by the tag's position, so that list must line up one-to-one with the tags in the
 * cloud.
 */
package com.dordevio.mojing.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.dordevio.mojing.R;
import com.dordevio.mojing.model.BrandInfo;
import com.dordevio.mojing.util.HttpUtil;

import java.util.ArrayList;

import me.next.tagview.TagCloudView;

/**
 * Displays a tag cloud of hot brands; clicking a tag returns the brand as the result.
 */
public class SearchBrandStaticFragment extends BaseFragment implements
        TagCloudView.OnTagClickListener {

    // TagCloudView to hold and display the loaded brand names.
    TagCloudView tagCloud;

    private TagSelectCallback listener;
    static ArrayList<String> tagNames;
    static ArrayList<BrandInfo> brands;

    Context context;

    private void initViews(View view) {
        tagCloud = (TagCloudView) view.findViewById(R.id.tag_cloud);
        tagCloud.setOnTagClickListener(this);
    }

    private void loadHotBrands() {
        RequestParams params = new RequestParams();
        HttpUtil.post("api/find/gethotbrand",
                params, new SearchBrandStaticHandler(this));
    }

    /*
    * 标签点击事件
    * */
    @Override
    public void onTagClick(int position) {
        // A position of -1 only shows a short toast and leaves the screen open.
        if (position == -1) {
            Toast.makeText(getActivity().getApplicationContext(), "点击末尾文字", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // The brand at this position goes back under the "brand" extra with result code 11,
            // and then the activity finishes.
            intent.putExtra("brand", brands.get(position));
            getActivity().setResult(11, intent);
            getActivity().finish();
        }
    }

    // Standard setup of the listener.
    public void setListener(TagSelectCallback listener) {
        this.listener = listener;
    }

    // Load the tagcloud contents when the container is first instantiated.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_brand_static,
                container, false);

        context = getActivity();
        initViews(view);
        loadHotBrands();
        return view;
    }

}
