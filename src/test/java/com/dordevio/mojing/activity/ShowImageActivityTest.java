package com.dordevio.mojing.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.config.AppConfig;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** A picture full-screen: shown from the stored file, a load failure told, a GIF cached, a tap closes. */
public class ShowImageActivityTest extends AppTestCase {

	/** A 2x2 GIF of two frames. */
	static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAgACAIEAAP8AAAAA/wD/AP///yH/C05FVFNDQVBFMi4wAwEAAAAh+QQACgAAACwAAAAAAgACAAACAwQABQAh+QQACgAAACwAAAAAAgACAAACA0wSBQA7");

	/** A 2x2 red PNG. */
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mP4z8AARAwQCgAf7gP9Y167WwAAAABJRU5ErkJggg==");

	/** Puts a file where the object storage keeps uploads, so the server serves it. */
	static void store(String key, byte[] bytes) throws Exception {
		File file = new File(System.getProperty("mojing.storage", "target/storage"), key);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
	}

	/** Opens the viewer the way a picture's click listener does. */
	private ShowImageActivity show(String url) {
		Activity main = launch();
		ShowImageActivity.start(main, url);
		return next(main, ShowImageActivity.class);
	}

	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsStoredPictureAndTapCloses() throws Exception {
		server();
		store("mojing/img_show1.png", PNG);
		ShowImageActivity viewer = show(AppConfig.IMAGE_BASE_URL + "mojing/img_show1.png");
		await(() -> viewer.imageView.getDrawable() instanceof BitmapDrawable);
		assertEquals(2, ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, viewer.progressBar.getVisibility());

		tap(viewer.imageView);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void missingPictureTellsLoadFailure() {
		server();
		ShowImageActivity viewer = show(AppConfig.IMAGE_BASE_URL + "mojing/img_none.png");
		await(() -> "Input/Output error".equals(toast()));
		assertEquals(View.GONE, viewer.progressBar.getVisibility());
	}

	/**
	 * The GIF is fetched into the cache's gif folder. Its decoder (pl.droidsonroids.gif) has only
	 * Android native code, which a JVM cannot load, so playing is not checked here.
	 */
	@Test
	public void gifIsDownloadedIntoCache() throws Exception {
		server();
		store("mojing/anim1.gif", GIF);
		ShowImageActivity viewer = show(AppConfig.IMAGE_BASE_URL + "mojing/anim1.gif");
		File cached = new File(viewer.getCacheDirPath() + "/gif/anim1.gif");
		await(() -> cached.length() == GIF.length);
		assertArrayEquals(GIF, Files.readAllBytes(cached.toPath()));
	}
}
