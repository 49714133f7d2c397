/*
 * Activity base that runs a fixed set-up order in onCreate. It gets the layout id, sets it as a
 * data-binding content view and obtains the ViewModel from the binding. Listeners are set after
 * that, and loading starts last, when views and ViewModel are in place.
 */
package com.fenmelin.skyalbum.basenew;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

/**
 * MVVM页面基类：布局 -> 数据绑定 -> ViewModel -> 监听 -> 加载数据
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends Activity {

    protected VM mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResource() runs before any content is set (subclasses may request window features there)
        int layout = getLayoutResource();
        ViewDataBinding binding = DataBindingUtil.setContentView(this, layout);
        // mViewModel is assigned before setListener, so listener code can use it.
        mViewModel = onInitLogicImpl(this, binding);
        setListener();
        // The saved state is passed on, so subclasses can decide whether to reload after
        // recreation.
        onLoadData2Remote(savedInstanceState);
    }

    protected abstract int getLayoutResource();

    protected abstract VM onInitLogicImpl(Activity mActivity, ViewDataBinding binding);

    protected abstract void onLoadData2Remote(Bundle savedInstanceState);

    protected void setListener() {
    }
}
