/*
 * Opens the camera as soon as it is created. On a successful capture, it writes the returned
 * picture as a JPEG to the head folder, named after AppActivity's current user id. It closes
 * afterwards in every case.
 */
package com.peldevik.dz.majiang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.peldevik.dz.klmj.R;

import java.io.FileOutputStream;
import java.io.IOException;

//拍照设置头像，保存为<userId>.jpg
public class UserInfoActivity extends Activity {
	private static final int REQUEST_CAMERA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消拍照时不保存
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
			// Without an output file in the request, the camera returns only a small bitmap in the
			// "data" extra.
			saveHead((Bitmap) data.getParcelableExtra("data"));
		}
		finish();
	}

	private void saveHead(Bitmap bitmap) {
		String headPath = DouzhiUtils.getHeadPath();
		// Unmounted storage or a result without a bitmap skips the write silently.
		if (headPath == null || bitmap == null) {
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(headPath + AppActivity.getUserId() + ".jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
