/*
 * Shows the title screen: the constructor loads four images and starts a thread that repaints
 * about every 100 ms, and each paint advances a frame counter that drives a short intro in which a
 * tile image slides up before the menu panel and a dice-image selector appear. Key presses are
 * ignored until the intro ends. After that they move the selector through six wrapping rows and
 * send the chosen row to the MJ midlet, a rules or about Form, or app exit. Choosing either game
 * row drops the image references and clears running, which ends the repaint loop.
 */
package com.mm.majiang;

import com.mm.common.util.ImageUtils;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class TitleCanvas extends Canvas implements Runnable {
    private Image background;
    private Image tileImage;
    private Image diceImage;
    private Image panelImage;
    private MJ midlet;
    private Thread loopThread;
    /**
     * Paint counter, raised by 2 on every paint, so it only holds even values; the intro timing in
     * paint compares it against 25, 65 and 66.
     */
    private int frame;
    boolean running;
    boolean introPlaying;
    int menuIndex = 0;
    int menuCount = 6;
    /**
     * Selector row i is drawn at selectorBaseY + i * rowSpacing, so row 0 sits at y 72 and row 5
     * at y 157.
     */
    int selectorX = 42;
    int selectorBaseY = 72;
    int rowSpacing = 17;

    /**
     * Builds the canvas without a midlet: init does nothing, no images are loaded and no repaint
     * thread is started, so only full-screen mode is set.
     */
    public TitleCanvas() {
        this.setFullScreenMode(true);
        try {
            this.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public TitleCanvas(MJ midlet) {
        this.setFullScreenMode(true);
        if (this.background == null) {
            this.background = ImageUtils.loadImage("/imgs/map0.png");
        }

        if (this.tileImage == null) {
            this.tileImage = ImageUtils.loadImage("/imgs/paizi.png");
        }

        this.diceImage = ImageUtils.loadImage("/imgs/shaizi.png");
        if (this.panelImage == null) {
            this.panelImage = ImageUtils.loadImage("/imgs/bb.png");
        }

        this.running = true;
        this.introPlaying = true;
        this.midlet = midlet;
        // Requests garbage collection after the image loads and before the repaint thread starts.
        System.gc();
        // The thread executes run(), which keeps repainting for as long as running stays true.
        this.loopThread = new Thread(this);
        this.loopThread.start();
    }

    public void handleCommand(Command command, Displayable displayable) {
        // Type 7 is Command.EXIT in MIDP; any other command is routed by its priority, and
        // priorities outside 1 to 4 do nothing.
        if (command.getCommandType() == 7) {
            ((MIDlet) this.midlet).notifyDestroyed();
        } else {
            switch (command.getPriority()) {
                case 1:
                    this.startGame();
                    break;
                case 2:
                    this.startNewGame();
                    break;
                case 3:
                    this.openSettings();
                    break;
                case 4:
                    this.showRules();
            }
        }

    }

    private void showRules() {
        Form form = new Form("麻将学院说明");
        form.append("《麻将学院》一款休闲的桌面游戏,游戏中采用了限制“屁胡”，要求最小番数的限制。胡牌后，会根据宝牌和胡牌番数，计算金钱.\n\n选取角色画面时：\n数字键2：将选择框向上移动\n数字键4：将选择框向左移动\n数字键6：将选择框向右移动\n数字键8：将选择框向下移动\n数字键5：确定选取\n\n比赛开始后：\n数字键4：向左选取麻将牌\n数字键6：向右选取麻将牌\n数字键2：当可以吃、碰、杠时，进入「吃碰杠模式」\n数字键8：从「吃碰杠模式」中离开\n数字键5：确定");
        // Type 2 is Command.BACK; the listener below returns to this canvas whichever command
        // fires.
        form.addCommand(new Command("回到标题", 2, 0));
        form.setCommandListener(new CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                Display.getDisplay(TitleCanvas.this.midlet).setCurrent(TitleCanvas.this);
            }
        });
        Display.getDisplay(this.midlet).setCurrent(form);
    }

    private void showAbout() {
        Form form = new Form("关于麻将学院");
        form.append("《麻将学院》版本号1.0\n");
        form.addCommand(new Command("回到标题", 2, 0));
        form.setCommandListener(new CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                Display.getDisplay(TitleCanvas.this.midlet).setCurrent(TitleCanvas.this);
            }
        });
        Display.getDisplay(this.midlet).setCurrent(form);
    }

    private void startGame() {
        this.midlet.startGame();
    }

    private void startNewGame() {
        this.midlet.showChooser();
    }

    private void openSettings() {
        this.midlet.showSettings();
    }

    public void paint(Graphics g) {
        g.setColor(0);
        // Clears a fixed 176 by 208 area, the screen size that the layout below assumes.
        g.fillRect(0, 0, MJ.SCREEN_WIDTH, MJ.SCREEN_HEIGHT);
        int x = 0;
        int y = 0;
        // Wraps the counter back to 500 rather than 0, so it stays past 66 and the intro does not
        // replay.
        if(frame > 10000){
            frame = 500;
        }

        this.frame += 2;
        ImageUtils.drawImage(g, this.background, x, y);
        int y2;
        // For the first paints (frame 2 through 24) the tile stays still at y 120.
        if (this.frame < 25) {
            y2 = 120;
            ImageUtils.drawImage(g, this.tileImage, 6, y2);
        }

        if (this.introPlaying) {
            if (this.frame >= 25 && this.frame <= 65) {
                // Slides the tile up 3 pixels per frame unit: frame 26 gives 117 and frame 64
                // gives 3.
                y2 = 120 - (this.frame - 25) * 3;
                ImageUtils.drawImage(g, this.tileImage, 6, y2);
            }

            // Because frame only holds even values, 66 is hit exactly once, on the 33rd paint, and
            // that paint draws neither the tile nor the menu.
            if (this.frame == 66) {
                this.introPlaying = false;
            }
        } else {
            if (this.frame > 66) {
                ImageUtils.drawImage(g, this.tileImage, 6, y + 10);
            }

            // The panel is centred horizontally, and its top sits 35 pixels above the spot that
            // would rest it on the bottom edge.
            y2 = MJ.SCREEN_HEIGHT - this.panelImage.getHeight();
            int menuY = y2 - 35;
            ImageUtils.drawImage(g, this.panelImage, (MJ.SCREEN_WIDTH - this.panelImage.getWidth()) / 2, menuY);
            int arrowX = this.selectorX - 2;
            // With selectorX 42 and rowSpacing 17, row 2 puts the dice image at (40, 106).
            int arrowY = this.selectorBaseY + this.menuIndex * this.rowSpacing;
            ImageUtils.drawImage(g, this.diceImage, arrowX, arrowY);
        }
    }

    public void keyPressed(int keyCode) {
        // Input is ignored until paint has ended the intro.
        if (!this.introPlaying) {
            switch (keyCode) {
                    //向上移动
                case UP:
                // 56 is the MIDP KEY_NUM8 code and 50 is KEY_NUM2.
                case 56:
                    // Moving up from row 0 wraps to the last row, menuCount - 1.
                    if (this.menuIndex > 0) {
                        --this.menuIndex;
                    } else {
                        this.menuIndex = this.menuCount - 1;
                    }
                    break;
                    //向下移动
                case DOWN:
                case 50:
                    // Moving down from the last row wraps to row 0.
                    if (this.menuIndex < this.menuCount - 1) {
                        ++this.menuIndex;
                    } else {
                        this.menuIndex = 0;
                    }
                    break;
                // 53 is MIDP KEY_NUM5; 20 and 22 also confirm the highlighted row.
                case 20:
                case 22:
                case 53:
                    switch (this.menuIndex) {
                        case 0:
                            // The running check lets only the first confirm start a game. Clearing
                            // it also ends the loop in run(), and the images are dropped and
                            // collection is requested before the midlet starts the game.
                            if (this.running) {
                                this.background = null;
                                this.tileImage = null;
                                this.panelImage = null;
                                System.gc();
                                this.running = false;
                                this.startGame();
                            }
                            break;
                        case 1:
                            if (this.running) {
                                this.background = null;
                                this.tileImage = null;
                                this.panelImage = null;
                                System.gc();
                                this.running = false;
                                this.startNewGame();
                            }
                            break;
                        case 2:
                            // Rows 2 to 4 leave running set, so the repaint loop keeps going while
                            // those screens are shown.
                            this.openSettings();
                            break;
                        case 3:
                            this.showRules();
                            break;
                        case 4:
                            this.showAbout();
                            break;
                        case 5:
                            ((MIDlet) this.midlet).notifyDestroyed();
                    }
            }
        }

    }

    public void run() {
        // Each pass busy-waits about 100 ms, yielding on every spin, then requests a repaint,
        // giving roughly ten frames a second and an intro of about 3.3 seconds.
        while (this.running) {
            long start = System.currentTimeMillis();

            while (System.currentTimeMillis() - start < 100L) {
                Thread.yield();
            }

            this.repaint();
        }

    }

    private void init() throws Exception {
    }
}
