/*
 * Shows a list of picture records as pages in a ViewPager, using one prepared rounded image view
 * per page, picked from listImgView by position. instantiateItem loads the picture with a 960-wide
 * style suffix into that page's view and attaches the view to the pager. It also sets a click that
 * opens BabyPicturesActivity with every picture URI and the tapped index. destroyItem detaches the
 * view and clears its image. notifyData swaps in a new activity, record list and view list
 * together. Records and views are read by the same index, so listImgView must hold at least as
 * many views as the list holds records.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.world.World_PicIds;
import com.fenmelin.skyalbum.ui.BabyPicturesActivity;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.view.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说说图片
 *
 */

public class ImgAdapter extends PagerAdapter {

    /**
     * Picture records; getCount is driven by this list, and a null list counts as empty.
     */
    private List<World_PicIds> list;// 图片

    private StepActivity mActivity;


    /**
     * Views reused as pages, indexed in step with list; the caller builds and supplies them.
     */
    List<SelectableRoundedImageView> listImgView;
    int width;

    public ImgAdapter(
            StepActivity activity,
            List<World_PicIds> list, int width,
            List<SelectableRoundedImageView> listImgView
    ) {
        mActivity = activity;
        this.list = list;

        this.listImgView = listImgView;
        this.width = width;
        // Dereferences listImgView, so a null view list fails at construction rather than on the
        // first page.
        LogUtils.e("eeeeeeeeeeeee", listImgView.size() + "");
    }

    /**
     * 数据重新赋值，列表重置
     */
    public void notifyData(
            StepActivity activity,
            List<World_PicIds> list, int width,
            List<SelectableRoundedImageView> listImgView) {
        mActivity = activity;
        this.list = list;
        this.listImgView = listImgView;
        this.width = width;
        // All four values are replaced before the pager is told to refresh, so getCount and later
        // instantiateItem calls see the new lists together.
        notifyDataSetChanged();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        GlideUtils.loadImage(mActivity,list.get(position).uri+"@!fenmelin-style-adaptiveh-960w-90q",listImgView.get(position));

        // A view may still be attached to a pager container from an earlier call, and an Android
        // view can have only one parent, so it is detached before being added again.
        if (listImgView.get(position).getParent() == null) {
            container.addView(listImgView.get(position), 0);

        } else {
            ((ViewGroup) listImgView.get(position).getParent()).removeView(listImgView.get(position));
            container.addView(listImgView.get(position));
        }
        // Snapshot of every URI in list order, captured by the click listener below; for five
        // records and position 2, the viewer receives five URLs and index 2.
        final JSONArray jsonArray = new JSONArray();
        for (int k = 0; k < list.size(); k++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imgs", list.get(k).uri);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        listImgView.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BabyPicturesActivity.class);
                ArrayList<String> urls = new ArrayList<String>();
                JSONArray json_Array = null;
                try {
                    // Parses the snapshot back into objects and copies each "imgs" string into
                    // urls, keeping list order so index still points at the tapped picture.
                    json_Array = new JSONArray("" + String.valueOf(jsonArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < json_Array.length(); i++) {
                    urls.add(json_Array.optJSONObject(i).optString("imgs"));
                }
                intent.putExtra("urls", urls);
                intent.putExtra("index", position);
                mActivity.startActivity(intent);
                MobclickAgent.onEvent(mActivity,"Story_Photo_Click");
            }
        });


        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return listImgView.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Uses the view at the same position as instantiateItem, so the page removed is the one
        // that was added for it.
        ImageView imageView = listImgView.get(position);
        imageView.setImageBitmap(null);
        releaseImageViewResouce(imageView);
        container.removeView(imageView);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return (list == null || list.isEmpty()) ? 0 : list.size();
    }

    /**
     * Drops the record list so getCount reports 0; the pager is not notified here.
     */
    public void clrea_Memory() {
        this.list = null;

    }

    /**
     * 释放imageView的资源
     *
     * @param imageView
     */
    public void releaseImageViewResouce(ImageView imageView) {
        // A null view is ignored; otherwise a bitmap held by a BitmapDrawable is recycled,
        // skipping one that is already recycled.
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            Bitmap bmp = bmpDrawable.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }

        }
        System.gc();
    }
}
