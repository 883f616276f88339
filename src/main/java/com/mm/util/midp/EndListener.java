/*
 * Callback interface for objects told when a splash sequence finishes.
 */
package com.mm.util.midp;

public interface EndListener
{
	public void splashEnded(SplashCanvas SplashCanvas);
}
