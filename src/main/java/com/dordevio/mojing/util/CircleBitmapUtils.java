/*
 * Crops a square from the bitmap and masks it to a circle on a transparent ARGB_8888 bitmap the
 * size of that square.
 */
package com.dordevio.mojing.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class CircleBitmapUtils {
	/**
	 * 将给定的位图转换成圆形位图
	 */
	public static Bitmap toCircle(Bitmap bitmap) {

		int width = bitmap.getWidth();

		int height = bitmap.getHeight();

		float roundPx;

		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

		// A portrait or square image keeps its top square, and a landscape image keeps the centred
		// one. E.g. 300×200 gives clip 50, source (50,0,250,200) and a 200×200 output with radius
		// 100.
		if (width <= height) {

			roundPx = width / 2;

			left = 0;

			top = 0;

			right = width;

			bottom = width;

			height = width;

			dst_left = 0;

			dst_top = 0;

			dst_right = width;

			dst_bottom = width;

		} else {

			roundPx = height / 2;

			float clip = (width - height) / 2;

			left = clip;

			right = width - clip;

			top = 0;

			bottom = height;

			width = height;

			dst_left = 0;

			dst_top = 0;

			dst_right = height;

			dst_bottom = height;

		}

		Paint paint = new Paint();

		paint.setColor(0xff424242);// 灰色

		paint.setAntiAlias(true);// 设置画笔无锯齿

		Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);

		Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right,
				(int) dst_bottom);

		RectF rectF = new RectF(dst);

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output); // 画布

		canvas.drawARGB(0, 0, 0, 0);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 圆形

		// SRC_IN keeps the bitmap only where the circle was painted, so the gray paint colour
		// never shows and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// 把图片的源区域画到画布的目标区域
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}
}
