/*
 * Opens TuSdk's camera with a custom fragment. After a photo is taken, it either passes the photo
 * to the multi-step editor or starts ARActivity, depending on whether PickPhotoActivity has an
 * instance. showSimple() must run first: it stores the activity that the capture and edit
 * callbacks use later, builds the camera options, registers this object as the camera delegate and
 * presents the camera modally. On capture, the photo is decoded from its saved path on a
 * background thread and handed to the editor on the UI thread. The editor's finish callback then
 * sends the edited image's path to PickPhotoActivity's handler as a TuSDKCAMERA_RETURN message.
 */
package com.fenmelin.skyalbum.tutu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.HandlerCode;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.ui.PickPhotoActivity;

import java.io.File;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 便携式相机示例 Save it to PhotoAlbum
 */
public class CameraComponentSimple extends SimpleBase implements TuCameraFragment.TuCameraFragmentDelegate {


    private Activity activity;
    /**
     * Holds the last decoded capture; it is recycled when the next capture replaces it.
     */
    private Bitmap bitmap;
    /**
     * This field hides SimpleBase.componentHelper of the same name, so the helper created in
     * showSimple() is stored here and this class never sets the base class field.
     */
    TuSdkHelperComponent componentHelper;
    /** 便携式相机示例 Save it to PhotoAlbum */
    public CameraComponentSimple() {
        // Registers the sample under group 1, with the camera sample's title string.
        super(1, R.string.simple_CameraComponent);
    }

    @Override
    public void showSimple(Activity activity) {
        // A null activity returns at once and leaves the activity stored by an earlier call
        // unchanged.
        if (activity == null) return;
        this.activity = activity;
        // 判断设备是否支持相机
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        // 构建功能设置建造器
        TuCameraOption cameraOption = new TuCameraOption();

        // 配置自定义相机视图
        cameraOption.setComponentClazz(CustomCameraFragment.class);
        // getLayoutId() ignores its argument and always returns the same camera layout.
        cameraOption.setRootViewLayoutId(CustomCameraFragment.getLayoutId(activity));

        // 设置自动保存选项
        cameraOption.setSaveToAlbum(true);

        // 是否显示并使用滤镜
        cameraOption.setEnableFilters(true);

        // 是否默认显示滤镜栏
        cameraOption.setShowFilterDefault(false);

        // 设置滤镜分组单元格宽度
        cameraOption.setGroupFilterCellWidthDP(60);

        // 设置滤镜栏高度
        cameraOption.setFilterBarHeightDP(60);

        // 是否显示并使用滤镜独立参数
        cameraOption.setEnableFilterConfig(true);

        // 是否默认选择分组中的第一个滤镜
        cameraOption.setAutoSelectGroupDefaultFilter(true);

        // 是否持久化显示上一次使用的滤镜
        cameraOption.setEnableFiltersHistory(true);

        // 是否开启在线滤镜功能
        cameraOption.setEnableOnlineFilter(false);

        // 是否显示滤镜标题
        cameraOption.setDisplayFiltersSubtitles(true);

        // 屏蔽系统照相快门声音
        cameraOption.setDisableCaptureSound(true);

        // 是否开启照片长按事件
        cameraOption.setEnableLongTouchCapture(true);

        // 屏蔽自动对焦完成提示音
        cameraOption.setDisableFocusBeep(true);

        // 是否开启人脸检测功能
        cameraOption.enableFaceDetection = true;

        // 创建相机组件
        TuCameraFragment cameraFragment = cameraOption.fragment();

        // 设置委托
        cameraFragment.setDelegate(this);

        // 组件辅助工具类
        componentHelper = new TuSdkHelperComponent(activity);

        // 打开相机组件
        componentHelper.presentModalNavigationActivity(cameraFragment, true);

    }

    /** 拍照完成回调 */
    @Override
    public void onTuCameraFragmentCaptured(final TuCameraFragment fragment, final TuSdkResult result) {
        // The progress hub and the camera screen are dismissed first, so the camera closes before
        // the photo is decoded.
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
        TLog.e("onTuCameraFragmentCaptured: %s", result);
       // Decoding runs off the UI thread; only the editor launch is posted back through
       // runOnUiThread.
       new Thread(new Runnable() {
            @Override
            public void run() {
                if(PickPhotoActivity.instance != null){
                    // Reads the saved file's path from the capture result; the new result built
                    // below carries only the bitmap, not this path.
                    File file = new File(result.imageSqlInfo.path);
                    // Recycles the bitmap from the previous capture before the field is
                    // overwritten; on the first capture the field is null and this is skipped.
                    if(bitmap != null){
                        bitmap.recycle();
                    }
                    bitmap = BitmapHelper.getBitmap(file,true);

                    final TuSdkResult result = new TuSdkResult();
                    result.image = bitmap;
                    //运行编辑组件
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openEditMultiple(result,null,null);
                        }
                    });
                }else{
                    // With no album page, ARActivity is started instead with Notificationtype "1",
                    // using FLAG_ACTIVITY_NEW_TASK on an intent launched from this worker thread.
                    Intent intent2 = new Intent(activity, ARActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("Notificationtype", "1");
                    activity.startActivity(intent2);

                }
            }
        }).start();
    }

    /** 异步处理拍照结果 */
    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
        TLog.e("onTuCameraFragmentCapturedAsync: %s", result);
        // 返回false 交由SDK处理
        return false;
    }

    /** 相册按钮点击 */
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }


    /**
     * 运行编辑组件
     *
     * @param result
     *            组件返回结果
     * @param error
     *            异常
     */
    private void openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment) {
        // Opens nothing when there is no result or when an error is passed in.
        if (result == null || error != null) return;

        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate()
        {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
            {
                TLog.e("onEditMultipleComponentReaded: %s | %s", result, error);
                // When editing finishes, the edited image's path is sent to PickPhotoActivity's
                // default handler, reading the static instance at that moment.
                Message msg = new Message();
                msg.what = HandlerCode.TuSDKCAMERA_RETURN;
                msg.obj = result.imageSqlInfo.path;
                PickPhotoActivity.instance.getDefaultHandler().sendMessage(msg);
            }
        };

        TuEditMultipleComponent component = null;
        // The capture path passes no fragment, so the editor then opens from the hosting activity.
        if (lastFragment != null)
        {
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        }
        else
        {
            component = TuSdkGeeV1.editMultipleCommponent(activity, delegate);
        }

        // The editor gets the bitmap, SQL info and temp file from the result and closes itself
        // when editing completes; on the capture path, only the bitmap is set on the result.
        component.setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }


}
