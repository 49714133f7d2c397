/*
 * Shows a bottom-anchored dialog telling the user to check location permission or the network
 * after positioning fails, with the content chosen by the type passed to showDialog. Type 0 offers
 * a close icon that runs the caller's cancel callback and reports the GPS error through Untiy.
 * Type 1 offers a back button that jumps to a scene whose id comes from stored preferences and
 * clears Unity_Receive.UNITYISGETGPS. The constructor wires things in the order init, initView,
 * setListener. The back key, the close icon and the back button each play a slide-and-fade exit
 * before dismissing.
 */
package com.fenmelin.skyalbum.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.fenmelin.skyalbum.unity.Untiy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位失败提示对话框
 */
public class ISLoactionHintDialog {
    /**
     * CancelListener runs from the close icon before the dialog starts closing; ConfirmListener
     * runs from the confirm text and leaves the dialog open.
     */
    public interface LoactionISclick {
        void CancelListener();

        void ConfirmListener();
    }

    /**
     * 提示对话框
     */
    public BaseDialog actionDialog;
    private LoactionISclick click;
    private Context context;
    private LinearLayout HintLinear;
    private TextView Confirm_Btn,
            Content_Text,
            Title_Text,
            hint_back_Btn;
    private ImageView Cancel_Btn;
    /**
     * Reference width; the centred row uses width * 7 / 10, e.g. 720 gives 5040 / 10 = 504 px.
     */
    private int width;

    /**
     *
     * @param context 上下文
     * @param width 基准宽度，控件宽度取其十分之七
     * @param loactionISclick 回调监听
     */
    public ISLoactionHintDialog(Context context, int width, LoactionISclick loactionISclick) {
        this.context = context;
        this.click = loactionISclick;
        this.width = width;
        init();
        initView();
        setListener();
    }

    private void init() {
        actionDialog = new BaseDialog(context, R.style.half_transbac);
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        actionDialog.setContentView(R.layout.loactionishint);
        // The back key is consumed (the listener returns true) and routed through the animated
        // dismissal; every other key returns false, so the default handling applies.
        actionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flg = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDia();
                    flg = true;
                }
                return flg;
            }
        });
    }

    /**
     * Type 0 shows the close icon and hides the back text, and type 1 does the reverse; both set
     * the permission checklist. Any other value only swaps in the network hint and leaves the
     * buttons as the last call or the layout set them.
     */
    public void showDialog(int type) {
        Log.e("1111111111", "网络不同导致定位失败，请检查网络是否畅通");
        startAnim();
        if (type == 0) {
            Cancel_Btn.setVisibility(View.VISIBLE);
            hint_back_Btn.setVisibility(View.GONE);
            Content_Text.setText("1.手机系统设置中“AR浏览器”的定位权限是否开启？\n2.手机上是否有管理软件关闭了“AR浏览器”的定位权限？");
        } else if (type == 1) {
            Cancel_Btn.setVisibility(View.GONE);
            hint_back_Btn.setVisibility(View.VISIBLE);
            Content_Text.setText("1.手机系统设置中“AR浏览器”的定位权限是否开启？\n2.手机上是否有管理软件关闭了“AR浏览器”的定位权限？");
        } else {
            Content_Text.setText("当前的网络连接和手机信号是否良好？");
        }
        // The isShowing check means a repeat call while the dialog is visible does not call show
        // again, though startAnim above still replays the entry animation on the content.
        if (actionDialog != null && !actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    /**
     * Reads actionDialog directly; the constructor always creates it, so it is non-null once
     * construction returns.
     */
    public boolean isShowingDialog() {
        return actionDialog.isShowing();
    }

    private void initView() {
        HintLinear = (LinearLayout) actionDialog.findViewById(R.id.hintdialog_linear);
        Title_Text = (TextView) actionDialog.findViewById(R.id.hint_title);
        Content_Text = (TextView) actionDialog.findViewById(R.id.hint_content);
        Confirm_Btn = (TextView) actionDialog.findViewById(R.id.hint_Confirm_Btn);
        Cancel_Btn = (ImageView) actionDialog.findViewById(R.id.hint_Cancel_Btn);
        hint_back_Btn = (TextView) actionDialog.findViewById(R.id.hint_back_Btn);
        // Integer arithmetic multiplies before dividing; the row is centred both ways inside its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width * 7 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        HintLinear.setLayoutParams(params);
    }

    private void setListener() {
        // Taps outside the content go to an empty handler, so they do nothing here.
        actionDialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

             }
        });
        Confirm_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.ConfirmListener();
            }
        });
        // The caller's callback runs first, then the animated dismissal starts, then the GPS error
        // is reported through Untiy. The dialog itself only disappears later, when the slide-out
        // ends.
        Cancel_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.CancelListener();
                dismissDia();
                Untiy.U2N_N_GPS_ERROR();
            }
        });

        hint_back_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scene id comes from stored preferences; the bundle sent with it is
                // {"jsonInfo":{}}, an empty info object.
                String id = JPrefreUtil.getInstance(context).getnative_IndexURL();
                JSONObject bundle = new JSONObject();
                JSONObject object = new JSONObject();
                // put declares a checked JSONException; here it is only printed, and the scene
                // jump still goes ahead with whatever the bundle holds.
                try {
                    bundle.put("jsonInfo", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 跳转场景
                Untiy.U2N_N_JumpScene(id, bundle);
                // Cleared after the jump request and before the dismissal starts.
                Unity_Receive.UNITYISGETGPS = false;
                dismissDia();
            }
        });
    }

    private void startAnim() {
        actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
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
        // Dismissal waits for the slide-out to end, so the exit animation is seen before the
        // window goes away.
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
