/*
 * Launches the emulator host once for the class, so that RecordStorage has a MIDP record store to
 * use, then saves a 200-character value and a short one, closes, reopens the store by name and
 * reads both back.
 */
package com.mm.majiang;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mm.common.util.RecordStorage;

/** RecordStorage: pairs kept in record 1 of a MIDP record store across close and reopen. */
public class RecordStorageTest {
	@BeforeClass
	public static void startEmulator() {
		Emu.launch();
	}

	@Test
	public void longValuesSurviveCloseAndReopen() {
		StringBuffer name = new StringBuffer();
		for (int i = 0; i < 200; i++) {
			name.append((char) ('a' + i % 26));
		}
		RecordStorage storage = RecordStorage.open("RecordStorageTest");
		storage.put("LONG", name.toString());
		storage.put("WIND", "2");
		storage.save();
		storage.close();

		storage = RecordStorage.open("RecordStorageTest");
		assertEquals(name.toString(), storage.get("LONG"));
		assertEquals("2", storage.get("WIND"));
		storage.close();
	}
}
