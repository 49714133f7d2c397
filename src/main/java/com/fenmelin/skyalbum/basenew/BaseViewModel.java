/*
 * Supplies title-bar click handlers to a screen. The back button closes the owning activity, and
 * the right-hand view does nothing by default.
 */
package com.fenmelin.skyalbum.basenew;

import android.app.Activity;
import android.view.View;

public class BaseViewModel {
    private Activity mActivity;

    public BaseViewModel(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 顶部返回键
     *
     * @param view
     */
    public void onClickLiftBack(View view) {
        // Finishing the activity passed to the constructor returns to whatever screen started it.
        mActivity.finish();
    }

    /**
     * 顶部标题右侧视图点击
     *
     * @param view
     */
    public void onClickRightView(View view) {

    }

}
