/*
 * Lists the sessions from the local chatinfos table for the current user, one row per kid, most
 * recent first. It keeps index-aligned kids and icons lists next to the displayed names. Tapping a
 * row builds a new outgoing ChatProduct from the forwarded message, sends it through
 * ChatMessageSender, shows a toast and closes.
 */
package com.dordevio.mojing.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.model.ChatProduct;
import com.dordevio.mojing.util.ChatMessageSender;
import com.dordevio.mojing.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发消息时选择要发给的会话（和哪位客服聊过，来自本地聊天记录）. extras: "info" 要转发的消息,
 * "position" 它在列表里的位置, "fromOrTo" 0 自己发的 1 收到的.
 */
public class ChooseSessionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ChatProduct info;
	int fromOrTo;
	/**
	 * Row i of the list view matches kids.get(i) and icons.get(i), because all three lists are
	 * filled in the same loop.
	 */
	private final List<String> kids = new ArrayList<String>();
	private final List<String> icons = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_session);
		info = (ChatProduct) getIntent().getSerializableExtra("info");
		fromOrTo = getIntent().getIntExtra("fromOrTo", 0);
		findViewById(R.id.image_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> names = new ArrayList<String>();
		// Grouping by kid gives one row per session, and ordering by max(time) puts the session
		// with the latest message first.
		Cursor cursor = AppApplication.database.query(
				"select kid, kicon from chatinfos where uid=? group by kid order by max(time) desc",
				new String[] { UserPrefs.getUserId(this) });
		while (cursor.moveToNext()) {
			kids.add(cursor.getString(0));
			icons.add(cursor.getString(1));
			names.add(getString(R.string.session_kefu, cursor.getString(0)));
		}
		cursor.close();
		ListView list = (ListView) findViewById(R.id.list_sessions);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	/** 把消息作为自己发的新消息发到选中的会话 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatProduct product = new ChatProduct();
		product.setKid(kids.get(position));
		product.setIcon(icons.get(position));
		product.setType(info.getType());
		// A fromOrTo of 0 marks the copy as sent by this user, and "sending" is its initial send
		// state.
		product.setFromOrTo(0);
		product.setSendtype("sending");
		product.setContent(info.getContent());
		// 收到的图片只有content里的地址，自己发的图片上传后的地址在web_imgurl
		product.setWeb_imgurl(fromOrTo == 0 ? info.getWeb_imgurl() : info.getContent());
		product.setVoice(info.getVoice());
		// The current time in milliseconds becomes both time and timestamp, so the forwarded copy
		// sorts as new.
		product.setTime("" + System.currentTimeMillis());
		product.setTimestamp(product.getTime());
		ChatMessageSender.sendChatMessage(this, product);
		showToast(getString(R.string.forwarded));
		finish();
	}
}
