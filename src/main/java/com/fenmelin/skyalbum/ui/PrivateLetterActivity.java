package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.PrivateLetterAdapter;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.dm.DMRelation;
import com.fenmelin.skyalbum.bean.dm.DmFrom_user;
import com.fenmelin.skyalbum.bean.dm.DmListResult;
import com.fenmelin.skyalbum.bean.dm.Dm_to_user;
import com.fenmelin.skyalbum.database.PrivateLetterDao;
import com.fenmelin.skyalbum.dialog.PrivateLettersDialog;
import com.fenmelin.skyalbum.http.bean.CommonResultStatus;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.server.PushDemoReceiver;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 私信列表界面
 */
public class PrivateLetterActivity extends StepActivity {

    /**
     * Index of the last page appended by load-more; a refresh resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * Starts at 1 until a page answer gives total_pages from the server.
     */
    private int totalPage = 1;

    private ListView pullListview;
    private TextView back;
    private TextView title;
    private PrivateLetterAdapter privateLetterAdapter;
    private List<DmListResult> privateLetters;
    private PrivateLettersDialog privateLettersDialog;

    /**
     * Set in createContent to the latest instance; nothing in this class clears it.
     */
    public static PrivateLetterActivity activity;
    private LinearLayout ll_nodata;  //无数据时显示的布局
    /**
     * True while the "no more data" toast is still allowed to show.
     */
    private boolean ToastTag = true;

    /**
     * Rids currently in privateLetters, used by dealData to drop duplicates across pages.
     */
    private HashSet<String> note;
    private TransProgressBar progressBar;  //加载圈
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private SwipeRefreshLayout private_letters_swilayout;

    @SuppressLint("InlinedApi")
    @Override
    protected void createContent() {
        setContentView(R.layout.private_letter_layout);
        activity = this;
    }

    /**
     * Returns the most recently created instance, which may be an activity that has already
     * finished.
     */
    public static PrivateLetterActivity getInstance() {
        return activity;
    }

    /**
     * 更新私信列表
     *
     * @param rid      列表ID
     * @param from_uid 发信人Id
     * @param to_uid   收信人Id
     */
    public void updataList(String rid, String from_uid, String to_uid, boolean isReaded) {
        // An empty rid, or an adapter or list with nothing in it, ends the call without a reload.
        if (TextUtils.isEmpty(rid))
            return;

        if (privateLetterAdapter == null || privateLetters == null || privateLetters.size() < 1) {
            return;
        }

        // Unread conversations are added to the adapter's unread entries before page 0 is fetched
        // again.
        if (!isReaded) {
            privateLetterAdapter.addReadedMsg(rid, from_uid, to_uid);
        }

        getRelationByRid(rid);

    }


    @Override
    protected void findViews() {
        ll_nodata = (LinearLayout) this.findViewById(R.id.ll_nodata);
        back = (TextView) this.findViewById(R.id.back);
        title = (TextView) this.findViewById(R.id.title);
        private_letters_swilayout = (SwipeRefreshLayout) this.findViewById(R.id.private_letters_swilayout);
        pullListview = (ListView) this.findViewById(R.id.lv_private_letters);
        initSwLayout();
    }

