/*
 * Supplies brand rows to a list whose rows can be swiped open with SwipeLayout. The base swipe
 * adapter calls generateView to inflate a new row and attach its swipe and double-click listeners.
 * It then calls fillValues for a position to bind the name, the thumbnail and a click listener on
 * the bottom wrapper that reports the position to itemClickCallback. Count and item come straight
 * from the brand list, and a row's id is its index.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.BrandInfo;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.LogUtils;

import java.util.List;

public class BrandSwipeAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter {
	/**
	 * Read by BrandClickListener on each tap; it stays null until setItemClickCallback is called.
	 */
	BrandItemClickCallback itemClickCallback = null;
	private Context context;
	private List<BrandInfo> brands;
	private int layoutResId;
	public BrandSwipeAdapter(Context context,List<BrandInfo> list,int layout_id){
		this.context = context;
		this.brands = list;
		this.layoutResId = layout_id;
	}
	// id of the swipe layout inside each item
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.sample5;
	}
	// inflates a new item view
	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflated from sliding_list_item with no parent, so the layout params of the XML root are
		// not applied.
		View v = LayoutInflater.from(context).inflate(
				R.layout.sliding_list_item, null);
		com.daimajia.swipe.SwipeLayout swipeLayout = (com.daimajia.swipe.SwipeLayout) v
				.findViewById(getSwipeLayoutResourceId(position));
		// In PullOut mode the bottom view slides in alongside the surface as it moves, rather than
		// being uncovered beneath it.
		swipeLayout.setShowMode(com.daimajia.swipe.SwipeLayout.ShowMode.PullOut);
	    LogUtils.logDebug("fdsfgs", com.daimajia.swipe.SwipeLayout.Status.Open+"");
		swipeLayout.addSwipeListener(new BrandSwipeListener(this));
		swipeLayout.setOnDoubleClickListener(new BrandDoubleClickListener(this));
		return v;
	}
	// binds the brand at the given position to the item view
	@Override
	public void fillValues(int position, View convertView) {
		TextView brand_name = (TextView)convertView.findViewById(R.id.item_brand_tv);
		brand_name.setText(brands.get(position).getName());
		ImageView imageView = (ImageView)convertView.findViewById(R.id.item_img);
		ImageUtil.displayImageWithThumbnail(brands.get(position).getPhotoUrl(), imageView, R.drawable.bg_brand_default);
		View v = convertView.findViewById(R.id.bottom_wraper_1);
		// A fresh listener is made on each fill, so the captured position matches the brand now
		// shown in a recycled view.
		v.setOnClickListener(new BrandClickListener(this ,position));
	}
	public void setItemClickCallback(BrandItemClickCallback itemClickCallback) {
		this.itemClickCallback = itemClickCallback;
	}
	@Override
	public int getCount() {
		return brands.size();
	}
	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
}
