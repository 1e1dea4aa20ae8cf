/*
 * Shows remote or local images in an ImageView through a lazily initialised
 * universal-image-loader, and collects small helpers for image files, installed packages and
 * WeChat. Every display method ends in displayImage or displayImageWithFallback. Local paths are
 * first wrapped as file Uris so that the loader reads them from disk. The listener and thumbnail
 * variants behave exactly like their plain counterparts. readImageRotation gets a photo's EXIF
 * turn, which rotateBitmap can apply to the decoded bitmap.
 */
package com.dordevio.mojing.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * 显示图片（universal-image-loader）和图片文件的处理.
 */
public class ImageUtil {

	private static final Random random = new Random();

	/**
	 * Initialises the shared loader on first use with a default configuration built from the
	 * application context, so any display call may come first.
	 */
	private static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	/**
	 * Caches in memory and on disk; the one given resource serves for loading, for failure and for
	 * an empty Uri.
	 */
	private static DisplayImageOptions options(int fallbackRes) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(fallbackRes).showImageOnFail(fallbackRes).showImageForEmptyUri(fallbackRes).build();
	}

	public static void displayImage(String url, ImageView imageView) {
		loader(imageView.getContext()).displayImage(url, imageView, options(0));
	}

	/** 聊天里的图片 */
	public static void displayImageWithListener(String url, ImageView imageView) {
		displayImage(url, imageView);
	}

	public static void displayFileImage(String path, ImageView imageView) {
		displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView);
	}

	public static void displayFileImageWithListener(String path, ImageView imageView) {
		displayFileImage(path, imageView);
	}

	/** 加载中和失败时显示fallbackRes */
	public static void displayImageWithFallback(String url, ImageView imageView, int fallbackRes) {
		loader(imageView.getContext()).displayImage(url, imageView, options(fallbackRes));
	}

	public static void displayLocalImageWithFallback(String path, ImageView imageView, int fallbackRes) {
		displayImageWithFallback(ImageDownloader.Scheme.FILE.wrap(path), imageView, fallbackRes);
	}

	public static void displayImageWithThumbnail(String url, ImageView imageView, int defaultRes) {
		displayImageWithFallback(url, imageView, defaultRes);
	}

	public static boolean fileExists(String path) {
		// A null path counts as missing instead of throwing.
		return path != null && new File(path).exists();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 安装了支持的微信 */
	public static boolean isWeChatAvailable(Context context, IWXAPI api) {
		// True only if WeChat is installed and the SDK reports its API as supported.
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	/** 文件名用的随机数 */
	public static int randomNumber() {
		// Returns a value from 0 to 9999.
		return random.nextInt(10000);
	}

	/** 照片的旋转角度 */
	public static int readImageRotation(String path) {
		// Maps the EXIF orientation to degrees. Mirrored or unknown orientations, a missing tag
		// and an unreadable file all give 0.
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap decodeBitmapFile(String path) {
		// Decodes at full size; BitmapFactory returns null when the file can't be decoded.
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Builds a new filtered bitmap turned by the given degrees; at 90 or 270, width and height
		// swap, so 400x300 becomes 300x400.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
