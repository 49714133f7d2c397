/*
 * Binds each WorldData item in a RecyclerView into a card whose first picture is half the screen
 * wide and keeps its own aspect ratio, with text views for the caption, counts, author, relative
 * time and place. The base adapter creates holders through creatViewHolder and fills them through
 * bindViewHolder. Clicking the card or the picture opens PhotoInfoActivity for a result, passing
 * the item and its list position, and logs an analytics event.
 */
package com.fenmelin.skyalbum.adapter.recycleadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.refresh.base.BaseRecycleAdapter;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.bean.world.World_PicIds;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.utils.UIUtils;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.fenmelin.skyalbum.view.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WorldAdapter extends BaseRecycleAdapter<WorldData, WorldAdapter.WorldViewHolder> {
    /**
     * Used to inflate views, convert dp, load images and start PhotoInfoActivity, so its
     * onActivityResult receives results under IntentCode.DELETE_PHOTOINFO.
     */
    public Activity mActivity;

    public WorldAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public WorldViewHolder creatViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the XML root are not applied.
        View view = View.inflate(mActivity, R.layout.item_world_list, null);
        return new WorldViewHolder(view);
    }

    @Override
    public void bindViewHolder(WorldViewHolder holder, final WorldData worldData, final int position) {
        int screenWidth = UIUtils.getScreenWidth();
        // Two columns share the screen minus an 8dp gutter; e.g. a 1080px screen where dip2px(8)
        // gives 24 yields (1080-24)/2 = 528px per column.
        int myWidth = (screenWidth - UIUtils.dip2px(8)) / 2;
        List<World_PicIds> pic_ids = worldData.pic_ids;
        //绑定自适应宽高的ImageViews
        if (pic_ids != null && pic_ids.size() > 0) {
            World_PicIds world_picIds = pic_ids.get(0);
            float height = world_picIds.getHeight();
            float width = world_picIds.getWidth();
            // Scales the height by the picture's aspect ratio, and the +0.5f rounds to the nearest
            // pixel before the int cast; e.g. a 1000x1500 picture in a 528px column gives
            // 528*1500/1000 + 0.5 = 792.5, which becomes 792.
            int myHeight = (int) (myWidth * height / width + 0.5f);
            // Only items with pictures resize the image view, so an item without any keeps the
            // size from the holder's previous binding.
            holder.ivIcon.setLayoutParams(new RelativeLayout.LayoutParams(myWidth, myHeight));
        }

        //设置布局左右的间隙，调整自适应的宽度
        RelativeLayout.LayoutParams layoutParamsleft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is 0 and bottom is 4dp, giving vertical spacing between cards.
        layoutParamsleft.setMargins(DemiTools.dip2px(mActivity, 2), DemiTools.dip2px(mActivity, 0), DemiTools.dip2px(mActivity, 2), DemiTools.dip2px(mActivity, 4));
        if (holder.WaterLinear != null) {
            holder.WaterLinear.setLayoutParams(layoutParamsleft);
        }

        if (worldData.title != null && worldData.title.length() > 0) {
            holder.DescribeText.setVisibility(View.VISIBLE);
            // The user's title is HTML-escaped before it is wrapped in markup, so characters such
            // as < or & show literally instead of being parsed as tags.
            holder.DescribeText.setText(Html.fromHtml("<b>时空留言：</b><font>" + TextUtils.htmlEncode(worldData.title) + "</font>"));
        } else {
            holder.DescribeText.setVisibility(View.GONE);
        }
        // Prefixing "" turns the int count into text, because setText(int) would treat the number
        // as a string resource id.
        holder.commentNumberText.setText("" + worldData.comments_count);
        holder.likeNumberText.setText("" + worldData.likes_count);
        // Stays empty when there are no pictures, so the Glide request below is built from the
        // style suffix alone.
        String url = "";
        if (worldData.pic_ids != null && worldData.pic_ids.size() > 0) {
            holder.PicNumberText.setText("" + worldData.pic_ids.size());
            url = worldData.pic_ids.get(0).uri;
        }
        // A missing user skips the name, date and avatar.
        if (worldData.getUser() != null) {
            if (holder.usernameText != null) {
                holder.usernameText.setText("" + worldData.getUser().nickname);
            }
            if (holder.DateText != null) {
                holder.DateText.setText("" + TimeUtils.getTimeDistance(TimeUtils.Convertedtime(worldData.created_at), mActivity));
            }
            // A fixed style suffix is appended to the avatar URI, and gender is passed along to
            // ShowImage.HeadView.
            ShowImage.HeadView(mActivity, holder.world_item_head, worldData.getUser().icon_image_uri + "@!fenmelin-style-adaptiveh-100w-90q", worldData.getUser().gender);
        }
        //设定地址
        if (worldData.geo != null) {
            if (holder.AddressText != null) {
                // Joins the city name and the street address with " · ".
                holder.AddressText.setText(worldData.getGeo().city_name + " · " + worldData.geo.address);
            }
        }
        if (holder.WaterLinear != null) {
            // Each bind sets a new listener, replacing the one left by the view's previous item,
            // so a click always uses the currently bound worldData and position.
            holder.WaterLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    // The whole item travels as a Serializable under "photoinfo", along with its
                    // nid, its list position and the fixed flags isAmin "1" and photo_Intent_type
                    // 1.
                    mBundle.putSerializable("photoinfo", worldData);
                    intent.putExtras(mBundle);
                    intent.putExtra("isAmin", "1");
                    intent.putExtra("nid", worldData.nid);
                    intent.putExtra("Photoinfopostion", position);
                    intent.putExtra("photo_Intent_type", 1);
                    mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);

                    MobclickAgent.onEvent(mActivity, "World_Story_Click");
                }
            });
        }
        if (holder.ivIcon != null) {
            // Starts the same intent and event as a click on the card.
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("photoinfo", worldData);
                    intent.putExtras(mBundle);
                    intent.putExtra("isAmin", "1");
                    intent.putExtra("nid", worldData.nid);
                    intent.putExtra("Photoinfopostion", position);
                    intent.putExtra("photo_Intent_type", 1);
                    mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);

                    MobclickAgent.onEvent(mActivity, "World_Story_Click");
                }
            });
            // Loads the first picture with a fixed style suffix and shows img_defal_small if the
            // load fails.
            Glide.with(mActivity)
                    .load(url + "@!fenmelin-style-adaptiveh-480w-90q")
                    .error(R.drawable.img_defal_small)
                    .into(holder.ivIcon);
        }
    }

    class WorldViewHolder extends RecyclerView.ViewHolder {
        public TextView DescribeText;
        public RelativeLayout WaterLinear;
        public SelectableRoundedImageView ivIcon;
        public TextView likeNumberText;
        public TextView commentNumberText;
        public TextView PicNumberText;
        public TextView usernameText;
        public TextView DateText;
        public CircleImageView world_item_head;
        public TextView AddressText;

        /**
         * Views are looked up once per holder; bindViewHolder null-checks several of them before
         * use.
         */
        WorldViewHolder(View itemView) {
            super(itemView);
            WaterLinear = (RelativeLayout) itemView.findViewById(R.id.water_linear);
            ivIcon = (SelectableRoundedImageView) itemView.findViewById(R.id.row_icon);
            world_item_head = (CircleImageView) itemView.findViewById(R.id.world_item_head);
            usernameText = (TextView) itemView.findViewById(R.id.wateritem_name);
            AddressText = (TextView) itemView.findViewById(R.id.wateritem_address);
            DateText = (TextView) itemView.findViewById(R.id.wateritem_date);
            DescribeText = (TextView) itemView.findViewById(R.id.wateritem_describe);
            commentNumberText = (TextView) itemView.findViewById(R.id.wateritem_commentnumber);
            likeNumberText = (TextView) itemView.findViewById(R.id.wateritem_likenumber);
            PicNumberText = (TextView) itemView.findViewById(R.id.wateritem_picnumber);
        }
    }
}
