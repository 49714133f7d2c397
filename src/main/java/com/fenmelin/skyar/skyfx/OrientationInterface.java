/*
 * Lets callers set a filter coefficient and read orientation as a float array.
 */
package com.fenmelin.skyar.skyfx;

public  interface OrientationInterface {
	public void setFilterCoefficient(float aFilterCoeffcient);
	public float[] getOrientation(); 
}
