/*
 * Stand-in for OSSFile of the Aliyun OSS Android SDK 1.x (scrambled name kept). An upload copies
 * the local file to <System property "mojing.storage", default "target/storage">/<key>, which the
 * stand-in server serves, and reports progress and then success (or failure) on the main thread.
 */
package com.a.a.a.b.c;

import android.os.Handler;
import android.os.Looper;

import com.a.a.a.b.a.c_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class e {

	private final String objectKey;
	private String uploadPath;

	/** The bucket only names where the object goes; all buckets share the storage folder. */
	public e(d bucket, String objectKey) {
		this.objectKey = objectKey;
	}

	/**
	 * setUploadFilePath: the local file to send (the content type is not kept). A missing file is
	 * reported when the upload runs, through the callback's failure.
	 */
	public void a(String localPath, String contentType) throws FileNotFoundException {
		this.uploadPath = localPath;
	}

	/** uploadInBackground: copies the file on a worker thread, callbacks on the main thread. */
	public void a(final c_2 callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					upload(main, callback);
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.a(objectKey);
						}
					});
				} catch (final IOException ex) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.a(objectKey, new com.a.a.a.b.b.e(
									"upload of " + objectKey + " failed", ex));
						}
					});
				}
			}
		}, "oss-upload").start();
	}

	private void upload(Handler main, final c_2 callback) throws IOException {
		if (uploadPath == null || !new File(uploadPath).isFile()) {
			throw new FileNotFoundException(String.valueOf(uploadPath));
		}
		File src = new File(uploadPath);
		File dest = new File(System.getProperty("mojing.storage", "target/storage"), objectKey);
		File parent = dest.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		final int total = (int) src.length();
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buf = new byte[64 * 1024];
				int done = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					final int sent = done;
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.a(objectKey, sent, total);
						}
					});
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
