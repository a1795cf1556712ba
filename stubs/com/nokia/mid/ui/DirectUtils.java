/*
 * Stand-in for the phone's Nokia UI API: hands out the DirectGraphics of a Graphics, written
 * from the game's own calls for running it in MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

	public static DirectGraphics getDirectGraphics(Graphics g) {
		return new DirectGraphics(g);
	}
}
