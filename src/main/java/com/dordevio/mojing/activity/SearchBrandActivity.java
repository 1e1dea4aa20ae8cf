/*
 * Searches brands: the view of popular brand tags shows by default, and SearchBrandTextWatcher and
 * the clear button switch to the result view, which holds SearchBrandActionFragment. A picked
 * brand goes back to the caller with result code 11 under "brand".
 */
package com.dordevio.mojing.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.dordevio.mojing.R;
import com.dordevio.mojing.fragment.SearchBrandActionFragment;
import com.dordevio.mojing.fragment.SearchBrandStaticFragment;

/**
 * 搜索品牌：无输入时显示热门品牌标签，输入时显示搜索结果；选中的品牌以结果码11、"brand"返回.
 */
public class SearchBrandActivity extends FragmentActivity {

	EditText searchEdit;
	/** 热门品牌（SearchBrandStaticFragment）所在的视图 */
	View defaultView;
	private View resultView;
	SearchBrandActionFragment resultFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_brand);
		searchEdit = (EditText) findViewById(R.id.search_brand_edit);
		defaultView = findViewById(R.id.search_brand_default);
		resultView = findViewById(R.id.search_brand_result);
		resultFragment = new SearchBrandActionFragment();
		// Both fragments are added once in a single transaction; later the views are only shown or
		// hidden, so neither fragment is rebuilt.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.search_brand_default, new SearchBrandStaticFragment())
				.add(R.id.search_brand_result, resultFragment).commit();
		// The result view starts hidden so only the popular brands show until text is entered.
		hideResult();
		searchEdit.addTextChangedListener(new SearchBrandTextWatcher(this));
		findViewById(R.id.search_brand_clear).setOnClickListener(new SearchBrandClearListener(this));
	}

	void showResult() {
		resultView.setVisibility(View.VISIBLE);
	}

	void hideResult() {
		resultView.setVisibility(View.GONE);
	}
}
