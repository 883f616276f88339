package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** A portrait other than the first asks for a purchase, which the SMS stand-in refuses. */
public class BuyCharacterTest {
	@Test
	public void purchaseRefusedOrCancelledReturnsToTitleAndPaidReturnsToChooser() {
		Emu.start();
		CharacterChooserCanvas chooser = openPrompt();
		Emu.press(MJ.KEY_STAR);
		StartUpCanvas title = Emu.waitFor(StartUpCanvas.class);
		Emu.sleep(300);
		assertSame(title, Emu.current());

		chooser = openPrompt();
		Emu.press(MJ.KEY_DIEZ);
		Emu.waitFor(StartUpCanvas.class);

		// Only here, among the tests, is the purchase set to pass.
		org.microemu.cldc.sms.Connection.paid = true;
		chooser = openPrompt();
		Emu.press(MJ.KEY_STAR);
		Emu.sleep(300);
		assertSame(chooser, Emu.current());
		assertEquals(0, chooser.choose);
		assertEquals("sms://100000000 SMS_SERVICE_ID" + chooser.s + "goodluck", org.microemu.cldc.sms.Connection.sent);
	}

	private static CharacterChooserCanvas openPrompt() {
		Emu.press(Emu.FIRE);
		CharacterChooserCanvas chooser = Emu.waitFor(CharacterChooserCanvas.class);
		Emu.press(Emu.RIGHT);
		Emu.press(Emu.FIRE);
		assertEquals(1, chooser.choose);
		return chooser;
	}
}
