/*
 * Text span that draws the drawable it was given, such as an AnimatedGifDrawable, asking for it
 * each time the text is drawn.
 */
package com.dordevio.mojing.widget.gif;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * 文字里的GIF表情：每次绘制都画AnimatedGifDrawable的当前帧.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

	private final Drawable drawable;

	public AnimatedImageSpan(Drawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}
}
