/*
 * Binds backpack items to list rows showing the product image, the product name, a fixed quantity
 * of one, the claim date and a redemption-status label, and opens BackPackActivity with the tapped
 * item. getView reuses row views through a ViewHolder kept as the view tag. It picks the label by
 * first checking expiry, which is the creation time plus a day count, and reads the status code
 * only for items still inside that window.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.backpack.BackPackData;
import com.fenmelin.skyalbum.ui.BackPackActivity;
import com.fenmelin.skyalbum.utils.TimeUtils;

import java.util.List;

public class BackPackListAdapter extends KDBaseAdapter<BackPackData> {
    private StepActivity mActivity;

    public BackPackListAdapter(StepActivity mActivity, List<BackPackData> data) {
        super(mActivity);
        this.mActivity = mActivity;
        // The given list becomes the adapter's data, which getCount and getView read back through
        // getDaList.
        this.setDaList(data);
    }

    @Override
    public int getCount() {
        return ((getDaList() != null && !getDaList().isEmpty()) ? getDaList()
                .size() : getDaList().size());
    }

    @Override
    public Object getItem(int arg0) {
        // getView reads items straight from getDaList, so this method and getItemId return fixed
        // values.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BackPackData backdata = getDaList().get(position);
        ViewHolder vh;
        // A recycled view with no ViewHolder tag is handled like a missing view and inflated
        // again, so the cast in the else branch only ever sees views built here.
        if (convertView == null || convertView.getTag() == null) {
            vh = new ViewHolder();
            convertView = View.inflate(getmActivity(), R.layout.backpackitem, null);
            vh.backpackBtn = (LinearLayout) convertView.findViewById(R.id.backpackBtn);
            vh.backpackimg = (ImageView) convertView.findViewById(R.id.backpackimg);
            vh.backpack_title = (TextView) convertView.findViewById(R.id.backpack_title);
            vh.backpacknumber = (TextView) convertView.findViewById(R.id.backpacknumber);
            vh.backpack_time = (TextView) convertView.findViewById(R.id.backpack_time);
            vh.backpack_type = (TextView) convertView.findViewById(R.id.backpack_type);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns the image address into a String, so a null URI
        // becomes the text null.
        showImage(vh.backpackimg, "" + backdata
                .getD3_ad_activity().getD3_ad_product()
                .getProduct_img_uri());
        vh.backpack_title.setText(backdata
                .getD3_ad_activity().getD3_ad_product()
                .getProduct_name());
        vh.backpacknumber.setText("数量：1");
        // Shows the first ten characters of created_at followed by the claimed label; created_at
        // needs at least ten characters or substring throws.
        vh.backpack_time.setText(backdata
                .getCreated_at().substring(0,10) + " 抢得");

        //背包物品使用状态0未使用1已使用','
        if (!IsOuttimedata(backdata.getCreated_at(),backdata.getExpiry_date())){
            // Expiry takes priority over status: an expired item reads as expired in grey, even
            // when its status is 0 or 1.
            vh.backpack_type.setText("已过期");
            vh.backpack_type.setTextColor(mActivity.getResources().getColor(R.color.tcolor_03));
        }else{
            if (backdata.getStatus()==0){
                vh.backpack_type.setText("未兑换");
                vh.backpack_type.setTextColor(mActivity.getResources().getColor(R.color.orange_text));
            }else if (backdata.getStatus()==1){
                vh.backpack_type.setText("已兑换");
                vh.backpack_type.setTextColor(mActivity.getResources().getColor(R.color.tcolor_03));
            }else if (backdata.getStatus()==-1){
                vh.backpack_type.setText("已过期");
                vh.backpack_type.setTextColor(mActivity.getResources().getColor(R.color.tcolor_03));
            }
        }

        // The listener is set again on every bind, so a tap on a recycled row sends the item now
        // shown rather than the one the row was first built for.
        vh.backpackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_media = new Intent(mActivity,
                        BackPackActivity.class);
                Bundle mBundle = new Bundle();
                // The item is passed to BackPackActivity as a Serializable under the key
                // backdataintent.
                mBundle.putSerializable("backdataintent", backdata);
                intent_media.putExtras(mBundle);
                mActivity.startActivity(intent_media);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding a recycled row skips findViewById.
     */
    public class ViewHolder {
        LinearLayout backpackBtn;
        ImageView backpackimg;
        TextView backpack_title;
        TextView backpacknumber;
        TextView backpack_time;
        TextView backpack_type;
    }

    /**
     * 判断是否过期

     * @return true 有效。 false 已失效
     */
  private boolean IsOuttimedata(String time,int days) {

        //1.判断是否过期
      Log.e("===============111111", "" + TimeUtils.Convertedtime(time));
      Log.e("===============222222", "" + days * 24 * 60 * 60);
      // The Convertedtime result is treated as seconds, and the day count is turned into seconds
      // and added; for example, a creation time of 1500000000 with 7 days gives 1500604800.
      long guoqitime = TimeUtils.Convertedtime(time) + days * 24 * 60 * 60;

        // Multiplying by 1000 puts the expiry in milliseconds to match the clock, and the item
        // stays valid up to and including that instant; in the example it is valid while the time
        // is at most 1500604800000 ms.
        return (guoqitime*1000 >= System.currentTimeMillis()) ;
      }

}
