/*
 * Defines a single step that produces a result of type R from a task and its input P.
 */
package com.fenmelin.skyalbum.utils.task;

public interface TaskAction<P, R> {

    R obtainData(Task<P, R> task, P param) throws Exception;

}
