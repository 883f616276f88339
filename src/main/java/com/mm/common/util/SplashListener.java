/*
 * Callback a SplashScreen sends once its last frame has been shown.
 */
package com.mm.common.util;

public interface SplashListener {
	public void onSplashEnd(SplashScreen splash);
}
