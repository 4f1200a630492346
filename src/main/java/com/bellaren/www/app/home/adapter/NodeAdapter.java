/*
 * Binds a home page feed of mixed nodes, where each item's getType() value picks both the row
 * layout and the branch of convert that fills it. Type 1 shows a paged banner and type 2 an
 * optional title and image. Types 3 to 5 share one layout holding a nested RecyclerView of goods,
 * laid out as a three-column grid, a two-row horizontal pager or a two-column grid. Taps on a
 * nested goods cell go to the listener set through setOnItemClickListener. Taps on the header
 * image and the more icon go through the base adapter's own child-click mechanism.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.BaseNodeVO;
import com.bellaren.www.app.home.bean.NodeBannerVO;
import com.bellaren.www.app.home.bean.NodeGridVO;
import com.bellaren.www.app.home.bean.NodeTitleImgVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.GridPagerSnapHelper;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class NodeAdapter extends BaseQuickAdapter<BaseNodeVO, BaseViewHolder> {

    /**
     * Set by setOnItemClickListener and read only inside the nested click lambdas of types 3 to 5,
     * so it must be registered before a goods cell can be tapped.
     */
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped view, the outer row's layout position as i, and the goods cell's
         * position inside the nested list as position.
         */
        void onItemClick(View view, int i, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public NodeAdapter() {
        // Passes no initial list, so items arrive later through the base adapter's data-setting
        // methods.
        super(null);
        // The delegate returns each item's own type code, which the registrations below map to a
        // layout; the same code comes back as helper.getItemViewType() in convert.
        setMultiTypeDelegate(new MultiTypeDelegate<BaseNodeVO>() {
            @Override
            protected int getItemType(BaseNodeVO baseNodeVO) {
                return baseNodeVO.getType();
            }
        });

        // Types 3, 4 and 5 share one layout because they differ only in how convert sets up the
        // RecyclerView with id rv_goods_node.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.home_type_viewpager_layout)
                .registerItemType(2, R.layout.home_type1_layout)
                .registerItemType(3, R.layout.home_type2_layout)
                .registerItemType(4, R.layout.home_type2_layout)
                .registerItemType(5, R.layout.home_type2_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, BaseNodeVO item) {
        // Each branch casts item to the class that goes with its type, so a type 1 item must be a
        // NodeBannerVO, a type 2 item a NodeTitleImgVO and types 3 to 5 a NodeGridVO, or the cast
        // fails.
        switch (helper.getItemViewType()) {
            case 1:
                NodeBannerVO nodeBannerVO = (NodeBannerVO) item;
                ViewPager viewPager = helper.getView(R.id.viewPager);
                // A new NodeViewPagerAdapter is built on every bind, so a recycled row always
                // shows the banners of the item now bound; the page limit keeps one page on each
                // side of the current one alive.
                viewPager.setOffscreenPageLimit(1);
                NodeViewPagerAdapter nodeViewPagerAdapter = new NodeViewPagerAdapter(mContext, nodeBannerVO.getNodeBannerImgs());
                viewPager.setAdapter(nodeViewPagerAdapter);

                break;

            case 2: //带标题图片
                NodeTitleImgVO nodeTitleImgVO = (NodeTitleImgVO) item;

                // Both views are hidden first because the holder may be recycled from a row that
                // showed them. Each one is shown again only when its string is non-empty, so an
                // item with a title and no image shows just the title.
                helper.setGone(R.id.tv_node_title, false)
                        .setGone(R.id.iv_node_img, false);
                helper.addOnClickListener(R.id.iv_node_img);

                if (!TextUtils.isEmpty(nodeTitleImgVO.getTitle())) {
                    helper.setVisible(R.id.tv_node_title, true)
                            .setText(R.id.tv_node_title, nodeTitleImgVO.getTitle());
                }

                if (!TextUtils.isEmpty(nodeTitleImgVO.getImg())) {
                    helper.setVisible(R.id.iv_node_img, true);
                    ImageView imageView = helper.getView(R.id.iv_node_img);
                    // The radius of the rounded corners is the dim8 dimension converted to pixels.
                    GlideImageUtils.setImageLoader(mContext, imageView, nodeTitleImgVO.getImg(), (int) mContext.getResources().getDimension(R.dimen.dim8));
                }

                break;

            case 3://三列展示图片
                NodeGridVO threeRowsNodeHomeVO = (NodeGridVO) item;
                RecyclerView rv_goods_node = helper.getView(R.id.rv_goods_node);
                Utils.setMargins(rv_goods_node, mContext.getResources().getDimensionPixelSize(R.dimen.dim20), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dim20), 0);
                rv_goods_node.setHasFixedSize(true);
                // Nested scrolling is off so the outer home list handles vertical scrolling
                // instead of the inner grid; change animations are turned off so rebinding a cell
                // does not cross-fade.
                rv_goods_node.setNestedScrollingEnabled(false);
                rv_goods_node.setLayoutManager(new GridLayoutManager(mContext, 3));
                ((SimpleItemAnimator) rv_goods_node.getItemAnimator()).setSupportsChangeAnimations(false);
                NewArrivalAdapter newArrivalAdapter = new NewArrivalAdapter();
                rv_goods_node.setAdapter(newArrivalAdapter);
                newArrivalAdapter.setNewData(threeRowsNodeHomeVO.getRecommendGoodsList());
                // The outer position is read with getLayoutPosition at tap time rather than
                // captured at bind time, so it stays correct if rows above were inserted or
                // removed after binding.
                newArrivalAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    if (view.getId() == R.id.ll_goods_item) {
                        listener.onItemClick(view, helper.getLayoutPosition(), position);
                    }
                });

                // getShowMore() must be non-null; "1" shows the more icon and any other value
                // removes it from the layout.
                if (threeRowsNodeHomeVO.getShowMore().equals("1")) {
                    helper.setVisible(R.id.iv_home_more, true);
                } else {
                    helper.setGone(R.id.iv_home_more, false);
                }

                // The more icon's tap is reported through the outer adapter's item-child click
                // listener, not through listener.
                helper.addOnClickListener(R.id.iv_home_more);
                break;
            case 4: //左右滑动
                NodeGridVO sideSlipNodeVo = (NodeGridVO) item;
                RecyclerView recyclerView = helper.getView(R.id.rv_goods_node);
                Utils.setMargins(recyclerView, mContext.getResources().getDimensionPixelSize(R.dimen.dim10), 0, 0, 0);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);

                // With two or more goods the horizontal grid uses two rows and fills each column
                // top to bottom. For five goods, goods 0 and 1 form the first column, 2 and 3 the
                // second, and 4 sits alone in the third. An empty list or a single item uses one
                // row.
                if (sideSlipNodeVo.getRecommendGoodsList().size() > 1) {
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false));
                }
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                LevelSlideAdapter levelSlideAdapter = new LevelSlideAdapter();
                recyclerView.setAdapter(levelSlideAdapter);
                // The holder can be rebound, and a snap helper refuses to attach to a RecyclerView
                // that already has a fling listener. Clearing it first lets the second and later
                // binds attach a fresh helper.
                recyclerView.setOnFlingListener(null);
                GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper(2, 2);//指定snap起作用的行列数
                gridPagerSnapHelper.attachToRecyclerView(recyclerView);

                levelSlideAdapter.setNewData(sideSlipNodeVo.getRecommendGoodsList());
                levelSlideAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    if (view.getId() == R.id.ll_goods_item_2lxc) {
                        listener.onItemClick(view, helper.getLayoutPosition(), position);
                    }
                });

                if (sideSlipNodeVo.getShowMore().equals("1")) {
                    helper.setVisible(R.id.iv_home_more, true);
                } else {
                    helper.setGone(R.id.iv_home_more, false);
                }

                helper.addOnClickListener(R.id.iv_home_more);

                break;
            case 5:
                // Type 5 lays the goods out in a vertical two-column grid with the same side
                // insets and click forwarding as type 3, but matches the cell by the ll_item id.
                NodeGridVO threeRowsTwoColumnsNodeHomeVO = (NodeGridVO) item;
                RecyclerView rv_goods_node_two = helper.getView(R.id.rv_goods_node);
                Utils.setMargins(rv_goods_node_two, mContext.getResources().getDimensionPixelSize(R.dimen.dim20), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dim20), 0);
                rv_goods_node_two.setHasFixedSize(true);
                rv_goods_node_two.setNestedScrollingEnabled(false);
                rv_goods_node_two.setLayoutManager(new GridLayoutManager(mContext, 2));
                ((SimpleItemAnimator) rv_goods_node_two.getItemAnimator()).setSupportsChangeAnimations(false);
                GoodsTwoRowsTwoColumnsAdapter goodsTwoRowsTwoColumnsAdapter = new GoodsTwoRowsTwoColumnsAdapter();
                rv_goods_node_two.setAdapter(goodsTwoRowsTwoColumnsAdapter);
                goodsTwoRowsTwoColumnsAdapter.setNewData(threeRowsTwoColumnsNodeHomeVO.getRecommendGoodsList());
                goodsTwoRowsTwoColumnsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    if (view.getId() == R.id.ll_item) {
                        listener.onItemClick(view, helper.getLayoutPosition(), position);
                    }
                });

                if (threeRowsTwoColumnsNodeHomeVO.getShowMore().equals("1")) {
                    helper.setVisible(R.id.iv_home_more, true);
                } else {
                    helper.setGone(R.id.iv_home_more, false);
                }

                helper.addOnClickListener(R.id.iv_home_more);
                break;


        }

    }
}
