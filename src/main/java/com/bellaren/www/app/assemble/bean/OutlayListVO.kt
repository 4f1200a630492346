/*
 * Wraps the OutLayListInfo records in one mutable list field.
 */
package com.bellaren.www.app.assemble.bean

data class OutlayListVO (
        var list: MutableList<OutLayListInfo>
)
