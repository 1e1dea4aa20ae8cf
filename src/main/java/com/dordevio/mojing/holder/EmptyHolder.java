/*
 * Has no fields or behaviour; an instance carries no data.
 */
package com.dordevio.mojing.holder;

public class EmptyHolder {
    public EmptyHolder(){}
}
