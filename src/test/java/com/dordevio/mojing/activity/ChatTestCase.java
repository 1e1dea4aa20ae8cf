package com.dordevio.mojing.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;

/** Tests that go through the conversation. */
public abstract class ChatTestCase extends AppTestCase {

	/** The conversation from the Chat tab's entry; waits until the assistant is fetched. */
	protected ChatActivity openChat(Activity main) {
		TabChatActivity tab = (TabChatActivity) ((MainActivity) main).getLocalActivityManager().getCurrentActivity();
		click(tab, R.id.tab_chat_service);
		ChatActivity chat = next(tab, ChatActivity.class);
		await(() -> !chat.isLoadingKeFu);
		return chat;
	}

	/** The conversation's rows on screen, laid out at a phone's size. */
	protected ListView rows(ChatActivity chat) {
		ListView list = chat.chatList;
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}
}
