/*
 * Shows a series of images on a timed schedule and then notifies the registered EndListeners. The
 * constructor schedules the first Timer task using delay[0]. Each task advances the index and
 * either repaints or, once past the last image, ends the sequence and notifies. nDelay needs at
 * least as many entries as there are images.
 */
package com.mm.util.midp;

import com.mm.common.util.ImageUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas
{
	// PROPERTIES
   private Image[] m_iSplash;
   private int[] m_nDelay;
   private int  m_nCurrent = 0;
   private boolean m_bFired = false;
   private Timer  m_tSplash = new Timer();
   private Vector m_vEndListeners = new Vector();

	// CONSTRUCTOR
	public SplashCanvas(Image[] iSplash, int[] nDelay)
	{
		m_iSplash = iSplash;
		m_nDelay = nDelay;
		// The first image shows for m_nDelay[0] milliseconds before the index advances.
		m_tSplash.schedule(new SplashTimerTask(this), m_nDelay[m_nCurrent]);
	}

	static class SplashTimerTask extends TimerTask
	{
		private final SplashCanvas splashCanvas;

		public void run()
		{
			splashCanvas.nextSplash();
		}
		SplashTimerTask(SplashCanvas splashcanvas)
		{
			splashCanvas = splashcanvas;
		}
	}

	// METHODS
	public void addEndListener(EndListener l)
	{
		m_vEndListeners.addElement(l);
	}

	/**
	 * Called from the Timer thread, so listeners run on that thread, not the UI thread.
	 */
	private void notifyEnded()
	{
		for (int n = 0; n < m_vEndListeners.size(); n++)
		{
			EndListener l = (EndListener) m_vEndListeners.elementAt(n);
			l.splashEnded(this);
		}
	}

	/**
	 * Left empty, so key presses neither skip nor end the splash.
	 */
	public void keyPressed(int keyCode)
	{
	}

	private void nextSplash()
	{
		if (!m_bFired)
			m_nCurrent++;

		if (!m_bFired)
			if (m_nCurrent < m_iSplash.length)
				repaint();
			else
			{
				// Past the last image: later paints draw nothing, and the timer's thread ends.
				m_bFired = true;
				m_tSplash.cancel();
				notifyEnded();
			}

		// Each image's delay comes from the same index, so image n stays up for m_nDelay[n]
		// milliseconds.
		if ((!m_bFired) && (m_nCurrent < m_iSplash.length))
			m_tSplash.schedule(new SplashTimerTask(this), m_nDelay[m_nCurrent]);

	}

	public void paint(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Centres the image within a 128-pixel square; for example, a 100-pixel-wide image gets an
		// offset of 14.
		if (!m_bFired)
		{
			int nOffsetX = (128 - m_iSplash[m_nCurrent].getWidth()) / 2;
			int nOffsetY = (128 - m_iSplash[m_nCurrent].getHeight()) / 2;

			ImageUtils.drawImage(g, m_iSplash[m_nCurrent], nOffsetX, nOffsetY);
		}
	}
}
