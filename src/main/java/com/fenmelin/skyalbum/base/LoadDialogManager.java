/*
 * Wraps one LoadingDialog per Activity with guarded show and close calls. The dialog is built
 * once, given a default text and made non-cancelable, and is then reused. The show methods skip it
 * while the Activity is finishing or the dialog is already up. The close methods dismiss it and
 * restore the default text, so a message set for one task does not carry into the next. The OnUI
 * variants post the same work through runOnUiThread, and the show and close methods print and
 * swallow any exception.
 */
package com.fenmelin.skyalbum.base;

import android.app.Activity;

import com.fenmelin.skyalbum.R;

/**
 * 进度条
 */
public class LoadDialogManager {


    private LoadingDialog mLoadingDialog;
    private Activity activity;


    public LoadDialogManager(Activity activity) {
        this.activity = activity;
        mLoadingDialog = new LoadingDialog(activity);
        mLoadingDialog.setLoadText(activity.getString(R.string.c_msg_15));
        mLoadingDialog.setCancelable(false);
        // With both cancel paths off, the dialog stays up until a close method here dismisses it.
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }


    /**************************
     *
     * 设置进度条文字
     * @param text
     *
     **************************/
    public void setLoadText(String text) {

        mLoadingDialog.setLoadText(text);

    }

    public void setLoadText(int resourse) {

        mLoadingDialog.setLoadText(resourse);

    }


    /**************************
     *
     * 关闭进度条
     *
     **************************/
    public void closeLoadDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {

                mLoadingDialog.dismiss();
            }

            // The default text is restored even when the dialog was not showing.
            mLoadingDialog.setLoadText(activity.getString(R.string.c_msg_15));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************
     *
     * 显示进度条
     *
     **************************/
    public void showLoadDialog() {
        try {
            // The isFinishing check avoids showing a dialog for an Activity that is going away,
            // which can fail for lack of a valid window. The isShowing check means repeated calls
            // do not show it again.
            if (!activity.isFinishing() && mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**************************
     *
     * 关闭进度条(UI线程中调用)
     *
     **************************/
    public void closeLoadDialogOnUI() {
        try {

            if (mLoadingDialog != null) {

                // Unlike the show variant, this does not check isFinishing; whether the dialog is
                // showing is read only when the posted task runs on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        mLoadingDialog.setLoadText(activity.getString(R.string.c_msg_15));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************
     *
     * 显示进度条(UI线程中调用)
     *
     **************************/
    public void showLoadDialogOnUI() {
        try {
            // isFinishing is read now, before posting, and again when the Runnable runs.
            if (!activity.isFinishing() && mLoadingDialog != null) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing() && !mLoadingDialog.isShowing()) {
                            mLoadingDialog.show();
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
