/*
 * Opens the camera screen of the TuSDK camera component and passes the captured photo back into
 * the app. showSimple fills a TuCameraOption with the custom fragment class, its layout, filter
 * settings and capture settings. It then presents the fragment modally, with this object as its
 * delegate. When a photo is captured, the synchronous callback closes the camera screen and starts
 * a new thread. That thread either posts the image path to Tab_FindActivity's handler or starts
 * IndexTabHostActivity. The activity given to showSimple is kept in a field because that later
 * callback needs it.
 */
package com.fenmelin.skyalbum.tusdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ui.CustomCameraFragment;
import com.fenmelin.skyalbum.ui.IndexTabHostActivity;
import com.fenmelin.skyalbum.ui.Tab_FindActivity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 拍摄组件 示例
 */
public class CameraComponentSimple extends SimpleBase implements TuCameraFragment.TuCameraFragmentDelegate {
	/**
	 * Set by showSimple and read by the capture callback to start IndexTabHostActivity; it stays
	 * null if showSimple never got past its null check.
	 */
	private Activity activity;
    public CameraComponentSimple()
    {
        // Registers this example under group 1 with its title string resource.
        super(1, R.string.simple_CameraComponent);
    }

    /**
     * 显示 拍摄组件 示例
     *
     * @param activity 当前Activity
     */
    @Override
    public void showSimple(Activity activity)
    {
        // A null activity opens nothing and leaves the stored activity and helper unchanged.
        if (activity == null)
        {
            return;
        }

        this.activity = activity;
        // 请务必检查当前设备是否支持相机功能
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        TuCameraOption option = new TuCameraOption();
        // The component creates CustomCameraFragment instead of the stock fragment, and the layout
        // from its getLayoutId becomes the root view.
        option.setComponentClazz(CustomCameraFragment.class);  
        //自定义组件布局 
        option.setRootViewLayoutId(CustomCameraFragment.getLayoutId(activity));
        option.setSaveToAlbum(true);
        // 开启滤镜支持
         option.setEnableFilters(true);
        // 是否默认显示滤镜栏
         option.setShowFilterDefault(false);
        // 滤镜分组单元宽度
         option.setGroupFilterCellWidthDP(60);
        // 滤镜栏高度
         option.setFilterBarHeightDP(60);
        // 开启滤镜配置选项
         option.setEnableFilterConfig(false);
        // 是否自动选中第一个滤镜分组的默认选项
         option.setAutoSelectGroupDefaultFilter(true);
        // 是否启用滤镜历史记录
        option.setEnableFiltersHistory(true);
        // 是否启用在线滤镜
        option.setEnableOnlineFilter(false);
        // 是否显示滤镜标题
    	option.setDisplayFiltersSubtitles(true);
        // 是否禁用快门声音
        option.setDisableCaptureSound(true);
        // 是否启用长按拍照功能
        option.setEnableLongTouchCapture(true);
        // 禁用聚焦光标提示音
        option.setDisableFocusBeep(true);
        // 是否开启人脸识别
         option.enableFaceDetection = true;

        // The fragment is built from the options set above, so any option change must come before
        // this call.
        TuCameraFragment fragment = option.fragment();
        fragment.setDelegate(this);

        componentHelper = new TuSdkHelperComponent(activity);
        // componentHelper is the field inherited from SimpleBase; each call replaces it with a
        // fresh helper.
        componentHelper.presentModalNavigationActivity(fragment, true);
    }

    /**
     * 拍摄事件处理(同步方式)
     *
     * @param fragment   TuSDKFragment
     * @param result             Result Info
     */
    @Override
	public void onTuCameraFragmentCaptured(final TuCameraFragment fragment, final TuSdkResult result) {
		// 销毁提示
		fragment.hubDismissRightNow();
		// 关闭当前Activity
		fragment.dismissActivityWithAnim();
		TLog.e("onTuCameraFragmentCaptured: %s", result);
       // The hand-off runs on a separate thread after the camera screen has been told to close;
       // Handler.sendMessage delivers the message on the handler's own looper thread.
       Thread thread=new Thread(new Runnable() {
		@Override
		public void run() {
			// With a live Tab_FindActivity, the saved image path goes to its handler as message
			// 1006; otherwise the tab host is started with type "1" and position 1.
			if (Tab_FindActivity.instance!=null) {
				
			 	Message msg=new Message();
				msg.what=1006;
            	msg.obj=result.imageSqlInfo.path;
            	Tab_FindActivity.mHandler.sendMessage(msg);
			}else {
			 	Intent mainIntent = new Intent(activity, IndexTabHostActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainIntent.putExtra("type", "1");
				mainIntent.putExtra("notificat_position", 1);
				activity.startActivity(mainIntent);
			}
		}
	});
			thread.start();
	
	}
    /**
     * 拍摄事件处理(异步方式,您可以在这里添加处理数据的代码)
     *
     * @param fragment TuSDKFragment
     * @param result   Result Info
     * @return 设置true拦截底层处理(请务必手动销毁Fragment)
     */
    @Override
    public boolean onTuCameraFragmentCapturedAsync(final TuCameraFragment fragment, final TuSdkResult result)
    {
        TLog.e("onTuCameraFragmentCapturedAsync: %s", result);
        // Returning false does not intercept the component's own processing; the result is only
        // logged here.
        return false;
    }

    /**
     * Album requests from the camera screen are ignored.
     */
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment)
    {
    }
    
    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error exp)
    {
        // Component errors are only logged and not shown to the user.
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, exp);
    }

}
