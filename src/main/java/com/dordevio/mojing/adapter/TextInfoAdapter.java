/*
 * Feeds a TosGallery wheel with plain TextViews built in code. Each item shows its TextInfo text,
 * centred, black and 16 dp, while a selected item turns orange, 26 dp and bold. getItem returns
 * null and getItemId returns 0 for every position.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.TextInfo;
import com.dordevio.mojing.widget.wheelview.TosGallery;

import java.util.ArrayList;

public class TextInfoAdapter extends BaseAdapter {

	/**
	 * The width stays 100 raw pixels, while the height is converted from 60 dp in the constructor.
	 */
	int itemWidth = 100;
	int itemHeight = 60;

	Context context = null;

	ArrayList<TextInfo> items;
    
	public TextInfoAdapter(Context context,ArrayList<TextInfo> items) {
		this.context = context;
		// At a density of 2.0 the height becomes 120 px; the cast drops any fraction.
		itemHeight = (int) dpToPx(context, itemHeight);
		this.items = items;
	}

	private float dpToPx(Context context, int dp) {
		float px = dp * context.getResources().getDisplayMetrics().density;
		return px;
	}

	@Override
	public int getCount() {
		// A null items list gives an empty wheel rather than an exception.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv_txt = null;
		// New views get TosGallery.LayoutParams; a recycled convertView is cast to TextView, so it
		// must be one made here.
		if (convertView == null) {
			convertView = tv_txt = new TextView(context);
			convertView.setLayoutParams(new TosGallery.LayoutParams(itemWidth,itemHeight));

			tv_txt.setGravity(Gravity.CENTER);
			tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			tv_txt.setTextColor(context.getResources().getColor(R.color.mj_black_text));
		}
		if (tv_txt == null) {
			tv_txt = (TextView) convertView;
		}
		TextInfo item = items.get(position);
		tv_txt.setText(item.mText);
		// Reset to normal so a recycled view does not keep the look of a selected item.
		tv_txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_txt.setTextColor(context.getResources().getColor(R.color.mj_black_text));
		tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		if(item.ismIsSelected()){
			tv_txt.setTextColor(context.getResources().getColor(R.color.mj_orange));
			tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,26);
			tv_txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		return convertView;
	}
}
