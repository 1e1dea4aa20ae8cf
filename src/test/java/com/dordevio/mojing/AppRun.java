/*
 * Launches the app through AppTestCase and waits for pending server replies. It then lays the
 * window's decor view out by hand and walks the tree to print visible texts. Finally it draws the
 * same tree into a bitmap of equal size and writes that as PNG.
 */
package com.dordevio.mojing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): the stand-in server, then the app from its launcher; prints the
 * texts of the first screen and saves its picture as target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestCase {

	@Test
	public void run() throws IOException {
		Activity first = launch();
		settle();
		View root = first.getWindow().getDecorView();
		// Measuring and laying out at a fixed 1080×1920 gives the view tree real sizes to draw
		// into the same-sized bitmap below.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		System.out.println("First screen of " + first.getClass().getSimpleName() + ":");
		printTexts(root);
		Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/first-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 does not change the output.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	private void printTexts(View view) {
		// A hidden or gone view is skipped together with all its children, so only what shows is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
