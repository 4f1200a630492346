/*
 * Declares five methods through which an implementation receives goods detail data: the detail
 * info, a no-argument notice after a comment is sent, the comment list, the evaluation list and
 * the cart count passed as a String.
 */
package com.bellaren.www.app.goods.view;

import com.bellaren.www.app.goods.bean.DetailNewInfoVO;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;

public interface GoodsDetailsFragView {

    /**
     * 获取商品网络详情
     *
     * @param vo
     */
    void getGoodsDetailNewInfo(DetailNewInfoVO vo);

    /**
     * 评价成功
     */
    void sendVideoCommentSuccess();

    /**
     * 获取全部评论
     *
     * @param vo
     */
    void getAllCommentsList(AllCommentsReplyVO vo);

    /**
     * 获取商品评价
     *
     * @param vo
     */
    void getGoodsEvaluaction(GoodsEvaluactionListVO vo);

    /**
     * 获取购物车数量
     *
     * @param number
     */
    void getShopCartNumber(String number);

}
