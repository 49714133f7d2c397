package com.fenmelin.skyalbum.dialog;

/**
 * One no-argument callback; the implementer decides what the click does.
 */
public interface Dialoginterface {
	public void dialogclick();
}
