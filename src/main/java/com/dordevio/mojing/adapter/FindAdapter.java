/*
 * Binds each FindAction to a row through BaseListAdapter. The row shows the title, the current
 * price, the old price with the currency string in front and struck through, and a thumbnail. The
 * label view is shown only when a source is present.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.base.BaseListAdapter;
import com.dordevio.mojing.adapter.base.ViewHolder;
import com.dordevio.mojing.model.FindAction;
import com.dordevio.mojing.util.ImageUtil;

import java.util.List;

public class FindAdapter extends BaseListAdapter<FindAction> {

	public FindAdapter(Context context, List<FindAction> mDatas, int res) {
		super(context, mDatas, res);
	}

	@Override
	public void convert(ViewHolder holder, FindAction item, int position) {
		holder.setText(R.id.tv_name, item.getTitle());
		holder.setText(R.id.tv_new_price, item.getNowPrice());
		holder.setText(R.id.tv_old_price,
				context.getString(R.string.tv_rmb) + item.getOldPrice());
		TextView oldPrice = (TextView) holder.findView(R.id.tv_old_price);
		// OR-ing keeps the existing paint flags. The flag is reapplied on every bind, so a reused
		// row still shows the strike.
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		ImageUtil.displayImage(item.getImageUrl(), (ImageView) holder.findView(R.id.iv_small));	
		// A source counts as absent when it is null, empty or the literal text "null".
		if(item.getSource() == null||item.getSource().isEmpty()||item.getSource().equals("null")){
			holder.findView(R.id.tv_label).setVisibility(View.GONE);
		}else{
		holder.findView(R.id.tv_label).setVisibility(View.VISIBLE);
		}
	}

}
