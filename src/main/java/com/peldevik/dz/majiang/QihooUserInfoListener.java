/*
 * Receives the user-info result; the implementation in QihooSdkHelper also handles a null result.
 */
package com.peldevik.dz.majiang;

public interface QihooUserInfoListener {
	public abstract void onGotUserInfo(QihooUserInfo userInfo);
}
