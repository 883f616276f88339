package com.mm.majiang;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Test helper: starts MJ in MicroEmulator's headless host, the way the emulator starts it, and
 * acts on the current screen as a phone user would. Each test class runs in its own JVM (see the
 * surefire settings in pom.xml), so each starts the MIDlet afresh with an empty in-memory store.
 */
final class Emu {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private Emu() {
	}

	/** Starts the MIDlet and waits for the title screen. */
	static MJ start() {
		launch();
		waitFor(StartUpCanvas.class);
		return (MJ) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the MIDlet and returns as soon as it shows a screen. */
	static void launch() {
		Thread host = new Thread(new Runnable() {
			public void run() {
				org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.mm.majiang.MJ"});
			}
		});
		host.setDaemon(true);
		host.start();
		for (int i = 0; i < 500 && (MIDletBridge.getMIDletAccess() == null || display() == null || current() == null); i++) {
			sleep(20);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void press(int key) {
		DisplayAccess display = display();
		display.keyPressed(key);
		display.keyReleased(key);
		sleep(150);
	}

	/** Runs the current screen's command with this label, as picking it from the soft-key menu does. */
	static void command(String label) {
		Displayable d = current();
		Vector commands;
		try {
			Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
			getCommands.setAccessible(true);
			commands = (Vector) getCommands.invoke(d);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				display().commandAction(c, d);
				sleep(150);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}

	/** Waits up to ten seconds for a screen of this class and returns it. */
	static <T> T waitFor(Class<T> screen) {
		for (int i = 0; i < 200; i++) {
			Displayable d = current();
			if (screen.isInstance(d)) {
				return screen.cast(d);
			}
			sleep(50);
		}
		throw new AssertionError("expected " + screen.getSimpleName() + " but the screen is " + current());
	}

	/** Waits up to ms milliseconds until the field of o holds the value; returns the last value. */
	static Object waitField(Object o, String name, Object value, long ms) {
		long end = System.currentTimeMillis() + ms;
		Object v = get(o, name);
		while (!value.equals(v) && System.currentTimeMillis() < end) {
			sleep(20);
			v = get(o, name);
		}
		return v;
	}

	/** From the title, takes the first portrait and its default opponent; returns the loading table. */
	static TableCanvas newTable() {
		waitFor(StartUpCanvas.class);
		command("开始游戏");
		waitFor(CharacterChooserCanvas.class);
		press(FIRE);
		press(FIRE);
		return waitFor(TableCanvas.class);
	}

	/** Leaves the table through its pause menu's last item, back to the title. */
	static StartUpCanvas leaveTable() {
		waitFor(TableCanvas.class);
		press(SOFT_LEFT);
		while (((TableCanvas) current()).index != 3) {
			press(DOWN);
		}
		press(FIRE);
		return waitFor(StartUpCanvas.class);
	}

	/** The table's status, which selects what it draws and how it takes keys. */
	static byte status(TableCanvas table) {
		return ((Byte) get(table, "m_btStatus")).byteValue();
	}

	/** Waits up to ten seconds for the table to reach a status. */
	static void waitStatus(TableCanvas table, int status) {
		Object got = waitField(table, "m_btStatus", Byte.valueOf((byte) status), 10000);
		if (((Byte) got).byteValue() != status) {
			throw new AssertionError("expected status " + status + " but the table is at " + got);
		}
	}

	/**
	 * Stacks the table's wall before the deal, keeping its 136 tiles: the human is dealt human
	 * (13 tiles), the handheld handheld, and the picks after the deal come in the order given.
	 * The fan-tile indicators at 131 and 130 are 33s, so the fan tiles are 34s.
	 */
	static void stack(TableCanvas table, int[] human, int[] handheld, int[] picks) {
		Wall wall = (Wall) get(table, "m_Wall");
		byte[] tiles = (byte[]) get(wall, "m_abtWall");
		int[] order = new int[26 + picks.length];
		for (int i = 0; i < 13; i++) {
			int at = i < 12 ? i / 4 * 8 + i % 4 : 24;
			order[at] = human[i];
			order[at + (i < 12 ? 4 : 1)] = handheld[i];
		}
		System.arraycopy(picks, 0, order, 26, picks.length);
		for (int i = 0; i < order.length; i++) {
			int j = i;
			while (tiles[j] != order[i]) {
				j++;
			}
			tiles[j] = tiles[i];
			tiles[i] = (byte) order[i];
		}
		for (int i = 130; i < 132; i++) {
			int j = order.length;
			while (tiles[j] != 33 || j == 130 || j == 131) {
				j++;
			}
			tiles[j] = tiles[i];
			tiles[i] = 33;
		}
		if (((Short) get(wall, "m_stNextTileIndex")).shortValue() != 0) {
			throw new AssertionError("the deal began before the wall was stacked");
		}
	}

	/** The table's seats, in seat order. */
	static Player[] players(TableCanvas table) {
		return (Player[]) get(table, "m_aPlayers");
	}

	/** The seat whose turn it is. */
	static Player turn(TableCanvas table) {
		return players(table)[((Byte) get(table, "m_btTurn")).byteValue() % 2];
	}

	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object o, String name) {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new AssertionError("no field " + name + " in " + o.getClass());
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
