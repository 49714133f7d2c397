/*
 * Activity base that owns a Handler on the main looper. The handler passes messages to
 * onHandleMessage unless the activity is finishing, and dialogs are shown only while the activity
 * is not finishing.
 */
package com.fenmelin.skyalbum.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * StepActivity的父类：提供默认Handler（消息转给onHandleMessage）与安全显示对话框
 */
public abstract class BaseActivity extends FragmentActivity {

    protected ProgressDialog mProgressDialog;

    /**
     * Bound to the main looper, so sendMessage may be called from any thread and onHandleMessage
     * still runs on the UI thread.
     */
    private final Handler mDefaultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so subclasses do not touch views
            // that are going away.
            if (!isFinishing()) {
                onHandleMessage(msg);
            }
        }
    };

    public Handler getDefaultHandler() {
        return mDefaultHandler;
    }

    protected void onHandleMessage(Message msg) {
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        mDefaultHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    @SuppressWarnings("deprecation")
    public void showDialogSafe(int id) {
        // Calling showDialog while finishing would try to show a dialog on a window that is being
        // torn down.
        if (!isFinishing()) {
            showDialog(id);
        }
    }
}
