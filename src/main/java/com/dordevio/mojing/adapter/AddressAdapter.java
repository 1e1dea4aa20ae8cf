/*
 * Binds a list of RecAddressInfo records into swipeable ListView rows on top of the swipe
 * library's adapter base. generateView inflates a row and attaches a SwipeTagListener to the row's
 * SwipeLayout. fillValues fills in the name, phone and address, and attaches a
 * PositionClickListener to the content area. The default address gets highlight colors, and
 * defaultLabel is put in front of its address text. getCount, getItem and getItemId all read the
 * list passed to the constructor, so changes to that list show up once the adapter is notified.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.dordevio.mojing.R;
import com.dordevio.mojing.model.RecAddressInfo;

import java.util.List;

public class AddressAdapter extends BaseSwipeAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RecAddressInfo> addresses;
	/**
	 * Put in front of the address text of the default address only.
	 */
	private String defaultLabel = "【默认】";
	ListView listView;
	private LinearLayout contentLayout; // 内容页
	private SwipeLayout swipeLayout;

	private RecAddressInfo address;

	public AddressAdapter(Context context, List<RecAddressInfo> addresses, ListView listView) {
		super();
		this.context = context;
		this.addresses = addresses;
		inflater = LayoutInflater.from(this.context);
		this.listView = listView;
		this.listView.setTag("TAG_CLOSE");
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Must match the id of the SwipeLayout inside item_address_listview, because generateView
		// looks up the swipe view by this id.
		return R.id.swipe; // 拖动布局id
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_address_listview, null); // 生成ListViewItem布局

		// The field keeps only the most recently generated row's SwipeLayout, but each row's
		// listener is attached to that row's own layout here.
		swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position)); // swipeLayout赋值
		swipeLayout.addSwipeListener(new SwipeTagListener(this));
		
		return v;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// Overwritten on every bind, so after binding this field holds the last row bound, not a
		// fixed selection.
		address = addresses.get(position);
		// The shown address is the first part followed by the detail part with no separator; for
		// example "A" and "12" give "A12".
		final String tempStr = address.getRecAddress().toString() + address.getRecAddrdetail().toString();

		TextView tv_name = (TextView) convertView.findViewById(R.id.addr_name);
		TextView tv_mobile = (TextView) convertView.findViewById(R.id.addr_mobile);
		TextView tv_adr = (TextView) convertView.findViewById(R.id.addr_adr);
		LinearLayout ll_mob = (LinearLayout) convertView.findViewById(R.id.ll_mob);
		// Both branches set every color because a row view can be reused for another address, so a
		// row that last showed the default address must be reset.
		if (address.isDefault()) {
			ll_mob.setBackgroundColor(context.getResources().getColor(R.color.bg_mobile_default));
			tv_name.setTextColor(context.getResources().getColor(R.color.text_address_default));
			tv_mobile.setTextColor(context.getResources().getColor(R.color.text_address_default));
			tv_adr.setTextColor(context.getResources().getColor(R.color.text_address_default));
			tv_adr.setText(defaultLabel + tempStr);
		} else {
			ll_mob.setBackgroundColor(context.getResources().getColor(R.color.bg_theme));
			tv_name.setTextColor(context.getResources().getColor(R.color.text_content));
			tv_mobile.setTextColor(context.getResources().getColor(R.color.text_content));
			tv_adr.setTextColor(context.getResources().getColor(R.color.text_content));
			tv_adr.setText(tempStr);
		}
		tv_name.setText(address.getRecName());
		tv_mobile.setText(address.getRecPhonenum());
		contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
		// Each bind replaces the click listener with a new one that carries this row's position,
		// so a reused row reports its current position.
		contentLayout.setOnClickListener(new PositionClickListener(this,position));
	}

	ItemClickCallback listener = null;

	public void setListener(ItemClickCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	
}
