/*
 * Turns one app-server JSON reply into an id, a name and an error token, each left null when its
 * key is missing.
 */
package com.peldevik.dz.majiang;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User info from the app server: {"id":…,"name":…}, or {"error_token":…} when it rejected the
 * access token.
 */
public class QihooUserInfo {
	private String id;
	private String name;
	private String errorToken;

	// 解析失败返回null
	public static QihooUserInfo parseJson(String jsonString) {
		try {
			JSONObject jo = new JSONObject(jsonString);
			QihooUserInfo userInfo = new QihooUserInfo();
			// The null fallback keeps missing keys null rather than empty, which isValid depends
			// on.
			userInfo.id = jo.optString("id", null);
			userInfo.name = jo.optString("name", null);
			userInfo.errorToken = jo.optString("error_token", null);
			return userInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getErrorToken() {
		return errorToken;
	}

	// 应用服务器给出了用户或拒绝了token
	public boolean isValid() {
		// For {"name":"a"} both checked fields are null, so this returns false even though a name
		// was parsed.
		return id != null || errorToken != null;
	}
}
