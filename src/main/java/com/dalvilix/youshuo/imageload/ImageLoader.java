package com.dalvilix.youshuo.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dalvilix.youshuo.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures from http URLs or local file paths on a small thread pool and shows them in an
 * ImageView. The kind picks the placeholder shown until the picture arrives (or when it cannot be
 * had) and the size it is decoded to: 1 banners and large pictures, 2 avatars, 5 the menu avatar
 * and audio guide pictures, 6 list thumbnails, 7 backgrounds and covers, 8 chat avatars.
 */
public class ImageLoader {
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					// daemon, so idle loaders do not keep the process alive
					Thread thread = new Thread(r, "ImageLoader");
					thread.setDaemon(true);
					return thread;
				}
			});
	private final MemoryCache memoryCache = new MemoryCache();
	/** the URL each view is waiting for, so a recycled row does not get an older picture */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int stubId;
	private final int requiredSize;

	public ImageLoader(Context context, int kind) {
		switch (kind) {
		case 2:
		case 8:
			stubId = R.drawable.default_avatar;
			requiredSize = 200;
			break;
		case 5:
			stubId = R.drawable.default_pic;
			requiredSize = 400;
			break;
		case 6:
			stubId = R.drawable.mo_small;
			requiredSize = 200;
			break;
		case 7:
			stubId = R.drawable.dt_bg;
			requiredSize = 800;
			break;
		default:
			stubId = R.drawable.default_image;
			requiredSize = 800;
			break;
		}
	}

	public void DisplayImage(String url, ImageView imageView) {
		if (url == null || url.equals("")) {
			imageViews.remove(imageView);
			imageView.setImageResource(stubId);
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stubId);
		executorService.submit(new PhotosLoader(url, imageView));
	}

	public void clearCache() {
		memoryCache.clear();
	}

	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		return tag == null || !tag.equals(url);
	}

	/**
	 * Decodes the picture at url, reduced so its longer side is near requiredSize. Returns null if
	 * it cannot be read.
	 */
	private Bitmap getBitmap(String url) {
		try {
			byte[] data;
			if (url.startsWith("http://") || url.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				data = readAll(is);
				conn.disconnect();
			} else {
				String path = url.startsWith("file://") ? url.substring(7) : url;
				data = readAll(new FileInputStream(path));
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);
			int scale = 1;
			while (o.outWidth / scale / 2 >= requiredSize && o.outHeight / scale / 2 >= requiredSize) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, o2);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			return os.toByteArray();
		} finally {
			is.close();
		}
	}

	private class PhotosLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotosLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (imageViewReused(url, imageView)) {
						return;
					}
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(stubId);
					}
				}
			});
		}
	}
}
