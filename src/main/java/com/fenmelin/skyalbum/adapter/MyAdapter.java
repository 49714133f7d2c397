/*
 * Binds a grid of image file paths in which cell 0 is a camera entry and every other cell toggles
 * its path in the static list mSelectedImage, capped at nine entries. Each bind resets the cell to
 * default images, loads the file if it exists, and then shades it and sets the selected mark when
 * its path is in the list. After each toggle the activity gets a PICKLIST message carrying the
 * count and the list. A tap on the camera cell hands the list to ARActivity.mDatas_, sets
 * Unity_Receive.LISTTYPE to 0, closes PickPhotoActivity's folder popup if it is showing, and calls
 * the static callback. setCallBackLister must therefore be called before that tap.
 */
package com.fenmelin.skyalbum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.ui.PickPhotoActivity;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.fenmelin.skyalbum.utils.CommonAdapter;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.utils.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String>
{
    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    public static List<String> mSelectedImage = new LinkedList<String>();

    /**
     * 文件夹路径
     */
    private String mDirPath;
    private List<String> mDatas = new ArrayList<String>();
    private StepActivity mActivity;
    /**
     * Static and used without a null check, so the one callback set through setCallBackLister
     * serves every instance.
     */
    private static CallBack mCallBack;

    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
                     String dirPath, StepActivity activity, List<String> imageslist)
    {
        super(context, mDatas, itemLayoutId);
        mDirPath = dirPath;
        this.mActivity = activity;
        this.mDatas = mDatas;
        // Keeps the caller's list object rather than a copy, so additions and removals here show
        // up in the caller's list, and the adapter built last decides which list all instances
        // use.
        mSelectedImage = imageslist;
    }

    @Override
    public void convert(final ViewHolder helper, final String item, final int position)
    {
        // 设置no_pic
        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);

        // Defaults are set first so every branch below starts from the failure image and the
        // unselected mark.
        helper.setImageResource(R.id.id_item_image, R.drawable.image_fail);
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        // 设置图片
        if (fileIsExists(item))
        {
            helper.setImageByUrl(R.id.id_item_image, item);
        } else
        {
            mImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.image_fail));
        }
        mImageView.setColorFilter(null);
        mImageView.setPadding(0, 0, 0, 0);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mSelect.setVisibility(View.VISIBLE);

        // 第一项为拍照入口
        if (position == 0)
        {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // dip2px of 0.0f yields 0 px, so the camera cell has no padding, the same as the other
            // cells.
            mImageView.setPadding(DemiTools.dip2px(mActivity, 0.0f),
                    DemiTools.dip2px(mActivity, 0.0f),
                    DemiTools.dip2px(mActivity, 0.0f),
                    DemiTools.dip2px(mActivity, 0.0f));
            mImageView
                    .setImageDrawable(mActivity.getResources().getDrawable(R.drawable.photograph_icon));
            mSelect.setVisibility(View.GONE);
        } else
        {
            mImageView.setPadding(0, 0, 0, 0);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSelect.setVisibility(View.VISIBLE);
        }

        if (mSelectedImage.contains(item))
        {
            mSelect.setImageResource(R.drawable.pictures_selected);
            // The colour 0x77 alpha over black covers the picture at about 47 percent opacity (119
            // of 255) to mark it selected.
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else
        {
            mSelect.setImageResource(R.drawable.picture_unselected);
            mImageView.setColorFilter(null);
        }

        mImageView.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View v)
            {
                // position and item are the values captured when the cell was bound, not read
                // again at click time.
                if (position == 0)
                {
                    // With nine paths already selected the camera entry is refused, the same limit
                    // the toggle branch uses.
                    if (mSelectedImage.size() >= 9)
                    {
                        ToastUtils.showShortToast("超过限制");
                    } else
                    {
                        Unity_Receive.LISTTYPE = 0;

                        ARActivity.mDatas_ = mSelectedImage;

                        if (PickPhotoActivity.mListImageDirPopupWindow != null)
                        {
                            if (PickPhotoActivity.mListImageDirPopupWindow.isShowing())
                                PickPhotoActivity.mListImageDirPopupWindow.dismiss();
                        }
                        mCallBack.photograph();
                    }
                } else
                {
                    // 已经选择过该图片
                    if (mSelectedImage.contains(item))
                    {
                        mSelectedImage.remove(item);
                        mSelect.setImageResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                    } else
                    // 未选择该图片
                    {
                        // 超过最大
                        if (mSelectedImage.size() >= 9)
                        {
                            ToastUtils.showShortToast("超过限制");
                        } else
                        {
                            File tempFile = new File(item);
                            // File.length() returns 0 for a missing file as well as for an empty
                            // one, so either case is rejected, and the return skips the message
                            // below.
                            if (tempFile.length() <= 0)
                            {
                                ToastUtils.showShortToast("请选择有效图片！");
                                return;
                            }
                            mSelectedImage.add(item);
                            mSelect.setImageResource(R.drawable.pictures_selected);
                            mImageView.setColorFilter(Color
                                    .parseColor("#77000000"));
                        }

                    }
                    // Sent after a removal, an addition or a refusal at the limit, with the new
                    // size as the first argument and the live list as the payload.
                    mActivity.sendMessage(
                            PickPhotoActivity.PICKLIST,
                            mSelectedImage.size(), 1,
                            mSelectedImage);
                }

            }
        });

        if (mSelectedImage.contains(item))
        {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }

    /**
     * Returns false when the file is absent or when building or checking the File throws, for
     * example a null path; otherwise true.
     */
    public boolean fileIsExists(String strFile)
    {
        try
        {
            File f = new File(strFile);
            if (!f.exists())
            {
                return false;
            }

        } catch (Exception e)
        {
            return false;
        }

        return true;
    }


    public interface CallBack
    {
        void photograph();
    }

    /**
     * Replaces the one shared callback for all instances; a later call overwrites an earlier one.
     */
    public static void setCallBackLister(CallBack callBack)
    {
        mCallBack = callBack;
    }

}
