/*
 * Shows a static "我的卡包" screen. createContent sets the layout; findViews can only find the title
 * and back views after that, and initData and setListener need those fields set by findViews.
 * Tapping the back view closes the screen.
 */
package com.fenmelin.skyalbum.activity;

import android.view.View;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;

/**
 * 我的卡包
 */
public class MyCardPackageActivity extends StepActivity {

    private TextView mTvTitle, mTvLiftBack;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_my_card_package);
    }

    @Override
    protected void findViews() {
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvLiftBack = (TextView) findViewById(R.id.lift_back);
    }

    @Override
    protected void initData() {
        // Replaces whatever title text the shared layout shows.
        mTvTitle.setText("我的卡包");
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
