/*
 * Inflates a full-screen "mine" panel into a host RelativeLayout supplied by the caller, binds its
 * avatar, name, counters and entry rows, and slides the host in from above or back out. The
 * constructor must run initView before setonClickListens and init: the listeners need the views it
 * finds, and the animations need the stored height. openViewAnim shows the host, plays the
 * downward slide, fixes its layout params after anim_time, and fills the labels from stored login
 * preferences through updataHead. The close button, the explore link and an upward swipe over the
 * host all play the reverse slide and hide the host after the same delay. Most entry rows first
 * check login through isLog, which opens the login screen for a result when no token is stored.
 */
package com.fenmelin.skyalbum.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.database.PrivateLetterDao;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.ui.FansListActivity;
import com.fenmelin.skyalbum.ui.FeedActivity;
import com.fenmelin.skyalbum.ui.FollowListActivity;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.MessageActivity;
import com.fenmelin.skyalbum.ui.PersonalActivity;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.ui.PrivateLetterActivity;
import com.fenmelin.skyalbum.ui.SetActivity;
import com.fenmelin.skyalbum.ui.Tab_DynamicActivity;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 页面
 * 进入 页面
 */
public class MyIndexView {
    /**
     * The hosting Activity. It must be an Activity rather than a plain Context because isLog calls
     * startActivityForResult on it.
     */
    private Activity context;
    // 关闭按钮
    private TextView close_myindex;
    // 去 探索世界
    private TextView jump_world;
    // 返回首页
    private ImageView back;
    // Action
    private ImageView action;
    // 控制时间
    public static int anim_time = 500;

    /**
     * Shared static offset that both the open and the close delayed tasks set back to 0 when their
     * animation time has passed.
     */
    public static int y_margin;

    /**
     * Opening set, built by init: one translation from -height to 0 over anim_time milliseconds,
     * so the panel drops in from above.
     */
    private AnimationSet animationSet;
    /**
     * Closing set, the mirror of the opening one: a translation from 0 to -height, so the panel
     * leaves upward.
     */
    private AnimationSet animationSet_close;
    private Animation animation_translate;
    private Animation animation_translate_close;

    private int _yDelta;
    RelativeLayout.LayoutParams lParams;
    /**
     * Root of the inflated panel layout. It is added once to myindxlayout in initView and stays
     * there.
     */
    private View mView;
    /**
     * Host container owned by the caller. This class animates it, replaces its layout params and
     * toggles its visibility, but never removes the panel from it.
     */
    private RelativeLayout myindxlayout;

    /**
     * Host size used for the layout params applied after each animation. The height also sets how
     * far the slides travel.
     */
    private int width;
    private int height;

    /**
     * The calls must stay in this order: listeners and animations read fields that the earlier
     * steps set.
     */
    public MyIndexView(Activity context, RelativeLayout myindxlayout, int width, int height)
    {
        this.context = context;
        this.myindxlayout = myindxlayout;
        this.width = width;
        this.height = height;
        initView();
        setonClickListens();
        init();
    }

