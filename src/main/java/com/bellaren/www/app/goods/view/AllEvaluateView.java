/*
 * Declares one method that hands an implementation a GoodsEvaluactionListVO of evaluations.
 */
package com.bellaren.www.app.goods.view;

import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;

public interface AllEvaluateView {

    /**
     * 获取所有评论
     *
     * @param vo
     */
    void getAllEvaluate(GoodsEvaluactionListVO vo);
}
