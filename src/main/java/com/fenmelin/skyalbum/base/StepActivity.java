/*
 * Base activity that fixes the creation order for its subclasses: onCreate sets the window flags,
 * calls createContent, findViews, initData and setListener, and only then wires swipe-to-close on
 * the view with id activity_layout and creates the load dialog manager. Forward navigation gets a
 * slide-in animation and closing gets a slide-out one. A full-screen, touch-blocking progress
 * dialog can be laid over the screen for a set time through the default handler. That dialog sits
 * in a static field, so one instance is shared by all StepActivity screens.
 */
package com.fenmelin.skyalbum.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.forlong401.log.transaction.log.manager.LogManager;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.view.SildingFinishLinearLayout;
import com.fenmelin.skyalbum.view.SildingFinishRelativeLayout;

/**
 * Activity抽象基类，提供基础的功能定义，<br>并通过抽象方法来规范Activity的开发流程
 */
public abstract class StepActivity extends BaseActivity{
    private View activity_layout;
    Dialog alertDialog;
    /** 当前操作界面引用 */
    private StepActivity mActivity;
    private OnScreenTouchedListener onScreenTouchedListener;
    public static final int WHAT_UNLOCK_TRANS = 0x1234;
    /**
     * Default lock time in milliseconds used by the no-argument showLockTransProgress, so the bar
     * is dismissed after one second.
     */
    private static final int LOCKSCREEN_TIME = 1000;
    @SuppressLint("StaticFieldLeak")
    private static TransProgressBar transProgressBar;
    
    private SildingFinishLinearLayout finishLinearLayout;
    private SildingFinishRelativeLayout finishRelativeLayout;
    private View definedTouchView;
    private boolean isDisableSilde = false;
    
    private Bundle envBundle;

    /**
     * 重写onCreate方法，子类无须再重写此方法<br>
     * 取而代之的应该是createContent()、findViews()、initData()和setListener()这4个方法<br>
     */
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added to the window, so
        // this and setTitleFlags run before createContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 请求无title
        super.onCreate(savedInstanceState);
        // A fresh empty Bundle on each creation; nothing from savedInstanceState is copied into
        // it.
        setEnvBundle(new Bundle());
        mActivity = this;

