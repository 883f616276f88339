/*
 * Shows the title screen as a one-item carousel over five menu labels, with left/right keys
 * cycling the index and confirm keys running the chosen entry. The constructor loads four images
 * and starts a thread that repaints about every 100 ms while startbz is true. Choosing "start"
 * releases the images, clears startbz so the repaint loop ends, and asks the MIDlet for the
 * character chooser. Help and about show a Form whose back command returns the display to this
 * canvas.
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

public class StartUpCanvas extends Canvas implements Runnable, CommandListener {

 
  private Image m_iStartUp1,  m_iStartUp2;

  /**
   * This constructor loads no images, starts no thread and leaves m_MJ13MIDlet null.
   */
  public StartUpCanvas() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The two arrow images are drawn on either side of the current label.
   */
  private Image[]zd=new Image[2];
  private Image kuangkuang;
  private MJ m_MJ13MIDlet ;


  private Thread thread;
  /**
   * itime is the frame counter that drives the arrow wobble in paint.
   */
  private int itime;
  boolean startbz;
  String[] btxm={"开始游戏","游戏设定","游戏帮助","游戏关于","退出游戏"};
  int index=0;
  int itemg=5;
  int itemx=40;
  int itemy=90;
  int itemh=17;
  public StartUpCanvas(MJ midlet) {
	 
	  
	 // At construction these fields are still null, so each load here always runs.
	 if(m_iStartUp1==null)
    m_iStartUp1 = ImageUtils.loadImage("/imgs/map.png");

	 if(m_iStartUp2==null)
    m_iStartUp2 = ImageUtils.loadImage("/imgs/paizi.png");
	  
		if(zd[0]==null)
			zd[0]=ImageUtils.loadImage("/imgs/biao1.png");	
		
		if(zd[1]==null)
			zd[1]=ImageUtils.loadImage("/imgs/biao2.png");
	  
	// startbz must be true before the thread starts, or run would return at once.
	startbz=true;
    m_MJ13MIDlet = midlet;
    // One command per entry of Setting.STARTUP_CMD_TYPE / STARTUP_CMD_PRIORITY: new game,
    // continue, settings, help and exit, routed by commandAction.
    String[] cmdLabels={btxm[0],"继续游戏",btxm[1],btxm[2],btxm[4]};
    for(int i=0;i<cmdLabels.length;i++)
      addCommand(new Command(cmdLabels[i],Setting.STARTUP_CMD_TYPE[i],Setting.STARTUP_CMD_PRIORITY[i]));
    setCommandListener(this);

    
    System.gc();

    thread=new Thread(this);
    thread.start();

   
  }

  public void commandAction(Command command, Displayable displayable) {
    if (command.getCommandType() == Command.EXIT) {
      ((MIDlet) m_MJ13MIDlet).notifyDestroyed();
    } else {
      // Non-exit commands are dispatched by priority 1 to 4, matching
      // Setting.STARTUP_CMD_PRIORITY; the priority-5 entry there is EXIT type and is caught by the
      // branch above.
      switch (command.getPriority()) {
        case 1:
          startNewGame();
          break;
        case 2:
          continueGame();
          break;
        case 3:
          changeSetting();
          break;
        case 4:
          help();
          break;
      }
    }
  }

  private void help() {
    Form f = new Form("麻将学院说明");
    f.append("《麻将学院》一款休闲的桌面游戏,游戏中采用了限制“屁胡”，要求最小番数的限制。胡牌后，会根据宝牌和胡牌番数，计算金钱.\n"+
             "\n"+
    		"选取角色画面时："+"\n"+
    		"数字键2：将选择框向上移动"+"\n"+
    		"数字键4：将选择框向左移动"+"\n"+
    		"数字键6：将选择框向右移动"+"\n"+
    		"数字键8：将选择框向下移动"+"\n"+
    		"数字键5：确定选取"+"\n"+
    		""+"\n"+
    		"比赛开始后："+"\n"+
    		"数字键4：向左选取麻将牌"+"\n"+
    		"数字键6：向右选取麻将牌"+"\n"+
    		"数字键2：当可以吃、碰、杠时，进入「吃碰杠模式」"+"\n"+
    		"数字键8：从「吃碰杠模式」中离开"+"\n"+
    		"数字键5：确定"
    		
    		);
    
    f.addCommand(new Command("回到标题",Command.BACK,0));
    
    f.setCommandListener(new CommandListener(){
      public void commandAction(Command command, Displayable displayable)
      {
        Display.getDisplay(m_MJ13MIDlet).setCurrent(StartUpCanvas.this);
      }
    }
    );
    Display.getDisplay(m_MJ13MIDlet).setCurrent(f);
  }

  private void about() {
    Form f = new Form("关于麻将学院");
    f.append("《麻将学院》版本号1.0\n");
    f.addCommand(new Command("回到标题",Command.BACK,0));
    f.setCommandListener(new CommandListener(){
      public void commandAction(Command command, Displayable displayable)
      {
        Display.getDisplay(m_MJ13MIDlet).setCurrent(StartUpCanvas.this);
      }
    }
    );
    Display.getDisplay(m_MJ13MIDlet).setCurrent(f);
  }

  private void startNewGame() {
    m_MJ13MIDlet.enterCharacterChooser();
  }

  private void continueGame() {
    m_MJ13MIDlet.continueGame();
  }

  private void changeSetting() {
    m_MJ13MIDlet.showSettingCanvas();	  
  }

  public void paint(Graphics g) {
	  g.setColor(255,255,255);
	  g.fillRect(0,0,MJ.GAMEW,MJ.GAMEH);
	  // The counter drops back to 500 once it passes 10000, so it never grows without bound; the
	  // wobble only depends on itime%3.
	  if(itime>10000){
	  itime=500;
	  }
	  itime++;
    ImageUtils.drawImage(g, m_iStartUp1,0,0);
    ImageUtils.drawImage(g,m_iStartUp2,2,5);
    //两侧箭头随时间左右抖动
    ImageUtils.drawImage(g,zd[0],10-itime%3,100);
    // itime%3 runs 0 to 2, so the left arrow sits at X 10, 9 or 8 and the right arrow at X 110,
    // 111 or 112.
    ImageUtils.drawImage(g,zd[1],110+itime%3,100);
    g.setColor(0xff);
    // Only the label at index is drawn, at a fixed spot between the arrows.
    g.drawString(btxm[index], 39, 97, 0);
    
  }

  public void keyPressed(int i) {
	
	  	switch (i) {
	  	
	  	case MJ.KEY_RIGHT:
		case Canvas.KEY_NUM6:
	  		// Selection wraps around: right from index 4 goes to 0, and left from index 0 goes to
	  		// 4.
	  		if(index< itemg-1)
	  			index++;
	  		else
	  			index=0;
	  		break;
		case MJ.KEY_LEFT:
		case Canvas.KEY_NUM4:
	  		if(index>0)
	  			index--;
	  		else
	  			index=itemg-1;
	  		break;
	  	// Both -6 and -5 act as confirm.
	  	case MJ.KEY_LEFTPAD:
	  	case MJ.KEY_OK:
	  		
	  		switch (index) {
	  		case 0:
	  			// startbz makes "start" run once only: the images are nulled and gc is requested
	  			// to free memory, and clearing the flag also ends the run loop.
	  			if(startbz){
	  			m_iStartUp1=null;
	  			m_iStartUp2=null;
	  			zd[0]=null;
	  			zd[1]=null;
	  			System.gc();
	  			startbz=false;
	  			startNewGame();}
	  			break;
	  		case 4:
	  			
	  			((MIDlet) m_MJ13MIDlet).notifyDestroyed();
	  			
	  			break;			
	  		case 1:
	  			changeSetting();
	  			break;		  	
	  		case 2:
	  			help();
	  			break;	 
			case 3:
				about();
				break;
	  		}
	  	}
	  }

/**
 * Busy-waits with Thread.yield for 100 ms, then repaints, giving about ten frames a second;
 * startbz is only checked between cycles.
 */
public void run() {

    while(startbz)
    {
         long runTimes=System.currentTimeMillis();
        while(System.currentTimeMillis()-runTimes<100)
        {
                Thread.yield();
        }     
              
 repaint();

    }
	
}



  private void jbInit() throws Exception {
  }
}
