/*
 * Displays the activity_my_collect layout through BaseActivity without any view model or data
 * loading. The init hook returns null and the remote-load hook is empty, so nothing on this screen
 * is filled in by code.
 */
package com.fenmelin.skyalbum.activity;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.viewmodel.BrowseRecordsViewModel;

public class MyCollectActivity extends BaseActivity<BrowseRecordsViewModel> {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected BrowseRecordsViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        return null;
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {

    }
}
