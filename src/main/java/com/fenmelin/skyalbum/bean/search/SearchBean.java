package com.fenmelin.skyalbum.bean.search;

/**
 * The user-search answer as a whole; the screen keeps a reference to it only.
 */
public class SearchBean {
}
