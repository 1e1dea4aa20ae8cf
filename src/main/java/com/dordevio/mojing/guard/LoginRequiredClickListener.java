/*
 * Base click listener that runs the subclass's action only when UserPrefs reports a logged-in
 * user; otherwise it opens LoginActivity instead.
 */
package com.dordevio.mojing.guard;

import android.content.Context;
import android.view.View;

import com.dordevio.mojing.activity.LoginActivity;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;

public abstract class LoginRequiredClickListener implements View.OnClickListener {
    private Context context;

    public LoginRequiredClickListener(Context context) {
        this.context = context;
    }

    /**
     * Subclasses put the guarded action here; it receives the clicked view.
     */
    public abstract void onAuthenticatedClick(View v);

    @Override
    public void onClick(View v) {
        LogUtils.logDebug("ONcLICK ", UserPrefs.isLoggedIn(context) + "");
        if (UserPrefs.isLoggedIn(context)) {
            onAuthenticatedClick(v);
        } else {
            LoginActivity.start(context);
        }
    }
}
