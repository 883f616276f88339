package com.mm.majiang;

import java.util.TimerTask;

public class BlinkTask extends TimerTask {
    private GameCanvas canvas;

    public BlinkTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.setBlink(!canvas.getBlink());
        canvas.repaint();
    }
}
