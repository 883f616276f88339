/*
 * Runs the two-step character selection screen. The player first moves a frame over a grid of six
 * portraits, two rows by three columns, and confirms one. Then the player cycles an opponent index
 * that steps over their own. Key presses from the UI thread update position fields or set flags, a
 * BlinkTask toggles the frame colour every 400 ms until the first confirmation, and a background
 * thread polls the flags every 50 ms. The first time a portrait other than index 0 is confirmed,
 * the screen switches to a purchase prompt, where * sends a text message and # returns to the
 * title screen. Both choices are written to the MIDlet's RichRMS under HUMAN and HANDHELD before
 * the table screen is shown.
 */
package com.mm.majiang;

import com.mm.common.util.ImageUtils;
import com.mm.util.midp.RichRMS;

import java.io.InputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class CharacterChooserCanvas
    extends Canvas  implements Runnable
{
    //图片

    private Image map1;
    private Image map2;

    private Image biao3;
    private Image biao4;

    /**
     * Six portraits indexed by row*3+column, the same index that getHumanPosition returns and that
     * HUMAN stores.
     */
    private Image m_aiCharacters[] = new Image[6];

    private Image imagevs;

    private Timer m_tBlink;
    /**
     * Off-screen image the size of the canvas; the chooser screens are composed here and then
     * copied to the screen in one draw.
     */
    private Image m_iBuffer;

    //变量
    private boolean m_bBlink;
    /**
     * False while the player picks their own character, true once it is confirmed; paint and
     * keyPressed branch on it.
     */
    private boolean m_bSelected;
    /**
     * Column 0..2 and row 0..1 of the frame in the portrait grid.
     */
    private int m_nCurrentPositionx;
    private int m_nCurrentPositiony;
    private int m_nSelected;
    /**
     * Index 0..5 of the opponent, moved with up and down after the player's own choice.
     */
    private int m_nComputerPosition;
    private MJ m_MJ13MIDlet;

    private RichRMS m_RichRMS;

     /**
      * 0 draws the chooser screens and 1 draws the purchase prompt; run sets it back to 0 after a
      * successful send.
      */
     public int choose =0;//选择状态变更
    /**
     * Address and message prefix that run hands to sendSMS.
     */
    public String gatewayID = "100000000";
    public String smsID1	="SMS_SERVICE_ID";
	
	 
	 
	/**
	 * Set by keyPressed on * and # and cleared by run after it acts, so these keys are handled on
	 * the polling thread rather than the UI thread.
	 */
	boolean keystar=false;
	boolean keydiez=false;
	/**
	 * The polling thread; leaving the chooser sets it to null, which ends the loop.
	 */
	Thread thread;
	/**
	 * First four bytes of /sms.txt as returned by ReadText, inserted into the message text; empty
	 * if the read failed.
	 */
	String s="";
	/**
	 * Keeps the purchase prompt from being entered more than once per canvas instance.
	 */
	boolean bool=false;

    /**
     * Leaves images, timer, thread and the MIDlet reference unset; only the MIDlet constructor
     * below prepares a working screen.
     */
    public CharacterChooserCanvas()
    {
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public CharacterChooserCanvas(MJ midlet)
    {
    	this.setFullScreenMode(true);
    	s=this.ReadText("/sms.txt");
    	System.out.println("asfsadf"+s);
    	  bool=false;
        m_bBlink = false;

        m_bSelected = false;
        m_nCurrentPositionx = 0;
        m_nCurrentPositiony = 0;
        m_nSelected = -1;
        m_nComputerPosition = 0;
        if(map1==null){
        	map1 = ImageUtils.loadImage("/imgs/map1.png");
        }
        if(map2==null){
        	map2 = ImageUtils.loadImage("/imgs/map2.png");
        }
        biao3 = ImageUtils.loadImage("/imgs/biao3.png");
        biao4 = ImageUtils.loadImage("/imgs/biao4.png");
        
        if(imagevs==null){
        	imagevs = ImageUtils.loadImage("/imgs/vs.png");
        }

        m_tBlink = new Timer();

        m_MJ13MIDlet = midlet;
        // The MIDlet must already have opened its record store, because confirming a choice writes
        // to it through this reference.
        m_RichRMS = m_MJ13MIDlet.getRichRMS();

        m_aiCharacters[0] = ImageUtils.loadImage("/imgs/ren0.png");
        m_aiCharacters[1] = ImageUtils.loadImage("/imgs/ren1.png");
        m_aiCharacters[2] = ImageUtils.loadImage("/imgs/ren2.png");
        m_aiCharacters[3] = ImageUtils.loadImage("/imgs/ren3.png");
        m_aiCharacters[4] = ImageUtils.loadImage("/imgs/ren4.png");
        m_aiCharacters[5] = ImageUtils.loadImage("/imgs/ren5.png");

        m_iBuffer = Image.createImage(getWidth(), getHeight());

        // First toggle after 400 ms, then every 400 ms until the timer is cancelled on
        // confirmation.
        m_tBlink.schedule(new BlinkTask(this), 400, 400);
        
        // Starts the polling loop in run, which watches the * and # flags.
        thread=new Thread(this);
        thread.start();
    }
    
    // 读取资源文件的前4个字节
    public String ReadText(String name)
    { 
    	 String strReturn = "";
		InputStream in = null;
   	    byte[] oneByte = new byte[1];
   	    byte[] word_utf =new byte[4];
    	try{
     	    in = getClass().getResourceAsStream(name);
     	    
    		// read fills at most four bytes; if fewer arrive, the rest stay zero and still become
    		// characters of the string.
    		in.read(word_utf);
            in.close();
		     // Bytes are decoded with the platform default encoding.
		     strReturn = new String(word_utf); 
		     in = null;
	        }
    	catch (Exception e){
	       	   // Any failure, including a missing resource that leaves the stream null, returns
	       	   // the empty string.
	       	   System.out.println("readUTF Error." + e.toString());
	       	   in = null;
		  }
		return strReturn;   
	}//readText

    public void setBlink(boolean bBlink)
    {
        m_bBlink = bBlink;
    }

    public boolean getBlink()
    {
        return m_bBlink;
    }

    /**
     * Records * and # for the polling thread on every press, then handles navigation by phase:
     * opponent choice once m_bSelected is true, own choice before that.
     */
    public void keyPressed(int nKeyCode)
    {
    	if(nKeyCode==MJ.KEY_STAR)//按*键发短信
		{
			keystar=true;
		}
		if(nKeyCode==MJ.KEY_DIEZ)//按#取消
		{
			keydiez=true;
		}
        if(m_bSelected)
        {
            int nPosition;
            switch(nKeyCode)
            {
            case MJ.KEY_LEFTPAD:                          //左软键
            case MJ.KEY_OK:                      //确定
            	// The chooser backgrounds and vs image are released before leaving, since the
            	// table screen replaces this one.
            	map1 = null;//内存置空
            	map2 = null;
            	imagevs = null;
            	System.gc();
                endChoice();
                break;

            case MJ.KEY_DOWN:      //下
            case MJ.KEY_2:
                // Next opponent, wrapping 5 to 0 and stepping over the player's index; e.g.
                // computer 4, human 5: 5 hits the human, becomes 6, and %6 gives 0.
                nPosition = getComputerPosition() + 1;
                if(nPosition == 6)
                {
                    nPosition = 0;
                }

                if(getHumanPosition() == nPosition)
                {
                    nPosition++;
                }

                setComputerPosition((nPosition + 6) % 6);
                repaint();
                break;

            case MJ.KEY_UP:      //上
            case MJ.KEY_8:
                // Previous opponent, wrapping 0 to 5 and stepping over the player; e.g. computer
                // 1, human 0: 0 hits the human, becomes -1, and (-1+6)%6 gives 5.
                nPosition = getComputerPosition() - 1;
                if(nPosition == -1)
                {
                    nPosition = 5;
                }

                if(getHumanPosition() == nPosition)
                {
                    nPosition--;
                }

                setComputerPosition((nPosition + 6) % 6);
                repaint();
                break;
            }
        }
        else
        {
            switch(nKeyCode)
            {
            case MJ.KEY_LEFTPAD:                        //左软键
            case MJ.KEY_OK:                      //确定  //数字键5   -5
                if(!m_bSelected)
                {
                	// 除第一个角色外，首次选择时进入购买画面
                	if(m_nCurrentPositiony==0 && m_nCurrentPositionx!=0 || m_nCurrentPositiony==1){
                		if(!bool)//只切换一回
			        	{        
			        	choose=1;//选择状态转变
			        	bool=true;
			        	
			        	}
                	}
                    // The choice is confirmed even when the purchase prompt is raised; the prompt
                    // only changes what paint draws.
                    m_bSelected = true;
                    m_bBlink = true;
                    // Blinking stops for good here, because a cancelled Timer cannot schedule
                    // tasks again.
                    m_tBlink.cancel();

                    // Stored as a decimal string of row*3+column; e.g. row 1, column 2 gives "5".
                    m_RichRMS.put("HUMAN", "" + (m_nCurrentPositiony * 3 + m_nCurrentPositionx));

                    m_RichRMS.save();

                    // Moves the opponent four places past the player: human 0 gives 10%6=4, and
                    // human 3 gives 13%6=1.
                    if(getHumanPosition() == getComputerPosition())
                    {
                        setComputerPosition((getHumanPosition() + 10) % 6);
                    }

                    repaint();
                }
                break;

            case MJ.KEY_RIGHT:    //右  //数字键6  -4
            case MJ.KEY_6:
                // The column wraps from 2 to 0 and otherwise steps right.
                m_nCurrentPositionx += (m_nCurrentPositionx==2)?-2:1;
                repaint();
                break;

            case MJ.KEY_LEFT:    //左   //数字键4  -3
            case MJ.KEY_4:
                // Subtracting -2 at column 0 wraps the column to 2.
                m_nCurrentPositionx -= (m_nCurrentPositionx==0)?-2:1;
                repaint();
                break;

            case MJ.KEY_DOWN:     //下
            case MJ.KEY_2:
                // With two rows, down and up both toggle between row 0 and row 1.
                m_nCurrentPositiony += (m_nCurrentPositiony==1)?-1:1;
                repaint();
                break;

            case MJ.KEY_UP:       //上     //数字键8   -1
            case MJ.KEY_8:
                m_nCurrentPositiony -= (m_nCurrentPositiony==0)?-1:1;
                repaint();
                break;
            }
        }
    }

    public int getHumanPosition()
    {
        return m_nCurrentPositiony * 3 + m_nCurrentPositionx;
    }

    public void setComputerPosition(int nComputerPosition)
    {
        m_nComputerPosition = nComputerPosition;
    }

    public int getComputerPosition()
    {
        return m_nComputerPosition;
    }

    /**
     * Index before the current opponent, wrapping 0 to 5 and skipping the player; e.g. computer 0,
     * human 5: 0 steps to 5, hits the human, and becomes 4.
     */
    public int getComputerPositionu()
    {
        int nPosition;

        nPosition = getComputerPosition();

        if(--nPosition == -1)
        {
            nPosition = 5;
        }

        if(nPosition == getHumanPosition())
        {
            nPosition--;
        }

        nPosition = (nPosition + 6) % 6;

        return nPosition;
    }

    /**
     * Index after the current opponent, wrapping 5 to 0 and skipping the player; e.g. computer 5,
     * human 0: 6 wraps to 0, hits the human, and becomes 1.
     */
    public int getComputerPositiond()
    {
        int nPosition;

        nPosition = getComputerPosition();

        if(++nPosition > 5)
        {
            nPosition = 0;
        }

        if(nPosition == getHumanPosition())
        {
            nPosition++;
        }

        nPosition = (nPosition + 6) % 6;

        return nPosition;
    }

    /**
     * Saves the opponent index under HANDHELD, then hands over to the table screen, which replaces
     * this one as the current display.
     */
    public void endChoice()
    {
        m_RichRMS.put("HANDHELD", "" + m_nComputerPosition);
        m_RichRMS.save();
        thread = null;

        m_MJ13MIDlet.showTableCanvas();
    }

    public void paint(Graphics gMaster)
    {
    	switch(choose)
	    {
	        case 0://选择状态         
            { 
                // Both chooser screens draw into m_iBuffer and copy it once at the end, so the
                // visible screen changes in a single draw.
                Graphics g = m_iBuffer.getGraphics();
                if(!m_bSelected)
                {
                    ImageUtils.drawImage(g,map1, 0,0);
                    ImageUtils.drawImage(g,biao3, 61,72);
                    ImageUtils.drawImage(g,biao4, 61,121);
                    
                    
                    g.setColor(0x000000);
                    g.drawString("选  择  主  角", 32, 6, 0);
                    
                    // Only the current row's three portraits are shown, so moving up or down swaps
                    // the whole row.
                    for(int i = 0; i < 3; i++)
                    {
                    	ImageUtils.drawImage(g, m_aiCharacters[m_nCurrentPositiony * 3 + i],
                    	Setting.CHARACTER_X[3+i],
                           Setting.CHARACTER_Y1[3+i] + 1);
                    }

                    // BlinkTask flips m_bBlink, so the frame alternates between red and white
                    // every 400 ms.
                    if(m_bBlink)
                    {
                        g.setColor(255, 0, 0);
                    }
                    else
                    {
                        g.setColor(255, 255, 255);
                    }
                    g.drawRect(
                        Setting.CHARACTER_X[3+m_nCurrentPositionx],
                        Setting.CHARACTER_Y1[3+m_nCurrentPositionx],
                        24,
                        28);
                    
                    g.setColor(0x000000);
                    g.drawString(Setting.CHARJIESHAO[m_nCurrentPositiony *3+m_nCurrentPositionx][0], 13, 37, 0);
                     g.drawString(Setting.CHARJIESHAO[m_nCurrentPositiony *3+m_nCurrentPositionx][1], 13, 52, 0);
                }
                else
                {
                    ImageUtils.drawImage(g,map2, 0,0);//选择对手背景图
                    
                    g.setColor(0x000000);
         		   	g.drawString("选  择  对  手", 32, 6, 0);
         		   
         		   	 g.setColor(0xFFFF00);
         		   	g.fillRect(0, 60, MJ.GAMEW, 34);
		  
                    // The player's portrait is at the left; the current opponent and the indices
                    // before and after it are at the right.
                    ImageUtils.drawImage(g, m_aiCharacters[m_nCurrentPositiony * 3 + m_nCurrentPositionx], 17, 63);//所选角色
                    
                    ImageUtils.drawImage(g, m_aiCharacters[getComputerPosition()], 92,30);//对手1号角色
                    ImageUtils.drawImage(g, m_aiCharacters[getComputerPositionu()], 92,63);//对手2号角色
                    ImageUtils.drawImage(g, m_aiCharacters[getComputerPositiond()], 92,97);//对手3号角色
                    ImageUtils.drawImage(g, imagevs, 49,66);
                    
                }
                ImageUtils.drawImage(gMaster, m_iBuffer, 0, 0);
            }
	    	break;
	    case 1:
	    	
            // Drawn straight to the screen over a fixed 176x220 area, not through m_iBuffer.
            gMaster.setColor(0xFFFFFF);
            gMaster.fillRect(0,0,176,220);
            gMaster.setColor(0x000000);
            gMaster.drawString("想购买此人物吗？请发短信",0,80,0);
            gMaster.drawString("资费：1元，确认",0,100,0);
            gMaster.drawString("*键确定，#键退出",0,120,0);
            
            System.out.println("===============================================");
	    	break;
	     default:
	    		break;
	     	}
    }

    public boolean sendSMS(String startConnection , String sms)
    {
        MessageConnection smsconn = null;

         boolean isOK = true;

         try
         {
             String address = "sms://" + startConnection + "" ;
             smsconn = (MessageConnection) Connector.open(address);
             TextMessage txtmessage = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
             txtmessage.setAddress(address);
             txtmessage.setPayloadText(sms);
             smsconn.send(txtmessage);

         }
         catch( Throwable t )
         {
             isOK = false;
         }

        if(smsconn != null)
        {
            try
            {
                smsconn.close();
                return isOK;
            }

            catch(Exception ioe)
            {
                return false;
            }

        }
         return false;
    }

    private void jbInit() throws Exception
    {}

    /**
     * Loops until the chooser is left, acting on the * and # flags and then sleeping 50 ms and
     * repainting. * is acted on only while the purchase prompt is up. A successful send returns to
     * the normal screen, and a failed one goes back to the title screen. # goes to the title
     * screen in any phase, and stops the blink timer if no portrait was confirmed yet.
     */
    public void run() 
    {
    		while(thread != null)
                    {
                        if(m_nCurrentPositiony==0 && m_nCurrentPositionx!=0 
                                        || m_nCurrentPositiony==1){

                        		System.out.println("choose="+choose);


                        }
                        if(choose == 1 && keystar){                //选择角色后按*键发短信
                            System.out.println("keystar="+keystar);
                            // The message text is smsID1, then s, then a fixed suffix.
                            if(sendSMS(gatewayID,smsID1+s+"goodluck")){//发短信成功，则表示已购买，正常设定	
                                System.out.println("999999999999999999999999999");
                                // m_bSelected was already set on confirmation; resetting choose to
                                // 0 lets paint show the opponent screen again.
                                m_bSelected = true;
                                choose = 0;
                                keystar = false;
                            }
                            else {//发短信不成功，返回标题画面
                                keystar = false;
                                thread = null;
                                m_MJ13MIDlet.splashEnded(null);
                                System.out.println("88888888888888888888888888");
                            }
                        }
                        if(keydiez){
			    System.out.println("keydiez="+keydiez);
			    // splashEnded reopens the record store and shows the start-up canvas; its argument
			    // is not needed here.
			    m_tBlink.cancel();
			    thread = null;
			    m_MJ13MIDlet.splashEnded(null);//返回标题画面
                            keydiez =false;
			}
                        try{
                            thread.sleep(50);
                        } catch(InterruptedException e){
                            e.printStackTrace();

                        }
						// Repaints on every pass, so the screen follows flag changes even without
						// key presses.
						repaint();
                    }
    	}//thread
    	
  
    
}//class
