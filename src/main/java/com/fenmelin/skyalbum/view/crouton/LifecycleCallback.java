/*
 * Listener contract with one hook on display and one on removal.
 */
package com.fenmelin.skyalbum.view.crouton;

public interface LifecycleCallback
{

	public abstract void onDisplayed();

	public abstract void onRemoved();
}
