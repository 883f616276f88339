package com.mm.majiang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The title's commands: settings, help, continue without a saved match, new game, exit. */
public class TitleCommandsTest {
	@Test
	public void commandsOpenTheirScreens() {
		MJ midlet = Emu.start();
		StartUpCanvas title = Emu.waitFor(StartUpCanvas.class);
		Emu.command("游戏设定");
		Emu.waitFor(SettingCanvas.class);
		Emu.press(Emu.SOFT_RIGHT);
		assertSame(title, Emu.waitFor(StartUpCanvas.class));

		Emu.command("游戏帮助");
		Emu.waitFor(Form.class);
		Emu.command("回到标题");
		assertSame(title, Emu.waitFor(StartUpCanvas.class));

		// Nothing saved: continue opens the chooser. Choosing a character saves HUMAN, and
		// continue, with no scored hand yet, still opens the chooser instead of a table.
		Emu.command("继续游戏");
		Emu.waitFor(CharacterChooserCanvas.class);
		Emu.press(Emu.FIRE);
		Emu.press(MJ.KEY_DIEZ);
		Emu.waitFor(StartUpCanvas.class);
		assertNotNull(midlet.getRichRMS().get("HUMAN"));
		Emu.command("继续游戏");
		Emu.waitFor(CharacterChooserCanvas.class);
		Emu.press(MJ.KEY_DIEZ);

		Emu.waitFor(StartUpCanvas.class);
		Emu.command("开始游戏");
		Emu.waitFor(CharacterChooserCanvas.class);
		Emu.press(MJ.KEY_DIEZ);

		Emu.waitFor(StartUpCanvas.class);
		Emu.command("退出游戏");
		Emu.sleep(300);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MJ);
	}
}
