// Stand-in for the TuSdk SDK's TuSdkResult: the picture a component hands back.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import java.io.File;

public class TuSdkResult {
    public Bitmap image;
    public ImageSqlInfo imageSqlInfo;
    public File imageFile;

    @Override
    public String toString() {
        return "TuSdkResult{path=" + (imageSqlInfo == null ? null : imageSqlInfo.path) + ", file=" + imageFile + "}";
    }
}
