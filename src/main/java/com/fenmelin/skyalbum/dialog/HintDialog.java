/*
 * Builds a bottom-anchored confirmation dialog with a title and two text buttons, sized to seven
 * tenths of a width the caller passes. The constructor runs init, initView and setListener in that
 * order: the view lookups need the content view set first, and the listeners need the views those
 * lookups return. showDialog plays a slide-and-fade entry before showing, and dismissDia plays the
 * reverse, dismissing only when the slide-out ends. The confirm button only calls back into the
 * caller, which decides when the dialog closes.
 */
package com.fenmelin.skyalbum.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

public class HintDialog {
    /**
     * Callback for the left (confirm) button; the dialog does not close itself on this path, so an
     * implementation that wants it gone must call dismissDia.
     */
    public interface HintMyclick {
        void ConfirmListener();
    }

    /**
     * 提示对话框
     */
    public BaseDialog actionDialog;
    private HintMyclick click;
    private Context context;
    private LinearLayout HintLinear;
    private TextView Title_Btn,Confirm_Btn,Cancel_Btn;
    /**
     * Read once in initView and written into the views there; no method here updates the views
     * after construction.
     */
    private String title,leftStr,rightStr;
    /**
     * Reference width in pixels; the centred content row is laid out at width * 7 / 10.
     */
    private int width;

    /**
     *
     * @param context 上下文
     * @param width 基准宽度，控件宽度取其十分之七
     * @param title 标题
     * @param leftStr 左按钮
     * @param rightStr 右按钮
     * @param hintMyclick 回调监听
     */
    public HintDialog(Context context, int width, String title, String leftStr, String rightStr, HintMyclick hintMyclick) {
        this.context = context;
        this.click = hintMyclick;
        this.title = title;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
        this.width = width;
        init();
        initView();
        setListener();
    }

    private void init() {
        actionDialog = new BaseDialog(context, R.style.half_transbac);
        // initView's findViewById calls depend on this layout being set here first.
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        actionDialog.setContentView(R.layout.hintdialog);
    }

    public void showDialog() {
        // startAnim sets the window animation style and starts the entry animation on the inner
        // layout; it runs before show each time the dialog opens.
        startAnim();
        actionDialog.show();
    }

    private void initView() {
        HintLinear = (LinearLayout) actionDialog.findViewById(R.id.hintdialog_linear);
        Title_Btn = (TextView) actionDialog.findViewById(R.id.hint_title);
        Confirm_Btn = (TextView) actionDialog.findViewById(R.id.hint_Confirm_Btn);
        Cancel_Btn = (TextView) actionDialog.findViewById(R.id.hint_Cancel_Btn);
        Title_Btn.setText(title);
        Confirm_Btn.setText(leftStr);
        Cancel_Btn.setText(rightStr);
        // Integer arithmetic multiplies before dividing, e.g. width 1080 gives 7560 / 10 = 756 px,
        // and WRAP_CONTENT leaves the height to the children. RelativeLayout params mean the row's
        // parent in the layout is a RelativeLayout, where the two rules centre the row both ways.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width * 7 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        HintLinear.setLayoutParams(params);

    }

    private void setListener() {
        // Taps on the area outside the content (R.id.others) close the dialog with the exit
        // animation, just like the cancel button.
        actionDialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDia();
            }
        });
        Confirm_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.ConfirmListener();
            }
        });
        Cancel_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDia();
            }
        });
    }

    private void startAnim() {
        actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        // Passing true makes the set share one interpolator across the slide and the 500 ms fade.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        actionDialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
    }

    public void dismissDia() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        actionDialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
        // Only the slide animation carries this listener, so the dialog is dismissed when the
        // slide ends, not when the fade ends; this keeps the exit visible before the window goes
        // away.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionDialog.dismiss();
            }
        });

    }
}
