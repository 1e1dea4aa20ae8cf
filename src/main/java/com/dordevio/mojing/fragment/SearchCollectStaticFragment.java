/*
 * Shows three collect-type rows and wires each to a CollectTypeClickListener, which reports type
 * "1", "2" or "3" to the listener given through setListener. The views are looked up and the
 * clicks bound in onCreateView, so the rows respond as soon as the view exists.
 */
package com.dordevio.mojing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordevio.mojing.R;

/**
 * Lets the user pick a collect type to search for.
 */
public class SearchCollectStaticFragment extends BaseFragment {

    private LinearLayout layoutTypeOne;
    private LinearLayout layoutTypeTwo;
    private LinearLayout layoutTypeThree;

    private Context context;

    /**
     * Must be set before any row is clicked, since the click listener calls it directly.
     */
    CollectTypeListener listener;

    private void bindClicks() {
        layoutTypeOne.setOnClickListener(new CollectTypeClickListener(this));
        layoutTypeTwo.setOnClickListener(new CollectTypeClickListener(this));
        layoutTypeThree.setOnClickListener(new CollectTypeClickListener(this));
    }

    private void initViews(View view) {
        layoutTypeTwo = (LinearLayout) view.findViewById(R.id.collect_type_two);
        layoutTypeOne = (LinearLayout) view.findViewById(R.id.collect_type_one);
        layoutTypeThree = (LinearLayout) view.findViewById(R.id.collect_type_three);
    }

    public void setListener(CollectTypeListener listener) {
        this.listener = listener;
    }

    // Set up the type views when the container is first instantiated.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_collect_static,
                container, false);

        context = getActivity();
        initViews(view);
        // bindClicks must run after initViews, which fills in the three row fields it uses.
        bindClicks();
        return view;
    }

}
