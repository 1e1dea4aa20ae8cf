/*
 * Loads an animated GIF off the main thread for the image viewer and shows it when done. A file
 * URL is decoded directly from its path. Any other URL is downloaded once into a gif folder under
 * the activity's cache directory, named by StringUtils.getFileName, and later loads reuse that
 * file. The loading view is shown before the work and hidden after it. onPostExecute stores the
 * result on the activity, starts it and attaches a listener that restarts it after each loop, or
 * toasts a failure when no drawable was made.
 */
package com.dordevio.mojing.activity;

import android.os.AsyncTask;
import android.view.View;

import com.dordevio.mojing.util.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;

class GifLoadTask extends AsyncTask<String, Integer, GifDrawable> {
	final ShowImageActivity activity;

	GifLoadTask(ShowImageActivity showImageActivity) {
		activity = showImageActivity;
	}

	@Override
	protected GifDrawable doInBackground(String... params) {
		GifDrawable gifFromUri = null;
		// With no URL argument nothing is loaded and null is returned, which leads to the failure
		// toast.
		if (params != null && params.length >= 1) {
			try {
				URL url = new URL(params[0]);
				if (url.getProtocol().toLowerCase().equals("file")) {
					try {
						gifFromUri = new GifDrawable(new BufferedInputStream(
								new FileInputStream(url.getPath())));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return gifFromUri;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			String folder = activity.getCacheDirPath() + "/gif/";
			if (!new File(folder).exists())
				new File(folder).mkdirs();
			File file = new File(folder,
					StringUtils.getFileName(params[0]));
			FileOutputStream fos = null;
			InputStream is = null;
			// An existing cache file is reused as is, with no network request.
			if (!file.exists()) {
				OkHttpClient client = new OkHttpClient();
				// Only the connect timeout is set here, to 5 seconds.
				client.setConnectTimeout(5L, TimeUnit.SECONDS);
				Call call = client
						.newCall(new Request.Builder().url(params[0])
								.get().build());
				try {
					Response response = call.execute();
					if (response.isSuccessful()) {
						file.createNewFile();
						is = response.body().byteStream();
						byte[] buf = new byte[1024];
						fos = new FileOutputStream(file);
						int len = 0;
						// The body is copied in 1024-byte chunks until read returns -1 at the end
						// of the stream.
						while ((len = is.read(buf, 0, 1024)) != -1) {
							fos.write(buf, 0, len);
						}
						fos.flush();
					} else {
						// A reply outside the 2xx range closes its body and returns null before
						// any file is created.
						response.body().close();
						return null;
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A download cut short leaves no part file for a later load to reuse.
					file.delete();
					return null;
				} finally {
					try {
						if (fos != null)
							fos.close();
						if (is != null)
							is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Decoding reads from the cache file, whether it was just downloaded or left from an
			// earlier load.
			try {
				gifFromUri = new GifDrawable(new BufferedInputStream(
						new FileInputStream(file)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gifFromUri;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(GifDrawable result) {
		activity.loadingView.setVisibility(View.INVISIBLE);
		super.onPostExecute(result);
		activity.gifDrawable = result;
		// The drawable is stored on the activity even when the task was cancelled, but it is only
		// shown and started when not cancelled.
		if (activity.gifDrawable != null && !isCancelled()) {
			activity.imageView.setImageDrawable(activity.gifDrawable);
			activity.gifDrawable.start();
			activity.gifDrawable.addAnimationListener(new GifLoopListener(this));
		}
		// The failure toast shows only when no drawable was produced; a cancelled task that has a
		// result shows nothing.
		if (activity.gifDrawable == null) {
			activity.showToast("图片加载失败");
		}
	}

}
