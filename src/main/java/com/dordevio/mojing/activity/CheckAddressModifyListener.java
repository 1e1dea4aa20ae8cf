/*
 * Opens ModifyAddressActivity with the current recInfo under the MODIFY_RECINFO extra. The result
 * comes back to the address screen tagged with modifyRequestCode.
 */
package com.dordevio.mojing.activity;

import android.content.Intent;
import android.view.View;

/**
 * @Class 点击事件
 */
class CheckAddressModifyListener implements View.OnClickListener {

    final CheckAddressActivity activity;

    CheckAddressModifyListener(CheckAddressActivity checkAddressActivity) {
        activity = checkAddressActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ModifyAddressActivity.class);
        intent.putExtra("MODIFY_RECINFO", activity.recInfo);
        activity.startActivityForResult(intent, activity.modifyRequestCode);
    }
}
