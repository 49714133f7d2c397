// Stand-in for the TuSdk SDK's ImageSqlInfo: where a picture is stored.
package org.lasque.tusdk.core;

public class ImageSqlInfo {
    public String path;

    public ImageSqlInfo(String path) {
        this.path = path;
    }
}
