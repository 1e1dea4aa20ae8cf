/*
 * Callback that receives the name of a selected tag as a string.
 */
package com.dordevio.mojing.fragment;

public interface TagSelectCallback {
    void onClick(String name);
}
