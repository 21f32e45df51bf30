/*
 * Robolectric tests that drive AppActivity and its helper screens through the shadows of the
 * platform services they use. setUp mounts external storage, clears the static shake flags,
 * creates the activity and adds an accelerometer before starting and resuming it. Each test then
 * checks what reached the JavaCallCpp fields, the shadow managers or files on the shadow storage.
 */
package com.peldevik.dz.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.android.internal.telephony.ISms;
import com.peldevik.dz.klmj.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void setUp() {
		// These flags are static, so they are reset here rather than relying on what an earlier
		// test left behind.
		JavaCallCpp.accelerometerEnable = false;
		JavaCallCpp.hasAccelerometer = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(AppActivity.class).create();
		activity = controller.get();
		// The sensor is added after create but before start and resume, and startsGameScreen
		// expects the activity to be listening to it once resumed.
		shadowOf(activity.sensorManager).addSensor(
				org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.start().resume();
	}

	@Test
	public void startsGameScreen() {
		assertSame(activity, Cocos2dxActivity.getContext());
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		assertNotNull(activity.getWordsFilter());
		// Resuming holds a wake lock and registers for the accelerometer; pausing must release
		// both.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(activity.sensorManager).hasListener(activity));
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(shadowOf(activity.sensorManager).hasListener(activity));
		controller.stop().destroy();
	}

	/**
	 * Sends one accelerometer reading, with z fixed at 0, to every registered listener.
	 */
	private void shake(float x, float y) {
		shadowOf(activity.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, 0 }).build());
	}

	@Test
	public void shakeTellsGameAndVibrates() {
		JavaCallCpp.accelerometerEnable = true;
		// Here |x| is 10 and |y| is 12, so both reach the level that 9.9 misses in the next test.
		// The game is told and the phone vibrates for 800 ms.
		shake(-10, 12);
		assertTrue(JavaCallCpp.hasAccelerometer);
		assertEquals(800, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
	}

	@Test
	public void weakShakeOrDisabledShakeDoesNothing() {
		JavaCallCpp.accelerometerEnable = true;
		// Each of the first two readings leaves one axis at 9.9, just short. The third is strong
		// on both axes but sent with the flag off, so none of the three counts.
		shake(9.9f, 20);
		shake(20, -9.9f);
		JavaCallCpp.accelerometerEnable = false;
		shake(20, 20);
		assertFalse(JavaCallCpp.hasAccelerometer);
		assertFalse(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.isVibrating());
	}

	@Test
	public void registerNotificationSetsAlarmsAndRemindsWhenNotLoggedInToday() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Logged in at 13:00, after today's 12:05: the daily reminder is first due tomorrow.
		Calendar oneOClock = Calendar.getInstance();
		// Moves to the next 13:00, adding a day if that time has already passed today, so the fake
		// clock is never set back.
		oneOClock.setTimeInMillis(ShadowSystem.currentTimeMillis());
		oneOClock.set(Calendar.HOUR_OF_DAY, 13);
		oneOClock.set(Calendar.MINUTE, 0);
		oneOClock.set(Calendar.SECOND, 0);
		oneOClock.set(Calendar.MILLISECOND, 0);
		if (oneOClock.getTimeInMillis() < ShadowSystem.currentTimeMillis()) {
			oneOClock.add(Calendar.DAY_OF_MONTH, 1);
		}
		SystemClock.setCurrentTimeMillis(oneOClock.getTimeInMillis());
		// The loop below polls up to 100 times at 50 ms, about 5 s at most, until two alarms are
		// scheduled.
		activity.registerNotification(42);
		for (int i = 0; i < 100 && alarms.getScheduledAlarms().size() < 2; i++) {
			Thread.sleep(50);
		}
		// The call stores the user id as text and today's date under the same preferences and key
		// that PushReceiver reads.
		android.content.SharedPreferences sp = activity.getSharedPreferences("push_userId", 0);
		assertEquals("42", sp.getString("userId", null));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(ShadowSystem.currentTimeMillis())),
				sp.getString("lastLoginDate", null));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		NotificationManager notifications = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			// One alarm repeats every 3,600,000 ms (hourly) and the other every 86,400,000 ms
			// (daily).
			assertTrue(alarm.interval == 60 * 60 * 1000 || alarm.interval == 24 * 60 * 60 * 1000);
			// 13:00 plus 23 h 5 min gives 12:05 the next day, which the wakeup alarm must carry as
			// its trigger.
			if (alarm.type == AlarmManager.RTC_WAKEUP) {
				assertEquals(oneOClock.getTimeInMillis() + 23 * 60 * 60 * 1000 + 5 * 60 * 1000,
						alarm.triggerAtTime);
			}
			// Firing an alarm right after login posts nothing, because the stored date equals
			// today.
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, shadowOf(notifications).size());
		}
		// With an old date both alarms fire again, yet only one notification remains, since each
		// post reuses the same id.
		sp.edit().putString("lastLoginDate", "2000-01-01").commit();
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, shadowOf(notifications).size());
		// The notification's content intent must open AppActivity.
		Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
				.getSavedIntent();
		assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void filterWordsStarsEachListedWord() {
		// Each listed word becomes one star per char: the two-character Chinese word gives two
		// stars and the English word gives four. Text with no listed word comes back unchanged.
		assertEquals("你是**吗 ****!", AppActivity.getFilterWords("你是傻逼吗 fuck!"));
		assertEquals("一起打麻将", AppActivity.getFilterWords("一起打麻将"));
	}

	/**
	 * Answers any query with three rows in the caller's column order: an 11-digit number, a
	 * 10-digit number and a null number.
	 */
	public static class ContactsProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Li Lei", "13800138000" });
			cursor.addRow(new Object[] { "Short", "1380013800" });
			cursor.addRow(new Object[] { "Empty", null });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsWithElevenDigitNumbersReachGame() {
		// A stale entry is pushed first, so the size check below also proves that getPhoneContacts
		// clears the list before filling it.
		JavaCallCpp.pushContact("old", "00000000000");
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		AppActivity.getPhoneContacts();
		// Only the 11-digit number gets through; the 10-digit and null numbers are dropped.
		assertEquals(1, JavaCallCpp.contacts.size());
		assertEquals("Li Lei", JavaCallCpp.contacts.get(0)[0]);
		assertEquals("13800138000", JavaCallCpp.contacts.get(0)[1]);
	}

	@Test
	public void smsIsSentWholeOrInParts() {
		// Registers a stub SMS service so that SmsManager works under the shadows. It reports
		// subscription 1, returns a Binder for asBinder, false for boolean methods and null for
		// everything else.
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getName().equals("getPreferredSmsSubscription") ? 1
						: method.getName().equals("asBinder") ? new Binder()
								: method.getReturnType() == boolean.class ? false : null));
		AppActivity.smsSend("10086", "hi");
		assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()
				.getDestinationAddress());
		assertEquals("hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			longText.append("0123456789");
		}
		// 300 digits exceed one 160-char message, so this is sent as a two-part message.
		AppActivity.sendSmsTo("10010", longText.toString());
		assertEquals("10010", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams()
				.getDestinationAddress());
		assertEquals(2, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams()
				.getParts().size());
	}

	@Test
	public void deviceSerialAndModel() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("8600001");
		shadowOf(tm).setSimSerialNumber("8986002");
		shadowOf(tm).setSubscriberId("460001234");
		// The serial joins device id, SIM serial and subscriber id with commas, in that order.
		assertEquals("8600001,8986002,460001234", activity.getUniqueUserSerial());
		assertEquals(android.os.Build.MODEL, activity.getDediceName());
	}

	@Test
	public void simTypeByImsiPrefix() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefixes 46000 and 46002 give 1, 46001 gives 2, 46003 gives 3, and any other prefix or
		// null gives 0.
		String[] imsis = { "460001", "460021", "460011", "460031", "310260", null };
		int[] types = { 1, 1, 2, 3, 0, 0 };
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(tm).setSubscriberId(imsis[i]);
			assertEquals(imsis[i], types[i], activity.getSimTypeId());
		}
	}

	@Test
	public void netTypeWifiMobileOrNone() {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] netTypes = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE,
				ConnectivityManager.TYPE_BLUETOOTH };
		// Wifi gives 1, mobile gives 0, and any other type or no active network gives -1.
		int[] expected = { 1, 0, -1 };
		for (int i = 0; i < netTypes.length; i++) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, netTypes[i], 0, true, true));
			assertEquals(expected[i], activity.getUseNetType());
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(-1, activity.getUseNetType());
	}

	@Test
	public void buildSettingsComeFromManifest() {
		assertEquals(11, activity.getDouGameId());
		assertEquals(1101, activity.getProjectId());
		assertEquals(360, activity.getDouChannelId());
		assertEquals(3, activity.getPlatformId());
		assertEquals(1, activity.getReleaseMode());
		assertEquals("1.0", activity.getCurrentVersion());
		assertEquals(1, activity.getCurrentVersionCode());
	}

	@Test
	public void loginInfoIsKept() {
		// With nothing saved yet, the result is an empty string, not null.
		assertEquals("", activity.getLoginInfo());
		activity.saveLoginInfo("user=7;pwd=x");
		assertTrue(new File(DouzhiUtils.getLoginPath() + "plat3_data.bin").exists());
		assertEquals("user=7;pwd=x", activity.getLoginInfo());
	}

	@Test
	public void loginInfoNotSavedWithoutStorage() {
		// With storage removed the save is dropped, and remounting shows that nothing was kept
		// anywhere else.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.saveLoginInfo("user=7");
		assertEquals("", activity.getLoginInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("", activity.getLoginInfo());
	}

	@Test
	public void videoScreenPlaysManifestVideoToTheEnd() {
		// The shadow player is told that the manifest's video lasts 3000 ms and has no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8380/vedio.mp4"),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		AppActivity.gotoVedioActivity();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		PlayvodActivity player = Robolectric.buildActivity(PlayvodActivity.class, intent).setup().get();
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.mSurfaceView1);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The fake holder's callbacks are called by hand so that the player is created and starts
		// preparing.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// At 2000 ms into the 3000 ms clip the screen is still open; by 3500 ms playback has ended
		// and it is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
		assertFalse(player.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
		assertTrue(player.isFinishing());
	}

	/**
	 * Starts UserInfoActivity from the intent that AppActivity launched for this user id, and
	 * checks that it asked for an image capture.
	 */
	private UserInfoActivity openCamera(int userId) {
		activity.gotoCameraActivity(userId);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		UserInfoActivity camera = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
				shadowOf(camera).peekNextStartedActivityForResult().intent.getAction());
		return camera;
	}

	@Test
	public void cameraPictureSavedAsHead() {
		UserInfoActivity camera = openCamera(1234567);
		// The result carries a 4×4 bitmap in the data extra, which must end up as a non-empty JPEG
		// named after the user id.
		Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, picture);
		assertTrue(new File(DouzhiUtils.getHeadPath() + "1234567.jpg").length() > 0);
		assertTrue(camera.isFinishing());
	}

	@Test
	public void cancelledCaptureSavesNothing() {
		UserInfoActivity camera = openCamera(88);
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertFalse(new File(DouzhiUtils.getHeadPath() + "88.jpg").exists());
		assertTrue(camera.isFinishing());
	}

	@Test
	public void installApkOpensDownloadedFile() {
		// The APK is expected in the apk folder under the name after the URL's last slash,
		// klmj_2.apk.
		AppActivity.installApkFile("http://localhost/update/klmj_2.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Uri.fromFile(new File(DouzhiUtils.getApkPath() + "klmj_2.apk")), intent.getData());
	}

	@Test
	public void recordAudioPermissionFromManifest() {
		assertTrue(activity.getPermission());
	}

	@Test
	public void headPictureDirAndFileTime() throws Exception {
		// The folder index for id 99999 is 0, and for 1234567 it is 12.
		assertEquals(0, AppActivity.getDir(99999));
		assertEquals(12, AppActivity.getDir(1234567));
		File head = new File(DouzhiUtils.getHeadPath() + "5.jpg");
		// A missing file reports 0 rather than failing.
		assertEquals(0, AppActivity.getFilelastModifiedTime(head.getPath()));
		head.createNewFile();
		head.setLastModified(1500000000000L);
		assertEquals(1500000000000L, AppActivity.getFilelastModifiedTime(head.getPath()));
	}
}
