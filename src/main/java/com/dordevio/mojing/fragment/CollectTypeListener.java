/*
 * Callback that receives the chosen collect type as a string.
 */
package com.dordevio.mojing.fragment;

public interface CollectTypeListener {
    public void onClick(String type);
}
