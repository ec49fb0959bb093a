/*
 * The app's start here, where Robolectric is its host: starts the store's stand-in server on
 * 127.0.0.1, launches the launcher activity as a user does, follows the activity it starts, lets
 * the main screen's loads finish, then writes a PNG of each of its pages, target/start/page-N.png,
 * and prints the texts on the screen. Not part of the test run: stubs/start.sh runs it.
 */
package com.lanritia.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import storestub.StoreServer;

/**
 * Waits at most 300 rounds of 100 ms, about 30 seconds, for the pager's loads: each round drains
 * the main looper, and the wait ends once ten rounds in a row find no empty GridView and no
 * visible ProgressBar under the pager, so one busy round resets that count to zero; the server is
 * stopped in finally even when a step throws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		contentAsOnAndroid();
		StoreServer server = StoreServer.start(Integer.getInteger("test.proxy.port"));
		try {
			Activity launcher = Robolectric.buildActivity(AcilisActivity.class).setup().get();
			Intent next = shadowOf(launcher).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().visible().get();
			ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
			// until every grid has its first apps, then a second more for their logos
			for (int i = 0, settled = 0; i < 300 && settled < 10; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
				settled = loading(pager) ? 0 : settled + 1;
			}
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			View decor = screen.getWindow().getDecorView();
			for (int page = 0; page < pager.getAdapter().getCount(); page++) {
				pager.setCurrentItem(page, false);
				shadowOf(Looper.getMainLooper()).idle();
				Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(bitmap));
				File png = new File("target/start/page-" + page + ".png");
				png.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(png)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("Page " + page + " (" + pager.getAdapter().getPageTitle(page) + ") written to " + png);
			}
			printTexts(decor);
		} finally {
			server.stop();
		}
	}

	/**
	 * Android's URLConnection.getContent() gives the stream of an image, which the app decodes; the
	 * JVM's would hand it to AWT. The host is made to answer as Android does, once a JVM.
	 */
	static void contentAsOnAndroid() {
		try {
			URLConnection.setContentHandlerFactory(new ContentHandlerFactory() {
				public ContentHandler createContentHandler(String mimeType) {
					return new ContentHandler() {
						public Object getContent(URLConnection connection) throws IOException {
							return connection.getInputStream();
						}
					};
				}
			});
		} catch (Error alreadySet) {
		}
	}

	private static boolean loading(View view) {
		if (view instanceof GridView && ((GridView) view).getCount() == 0)
			return true;
		if (view instanceof ProgressBar && view.getVisibility() == View.VISIBLE)
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (loading(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
