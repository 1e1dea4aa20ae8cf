/*
 * Searches the user's collections either by a type chosen in SearchCollectStaticFragment or by a
 * keyword from the keyboard's search key. Both paths hide the static area, show the action area
 * and pass the query with a mode number to SearchCollectActionFragment.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.fragment.CollectTypeListener;
import com.dordevio.mojing.fragment.SearchCollectActionFragment;
import com.dordevio.mojing.fragment.SearchCollectStaticFragment;

/**
 * 搜索收藏：先选类型或输入关键字，再列出结果.
 */
public class SearchCollectActivity extends BaseActivity implements CollectTypeListener,
		TextView.OnEditorActionListener {

	EditText searchEdit;
	/**
	 * The same fragment serves every search; each call hands it a new keyword and mode.
	 */
	SearchCollectActionFragment actionFragment;

	public static void start(Context context) {
		context.startActivity(new Intent(context, SearchCollectActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_collect);
		findViewById(R.id.search_collect_close).setOnClickListener(new SearchCollectCloseListener(this));
		searchEdit = (EditText) findViewById(R.id.search_collect_input);
		searchEdit.setOnEditorActionListener(this);
		SearchCollectStaticFragment staticFragment = new SearchCollectStaticFragment();
		staticFragment.setListener(this);
		actionFragment = new SearchCollectActionFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.search_collect_static, staticFragment)
				.add(R.id.search_collect_action, actionFragment).commit();
	}

	/** 类型按钮：按类型搜索 */
	@Override
	public void onClick(String type) {
		// Type searches use mode 1.
		search(type, 1);
	}

	/** 键盘上的搜索：按关键字搜索 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other editor actions return false so the default handling still runs.
		if (actionId != EditorInfo.IME_ACTION_SEARCH) {
			return false;
		}
		// Keyword searches use mode 3 with the trimmed text, which may be empty.
		search(searchEdit.getText().toString().trim(), 3);
		return true;
	}

	private void search(String keyword, int mode) {
		// Nothing here shows the static area again, so it stays hidden after the first search.
		findViewById(R.id.search_collect_static).setVisibility(View.GONE);
		findViewById(R.id.search_collect_action).setVisibility(View.VISIBLE);
		actionFragment.search(keyword, mode);
	}
}
