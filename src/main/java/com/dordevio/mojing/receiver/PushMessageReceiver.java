package com.dordevio.mojing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordevio.mojing.activity.ChatActivity;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.holder.JsonHolder;
import com.dordevio.mojing.holder.TextHolder;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Getui's push broadcast: keeps the client id, and puts a pushed chat message on the bus for
 * the open conversation and in the local chat store; while the conversation is not in front it
 * also counts as unread news.
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/** Getui PushConsts.GET_MSG_DATA: "payload" holds the message bytes. */
	static final int GET_MSG_DATA = 10001;
	/** Getui PushConsts.GET_CLIENTID: "clientid" holds this install's id. */
	static final int GET_CLIENTID = 10002;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		switch (bundle.getInt("action")) {
		case GET_MSG_DATA:
			byte[] payload = bundle.getByteArray("payload");
			if (payload == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(payload, "UTF-8"));
				EventBus.getDefault().post(new JsonHolder(json));
				if (!(AppApplication.getInstance().getTopActivity() instanceof ChatActivity)) {
					EventBus.getDefault().post(new TextHolder("news"));
				}
				store(context, json);
			} catch (Exception e) {
				LogUtils.logError("PushMessageReceiver", "bad payload " + e.getMessage());
			}
			break;
		case GET_CLIENTID:
			UserPrefs.setCid(context, bundle.getString("clientid"));
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps a pushed text, picture or goods card in chatinfos as ChatHistoryResponseHandler keeps
	 * a history row, so that the conversation shows it again and pages the server past it.
	 */
	private static void store(Context context, JSONObject json) throws JSONException {
		int type = json.optInt("type", -1);
		if (json.optInt("issys") == 1 || json.isNull("chatid") || (type != 0 && type != 1 && type != 3)) {
			return;
		}
		JSONObject product = json.has("product") ? json.getJSONObject("product") : new JSONObject();
		AppApplication.database.insert("chatinfos", new String[] {
				"_id", "uid", "kid", "kicon", "issys", "type", "fromOrTo", "sendtype", "content", "load_type", "time",
				"pid", "pname", "pprice", "purl", "picon", "pspec"
		}, new String[] {
				json.getString("chatid"), UserPrefs.getUserId(context), json.getString("kid"), json.getString("icon"), "0",
				String.valueOf(type), "1", "success", json.getString("content"), type == 1 ? "2" : null,
				String.valueOf(json.getLong("time") * 1000L), product.optString("goods_id", null), product.optString("title", null),
				product.optString("price", null), product.optString("url", null), product.optString("image", null), type == 3 ? "" : null
		});
	}
}
