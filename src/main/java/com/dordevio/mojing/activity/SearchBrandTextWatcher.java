/*
 * Switches the brand search between its default view and its results as the text changes. Empty
 * text hides the results and shows the default view. Any other text runs a search on the result
 * fragment with the whole current text.
 */
package com.dordevio.mojing.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchBrandTextWatcher implements TextWatcher {
	final SearchBrandActivity activity;
	
	SearchBrandTextWatcher(final SearchBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().isEmpty()) {
			activity.hideResult();
			activity.defaultView.setVisibility(View.VISIBLE);
		} else {
			activity.showResult();
			activity.resultFragment.search(s.toString());
			activity.defaultView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