    private void initView()
    {

        // Inflating with a null parent drops the layout attributes of the XML root. The explicit
        // MATCH_PARENT params set just below make the myindexrelat container fill its parent.
        mView = LayoutInflater.from(context).inflate(R.layout.myindexlayout, null);
        RelativeLayout myindexrelat = (RelativeLayout) mView.findViewById(R.id.myindexrelat);
        RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        myindexrelat.setLayoutParams(layparams);

        back = (ImageView) mView.findViewById(R.id.back);
        action = (ImageView) mView.findViewById(R.id.action);
        // 头头像布局
        headview = (CircleImageView) mView.findViewById(R.id.myindex_head);
        // 用户名
        nameText = (TextView) mView.findViewById(R.id.nameText);
        // 粉丝 关注布局
        fansLBtn = (LinearLayout) mView.findViewById(R.id.fansBtn);
        followLBtn = (LinearLayout) mView.findViewById(R.id.followBtn);
        // 粉丝个数
        fansBtn = (TextView) mView.findViewById(R.id.myindex_fansBtn);
        // 新粉丝
        newfans = (TextView) mView.findViewById(R.id.myindex_newfans);
        // 关注个数
        followBtn = (TextView) mView.findViewById(R.id.myindex_followBtn);
        // 新关注
        newfollow = (TextView) mView.findViewById(R.id.myindex_newfollow);
        // 照片时间轴
        phototimeaxisBtn = (RelativeLayout) mView
                .findViewById(R.id.myindex_phototimeaxisBtn);
        // 私信 布局
        Privateletter = (RelativeLayout) mView.findViewById(R.id.myindex_Privateletter);
        // 私信 新数字
        Privateletter_newnumber = (TextView) mView
                .findViewById(R.id.myindex_Privateletter_newnumber);
        // 消息
        newsBtn = (RelativeLayout) mView.findViewById(R.id.myindex_news);
        news_newnumber = (TextView) mView
                .findViewById(R.id.myindex_news_newnumber);
        // 动态
        friendsBtn = (RelativeLayout) mView.findViewById(R.id.myindex_friends);
        friends_newnumber = (ImageView) mView
                .findViewById(R.id.myindex_dynamic_newnumber);
        // 关闭按钮
        close_myindex = (TextView) mView.findViewById(R.id.close_myindex);
        jump_world = (TextView) mView.findViewById(R.id.jump_world);
        // Attaches the panel to the host. Building a second instance on the same host would stack
        // a second panel on top.
        myindxlayout.addView(mView);
        // Swipe detection on the host. It stores the point of ACTION_DOWN and compares it with the
        // point of ACTION_UP, both in host coordinates. Returning false leaves each event to the
        // view's own handling.
        myindxlayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    x1 = event.getX();
                    y1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    x2 = event.getX();
                    y2 = event.getY();
                    // Only an upward swipe of more than 150 px closes the panel. For example, down
                    // at y=900 and up at y=700 gives 200 > 150, so CloseMyView runs. The other
                    // three directions fall into empty branches.
                    if (y1 - y2 > 150)
                    {
                        CloseMyView();
                    } else if (y2 - y1 > 150)
                    {

                    } else if (x1 - x2 > 150)
                    {

                    } else if (x2 - x1 > 150)
                    {

                    }
                }
                return false;
            }
        });
    }

    /**
     * Last touch-down and touch-up coordinates. They are fields because the anonymous listener
     * must update them across separate events.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Plays the closing slide on the host, then after anim_time restores width×height params with
     * zero margins and sets the host to GONE. A view animation only moves the drawing, not the
     * layout, so without GONE the panel would reappear in place when the slide ends. new Handler()
     * binds to the calling thread's Looper, so this must run on a thread that has one, such as the
     * UI thread.
     */
    private void CloseMyView()
    {

        myindxlayout.startAnimation(animationSet_close);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        width,
                        height);
                layoutParams.setMargins(0, 0, 0, 0);
                y_margin = 0;
                // Resetting params before hiding leaves the host at full size with no offset for
                // the next openViewAnim.
                myindxlayout.setLayoutParams(layoutParams);
                myindxlayout.setVisibility(View.GONE);
            }
        }, anim_time);
    }

    /**
     * 出现 动画 初始化
     */
    private void init()
    {
        // 平移动画
        animation_translate = new TranslateAnimation(0, 0, -height, 0);
        animation_translate.setRepeatCount(0); // 动画的反复次数
        animation_translate.setDuration(anim_time);// 设置动画的持续时间

        // Passing true makes the set's interpolator apply to the translation it holds.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation_translate);


        // 平移动画
        animation_translate_close = new TranslateAnimation(0, 0, 0, -height);
        animation_translate_close.setRepeatCount(0); // 动画的反复次数
        animation_translate_close.setDuration(anim_time);// 设置动画的持续时间
        animationSet_close = new AnimationSet(true);
        animationSet_close.addAnimation(animation_translate_close);

    }

    /**
     * 打开视图执行方法
     */
    public void openViewAnim()
    {
        // The host is made visible before the animation starts, because a GONE view draws nothing
        // while it animates.
        myindxlayout.setVisibility(View.VISIBLE);
        myindxlayout.startAnimation(animationSet);
        // After the slide ends, the host gets fixed width×height params with zero margins so its
        // layout matches where the animation left it.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                // Setting VISIBLE again here keeps the panel shown even if a close task posted
                // earlier hid it in the meantime.
                myindxlayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        width,
                        height);
                layoutParams.setMargins(0, 0, 0, 0);
                y_margin = 0;
                myindxlayout.setLayoutParams(layoutParams);
            }
        }, anim_time);
        // Runs at once, not after the delay, so the labels are already filled while the slide
        // plays.
        updataHead();

    }

    /**
     * Panel views found in initView. They stay null until it runs.
     */
    private TextView Privateletter_newnumber;

    private CircleImageView headview;
    private TextView nameText;
    private TextView newfans;
    private TextView fansBtn;
    private LinearLayout fansLBtn;
    private LinearLayout followLBtn;
    private TextView followBtn;
    private TextView newfollow;
    private RelativeLayout newsBtn;
    private RelativeLayout friendsBtn;
    private TextView news_newnumber;
    private RelativeLayout phototimeaxisBtn;
    private RelativeLayout Privateletter;
    private ImageView friends_newnumber;

    /**
     * Fills the panel from stored preferences. A user counts as logged in when the token is
     * non-null and non-empty, the same test isLog uses. Each "new" counter shows "+n" only when it
     * is above 0 and is blank otherwise. For example, 3 new fans shows "+3", and 0 shows "". When
     * logged out, every field falls back to defaults.
     */
    public void updataHead()
    {
        // headview is null until initView runs, so an early call does nothing.
        if (headview != null)
        {
            //判断登录
            if (JPrefreUtil.getInstance(context).getToken() != null && JPrefreUtil.getInstance(context).getToken().length() > 0)
            {
                ShowImage.HeadView(context, headview,
                        JPrefreUtil.getInstance(context).getUserhead(),
                        JPrefreUtil.getInstance(context).getGender());
                nameText.setText(JPrefreUtil.getInstance(context).getNickname() + "");
                fansBtn.setText("粉丝：" + JPrefreUtil.getInstance(context).getFollowers_count());
                followBtn.setText("关注：" + JPrefreUtil.getInstance(context).getFollowing_count());

                if (JPrefreUtil.getInstance(context).getNew_fans_number() > 0)
                {
                    newfans.setText("+"
                            + JPrefreUtil.getInstance(context).getNew_fans_number());
                } else
                {
                    newfans.setText("");
                }

                // The private-letter badge counts the entries that getAllRelation returns, not
                // their unread messages. Five relations show "+5".
                if (PrivateLetterDao.getInstanse(context).getAllRelation()
                        .size() > 0)
                {
                    Privateletter_newnumber.setText("+"
                            + PrivateLetterDao.getInstanse(context)
                            .getAllRelation().size());
                } else
                {
                    Privateletter_newnumber.setText("");
                }

                if (JPrefreUtil.getInstance(context).getNew_unread_msg() > 0)
                {
                    news_newnumber.setText("+"
                            + JPrefreUtil.getInstance(context)
                            .getNew_unread_msg());
                } else
                {
                    news_newnumber.setText("");
                }


                // The dynamic badge is an image flag, not a number. INVISIBLE hides it but keeps
                // its layout space.
                if (JPrefreUtil.getInstance(context).getIs_dynamic_msg())
                {
                    friends_newnumber.setVisibility(View.VISIBLE);
                } else
                {
                    friends_newnumber.setVisibility(View.INVISIBLE);
                }
            } else
            {
                // Logged-out state: default avatar, a "login" prompt as the name, zero counts and
                // every badge cleared.
                headview.setImageDrawable(context.getResources().getDrawable(R.drawable.log_headicon));
                nameText.setText("登录");
                fansBtn.setText("粉丝：0");
                followBtn.setText("关注：0");
                Privateletter_newnumber.setText("");
                news_newnumber.setText("");
                friends_newnumber.setVisibility(View.INVISIBLE);
                newfans.setText("");
            }
        }
    }

    /**
     * Binds the click handlers and depends on initView having found every view. Each handler that
     * opens a screen adds FLAG_ACTIVITY_NEW_TASK, and most of them first call
     * Untiy.U2N_N_CloseMainScene.
     */
    private void setonClickListens()
    {
        /**
         * 登录注册 执行方法
         */

        nameText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result is ignored. When logged out, isLog opens the login screen; when
                // logged in, tapping the name does nothing.
                isLog();
            }
        });

        /**
         * 关闭 按钮
         */
        close_myindex.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CloseMyView();
            }
        });

        /**
         * 跳转到 SpaceAlbum.Index 场景
         */
        jump_world.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Reads the text asset named "arexplorermain" and parses it as JSON for the scene
                // jump. If parsing fails, the stack trace is printed and no jump is requested.
                String jsonformat = StringUtils.readAssetsTxt(context, "arexplorermain");
                // A fixed remote scene path passed along with the parsed JSON.
                String sourcePath = "http://cdn.example/project/SpaceAlbum_Android_1.0.0/Index.sol";

                JSONObject mObject = null;

                try
                {
                    mObject = new JSONObject(jsonformat);
                    Untiy.U2N_N_JumpScene(sourcePath, mObject);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // The panel closes whether or not the jump request was made.
                CloseMyView();
            }
        });


        /**
         * 返回 按钮 事件
         */
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Untiy.U2N_N_CloseMainScene();
                Intent intent = new Intent(context,
                        FeedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        /**
         * 跳转到 设置 页面
         */
        action.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Untiy.U2N_N_CloseMainScene();
                Intent intent = new Intent(context,
                        SetActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        /**
         * 进入个人 页面
         */
        headview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the personal screen only after a successful login check. Otherwise isLog
                // has already started the login screen.
                if (isLog())
                {
                    Untiy.U2N_N_CloseMainScene();
                    Intent intent = new Intent(context,
                            PersonalActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });

        /**
         * 跳转 查看粉丝
         */
        fansLBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isLog())
                {
                    Untiy.U2N_N_CloseMainScene();
                    Intent intent = new Intent(context,
                            FansListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });
        /**
         * 跳转 查看关注
         */
        followLBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isLog())
                {
                    Intent intent = new Intent(context,
                            FollowListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });
        /**
         * 跳转入 照片时间轴
         */
        phototimeaxisBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isLog())
                {
                    Untiy.U2N_N_CloseMainScene();
                    Intent intent = new Intent(
                            context,
                            PhotoTimeAxis.class);
                    // Extras for the timeline screen: "ismine" set to "0", plus the stored uid and
                    // nickname of the current user.
                    intent.putExtra("ismine", "0");
                    intent.putExtra("third_uid",
                            JPrefreUtil.getInstance(context).getUid());
                    intent.putExtra(
                            "third_name",
                            JPrefreUtil.getInstance(
                                    context).getNickname());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });

        /**
         * 私信 页面
         */
        Privateletter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isLog())
                {
                    Untiy.U2N_N_CloseMainScene();
                    // 私信
                    Intent intent = new Intent(
                            context,
                            PrivateLetterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });

        /**
         * 未读 消息
         */
        newsBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isLog())
                {
                    Intent intent = new Intent(
                            context,
                            MessageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });
        /**
         * 动态 页面
         */
        friendsBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isLog())
                {
                    Untiy.U2N_N_CloseMainScene();
                    Intent intent = new Intent(
                            context,
                            Tab_DynamicActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * 进入此页面的  判断是否登录页面 方法
     */
    private boolean isLog()
    {
        // Logged in means a non-null, non-empty stored token. Otherwise the login screen starts
        // for a result with request code IntentCode.MINE_LOGIN, so the reply reaches the host
        // Activity's onActivityResult. The method then returns false, and the caller skips its
        // navigation.
        boolean isLog = false;
        if (JPrefreUtil.getInstance(
                context).getToken() != null
                && JPrefreUtil.getInstance(
                context).getToken().length() > 0)
        {

            isLog = true;
        } else
        {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivityForResult(intent, IntentCode.MINE_LOGIN);
        }
        return isLog;
    }

}
