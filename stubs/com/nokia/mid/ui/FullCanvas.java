/*
 * Stand-in for the phone's Nokia UI API: a Canvas that takes the whole screen, written from the
 * game's own calls for running it in MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	/** The key codes MicroEmulator sends for its left and right soft keys (F1 and F2). */
	public static final int KEY_SOFTKEY1 = -6;
	public static final int KEY_SOFTKEY2 = -7;

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
