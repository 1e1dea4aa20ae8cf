/*
 * Lets a new user pick an age from a wheel of 16 to 55, posts it to api/user/settingcustominfo,
 * and in navigateNext saves it locally and opens the second guide step in mode 0.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.TextInfoAdapter;
import com.dordevio.mojing.model.TextInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.dordevio.mojing.widget.wheelview.TosGallery;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 新用户引导第一步：选择年龄.
 */
public class GuideFirstActivity extends BaseActivity implements View.OnClickListener {

	/** 年龄范围 */
	private static final int MIN_AGE = 16;
	private static final int MAX_AGE = 55;
	private static final int DEFAULT_AGE = 20;

	ArrayList<TextInfo> textInfos = new ArrayList<TextInfo>();
	/**
	 * Sent by onClick and saved by navigateNext; starts at DEFAULT_AGE to match the wheel's
	 * initial position.
	 */
	int selectedValue = DEFAULT_AGE;
	TextInfoAdapter adapter;

	public static void start(Context context) {
		context.startActivity(new Intent(context, GuideFirstActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_first);
		// Both bounds are inclusive, giving 55 − 16 + 1 = 40 entries, one string per age.
		for (int age = MIN_AGE; age <= MAX_AGE; age++) {
			TextInfo info = new TextInfo();
			info.mText = String.valueOf(age);
			textInfos.add(info);
		}
		adapter = new TextInfoAdapter(this, textInfos);
		TosGallery wheel = (TosGallery) findViewById(R.id.guide_first_wheel);
		wheel.setAdapter(adapter);
		wheel.setOnItemSelectedListener(new GuideFirstSpinnerListener(this));
		// The wheel index is the age minus MIN_AGE, so the default 20 becomes index 4, the item
		// "20".
		wheel.setSelection(DEFAULT_AGE - MIN_AGE);
		findViewById(R.id.guide_first_next).setOnClickListener(this);
	}

	/** 提交选中的年龄 */
	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		params.put("age", selectedValue);
		// The activity is passed twice, as the Context and as the activity to call back.
		HttpUtil.post("api/user/settingcustominfo", params, new GuideFirstRequestHandler(this, this));
	}

	void navigateNext() {
		// The age is stored locally only here; the GuideSecondActivity launched next uses mode 0.
		UserPrefs.setAge(this, selectedValue);
		GuideSecondActivity.start(this, 0);
		finish();
	}
}
