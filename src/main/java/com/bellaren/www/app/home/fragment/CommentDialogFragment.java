/*
 * Shows a bottom sheet that lists comments for a video or goods item, and lets the user write,
 * reply to and delete comments. Loading and sending go through EventBus messages: the request code
 * is 100 when type is 0 and 329 when type is 1. The list is filled only when outside code calls
 * setAllCommentsData with each page. Tapping an item sets the reply-target fields, which are
 * passed to InputDialog and cleared after a send. Draft text comes back through onRecieveEvent
 * with response code 103, and deletion goes through DeteleCommentPresenter, whose success callback
 * posts a response-code-105 message.
 */
package com.bellaren.www.app.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.home.adapter.CommentListAdapter;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.home.bean.SendCommentInfo;
import com.bellaren.www.app.home.presenter.DeteleCommentPresenter;
import com.bellaren.www.app.home.view.DeteleCommentView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.InputDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDialogFragment extends BottomSheetDialogFragment implements BaseQuickAdapter.RequestLoadMoreListener,DeteleCommentView {

    /**
     * Null until onStart finds the bottom-sheet container, so getBehavior returns null before then
     * or if that lookup fails.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    private int topOffset = 0;
    /**
     * Used as the recipient when no parent comment is selected, and compared with the stored user
     * id to decide whether a long press may delete.
     */
    private String mUid;
    private String mVideoId;
    private String mGoodsId;
    /**
     * Null or empty both mean a top-level comment, because getSendCommentInfo tests it with
     * TextUtils.isEmpty.
     */
    private String mParentId = null;
    private String mToUid;
    private String mParentNickname;

    private TextView mTvNoComment;
    private CommentListAdapter mCommentListAdapter;
    /**
     * The adapter is built on this same list object, and setAllCommentsData changes it in place
     * before notifying, so the list must not be reassigned.
     */
    private List<AllCommentsReplyVO.CommentReplyEntity> mCommentReplyEntityList = new ArrayList<>();
    private TextView tv_input_comment;
    private TextView tv_total_comments;
    private RecyclerView recyclerView;
    private DeteleCommentPresenter dcp;
    /**
     * Chooses the event request code: 0 gives 100 and 1 gives 329. Any other value makes
     * requestAllComments, sendComments, onDismiss and getDeteleComment post nothing.
     */
    private int type;
    private DialogUtils dialogUtils;

    /**
     * The values are kept in the arguments Bundle so they survive fragment re-creation, and
     * onCreate reads them back under the same keys.
     */
    public static CommentDialogFragment newInstance(String videoid, String goodsId, String uid, int type) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("VIDEO_ID", videoid);
        arg.putString("GOODS_ID", goodsId);
        arg.putString("UID", uid);
        arg.putInt("type", type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mVideoId = bundle.getString("VIDEO_ID");
            mGoodsId = bundle.getString("GOODS_ID");
            mUid = bundle.getString("UID");
            // A missing "type" falls back to 0, which selects request code 100.
            type = bundle.getInt("type", 0);
        }
        // Registration lasts from onCreate to onDestroy, so onRecieveEvent receives events for the
        // fragment's whole life, not only while its view exists.
        EventBusUtils.register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent bottom-sheet style is applied only when a context is available;
        // otherwise the default dialog is returned.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A new presenter is made for each view creation, and onDestroy cancels its pending call.
        dcp = new DeteleCommentPresenter(this, this);
        LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
        View line = view.findViewById(com.lanrotro.baselibrary.R.id.line);
        tv_input_comment = view.findViewById(R.id.tv_input_comment);
        TextView tv_send_comment = view.findViewById(R.id.tv_send_comment);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        tv_total_comments = view.findViewById(R.id.tv_total_comments);

        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommentListAdapter = new CommentListAdapter(mCommentReplyEntityList);
        // Binding to recyclerView makes the adapter call onLoadMoreRequested when the list is
        // scrolled to its end, and that posts the same fetch event again.
        mCommentListAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(mCommentListAdapter);
        // The count and the empty hint stay hidden until setAllCommentsData decides which to show
        // for the first page.
        tv_total_comments.setVisibility(View.GONE);

        mTvNoComment = view.findViewById(R.id.tv_no_comment);
        mTvNoComment.setVisibility(View.GONE);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //点击输入框
        tv_input_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
        //评论回复
        mCommentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the shared list directly. The tapped comment's id becomes
                // the parent, and its author's uid and nickname become the reply target before the
                // input dialog opens.
                AllCommentsReplyVO.CommentReplyEntity commentReplyEntity = mCommentReplyEntityList.get(position);
                mParentId = commentReplyEntity.getId();
                mParentNickname = commentReplyEntity.getFrom_nickname();
                mToUid = commentReplyEntity.getFrom_uid();
                showInputDialog();
            }
        });
        //删除评论
        mCommentListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AllCommentsReplyVO.CommentReplyEntity commentReplyEntity = mCommentReplyEntityList.get(position);
                // Delete is offered only when the stored "release2_video_user_id" (default "0")
                // matches the comment's author or mUid. The press returns true whether or not the
                // dialog is shown.
                if (commentReplyEntity.getFrom_uid().equals(UserSpfManager.getInstance().getString("release2_video_user_id","0")) || mUid.equals(UserSpfManager.getInstance().getString("release2_video_user_id","0"))){
                    if (dialogUtils==null){
                        dialogUtils=new DialogUtils();
                    }
                    dialogUtils.showDialogDeleteComment(getActivity(), "是否确认删除该评论", new DialogUtils.TipsOnClickListener() {
                        @Override
                        public void tipsOnClickListener() {
                            // Success arrives in getDeteleComment, which does not remove the row
                            // here; it asks for a reload from the first page.
                            dcp.delComment(commentReplyEntity.getId());
                        }
                    });
                }
                return true;
            }
        });
        mCommentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        //点击发表评论
        tv_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComments();
            }
        });
        ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
        tv_total_comments.setTextColor(getResources().getColor(R.color.text2));
        tv_input_comment.setBackground(getResources().getDrawable(R.drawable.shape_input_comments_bg));
        line.setBackgroundColor(getResources().getColor(R.color.switch_uncheck));
        iv_close.setImageResource(R.drawable.ic_comment_closed);
        // The first page is requested once for each view creation.
        requestAllComments();
    }

    //编辑评论
    private void showInputDialog() {
        InputDialog inputDialog = new InputDialog(getActivity(), R.style.FullWidthDialogStyle);
        // If no item was tapped, the reply fields are still null, or "" after an earlier send, so
        // InputDialog gets a top-level comment.
        inputDialog.setCommentData(mVideoId, mGoodsId,mUid, mToUid, mParentId, mParentNickname,type);
        inputDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posts response code 104 so the receiver can reset its parameters; for any other type
        // nothing is posted.
        if (type==0) {
            EventBusUtils.post(new EventMessage<String>(100, 104, "重置参数"));
        }else if (type==1){
            EventBusUtils.post(new EventMessage<String>(329, 104, "重置参数"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The keyboard stays hidden when the sheet opens, because typing happens in InputDialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Giving the sheet container a fixed height and setting it to expanded makes it open at
        // that height at once, not at a peek height.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Returns three quarters of the display height. For example, a 2160 px display gives 2160 * 3
     * / 4 = 1620. Multiplying before dividing keeps integer division from truncating 3/4 to 0. It
     * returns 1920 when there is no context or no WindowManager.
     */
    private int getHeight() {
        if (getContext() == null) {
            return 1920;
        }
        int result = 1920;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(point);
            result = point.y * 3 / 4;
        }
        return result;

    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending delete request before the fragment goes away.
        dcp.cancelCall();
        EventBusUtils.unregister(this);
    }

    /**
     * 发表评论
     */
    private void sendComments() {
        // The text is trimmed, so whitespace-only input counts as empty and only the toast is
        // shown.
        String comment = getComment();
        if (TextUtils.isEmpty(comment)) {
            WinToast.toast(R.string.like_comment_nonull);
            return;
        }
        if (type==0) {
            // Response code 102 hands the built SendCommentInfo to the subscriber, which performs
            // the send.
            EventBusUtils.post(new com.bellaren.www.app.eventbus.EventMessage<SendCommentInfo>(100, 102, getSendCommentInfo()));
        }else if (type==1){
            EventBusUtils.post(new com.bellaren.www.app.eventbus.EventMessage<SendCommentInfo>(329, 102, getSendCommentInfo()));
        }
        // After each send the reply target is reset, so the next comment is top-level unless an
        // item is tapped again. The hint is restored and the text cleared.
        mParentId = "";
        mToUid = "";
        mParentNickname = "";
        tv_input_comment.setHint(getResources().getString(R.string.like_expect_your_comment));
        tv_input_comment.setText("");
    }

    private SendCommentInfo getSendCommentInfo() {
        SendCommentInfo sendCommentInfo = new SendCommentInfo();
        sendCommentInfo.setVideoId(mVideoId);
        sendCommentInfo.setGoodsId(mGoodsId);
        // In a reply the recipient is the parent comment's author. Otherwise mUid is the recipient
        // and no parent id is set.
        if (!TextUtils.isEmpty(mParentId)) {
            sendCommentInfo.setToUid(mToUid);
            sendCommentInfo.setParentId(mParentId);
        } else {
            sendCommentInfo.setToUid(mUid);
        }
        sendCommentInfo.setContent(getComment());
        return sendCommentInfo;
    }

    private String getComment() {
        return tv_input_comment.getText().toString().trim();
    }

    /**
     * 请求所有评论
     */
    private void requestAllComments() {
        // Response code 101 asks for comments, with no page number, so the receiver picks the
        // page. The first load and each load-more use this same call.
        if (type==0) {
            EventBusUtils.post(new com.bellaren.www.app.eventbus.EventMessage<String>(100, 101, "请求全部评论"));
        }else if (type==1){
            EventBusUtils.post(new com.bellaren.www.app.eventbus.EventMessage<String>(329, 101, "请求全部评论"));
        }
    }

    /**
     * 设置所有评论的数据
     *
     * @param pageNum 页码
     * @param count   评论总数
     * @param replyVO 本页评论
     */
    public void setAllCommentsData(int pageNum, String count, List<AllCommentsReplyVO.CommentReplyEntity> replyVO) {
        // Page 1 replaces the list. An empty first page shows the empty hint and hides the list
        // and count, then returns before any other update.
        if (pageNum == 1) {
            mCommentReplyEntityList.clear();
            if(replyVO.size() == 0){
                mTvNoComment.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                tv_total_comments.setVisibility(View.GONE);
                return;
            }else{
                mTvNoComment.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                tv_total_comments.setVisibility(View.VISIBLE);
            }
        }
        // The resources are read only while the fragment is added; the count string is formatted
        // into like_total_comments.
        if (isAdded()) {
            tv_total_comments.setText(String.format(getResources().getString(R.string.like_total_comments), count));
        }
        mCommentReplyEntityList.addAll(replyVO);
        mCommentListAdapter.notifyDataSetChanged();
        if (pageNum == 1) {
            // On the first page, load-more is turned off if the rows do not fill the screen, so a
            // short list does not ask for more.
            mCommentListAdapter.disableLoadMoreIfNotFullPage(recyclerView);
            mCommentListAdapter.loadMoreComplete();
        } else {
            // The count must be numeric for parseInt. With a total of "25" and pages of 10, page 2
            // leaves 20 rows and loading stays open, and page 3 reaches 25 and calls loadMoreEnd.
            int total = Integer.parseInt(count);
            int listSize = mCommentReplyEntityList.size();
            if (listSize == total) {
                mCommentListAdapter.loadMoreEnd();
            } else {
                mCommentListAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        requestAllComments();
    }

    /*订阅事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveEvent(EventMessage message) {
        int RequestCode = message.getRequestCode();
        int ResponseCode = message.getResponseCode();
        // Codes 100 and 329 are handled alike whatever this fragment's type. Response 103 carries
        // a SendCommentInfo whose hint and content are put back into the input field.
        switch (RequestCode) {
            case 100:
                if (ResponseCode == 103) {
                    SendCommentInfo sci = (SendCommentInfo) message.getData();
                    tv_input_comment.setHint(sci.getHint());
                    tv_input_comment.setText(sci.getContent());
                }
                break;
        }
        switch (RequestCode) {
            case 329:
                if (ResponseCode == 103) {
                    SendCommentInfo sci = (SendCommentInfo) message.getData();
                    tv_input_comment.setHint(sci.getHint());
                    tv_input_comment.setText(sci.getContent());
                }
                break;
        }
    }

    @Override
    public void getDeteleComment() {
        // Response code 105 asks the receiver to reload from the start; the list changes only when
        // the new page 1 arrives in setAllCommentsData.
        WinToast.toast(getResources().getString(R.string.comment_delete_success));
        if (type==0) {
            EventBusUtils.post(new com.bellaren.www.app.eventbus.EventMessage<String>(100, 105, "重头请求全部评论"));
        }else if (type==1){
            EventBusUtils.post(new com.bellaren.www.app.eventbus.EventMessage<String>(329, 105, "重头请求全部评论"));
        }
    }
}
