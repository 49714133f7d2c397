/*
 * Drives the feedback screen. It binds a model with a title, hint text and a remaining-character
 * counter, and enables the title bar's submit action once the content reaches five characters.
 * Submitting sends the content and contact text to the feedback endpoint. The text watcher
 * recalculates the counter and the action state on every change. A successful submission hides the
 * keyboard and closes the activity. initData must run before any text change, because the watcher
 * writes to the model it creates.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.databinding.FeedlayoutBinding;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.model.FeedBackModel;
import com.fenmelin.skyalbum.ui.FeedBackActivity;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

/**
 * Description:意见反馈
 */

public class FeedBackViewModel extends BaseViewModel {

    private FeedlayoutBinding mBinding;
    private FeedBackActivity mActivity;
    private FeedBackModel mFeedBackModel;

    public FeedBackViewModel(FeedBackActivity activity, ViewDataBinding binding) {
        super(activity);
        this.mBinding = (FeedlayoutBinding) binding;
        this.mActivity = activity;
        this.mBinding.setMFeedBackViewModel(this);
    }

    public void initData() {
        mFeedBackModel = new FeedBackModel();
        mFeedBackModel.setTitle(mActivity.getString(R.string.mine_feed));
        mFeedBackModel.setText(getSpanned());
        // The counter starts at the full 500 because the content field is still empty.
        mFeedBackModel.setNumber("500/500");
        mBinding.setMFeedBackModel(mFeedBackModel);
        mBinding.icTitle.action.setVisibility(View.VISIBLE);
        mBinding.icTitle.action.setText(R.string.c_msg_20);
        // The submit action starts disabled and grey until at least five characters are typed.
        setActionView(false);
    }

    private void setActionView(boolean falg) {
        mBinding.icTitle.action.setFocusable(falg);
        mBinding.icTitle.action.setEnabled(falg);
        // Black when enabled and grey when disabled, so the colour shows whether the action can be
        // tapped.
        int color = falg ? R.color.black : R.color.gray_text01;
        mBinding.icTitle.action.setTextColor(mActivity.getResources().getColor(color));
    }

    @Override
    public void onClickLiftBack(View view) {
        // Hides the keyboard in addition to the base back handling.
        super.onClickLiftBack(view);
        colseSoftKeyboard();
    }

    @Override
    public void onClickRightView(View view) {
        // The length check runs first; the emptiness check then guards the request and shows its
        // own message when it fails.
        boolean result = CheckInfo();
        if (result) {
            if (!StringUtils.isEmpty(mBinding.feedContentEdit.getText().toString())) {
                submitOpinion();
            } else {
                ToastUtils.showShortToast(mActivity.getResources().getString(R.string.c_msg_41));
            }
        }
    }

    private boolean CheckInfo() {
        boolean result = false;
        // Counts raw characters, spaces included: four characters bring the too-short message and
        // five pass.
        int length = mBinding.feedContentEdit.length();
        if (length == 0) {
            ToastUtils.showShortToast(R.string.log_012);
        } else if (length < 5) {
            ToastUtils.showShortToast(R.string.log_025);
        } else {
            result = true;
        }
        return result;
    }

    private void submitOpinion() {
        ServiceApi.getInstance().getServiceContract().
                sys_feedback(
                        UInfo.Uinfo1(),
                        UInfo.Uinfo2(),
                        UInfo.Uinfo3(),
                        UInfo.Uinfo4(),
                        mBinding.feedContentEdit.getText().toString().trim(),
                        mBinding.feedPhoneEdit.getText().toString().trim()).enqueue(new MyCallBack2<ResultResponse<OutLogin>>(mActivity) {
            @Override
            public void success(ResultResponse<OutLogin> datas) {
                ToastUtils.showShortToast("提交成功，非常感谢您的宝贵意见！");
                colseSoftKeyboard();
                mActivity.finish();
            }

            @Override
            public void failue(int code, String msg) {

            }

            @Override
            public void ReRequest() {
                submitOpinion();
            }
        });
    }

    /**
     * 收起软键盘
     */
    private void colseSoftKeyboard() {
        // peekDecorView returns null while the window has no decor view yet, and then there is no
        // keyboard to hide.
        View mWindow = mActivity.getWindow().peekDecorView();
        if (mWindow != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(mWindow.getWindowToken(), 0);
        }
    }

    /**
     * Back hides the keyboard and closes the screen; false is returned for every key, back
     * included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            colseSoftKeyboard();
            mActivity.finish();
        }
        return false;
    }


    /**
     * Public so the view side can attach it; only onTextChanged does any work.
     */
    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            chilkEdit();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    private void chilkEdit() {
        int length = mBinding.feedContentEdit.getText().toString().length();
        // For example, 120 characters leave 380, shown as "380/500"; the value is not clamped, so
        // text longer than 500 gives a negative count.
        int surplus = 500 - length;
        mFeedBackModel.setNumber(surplus + "/500");
        if (length >= 5) {
            setActionView(true);
        } else {
            setActionView(false);
        }
    }

    /**
     * 设置提示文案
     *
     * @return
     */
    private Spanned getSpanned() {
        // Builds the hint from three HTML font spans: grey text on either side of a group number
        // in a darker colour.
        Spanned span = Html.fromHtml("<font color=" + "#969696" + ">为了表示感谢，请留下您的联系方式，或者加入官方QQ群" + "</font>"
                + "<font color=" + "#4B543B" + ">123456789" + "</font>" + "<font color="
                + "#969696" + ">反馈问题，我们会对优秀的建议给予奖励。" + "</font>"
        );
        return span;

    }

}
