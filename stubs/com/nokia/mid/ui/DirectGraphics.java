/*
 * Stand-in for the phone's Nokia UI API: coloured triangles and mirrored or turned images,
 * drawn through the MIDP 2.0 Graphics it wraps. Written from the game's own calls for running
 * it in MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

	public static final int FLIP_HORIZONTAL = 1;

	/** The quarter turn, passed as the literal 90. */
	private static final int ROTATE_90 = 90;

	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/** Fills the triangle in the colour argb; the Graphics keeps its own colour. */
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb) {
		int color = g.getColor();
		g.setColor(argb & 0xFFFFFF);
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
		g.setColor(color);
	}

	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		int transform = Sprite.TRANS_NONE;
		if (manipulation == FLIP_HORIZONTAL)
			transform = Sprite.TRANS_MIRROR;
		else if (manipulation == ROTATE_90)
			transform = Sprite.TRANS_ROT90;
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}
}
