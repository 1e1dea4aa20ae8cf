/*
 * Stand-in for daimajia AndroidSwipeLayout's Attributes (not served by any registry).
 */
package com.daimajia.swipe.util;

public class Attributes {

	/** Single: opening an item closes the others; Multiple: items open independently. */
	public enum Mode {
		Single, Multiple
	}
}
