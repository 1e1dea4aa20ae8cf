/*
 * Counts down on the get-code button. Each tick shows the remaining whole seconds followed by the
 * time_recount text and disables the button. Finishing restores the get_vertify text and
 * re-enables the button.
 */
package com.dordevio.mojing.activity;

import android.os.CountDownTimer;

import com.dordevio.mojing.R;

class LoginCountDownTimer extends CountDownTimer {
	final LoginUsePhoneActivity activity;

	public LoginCountDownTimer(LoginUsePhoneActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		activity.getCodeButton.setEnabled(true);
	}

	@Override
	public void onFinish() {
		this.activity.getCodeButton.setText(this.activity.getString(R.string.get_vertify));
		this.activity.getCodeButton.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates; for example, 59999 ms left shows 59.
		this.activity.getCodeButton.setText(millisUntilFinished / 1000L + this.activity.getString(R.string.time_recount));
		this.activity.getCodeButton.setEnabled(false);
	}
}
