/*
 * Runs the app from its launch activity in Robolectric. It builds SplashScreen, takes the activity
 * that SplashScreen starts once the main looper idles, and builds that as a visible IsiActivity.
 * It then prints every non-empty text of the visible views, depth first, and draws the window into
 * a bitmap saved as a PNG; the native graphics mode gives real pixels.
 */
package sysavan.bible.kjv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import sysavan.bible.kjv.pinkbible.holybible.SplashScreen;

/**
 * The start example (README): launches SplashScreen as the launcher does, follows it to the screen
 * it opens, prints the text shown there and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash opened " + next.getComponent().getClassName());

		// visible() attaches the window so the decor view is laid out with a real size;
		// createBitmap throws on a zero width or height.
		Activity screen = Robolectric.buildActivity(IsiActivity.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView().getRootView();
		printText(root);

		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; the target folder must already exist, or
		// opening the stream throws FileNotFoundException.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void printText(View view) {
		// A view that is not visible is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i));
		}
	}
}
