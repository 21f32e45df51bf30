package com.peldevik.dz.majiang;

import android.os.Environment;
import android.util.Log;

import com.peldevik.dz.klmj.BuildConfig;

import java.io.File;

//日志和SD卡目录
public class DouzhiUtils {
	private static final String TAG = "Douzhi";

	public static void DebugLog(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	// 登录信息目录
	public static String getLoginPath() {
		return getSdPath("login");
	}

	// 下载的APK目录
	public static String getApkPath() {
		return getSdPath("apk");
	}

	// 头像目录
	public static String getHeadPath() {
		return getSdPath("head");
	}

	/**
	 * Folder on external storage, made when missing and ending in "/"; null when storage isn't
	 * mounted.
	 */
	private static String getSdPath(String folder) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "douzhi/" + folder);
		dir.mkdirs();
		return dir.getPath() + "/";
	}
}