    @Override
    protected void initData() {
        title.setText("私信");
        progressBar = new TransProgressBar(this);

        privateLetters = new ArrayList<DmListResult>();
        note = new HashSet<String>();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 请求网络数据
     *
     * @param pageNum 页码
     */
    private void getData(int pageNum, final boolean isRefresh) {
        ll_nodata.setVisibility(View.GONE);
        // Without a token no request is sent, and neither the spinner nor the refresh indicator
        // changes.
        if (!TextUtils.isEmpty(JPrefreUtil.getInstance(this).getToken())) {
            if (progressBar != null && !progressBar.isShowing()) {
                progressBar.show();
            }
            // Pages are 0-based with 10 rows each; page 0 clears the list in dealData.
            ServiceApi.getInstance().getServiceContract().getPrivateLetterUsers(UInfo.Uinfo1(),
                    UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), pageNum, "", 10)
                    .enqueue(new MyCallBack2<ResultResponse<List<DmListResult>>>(this) {
                @Override
                public void success(ResultResponse<List<DmListResult>> listResultResponse) {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    List<DmListResult> result = listResultResponse.result;
                    totalPage = listResultResponse.getTotal_pages();
                    if (result != null && result.size() > 0) {
                        if (!isRefresh) {
                            // pageIndex advances only after a load-more page returns rows, so a
                            // failed or empty page is requested again next time.
                            PrivateLetterActivity.this.pageIndex = pageNum;
                            mSwipeRefreshHelper.loadMoreComplete(true);
                        } else {
                            mSwipeRefreshHelper.refreshComplete();
                            // Load-more is switched on only when another page exists beyond this
                            // one.
                            if (totalPage > (pageNum + 1)) {
                                mSwipeRefreshHelper.setLoadMoreEnable(true);
                                mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                            }
                        }
                        dealData(result, pageNum, false);
                    } else {
                        mSwipeRefreshHelper.refreshComplete();
                        if (pageNum == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            // The "no more data" toast and loadMoreComplete(false) happen once;
                            // pull-to-refresh sets ToastTag back to true.
                            if (ToastTag) {
                                ToastTag = false;
                                ToastUtils.showShortToast("没有更多数据了！");
                                mSwipeRefreshHelper.loadMoreComplete(false);
                            }
                        }

                    }
                }

                @Override
                public void failue(int code, String msg) {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    if (mSwipeRefreshHelper != null) {
                        // If completing the helper throws NullPointerException, load-more is
                        // enabled first and then both completions are called again.
                        try {
                            mSwipeRefreshHelper.loadMoreComplete(true);
                            mSwipeRefreshHelper.refreshComplete();
                        } catch (NullPointerException e) {
                            mSwipeRefreshHelper.setLoadMoreEnable(true);
                            mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                            mSwipeRefreshHelper.loadMoreComplete(true);
                            mSwipeRefreshHelper.refreshComplete();
                        }
                    }

                    // The empty view is shown on failure only when no rows are already listed.
                    if (privateLetters == null || privateLetters.size() < 1) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void ReRequest() {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    // Retries the same page with the same refresh flag.
                    getData(pageNum, isRefresh);
                }
            });
        }
    }


    /**
     * Page 0 or below clears the list and the rid set before adding; any higher page appends. Rows
     * whose rid is already in note are skipped, so a rid appears at most once. With isToTop, each
     * new row goes to index 0 in turn, so a batch [A, B, C] ends up at the top as C, B, A.
     */
    protected void dealData(List<DmListResult> result, int page, boolean isToTop) {
        if (page <= 0) { //刷新
            note.clear();
            privateLetters.clear();
        }

        for (int i = 0; i < result.size(); i++) {
            if (note.add(result.get(i).getRid())) {
                if (isToTop) {
                    privateLetters.add(0, result.get(i));
                } else {
                    privateLetters.add(result.get(i));
                }
            }
        }

        if (privateLetterAdapter == null) {
            privateLetterAdapter = new PrivateLetterAdapter(PrivateLetterActivity.this, privateLetters,
                    new PrivateLetterAdapter.OnItemClickListener() {

                        // Overwritten on every long press; the dialog callbacks use the final
                        // tempRid captured for this press.
                        private DmListResult listResult;

                        @Override
                        public void onItemLongClick(final int pos) {
                            listResult = privateLetters.get(pos);
                            final String tempRid = listResult.getRid();

                            // A rid that has a row in the local PrivateLetterDao map counts as
                            // having unread messages; the dialog options depend on this.
                            final boolean isHasNewMsg = PrivateLetterDao.getInstanse(activity).getAllRelationMap().containsKey(tempRid);
                            boolean msgIsFromMe = false;

                            final String msgFromUid = String.valueOf(listResult.getNew_msg_uid());
                            if (!TextUtils.isEmpty(msgFromUid)) {
                                if (msgFromUid.equalsIgnoreCase(JPrefreUtil.getInstance(PrivateLetterActivity.this).getUid())) {
                                    msgIsFromMe = true;
                                }
                            }

                            privateLettersDialog = new PrivateLettersDialog(PrivateLetterActivity.this, msgIsFromMe, isHasNewMsg,
                                    new PrivateLettersDialog.HintMyclick() {

                                        @Override
                                        public void markedListener() {

                                            // Marking toggles the local state: an unread
                                            // conversation loses its DAO row and its adapter
                                            // entry, while a read one gets a DMRelation row
                                            // inserted.
                                            if (isHasNewMsg) {
                                                //只标记已读不删除消息
                                                MobclickAgent.onEvent(activity, "DM_Sign_Read");
                                                if (listResult != null && !TextUtils.isEmpty(tempRid)) {
                                                    PrivateLetterDao.getInstanse(activity).delete(tempRid);
                                                    privateLetterAdapter.removeReadedMsg(tempRid);
                                                }
                                            } else {
                                                //插入一条未读消息
                                                MobclickAgent.onEvent(activity, "DM_Sign_Unread");
                                                DMRelation dm = new DMRelation(tempRid, listResult.getFrom_uid() + "", listResult.getTo_uid() + "", JPrefreUtil.getInstance(PrivateLetterActivity.this).getUid());
                                                PrivateLetterDao.getInstanse(activity).insertCorrectDB(dm);
                                            }
                                        }

                                        @Override
                                        public void deleteListener() {
                                            // pos is the position captured at the long press, and
                                            // the row is read again only when delete is confirmed.
                                            DmListResult dmListResult = privateLetters.get(pos);
                                            //删除私信条目
                                            MobclickAgent.onEvent(activity, "DM_Delete_List");
                                            if (dmListResult != null && !TextUtils.isEmpty(tempRid)) {
                                                deleteRelation(tempRid, pos);
                                            }
                                        }

                                    });
                        }

                        @Override
                        public void onItemClick(int pos) {
                            String three_id;  //第三方用户的id
                            String three_name;  //第三方用户昵称
                            String three_head;  //第三方用户头像
                            int three_gender; //第三方性别

                            DmListResult dmListResult = privateLetters.get(pos);
                            if (dmListResult != null) {
                                Intent intentdm = new Intent(activity, DmActivity.class);
                                // The other party is the sender unless the current user sent the
                                // last message, in which case it is the recipient.
                                if (!(dmListResult.getFrom_uid() + "").equals(JPrefreUtil.getInstance(PrivateLetterActivity.this).getUid())) {
                                    DmFrom_user from_user = dmListResult.getFrom_user();
                                    three_id = from_user.getUid() + "";
                                    three_name = from_user.getNickname();
                                    three_head = from_user.getIcon_image_uri();
                                    three_gender = from_user.getGender();

                                } else {
                                    Dm_to_user to_user = dmListResult.getTo_user();
                                    three_id = to_user.getUid() + "";
                                    three_name = to_user.getNickname();
                                    three_head = to_user.getIcon_image_uri();
                                    three_gender = to_user.getGender();
                                }
                                intentdm.putExtra("ThreeId", three_id);
                                intentdm.putExtra("Dm_Across_Name", three_name);
                                intentdm.putExtra("Three_head", three_head);
                                intentdm.putExtra("Three_Gener", three_gender);
                                // Request code 1049 is matched in onActivityResult, which reloads
                                // page 0 when DmActivity returns data.
                                PrivateLetterActivity.this.startActivityForResult(intentdm, IntentCode.PRIVATE_DEACTIVITY);
                            }
                        }
                    });
            pullListview.setAdapter(privateLetterAdapter);
        } else {
            privateLetterAdapter.setDaList(privateLetters);
            privateLetterAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 删除私信列表中的某个条目
     *
     * @param rid
     * @param pos
     */
    public void deleteRelation(final String rid, final int pos) {
        if (progressBar != null && !progressBar.isShowing()) {
            progressBar.show();
        }
        String uid = JPrefreUtil.getInstance(PrivateLetterActivity.this).getUid();

        ServiceHttpsApi.getInstance(this).getServiceContract().deleteRelation(UInfo.Uinfo1(),
                UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), uid, rid)
                .enqueue(new MyCallBack2<ResultResponse<CommonResultStatus>>(this) {
            @Override
            public void success(ResultResponse<CommonResultStatus> deletePrivateRelationResultResponse) {
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
                CommonResultStatus result = deletePrivateRelationResultResponse.result;
                // Only status 0 removes the conversation, first from the local DAO, then from the
                // list and the adapter's unread entries. Other statuses leave everything
                // unchanged.
                if (result != null && result.getStatus() == 0) {
                    PrivateLetterDao.getInstanse(PrivateLetterActivity.activity).delete(rid);
                    removeRelation(rid);
                    privateLetterAdapter.setDaList(privateLetters);
                    privateLetterAdapter.removeReadedMsg(rid);
                    if (privateLetters.size() < 1) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failue(int code, String msg) {
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void ReRequest() {
                deleteRelation(rid, pos);
            }
        });
    }

    /**
     * 重新获取第一页私信列表
     *
     * @param rid
     */
    public void getRelationByRid(final String rid) {
        if (!TextUtils.isEmpty(JPrefreUtil.getInstance(this).getToken())) {

            ServiceApi.getInstance().getServiceContract().getPrivateLetterUsers(UInfo.Uinfo1(),
                    UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), 0, "", 10)
                    .enqueue(new MyCallBack2<ResultResponse<List<DmListResult>>>(this) {
                @Override
                public void success(ResultResponse<List<DmListResult>> listResultResponse) {
                    mSwipeRefreshHelper.refreshComplete();
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    List<DmListResult> result = listResultResponse.result;
                    totalPage = listResultResponse.getTotal_pages();
                    if (result != null && result.size() > 0) {
                        // Page 1 is passed so dealData keeps the current list; with isToTop only
                        // rids not yet listed are inserted at the top, and rows already shown stay
                        // where they are.
                        dealData(result, 1, true);
                    }
                }

                @Override
                public void failue(int code, String msg) {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    mSwipeRefreshHelper.refreshComplete();
                    if (privateLetters == null || privateLetters.size() < 1) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void ReRequest() {

                }
            });
        }

    }

    private void initSwLayout() {
        private_letters_swilayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        mSwipeRefreshHelper = new SwipeRefreshHelper(private_letters_swilayout);
        // Posted rather than called directly, so the first load runs after this call returns;
        // dealData needs the list and the rid set created in initData.
        private_letters_swilayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshHelper.autoRefresh();
            }
        });
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // A refresh is ignored while the stored token is empty.
                if (JPrefreUtil.getInstance(PrivateLetterActivity.this).getToken().equals("")
                        || JPrefreUtil.getInstance(PrivateLetterActivity.this).getToken() == null) {
                    return;
                }
                // A refresh resets paging and allows the "no more data" toast to show again.
                ToastTag = true;
                pageIndex = 0;
                getData(pageIndex, true);
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Stops when the next page index is past totalPage; for example, with totalPage 3,
                // loading stops once pageIndex reaches 3.
                if (totalPage < pageIndex + 1) {
                    mSwipeRefreshHelper.loadMoreComplete(false);
                    return;
                }
                getData(pageIndex + 1, false);
            }
        });
    }

    /**
     * 删除私信列表中的某个条目
     *
     * @param rid
     */
    public void removeRelation(String rid) {
        if (privateLetters == null || privateLetters.size() < 1)
            return;

        for (int i = 0; i < privateLetters.size(); i++) {
            DmListResult letter = privateLetters.get(i);
            // The rid match ignores case, and only the first matching row is removed.
            if (letter.getRid().equalsIgnoreCase(rid)) {
                privateLetters.remove(i);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IntentCode.PRIVATE_DEACTIVITY:
                // The list is reloaded only when DmActivity returns a result Intent.
                if (data != null) {
                    getData(0,true);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Life_UM027");
        MobclickAgent.onResume(this);

        // Clears the notification with id 1006 when the activity comes to the front, if the
        // receiver's manager has been set.
        if (PushDemoReceiver.manager != null)
            PushDemoReceiver.manager.cancel(1006);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM027");
        MobclickAgent.onPause(this);
        LogUtils.e("Tab_mineActivity", "onPause");
    }
}
