/*
 * Shows full-screen images one after another, each for its own delay, driven by a Timer; after the
 * last one the screen goes blank, every listener is notified and the timer is cancelled.
 */
package com.mm.common.util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas {

	private Image[] frames;
	private int[] delays;
	private int currentIndex;
	private boolean stopped;
	private Timer timer;
	private Vector listeners;

	public SplashScreen(Image[] oImages, int aDelays[]) {
		setFullScreenMode(true);
		currentIndex = 0;
		stopped = false;
		timer = new Timer();
		listeners = new Vector();
		frames = oImages;
		delays = aDelays;
		// delays[i] is how long frame i stays up, so delays needs at least as many entries as
		// frames.
		timer.schedule(new SlideTask(this), delays[currentIndex]);
	}

	public void addListener(SplashListener listener) {
		listeners.addElement(listener);
	}

	private void notifyListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			((SplashListener) listeners.elementAt(i)).onSplashEnd(this);
		}
	}

	public void keyPressed(int keyCode) {
	}

	private void advance() {
		if (!stopped) {
			currentIndex++;
			// The frame just left is no longer needed and its reference is dropped.
			frames[currentIndex - 1] = null;
		}
		if (!stopped) {
			if (currentIndex < frames.length) {
				repaint();
			} else {
				// past the last frame: later paints draw nothing
				stopped = true;
				notifyListeners();
				timer.cancel();
			}
		}

		// With delays {1000, 2000, 500}, three frames show for 1, 2 and 0.5 seconds; the third
		// timeout sets stopped, so nothing more is scheduled.
		if (!stopped && currentIndex < frames.length) {
			timer.schedule(new SlideTask(this), delays[currentIndex]);
		}
	}

	public void paint(Graphics g) {

		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		// center the frame on a 176x208 screen
		if (!stopped) {
			// A 120x100 frame gets offsets 28 and 54.
			int offset_x = (176 - frames[currentIndex].getWidth()) / 2;
			int offset_y = (208 - frames[currentIndex].getHeight()) / 2;

			ImageUtils.drawImage(g, frames[currentIndex], offset_x, offset_y);
		}
	}

	static class SlideTask extends TimerTask {
		private final SplashScreen splash;

		public void run() {
			// Runs on the Timer thread, not the thread that calls paint.
			splash.advance();
		}

		SlideTask(SplashScreen splash) {
			this.splash = splash;
		}
	}
}
