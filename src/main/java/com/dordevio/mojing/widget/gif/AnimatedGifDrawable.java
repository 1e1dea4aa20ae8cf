/*
 * Drawable that plays a decoded GIF: each draw picks the frame for the time since construction,
 * looping over the GIF's duration. After drawing, it posts one update on the main thread 100 ms
 * later, and the listener is expected to redraw. A pending flag keeps at most one update queued,
 * so the animation only moves on while something keeps drawing it.
 */
package com.dordevio.mojing.widget.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

/**
 * 会动的GIF表情：解码整张GIF，每次绘制画当前时刻的帧，绘制后隔一帧的时间通知监听重绘.
 * 解不出GIF时构造抛IOException（调用处改用静态图片）.
 */
public class AnimatedGifDrawable extends Drawable {

	/** 每一帧的通知，监听里重绘显示它的View */
	public interface UpdateListener {
		void update();
	}

	private static final int FRAME_DELAY = 100;

	private final Movie movie;
	private final UpdateListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Clock origin for the animation; frame time is elapsed uptime modulo the duration, so 2500 ms
	 * into a 1000 ms GIF shows the frame at 500 ms.
	 */
	private final long startTime = SystemClock.uptimeMillis();
	private boolean updatePosted;

	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			updatePosted = false;
			if (listener != null) {
				listener.update();
			}
		}
	};

	public AnimatedGifDrawable(InputStream source, UpdateListener listener) throws IOException {
		movie = Movie.decodeStream(source);
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			source.close();
			throw new IOException("not a gif");
		}
		this.listener = listener;
		// Bounds start at the GIF's own size; draw scales to whatever bounds are set later.
		setBounds(0, 0, movie.width(), movie.height());
	}

	@Override
	public void draw(Canvas canvas) {
		int duration = movie.duration();
		// With a duration of 0, draw always shows time 0 and schedules no update.
		movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
		canvas.save();
		canvas.translate(getBounds().left, getBounds().top);
		canvas.scale((float) getBounds().width() / movie.width(), (float) getBounds().height() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// 只在画出来时才安排下一帧，看不见的表情不占用主线程
		if (duration > 0 && !updatePosted) {
			updatePosted = true;
			handler.postDelayed(updater, FRAME_DELAY);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return movie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return movie.height();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
