/*
 * Declares two callbacks: one takes a response string, the other takes nothing and signals
 * cancellation.
 */
package com.peldevik.dz.majiang;

public interface SdkHttpListener {
	public void onResponse(String response);
	public void onCancelled();
}