        setTitleFlags();
        // 通常情况下由子类继承
        createContent();
        findViews();
        initData();
        setListener();
        // Runs after the four subclass hooks because it looks up R.id.activity_layout, which
        // exists only once createContent has set the layout; disableSilide and setSilidTouchView
        // therefore take effect only when called from those hooks.
        initSilid();
        // Created after the subclass hooks, so mLoadDialogManager is still null while they run.
        mLoadDialogManager = new LoadDialogManager(this);
        // Paired with unregisterActivity in onDestroy.
        LogManager.getManager(getApplicationContext()).registerActivity(this);
    }
    
    public Bundle getEnvBundle() {
		return envBundle;
	}

	public void setEnvBundle(Bundle envBundle) {
		this.envBundle = envBundle;
	}

	protected abstract void createContent();

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * 初始化状态栏
     * @param titleLayout
     */
    @SuppressLint("InlinedApi")
	public void initTitleBar(View titleLayout)
    {
         // At or above the threshold the status bar turns translucent and the title layout is
         // padded down by the bar's height so it does not sit under it; below it the window goes
         // full screen instead.
         if (Build.VERSION.SDK_INT >= Constants.SDK_IMMERSE_VERSION){
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int stateHeight=getStatusBarHeight(getBaseContext());
            titleLayout.setPadding(0, stateHeight, 0, 0);
        }else{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    
    private void setTitleFlags() {
        if (Build.VERSION.SDK_INT < Constants.SDK_IMMERSE_VERSION) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
    
    public static int getStatusBarHeight(Context context) {
	     int statusBarHeight = 0;
	     //根据资源ID获取响应的尺寸值
	     int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	     if (resourceId > 0) {
	     statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
	     }
	     return statusBarHeight;
    }
    
    protected LoadDialogManager mLoadDialogManager;
    
    private void logout() {
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (this.mLoadDialogManager != null) {
            mLoadDialogManager.closeLoadDialog();
        }
        LogManager.getManager(getApplicationContext()).unregisterActivity(this);
    }


    @Override
    public void showDialogSafe(int id) {
        super.showDialogSafe(id);
    }
    
    /**
     * transProgressBar is static and shared by every StepActivity. Each call dismisses the bar
     * shown before and replaces it, so the unlock message dismisses the one left showing.
     */
    public void showLockTransProgress() {
        if (transProgressBar != null) {
            transProgressBar.dismiss();
        }
        transProgressBar=new TransProgressBar(getActivity());
        transProgressBar.show();
        getDefaultHandler().sendEmptyMessageDelayed(WHAT_UNLOCK_TRANS, LOCKSCREEN_TIME);
    }
    
    /**
     * 弹出屏蔽触摸的进度条，timemillion毫秒后关闭
     * @param timemillion
     */
    public void showLockTransProgress(int timemillion) {
        if (transProgressBar != null) {
            transProgressBar.dismiss();
        }
        transProgressBar = new TransProgressBar(getActivity());
        transProgressBar.show();
        // Pending WHAT_UNLOCK_TRANS messages are not removed, so each one dismisses whichever bar
        // is current when it arrives: showLockTransProgress(3000) followed 2500 ms later by
        // showLockTransProgress() closes the second bar at 3000 ms, not 3500 ms.
        getDefaultHandler().sendEmptyMessageDelayed(WHAT_UNLOCK_TRANS, timemillion);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
    	// Fires on every ACTION_UP before the event reaches any view, whether or not a child then
    	// consumes it; subclasses override onUserActionUpEvent to react.
    	if(ev.getAction()==MotionEvent.ACTION_UP){
    		onUserActionUpEvent();
    	}
        return super.dispatchTouchEvent(ev);
    }
    
    protected void onUserActionUpEvent() {
	}

	public void disableSilide(){
    	isDisableSilde=true;
    }
    
    private void initSilid(){
    	// Once disabled, no lookup happens and getActivity_layout stays null unless set through
    	// setActivity_layout.
    	if(isDisableSilde){
    		return;
    	}
    	activity_layout = findViewById(
                R.id.activity_layout);
        // A root that is neither swipe layout, or no view with that id (null fails instanceof),
        // leaves swipe-to-close off.
        if (activity_layout instanceof SildingFinishLinearLayout) {
            finishLinearLayout = (SildingFinishLinearLayout)activity_layout;
            finishLinearLayout
                    .setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishListener() {
                        @Override
                        public void onSildingFinish() {
                            closeOpration();
                        }
                    });
            // A touch view given through setSilidTouchView takes the gesture; otherwise the whole
            // layout does.
            if(definedTouchView!=null){
                finishLinearLayout.setTouchView(definedTouchView);
            }else{
                finishLinearLayout.setTouchView(finishLinearLayout);
            }
        } else if (activity_layout instanceof SildingFinishRelativeLayout) {
            finishRelativeLayout = (SildingFinishRelativeLayout) activity_layout;
            finishRelativeLayout
                    .setOnSildingFinishListener(new SildingFinishRelativeLayout.OnSildingFinishListener() {
                        @Override
                        public void onSildingFinish() {
                            closeOpration();
                        }
                    });
            if(definedTouchView!=null){
                finishRelativeLayout.setTouchView(definedTouchView);
            }else{
                finishRelativeLayout.setTouchView(finishRelativeLayout);
            }
        }
    }
    
    public interface OnScreenTouchedListener {
        public void onTouch();
    }

    public void setSilidTouchView(View touchView){
        definedTouchView=touchView;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Handles the code queued by showLockTransProgress by dismissing the shared bar if one
        // exists; other codes are ignored here.
        switch (msg.what) {
            case WHAT_UNLOCK_TRANS:
                if(transProgressBar!=null){
                    transProgressBar.dismiss();
                }
                break;
        }
    }

    /**
     * 当前操作界面引用对象
     * 
     * @return
     */
    public StepActivity getActivity() {
        return mActivity;
    }

    /**
     * 关闭界面
     */
    public void closeOpration() {
        // Finishes with no enter animation for the screen underneath and a slide-right exit for
        // this one; a completed swipe ends here.
        getActivity().finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }
    
    @Override
	public void startActivityForResult(Intent intent, int requestCode) {
    	super.startActivityForResult(intent, requestCode);
    	overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
	}

    public void startActivityfromBottom(Intent intent) {
        // Calls super.startActivity directly, so the right slide of the override is skipped and
        // only the bottom animations apply.
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_bottom_in,
                R.anim.base_slide_bottom_remain);
    }
    
    public void closeOprationfromBottom() {
        getActivity().finish();
        overridePendingTransition(0,
                R.anim.base_slide_bottom_out);
    }

    public View getActivity_layout() {
        return activity_layout;
    }

    public void setActivity_layout(View activity_layout) {
        this.activity_layout = activity_layout;
    }

    public void setOnScreenTouchedListener(
            OnScreenTouchedListener onScreenTouchedListener) {
        this.onScreenTouchedListener = onScreenTouchedListener;
    }

    /**
     * The framework calls this for key, touch and trackball events sent to the activity, so the
     * listener fires on any interaction, not only on ACTION_UP.
     */
    public void onUserInteraction() {
        if (onScreenTouchedListener != null) {
            onScreenTouchedListener.onTouch();
        }
    }
}
