/*
 * Stand-in for daimajia AndroidSwipeLayout's SimpleSwipeListener (not served by any registry):
 * a SwipeListener with empty bodies.
 */
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

	@Override
	public void onOpen(SwipeLayout layout) {
	}

	@Override
	public void onClose(SwipeLayout layout) {
	}
}
