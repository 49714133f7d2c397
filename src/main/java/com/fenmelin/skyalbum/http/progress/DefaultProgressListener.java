/*
 * Turns byte counts into percent messages for a Handler. A message is sent only when the whole
 * percent changes.
 */
package com.fenmelin.skyalbum.http.progress;

import android.os.Handler;
import android.os.Message;

/**
 * Posts upload progress to a Handler: Message.what is the percent done, arg1 the id given here.
 */
public class DefaultProgressListener implements ProgressListener {
    private final Handler handler;
    private final int id;
    private int lastPercent = -1;

    public DefaultProgressListener(Handler handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onProgress(long currentPos, long totalCount, boolean done) {
        // The percent is a whole number from integer division: 512 of 2048 bytes gives 25. A total
        // of zero or less counts as 100.
        int percent = totalCount > 0 ? (int) (currentPos * 100 / totalCount) : 100;
        // lastPercent starts at -1, so the first call always sends a message, even at 0 percent.
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        Message msg = handler.obtainMessage();
        msg.what = percent;
        msg.arg1 = id;
        handler.sendMessage(msg);
    }
}
