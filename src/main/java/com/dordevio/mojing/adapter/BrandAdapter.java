/*
 * Binds each BrandInfo row to its name text. It also wires the row's selected icon so that a tap
 * returns that brand to the calling screen through BrandSelectListener. The context, list and
 * layout come from BaseListAdapter.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.base.BaseListAdapter;
import com.dordevio.mojing.adapter.base.ViewHolder;
import com.dordevio.mojing.model.BrandInfo;

import java.util.List;

public class BrandAdapter  extends BaseListAdapter<BrandInfo> {
	public BrandAdapter(Context context,List<BrandInfo> list,int layout_id){
		super(context, list, layout_id);
	}
	@Override
	public void convert(ViewHolder holder, final BrandInfo brand, int position) {
		holder.setText(R.id.item_brand_tv, brand.getName());
		ImageView imageView = (ImageView) holder.findView(R.id.brand_selected);
		imageView.setOnClickListener(new BrandSelectListener(this, brand));
	}
}
