/*
 * Timer task that toggles the blink flag on the chooser it was built with, or else on the game
 * canvas, and then repaints that screen.
 */
package com.mm.majiang;

import java.util.TimerTask;

public class BlinkTask extends TimerTask {
    private GameCanvas canvas;
    private CharacterChooserCanvas chooser;

    public BlinkTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public BlinkTask(CharacterChooserCanvas chooser) {
        this.chooser = chooser;
    }

    public void run() {
        if (chooser != null) {
            chooser.setBlink(!chooser.getBlink());
            chooser.repaint();
            return;
        }
        canvas.setBlink(!canvas.getBlink());
        canvas.repaint();
    }
}
