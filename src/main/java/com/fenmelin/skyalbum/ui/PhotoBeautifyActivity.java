/*
 * Shows a chosen set of images as swipeable full-screen pages with a thumbnail strip, and lets the
 * user delete pages, go back for more images, or move on to an upload screen. The image paths
 * arrive in the "imglist" extra as imgUrl. fillImageLists derives productlist for the pager and
 * productlist_top for the strip from it, so every change to imgUrl is followed by a rebuild and an
 * adapter refresh. A page's delete button sends a BEAUTIFY_DELETE message carrying the page index
 * through the default handler to onHandleMessage. Going back hands imgUrl to the caller under
 * result code 1030, while going forward starts UpImageActivity and later shows the page index it
 * reports.
 */
package com.fenmelin.skyalbum.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.Horizon_BeautifyAdapter;
import com.fenmelin.skyalbum.base.HandlerCode;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.ImageStr;
import com.fenmelin.skyalbum.bean.ImageStr_Top;
import com.fenmelin.skyalbum.help.MResource;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.Bimp;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.view.HackyViewPager;
import com.fenmelin.skyalbum.view.HorizontialListView;
import com.fenmelin.skyalbum.view.shower.PhotoView;
import com.fenmelin.skyalbum.view.shower.PhotoViewAttacher;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoBeautifyActivity extends StepActivity implements View.OnClickListener {
    /**
     * Static handle to the live screen, set in createContent. onDestroy clears it only when it
     * still points at this object, so destroying an older instance does not wipe a newer one.
     */
    public static PhotoBeautifyActivity instance = null;
    ImagePagerAdapter imagePagerAdapter;
    private Animation an;
    public static final int UPIMGTYPECODE = 1033;
    HackyViewPager pager;
    public static final String IMAGES = "images";
    public static final String IMAGE_POSITION = "image_index";
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String STATE_IMAGES = "STATE_IMAGES";
    public static final String TAG = "ImagePagerActivity";
    public static final String UPIMGTYPE = "upimgtype";
    public static final String CAMERA_TO_BEAUTIFY = "camera_To_Beautify";
    /**
     * Source of truth for the image paths: both display lists are rebuilt from it, and it is what
     * goes back to the caller or on to UpImageActivity.
     */
    List<String> imgUrl;
    private TextView back, action_next;
    private TransProgressBar progressBar;
    private ProgressBar spinner;
    private String upimgtype, camera_To_Beautify;
    private HorizontialListView horizontialListView;
    private Horizon_BeautifyAdapter horizon_BeautifyAdapter;

    private ImageStr infoData;
    /**
     * Filled in place by fillImageLists rather than reassigned, because the adapters hold
     * references to these same list objects and only see a rebuild through them.
     */
    private ArrayList<ImageStr> productlist = new ArrayList<ImageStr>();

    private ImageStr_Top infoData_top;
    private ArrayList<ImageStr_Top> productlist_top = new ArrayList<ImageStr_Top>();

    @Override
    protected void createContent() {
        // The window feature has to be requested before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppManager.getAppManager().addActivity(this);
        setContentView(MResource.getIdByName(this, "layout", "photobeautify"));
        instance = PhotoBeautifyActivity.this;
        progressBar = new TransProgressBar(this);
        // Spins a full turn around the view's centre every 800 ms. A repeat count of 100 means 101
        // turns, about 80.8 seconds, and fill-after keeps the final angle.
        an = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        an.setInterpolator(lin);
        an.setRepeatCount(100);
        an.setFillAfter(true);
        an.setDuration(800);
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        action_next = (TextView) findViewById(R.id.action_next);
        pager = (HackyViewPager) findViewById(R.id.photoBeautifyViewPager);
        horizontialListView = (HorizontialListView) findViewById(R.id.photobeautify_headhorizonview);
        spinner = (ProgressBar) findViewById(R.id.spinner);
    }

    @Override
    protected void initData() {
        // The "imglist" extra is required. fillImageLists dereferences it without a null check.
        imgUrl = (List<String>) getIntent().getSerializableExtra("imglist");
        upimgtype = getIntent().getStringExtra(UPIMGTYPE);
        camera_To_Beautify = getIntent().getStringExtra(CAMERA_TO_BEAUTIFY);
        // a trailing "+" entry in the strip lets the user go back and pick more images
        fillImageLists();
        Log.e("PhotoBeautifyActivity_productlist=============", productlist.toString());

        int pagerPosition = 0;
        imagePagerAdapter = new ImagePagerAdapter(productlist, PhotoBeautifyActivity.this);
        pager.setAdapter(imagePagerAdapter);
        // The opening page is always the first image.
        pager.setCurrentItem(pagerPosition);

        horizon_BeautifyAdapter = new Horizon_BeautifyAdapter(PhotoBeautifyActivity.this, productlist_top);

        horizontialListView.setAdapter(horizon_BeautifyAdapter);
        // Strip entries 0..n-1 match pager pages one to one, so a tapped index is used directly as
        // the page index; only the trailing "+" entry differs.
        horizontialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (productlist_top.get(position).getImage_src().equals("+")) {
                    Log.e("\u70b9\u51fb\u7f8e\u5316\u6dfb\u52a0\u56fe\u72472===========", "=====" + position);
                    Unity_Receive.LISTTYPE = 1;
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The cast requires imgUrl to be an ArrayList. The list itself, not a copy, is
                    // put in the result.
                    mBundle.putStringArrayList(
                            IntentCode.BEAUTIFY_SETRESULT, (ArrayList<String>) imgUrl);
                    intent.putExtras(mBundle);
                    setResult(1030, intent);
                    finish();
                } else {
                    pager.setCurrentItem(position);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        action_next.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current page index is saved under STATE_POSITION and the image list under STATE_IMAGES.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
        // Copied into a fresh ArrayList so the bundle receives an ArrayList whatever List type
        // imgUrl has.
        outState.putStringArrayList(STATE_IMAGES, new ArrayList<String>(imgUrl));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // When a saved list exists, it replaces imgUrl and both adapters are refreshed, so the
        // adapters must already exist by now. The page index is restored either way and defaults
        // to 0.
        ArrayList<String> savedImages = savedInstanceState.getStringArrayList(STATE_IMAGES);
        if (savedImages != null) {
            imgUrl = savedImages;
            fillImageLists();
            imagePagerAdapter.notifyDataSetChanged();
            horizon_BeautifyAdapter.notifyDataSetChanged();
        }
        pager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION, 0));
    }

    /**
     * Rebuilds productlist and productlist_top from imgUrl. The "+" entry is added only for 1 to 8
     * images, so the strip never holds more than 9 entries. Eight images give 9 entries, and nine
     * images give no "+".
     */
    private void fillImageLists() {
        productlist.clear();
        for (int i = 0; i < imgUrl.size(); i++) {
            infoData = new ImageStr();
            // Concatenating with "" yields a String, and a null entry becomes the text "null".
            infoData.setImage_src("" + imgUrl.get(i));
            productlist.add(infoData);
        }
        productlist_top.clear();
        for (int i = 0; i < imgUrl.size(); i++) {
            infoData_top = new ImageStr_Top();
            infoData_top.setImage_src("" + imgUrl.get(i));
            productlist_top.add(infoData_top);
        }
        if (productlist_top.size() > 0 && productlist_top.size() < 9) {
            infoData_top = new ImageStr_Top();
            infoData_top.setImage_src("+");
            productlist_top.add(infoData_top);
        }
    }

    /**
     * Builds each page fresh from an ImageStr. It holds the activity's productlist by reference,
     * so getCount follows every rebuild.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<ImageStr> productlist_;
        private Context mContext;
        private LayoutInflater inflater;
        private ImageStr infoData;

        ImagePagerAdapter(List<ImageStr> productlist_, Context context) {
            super();
            this.productlist_ = productlist_;
            mContext = context;
            inflater = getLayoutInflater();
            Log.e("\u7f8e\u5316ViewPager\u7684==========", productlist_.size() + "    =" + productlist_.toString());
        }

        @Override
        public int getCount() {
            return productlist_.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and re-create all
            // pages. This keeps each page's captured position in step with the list after a
            // delete.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // infoData is an adapter field overwritten for each page; it is only read within this
            // call.
            infoData = productlist_.get(position);
            View imageLayout = inflater.inflate(MyR.Layout(mContext, "item_pager_image"), null);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            ImageView ImgDelete = (ImageView) imageLayout.findViewById(R.id.photobeautify_delete);
            ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            ImgDelete.setVisibility(View.VISIBLE);
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                }
            });

            // On IOException the stack trace is printed and no bitmap is set on the page.
            try {
                imageView.setImageBitmap(Bimp.revitionImageSize(infoData.getImage_src()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            ((HackyViewPager) view).addView(imageLayout, 0);

            ImgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With exactly one image left, the delete is refused with a toast. Otherwise
                    // the page's index goes to onHandleMessage, which does the removal.
                    if (productlist_.size() != 0 && productlist_.size() == 1) {
                        Toast.makeText(mContext, "\u81f3\u5c11\u4e00\u5f20\u56fe\u7247\uff01", Toast.LENGTH_SHORT).show();
                    } else {
                        Message message = new Message();
                        message.what = HandlerCode.BEAUTIFY_DELETE;
                        message.arg1 = position;
                        getDefaultHandler().sendMessage(message);
                    }
                }
            });

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.e("\u5220\u9664ViewPager======", "==========");
            ((HackyViewPager) container).removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // The adapter keeps no state of its own; the activity saves the page index in
            // onSaveInstanceState.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // When the screen was opened with the camera flag "1", the last path is dropped
                // before the list goes back.
                if (camera_To_Beautify != null && camera_To_Beautify.equals("1")) {
                    imgUrl.remove(imgUrl.size() - 1);
                }
                Unity_Receive.LISTTYPE = 1;
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putStringArrayList(IntentCode.BEAUTIFY_SETRESULT, (ArrayList<String>) imgUrl);
                intent.putExtras(mBundle);
                setResult(1030, intent);
                finish();
                break;
            case R.id.action_next:
                // The progress dialog is shown through the handler and dismissed in onPause once
                // the next screen covers this one.
                getDefaultHandler().sendEmptyMessage(HandlerCode.BEAUTIFY_SHOWPROGESS);
                Log.e("\u4e0b\u4e00\u6b65==============", "   s=" + imgUrl.toString());
                // A leading "camera" placeholder is removed from all three lists at the same
                // index, so they stay aligned before the paths are passed on.
                if (imgUrl != null && imgUrl.size() > 0 && imgUrl.get(0).toString().equals("camera")) {
                    imgUrl.remove(0);
                    productlist.remove(0);
                    productlist_top.remove(0);
                    imagePagerAdapter.notifyDataSetChanged();
                    horizon_BeautifyAdapter.notifyDataSetChanged();
                }
                Intent intentUP = new Intent(PhotoBeautifyActivity.this, UpImageActivity.class);
                Bundle mBundleUP = new Bundle();
                mBundleUP.putSerializable("imglist", (Serializable) imgUrl);
                intentUP.putExtras(mBundleUP);
                startActivityForResult(intentUP, UpImageActivity.UPIMAGEINTENT);
                break;
            default:
                break;
        }
    }

    /**
     * Registers a JPEG file with the media store. It first updates the row whose DATA column
     * equals the file's absolute path, and only if no row changed does it insert a new row with
     * the same values.
     */
    public void insertSystemPhotos(Context context, File newImgFile) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, newImgFile.getAbsolutePath());
        // Milliseconds divided by 1000 give whole seconds, the unit of these media store date
        // columns; for example, 1,234,567 ms becomes 1234.
        values.put(MediaStore.Images.Media.DATE_ADDED, Long.toString(System
                .currentTimeMillis() / 1000));
        values.put(MediaStore.Images.Media.DATE_MODIFIED, Long
                .toString(System.currentTimeMillis() / 1000));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.SIZE, newImgFile.length());
        int updateResult = contentResolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values, MediaStore.MediaColumns.DATA + "=?",
                new String[]{newImgFile.getAbsolutePath()});
        if (updateResult > 0) {
            if (LogUtils.DEBUG)
                LogUtils.d(TAG, "\u66f4\u65b0\u7cfb\u7edf\u56fe\u5e93\u56fe\u7247updateResult=====>" + updateResult);
            String str = "file://" + Environment.getExternalStorageDirectory();
            Uri.parse(str);
        } else {
            Uri insert = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (LogUtils.DEBUG)
                LogUtils.d(TAG, "\u63d2\u5165\u7cfb\u7edf\u56fe\u5e93\u56fe\u7247insert=====>" + insert);
            String str2 = "file://" + Environment.getExternalStorageDirectory();
            Uri.parse(str2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Dismissing here keeps the dialog from staying up while UpImageActivity or another screen
        // is in front.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        spinner.setVisibility(View.GONE);
        if (instance == this) {
            instance = null;
        }
        Log.e("\u7f8e\u5316\u9875\u9762\u9500\u6bc1==========================", "====================");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key code 4 is KeyEvent.KEYCODE_BACK, which takes the same result path as the back
            // button. Returning false reports every key, this one included, as not handled.
            case 4:
                if (camera_To_Beautify != null && camera_To_Beautify.equals("1")) {
                    imgUrl.remove(imgUrl.size() - 1);
                }
                Unity_Receive.LISTTYPE = 1;
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putStringArrayList(
                        IntentCode.BEAUTIFY_SETRESULT, (ArrayList<String>) imgUrl);
                intent.putExtras(mBundle);
                setResult(1030, intent);
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case HandlerCode.BEAUTIFY_DISMISSPROGESS:
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
                break;
            case HandlerCode.BEAUTIFY_SHOWPROGESS:
                progressBar.show();
                break;
            case HandlerCode.BEAUTIFY_DELETE:
                // imgUrl shrinks first, then both display lists are rebuilt from it, so all three
                // stay the same length apart from the strip's "+".
                imgUrl.remove(msg.arg1);
                fillImageLists();
                pager.removeView(pager.getChildAt(msg.arg1));
                imagePagerAdapter.notifyDataSetChanged();
                // After a removal the old index equals the new size only if the last page was
                // deleted. With three images and arg1 2, two remain and page 1 is shown. With arg1
                // 0, page 0 is shown, which now holds the former second image.
                if (msg.arg1 == productlist.size()) {
                    pager.setCurrentItem(msg.arg1 - 1);
                } else {
                    pager.setCurrentItem(msg.arg1);
                }
                // The strip refresh also picks up a "+" entry that reappears once the count falls
                // below nine.
                horizon_BeautifyAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored.
        if (data != null) {
            switch (requestCode) {
                case UpImageActivity.UPIMAGEINTENT:
                    // UpImageActivity can report a page index under "beautify_postion"; if it is
                    // missing, the pager goes to page 0.
                    int pagercurr = data.getIntExtra("beautify_postion", 0);
                    pager.setCurrentItem(pagercurr);
                    break;
            }
        }
    }
}
