// Stand-in for the TuSdk SDK's multi-edit component: a plain editor with no tools; it saves the picture it is
// given (bitmap, or the temp file / stored picture) as a JPEG file and hands that file back on the main looper.
package org.lasque.tusdk.impl.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lasque.tusdk.core.ImageSqlInfo;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TuEditMultipleComponent extends TuSdkComponent {
    private final Context context;
    private final TuFragment lastFragment;
    private final TuSdkComponentDelegate delegate;
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFile;
    private boolean autoDismiss;

    public TuEditMultipleComponent(Context context, TuFragment lastFragment, TuSdkComponentDelegate delegate) {
        this.context = context;
        this.lastFragment = lastFragment;
        this.delegate = delegate;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo info) {
        this.imageSqlInfo = info;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File file) {
        this.tempFile = file;
        return this;
    }

    /**
     * The flag is stored but never read in this stub, so the picture comes back the same way
     * whether it is set or not; in the SDK it closes the editor once editing is completed.
     */
    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    @Override
    public void showComponent() {
        final TuSdkResult result = new TuSdkResult();
        File out = null;
        if (image != null) {
            File dir = new File(context.getCacheDir(), "tusdk");
            out = new File(dir, "lsq_edit_" + System.currentTimeMillis() + ".jpg");
            try {
                dir.mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    image.compress(Bitmap.CompressFormat.JPEG, 95, os);
                } finally {
                    os.close();
                }
            } catch (IOException e) {
                Log.e("TuSdk", "edit: cannot save picture", e);
                return;
            }
        } else if (tempFile != null && tempFile.isFile()) {
            out = tempFile;
        } else if (imageSqlInfo != null && new File(imageSqlInfo.path).isFile()) {
            out = new File(imageSqlInfo.path);
        } else {
            Log.e("TuSdk", "edit: no picture given");
            return;
        }
        result.image = image;
        result.imageFile = out;
        result.imageSqlInfo = new ImageSqlInfo(out.getPath());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.onComponentFinished(result, null, lastFragment);
            }
        });
    }
}
