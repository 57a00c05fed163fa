/*
 * Returns the path of a folder under external storage, creating only its last level when it is
 * absent; the path is returned even when creation fails.
 */
package com.oblatec.core.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class SDUtils {
	
	/**
	 * 创建文件夹
	 * @param dirName  文件夹目录
	 */
	public static String getOrCreateDirectory(String dirName){
		// dirName is appended directly, so it needs a leading separator, e.g. "/logs".
		File file = new File(Environment.getExternalStorageDirectory() + dirName);
		boolean isSuccess = true;
		if (!file.exists()) {
			isSuccess = file.mkdir();
		}
		if(!isSuccess){
			Log.e("FILE", "can't create " + file);
		}else{
			Log.i("FILE","directory is created");
		}
		return file.getPath();
	}

}
