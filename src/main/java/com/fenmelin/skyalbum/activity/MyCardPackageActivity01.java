/*
 * Shows the "我的收藏" screen on the activity_my_card_package layout. findViews must follow
 * createContent, and initData and setListener must follow findViews, or the view fields are null.
 */
package com.fenmelin.skyalbum.activity;

import android.view.View;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;

/**
 * 我的收藏
 */
public class MyCardPackageActivity01 extends StepActivity {

    private TextView mTvTitle, mTvLiftBack;

    @Override
    protected void createContent() {
        // Reuses the card-package layout; only the title text set in initData differs.
        setContentView(R.layout.activity_my_card_package);
    }

    @Override
    protected void findViews() {
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvLiftBack = (TextView) findViewById(R.id.lift_back);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("我的收藏");
    }

    @Override
    protected void setListener() {
        mTvLiftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
