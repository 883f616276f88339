package com.mm.majiang;

/**
 * 麻将画布动画任务的实现.
 *
 */
public final class AnimationTask extends java.util.TimerTask {

	/** 画布实例. */
	private MahjongCanvas screen;

	/**
	 * 构造方法.
	 * 
	 * @param root MahjongCanvas
	 */
	public AnimationTask(MahjongCanvas root) {
		screen = root;
	}

	/**
	 * 执行定时任务.
	 */
	public void run() {
		screen.toggleFrame();
		screen.repaint();
	}

}
