/*
 * Builds a bottom-anchored share sheet on a BaseDialog and routes taps on its platform rows,
 * cancel button, outside area and an optional delete/report button to a ShareMyclick callback.
 * Each constructor creates the dialog and sets its content view, then looks up the views, then
 * attaches listeners; the order matters because setListener uses the views initView found.
 * showDialog slides and fades the content in before showing it. Each button path closes through
 * dismissDia, which plays the reverse animation and calls dismiss from the slide-out's end
 * callback.
 */
package com.fenmelin.skyalbum.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.dialog.BaseDialog;

public class ShareDialog {
    private TextView DeleteBtn;
    private TextView Cancel_Btn;
    private LinearLayout WechatBtn;
    private LinearLayout WechatmomentsBtn;
    private LinearLayout QQBtn;
    private LinearLayout QzoneBtn;
    private LinearLayout SinaweiboBtn;
    /**
     * Both constructors overwrite this default, so its initial value never takes effect.
     */
    private boolean isdelete = true;
    /**
     * Stays 0 until showDialog(int, String) sets it; DeletePhotoListener receives whatever value
     * was set last.
     */
    private int type = 0;
    private ShareMyclick click;
    private Context context;
    public BaseDialog actionDialog;
    private TextView dialog_title;

    /**
     * Always hides the delete button and, through initUnity, installs a back-key handler that
     * calls BackListener.
     */
    public ShareDialog(Context context, ShareMyclick click) {
        this.context = context;
        this.click = click;
        isdelete = false;
        initUnity();
        initView();
        setListener();
    }

    /**
     * Uses init, which installs no key listener, so pressing back here never reaches BackListener.
     */
    public ShareDialog(Context context, boolean isdelete , ShareMyclick click) {
        this.context = context;
        this.click = click;
        this.isdelete = isdelete;
        init();
        initView();
        setListener();
    }

    private void initUnity(){
        actionDialog = new BaseDialog(context, R.style.half_transbac);
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        actionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @SuppressLint("NewApi")
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Reacts only to the first ACTION_DOWN of a back press (repeat count 0), so
                // holding the key fires the callback once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    dismissDia();
                    click.BackListener();
                }
                // Returning false leaves the event unconsumed, so the dialog's own key handling
                // still sees it.
                return false;
            }
        });
        actionDialog.setContentView(R.layout.sharedialog);
    }

    private void init() {

        actionDialog = new BaseDialog(context, R.style.half_transbac);
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        actionDialog.setContentView(R.layout.sharedialog);
    }

    public void showDialog(int type, String viewtitle) {

        this.type = type;
        // A type of 1 gives the delete label; any other value, such as 0 or 2, gives the report
        // label.
        if (type == 1) {
            DeleteBtn.setText("删除");
        } else {
            DeleteBtn.setText("举报");
        }
        // A null or empty title leaves the title text the layout already shows.
        if (viewtitle != null && viewtitle.length() > 0) {
            dialog_title.setText("" + viewtitle);
        }
        startAnim();
        actionDialog.show();
    }

    /**
     * Keeps the type and button label from any earlier showDialog(int, String) call.
     */
    public void showDialog() {

        startAnim();
        actionDialog.show();
    }





    private void initView() {

        dialog_title = (TextView) actionDialog.findViewById(R.id.dialog_title);

        this.WechatBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Wechat_Btn);
        this.WechatmomentsBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Wechatmoments_Btn);
        this.QQBtn = (LinearLayout) actionDialog.findViewById(R.id.share_QQ_Btn);
        this.QzoneBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Qzone_Btn);
        this.SinaweiboBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Sinaweibo_Btn);
        this.DeleteBtn = (TextView) actionDialog.findViewById(R.id.photoinfo_delete_Btn);
        this.Cancel_Btn = (TextView) actionDialog.findViewById(R.id.share_Cancel_Btn);


        // Visibility is fixed here at construction; showDialog only changes the button's text.
        if (isdelete) {
            DeleteBtn.setVisibility(View.VISIBLE);
        } else {
            DeleteBtn.setVisibility(View.GONE);
        }
    }

    private void setListener() {

        // R.id.others is a view that the user can tap to dismiss the sheet the same way Cancel
        // does.
        actionDialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                dismissDia();
                click.BackListener();
            }
        });
        this.Cancel_Btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dismissDia();
                click.BackListener();
            }
        });
        // The callback runs before dismissDia, but the dialog stays visible until the slide-out
        // finishes either way.
        this.DeleteBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                click.DeletePhotoListener(type);
                dismissDia();
            }
        });
        this.WechatBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                click.WechatListener();
                dismissDia();
            }
        });
        this.WechatmomentsBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                click.WechatmomentsListener();
                dismissDia();
            }
        });
        this.QQBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                click.QQListener();
                dismissDia();
            }
        });
        this.QzoneBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                click.QzoneListener();
                dismissDia();
            }
        });
        this.SinaweiboBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                click.SinaweiboListener();
                dismissDia();
            }
        });
    }


    /**
     * Sets a window animation and also animates summery_layout directly; the AnimationSet shares
     * one interpolator (true) between the loaded slide and a 500 ms fade from 0 to 1.
     */
    private void startAnim() {
        actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(500);
        AnimationSet aniSet = new AnimationSet(true);
        aniSet.addAnimation(ani);
        aniSet.addAnimation(aa);
        actionDialog.findViewById(R.id.summery_layout).startAnimation(aniSet);
    }

    /**
     * Returns at once; the dialog is still showing until the slide-out animation ends.
     */
    public void dismissDia () {

        Animation ani = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        aa.setDuration(500);
        AnimationSet aniSet = new AnimationSet(true);
        aniSet.addAnimation(ani);
        aniSet.addAnimation(aa);
        actionDialog.findViewById(R.id.summery_layout).startAnimation(aniSet);
        // The listener is attached to the slide animation, not the set, so dismiss waits for the
        // slide's end rather than the 500 ms fade's.
        ani.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                actionDialog.dismiss();
            }
        });
    }


    /**
     * Callback receiving each sheet action; DeletePhotoListener gets the type passed to the last
     * showDialog(int, String).
     */
    public interface ShareMyclick{
        public void WechatListener();
        public void WechatmomentsListener();
        public void QQListener();
        public void QzoneListener();
        public void SinaweiboListener();
        public void DeletePhotoListener(int posi);
        public void BackListener();
    }
}
