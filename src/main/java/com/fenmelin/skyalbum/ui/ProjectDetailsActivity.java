/*
 * Shows one project's details from a serialized bean passed in the intent, then records a browse
 * through the view model. The back key closes the screen, and when the launching intent carried an
 * operatejson string it also calls Untiy.U2N_N_CloseIntroduction.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.bean.project.DiscoveryProjectBean;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel;

public class ProjectDetailsActivity extends BaseActivity<ProjectDetailsViewModel> {

    private String operatejson;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_project_details;
    }

    @Override
    protected ProjectDetailsViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        return new ProjectDetailsViewModel(this,binding);
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {
        // Is null if the intent has no such extra; setProjectDetails receives it unchanged.
        DiscoveryProjectBean bean = (DiscoveryProjectBean) getIntent().getSerializableExtra("ProjectDeta");
        operatejson = getIntent().getStringExtra("operatejson");
        // initData runs before the details are set, and submitBrowse runs last, once the bean is
        // in place.
        mViewModel.initData();
        mViewModel.setProjectDetails(bean);
        mViewModel.submitBrowse();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // A null or empty operatejson skips the call.
            if (operatejson != null && operatejson.length() > 0)
            {
                Untiy.U2N_N_CloseIntroduction();
            }
        }
        // Returns false for every key, back included, even after finish.
        return false;
    }
}
