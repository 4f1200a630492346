/*
 * Callback through which a screen receives one loaded relation record from its presenter.
 */
package com.bellaren.www.app.home.view

import com.bellaren.www.app.luckdraw.bean.RelationVO

interface MyInvitationView {
    fun getRelationBean(bean: RelationVO)
}
