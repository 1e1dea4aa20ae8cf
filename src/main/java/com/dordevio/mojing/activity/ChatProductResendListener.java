/*
 * Handles a chat message picked from the adapter for sending or resending. It first stamps the
 * message with the current chat icon and kid, then acts by type. Types 5 and 6 post a new text
 * message through addMessage, 0 resends text through ChatMessageSender, and 1 and 2 resend an
 * image or voice message, uploading the file first when no remote URL exists. Types 0 to 2 also
 * get a fresh timestamp, move to the end of chatProducts, and are marked "resending" before the
 * adapter is refreshed.
 */
package com.dordevio.mojing.activity;

import android.os.Message;
import android.text.TextUtils;

import com.dordevio.mojing.adapter.OnProductSelectedListener;
import com.dordevio.mojing.model.ChatProduct;
import com.dordevio.mojing.util.ChatMessageSender;
import com.dordevio.mojing.util.LogUtils;

class ChatProductResendListener implements OnProductSelectedListener {

    final ChatActivity activity;

    ChatProductResendListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProductSelected(ChatProduct product)
    {
        product.setIcon(activity.currentIcon);
        product.setKid("" + activity.currentKid);
        if(product.getType() == 0 || product.getType() == 1 || product.getType() == 2)
        {
            product.setTimestamp("" + System.currentTimeMillis());
            // Remove then add places the message last instead of adding a second copy, as long as
            // chatProducts finds it by equals.
            activity.chatProducts.remove(product);
            activity.chatProducts.add(product);
        }
        switch(product.getType())
        {
        default:
            return;

        case 5:
            // Type 5 sends the message's URL as a new text message.
            activity.addMessage(0, activity.currentIcon, "" + activity.currentKid, product.getUrl(), 0, 0, 0, "" + System.currentTimeMillis());
            return;

        case 6:
            // Type 6 sends a fixed text prefix followed by the message content.
            activity.addMessage(0, activity.currentIcon, "" + activity.currentKid, "\u4F60\u597D\uFF0C\u6211\u9700\u8981\u552E\u540E\u8BA2\u5355\u7F16\u53F7\uFF1A" + product.getContent(), 0, 0, 0, "" + System.currentTimeMillis());
            return;

        case 0:
            product.setSendtype("resending");
            LogUtils.logInfo("info", product.getKid() + "===" + product.getId());
            activity.chatAdapter.notifyDataSetChanged();
            ChatMessageSender.sendChatMessage(activity.context, product);
            return;

        case 1:
            product.setSendtype("resending");
            activity.chatAdapter.notifyDataSetChanged();
            // An empty web image URL means the image has no uploaded copy, so it is uploaded
            // again; otherwise a what-0 message asks the activity's handler to send it directly.
            if(TextUtils.isEmpty(product.getWeb_imgurl()))
            {
                activity.uploadImage(product);
                return;
            }
            Message message = Message.obtain();
            message.obj = product;
            message.what = 0;
            activity.handler.sendMessage(message);
            return;

        case 2:
            product.setSendtype("resending");
            activity.chatAdapter.notifyDataSetChanged();
            // The voice path follows the same rule; getVoice() must return an object here, and an
            // empty file URL triggers a fresh upload.
            if(TextUtils.isEmpty(product.getVoice().getFilePathUrl()))
            {
                activity.uploadVoice(product);
                return;
            }
            Message message1 = Message.obtain();
            message1.obj = product;
            message1.what = 0;
            activity.handler.sendMessage(message1);
            return;
        }
    }
}
