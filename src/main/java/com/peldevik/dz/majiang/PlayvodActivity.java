/*
 * Plays the video whose address is in the manifest meta-data key VEDIO_URL, and closes the screen
 * when playback ends or fails. The player is created only once the surface exists, is prepared
 * asynchronously and is started from onPrepared. It is released both when the surface goes away
 * and in onDestroy. release nulls the field, so a second call does nothing.
 */
package com.peldevik.dz.majiang;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.peldevik.dz.klmj.R;

import java.io.IOException;

//播放视频，播完或出错时关闭
public class PlayvodActivity extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	private MediaPlayer mMediaPlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_my);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView1);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setDisplay(holder);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		try {
			// 视频地址在AndroidManifest的meta-data里
			mMediaPlayer.setDataSource(getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("VEDIO_URL"));
			mMediaPlayer.prepareAsync();
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry or an unusable source closes the screen without playing
			// anything.
			finish();
		} catch (IOException e) {
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
