/*
 * Grid adapter that shows each picture record as a thumbnail. Each cell inflates timeax_imgitem
 * and is reused through a ViewHolder kept in the view tag. Cells are sized from the width given at
 * construction and load the picture URI with a 180-wide style suffix through GlideUtils. Rows come
 * from the KDBaseAdapter list.
 */
package com.fenmelin.skyalbum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.world.World_PicIds;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.GlideUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgGridAdapter extends KDBaseAdapter<World_PicIds> {
    private StepActivity mActivity;
    /**
     * Base cell size in pixels, chosen by the caller; getView adds fixed dp offsets to it.
     */
    private int width ;
    public ImgGridAdapter(StepActivity activity ,  List<World_PicIds> list ,int width) {
        super(activity);
        this.mActivity = activity;
        this.width = width ;
        setDaList(list);
    }

    @Override
    public int getCount() {
        return (getDaList() == null || getDaList().isEmpty()) ? 0
                : getDaList().size() ;

    }

    /**
     * Overrides the base, which returns the position; here every item lookup yields null and every
     * id is 0.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final World_PicIds picIds = getDaList().get(position);
        ViewHolder vh;
        // A recycled view without a tag is treated as new, since the holder is read back from the
        // tag.
        if (convertView == null || convertView.getTag() == null) {
            vh = new ViewHolder();
            convertView = View.inflate(getmActivity(), R.layout.timeax_imgitem, null);
            vh.imgsview = (ImageView) convertView.findViewById(R.id.imgsview);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The cell is width plus 7dp wide and width plus 5dp high, with a 2dp bottom margin;
        // dip2px turns each dp value into pixels for this activity.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width+ DemiTools.dip2px(mActivity,7f),width+DemiTools.dip2px(mActivity,5f));
        linearParams.setMargins(0,0,0,DemiTools.dip2px(mActivity,2f));

        vh.imgsview.setLayoutParams(linearParams);

        if (vh.imgsview != null) {
            try {
                // An OutOfMemoryError from the load request is caught here, so it does not escape
                // getView.
                GlideUtils.loadImage(mActivity,picIds.uri+"@!fenmelin-style-adaptiveh-180w-90q",vh.imgsview);
            } catch (OutOfMemoryError E) {
            }
        }
        final JSONArray jsonArray = new JSONArray();
        for (int k = 0; k < getDaList().size(); k++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imgs", getDaList().get(k).uri);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        return convertView;

    }

    public class ViewHolder {
        public ImageView imgsview;
    }
}
