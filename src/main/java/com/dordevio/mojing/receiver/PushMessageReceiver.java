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

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Getui's push broadcast: keeps the client id, and puts a pushed chat message on the bus for
 * the open conversation; while the conversation is not in front it also counts as unread news.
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
				EventBus.getDefault().post(new JsonHolder(new JSONObject(new String(payload, "UTF-8"))));
				if (!(AppApplication.getInstance().getTopActivity() instanceof ChatActivity)) {
					EventBus.getDefault().post(new TextHolder("news"));
				}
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
}
