/*
 * Pull-to-refresh hook for the chat list. A pull is allowed only when the chat list can be pulled
 * down, and each refresh asks the activity to load history.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * @Class 刷新
 */
class ChatRefreshHandler implements PtrHandler {

    final ChatActivity activity;

    ChatRefreshHandler(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks activity.chatList rather than the content view the frame passes in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.chatList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each pull loads 10 more.
        activity.loadHistory(10);
    }
}
