/*
 * Base for the screens. showToast goes through ToastUtils, showLoading creates one ProgressDialog
 * on first use and reuses it with a new message and cancel setting each time, and dismissLoading
 * hides it.
 */
package com.dordevio.mojing.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.dordevio.mojing.util.ToastUtils;

/**
 * 页面基类：提示和加载框.
 */
public class BaseActivity extends FragmentActivity {

	/** 加载框 */
	public Dialog mLoadingDialog;

	public void showToast(String text) {
		ToastUtils.showToast(text, this);
	}

	public void showLoading(String message, boolean cancelable) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
		}
		((ProgressDialog) mLoadingDialog).setMessage(message);
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.show();
	}

	public void dismissLoading() {
		// If this is called before any showLoading, or while the dialog is already hidden, nothing
		// happens.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
