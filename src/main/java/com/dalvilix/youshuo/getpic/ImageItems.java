/*
 * One chosen picture: a path, plus a bitmap that is set directly for camera photos or decoded
 * lazily from the path.
 */
package com.dalvilix.youshuo.getpic;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 选中的一张图片：路径和缩小后的图
 */
public class ImageItems {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 没有图时按路径读出缩小后的图
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			try {
				// On failure the bitmap stays null, and the next call tries again.
				bitmap = BimpMain.revitionImageSize(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
