/*
 * DisplayImage records which url each view now wants, then either sets a cached bitmap at once or
 * clears the view and queues a download on a pool of three threads. A finished download goes into
 * the cache and is posted to the main looper. There it is set only if the view still wants that
 * url. Both maps are synchronized because pool threads and the main thread use them.
 */
package com.lanritia.market.lazyadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread, keeps them for the next call and sets them on their views
 * on the main thread. A view reused for another url before its image arrives keeps the newer one.
 */
public class ImageLoader {

	private final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; any more wait in the pool's queue.
	 */
	private final ExecutorService executorService = Executors
			.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so a download for an older url that arrives later finds
		// the newer url here and is dropped.
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clearing keeps a reused view from showing its previous image while the new one loads.
		imageView.setImageDrawable(null);
		executorService.execute(new Runnable() {
			public void run() {
				final Bitmap downloaded = download(url);
				// A failed download is not cached, so the view stays empty and the next call for
				// that url tries again.
				if (downloaded == null)
					return;
				cache.put(url, downloaded);
				handler.post(new Runnable() {
					public void run() {
						// Weak keys let views that are no longer referenced drop out of the map
						// without an explicit remove.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(downloaded);
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("ImageLoader", "Image not loaded: " + url, e);
			return null;
		}
	}
}
