package com.bellaren.www.app.goods.view;

import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.goods.bean.VideoListVO;

/**
 * Callbacks for the newer goods-details screen. The reward result and the cart count both arrive
 * as plain Strings.
 */
public interface GoodsDetailsNewView {

    /**
     * 获取推荐
     *
     * @param vo
     */
    void getVideoList(VideoListVO vo);

    /**
     * 获取商品详情
     *
     * @param vo
     */
    void getGoodsDetailsList(GoodsDetailVO vo);

    /**
     * 领取奖励
     *
     * @param vo
     */
    void getReceivedMoney(String vo);

    /**
     * 获取购物车数量
     *
     * @param number
     */
    void getShopCartNumber(String number);

    /**
     * 获取商品评价
     *
     * @param vo
     */
    void getGoodsEvaluaction(GoodsEvaluactionListVO vo);

}
