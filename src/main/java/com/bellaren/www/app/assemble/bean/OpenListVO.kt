/*
 * Mutable container that pairs a TuanJoinListVO.ListBean list with one PanelBean and one
 * OutlayInfoBean.
 */
package com.bellaren.www.app.assemble.bean

data class OpenListVO(
        var list: List<TuanJoinListVO.ListBean>,
        var panel: PanelBean,
        var outlay_info: OutlayInfoBean
)
