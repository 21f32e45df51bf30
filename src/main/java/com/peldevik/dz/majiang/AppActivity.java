/*
 * Hosts the Cocos2d-x game and gives its native code access to Android services through static
 * methods that run on the static instance set in onCreate. While the activity is in the foreground
 * it holds a screen-bright wake lock and listens to the accelerometer; onPause undoes both.
 * registerNotification saves the user id and the login date to preferences, then schedules two
 * repeating broadcast alarms. Other methods read device, network, SIM and manifest data, keep
 * login text in a file named by platform id, send contacts and shake events to native code, send
 * SMS, and start other activities or an APK install.
 */
package com.peldevik.dz.majiang;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("NewApi")
public class AppActivity extends Cocos2dxActivity implements
		SensorEventListener {

	static {
		// The native library loads in the static initializer, so it is ready before any instance
		// or native call exists.
		System.loadLibrary("YvImSdk");
	}

	/**
	 * Set in onCreate and never cleared; static helpers that dereference it throw
	 * NullPointerException if called before the first onCreate.
	 */
	private static AppActivity instance = null;
	private TexasWordsFilter wordsFilterUtil;
	/**
	 * Written by registerNotification and gotoCameraActivity; doRegisterAlarm and getUserId read
	 * it.
	 */
	private static int userId = 0;

	/**
	 * getPhoneContacts reads columns by position, so name must stay at index 0 and number at index
	 * 1.
	 */
	private final static String[] PHONES_PROJECTION = new String[] {
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER };

	/**
	 * doRegisterAlarm and renewLastLogin both reassign this to the same "push_userId" preferences
	 * file.
	 */
	private SharedPreferences sp;

	String s_Caption;
	String s_Description;
	String s_LinkUrl;
	String s_Name;
	String s_PictureUrl;

	enum handtype {
		HAND_SHOW_DRAGON, HAND_HIDE_DRAGON
	}

	SensorManager sensorManager = null;
	Vibrator vibrator = null;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	/**
	 * Only setVedioState and getVedioState touch this value.
	 */
	private static int mShowVedio = 0;

	public void init() {
		DouzhiUtils.DebugLog("AppActivity：init!");
		super.init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DouzhiUtils.DebugLog("AppActivity：onCreate");
		// The wake lock is only created here; onResume acquires it and onPause releases it.
		super.onCreate(savedInstanceState);
		// 电源管理、传感器
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, "MyActivity");
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// 实例化，方便调用
		instance = this;
		CmgeSdkHelper.getInstance().init(instance);
		// 360
		Matrix.init(this);

		wordsFilterUtil = new TexasWordsFilter(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		DouzhiUtils.DebugLog("AppActivity：onResume");
		super.onResume();
		// Each acquire must be matched by the release in onPause, or the lock stays held after the
		// activity leaves the screen.
		wakeLock.acquire();
		// 返回前台后恢复注册
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		DouzhiUtils.DebugLog("AppActivity：onPause");
		super.onPause();
		wakeLock.release();
		// 退出应用或是切换到后台时候不接受游戏的催促提醒
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		DouzhiUtils.DebugLog("AppActivity：onDestroy");
		// The SDK helper is recycled before the framework teardown runs.
		CmgeSdkHelper.getInstance().recycle();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DouzhiUtils.DebugLog("AppActivity：onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Saves the id first so the background thread sees it, then runs three steps in order off the
	 * calling thread, because commit() writes preferences to disk synchronously.
	 */
	public void registerNotification(int _userId) {
		DouzhiUtils.DebugLog("registerNotification:" + _userId);
		// 先保存好临时的userId
		userId = _userId;
		// 启动线程，不能阻塞
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 更新最后登陆日志
				renewLastLogin();
				// 注册和本地时间比对
				doRegisterAlarm();
				// 注册每天12:05分提醒
				registerNotifyAlarm();
			}
		}).start();
	}

	private void doRegisterAlarm() {
		// 用户未登陆注册本地闹钟事件
		sp = getSharedPreferences("push_userId", MODE_PRIVATE);
		sp.edit().putString("userId", String.valueOf(userId)).commit();

		// 获取之前设置离线推送间隔(小时),默认为1小时
		int interval = sp.getInt("interval", 1);

		// 注册闹钟事件
		registerAlarm(interval);
	}

	@SuppressLint("SimpleDateFormat")
	private void renewLastLogin() {
		// 初始化今天最后一次登陆日期
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String date = sDateFormat.format(curDate);

		// 保存日期
		sp = getSharedPreferences("push_userId", MODE_PRIVATE);
		sp.edit().putString("lastLoginDate", date).commit();
	}

	/**
	 * Cancels any earlier alarm and then sets a new one that fires at once and then every interval
	 * hours on elapsed time since boot; for example interval 3 gives 3 × 3600000 ms.
	 */
	private void registerAlarm(int interval) {
		DouzhiUtils.DebugLog("registerAlarm");

		AlarmManager mAlarmMger = (AlarmManager) this
				.getSystemService(ALARM_SERVICE);

		Intent mIntent = new Intent(this, PushReceiver.class);
		mIntent.setAction("com.peldevik.gplay.texas.conn.alarm.action");
		// The same target, action and request code 0 give the same PendingIntent on each call,
		// which lets cancel remove the earlier alarm.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0,
				mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 要先取消
		mAlarmMger.cancel(mPendingIntent);

		// 按间隔小时数重复提醒
		mAlarmMger.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
				.elapsedRealtime(), interval * AlarmManager.INTERVAL_HOUR, mPendingIntent);
	}

	/**
	 * Sets a repeating wall-clock alarm for 12:05 local time each day that wakes the device; the
	 * broadcast has an action but no component.
	 */
	private void registerNotifyAlarm() {
		DouzhiUtils.DebugLog("registerNotifyAlarm-xx");
		AlarmManager mAlarmMger = (AlarmManager) this
				.getSystemService(ALARM_SERVICE);
		Intent mIntent = new Intent("com.peldevik.gplay.texas.conn.notify.action");
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0,
				mIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		mAlarmMger.cancel(mPendingIntent);

		Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		mCalendar.set(Calendar.HOUR_OF_DAY, 12); // 设置小时：12点
		mCalendar.set(Calendar.MINUTE, 5); // 设置分钟
		mCalendar.set(Calendar.SECOND, 0); // 设置秒
		mCalendar.set(Calendar.MILLISECOND, 0); // 设置毫秒
		// At 14:30 today's 12:05 has passed, so the first alarm is tomorrow at 12:05; at 09:00 it
		// is today at 12:05.
		if (mCalendar.getTimeInMillis() < System.currentTimeMillis()) {
			mCalendar.add(Calendar.DAY_OF_MONTH, 1); // 今天的12:05已过，从明天开始
		}

		mAlarmMger.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, mPendingIntent);
	}

	/**
	 * getInstance and getAppActivity both return the same field, and both return null before
	 * onCreate.
	 */
	public static Object getInstance() {
		return instance;
	}

	public static AppActivity getAppActivity() {
		return instance;
	}

	public TexasWordsFilter getWordsFilter() {
		return wordsFilterUtil;
	}

	/**
	 * Passes the text to the filter built in onCreate.
	 */
	public static String getFilterWords(String info) {
		return instance.getWordsFilter().getFilterString(info);
	}

	public static int getUserId() {
		return userId;
	}

	public static void setVedioState(int vedio) {
		mShowVedio = vedio;
	}

	// 获取手机通讯录，逐条传给C++
	public static void getPhoneContacts() {
		// 得到手机通讯录联系人信息
		JavaCallCpp.clearContact();

		ContentResolver resolver = instance.getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);

		final int PHONES_DISPLAY_NAME_INDEX = 0; // 0
		final int PHONES_NUMBER_INDEX = 1; // 1

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空或者不足11位 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber)
						|| phoneNumber.length() < 11) {
					continue;
				}

				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				JavaCallCpp.pushContact(contactName, phoneNumber);

			}

			phoneCursor.close();
		}
	}

	// 发送短信
	public static void smsSend(String phone, String message) {
		// 读取短信内容、发送到phone
		PendingIntent sentPI = PendingIntent.getActivity(instance, 0,
				new Intent(), 0);
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phone, null, message, sentPI, null);
	}

	public static int getVedioState() {
		return mShowVedio;
	}

	// 发送短信，长内容分段发送
	public static void sendSmsTo(String phoneNumber, String string) {
		SmsManager manage = SmsManager.getDefault();
		// divideMessage splits the text into parts that each fit in one SMS, and they are sent as
		// one multipart message with no callbacks.
		ArrayList<String> all = manage.divideMessage(string);
		manage.sendMultipartTextMessage(phoneNumber, null, all, null, null);
	}

	public String getDediceName() {
		return Build.MODEL;
	}

	// 设备IMEI号、SIM卡序列号、IMSI
	public String getUniqueUserSerial() {
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(TELEPHONY_SERVICE);
		String imei = tm.getDeviceId(); // 设备IMEI
		String simSerial = tm.getSimSerialNumber(); // 运营商商家SIM卡的序列号，需要插入sim卡
		String imsi = tm.getSubscriberId(); // IMSI（用于区别每个移动用户或者网络的电话号码）

		// A null value becomes the text "null", so a device without a SIM can give something like
		// "<imei>,null,null".
		String UniqueSerial = imei + "," + simSerial + "," + imsi;

		DouzhiUtils.DebugLog("imei : " + imei);
		DouzhiUtils.DebugLog("simSerial : " + simSerial);
		DouzhiUtils.DebugLog("imsi : " + imsi);

		return UniqueSerial;
	}

	/*
	 * DouGameId，游戏ID，映射游戏名
	 */
	public int getDouGameId() {
		int i = 0;
		try {
			i = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA).metaData.getInt(
							"DOU_GAME_ID", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	/*
	 * ProjectId，游戏ID分支
	 */
	public int getProjectId() {
		int i = 0;
		try {
			i = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA).metaData.getInt(
							"PROJECT_ID", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	/*
	 * DouChannelID，渠道号列表
	 */
	public int getDouChannelId() {
		int i = 0;
		try {
			i = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA).metaData.getInt(
							"DOU_CHANNEL_ID", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	/*
	 * PlatformId，平台id
	 */
	public int getPlatformId() {
		int i = 0;
		try {
			i = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA).metaData.getInt(
							"DZ_PLATFORM_ID", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	/*
	 * ReleaseMode，发布模式
	 */
	public int getReleaseMode() {
		int i = 0;
		try {
			i = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA).metaData.getInt(
							"DZ_TEXAS_RELEASE", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	/*
	 * 当前版本号
	 */
	public String getCurrentVersion() {
		// Returns null if the package lookup fails and the string "null" if no versionName is set.
		String version = null;

		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packInfo != null) {
				if (packInfo.versionName == null) {
					version = "null";
				} else {
					version = packInfo.versionName;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/*
	 * 当前版本编码
	 */
	public int getCurrentVersionCode() {
		int version = 0;

		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packInfo != null) {
				version = packInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取当前手机卡类似
	 */
	public int getSimTypeId() {
		int simType = 0;
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(TELEPHONY_SERVICE);

		String imsi = tm.getSubscriberId(); // IMSI（用于区别每个移动用户或者网络的电话号码）

		if (imsi != null) {
			// The IMSI prefix picks the code: 46000 or 46002 gives 1, 46001 gives 2, 46003 gives
			// 3, any other prefix gives 0, and a null IMSI also leaves 0.
			if (imsi.startsWith("46000") || imsi.startsWith("46002"))
				simType = 1; // 中国移动
			else if (imsi.startsWith("46001"))
				simType = 2; // 中国联通
			else if (imsi.startsWith("46003"))
				simType = 3; // 中国电信
			else
				simType = 0; // unkowned
		}

		DouzhiUtils.DebugLog("SimType MOBILE:1 , UNICOM : 2, TEL:3, UNKOWNED :0");
		DouzhiUtils.DebugLog("Cur simType : " + simType);

		return simType;
	}

	/**
	 * 获取当前网络状态
	 */
	public int getUseNetType() {
		// Returns 1 for Wi-Fi, 0 for mobile, and -1 for no active network or any other type.
		int netState = -1;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null) {
			netState = -1;
		} else {
			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				netState = 1;// "WIFI";
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				netState = 0;// "MOBILE";
			} else {
				netState = -1;// "unkown net";
			}
		}

		DouzhiUtils.DebugLog("NetState WIFI:1 , MOBILE : 2, UNKOWN:-1");
		DouzhiUtils.DebugLog("Cur NetState : " + netState);

		return netState;
	}

	public void saveLoginInfo(String infoString) {
		// Returns without writing if the login path is null.
		String filePath = DouzhiUtils.getLoginPath();

		DouzhiUtils.DebugLog("saveLoginInfo : " + filePath);
		if (filePath == null) {
			return;
		}
		byte[] bytes = infoString.getBytes();
		int b = bytes.length;

		FileOutputStream fos = null;
		try {
			// The file name depends on getPlatformId, so platform 7 writes "plat7_data.bin"; it is
			// appended to the path directly, so the path must end with a separator.
			String platBin = "plat" + getPlatformId() + "_data.bin";
			File infoFile = new File(filePath + platBin);
			// Opening without append replaces the whole file on each save.
			fos = new FileOutputStream(infoFile);
			fos.write(bytes, 0, b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reads the file back only so its content gets logged; the returned string is not used.
		getLoginInfo();
	}

	/**
	 * Returns an empty string if the file is missing or cannot be read; bytes are decoded with the
	 * default charset, the same one saveLoginInfo used to encode them.
	 */
	public String getLoginInfo() {
		String loginInfo = "";
		String filePath = DouzhiUtils.getLoginPath();

		FileInputStream inStream = null;
		try {
			String platBin = "plat" + getPlatformId() + "_data.bin";
			File file = new File(filePath + platBin);
			inStream = new FileInputStream(file);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inStream.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}

			bos.close();
			loginInfo = bos.toString();
		} catch (FileNotFoundException e) {
			return loginInfo;
		} catch (IOException e) {
			return loginInfo;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		DouzhiUtils.DebugLog("loginInfo : " + loginInfo);
		return loginInfo;
	}

	/**
	 * Always returns null; the activity starts through the Cocos2d-x context.
	 */
	public static Object gotoVedioActivity() {
		Intent in = new Intent(getContext(), PlayvodActivity.class);
		getContext().startActivity(in);
		return null;
	}

	public Object gotoCameraActivity(int _userId) {
		// Stores the id in the static field that getUserId returns, before the activity starts.
		userId = _userId;
		Intent in = new Intent(getContext(), UserInfoActivity.class);
		getContext().startActivity(in);
		return null;
	}

	// 安装APK文件
	public static void installApkFile(String url) {
		// 获取路径
		String fileName = DouzhiUtils.getApkPath()
				+ UpdateHelper.getApkFileName(url);

		DouzhiUtils.DebugLog("installApkFile!" + fileName);
		File file = new File(fileName);

		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		getContext().startActivity(intent);
	}

	/**
	 * 是否有录音权限
	 */
	public boolean getPermission() {

		// ret is only logged; the returned result comes from the PackageManager check for the
		// named package.
		int ret = this.getApplicationContext().checkCallingPermission(
				"android.permission.RECORD_AUDIO");
		PackageManager pm = this.getPackageManager();
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.permission.RECORD_AUDIO",
						"com.peldevik.dz.klmj"));
		if (permission) {
			DouzhiUtils.DebugLog("PERMISSION_GRANTED" + ret);
		} else {
			DouzhiUtils.DebugLog("NOT PERMISSION_GRANTED" + ret);
		}
		return permission;
	}

	/**
	 * Returns the index of the first 100000-wide bucket above userId, so 250000 gives 2 (it is
	 * below 300000) and any negative id gives 0.
	 */
	public static int getDir(int userId) {
		int dir = 0;
		for (int i = 0; i < 200000; i++) {
			if (userId < (i + 1) * 100000) {
				dir = i;
				break;
			}
		}
		return dir;
	}

	/**
	 * 判断文件最后的修改时间
	 * 
	 * @param pth 文件路径
	 */
	public static long getFilelastModifiedTime(String pth) {

		// Returns 0 when the file does not exist, otherwise its last-modified time in milliseconds
		// since the epoch.
		long lastModified = 0;

		// 获取文件的最后修改时间
		File headFile = new File(pth);

		if (!headFile.exists()) {
			DouzhiUtils.DebugLog("getFilelastModifiedTime file is not exit:pth"
					+ pth);
		} else {
			lastModified = headFile.lastModified();// 得到文件的修改时间
			DouzhiUtils.DebugLog("getFilelastModifiedTime file medify time"
					+ lastModified);
		}
		return lastModified;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * A shake counts only when both x and y reach 10 at the same moment and native code has
	 * shaking enabled; x=12 with y=-11 counts, x=12 with y=3 does not. Native code is told first,
	 * then the phone vibrates for 800 ms.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		float[] values = event.values;

		// 取得当前的加速度数据
		float x = values[0];
		float y = values[1];

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {

			int value = 10;

			// 判断是否可以摇砸
			if (Math.abs(x) >= value && Math.abs(y) >= value
					&& JavaCallCpp.getAccelerometerEnable()) {

				// 通知C++
				JavaCallCpp.setHasAccelerometer();

				vibrator.vibrate(800);
			}
		}

	}

}
