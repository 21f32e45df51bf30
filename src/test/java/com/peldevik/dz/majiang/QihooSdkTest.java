/*
 * Runs the 360 login and pay flows against a local app server that is started before each test and
 * stopped after it. It checks what reaches native code through the JavaCallCpp fields, the
 * statistics list and toasts. The JavaCallCpp fields are static, so setUp clears them before each
 * test.
 */
package com.peldevik.dz.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.peldevik.dz.appserver.AppServer;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QihooSdkTest {
	private AppActivity activity;

	@Before
	public void setUp() throws Exception {
		// Statistics, re-login count and both user arrays are reset because awaitGame stops as
		// soon as any of them is set.
		JavaCallCpp.statistics.clear();
		JavaCallCpp.reLoginViewShown = 0;
		JavaCallCpp.loginUser = null;
		JavaCallCpp.reLoginUser = null;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		AppServer.start(activity);
	}

	@After
	public void tearDown() {
		AppServer.stop();
	}

	/** Lets the app server answer and the answer reach the UI thread. */
	private void awaitGame() throws InterruptedException {
		// Polls up to 100 times at 50 ms, draining the main looper each time, until a login, a
		// re-login or a statistics entry appears. It gives up quietly after about 5 s.
		for (int i = 0; i < 100 && JavaCallCpp.loginUser == null && JavaCallCpp.reLoginUser == null
				&& JavaCallCpp.statistics.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loginHandsUserToGame() throws Exception {
		CmgeSdkHelper.login();
		awaitGame();
		assertNotNull(JavaCallCpp.loginUser);
		// The game receives the id, the name and the SDK's token, in that order; the server here
		// names user N as playerN.
		assertEquals(Arrays.asList(JavaCallCpp.loginUser[0], "player" + JavaCallCpp.loginUser[0],
				QihooSdkHelper.mAccessToken), Arrays.asList(JavaCallCpp.loginUser));
		assertNull(JavaCallCpp.reLoginUser);
	}

	@Test
	public void switchAccountThenLoginTellsGameApart() throws Exception {
		CmgeSdkHelper.login();
		awaitGame();
		String firstId = JavaCallCpp.loginUser[0];
		JavaCallCpp.loginUser = null;
		CmgeSdkHelper.switchAccount();
		awaitGame();
		// After a switch only the re-login callback fires, carrying an id one above the first
		// login's, while a later plain login goes back to loginUser.
		assertNull(JavaCallCpp.loginUser);
		assertEquals(String.valueOf(Integer.parseInt(firstId) + 1), JavaCallCpp.reLoginUser[0]);
		JavaCallCpp.reLoginUser = null;
		CmgeSdkHelper.login();
		awaitGame();
		assertNotNull(JavaCallCpp.loginUser);
		assertNull(JavaCallCpp.reLoginUser);
	}

	@Test
	public void cancelledLoginAsksGameToShowRelogin() {
		// A reply with errno -1 and a reply with no errno both count as a cancel. Each adds one
		// statistics event and shows the re-login view once.
		QihooSdkHelper.getInstance().callback.onFinished("{\"errno\":-1}");
		QihooSdkHelper.getInstance().callback.onFinished("{}");
		assertEquals(Arrays.asList("360SdkLoginCancel", "360SdkLoginCancel"), JavaCallCpp.statistics);
		assertEquals(2, JavaCallCpp.reLoginViewShown);
	}

	@Test
	public void tokenRejectedByAppServer() throws Exception {
		// The app server rejects the forged token, so a connect-fail event and toast appear and no
		// user reaches the game.
		QihooSdkHelper.getInstance().callback
				.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"forged\"}}");
		awaitGame();
		assertEquals(Arrays.asList("360SdkConnectFail"), JavaCallCpp.statistics);
		assertEquals("连接应用服务器失败", ShadowToast.getTextOfLatestToast());
		assertNull(JavaCallCpp.loginUser);
	}

	@Test
	public void noAnswerFromAppServer() throws Exception {
		// With the server down the user-info request fails, so the get-user-info failure is
		// reported instead of a connect failure.
		AppServer.stop();
		CmgeSdkHelper.login();
		awaitGame();
		assertEquals(Arrays.asList("360SdkGetUserInfoFail"), JavaCallCpp.statistics);
		assertEquals("从应用服务器获取用户信息失败", ShadowToast.getTextOfLatestToast());
		assertNull(JavaCallCpp.loginUser);
		// Restarted at the end because tearDown stops the server again.
		AppServer.start(activity);
	}

	/**
	 * Clears earlier started activities so that the returned intent belongs to this pay call, or
	 * is null if pay started nothing.
	 */
	private Intent pay() {
		shadowOf(activity).clearNextStartedActivities();
		CmgeSdkHelper.pay(6, 1000, "alice", 42, "order-cb");
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void payOpensSdkWithPayInfo() throws Exception {
		CmgeSdkHelper.login();
		awaitGame();
		Intent intent = pay();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		// Function code 1025 opens payment; amount 6 arrives as "600" and props id 1000 arrives as
		// product id "1006".
		assertEquals(1025, intent.getIntExtra("function_code", 0));
		assertEquals("600", intent.getStringExtra("amount"));
		assertEquals("1006", intent.getStringExtra("product_id"));
		assertEquals(JavaCallCpp.loginUser[0], intent.getStringExtra("qihoo_user_id"));
		assertEquals(JavaCallCpp.loginUser[2], intent.getStringExtra("access_token"));
		assertEquals("alice", intent.getStringExtra("app_user_name"));
		assertEquals("42", intent.getStringExtra("app_user_id"));
		assertEquals("order-cb", intent.getStringExtra("app_ext_1"));
		assertEquals("麻将", intent.getStringExtra("app_name"));
	}

	@Test
	public void expiredTokenOrInvalidQtBlocksPayUntilCleared() {
		// After either error code, pay starts nothing until a reply with error_code 0 lifts the
		// block.
		for (int code : new int[] { 4010201, 4009911 }) {
			QihooSdkHelper.getInstance().mPayCallback.onFinished("{\"error_code\":" + code + "}");
			assertNull(pay());
			QihooSdkHelper.getInstance().mPayCallback.onFinished("{\"error_code\":0}");
			assertNotNull(pay());
		}
	}
}
