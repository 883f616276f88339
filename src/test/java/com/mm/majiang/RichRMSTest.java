/*
 * Launches the emulator host once for the class and checks RichRMS: a key is null before any put,
 * saved pairs and a 200-character value read back after reopening, and a second save leaves a
 * single record holding both the changed key and the untouched one.
 */
package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mm.util.midp.RichRMS;

/** RichRMS: pairs kept in record 1 of a MIDP record store across close and reopen. */
public class RichRMSTest {
	@BeforeClass
	public static void startEmulator() {
		Emu.launch();
	}

	@Test
	public void savedPairsSurviveCloseAndReopen() {
		RichRMS rms = RichRMS.openRichRMS("RichRMSTest");
		// The store name is new in this run's in-memory store, so WIND starts absent.
		assertNull(rms.get("WIND"));
		rms.put("WIND", "2");
		rms.put("HUMAN", "13");
		rms.save();
		rms.close();

		rms = RichRMS.openRichRMS("RichRMSTest");
		assertEquals("2", rms.get("WIND"));
		assertEquals("13", rms.get("HUMAN"));
		rms.close();
	}

	@Test
	public void longValueSurvivesReopen() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 200; i++) {
			sb.append(i % 10);
		}
		RichRMS rms = RichRMS.openRichRMS("RichRMSTest3");
		rms.put("LONG", sb.toString());
		rms.put("WIND", "3");
		rms.save();
		rms.close();

		rms = RichRMS.openRichRMS("RichRMSTest3");
		assertEquals(sb.toString(), rms.get("LONG"));
		assertEquals("3", rms.get("WIND"));
		rms.close();
	}

	@Test
	public void secondSaveOverwritesRecordOne() throws Exception {
		// Its own store name keeps the record count free of other tests' saves.
		RichRMS rms = RichRMS.openRichRMS("RichRMSTest2");
		rms.put("WIND", "1");
		rms.put("HUMAN", "3");
		rms.save();
		rms.put("WIND", "0");
		rms.save();
		rms.close();

		RecordStore store = RecordStore.openRecordStore("RichRMSTest2", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
		rms = RichRMS.openRichRMS("RichRMSTest2");
		assertEquals("0", rms.get("WIND"));
		assertEquals("3", rms.get("HUMAN"));
		rms.close();
	}
}
