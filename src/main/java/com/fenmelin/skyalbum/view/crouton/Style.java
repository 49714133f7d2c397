package com.fenmelin.skyalbum.view.crouton;

/**
 * How a Crouton looks and how long it stays.
 */
public class Style {

    public static final Style INFO = new Style(0xFF33B5E5, 3000);

    final int backgroundColor;
    final int durationInMilliseconds;

    public Style(int backgroundColor, int durationInMilliseconds) {
        this.backgroundColor = backgroundColor;
        this.durationInMilliseconds = durationInMilliseconds;
    }
}
