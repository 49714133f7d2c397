package com.fenmelin.skyalbum.utils.task;

/**
 * A unit of work whose data a TaskAction produces from a parameter of type P as a result of type R.
 */
public class Task<P, R> {
}
