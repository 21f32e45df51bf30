/*
 * Runs the SDK's login, account-switch and payment screens through Matrix and ContainerActivity,
 * and keeps the access token and user info in static fields. A login or switch result is checked
 * for cancellation and its token parsed; a user-info request then passes the user to
 * CmgeSdkHelper. That goes to onGotUserInfo after a login or reLoginGotUserInfo after a switch, as
 * isReLogin decides. Payment reads the stored token and user id plus CmgeSdkHelper fields, and the
 * pay callback's error code sets the two flags that gate the next doSdkPay call.
 */
package com.peldevik.dz.majiang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.peldevik.dz.klmj.R;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

//360支付和登录（异步方式）
public class QihooSdkHelper {
	private static QihooSdkHelper mInstance = null;
	private static Context mContext;
	private static QihooUserInfo mQihooUserInfo;
	/**
	 * Set from each non-cancelled login or switch result; it becomes null when the result has no
	 * data.access_token, and then the user-info request is skipped.
	 */
	static String mAccessToken = null;
	/**
	 * Both flags gate doSdkPay: mPayCallback clears one on a token or QT error code, and
	 * getUserInfo or a pay result of 0, 1, -1 or -2 sets both again.
	 */
	protected static boolean isAccessTokenValid = true;
	protected static boolean isQTValid = true;
	static boolean isReLogin = false;

	public static QihooSdkHelper getInstance() {
		if (mInstance == null) {
			mInstance = new QihooSdkHelper();
		}
		return mInstance;
	}
	public static void setContext(Context cntxt) {
		mContext = cntxt;
	}

	/**
	 * Clearing isReLogin sends the later user info to onGotUserInfo rather than
	 * reLoginGotUserInfo.
	 */
	protected void doSdkLogin(boolean isLandScape, Context cntxt) {
		mContext = cntxt;
		isReLogin = false;
		Intent intent = getLoginIntent(isLandScape);
		Matrix.execute(mContext, intent, callback);
	}

	protected void doSdkSwitchAccount(boolean isLandScape,Context cntxt) {
		mContext = cntxt;
		// Until the next doSdkLogin, user-info results go to reLoginGotUserInfo.
		isReLogin = true;
		Intent intent = getSwitchAccountIntent(isLandScape);
		Matrix.invokeActivity(mContext, intent, mAccountSwitchCallback);
	}

