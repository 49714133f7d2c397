/*
 * Holds the name string of the app's custom Android permission.
 */
package com.fenmelin.skyalbum;

public final class Manifest {
  public static final class permission {
    public static final String skyalbum = "getui.permission.GetuiService.com.fenmelin.skyalbum";
  }
}
