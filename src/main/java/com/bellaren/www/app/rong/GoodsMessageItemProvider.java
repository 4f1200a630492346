/*
 * Shows GoodsMessage cards in a chat and uses each card's isLocal flag to choose between a draft
 * that can be sent and a sent card that opens the product. newView inflates the layout and stores
 * its views in a ViewHolder on the view's tag. bindView reads that holder to fill the image,
 * title, content and price and to attach click handlers. Tapping the send text sends this same
 * message object as a private message to its target user. Tapping the image, title, content or
 * price of a sent card opens GoodsDetailNewActivity for its product id.
 */
package com.bellaren.www.app.rong;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.utils.GlideImageUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Cards are drawn centered and without user avatars.
 */
@ProviderTag(
        messageContent = GoodsMessage.class,
        showPortrait = false,
        centerInHorizontal = true
)
public class GoodsMessageItemProvider extends IContainerItemProvider.MessageProvider<GoodsMessage> {

    @Override
    public void bindView(View v, int position, final GoodsMessage goodsMessage, UIMessage data) {
        // Relies on newView having stored a ViewHolder as the tag; a view built elsewhere would
        // fail this cast.
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        // The dim4 dimension is passed as the last argument, cut down to whole pixels by the int
        // cast.
        GlideImageUtils.setImageLoader(v.getContext(),viewHolder.mIvGoods, goodsMessage.getImg(), (int)v.getContext().getResources().getDimension(R.dimen.dim4));
        viewHolder.mTvTitle.setText(goodsMessage.getTitle());
        viewHolder.mTvContent.setText(goodsMessage.getContent());
        viewHolder.mTvPrice.setText(goodsMessage.getPrice());
        // Only "1" hides the send text and its divider; any other value shows both. The else
        // branch matters because a reused row may still carry the visibility set for an earlier
        // card.
        if (goodsMessage.getIsLocal().equals("1")) {
            viewHolder.mTvSendUrl.setVisibility(View.GONE);
            viewHolder.mViewLine.setVisibility(View.GONE);
        } else {
            viewHolder.mTvSendUrl.setVisibility(View.VISIBLE);
            viewHolder.mViewLine.setVisibility(View.VISIBLE);
        }

        // The object is marked "1" before sending, so the copy that goes out has no send button
        // and its taps open the detail screen. After a successful send, the local unsent card with
        // this message id is deleted. On error the previous value is restored so the card can be sent again.
        viewHolder.mTvSendUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Held in a final local so the callback, which runs after onClick returns, can put
                // back this exact value.
                final String previousIsLocal = goodsMessage.getIsLocal();
                goodsMessage.setIsLocal("1");
                // Sends the same instance this row displays, so the "1" set above also changes how
                // this card binds next; title and content are passed as the push content and push
                // data strings.
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, goodsMessage.getTargetUserId(),
                        goodsMessage, goodsMessage.getTitle(), goodsMessage.getContent(), new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // data is the UIMessage bound to this row, so its id is the local draft's;
                        // the null callback means the delete's result is not checked.
                        RongIM.getInstance().deleteMessages(new int[]{data.getMessageId()}, null);
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        goodsMessage.setIsLocal(previousIsLocal);
                    }
                });
            }
        });

        // Draft cards ignore taps on the image, title, content and price, so a draft reacts only
        // to its send text.
        viewHolder.mIvGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!goodsMessage.getIsLocal().equals("1")){
                    return;
                }
                // If the activity returned by countdownSecondActivity is a product detail screen,
                // matched by its class name relative to the app package, it is finished before a
                // new detail screen is started; moving that class to another package breaks this
                // string match.
                if(AppUiManager.getInstance().countdownSecondActivity().getLocalClassName().equals("goods.activity.GoodsDetailNewActivity")) {
                    AppUiManager.getInstance().finishActivity(GoodsDetailNewActivity.class);
                }
                // The product id goes under the goods_id extra, which must match the key
                // GoodsDetailNewActivity reads.
                v.getContext().startActivity(new Intent(v.getContext(), GoodsDetailNewActivity.class).putExtra("goods_id", goodsMessage.getGoodsId()));
            }
        });

        // Same handling as the image tap.
        viewHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!goodsMessage.getIsLocal().equals("1")){
                    return;
                }
                if(AppUiManager.getInstance().countdownSecondActivity().getLocalClassName().equals("goods.activity.GoodsDetailNewActivity")) {
                    AppUiManager.getInstance().finishActivity(GoodsDetailNewActivity.class);
                }
                v.getContext().startActivity(new Intent(v.getContext(), GoodsDetailNewActivity.class).putExtra("goods_id", goodsMessage.getGoodsId()));
            }
        });

        // Same handling as the image tap.
        viewHolder.mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!goodsMessage.getIsLocal().equals("1")){
                    return;
                }
                if(AppUiManager.getInstance().countdownSecondActivity().getLocalClassName().equals("goods.activity.GoodsDetailNewActivity")) {
                    AppUiManager.getInstance().finishActivity(GoodsDetailNewActivity.class);
                }
                v.getContext().startActivity(new Intent(v.getContext(), GoodsDetailNewActivity.class).putExtra("goods_id", goodsMessage.getGoodsId()));
            }
        });

        // Same handling as the image tap.
        viewHolder.mTvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!goodsMessage.getIsLocal().equals("1")){
                    return;
                }
                if(AppUiManager.getInstance().countdownSecondActivity().getLocalClassName().equals("goods.activity.GoodsDetailNewActivity")) {
                    AppUiManager.getInstance().finishActivity(GoodsDetailNewActivity.class);
                }
                v.getContext().startActivity(new Intent(v.getContext(), GoodsDetailNewActivity.class).putExtra("goods_id", goodsMessage.getGoodsId()));
            }
        });
    }

    @Override
    public Spannable getContentSummary(GoodsMessage data) {
        // Returns the same fixed summary text for every GoodsMessage, whatever its fields hold.
        return new SpannableString("商品链接");
    }

    /**
     * Taps on the whole row do nothing; only the per-view listeners set in bindView respond.
     */
    @Override
    public void onItemClick(View view, int position, GoodsMessage goodsMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the layout parameters on the XML root are not applied at
        // this point.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_message_layout, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mIvGoods = view.findViewById(R.id.iv_goods);
        viewHolder.mTvTitle = view.findViewById(R.id.tv_title);
        viewHolder.mTvContent = view.findViewById(R.id.tv_content);
        viewHolder.mTvPrice = view.findViewById(R.id.tv_price);
        viewHolder.mViewLine = view.findViewById(R.id.view_line);
        viewHolder.mTvSendUrl = view.findViewById(R.id.tv_send_url);
        // bindView reads this tag back, so it must be set before the view is returned.
        view.setTag(viewHolder);
        return view;
    }

    class ViewHolder {
        ImageView mIvGoods;
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvPrice;
        View mViewLine;
        TextView mTvSendUrl;
    }
}
