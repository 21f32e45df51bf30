/*
 * Returns what follows the last slash of a URL, or the whole string when there is no slash.
 */
package com.peldevik.dz.majiang;

//版本更新
public class UpdateHelper {
	// 下载地址最后的文件名
	public static String getApkFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
