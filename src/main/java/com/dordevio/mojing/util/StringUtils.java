package com.dordevio.mojing.util;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * 获取文件名
	 * @param url 链接地址
	 * @return 返回文件名
	 */
	public static String getFileName(String url) {
		String fileName = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				// The result keeps the leading slash, e.g. "a/b.gif" gives "/b.gif"; with no
				// slash, lastIndexOf gives -1, substring throws, and null is returned.
				fileName = url.substring(url.lastIndexOf("/"));
				if (TextUtils.isEmpty(fileName)) {
					fileName = null;
				}
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return fileName;
	}
	
	/**
	 * 判断是不是gif
	 * @param url 链接地址
	 * @return 结果
	 */
	public static boolean isGif(String url) {
		boolean isGif = false;
		String fileName = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				fileName = url.substring(url.lastIndexOf("/"));
				if (!TextUtils.isEmpty(fileName)) {
					// Only a ".gif" extension counts, in any case.
					isGif = fileName.toLowerCase().endsWith(".gif");
				}
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return isGif;
	}
}
