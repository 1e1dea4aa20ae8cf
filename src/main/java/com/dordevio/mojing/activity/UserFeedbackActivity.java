/*
 * Collects feedback text and posts it, with the user's id and token, to api/user/feedback. The
 * back and submit buttons each get their own listener holding this activity.
 */
package com.dordevio.mojing.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;

/**
 * 意见反馈：把输入的文字发给服务器.
 */
public class UserFeedbackActivity extends BaseActivity {

	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		contentEdit = (EditText) findViewById(R.id.edit_feedback_content);
		findViewById(R.id.image_title_back).setOnClickListener(new FeedbackBackClickListener(this));
		findViewById(R.id.btn_feedback_submit).setOnClickListener(new FeedbackSubmitClickListener(this));
	}

	/** 内容为空时只提示 */
	void submitFeedback() {
		// Trimming means input of only spaces, such as "   ", counts as empty and is rejected with
		// a toast before any request is built.
		String content = contentEdit.getText().toString().trim();
		if (content.isEmpty()) {
			showToast(getString(R.string.feedback_empty));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		params.put("content", content);
		// The reply goes to FeedbackResponseHandler, which receives this activity.
		HttpUtil.post("api/user/feedback", params, new FeedbackResponseHandler(this));
	}

	void clearInput() {
		contentEdit.setText("");
	}
}
