/*
 * Rejects a repeat click that comes too soon after the last accepted one. All three checks share
 * one static timestamp, so a click accepted by any of them restarts the window for all of them,
 * and isFastDoubleShareClick behaves exactly like isFastDoubleClick(long).
 */
package com.fenmelin.skyalbum.help;

public class ClickTimer {
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A rejected click leaves lastClickTime unchanged, so the window counts from the last
		// accepted click: accepted at 0 ms, a click at 600 returns true, and a click at 1200
		// returns false and becomes the new base.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastDoubleClick(long timeleng) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < timeleng) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastDoubleShareClick(long timeleng) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < timeleng) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
