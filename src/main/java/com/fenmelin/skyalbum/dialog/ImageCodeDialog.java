/*
 * Shows a bottom-anchored dialog that fetches a picture code for a phone number from the server,
 * draws it in a ValidateImageView and submits the typed answer. showDialog stores the number,
 * opens the dialog and issues the first fetch. Tapping the image or the text beside it fetches a
 * fresh code. Submitting sends the number, the typed code, the device IMEI and is_send_sms "true";
 * on success the caller's ImgCodeListener runs, the dialog closes at once and the input is
 * cleared. The submit button shows its active background whenever the input is non-empty.
 */
package com.fenmelin.skyalbum.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.http.bean.ImageCode;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.view.ValidateImageView;

public class ImageCodeDialog {
    public interface ImgCodeMyclick {
        void ImgCodeListener();
    }

    /**
     * 图形验证码对话框
     */
    public BaseDialog actionDialog;
    private StepActivity context;
    private ImgCodeMyclick click;
    private LinearLayout imagecode_img;
    private TextView imagecode_text, imagecodeBtn;
    private EditText imagecode_edit;

    private int width;
    /**
     * Created in initView and added into imagecode_img; each successful getImgCode draws the new
     * code into it.
     */
    private ValidateImageView view = null;
    /**
     * Set by showDialog and read by both requests, so showDialog must run before any fetch or
     * submit.
     */
    private String phonenumber;
    private TransProgressBar progressBar;

    public ImageCodeDialog(StepActivity context, ImgCodeMyclick click) {
        this.context = context;
        this.click = click;
        init();
        initView();
        setListener();
    }

    private void init() {
        actionDialog = new BaseDialog(context, R.style.half_transbac);
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        actionDialog.setContentView(R.layout.imagecode);
        progressBar = new TransProgressBar(context);
    }

    public void showDialog(String phonenumber) {
        startAnim();
        // Stored before getImgCode below, because that request sends it.
        this.phonenumber = phonenumber;
        actionDialog.show();
        getImgCode();
    }

    private void initView() {
        imagecode_img = (LinearLayout) actionDialog.findViewById(R.id.imagecode_img);
        imagecode_text = (TextView) actionDialog.findViewById(R.id.imagecode_text);
        imagecode_edit = (EditText) actionDialog.findViewById(R.id.imagecode_edit);
        imagecodeBtn = (TextView) actionDialog.findViewById(R.id.imagecodeBtn);
        view = new ValidateImageView(context);
        imagecode_img.addView(view);
        // The image container and the text next to it both request a new code, replacing the one
        // shown.
        imagecode_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImgCode();
            }
        });
        imagecode_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImgCode();
            }
        });
        // Starts with the inactive background because the input is empty when the dialog is built.
        imagecodeBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.abdraw_greenbtn_no));
        imagecode_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes; the click listener on imagecodeBtn still calls
                // putCode even when the text is empty.
                if (s.length() > 0) {
                    imagecodeBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.abdraw_greenbtn));
                } else {
                    imagecodeBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.abdraw_greenbtn_no));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setListener() {
        // A tap on the backdrop closes the dialog with the slide-and-fade exit.
        actionDialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDia();
            }
        });

        imagecodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putCode();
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
        // Dismissal is tied to the end of the slide animation, so the exit plays before the window
        // closes.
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

    /**
     * Sends the typed code as-is, with no trimming or length check, and always asks the server to
     * send the SMS.
     */
    private void putCode() {
        //提交图形验证码接口：传入 手机号码/图形验证码/设备id/是否发送验证码 返回对象
        String image_code = imagecode_edit.getText().toString();
        String imei = SystemUtils.getIMEI(context);
        String is_send_sms = "true";
        ServiceHttpsApi.getInstance(context).getServiceContract().
                check_verification_code(phonenumber, image_code, imei, is_send_sms)
                .enqueue(new MyCallBack2<ResultResponse<OutLogin>>(context) {
                    @Override
                    public void success(ResultResponse<OutLogin> outLoginResultResponse) {
                        // Closes with actionDialog.dismiss directly, skipping the exit animation,
                        // then empties the input so a reopened dialog starts blank. setText("")
                        // fires the TextWatcher with length 0, which resets the button to its
                        // inactive background.
                        LogUtils.e("提交图形验证码成功==============", outLoginResultResponse.result.toString());
                        click.ImgCodeListener();
                        actionDialog.dismiss();
                        imagecode_edit.setText("");
                    }

                    // Failure and ReRequest are empty here, so on failure the dialog stays open
                    // with the typed text.
                    @Override
                    public void failue(int code, String msg) {

                    }

                    @Override
                    public void ReRequest() {

                    }
                });
    }

    /**
     * Requests a code for the stored number and the IMEI. Each call replaces the drawn image, for
     * example after a refresh tap.
     */
    private void getImgCode() {
        String imei = SystemUtils.getIMEI(context);
        ServiceHttpsApi.getInstance(context).getServiceContract().
                verification_code(phonenumber, imei)
                .enqueue(new MyCallBack2<ResultResponse<ImageCode>>(context) {
                    @Override
                    public void success(ResultResponse<ImageCode> imageCodeResultResponse) {
                        LogUtils.e("获取图形验证码成功==============", imageCodeResultResponse.result.toString());
                        String imgCd = imageCodeResultResponse.result.getImage_code();
                        // Splits the code into one-character strings for the view, so "a7K2" gives
                        // {"a","7","K","2"}. The array has four slots, so it holds codes of up to
                        // four characters; a shorter code leaves the trailing slots null.
                        String[] codeStr = new String[4];
                        for (int i = 0; i < imgCd.length(); i++) {
                            codeStr[i] = imgCd.substring(i, i + 1);
                        }
                        view.getValidataAndSetImage(codeStr);
                    }

                    @Override
                    public void failue(int code, String msg) {

                    }

                    @Override
                    public void ReRequest() {

                    }
                });

    }
}
