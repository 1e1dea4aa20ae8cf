/*
 * Animation listener that restarts the task activity's GIF each time a loop completes, so the
 * animation keeps playing.
 */
package com.dordevio.mojing.activity;

import pl.droidsonroids.gif.AnimationListener;

class GifLoopListener implements AnimationListener {

	final GifLoadTask task;

	GifLoopListener(GifLoadTask gifLoadTask) {
		task = gifLoadTask;
	}

	@Override
	public void onAnimationCompleted(int loopNumber) {
		task.activity.gifDrawable.start();
	}

}
