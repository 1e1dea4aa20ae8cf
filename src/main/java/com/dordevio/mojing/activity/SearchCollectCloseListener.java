/*
 * Click listener that finishes the collection search screen, whichever view it is attached to.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class SearchCollectCloseListener implements View.OnClickListener {
	final SearchCollectActivity activity;
	
	SearchCollectCloseListener(final SearchCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
