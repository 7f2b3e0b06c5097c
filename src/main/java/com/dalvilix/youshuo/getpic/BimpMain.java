/*
 * Holds the pictures chosen for a new post in one static list shared by the album and compose
 * screens. It also decodes a picture file scaled down for display.
 */
package com.dalvilix.youshuo.getpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发动态时选中的图片（最多9张）
 */
public class BimpMain {
	public static List<ImageItems> tempSelectBitmap = new ArrayList<ImageItems>();

	/**
	 * 按路径读图，宽高都缩到1000像素以内
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		// Raises the power of two until both sides fit within 1000. For 4000x3000, i=0 and i=1
		// fail and i=2 passes, so inSampleSize is 4 and about 1000x750 is decoded. The file is
		// reopened because the bounds pass has already read the first stream.
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(path));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}
}
