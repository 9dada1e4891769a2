/*
 * Builds one directory path, creating the folder if it is missing: under external storage when it
 * is mounted, otherwise under the app cache directory. getInstall hands out the shared instance,
 * and getMarkPath returns that path.
 */
package com.bellerix.property.util;

import android.os.Environment;

import com.bellerix.property.app.App;

import java.io.File;

public class PickingUtil {

	private static PickingUtil mPickingUtil;
	
	private String mFilePathMark = "";
	private File mFileMark;

	private PickingUtil() {
		mFilePathMark = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().toString() : App.applicationContext.getCacheDir().getPath()) 
				+ File.separator + "vankey" 
				+ File.separator + "picking"
				+ File.separator + "mark";
		mFileMark = new File(mFilePathMark);
		if (!mFileMark.exists()) {
			mFileMark.mkdirs();
		}
	}
	
	/**
	 * The instance is created on the first call, so the path is fixed from then on, even if the
	 * storage state changes later.
	 */
	public static PickingUtil getInstall() {
		if (mPickingUtil == null) {
			mPickingUtil = new PickingUtil();
		}
		return mPickingUtil;
	}

	public String getMarkPath() {
		return mFilePathMark;
	}
}
