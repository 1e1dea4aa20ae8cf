/*
 * Handles header clicks for a single-value input screen: back closes it without a result, and next
 * returns the trimmed text.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dordevio.mojing.R;

class InputValueClickListener implements View.OnClickListener {
	final InputValueActivity activity;

	InputValueClickListener(InputValueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			activity.finish();
			break;
		case R.id.header_next:
			String input = activity.inputEdit.getText().toString().trim();
			// Invalid input keeps the screen open. Valid input is returned under the key value
			// with RESULT_OK; for example, a typed "  12 " returns "12".
			if (activity.validateInput(input)) {
				Intent intent = new Intent();
				intent.putExtra("value", input);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
			break;
		}
	}
}
