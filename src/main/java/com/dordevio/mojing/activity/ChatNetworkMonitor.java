/*
 * Receives connectivity-change broadcasts for the ChatActivity that registers it in onCreate and
 * unregisters it in onDestroy. It sets the activity's title to the online or offline string by
 * network availability, writing only when the title differs.
 */
package com.dordevio.mojing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.NetworkUtil;

public class ChatNetworkMonitor extends BroadcastReceiver {
    final ChatActivity activity;

    public ChatNetworkMonitor(ChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(NetworkUtil.isNetworkAvailable(context)){//有网络

            if(!activity.titleText.getText().equals(activity.getString(R.string.title_online))){
                activity.titleText.setText(R.string.title_online);
            }
        }else{//无网络
            if(!activity.titleText.getText().equals(activity.getString(R.string.title_offline))){
                activity.titleText.setText(R.string.title_offline);
            }
        }
    }
}
