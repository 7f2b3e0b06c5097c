package com.dalvilix.youshuo.getpic;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片保存
 */
public class FileUtil {
	private static String SDPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/kldy/img/";

	/**
	 * 把图存成 SDPATH/picName.JPEG，返回该文件
	 */
	public static File saveBitmap(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(SDPATH, picName + ".JPEG");
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
}
