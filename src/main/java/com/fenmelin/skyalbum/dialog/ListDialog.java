/*
 * Shows a bottom-anchored dialog listing ServerUrl entries through DialogListAdapter and reports
 * the chosen entry's id to the caller. The same list backs both the adapter and the click lookup,
 * so a row position maps straight to its entry. Choosing a row calls seleck_item and then plays
 * the slide-and-fade exit, while a tap on the backdrop only plays the exit. The constructor sets
 * the content view in init before initView finds the views and setListener wires them.
 */
package com.fenmelin.skyalbum.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.DialogListAdapter;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.ServerUrl;

import java.util.List;

public class ListDialog {
    /**
     * Receives the selected entry's own id (ServerUrl.getId), not its row position.
     */
    public interface MySelect_item_click {
        void seleck_item(int id);
    }

    /**
     * 网址列表选择
     */
    public BaseDialog actionDialog;
    private StepActivity context;
    private MySelect_item_click click;
    public ListView dialog_listview;
    private DialogListAdapter listAdapter;
    /**
     * Shared by reference with the adapter; onItemClick indexes into it by row position, so both
     * must see the same order.
     */
    List<ServerUrl> list;
    private TextView dialog_title;

    public ListDialog(StepActivity context, List<ServerUrl> list, MySelect_item_click click) {
        this.context = context;
        this.click = click;
        this.list = list;
        init();
        initView();
        setListener();
    }

    private void init() {
        actionDialog = new BaseDialog(context, R.style.half_transbac);
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        // initView's lookups of the list view and title depend on this layout being set here
        // first.
        actionDialog.setContentView(R.layout.dialog_list_layout);
    }

    public void showDialog() {
        // startAnim sets the window animation style and starts the entry animation before the
        // dialog is shown.
        startAnim();
        actionDialog.show();
    }
    public void showDialog(int width, int height) {
        startAnim();
        actionDialog.show();
    }

    private void initView() {
        dialog_listview = (ListView) actionDialog.findViewById(R.id.dialog_listview);
        dialog_title = (TextView) actionDialog.findViewById(R.id.dialog_title);
        listAdapter = new DialogListAdapter(context, list);
        // The adapter is built from the same list that onItemClick reads.
        dialog_listview.setAdapter(listAdapter);
    }

    private void setListener() {
        actionDialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDia();
            }
        });
        dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the entry's id, not the position: row 2 holding an entry with id 7
                // reports 7. The callback runs before the exit animation starts.
                click.seleck_item(list.get(position).getId());
                dismissDia();
            }
        });

    }

    private void startAnim() {
        actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        // Passing true makes the set share one interpolator across the slide and the 500 ms fade.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        actionDialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
    }

    public void dismissDia() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        actionDialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
        // Dismissal waits for the slide-out animation to end, so the list stays on screen until
        // the exit finishes; the fade does not trigger it.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionDialog.dismiss();
            }
        });

    }
}
