/*
 * True only when external storage is mounted read-write; a read-only mount returns false.
 */
package com.dordevio.mojing.util;

import android.os.Environment;

/**
 * 存储卡状态.
 */
public class StorageUtil {

	/** 存储卡是否可用 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
