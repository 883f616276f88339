/*
 * Wraps one MIDP Player: the constructor creates and realizes it, restart rewinds it and starts
 * playback on a new thread, and stopSound or release free it. Each public method returns at once
 * if the player could not be created.
 */
package com.mm.common.util;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer extends Thread {
    
	public Player player;

	public boolean loop = false;

	public boolean loopPending = true;

	Thread thread;

	//Created the player
	public SoundPlayer(String resource, int type) {
		this.player = createPlayer(resource, type);
	}

	//Allocated the player
	public void prefetch() {
		try {
			this.player.prefetch();
		} catch (MediaException e) {}
	}

	//init the player
	private Player createPlayer(String sound, int type) {
		Player p = null;
		try {
			InputStream is = getClass().getResourceAsStream(sound);
			// Type 1 means MIDI, any other value WAV; if realize fails, the unrealized player is
			// still returned.
			if (type == 1) {
				p = Manager.createPlayer(is, "audio/midi");
			} else {
				p = Manager.createPlayer(is, "audio/x-wav");
			}
			p.realize();

		} catch (MediaException e) {
		} catch (IOException e) {
		}
		return p;
	}

	public void play(boolean aLoop) {
		if (player == null) return;
		try {
			// loopPending starts true and flips on each change, so setLoopCount runs only when the
			// mode switches: play(true) sets -1, a second play(true) skips it, and play(false)
			// then sets 1.
			if (aLoop == loopPending) {
				player.setLoopCount(aLoop ? -1 : 1);
				loopPending = !aLoop;
			}
			player.start();
		} catch (MediaException m) {
		}
	}

	public void run() {
		play(loop);
	}

	public void restart(boolean aLoop) {
		if (player == null) return;
		try {
			player.setMediaTime(0);
		 } catch(Exception e) {}

		// run reads this field, so it must be set before the thread starts.
		loop = aLoop;
		thread = new Thread(this);
		thread.start();
	}

	public void stopSound() {
		if (player == null) return;
		try {
			player.stop();
			player.deallocate();
		} catch (MediaException e) {
		}
	}

	public void release() {
		if (player == null) return;
		try {
			player.deallocate();

		} catch (Exception e) {}
	}

}
