/*
 * Native game code calls the static login, switchAccount and pay entry points, and each one posts
 * its work to the UI thread of the Activity stored by init and hands it to QihooSdkHelper. When a
 * user arrives, onGotUserInfo or reLoginGotUserInfo keeps it for later payments and reports it to
 * native code through JavaCallCpp. init must run before any entry point, because they all
 * dereference the stored Activity.
 */
package com.peldevik.dz.majiang;

import android.app.Activity;

//C++调用的登录、切换账号、支付入口，结果交给C++
public class CmgeSdkHelper {
	private static CmgeSdkHelper mInstance = null;
	private static Activity mActivity = null;
	/**
	 * Holds the user from the latest login or re-login callback; it is null until one arrives, and
	 * pay passes it on unchecked.
	 */
	private static QihooUserInfo mUserInfo = null;

	// 支付参数，QihooSdkHelper读取
	static int amount;
	static int propsId;
	static String userName;
	static int userId;
	static String callbackinfo;

	public static CmgeSdkHelper getInstance() {
		if (mInstance == null) {
			mInstance = new CmgeSdkHelper();
		}
		return mInstance;
	}

	public void init(Activity activity) {
		mActivity = activity;
		QihooSdkHelper.setContext(activity);
	}

	public void recycle() {
		mActivity = null;
	}

	public static void login() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				QihooSdkHelper.getInstance().doSdkLogin(true, mActivity);
			}
		});
	}

	public static void switchAccount() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				QihooSdkHelper.getInstance().doSdkSwitchAccount(true, mActivity);
			}
		});
	}

	public static void pay(int _amount, int _propsId, String _userName, int _userId,
			String _callbackinfo) {
		// These fields are set on the calling thread before the post, so the posted runnable sees
		// the values of the most recent pay call.
		amount = _amount;
		propsId = _propsId;
		userName = _userName;
		userId = _userId;
		callbackinfo = _callbackinfo;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				QihooSdkHelper.getInstance().doSdkPay(mUserInfo, true, mActivity);
			}
		});
	}

	public void onGotUserInfo(QihooUserInfo userInfo) {
		mUserInfo = userInfo;
		// The access token is read from QihooSdkHelper's static field, not from userInfo.
		JavaCallCpp.sdkLoginSuccess(userInfo.getId(), userInfo.getName(),
				QihooSdkHelper.mAccessToken);
	}

	/**
	 * Same as onGotUserInfo, but native code is told it is a re-login, which is how an account
	 * switch is told apart from a first login.
	 */
	public void reLoginGotUserInfo(QihooUserInfo userInfo) {
		mUserInfo = userInfo;
		JavaCallCpp.sdkReLoginSuccess(userInfo.getId(), userInfo.getName(),
				QihooSdkHelper.mAccessToken);
	}

	// 数据统计，交给C++上报
	public static void dataStatistics(String event, String ext, String type) {
		JavaCallCpp.dataStatistics(event, ext, type);
	}
}
