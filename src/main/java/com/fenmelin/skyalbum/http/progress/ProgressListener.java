/*
 * Reports upload progress: bytes sent, total bytes, and whether finished.
 */
package com.fenmelin.skyalbum.http.progress;

/**
  * 上传进度
 */

public interface ProgressListener
{
    void onProgress(long currentPos, long totalCount, boolean done);
}
