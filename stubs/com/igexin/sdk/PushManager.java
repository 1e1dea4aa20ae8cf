/*
 * Stand-in for the Getui push SDK's PushManager (not served by any registry): it only makes a
 * client id once per install and keeps it in SharedPreferences; no push connection.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static final String PREFS = "getui_push";
	private static final String KEY_CID = "clientid";

	private static PushManager instance;

	private boolean initialized;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * Registers this install: creates the client id on the first call and keeps it.
	 */
	public void initialize(Context context) {
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getString(KEY_CID, null) == null) {
			String cid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_CID, cid).commit();
		}
		initialized = true;
	}

	/**
	 * The client id of this install, or null while initialize has not run in this process.
	 */
	public String getClientid(Context context) {
		if (!initialized) {
			return null;
		}
		return context.getApplicationContext()
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString(KEY_CID, null);
	}
}
