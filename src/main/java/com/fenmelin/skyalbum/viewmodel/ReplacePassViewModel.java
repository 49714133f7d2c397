/*
 * Drives the change-password screen. The constructor binds itself into the layout, and initData
 * builds the model that holds the title and an input flag. submit checks the two password fields
 * before putPassword sends them with the stored user id. A successful reply saves the new password
 * locally, closes the screen and hides the soft keyboard, while forget opens RegisActivity
 * instead. initData must run before the text watcher fires or a reply arrives, since both use the
 * fields it creates.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.databinding.ReplacepasslayoutBinding;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.BaseResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.model.ReplacePassModel;
import com.fenmelin.skyalbum.ui.RegisActivity;
import com.fenmelin.skyalbum.ui.ReplacePassActivity;
import com.fenmelin.skyalbum.utils.ToastUtils;

public class ReplacePassViewModel extends BaseViewModel {

    private ReplacepasslayoutBinding mBinding;
    private ReplacePassActivity mActivity;
    private ReplacePassModel mReplacePassModel;
    private TransProgressBar progressBar;

    public ReplacePassViewModel(ReplacePassActivity activity, ViewDataBinding viewDataBinding) {
        super(activity);
        // The generic binding is cast to this layout's generated class, so passing any other
        // binding type throws ClassCastException here.
        mBinding = (ReplacepasslayoutBinding) viewDataBinding;
        this.mActivity = activity;
        mBinding.setMReplacePassViewModel(this);
    }

    public void initData() {

        // The request callbacks dismiss this bar only when it exists and is showing, so dismissing
        // it is harmless when nothing has shown it.
        progressBar = new TransProgressBar(mActivity);

        mReplacePassModel = new ReplacePassModel();

        mReplacePassModel.setTitle(mActivity.getString(R.string.set_anquan_text2));

        mBinding.setMReplacePassModel(mReplacePassModel);
    }

    @Override
    public void onClickLiftBack(View view) {
        mActivity.finish();

        // peekDecorView returns null while the window has no decor view yet, so the keyboard is
        // hidden only once a view hierarchy exists.
        View mView = mActivity.getWindow().peekDecorView();
        if (mView != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void forget(View view) {
        Intent intent_bing = new Intent(mActivity, RegisActivity.class);
        // Passes codetype 4 to RegisActivity, which decides what that value means.
        intent_bing.putExtra("codetype", 4);
        mActivity.startActivity(intent_bing);
    }

    public void submit(View view) {

        String oldPassword = mBinding.replacePassword.getText().toString();
        String newPassword = mBinding.replacePasswordTwo.getText().toString();

        // The checks run in order and stop at the first failure. An empty old password shows
        // log_007 and an empty new one shows log_029. A new password of 5 characters, such as
        // "abc12", shows log_009. Only 6 or more characters, such as "abcdef", reach putPassword.
        // Length counts raw characters with no trimming, so six spaces pass.
        if (oldPassword.length() == 0) {
            ToastUtils.showShortToast(R.string.log_007);
        } else if (newPassword.length() == 0) {
            ToastUtils.showShortToast(R.string.log_029);
        } else if (newPassword.length() < 6) {
            ToastUtils.showShortToast(R.string.log_009);
        } else {
            putPassword(oldPassword, newPassword);
        }

    }

    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text sets the model flag to true and an emptied field sets it to
            // false. The watcher keeps no reference to the field it serves, so if several fields
            // share it, the last edit decides the flag.
            if (s.length() > 0) {
                mReplacePassModel.setFalg(true);
            } else {
                mReplacePassModel.setFalg(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //发起修改密码网络请求
    private void putPassword(final String oldPassword, final String newPassword) {
        // The four UInfo values come first, then the stored uid turned into a String by
        // concatenating it with "", then the old and new passwords in that order.
        ServiceHttpsApi
                .getInstance(mActivity).
                getServiceContract().
                changeUserPassword(
                        UInfo.Uinfo1(),
                        UInfo.Uinfo2(),
                        UInfo.Uinfo3(),
                        UInfo.Uinfo4(),
                        "" + JPrefreUtil.getInstance(mActivity).getUid(),
                        oldPassword,
                        newPassword
                )
                .enqueue(new MyCallBack2<BaseResponse>(mActivity) {
                    @Override
                    public void success(BaseResponse baseResponse) {

                        if (progressBar != null && progressBar.isShowing()) {
                            progressBar.dismiss();
                        }

                        ToastUtils.showLongToast("密码修改成功");
                        // Saves the new password in preferences so later reads of the stored
                        // password agree with what was just sent to the server.
                        JPrefreUtil.getInstance(mActivity).setPassword(newPassword);

                        mActivity.finish();

                        View view = mActivity.getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }

                    @Override
                    public void failue(int code, String msg) {
                        if (progressBar != null && progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void ReRequest() {
                        // Sends the same request again with the captured passwords; MyCallBack2
                        // decides when this is called.
                        putPassword(oldPassword, newPassword);
                    }
                });


    }

}
