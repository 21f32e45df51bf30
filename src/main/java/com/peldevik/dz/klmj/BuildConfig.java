package com.peldevik.dz.klmj;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
