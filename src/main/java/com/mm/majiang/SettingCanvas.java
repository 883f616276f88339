/*
 * Runs a two-row settings screen that switches background sound and animation on or off. The
 * constructor reads both flags from RichRMS, and keys then either flip the focused flag or move
 * focus between the rows. The right soft key writes both flags back, saves them and hands control
 * to the MIDlet's splashEnded. Sound changes take effect at once through the MIDlet's shared
 * mainSound field.
 */
package com.mm.majiang;

import com.mm.common.util.ImageUtils;
import com.mm.util.midp.RichRMS;
import com.mm.util.midp.SoundThread;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SettingCanvas extends Canvas {
  private MJ m_MJ13MIDlet;
  private RichRMS m_RichRMS;
 /**
  * m_bSwitch is the sound flag and m_bani the animation flag; index 0 focuses the sound row and
  * index 1 the animation row.
  */
 private boolean m_bSwitch,m_bani;
 int index=0;
  public SettingCanvas(MJ midlet) {
	  m_MJ13MIDlet = midlet;
	  m_RichRMS=m_MJ13MIDlet.getRichRMS();
	  String temp=m_RichRMS.get("SOUND_SWITCH");
	  // A missing key (never saved) counts as on; any stored value other than "true" counts as
	  // off.
	  m_bSwitch=(temp==null||temp.equals("true"));
	  temp=m_RichRMS.get("ANI_SWITCH");
	  m_bani=(temp==null||temp.equals("true"));
   
  
  }
  public void keyPressed(int i){
	  switch(index){
	  case 0:
		  //左右键、4、6键、确定键及左软键切换声音
		  if(MJ.KEY_RIGHT==i||KEY_NUM6==i||MJ.KEY_LEFT==i||KEY_NUM4==i||MJ.KEY_OK==i||MJ.KEY_LEFTPAD==i){
			 if(!m_bSwitch){
				 m_bSwitch=true;
				 // Turning sound on builds a fresh SoundThread on /main.mid each time and starts
				 // it, while turning it off stops whatever is currently in mainSound.
				 m_MJ13MIDlet.mainSound = new SoundThread("/main.mid",1);
				 m_MJ13MIDlet.mainSound.startSound(true);
			 repaint();
			 }else{
				 m_bSwitch=false;
				 m_MJ13MIDlet.mainSound.stopSound();
				 repaint();
				 }
			 
		  }
		 
		  break;
	case 1:
		 if(MJ.KEY_RIGHT==i||KEY_NUM6==i||MJ.KEY_LEFT==i||KEY_NUM4==i||MJ.KEY_OK==i||MJ.KEY_LEFTPAD==i){
			 if(!m_bani){
				 m_bani=true;
				 repaint();
			 }else{
				 m_bani=false;
				 repaint();	 
			 }
		 }
		break;
	}
	  //上下键、2、8键切换选项
	  if(MJ.KEY_UP==i||KEY_NUM8==i||MJ.KEY_DOWN==i||KEY_NUM2==i){
		  // With only two rows, up and down both just flip index between 0 and 1.
		  index=index==0?1:0;
		  repaint();
	  }
	  //右软键保存设定并退出
	  if(MJ.KEY_RIGHTPAD==i){
		  // String concatenation stores "true" or "false", which is exactly what the constructor
		  // parses back.
		  m_RichRMS.put("SOUND_SWITCH", m_bSwitch+"");
		  m_RichRMS.put("ANI_SWITCH", m_bani+"");
		  m_RichRMS.save();
		  m_MJ13MIDlet.splashEnded(null);
	  }
	 
  }
  private void playDiscard(){
  }
  public void paint(Graphics g) {
	
	g.setColor(0,74,181);
    g.fillRect(0,0,MJ.GAMEW,MJ.GAMEH);
	g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD|Font.STYLE_UNDERLINED,Font.SIZE_LARGE)); 
	ImageUtils.drawOutlinedString(g, "游戏设定", (MJ.GAMEW-g.getFont().stringWidth("游戏设定"))/2,Setting.SOUND_SETTING_TITLE_Y,0,0,255, 255, 255,255);
		if(index==0){
			g.setColor(255,0,0);
		}else{
			g.setColor(0,102,0);
		}
    // Row Y is (53 - fontHeight)/2 + 33 - 15. With a 23-pixel font that gives 15 + 18 = 33, and
    // the animation row, which uses +15, lands at 63.
    ImageUtils.drawString(g, "声音",40 , (53-g.getFont().getHeight())/2+Setting.SOUND_SETTING_FRAME_Y-15);
    ImageUtils.drawString(g,m_bSwitch?"开":"关",85, (53-g.getFont().getHeight())/2+Setting.SOUND_SETTING_FRAME_Y-15);
    if(index==1){
		g.setColor(255,0,0);
	}else{
		   g.setColor(0,102,0);
		}
    ImageUtils.drawString(g,"动画",40, (53-g.getFont().getHeight())/2+Setting.SOUND_SETTING_FRAME_Y+15);
    ImageUtils.drawString(g, m_bani?"开":"关", 85,(53-g.getFont().getHeight())/2+Setting.SOUND_SETTING_FRAME_Y+15);

    g.setColor(255,255,255);
    
	g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD|Font.STYLE_UNDERLINED,Font.SIZE_LARGE)); 
    // This right-aligns the exit label: X = 128 minus its width, Y = 108, using anchor 0
    // (top-left).
	g.drawString("退出", MJ.GAMEW-g.getFont().stringWidth("退出"),108, 0);
    }
}
