/*
 * Routes clicks on the chat screen by view id. The title's left button closes the screen, the
 * right icon opens the more popup, and the face button hides the emoji panel. Cancel dismisses the
 * popup, and the other ids pass the popup, context and shareInfo to ShareUtils.shareByType with a
 * share type number.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.ShareUtils;

/**
 * @Class 点击事件
 */
class ChatClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_title_Left_button:
                activity.finish();
                break;
            case R.id.text_item_tag_copy:
                // For type 5 a toast appears only when shareByType returns true. In the other
                // share cases a toast appears only when it returns false.
                if (ShareUtils.shareByType(activity.popupWindow, 5, activity.context, activity.shareInfo)) {
                    activity.showToast("复制成功");
                }
                break;
            case R.id.face_button:
                activity.faceContainer.setVisibility(View.GONE);
                break;
            case R.id.page_title_right_icon:
                activity.showMorePopup();
                break;
            case R.id.iv_wechat:
                // A false result shows a toast asking the user to install the client and try
                // again.
                if (!ShareUtils.shareByType(activity.popupWindow, 1, activity.context, activity.shareInfo)) {
                    activity.showToast("请安装微信端后，再尝试...");
                }
                break;
            case R.id.iv_wechat_friends:
                if (!ShareUtils.shareByType(activity.popupWindow, 2, activity.context, activity.shareInfo)) {
                    activity.showToast("请安装微信客户端后，再尝试...");
                }
                break;
            case R.id.iv_xmt_wechat:
                if (!ShareUtils.shareByType(activity.popupWindow, 0, activity.context, activity.shareInfo)) {
                    activity.showToast("请安装新浪微博客户端后，再尝试...");
                }
                break;
            case R.id.text_cancel:
                activity.dismissPopup();
                break;
            case R.id.iv_picture:
                // The result is ignored here, so no toast follows whatever shareByType returns.
                ShareUtils.shareByType(activity.popupWindow, 3, activity.context, activity.shareInfo);
                break;
            default:
                break;
        }
    }
}
