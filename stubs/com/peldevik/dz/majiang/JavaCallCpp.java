/*
 * Stand-in for the game's C++ side, which the engine loads and which implements these JNI calls.
 * It keeps what Java hands it; the game sets accelerometerEnable.
 */
package com.peldevik.dz.majiang;

import java.util.ArrayList;
import java.util.List;

public class JavaCallCpp {
	public static final List<String[]> contacts = new ArrayList<String[]>();
	public static final List<String> statistics = new ArrayList<String>();
	public static boolean accelerometerEnable = false;
	public static boolean hasAccelerometer = false;
	public static int reLoginViewShown = 0;
	public static String[] loginUser = null;
	public static String[] reLoginUser = null;

	public static void clearContact() {
		contacts.clear();
	}

	public static void pushContact(String name, String number) {
		contacts.add(new String[] { name, number });
	}

	public static boolean getAccelerometerEnable() {
		return accelerometerEnable;
	}

	public static void setHasAccelerometer() {
		hasAccelerometer = true;
	}

	public static void displayReLoginView() {
		reLoginViewShown++;
	}

	public static void sdkLoginSuccess(String id, String name, String accessToken) {
		loginUser = new String[] { id, name, accessToken };
	}

	public static void sdkReLoginSuccess(String id, String name, String accessToken) {
		reLoginUser = new String[] { id, name, accessToken };
	}

	public static void dataStatistics(String event, String ext, String type) {
		statistics.add(event);
	}
}
