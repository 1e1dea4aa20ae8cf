/*
 * Edits one text value in an EditText prefilled from the "value" extra; back and confirm share
 * InputValueClickListener, and validateInput refuses an empty value with a toast.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dordevio.mojing.R;

/**
 * 修改一项文字（昵称）：确定后以"value"返回给调用者.
 */
public class InputValueActivity extends BaseActivity {

	EditText inputEdit;

	/**
	 * The result arrives in the caller's onActivityResult under the given request code.
	 */
	public static void start(Activity activity, int requestCode, String value) {
		activity.startActivityForResult(new Intent(activity, InputValueActivity.class).putExtra("value", value), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_value);
		inputEdit = (EditText) findViewById(R.id.edit_input_value);
		inputEdit.setText(getIntent().getStringExtra("value"));
		// One listener serves both header buttons.
		InputValueClickListener listener = new InputValueClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(listener);
		findViewById(R.id.header_next).setOnClickListener(listener);
	}

	/** 昵称不能为空 */
	boolean validateInput(String value) {
		// Only a zero-length string fails; a value of spaces passes, and the value must not be
		// null.
		if (value.isEmpty()) {
			showToast(getString(R.string.nickname_empty));
			return false;
		}
		return true;
	}
}
