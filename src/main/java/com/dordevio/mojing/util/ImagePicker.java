/*
 * Opens the gallery so the user can pick one image, then turns the returned Uri into a local file
 * path. pickImage, and openAlbum which calls it, send the request with code 1, so the calling
 * activity's onActivityResult must check that code. getPath, also reached through getImagePath,
 * resolves file, media-document and content Uris; for the last two it queries the media store's
 * DATA column.
 */
package com.dordevio.mojing.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 从相册选图片，并把返回的Uri转成文件路径. 选图的结果以请求码1返回.
 */
public class ImagePicker {

	/**
	 * Request code that the activity's onActivityResult receives for the picked image.
	 */
	private static final int PICK_REQUEST_CODE = 1;

	private static ImagePicker instance;

	/**
	 * Lazily created single shared instance; synchronized so that two threads can't each create
	 * one.
	 */
	public static synchronized ImagePicker getInstance() {
		if (instance == null) {
			instance = new ImagePicker();
		}
		return instance;
	}

	/** 打开相册选一张图片 */
	public void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PICK_REQUEST_CODE);
	}

	/** 打开相册（头像） */
	public void openAlbum(Activity activity) {
		pickImage(activity);
	}

	/** 聊天里选中的图片的路径 */
	public String getImagePath(Context context, Uri uri) {
		return getPath(context, uri);
	}

	/**
	 * file、content和文档Uri转成文件路径；解析不了返回null.
	 */
	public String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// A media-provider document Uri carries an id such as image:123, and its number is
		// appended to the external images Uri before the query.
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// 文档id形如 "image:123"
			String id = DocumentsContract.getDocumentId(uri).split(":")[1];
			return queryData(context, ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)));
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return queryData(context, uri);
		}
		return null;
	}

	private String queryData(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row's DATA column is read, and an empty result gives null; the
			// finally block closes the cursor even if reading throws.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
