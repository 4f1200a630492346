/*
 * Pages through goods detail items in a view pager and fetches more items in either direction as
 * the user nears an end. initData reads the query from the launch intent, or from the one wrapped
 * inside it for notice launches. It then sets up the player library and the event bus and asks the
 * presenter for the first batch. getGoodsDetailsList merges each batch into goodsList, fills in
 * names and avatars from the users map, and re-selects the item whose key equals id.
 * onPageSelected tracks the current position in preItem and, within two items of an end, requests
 * more items keyed by that end's item, while isNetWorkLeft and isNetWorkRight block repeat
 * requests.
 */
package com.bellaren.www.app.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.goods.adapter.GoodsDetailsAdapter;
import com.bellaren.www.app.goods.bean.FollowInfoEventBusVO;
import com.bellaren.www.app.goods.bean.GoodsDetailsVO;
import com.bellaren.www.app.goods.presenter.GoodsDetailsPresenter;
import com.bellaren.www.app.goods.view.GoodsDetailsView;
import com.bellaren.www.app.utils.GlideCacheUtil;
import com.bellaren.www.app.widget.SuperViewPager;
import com.umeng.socialize.UMShareAPI;
import com.lanrotro.baselibrary.utils.ServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class GoodsDetailActivity extends BaseActivity implements GoodsDetailsView {

    private SuperViewPager mViewPager;
    /**
     * Last selected position, or the position the first load jumped to; each newly selected
     * position is compared with it to tell the direction.
     */
    private int preItem = 0;
    private GoodsDetailsPresenter gdp;
    private GoodsDetailsAdapter goodsDetailsAdapter;
    /**
     * Passed to the adapter and changed in place, so additions show up once the adapter is
     * notified or set again.
     */
    private List<GoodsDetailsVO.ListBean> goodsList = new ArrayList<>();
    /**
     * True while a request for items before the first one is pending; it blocks another left
     * request until a non-empty left result or an error clears it.
     */
    private boolean isNetWorkLeft;
    /**
     * Same guard for requests after the last item.
     */
    private boolean isNetWorkRight;
    /**
     * The direction of the last page change; a result's side comes from its request instead.
     */
    private int direction = 0;//0初始化 1向左 2向右

    private String unique_id;
    /**
     * When it equals "follow", items are keyed by videoid rather than id everywhere.
     */
    private String from;
    private String id;
    /**
     * Cursor for the next request: the key of the current first or last item.
     */
    private String pagetime;
    private String tag;
    private String owner_uid;
    private String categoryid;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.mViewPager);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // id follows the shown item with the same key the result handler matches on, so
                // the pager can return to this item after a prepend.
                if (from.equals("follow")) {
                    id = goodsList.get(position).getVideoid();
                }
                else {
                    id = goodsList.get(position).getId();
                }
                if (position < preItem) {
                    direction = 1;
                    preItem = position;
                    // Near the start, for example at position 2, it asks with "asc" for items
                    // before goodsList[0].
                    if (position <= 2 && !isNetWorkLeft) {
                        isNetWorkLeft = true;
                        if (from.equals("follow")) {
                            pagetime = goodsList.get(0).getVideoid();
                        }
                        else {
                            pagetime = goodsList.get(0).getId();
                        }
                        gdp.getGoodsDetailsList(unique_id, from, "", pagetime, "asc", tag, categoryid, owner_uid, keyword, false, true);
                    }
                }
                else if (position > preItem) {
                    direction = 2;
                    preItem = position;
                    // Near the end, with 10 items, positions 8 and 9 trigger a "desc" request for
                    // items after the last one.
                    if (position >= goodsList.size() - 2 && !isNetWorkRight) {
                        isNetWorkRight = true;
                        if (from.equals("follow")) {
                            pagetime = goodsList.get(goodsList.size() - 1).getVideoid();
                        }
                        else {
                            pagetime = goodsList.get(goodsList.size() - 1).getId();
                        }
                        gdp.getGoodsDetailsList(unique_id, from, "", pagetime, "desc", tag, categoryid, owner_uid, keyword, false, false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        // Loads the player's native libraries before any page can play video.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        EventBus.getDefault().register(this);
        // A launch from a notice carries the real intent under FORM_NOTICE_OPEN_DATA; otherwise
        // the launch intent itself holds the extras.
        Intent intent = getIntent().getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        if (null == intent) {
            intent = getIntent();
        }
        unique_id = intent.getStringExtra("unique_id");
        from = intent.getStringExtra("from");
        id = intent.getStringExtra("id");
        pagetime = intent.getStringExtra("pagetime");
        tag = intent.getStringExtra("tag");
        owner_uid = intent.getStringExtra("owner_uid");
        categoryid = intent.getStringExtra("categoryid");
        keyword = intent.getStringExtra("keyword");

        goodsDetailsAdapter = new GoodsDetailsAdapter(getSupportFragmentManager(), goodsList);
        mViewPager.setAdapter(goodsDetailsAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);

        gdp = new GoodsDetailsPresenter(this, this);
        // The first load starts from the incoming id and pagetime with "desc", and its result
        // arrives with isFirst true.
        gdp.getGoodsDetailsList(unique_id, from, id, pagetime, "desc", tag, categoryid, owner_uid, keyword, true, true);
    }

    @Override
    public void getGoodsDetailsList(GoodsDetailsVO goodsDetailsVO, boolean isFirst) {
        // Guards clear only on non-empty results. A side that returns nothing stays blocked until
        // an error resets both.
        // The side comes from the request: isFirst is true for the first load and for "asc".
        int respDirection = goodsList.isEmpty() ? 0 : (isFirst ? 1 : 2);
        if (respDirection == 1 && goodsDetailsVO.getList().size() > 0) {
            isNetWorkLeft = false;
        }
        if (respDirection == 2 && goodsDetailsVO.getList().size() > 0) {
            isNetWorkRight = false;
        }
        // Copies nickname and avatar from the users entry whose key equals the item's uid; items
        // with no matching entry keep their values.
        for (int i = 0; i < goodsDetailsVO.getList().size(); i++) {
            GoodsDetailsVO.ListBean lb = goodsDetailsVO.getList().get(i);
            for (Map.Entry<String, GoodsDetailsVO.UsersBean> entry : goodsDetailsVO.getUsers().entrySet()) {
                if (entry.getKey().equals(lb.getUid())) {
                    GoodsDetailsVO.UsersBean ub = entry.getValue();
                    lb.setNickname(ub.getNickname());
                    lb.setAvatar(ub.getAvatar());
                }
            }
        }
        if (goodsDetailsVO.getList().size() > 0) {
            if (respDirection == 1) {
                // New items go in at the front and shift every index, so the adapter is set again
                // and the pager rebuilds its pages.
                goodsList.addAll(0, goodsDetailsVO.getList());
                mViewPager.setAdapter(goodsDetailsAdapter);
            }
            else {
                goodsList.addAll(goodsDetailsVO.getList());
                goodsDetailsAdapter.notifyDataSetChanged();
            }
        }
        // Non-empty "asc" results also have isFirst true, so after 5 items are prepended in front
        // of the shown item at index 2, the match finds it at 7 and the same item stays on screen;
        // the last match wins.
        if (isFirst && goodsDetailsVO.getList().size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                if (from.equals("follow")) {
                    if (goodsList.get(i).getVideoid().equals(id)) {
                        preItem = i;
                    }
                }
                else {
                    if (goodsList.get(i).getId().equals(id)) {
                        preItem = i;
                    }
                }
            }
            // false skips the scroll animation.
            mViewPager.setCurrentItem(preItem, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FollowInfoEventBusVO fievb) {
        // Updates every item owned by that uid, since one user can own several items.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getUid().equals(fievb.getUid())) {
                goodsList.get(i).setIs_follow(fievb.getIsFollow());
            }
        }
    }

    @Override
    public void getGoodsDetailsError() {
        // Clears both guards so either side can request again on the next page change.
        isNetWorkLeft = false;
        isNetWorkRight = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that its flow can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gdp.cancelCall();
        // Gives back the transient audio focus that the pages' videos took from other music.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        // Pairs with native_profileBegin in initData.
        IjkMediaPlayer.native_profileEnd();
        EventBus.getDefault().unregister(this);
        // Clears the in-memory image cache through GlideCacheUtil when the pager closes.
        GlideCacheUtil.getInstance().clearImageMemoryCache(this);
    }
}
