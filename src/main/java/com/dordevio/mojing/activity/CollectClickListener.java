/*
 * Routes clicks on the collect screen's header by view id: back closes the screen, and search
 * opens the collect search screen.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.R;

class CollectClickListener implements View.OnClickListener {
	final CollectActivity activity;

	CollectClickListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ids other than these two fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.header_back:
			this.activity.finish();
			break;
		case R.id.header_search:
			SearchCollectActivity.start(this.activity.context);
			break;
		}
	}
}
