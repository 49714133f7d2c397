/*
 * Full-screen dialog that swallows every touch so nothing underneath can be used while it shows a
 * progress layout. It is sized to the display when shown, and the back key cancels it.
 */
package com.fenmelin.skyalbum.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fenmelin.skyalbum.R;

public class TransProgressBar extends Dialog {
    protected int screenWidth = 0;// 屏幕宽度
    protected int screenHeight = 0;// 屏幕高度
    private Context mContext;

    public TransProgressBar(Context context) {
        super(context, R.style.transbac);
        this.mContext = context;
        // The context must be an Activity, or this cast throws.
        screenWidth = ((Activity) this.mContext).getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ((Activity) this.mContext).getWindowManager()
                .getDefaultDisplay().getHeight();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch, which is what blocks the screen.
        return true;
    }

    @Override
    public void show() {
        // 设置窗口进入和退出的动画
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        super.show();
        // If either size read as 0, the style's default window size is kept.
        if (screenWidth != 0 && screenHeight != 0) {
            getWindow().setLayout(screenWidth, screenHeight);
        }
        setContentView(initLayout());
    }

    private View initLayout() {
        View view = View.inflate(mContext, R.layout.http_request_progressbar, null);
        return view;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = 0;
        switch (keyCode) {
            // Back cancels the dialog and is consumed; every other key goes to the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                action = 1;
                cancel();
                break;

            default:
                action = 2;
                break;
        }
        if (action == 1) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
