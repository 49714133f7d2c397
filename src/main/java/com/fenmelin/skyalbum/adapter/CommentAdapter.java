/*
 * Binds comments to list rows that show the author's name, or "author replies to author" when the
 * comment answers another comment, along with the comment text, the time since posting and a round
 * avatar. Rows are reused through a ViewHolder kept as the view tag. Tapping the avatar sets a
 * shared static flag in Constants and then opens PhotoTimeAxis for that comment's author.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.comment.CommentData;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.view.CircleImageView;

import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentAdapter extends KDBaseAdapter<CommentData> {
    private StepActivity mActivity;

    public CommentAdapter(StepActivity mActivity, List<CommentData> commentdata) {
        super(mActivity);
        this.mActivity = mActivity;
        // The comment list becomes the adapter's data, which getCount and getView read back
        // through getDaList.
        this.setDaList(commentdata);
    }

    @Override
    public int getCount() {
        return ((getDaList() != null && !getDaList().isEmpty()) ? getDaList()
                .size() : getDaList().size());
    }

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
        final CommentData commentData = getDaList().get(position);
        ViewHolder vh;
        // A view without a ViewHolder tag is inflated again, so the cast in the else branch only
        // sees views built here.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(getmActivity(), R.layout.commentitem, null);
            vh = new ViewHolder();
            vh.nameText = (TextView) convertView.findViewById(R.id.comment_name);
            vh.timeText = (TextView) convertView.findViewById(R.id.comment_time);
            vh.contentText = (TextView) convertView.findViewById(R.id.comment_content);
            vh.imgview = (CircleImageView) convertView.findViewById(R.id.photoinfo_commenthead);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // When the comment has both an author and a replied-to comment, Html.fromHtml renders
        // three coloured spans: the author, a grey reply word, then the replied-to author. This
        // needs reply_comment.user to be non-null.
        if(commentData.user!=null&&commentData.reply_comment!=null){
            vh.nameText.setText(Html.fromHtml("<font color=#1E3D53>"+commentData.user.nickname+"</font><font color=#9F9F9F> 回复 </font><font color=#1E3D53>"+commentData.reply_comment.user.nickname+"</font>"));
        }else if(commentData.user!=null){
            // When there is no reply target, only the author's nickname is shown, as plain text.
            vh.nameText.setText(commentData.user.nickname);
        }
        vh.contentText.setText(commentData.content);
        // created_at is first converted to a timestamp, and TimeUtils then turns that into a
        // distance-from-now string.
        vh.timeText.setText(""+ TimeUtils.getTimeDistance(TimeUtils.Convertedtime(commentData.created_at),mActivity));
        // A fixed style suffix is appended to the avatar URI, and the author's gender is passed
        // along to ShowImage.HeadView.
        ShowImage.HeadView(mActivity, vh.imgview, commentData.user.icon_image_uri+"@!fenmelin-style-adaptiveh-100w-90q", commentData.user.gender);
        // The listener is bound again on every call, so the tap stays tied to the comment now
        // shown in a recycled row.
        vh.imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回忆轴Type
                Constants.UNITYPLAYER_TYPE = 0;
                Intent intent = new Intent(mActivity, PhotoTimeAxis.class);
                // The uid and nickname are concatenated with an empty string so both go in as
                // String extras, and ismine is the string 1, not a number.
                intent.putExtra("third_uid", commentData.user.uid+"");
                intent.putExtra("third_name", commentData.user.nickname+"");
                intent.putExtra("ismine", "1");
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public CircleImageView imgview;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
    }

}
