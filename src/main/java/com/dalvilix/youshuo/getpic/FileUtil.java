/*
 * Writes a bitmap as a JPEG at quality 90 into the album directory and returns the file. If
 * compression or writing fails, it deletes the partial file and returns null.
 */
package com.dalvilix.youshuo.getpic;

import android.graphics.Bitmap;

import com.dalvilix.youshuo.utils.PictureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片保存
 */
public class FileUtil {

	/**
	 * 把图存成相机照片目录 (PictureUtil.getAlbumDir) 下的 picName.JPEG，返回该文件；保存失败时返回 null
	 */
	public static File saveBitmap(Bitmap bm, String picName) {
		File f = new File(PictureUtil.getAlbumDir(), picName + ".JPEG");
		try {
			FileOutputStream out = new FileOutputStream(f);
			boolean saved = bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			if (!saved) {
				f.delete();
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			f.delete();
			return null;
		}
		return f;
	}
}
