/*
 * Pairs mutable title and subtitle strings with GoodsDetailVO's nested ShareInfoBean, a separate
 * class that shares this name.
 */
package com.bellaren.www.app.luckdraw.bean

import com.bellaren.www.app.goods.bean.GoodsDetailVO

data class ShareInfoBean(var title: String,
                         var sub_title: String,
                         var share_weapp: GoodsDetailVO.ShareInfoBean) {

}
