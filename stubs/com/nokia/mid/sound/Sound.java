/*
 * Stand-in for the phone's Nokia tone player, a device: it makes no sound. It only keeps the
 * state the game asks for, playing from play() until stop() or until the tone has run its
 * length, taken as a fixed time per byte of tone data times the loops.
 */
package com.nokia.mid.sound;

public class Sound {

	public static final int FORMAT_TONE = 1;
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private static final long MILLIS_PER_BYTE = 50;

	private final int length;
	private long end;

	public Sound(byte[] data, int type) {
		length = data.length;
	}

	public void play(int loops) {
		end = System.currentTimeMillis() + length * MILLIS_PER_BYTE * loops;
	}

	public void stop() {
		end = 0;
	}

	public int getState() {
		return System.currentTimeMillis() < end ? SOUND_PLAYING : SOUND_STOPPED;
	}
}
