/*
 * Stand-in for the 360 game-center SDK's sign-in and billing. It opens ContainerActivity with the
 * request and answers by the request's function_code: login and switch account sign in (a switch
 * moves to the next account) with an access token it issues; pay always answers unpaid.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Matrix {
	private static final int FUNCTION_SWITCH_ACCOUNT = 258;
	private static final int FUNCTION_PAY = 1025;
	private static final Map<String, String> sIssuedTokens = new HashMap<String, String>();
	private static int sAccount = 1;

	public static void init(Activity activity) {
	}

	public static String getAppKey(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("QHOPENSDK_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		int functionCode = intent.getIntExtra("function_code", 0);
		if (functionCode == FUNCTION_PAY) {
			callback.onFinished("{\"error_code\":-1,\"error_msg\":\"unpaid\"}");
			return;
		}
		if (functionCode == FUNCTION_SWITCH_ACCOUNT) {
			sAccount++;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		synchronized (sIssuedTokens) {
			sIssuedTokens.put(token, String.valueOf(sAccount));
		}
		callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}");
	}

	/** The account that an issued token signs in, or null for a token this SDK never issued. */
	public static String getAccountOfToken(String accessToken) {
		synchronized (sIssuedTokens) {
			return sIssuedTokens.get(accessToken);
		}
	}
}
