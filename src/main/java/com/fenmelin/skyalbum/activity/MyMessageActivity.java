/*
 * Shows the "我的消息" screen on the activity_my_message layout. createContent sets the layout,
 * findViews reads the title and back views from it, initData sets the title, and setListener makes
 * back finish the activity. Each step needs the one before it.
 */
package com.fenmelin.skyalbum.activity;

import android.view.View;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;

/**
 * 我的消息
 */
public class MyMessageActivity extends StepActivity {

    private TextView mTvTitle, mTvLiftBack;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_my_message);
    }

    @Override
    protected void findViews() {
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvLiftBack = (TextView) findViewById(R.id.lift_back);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("我的消息");
    }

    @Override
    protected void setListener() {
        mTvLiftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity and returns to the previous screen on the back stack.
                finish();
            }
        });
    }

}
