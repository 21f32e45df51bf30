package com.peldevik.dz.majiang;

import android.content.Context;
import android.content.pm.PackageManager;

//用access token向应用服务器取360用户信息
public class QihooUserInfoTask {

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	/**
	 * Calls the listener on the UI thread, with null when there is no answer or it can't be read.
	 */
	public void doRequest(Context context, String accessToken, String appKey,
			final QihooUserInfoListener listener) {
		String serverUrl;
		try {
			// 应用服务器地址在AndroidManifest的meta-data里
			serverUrl = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("APP_SERVER_URL");
		} catch (PackageManager.NameNotFoundException e) {
			listener.onGotUserInfo(null);
			return;
		}
		String url = serverUrl + "?access_token=" + accessToken + "&app_key=" + appKey;
		new SdkHttpTask().doGet(url, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				listener.onGotUserInfo(QihooUserInfo.parseJson(response));
			}

			@Override
			public void onCancelled() {
				listener.onGotUserInfo(null);
			}
		});
	}
}
