/*
 * Opens the goods detail screen for a tapped row of the action list, or the login screen when no
 * user is logged in. The row position indexes the fragment's shared actions list. That entry is
 * copied field by field into a ShareInfo, which goes to GoodsMessageActivity with the caller tag
 * "ActionFragment".
 */
package com.dordevio.mojing.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dordevio.mojing.activity.GoodsMessageActivity;
import com.dordevio.mojing.activity.LoginActivity;
import com.dordevio.mojing.model.ShareInfo;
import com.dordevio.mojing.util.UserPrefs;

class ActionItemClickListener implements AdapterView.OnItemClickListener {
    final ActionFragment fragment;

    ActionItemClickListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Login is checked on every tap, so a user who is no longer logged in reaches the login
        // screen instead of the detail screen.
        if (UserPrefs.isLoggedIn(fragment.context)) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setUrl(fragment.actions.get(position).getGoodsUrl());
            shareInfo.setImg(fragment.actions.get(position).getImageUrl());
            shareInfo.setTitle(fragment.actions.get(position).getTitle());
            // The share content is the current price after a yuan sign, so a now-price of 59
            // becomes "￥59".
            shareInfo.setContent("￥" + fragment.actions.get(position).getNowPrice());
            shareInfo.setSource(fragment.actions.get(position).getSource());
            shareInfo.setGoodsId(fragment.actions.get(position).getId());
            GoodsMessageActivity.start(fragment.getActivity(), "ActionFragment", shareInfo);
        } else {
            LoginActivity.start(fragment.context);
        }
    }
}
