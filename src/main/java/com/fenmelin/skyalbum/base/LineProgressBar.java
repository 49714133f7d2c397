/*
 * Shows a full-screen modal dialog whose bar climbs toward 100 on a timer. show inflates the
 * layout and posts updateProgress. Each run of that runnable adds one to progress and sends it in
 * a message. The handler redraws the bar through Longtotal and, while the value is below 100,
 * posts the runnable again 100 ms later. The counter, the bar and the hint view are shared by
 * these steps, and onStop ends the loop by clearing the handler queue.
 */
package com.fenmelin.skyalbum.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

public class LineProgressBar extends Dialog {


    ProgressBar pb_progressbar;
    private TextView Prhint;
    protected int screenWidth = 0, screenHeight = 0;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Longtotal(100L, msg.arg1);
            // 更新进度，到100后停止
            if (msg.arg1 < 100) {
                handler.postDelayed(updateProgress, 100L);
            }
        }

    };
    int progress = 0; // 进度
    private Context mContext;
    Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            progress++;
            // 更新进度
            Message msg = handler.obtainMessage();
            msg.arg1 = progress;
            handler.sendMessage(msg);
            if (progress == 100) {
                // 进度条完成
                handler.removeCallbacks(updateProgress);

            }

        }
    };

    public LineProgressBar(Context context) {
        super(context, R.style.transbac);
        mContext = context;
        // The context is cast to Activity to read the display size, so passing any other Context
        // throws ClassCastException.
        screenWidth = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getHeight();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 拦截所有触摸事件
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void show() {
        getWindow()
                .setWindowAnimations(R.style.dialogWindowAnim);
        super.show();
        if (screenWidth != 0 && screenHeight != 0) {
            getWindow().setLayout(screenWidth, screenHeight);
        }

        // Each show inflates a fresh view and sets the counter back to 0, so the bar starts over
        // every time the dialog appears.
        setContentView(initLayout());
    }

    private View initLayout() {
        View view = View.inflate(mContext, R.layout.http_linetotal_progressbar,
                null);
        pb_progressbar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
        Prhint = (TextView) view.findViewById(R.id.progressbar_hint);
        pb_progressbar.setMax(100);
        progress = 0;
        handler.post(updateProgress);
        return view;
    }


    /**
     * Only initLayout assigns Prhint and pb_progressbar, so this must not run before the first
     * show. The bar only moves forward; a smaller computed value is ignored.
     */
    public void Longtotal(long total, long current) {
        Prhint.setText(mContext.getResources().getString(R.string.c_msg_35));
        // The product is computed as a long, because current is long, and then cast to int. With
        // the timed loop, progress 10 gives 10 + 90*10/100 = 19 and progress 50 gives 75. Progress
        // 95 gives 95 + 475/100 = 99, and only progress 100 gives 100, so the bar waits at 99 from
        // about progress 90 on.
        if (pb_progressbar.getProgress() < (progress + (int) ((100 - progress) * current / total))) {
            pb_progressbar.setProgress(progress + (int) ((100 - progress) * current / total));
        }

    }


    public void dismissDia() {
        dismiss();
        handler.removeCallbacks(updateProgress);

    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 忽略返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
