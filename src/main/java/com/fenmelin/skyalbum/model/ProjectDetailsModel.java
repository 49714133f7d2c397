/*
 * Observable state for the project details screen. Each bindable setter stores its value and then
 * calls notifyPropertyChanged with a fixed numeric id, so bound views re-read that one property.
 * The share fields are plain values whose setters notify nothing. The static loadImage adapter
 * lets a layout attribute named imageUrl pass a URL string to Glide, which loads it into the
 * ImageView.
 */
package com.fenmelin.skyalbum.model;

import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ProjectDetailsModel extends TitleModel {
    @Bindable
    private String project_name;
    @Bindable
    private String browse_volume;
    @Bindable
    private CharSequence project_details;
    @Bindable
    private String image_uri;
    @Bindable
    private String btnName;
    @Bindable
    private boolean showVideo;
    //分享标题
    private String shareTitle;
    //分享内容介绍
    private String share_desc;
    //分享到微博的内容
    private String share_weibo_desc;
    //分享图标的地址
    private String share_icon_uri;
    //分享的地址
    private String share_uri;
    @Bindable
    private boolean isFalg;

    /**
     * Second name for getImage_uri; both read the same field, so callers may use either.
     */
    public String getImageUrl() {
        return getImage_uri();
    }

    public String getProject_name() {
        return project_name;
    }

    public boolean isFalg() {
        return isFalg;
    }

    public void setFalg(boolean falg) {
        isFalg = falg;
        // Each bindable setter passes its own literal id (8, 34, 33, 2, 32, 6 and 3 here, none
        // repeated); a view watching a different id will not refresh.
        notifyPropertyChanged(8);
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        notifyPropertyChanged(34);
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
        notifyPropertyChanged(33);
    }

    public String getBrowse_volume() {
        return browse_volume;
    }

    public void setBrowse_volume(String browse_volume) {
        this.browse_volume = browse_volume;
        notifyPropertyChanged(2);
    }

    public CharSequence getProject_details() {
        return project_details;
    }

    public void setProject_details(CharSequence project_details) {
        this.project_details = project_details;
        notifyPropertyChanged(32);
    }

    public String getImage_uri() {
        return image_uri;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
        notifyPropertyChanged(6);
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
        notifyPropertyChanged(3);
    }

    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * Share setters only store the value and notify no one, unlike the bindable setters above.
     */
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShare_weibo_desc() {
        return share_weibo_desc;
    }

    public void setShare_weibo_desc(String share_weibo_desc) {
        this.share_weibo_desc = share_weibo_desc;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_uri() {
        return share_uri;
    }

    public void setShare_uri(String share_uri) {
        this.share_uri = share_uri;
    }

    public String getShare_icon_uri() {
        return share_icon_uri;
    }

    public void setShare_icon_uri(String share_icon_uri) {
        this.share_icon_uri = share_icon_uri;
    }

    /**
     * Static binding adapter: any ImageView given an imageUrl attribute in a layout is routed here
     * with that attribute's value.
     */
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView view, String imageUrl) {
        // Glide ties the request to the view's context and fills the view once loading finishes,
        // so the view can stay empty for a moment.
        Glide.with(view.getContext()).load(imageUrl).into(view);
    }
}
