/*
 * Stand-in for the 360 game-center SDK's activity, which shows the SDK's login and pay screens.
 * Matrix answers in its place, so this one closes at once.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class ContainerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
