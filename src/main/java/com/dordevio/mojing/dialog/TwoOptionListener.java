package com.dordevio.mojing.dialog;

import android.view.View;

/**
 * Receives the choice of a two-option dialog.
 */
public interface TwoOptionListener {
    public void onOptionOne(View v);
    public void onOptionTwo(View v);
}
