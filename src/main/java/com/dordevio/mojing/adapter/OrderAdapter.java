/*
 * Renders one order row: price, status text, consignee, source, product rows and their total
 * quantity. The order state picks the action button. State 10 shows a pay button with a countdown
 * for a two-hour payment window, 20 hides the button, 30 opens logistics and 40 shares the order.
 * Any other state shows a grey evaluate button with no click handler.
 */
package com.dordevio.mojing.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.base.BaseListAdapter;
import com.dordevio.mojing.adapter.base.ViewHolder;
import com.dordevio.mojing.model.GoodsAttribute;
import com.dordevio.mojing.model.Order;
import com.dordevio.mojing.model.Product;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.widget.TimeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order Adapter
 *
 */
public class OrderAdapter extends BaseListAdapter<Order> {
	public OrderAdapter(Context context, List<Order> list, int layout_id) {
		super(context, list, layout_id);
	}

	@SuppressWarnings("ResourceType")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void convert(ViewHolder holder, final Order order, final int position) {
		// A sum of each product's getNumber, not a count of product rows; for example, two
		// products with numbers 2 and 3 give 5.
		int productCount = 0;
		Button action_button = (Button) holder.findView(R.id.order_button);
		holder.setText(R.id.price, order.getPrice());
		holder.setText(R.id.order_item_status, getStateText(order.getOrderState()));
		holder.setText(R.id.consignee, order.getConsignee());
		holder.setText(R.id.order_textview, order.getSource());
		// The button is shown and the timer hidden before the switch, and only the branches that
		// need otherwise change them, so a recycled row starts from a known state.
		action_button.setVisibility(View.VISIBLE);
		final TimeTextView tv_timer = (TimeTextView) holder.findView(R.id.timertextview);
		tv_timer.setVisibility(View.GONE);
		switch (order.getOrderState()) {
		case 10:
			tv_timer.setVisibility(View.VISIBLE);
			action_button.setText(context.getString(R.string.go_to_pay));
			action_button.setBackgroundResource(R.drawable.next_yellow);
			action_button.setTextColor(context.getResources().getColor(R.color.mj_yellow));
			// createTime is taken as seconds since the epoch; a non-numeric value throws
			// NumberFormatException out of convert.
			final long createTime = Long.parseLong(order.getCreateTime());
			//说明没过2小时
			long timer = createTime * 1000 + 2 * 60 * 60 * 1000 - new Date().getTime();
			// timer is the milliseconds left before createTime plus two hours. For example,
			// createTime 1000 s gives a deadline of 1,000,000 + 7,200,000 = 8,200,000 ms, so at a
			// clock of 8,000,000 ms the countdown starts at 200,000 ms. Past the deadline the
			// timer is stopped, but the pay button stays.
			if (timer > 0) {
				tv_timer.startTime(createTime * 1000 + 2 * 60 * 60 * 1000 - new Date().getTime());
			} else {
				tv_timer.stopTime();
			}
			// The listener checks the window again on tap, since the row can stay on screen after
			// the countdown ends.
			action_button.setOnClickListener(new OrderPayClickListener(this, createTime, order, position));
			break;
		case 20:
			// State 20 has no action, so the button is hidden, and stopTime halts a countdown left
			// by a recycled row.
			action_button.setVisibility(View.GONE);
			tv_timer.stopTime();
			break;
		case 30:
			action_button.setText(context.getString(R.string.order_logistics));
			action_button.setBackgroundResource(R.drawable.button_orange);
			action_button.setTextColor(context.getResources().getColor(R.color.mj_orange));
			action_button.setOnClickListener(new LogisticsClickListener(this, order));
			tv_timer.stopTime();
			break;
		case 40:
			action_button.setText(context.getString(R.string.order_share));
			action_button.setBackgroundResource(R.drawable.button_orange);
			action_button.setTextColor(context.getResources().getColor(R.color.mj_orange));
			action_button.setOnClickListener(new ShareOrderClickListener(this, order));
			tv_timer.stopTime();
			break;
		default:
			action_button.setText(context.getString(R.string.goto_evaluate));
			action_button.setBackgroundResource(R.drawable.button_gray);
			action_button.setTextColor(context.getResources().getColor(R.color.mj_gray_text));
			// Cleared so that a recycled button does not keep a pay, logistics or share handler
			// from another order.
			action_button.setOnClickListener(null);
			tv_timer.stopTime();
			break;
		}
		// 获取加载产品item的容器
		LinearLayout productContainer = (LinearLayout) holder.findView(R.id.product_container);
		// Both branches empty the container first, so a recycled row does not keep the previous
		// order's product views.
		if (order.getProducts().isEmpty()) {
			productContainer.removeAllViews();
		} else {
			productContainer.removeAllViews();
			for (int i = 0; i < order.getProducts().size(); i++) {
				productContainer.addView(buildProductView((order.getProducts().get(i))));
				productCount += order.getProducts().get(i).getNumber();
			}
		}
		holder.setText(R.id.order_good_num, String.valueOf(productCount));
	}

	private View buildProductView(Product product) {
		View view = LayoutInflater.from(context).inflate(R.layout.product_list_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.product_image);
		TextView nameText = (TextView) view.findViewById(R.id.product_name);
		TextView specText = (TextView) view.findViewById(R.id.product_spec);
		ImageUtil.displayImage(product.getImageUrl(), imageView);
		nameText.setText(product.getName());
		try {
			// spec holds a JSON array of objects with type and key strings;
			// [{"type":"Color","key":"Red"},{"type":"Size","key":"M"}] renders as
			// Color:Red;Size:M; .
			JSONArray array=new JSONArray(product.getSpec());
			ArrayList<GoodsAttribute> list = new ArrayList<GoodsAttribute>();
			StringBuffer buffer=new StringBuffer();
			for(int i=0;i<array.length();i++){
				JSONObject object=array.getJSONObject(i);
				GoodsAttribute attribute = new GoodsAttribute(object.getString("type"),object.getString("key"));
				list.add(attribute);
				buffer.append(object.getString("type")).append(":").append(object.getString("key")).append(";");
			}
			// The text is set only after the whole array parses, so one bad element leaves the
			// spec line as it was inflated; the view is still returned.
			specText.setText(buffer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Maps an order state to its label; states other than 10, 20, 30 and 40 get an empty string.
	 */
	private String getStateText(int state) {
		String txt = "";
		switch (state) {
		case 10:
			txt = context.getString(R.string.order_not_pay);
			break;
		case 20:
			txt = context.getString(R.string.order_not_deliver);
			break;
		case 30:
			txt = context.getString(R.string.order_not_take);
			break;
		case 40:
			txt = context.getString(R.string.already_traded);
			break;
		default:
			txt = "";
			break;
		}
		return txt;
	}
}
