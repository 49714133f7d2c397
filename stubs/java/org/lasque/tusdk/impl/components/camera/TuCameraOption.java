// Stand-in for the TuSdk SDK's TuCameraOption: builds the camera fragment. The stand-in camera has no filters,
// sounds or face detection, so those options are accepted and have no effect.
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {
    public boolean enableFaceDetection;
    private Class<?> componentClazz = TuCameraFragment.class;
    int rootViewLayoutId;
    boolean saveToAlbum;

    public void setComponentClazz(Class<?> clazz) {
        componentClazz = clazz;
    }

    public void setRootViewLayoutId(int id) {
        rootViewLayoutId = id;
    }

    public void setSaveToAlbum(boolean save) {
        saveToAlbum = save;
    }

    public void setEnableFilters(boolean v) {
    }

    public void setShowFilterDefault(boolean v) {
    }

    public void setGroupFilterCellWidthDP(int v) {
    }

    public void setFilterBarHeightDP(int v) {
    }

    public void setEnableFilterConfig(boolean v) {
    }

    public void setAutoSelectGroupDefaultFilter(boolean v) {
    }

    public void setEnableFiltersHistory(boolean v) {
    }

    public void setEnableOnlineFilter(boolean v) {
    }

    public void setDisplayFiltersSubtitles(boolean v) {
    }

    public void setDisableCaptureSound(boolean v) {
    }

    public void setEnableLongTouchCapture(boolean v) {
    }

    public void setDisableFocusBeep(boolean v) {
    }

    public TuCameraFragment fragment() {
        try {
            TuCameraFragment fragment = (TuCameraFragment) componentClazz.newInstance();
            fragment.option = this;
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + componentClazz, e);
        }
    }
}
