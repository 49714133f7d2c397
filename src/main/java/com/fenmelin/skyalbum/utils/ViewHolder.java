/*
 * Adapter rows use get to reuse the holder stored in a recycled convertView's tag, or to inflate a
 * fresh row. getView looks up each child id once and keeps it in a SparseArray. The setters return
 * the holder so that calls can be chained.
 */
package com.fenmelin.skyalbum.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Row holder for CommonAdapter: inflates the row once and caches its child views by id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        // attachToRoot is false: the parent's layout params apply, but adding the row is left to
        // the adapter.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this holder, and that link is what get checks on recycled
        // views.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView carrying some other tag gets a new row rather than a bad cast. The
        // position argument is not read.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that isn't found is stored as null, and because get then returns null, the
            // search is repeated on every later call.
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /** Loads the local image file at path into the ImageView viewId. */
    public ViewHolder setImageByUrl(int viewId, String path) {
        ImageLoader loader = ImageLoader.getInstance();
        // If nothing has configured ImageLoader yet, it is set up here with the library defaults.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(mContext.getApplicationContext()));
        }
        loader.displayImage("file://" + path, (ImageView) getView(viewId));
        return this;
    }
}
