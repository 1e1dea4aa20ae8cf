/*
 * Shows one image full screen with pinch zoom. A GIF URL is handed to GifLoadTask, which is given
 * this activity and the cache path; any other URL goes to the image loader with memory and disk
 * caching. onDestroy cancels a running GIF task and recycles a decoded GIF.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.StringUtils;
import com.dordevio.mojing.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 全屏看图：GIF用GifLoadTask下载到缓存再播放，其他图片用图片加载器显示；单击图片或返回关闭.
 */
public class ShowImageActivity extends BaseActivity {

	ImageView imageView;
	GifDrawable gifDrawable;
	/** GIF加载中 */
	View loadingView;
	/** 普通图片加载中 */
	View progressBar;
	/**
	 * Set only for GIF URLs, so it stays null for ordinary images.
	 */
	private GifLoadTask gifLoadTask;

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, ShowImageActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		imageView = (ImageView) findViewById(R.id.iv_show_image);
		loadingView = findViewById(R.id.layout_gif_loading);
		progressBar = findViewById(R.id.progress_show_image);
		findViewById(R.id.image_title_back).setOnClickListener(new ShowImageBackListener(this));
		// The attacher adds zoom and reports taps to ShowImageTapListener.
		new PhotoViewAttacher(imageView).setOnViewTapListener(new ShowImageTapListener(this));

		String url = getIntent().getStringExtra("url");
		// Chooses the path by what StringUtils.isGif says about the URL.
		if (StringUtils.isGif(url)) {
			gifLoadTask = new GifLoadTask(this);
			gifLoadTask.execute(url);
		} else {
			ImageLoader loader = ImageLoader.getInstance();
			// The shared loader is initialized with defaults only if no one else did it first.
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).build();
			loader.displayImage(url, imageView, options, new ShowImageLoadingListener(this));
		}
	}

	/** GIF的缓存目录 */
	String getCacheDirPath() {
		return getCacheDir().getAbsolutePath();
	}

	@Override
	protected void onDestroy() {
		if (gifLoadTask != null) {
			// Passing true also interrupts a download in progress.
			gifLoadTask.cancel(true);
		}
		if (gifDrawable != null) {
			// Frees the GIF's native frame memory when the page goes away.
			gifDrawable.recycle();
		}
		super.onDestroy();
	}
}
