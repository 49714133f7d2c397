// Stand-in for the TuSdk SDK's camera fragment: shows its root layout; a tap on the view with id
// lsq_captureButton "takes" the picture (the file named by the system property stub.camera, else a plain grey
// frame), saves it as a JPEG (DCIM/Camera when saving to the album) and hands it to the delegate;
// lsq_closeButton closes it.
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.lasque.tusdk.core.ImageSqlInfo;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TuCameraFragment extends TuFragment {
    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    TuCameraOption option = new TuCameraOption();
    private TuCameraFragmentDelegate delegate;
    private View rootView;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public int getRootViewLayoutId() {
        return option.rootViewLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(getRootViewLayoutId(), container, false);
        rootView = root;
        root.setClickable(true); // the camera covers the screen below it
        loadView(root);
        return root;
    }

    protected void loadView(ViewGroup view) {
        View capture = getViewById(getResources().getIdentifier("lsq_captureButton", "id", getActivity().getPackageName()));
        if (capture != null) capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        View close = getViewById(getResources().getIdentifier("lsq_closeButton", "id", getActivity().getPackageName()));
        if (close != null) close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCloseButton();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return id == 0 || rootView == null ? null : (T) rootView.findViewById(id);
    }

    protected void handleCloseButton() {
        dismissActivityWithAnim();
    }

    /**
     * Does nothing in this stub, which never shows a hub; in the SDK it closes the hub message on
     * screen at once.
     */
    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
        if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void capture() {
        TuSdkResult result = new TuSdkResult();
        File dir = option.saveToAlbum
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                : getActivity().getCacheDir();
        File out = new File(dir, "lsq_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            OutputStream os = new FileOutputStream(out);
            try {
                String source = System.getProperty("stub.camera");
                if (source != null) {
                    InputStream in = new FileInputStream(source);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                    } finally {
                        in.close();
                    }
                } else {
                    Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
                    frame.eraseColor(0xFF808080);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } finally {
                os.close();
            }
        } catch (IOException e) {
            if (delegate != null) delegate.onComponentError(this, result, new Error("capture failed: " + e));
            return;
        }
        result.imageFile = out;
        result.imageSqlInfo = new ImageSqlInfo(out.getPath());
        if (delegate != null && !delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }
}
