/*
 * Wraps one MMAPI Player built from a bundled resource, playing MIDI when Type is 1 and WAV
 * otherwise. startSound rewinds to the start and then starts the player on a new Thread that runs
 * this object's run. stopSound and deallocate free the player's resources.
 */
package com.mm.util.midp;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundThread extends Thread
{

	// PROPERTIES
	public Player player;
	public boolean bIsLoop = false;
	public boolean bIsFirst = true;
	Thread thread;

	// CONSTRUCTORS
	public SoundThread(String FileName, int Type)
	{
		player = createSound(FileName, Type);
	}

	// METHODS
	public void prefetch()
	{
		try
		{
			player.prefetch();
		}
		catch (MediaException pe) {}
	}

	/**
	 * Returns null if the player cannot be created; callers' null checks rely on this.
	 */
	private Player createSound(String FileName, int Type)
	{
		Player Sound = null;
		try
		{
			InputStream is = getClass().getResourceAsStream(FileName);
			if (Type == 1)
				Sound = Manager.createPlayer(is, "audio/midi");
			else
				Sound = Manager.createPlayer(is, "audio/x-wav");
			Sound.realize();
		}
		catch (MediaException me) {}
		catch (IOException ioe) {}
		return Sound;
	}
  
	private void playSound(boolean IsLoop)
	{
		if (player == null) return;
		try
		{
			// A loop count of -1 repeats playback forever. bIsFirst ensures this is set only on
			// the first looping start; a later start without looping sets the count back to 1.
			if ((IsLoop == true) && (bIsFirst == true))
			{
				player.setLoopCount(-1);
				bIsFirst = false;
			}
			else if ((IsLoop == false) && (bIsFirst == false))
			{
				player.setLoopCount(1);
				bIsFirst = true;
			}
			player.start();
		}
		catch (MediaException me) {}
	}

	public void run()
	{
		playSound(bIsLoop);
	}

	public void startSound(boolean IsLoop)
	{
		if (player == null) return;
		try
		{
			// Rewinding first makes each start replay from the beginning; a failure here is
			// ignored.
			player.setMediaTime(0);
		}
		catch (Exception c) {}

		bIsLoop = IsLoop;
		thread = new Thread(this);
		thread.start();
	}

	public void stopSound()
	{
		if (player == null) return;
		try
		{
			player.stop();
			player.deallocate();
		}
		catch (MediaException me) {}
	}

	public void deallocate()
	{
		if (player == null) return;
		try
		{
			player.deallocate();
		}
		catch (Exception c) {}
	}
}
