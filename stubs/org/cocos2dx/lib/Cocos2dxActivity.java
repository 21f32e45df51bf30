/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity: keeps the context for getContext() and
 * shows a plain view where the engine's renderer would be.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		init();
	}

	public void init() {
		FrameLayout view = new FrameLayout(this);
		view.setBackgroundColor(Color.rgb(0x1b, 0x5e, 0x20));
		setContentView(view);
	}
}
