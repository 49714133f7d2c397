/*
 * Shows a four-page swipeable guide, then opens ARActivity and closes itself once the user leaves.
 * initData marks first launch as done, builds the page ImageViews, wires the pager and starts a
 * background task that uploads device and app details. setListener reads the views that initData
 * creates, so it must run after initData. Leaving by the skip text, a tap on the last page, or an
 * extra swipe past the last page each store the guide flag, open ARActivity and finish this
 * activity through AppManager.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.ServerUrl;
import com.fenmelin.skyalbum.dialog.ListDialog;
import com.fenmelin.skyalbum.dialog.qiehuanDialog;
import com.fenmelin.skyalbum.http.http.BaseApi;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.BaseResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class Guidepage extends StepActivity {
    /**
     * 定义ViewPager 对象
     */
    private ViewPager viewPager;

    /**
     * 定义ViewPager适配器
     */
    private ViewPagerAdapter viewPagerAdapter;



    /**
     * Skip text that leaves the guide at any page.
     */
    private TextView guidpage_tiaoguo;

    private List<ServerUrl> serverurl;
    @Override
    protected void findViews() {

    }

    @Override
    protected void createContent() {
        // Registering with AppManager lets the later finishActivity calls close this activity.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.guidepager_layout);

    }


    @Override
    protected void initData() {
        //只显示一次启动页
        JPrefreUtil.getInstance(this).setISFRIST_APP(true);

        getLayoutInflater();
        mListViews = new ArrayList<ImageView>();
        // Exactly four pages are built, and setListener puts its click on index 3, so a smaller
        // count would make that lookup fail.
        for (int i=0;i<4;i++) {
            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mListViews.add(img);
        }

        // The adapter keeps this same list, so its pages are the views that setListener and
        // onDestroy work on.
        viewPagerAdapter = new ViewPagerAdapter(mListViews);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        guidpage_tiaoguo = (TextView)findViewById(R.id.guidpage_tiaoguo);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only state 0 counts. Every state-0 event on the last page adds one, and one on
                // any other page resets the counter to zero.
                switch (state) {
                    case 0:
                        if (viewPager.getCurrentItem() == mListViews.size() - 1) {
                            lastIntoCount++;
                        } else {
                            lastIntoCount = 0;
                        }
                        break;
                    case 3:
                        lastIntoCount = 0;
                        break;
                }
                // Reaching the last page gives a count of 1. A further swipe that bounces back
                // gives another state-0 event and a count of 2, which passes this check and leaves
                // the guide.
                if (lastIntoCount > 1) {
                    if (state == 0) {
                        //在滑到最后一页之后 多滑一次跳转页面
                        JPrefreUtil.getInstance(Guidepage.this).setGUIDE3D(1);
                        Intent intent = new Intent();
                        intent.setClass(Guidepage.this, ARActivity.class);
                        // Same exit steps as the two click handlers in setListener.
                        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity(Guidepage.this);

                    }
                }
            }
        });
        viewPager.setAdapter(viewPagerAdapter);

        // A new upload task starts on every initData call.
        new SystemAsyncTask().execute();

    }
    @Override
    protected void onDestroy() {
        // Nulls the pager, adapter and page list after the base teardown.
        super.onDestroy();
        LogUtils.e("Guidepage------","onDestroy-----");
        viewPagerAdapter = null;
        viewPager = null;
        mListViews = null;
    }

    /**
     * Page list shared by initData, setListener, onDestroy and the adapter.
     */
    private List<ImageView> mListViews;
    @Override
    protected void setListener() {
        //viewPager真正具体启动页点击执行事件
        mListViews.get(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Tap on the fourth page stores the guide flag before opening ARActivity.
                JPrefreUtil.getInstance(Guidepage.this).setGUIDE3D(1);
                Intent intent = new Intent();
                intent.setClass(Guidepage.this, ARActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
                AppManager.getAppManager().finishActivity(Guidepage.this);
                viewPagerAdapter = null;
                mListViews.set(0,null);

            }
        });
        //跳过的点击事件
        guidpage_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip leaves the same way as the last-page tap.
                JPrefreUtil.getInstance(Guidepage.this).setGUIDE3D(1);
                Intent intent = new Intent();
                intent.setClass(Guidepage.this, ARActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
                AppManager.getAppManager().finishActivity(Guidepage.this);
            }
        });


    }



    /**
     * Number of consecutive state-0 events seen on the last page.
     */
    private int lastIntoCount;
    private ListDialog listDialog;


    /**
     * Reuses the fixed ImageViews instead of creating views. instantiateItem returns the view
     * itself, which is why isViewFromObject can compare by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<ImageView> mListViews;

        public ViewPagerAdapter(List<ImageView> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //设置初始图
            ImageView imageView = mListViews.get(position);
            // Each time a page is attached it gets the default image again, since destroyItem
            // cleared it.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_defal_small));
            container.addView(imageView);
            return mListViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ImageView imageView = mListViews.get(position);
            imageView.setImageBitmap(null);
            releaseImageViewResouce(imageView);
            // Detaching the view lets instantiateItem add the same ImageView again when the page
            // returns.
            container.removeView(imageView);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }



    private qiehuanDialog dialog;
    /**
     * Shows a dialog whose callback saves the chosen code in BaseApi's static field and in
     * preferences, along with the base URL minus its last character.
     */
    private void initDialog() {

        dialog = new qiehuanDialog(Guidepage.this, new qiehuanDialog.Myclick() {
            @Override
            public void cancal(int httpcode) {
                BaseApi.httpcode=httpcode;
                JPrefreUtil.getInstance(CYApplication.getInstance()).setHttpcode(httpcode);
                // Drops one trailing character, so a base URL of "host/" is saved as "host".
                JPrefreUtil.getInstance(Guidepage.this).setHttp_url(BaseApi.getBaseUrl().substring(0,BaseApi.getBaseUrl().length()-1));
            }
        });

        dialog.showDialog();
    }

    /**
     * 回收ImageView中的bitmap.
     * ImageView为空或imageView.getDrawable()为空、不是BitmapDrawable
     * imageView.getDrawable().getBitmap()为空、Bitmap已回收 都跳过
     *
     * @param imageView
     */
    public void releaseImageViewResouce(ImageView imageView) {
        // A null view is ignored.
        if (imageView == null)
            return;

        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // Only a present bitmap that has not yet been recycled is recycled, so calling this
            // twice on one view is harmless.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // Asks for a garbage collection after the release, even when nothing was recycled.
        System.gc();
    }


    /**
     * 使用AsyncTask收集参数
     */
    class SystemAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * Gathers the app version, the channel from manifest meta-data and device details, then
         * queues one upload. It returns null, and nothing acts on the reply because every callback
         * below is empty.
         */
        @Override
        protected String doInBackground(String... params) {
            //获取软件版本
            String softver = "";
            try {
                // If the version lookup throws, the empty string is sent instead.
                softver = SystemUtils.getVersionName(Guidepage.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //获取系统渠道
            ApplicationInfo appInfo = null;
            try {
                appInfo = getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Channel value comes from the "UMENG_CHANNEL" meta-data entry of this package.
            String msg =appInfo.metaData.getString("UMENG_CHANNEL");

            //结束收集 上传并校验后台数据
            ServiceApi.getInstance().getServiceContract()
                    .upSystemParameter(
                            "android",
                            SystemUtils.getIMEI(Guidepage.this)+"",
                            SystemUtils.phoneBRAND(),
                            SystemUtils.phoneMODEL(),
                            SystemUtils.getScreenSizeOfDevice(Guidepage.this)+"",
                            SystemUtils.getScreen(Guidepage.this),
                            softver,
                            msg).enqueue(new MyCallBack2<BaseResponse>(Guidepage.this) {
                        // Success, failure and re-request callbacks are all empty.
                        @Override
                        public void success(BaseResponse response) {

                        }

                        @Override
                        public void failue(int code, String msg) {

                        }

                        @Override
                        public void ReRequest() {

                        }
                    });

            // There is no onPostExecute, so this null result is discarded.
            return null;
        }
    }


}
