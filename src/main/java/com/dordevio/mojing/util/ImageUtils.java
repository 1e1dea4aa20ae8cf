package com.dordevio.mojing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class ImageUtils {
	
	public static Bitmap compressToSize(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The loop compresses at quality 100 again before stepping down 10 at a time (100, 90, 80
		// …) until the result is under 101 KB or quality 0 is reached; size is counted in whole KB.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality = 100;
		while (baos.toByteArray().length / 1024 > 100 && quality >= 0) {
			Log.e("size", baos.toByteArray().length / 1024 + "");
			Log.e("options", quality + "");
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}

		// The returned bitmap is decoded from the last compressed bytes, so it carries the JPEG
		// quality loss.
		return BitmapFactory.decodeStream(
				new ByteArrayInputStream(baos.toByteArray()), null, null);
	}

	public static String saveBitmap(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			// filePath is returned whether or not the write succeeded.
			try {
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	public static String compressAndSave(String path) {
		Bitmap bitmap = ImageUtils.decodeSampled(path);
		// Overwrites the source file in place.
		return ImageUtils.saveBitmap(bitmap, path);
	}

	/**
	 * 按宽或高大于某值的比例等比例压缩
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeSampled(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions; nothing is allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		int w = options.outWidth;
		int h = options.outHeight;
		float maxHeight = 800f;// 这里设置高度为800f
		float maxWidth = 480f;// 这里设置宽度为480f
		int sampleSize = 1;// sampleSize=1表示不缩放
		// A square image is sampled by its width. E.g. 1920×1080 gives 1920/480 = 4; 1000×3000
		// gives 3000/800 = 3, truncated. The decoder may round it down to a power of two.
		if (w >= h && w > maxWidth) {// 如果宽度大的话根据宽度固定大小缩放
			sampleSize = (int) (options.outWidth / maxWidth);
		} else if (w < h && h > maxHeight) {// 如果高度高的话根据高度固定大小缩放
			sampleSize = (int) (options.outHeight / maxHeight);
		}
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;// 设置缩放比例
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		// 压缩好比例大小后再进行质量压缩
		return ImageUtils.compressToSize(bitmap);
	}
}
