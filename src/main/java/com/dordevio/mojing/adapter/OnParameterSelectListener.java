/*
 * Callback that receives the row position of a parameter group whose selection changed.
 */
package com.dordevio.mojing.adapter;

public interface OnParameterSelectListener {
    void onParameterSelected(int position);
}