	/**
	 * Handles a login result: a cancel stops here; otherwise a non-empty parsed token starts
	 * getUserInfo.
	 */
	IDispatcherCallback callback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			boolean isCancelLogin = isCancelLogin(data);
			if (!isCancelLogin) {
				mAccessToken = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(mAccessToken)) {
					QihooSdkHelper.this.getUserInfo();
				}
			}
		}
	};

	private Intent getLoginIntent(boolean isLandScape) {
		Intent localIntent = new Intent(mContext, ContainerActivity.class);
		localIntent.putExtra("screen_orientation", isLandScape);
		localIntent.putExtra("function_code", 257);
		localIntent.putExtra("login_show_close_icon", true);
		localIntent.putExtra("support_offline", false);
		localIntent.putExtra("show_autologin_switch", true);
		localIntent.putExtra("hide_wellcom", false);
		localIntent.putExtra("autologin_noui", false);
		localIntent.putExtra("show_dlg_on_failed_autologin", false);
		return localIntent;
	}

	/**
	 * Same handling as callback; the different destination of the user info comes only from
	 * isReLogin being true.
	 */
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			boolean isCancelLogin = isCancelLogin(data);
			if (!isCancelLogin) {
				mAccessToken = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(mAccessToken)) {
					QihooSdkHelper.this.getUserInfo();
				}
			}
		}
	};

	private Intent getSwitchAccountIntent(boolean isLandScape) {
		Intent localIntent = new Intent(mContext, ContainerActivity.class);
		localIntent.putExtra("screen_orientation", isLandScape);
		localIntent.putExtra("function_code", 258);
		localIntent.putExtra("login_show_close_icon", true);
		localIntent.putExtra("support_offline", false);
		localIntent.putExtra("hide_wellcom", false);
		return localIntent;
	}

	/**
	 * A missing errno reads as -1, so a result without it counts as a cancel, logs the statistic
	 * and shows the re-login view; text that is not JSON returns false and goes on to token
	 * parsing.
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			int error_code = jo.optInt("errno", -1);
			if (-1 == error_code) {
				//发送登录取消数据
				CmgeSdkHelper.dataStatistics("360SdkLoginCancel", "", "6");
				JavaCallCpp.displayReLoginView();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Expects an object whose data member holds access_token; a missing key or bad JSON leaves
	 * null.
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		String access_token = null;
		try {
			JSONObject jo = new JSONObject(loginRes);
			JSONObject dataObj = jo.getJSONObject("data");
			access_token = dataObj.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return access_token;
	}

	/**
	 * Resetting both flags before the request lets a fresh token enable payment again after an
	 * expiry or QT error code.
	 */
	private void getUserInfo() {
		isAccessTokenValid = true;
		isQTValid = true;
		QihooUserInfoTask userInfoTask = QihooUserInfoTask.newInstance();
		userInfoTask.doRequest(mContext, mAccessToken,Matrix.getAppKey(mContext),
				new QihooUserInfoListener() {
					@Override
					public void onGotUserInfo(QihooUserInfo userInfo) {
						// Only a valid user with no error token is stored in mQihooUserInfo and
						// passed on; otherwise a toast and a statistic are sent and the stored
						// user stays as it was.
						if(userInfo != null && userInfo.isValid()) {
							if (userInfo.getErrorToken() == null) {
								mQihooUserInfo = userInfo;
								if (!isReLogin) {
									CmgeSdkHelper.getInstance().onGotUserInfo(userInfo);
								} else {
									CmgeSdkHelper.getInstance().reLoginGotUserInfo(userInfo);
								}
							} else {
								//360账号服务器连接失败
								CmgeSdkHelper.dataStatistics("360SdkConnectFail", "", "8");
								Toast.makeText(mContext, "连接应用服务器失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(mContext, "从应用服务器获取用户信息失败", Toast.LENGTH_LONG).show();
							//360账号服务器获取用户信息失败
							CmgeSdkHelper.dataStatistics("360SdkGetUserInfoFail", "", "7");
						}
					}
				});
	}

	/**
	 * Does nothing while either flag is false, and the caller gets no notice; function_code is
	 * added here because getPayIntent puts only the bundle on the intent.
	 */
	protected void doSdkPay(QihooUserInfo usrinfo, boolean isLandScape, Context cntxt) {
		mContext = cntxt;
		if (isAccessTokenValid && isQTValid){
			QihooPayInfo myLocalPayInfo = getQihooPayInfo(true);
			Intent localIntent = getPayIntent(isLandScape, myLocalPayInfo);
			localIntent.putExtra("function_code", 1025);
			Matrix.invokeActivity(mContext, localIntent, mPayCallback);
		}
	}

	/**
	 * The fixed amount is CmgeSdkHelper.amount times 100 as text, so amount 6 gives "600"; isFixed
	 * false sends "0".
	 */
	protected QihooPayInfo getQihooPayInfo(boolean isFixed) {
		QihooPayInfo localQihooPayInfo;
		if (isFixed){
			int total = CmgeSdkHelper.amount * 100;
			localQihooPayInfo = getQihooPay("" + total);
		}
		else{
			localQihooPayInfo = getQihooPay("0");
		}
		return localQihooPayInfo;
	}
	
	private QihooPayInfo getQihooPay(String amount) {
		String qihooUserId = null;
		// Before any successful user-info request, the pay info carries a null user id.
		if (mQihooUserInfo != null) {
			qihooUserId = mQihooUserInfo.getId();	
		}
		QihooPayInfo localQihooPayInfo = new QihooPayInfo();
		// 以下字段根据游戏实际请求来设定
		localQihooPayInfo.setQihooUserId(qihooUserId);
		localQihooPayInfo.setAccessToken(mAccessToken);
		localQihooPayInfo.setMoneyAmount(amount);
		localQihooPayInfo.setExchangeRate("1");
		localQihooPayInfo.setProductName("钻石");
		localQihooPayInfo.setProductId("" + (CmgeSdkHelper.propsId + CmgeSdkHelper.amount));
		localQihooPayInfo.setNotifyUri("http://pay.example:51799/NewMJFeeCallBack/qihucallback");
		localQihooPayInfo.setAppName(mContext.getResources().getString(R.string.app_name));
		localQihooPayInfo.setAppUserName(CmgeSdkHelper.userName);
		localQihooPayInfo.setAppUserId(CmgeSdkHelper.userId + "");
		localQihooPayInfo.setAppExt1(CmgeSdkHelper.callbackinfo);
		localQihooPayInfo.setAppExt2("");
		// The order id is the current time in milliseconds.
		localQihooPayInfo.setAppOrderId(System.currentTimeMillis() + "");
		return localQihooPayInfo;
	}

	/**
	 * Copies each pay-info field into a bundle under these keys; orientation and an empty
	 * background picture are set directly, and the caller adds function_code.
	 */
	protected Intent getPayIntent(boolean isLandscape, QihooPayInfo payInfo) {
		Bundle localBundle = new Bundle();
		localBundle.putBoolean("screen_orientation", isLandscape);
		localBundle.putString("ui_background_pictrue", "");
		localBundle.putString("access_token", payInfo.getAccessToken());
		localBundle.putString("qihoo_user_id",payInfo.getQihooUserId());
		localBundle.putString("amount", payInfo.getMoneyAmount());
		localBundle.putString("product_name", payInfo.getProductName());
		localBundle.putString("product_id", payInfo.getProductId());
		localBundle.putString("notify_uri", payInfo.getNotifyUri());
		localBundle.putString("app_name", payInfo.getAppName());
		localBundle.putString("app_user_name",payInfo.getAppUserName());
		localBundle.putString("app_user_id", payInfo.getAppUserId());
		localBundle.putString("app_order_id", payInfo.getAppOrderId());
		localBundle.putString("app_ext_1", payInfo.getAppExt1());
		localBundle.putString("app_ext_2", payInfo.getAppExt2());
		Intent localIntent = new Intent(mContext, ContainerActivity.class);
		localIntent.putExtras(localBundle);
		return localIntent;
	}
	protected  IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			// An empty result is ignored and both flags keep their values.
			if (!TextUtils.isEmpty(data)) {
				boolean isCallbackParseOk = false;
				try {
					JSONObject jsonRes = new JSONObject(data);
					// error_code 状态码： 0 支付成功, -1 支付取消, 1 支付失败, -2 支付进行中,4009911 QT无效 4010201 error_code:access token 过期
					int error_code = jsonRes.optInt("error_code");
					isCallbackParseOk = true;
					switch (error_code) {
					case 4010201:
						isAccessTokenValid = false;
						break;
					case 4009911:
						isQTValid = false;
						break;
					case 0: // 支付成功
					case 1: // 支付失败
					case -1:
					case -2:
						isAccessTokenValid = true;
						isQTValid = true;
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
