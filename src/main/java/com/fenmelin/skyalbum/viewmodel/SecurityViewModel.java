/*
 * Backs the account security screen. initData puts a title and a masked form of the stored phone
 * number into the model. The two click handlers branch on whether a phone number is stored: with
 * none, they open registration to bind one; once one exists, they open the change-password screen.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.databinding.SecurityLayoutBinding;
import com.fenmelin.skyalbum.model.SecurityModel;
import com.fenmelin.skyalbum.ui.RegisActivity;
import com.fenmelin.skyalbum.ui.ReplacePassActivity;
import com.fenmelin.skyalbum.ui.SecurityActivity;
import com.fenmelin.skyalbum.utils.ToastUtils;

public class SecurityViewModel extends BaseViewModel {

    private SecurityLayoutBinding mBinding;
    private SecurityModel mAboutModel;
    private SecurityActivity mActivity;

    public SecurityViewModel(SecurityActivity activity, ViewDataBinding viewDataBinding) {
        super(activity);
        mBinding = (SecurityLayoutBinding) viewDataBinding;
        this.mActivity = activity;
        mBinding.setMSecurityViewModel(this);
    }

    public void initData() {
        mAboutModel = new SecurityModel();

        mAboutModel.setTitle(mActivity.getString(R.string.anquan_title));

        String phone = JPrefreUtil.getInstance(mActivity).getPhonenumber();

        // An empty stored number shows the c_msg_28 text in place of a masked number.
        if (phone.equals("") || phone == null) {
            phone = mActivity.getString(R.string.c_msg_28);
        } else {
            // Keeps the first three characters and everything from index 7 on, so "12345678901"
            // shows as "123****8901". A stored value shorter than 7 characters makes substring
            // throw.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }

        mAboutModel.setSafePhone(phone);

        mBinding.setMSecurityModel(mAboutModel);
    }

    @Override
    public void onClickLiftBack(View view) {
        mActivity.finish();
    }

    public void bindingPhone(View view) {
        String phone = JPrefreUtil.getInstance(mActivity).getPhonenumber();
        // Acts only when no number is stored; once a phone is bound, this click does nothing.
        if (phone.equals("") || phone == null) {
            Intent intent_forge = new Intent(mActivity, RegisActivity.class);
            // codetype 2 is passed to RegisActivity, which decides its meaning.
            intent_forge.putExtra("codetype", 2);
            mActivity.startActivity(intent_forge);
        }
    }

    public void updataPassword(View view) {
        String phone = JPrefreUtil.getInstance(mActivity).getPhonenumber();
        // Changing the password needs a bound phone; without one, only a toast asking the user to
        // bind a phone first appears.
        if (phone.equals("") || phone == null) {
            ToastUtils.showShortToast("请先绑定手机号");
        } else {
            Intent intent_bing = new Intent(mActivity, ReplacePassActivity.class);
            mActivity.startActivity(intent_bing);
        }
    }


}
