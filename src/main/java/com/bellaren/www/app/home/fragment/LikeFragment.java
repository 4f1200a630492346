/*
 * Shows a paged feed of liked-topic entries with pull-to-refresh and load-more, and routes taps
 * inside each entry to liking, a comment dialog, video, goods and profile screens. LikePresenter
 * does the requests and calls back into getLabelList, getLikes, getAllCommentsList,
 * sendVideoCommentSuccess and loadNetworkFailure. isRefresh and mPagetime, set in onRefresh and
 * onLoadMore, decide whether a result replaces or extends the list and which cursor the next
 * request sends. The ids of the last tapped entry are kept in fields and reused by the comment
 * callbacks and EventBus events, so comment requests target the most recently tapped entry.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.PersonalInfoActivity;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.goods.activity.VideoShowActivity;
import com.bellaren.www.app.goods.bean.GoodsDetailsVO;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.activity.MyAttentionFansActivity;
import com.bellaren.www.app.home.adapter.LikeTopicAdapter;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.home.bean.LikersListVO;
import com.bellaren.www.app.home.bean.SendCommentInfo;
import com.bellaren.www.app.home.presenter.LikePresenter;
import com.bellaren.www.app.home.view.GoodPointView;
import com.bellaren.www.app.home.view.LikeView;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.UmShareUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeFragment extends BaseFragment implements LikeView, GoodPointView, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private LinearLayout mLlItem;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvLike;
    private LinearLayout error_view, empty_view;
    private TextView refreshBtn;
    /**
     * True for a refresh and false for a load-more; getLabelList reads it to choose between
     * replacing and appending.
     */
    private boolean isRefresh;
    private LikePresenter mLikePresenter;
    /**
     * Page number for the comment dialog's list, starting at 1. It advances after each delivered
     * page and is reset to 1 when the list restarts.
     */
    private int mAllPageNum = 1;
    /**
     * Paging cursor taken from each feed result and sent with the next load-more request;
     * onRefresh clears it.
     */
    private String mPagetime;
    /**
     * Ids of the most recently tapped entry, reused later by comment requests and events.
     */
    private String videoid;
    private String uid;
    private String goodsid;
    private CommentDialogFragment mCommentDialogFragment;
    private LikeTopicAdapter mLikeTopicAdapter;
    private UmShareUtils umShareUtils;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_like;
    }

    @Override
    protected void initViews() {
        mLlItem = findView(R.id.ll_item);
        error_view = findView(R.id.state_layout_error);
        refreshBtn = findView(R.id.tv_refresh);
        empty_view = findView(R.id.state_layout_empty);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);
        mRvLike = findView(R.id.rl_like);
        // The empty state starts visible, so a logged-out user, who gets no initial refresh, sees
        // the empty view rather than a blank list.
        error_view.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        refreshBtn.setOnClickListener(this);
        this.<View>findView(R.id.tv_right_text).setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        EventBusUtils.register(this);
        // mLikeTopicAdapter is created in initData, so this must run after initData or the
        // listener is set on null.
        mLikeTopicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LikersListVO.ListBean item = (LikersListVO.ListBean) adapter.getItem(position);
            // The ids are stored in fields before branching because later comment requests read
            // them from there, not from the item.
            videoid = item.getVideoid();
            goodsid = item.getGoodsid();
            uid = item.getUid();
            switch (view.getId()) {
                case R.id.ll_praise:
                    // The flag and count change only later in getLikes, when the presenter calls
                    // back with this same position.
                    mLikePresenter.setLikes(position, videoid);
                    break;
                case R.id.ll_comment_container:
                    mCommentDialogFragment = CommentDialogFragment.newInstance(videoid, goodsid, uid, 0);
                    mCommentDialogFragment.show(getChildFragmentManager(), "CommentDialogFragment");
                    break;
                case R.id.iv_video_coverimg:
                    startActivity(new Intent(getActivity(), VideoShowActivity.class)
                            .putExtra("unique_id", videoid)
                            .putExtra("pagetime", "")
                            .putExtra("goods_id", goodsid)
                            .putExtra("video_id", videoid)
                    );
                    break;
                case R.id.iv_goods_photo:
                    // Records a heat-degree entry for the goods, with type "2" and the stored user
                    // id (default "0"), before opening the goods page.
                    HeatDegreeVO vo = new HeatDegreeVO();
                    vo.setGoods_id(goodsid);
                    vo.setType("2");
                    vo.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                    mLikePresenter.insertHeatDegree(vo);
                    startActivity(new Intent(getActivity(), GoodsDetailNewActivity.class).putExtra("goods_id", goodsid));
                    break;
                case R.id.iv_heads:
                    startActivity(new Intent(getActivity(), PersonalInfoActivity.class).putExtra("owner_uid", uid));
                    break;
                case R.id.tv_unfold_btn:
                    // Flips the expanded flag and redraws only this row, found by its index in the
                    // adapter data.
                    item.setUnfoldDetail(!item.isUnfoldDetail());
                    adapter.notifyItemChanged(adapter.getData().indexOf(item));
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        // Top padding is the status bar height plus dim88 pixels, which pushes the content below
        // both.
        mLlItem.setPadding(0, (int) (Utils.getStatusBarHeight(VideoBiranAp.getContent())
                + getResources().getDimension(R.dimen.dim88)), 0, 0);
        ((SimpleItemAnimator) mRvLike.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvLike.setLayoutManager(manager);
        mLikeTopicAdapter = new LikeTopicAdapter();
        mRvLike.setAdapter(mLikeTopicAdapter);
        mLikePresenter = new LikePresenter(this, this);
        // Only a logged-in user triggers the first load; otherwise the empty view set in initViews
        // stays.
        if (Utils.isUserLogin()) {
            onRefresh(mSmartRefreshLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text:
                Intent intent = new Intent(getActivity(), MyAttentionFansActivity.class);
                intent.putExtra("key_list_type", 0);
                intent.putExtra("key_owner_uid", UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                startActivity(intent);
                break;
            case R.id.tv_refresh:
                onRefresh(mSmartRefreshLayout);
                break;
        }
    }

    @Override
    public void getLabelList(LikersListVO data) {
        error_view.setVisibility(View.GONE);
        // Feed entries carry only uids and goods ids. Nickname, avatar, cover image and price are
        // filled in from the users and goods_map lookups, and an entry with no match keeps its own
        // fields.
        List<LikersListVO.ListBean> list = data.getList();
        Map<String, GoodsDetailsVO.UsersBean> users = data.getUsers();
        Map<String, LikersListVO.GoodsBean> goods_map = data.getGoods_map();
        for (int i = 0; i < list.size(); i++) {
            LikersListVO.ListBean listBean = list.get(i);
            List<LikersListVO.ListBean.CommentsBean> comments = listBean.getComments();
            if (users.containsKey(listBean.getUid())) {
                listBean.setNickname(users.get(listBean.getUid()).getNickname());
                listBean.setAvatar(users.get(listBean.getUid()).getAvatar());
            }
            if (goods_map.containsKey(listBean.getGoodsid())) {
                listBean.setGoods_coverimg(goods_map.get(listBean.getGoodsid()).getCoverimg());
                listBean.setGoods_price(goods_map.get(listBean.getGoodsid()).getPrice());
            }
            // Comment author and mentioned-user names are resolved from the same users map.
            for (LikersListVO.ListBean.CommentsBean commentsBean : comments) {
                if (users.containsKey(commentsBean.getFrom_uid())) {
                    commentsBean.setFrom_uid_name(users.get(commentsBean.getFrom_uid()).getNickname());
                }
                if (users.containsKey(commentsBean.getAt_uid())) {
                    commentsBean.setAt_uid_name(users.get(commentsBean.getAt_uid()).getNickname());
                }
            }
        }
        // A refresh replaces the data even when it is empty and toggles the empty view. A
        // load-more appends, and an empty page turns load-more off until onRefresh turns it back
        // on. Example: a refresh returning 0 items clears the list and shows the empty view.
        if (isRefresh) {
            if (list.size() > 0) {
                mLikeTopicAdapter.setNewData(list);
                empty_view.setVisibility(View.GONE);
            } else {
                mLikeTopicAdapter.setNewData(list);
                empty_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (list.size() > 0) {
                mLikeTopicAdapter.addData(list);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        }
        // The cursor is saved after every result, so the next onLoadMore continues from it.
        mPagetime = data.getPagetime();
    }

    @Override
    public void sendVideoCommentSuccess() {
        WinToast.toast("评论成功");
        // After a successful post the comment list restarts at page 1, so the dialog reloads from
        // the top.
        mAllPageNum = 1;
        mLikePresenter.getAllComments(videoid, goodsid, mAllPageNum);
    }

    @Override
    public void getAllCommentsList(AllCommentsReplyVO data) {
        String total = data.getTotal();
        List<AllCommentsReplyVO.CommentReplyEntity> list = data.getList();
        // The page number advances only when a dialog exists to receive the data. Example: after
        // pages 1 and 2 are delivered, mAllPageNum is 3 for the next request.
        if (mCommentDialogFragment != null) {
            mCommentDialogFragment.setAllCommentsData(mAllPageNum, total, list);
            mAllPageNum++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongIMEvent(RongEventVO event) {
        if (event.getType() == 101) {
            updateLayout();
        } else if (event.getType() == 603) {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    public void updateLayout() {
        // The null checks make this a no-op if an event arrives before the list and its layout
        // manager exist.
        if (mRvLike != null && ((LinearLayoutManager) mRvLike.getLayoutManager()) != null) {
            ((LinearLayoutManager) mRvLike.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListeners, so the destroyed fragment stops receiving
        // events.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveEvent(EventMessage event) {
        int requestCode = event.getRequestCode();
        int responseCode = event.getResponseCode();
        // Only request code 100 is handled. Response 101 fetches the next comment page at the
        // current mAllPageNum, and 102 posts the SendCommentInfo carried in the event, whose
        // success reloads the list through sendVideoCommentSuccess.
        if (requestCode == 100) {
            if (responseCode == 104) {//关闭评论弹窗，清除所有评论数据
                mAllPageNum = 1;
            } else if (responseCode == 101) {
                mLikePresenter.getAllComments(videoid, goodsid, mAllPageNum);
            } else if (responseCode == 105) {//删除评论更新评论列表
                mAllPageNum = 1;
                mLikePresenter.getAllComments(videoid, goodsid, mAllPageNum);
            } else if (responseCode == 102) {//评论
                SendCommentInfo sendCommentInfo = (SendCommentInfo) event.getData();
                if (sendCommentInfo != null) {
                    mLikePresenter.sendVideoComment(sendCommentInfo.getVideoId(), sendCommentInfo.getContent(), sendCommentInfo.getToUid(), sendCommentInfo.getParentId());
                }
            }
        }
    }

    @Override
    public void getLikes(int position) {
        LikersListVO.ListBean item = mLikeTopicAdapter.getItem(position);
        // Any value other than "0" counts as liked. Toggling moves the count string by one, for
        // example is_like "0" with likes_num "5" becomes "1" and "6".
        if (item.getIs_like().equals("0")) {
            item.setIs_like("1");
            item.setLikes_num(Integer.parseInt(item.getLikes_num())+1+"");
        } else {
            item.setIs_like("0");
            item.setLikes_num(Integer.parseInt(item.getLikes_num())-1+"");
        }
        mLikeTopicAdapter.notifyItemChanged(position);
    }

    @Override
    public void loadNetworkFailure() {
        // Error and empty states are shown one at a time here; the next successful getLabelList
        // hides the error view again.
        error_view.setVisibility(View.VISIBLE);
        empty_view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        isRefresh = false;
        // Sends the cursor saved from the last result; isRefresh set to false makes getLabelList
        // append.
        mLikePresenter.getLikersList(layout,false, mPagetime);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        isRefresh = true;
        mPagetime = "";
        // Re-enabling load-more undoes the switch-off caused by an empty page. Clearing mPagetime
        // discards the old cursor before the request is made.
        layout.setEnableLoadMore(true);
        mLikePresenter.getLikersList(layout, true, mPagetime);
    }
}
