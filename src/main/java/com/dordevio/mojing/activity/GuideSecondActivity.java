/*
 * Offers to follow a brand picked in SearchBrandActivity, or to skip. A picked brand is posted to
 * api/find/addbrand; goNext then leaves the page, opening MainActivity first only in guide mode 0.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.BrandInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;

/**
 * 引导第二步（或发现页的"发布"）：关注品牌，或跳过.
 */
public class GuideSecondActivity extends BaseActivity {

	/** 从引导进入为0，从发现页进入为1 */
	private int mode;

	public static void start(Context context, int mode) {
		context.startActivity(new Intent(context, GuideSecondActivity.class).putExtra("mode", mode));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_second);
		mode = getIntent().getIntExtra("mode", 0);
		findViewById(R.id.guide_second_skip).setOnClickListener(new GuideSecondSkipListener(this));
		findViewById(R.id.guide_second_follow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 11 must match the check in onActivityResult.
				startActivityForResult(new Intent(GuideSecondActivity.this, SearchBrandActivity.class), 11);
			}
		});
	}

	/** 搜索页以结果码11返回选中的品牌（"brand"），关注它 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search page must answer with both request code and result code 11; a cancelled
		// search or no data does nothing.
		if (requestCode == 11 && resultCode == 11 && data != null) {
			BrandInfo info = (BrandInfo) data.getSerializableExtra("brand");
			RequestParams params = new RequestParams();
			params.put("uid", UserPrefs.getUserId(this));
			params.put("token", UserPrefs.getTokens(this));
			params.put("brand_id", info.getId());
			// The brand is passed to the reply handler along with the activity.
			HttpUtil.post("api/find/addbrand", params, new GuideSecondRequestHandler(this, this, info));
		}
	}

	/**
	 * In mode 1 the page simply finishes and the caller comes back into view.
	 */
	void goNext() {
		if (mode == 0) {
			MainActivity.start(this);
		}
		finish();
	}
}
