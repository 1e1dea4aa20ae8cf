/*
 * Shows or hides the fragment's popup window as the check box toggles. When checked, the popup is
 * placed at the top right, 10 dp from the right edge. Its distance from the top is 86 dp plus one
 * pixel plus the status bar height.
 */
package com.dordevio.mojing.fragment;

import android.view.Gravity;
import android.widget.CompoundButton;

import com.dordevio.mojing.util.DensityUtil;
import com.dordevio.mojing.util.DisplayUtil;

class PopupToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ActionFragment fragment;

    PopupToggleListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            fragment.popupWindow.dismiss();
        } else {
            fragment.popupWindow.showAtLocation(this.fragment.checkBox, Gravity.RIGHT
                    | Gravity.TOP, DensityUtil.dip2px(fragment.getActivity(), 10), DensityUtil.dip2px(fragment.getActivity(), 86) + 1 + DisplayUtil.getStatusBarHeight(fragment.getActivity()));
        }
    }
}
