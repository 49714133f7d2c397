/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.fenmelin.skyalbum.utils;

public class ActivityUtils{


}
