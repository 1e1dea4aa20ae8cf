/*
 * Stores the int given to its constructor in a private field.
 */
package com.dordevio.mojing.holder;

public class IntHolder {
    private int value;

    public IntHolder(int v) {
        this.value = v;
    }
}
