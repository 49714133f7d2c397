/*
 * Shows the detail of one backpack item, which is passed in as a serializable BackPackData under
 * BACKDATAINTENT. initData loads the product image through GlideUtils and fills the title, pickup
 * date, status, redeem code, validity and the two descriptions. gettimedata and IsOuttimedata
 * share one deadline calculation. It treats the creation time from TimeUtils.Convertedtime as
 * seconds, adds Expiry_date days of 86400 seconds, and turns the sum into milliseconds. The status
 * label checks that deadline first and falls back to the status code only while the item is still
 * valid.
 */
package com.fenmelin.skyalbum.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.backpack.BackPackData;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能:背包详情
 */
public class BackPackActivity extends StepActivity implements View.OnClickListener {

    private TextView back, title;
    private ImageView backImg;
    private TextView backtitle;//背包标题
    private TextView backnumber;//数量
    private TextView backtime;//时间
    private TextView backtype;//领取状态
    private TextView backcode;//兑换码
    private TextView backpackexpiry_date;//有效期
    private TextView backshuoming1;//兑换说明
    private TextView backshuoming2;//宝贝介绍


    /**
     * Intent extra key under which the caller must put the BackPackData; getSerializableExtra
     * returns null when it is absent, and the next lines then throw.
     */
    public final static String BACKDATAINTENT = "backdataintent";
    private BackPackData backdata;

    @Override
    protected void createContent() {
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.backpacklayout);
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageView) findViewById(R.id.backpackimg);
        backtitle = (TextView) findViewById(R.id.backpack_title);
        backnumber = (TextView) findViewById(R.id.backpacknumber);
        backtime = (TextView) findViewById(R.id.backpack_time);
        backtype = (TextView) findViewById(R.id.backpack_type);
        backcode = (TextView) findViewById(R.id.backpackcode);
        backpackexpiry_date = (TextView) findViewById(R.id.backpackexpiry_date);
        backshuoming1 = (TextView) findViewById(R.id.backpackshuoming1);
        backshuoming2 = (TextView) findViewById(R.id.backpackshuoming2);
    }

    @Override
    protected void initData() {
        back.setVisibility(View.VISIBLE);
        title.setText(R.string.hd_beibaotitle);

        backdata = (BackPackData) getIntent().getSerializableExtra(BACKDATAINTENT);
        GlideUtils.loadImage(this, backdata.getD3_ad_activity().getD3_ad_product().getProduct_img_uri() + "", backImg);
        backtitle.setText(backdata.getD3_ad_activity().getD3_ad_product().getProduct_name() + "");
        backnumber.setText("数量：" + "1");
        // Takes the first 10 characters of created_at as the date, so created_at must be at least
        // that long.
        backtime.setText(backdata.getCreated_at().substring(0, 10) + " 抢得");
        // The deadline check comes first, so an item with status 0 past its deadline still shows
        // the expired label. Status values other than 0, 1 and -1 leave backtype unchanged.
        if (!IsOuttimedata(backdata.getCreated_at(), backdata.getExpiry_date())) {
            backtype.setText("已过期");
            backtype.setTextColor(this.getResources().getColor(R.color.tcolor_03));
        } else if (backdata.getStatus() == 0) {
            backtype.setText("未兑换");
            backtype.setTextColor(this.getResources().getColor(R.color.orange_text));
        } else if (backdata.getStatus() == 1) {
            backtype.setText("已兑换");
            backtype.setTextColor(this.getResources().getColor(R.color.tcolor_03));
        } else if (backdata.getStatus() == -1) {
            backtype.setText("已过期");
            backtype.setTextColor(this.getResources().getColor(R.color.tcolor_03));
        }
        backcode.setText("兑换码： " + backdata.getRedeem_code());
        // Example: an Expiry_date of 7 prints 7 days followed by the formatted deadline from
        // gettimedata, inside the pickup prompt.
        backpackexpiry_date.setText("有效期：" + backdata.getExpiry_date() + "天     （请于" +
                gettimedata(backdata.getCreated_at(), backdata.getExpiry_date()) + "前领取）");
        backshuoming1.setText("兑换说明：" + backdata.getD3_ad_activity().getActivity_profile());
        backshuoming2.setText("宝贝介绍：" + backdata.getD3_ad_activity().getD3_ad_product().getProduct_profile());
    }

    /**
     * Returns the deadline, creation time plus Expiry_date days, formatted by stampToDate.
     */
    private String gettimedata(String created_at, int Expiry_date) {
        Log.e("===============111111", "" + TimeUtils.Convertedtime(created_at));
        Log.e("===============222222", "" + Expiry_date * 24 * 60 * 60);
        // Example: creation time 1,000,000 s and Expiry_date 3 give 1,000,000 + 259,200 =
        // 1,259,200 s, which is then multiplied by 1000 into milliseconds.
        long beginDate = TimeUtils.Convertedtime(created_at) + Expiry_date * 24 * 60 * 60;
        return stampToDate(beginDate * 1000);
    }

    /**
     * Returns true while the item is still valid, meaning the deadline is now or later, and false
     * once it has passed.
     */
    private boolean IsOuttimedata(String created_at, int Expiry_date) {
        Log.e("===============111111", "" + TimeUtils.Convertedtime(created_at));
        Log.e("===============222222", "" + Expiry_date * 24 * 60 * 60);
        long beginDate = TimeUtils.Convertedtime(created_at) + Expiry_date * 24 * 60 * 60;
        // Compares in milliseconds against the device clock; a deadline equal to the current time
        // still counts as valid.
        return beginDate * 1000 >= System.currentTimeMillis();
    }

    /*
	 * 将时间戳转换为时间
	 */
    public static String stampToDate(long s) {
        String res;
        // A new formatter on each call, using the device's default time zone and locale; the input
        // must be epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeOpration();
                break;
        }
    }
}
