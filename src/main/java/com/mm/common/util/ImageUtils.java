/*
 * Loads, slices and draws MIDP images and text; all drawing is anchored at the top-left corner,
 * and drawOutlinedString builds on drawString.
 */
package com.mm.common.util;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageUtils {
	/**
	 * Returns null instead of throwing when the resource cannot be read, so callers must check for
	 * null.
	 */
	public static Image loadImage(String imageResource) {
		Image img = null;
		try {
			img = Image.createImage(imageResource);
		} catch (IOException e) {
			img = null;
		}
		return img;
	}

	public static void drawImage(Graphics g, Image img, int x, int y) {
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawString(Graphics g, String text, int x, int y) {

		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static Image[] splitImage(Image oImageSource, int iWidth, int iHeight) {
		if (oImageSource == null) return null;
		int iXPos = 0;
		final int iXNum = oImageSource.getWidth() / iWidth; // 横向分割数目
		final int iYNum = oImageSource.getHeight() / iHeight; // 纵向分割数目

		Image[] oImages = new Image[iXNum * iYNum];
		final int[] pix = new int[iWidth * iHeight];

		for (int i = 0; i < oImages.length; i++) {
			// Cells are taken row by row: iXPos grows by iWidth and gives x = iXPos % width and y
			// = iXPos / width * iHeight; on a 64x32 sheet with 16x16 cells, cell 5 has iXPos 80,
			// so x = 16, y = 16.
			oImageSource.getRGB(pix, 0, iWidth, iXPos
			        % oImageSource.getWidth(), iXPos / oImageSource.getWidth()
			        * iHeight, iWidth, iHeight);
			// opaque white pixels become transparent
			int index = pix.length / 10 * 10;
			// Handles ten pixels per step up to index, the largest multiple of ten; -1 is opaque
			// white in ARGB and 0 is fully transparent.
			for (int m = 0; m < index; m += 10) {
				if (pix[m] == -1) pix[m] = 0;
				if (pix[m + 1] == -1) pix[m + 1] = 0;
				if (pix[m + 2] == -1) pix[m + 2] = 0;
				if (pix[m + 3] == -1) pix[m + 3] = 0;
				if (pix[m + 4] == -1) pix[m + 4] = 0;
				if (pix[m + 5] == -1) pix[m + 5] = 0;
				if (pix[m + 6] == -1) pix[m + 6] = 0;
				if (pix[m + 7] == -1) pix[m + 7] = 0;
				if (pix[m + 8] == -1) pix[m + 8] = 0;
				if (pix[m + 9] == -1) pix[m + 9] = 0;
			}
			// Covers the pixels past index; for 256 pixels index is 250, so entries 250 to 255 are
			// checked.
			for(int m=pix.length-index;m>0;m--) {
				if (pix[pix.length-m] == -1) pix[pix.length-m] = 0;
			}
			oImages[i] = Image.createRGBImage(pix, iWidth, iHeight, true);

			iXPos += iWidth;
		}
		return oImages;
	}

	/*
	 * 描边字体效果
	 */
	public static void drawOutlinedString(Graphics g, String s, int sx, int sy, int outlineR, int outlineG, int outlineB, int textR, int textG, int textB) {
	    // The outline is the text drawn at the eight one-pixel offsets around it; the text colour
	    // is drawn last so it sits on top, and stays set on g afterwards.
	    g.setColor(outlineR, outlineG, outlineB);
		drawString(g, s, sx - 1, sy - 1);
		drawString(g, s, sx , sy - 1);
		drawString(g, s, sx + 1, sy - 1);
		drawString(g, s, sx - 1, sy);
		drawString(g, s, sx + 1, sy);
		drawString(g, s, sx - 1, sy + 1);
		drawString(g, s, sx , sy + 1);
		drawString(g, s, sx + 1, sy + 1);
		g.setColor(textR, textG, textB);
		drawString(g, s, sx, sy);

	}
}
