/*
 * Clear button of the brand search: with an empty search box it closes the screen, otherwise it
 * empties the box, so a second tap closes it.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class SearchBrandClearListener implements View.OnClickListener {
	final SearchBrandActivity activity;
	
	SearchBrandClearListener(final SearchBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.searchEdit.getText().toString().isEmpty()) {
			activity.finish();
		} else {
			activity.searchEdit.setText("");
		}
	}
}
