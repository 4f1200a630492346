/*
 * Callback through which EditCodePresenter delivers the inviter found for an entered code.
 */
package com.bellaren.www.app.login.view

import com.bellaren.www.app.login.bean.InviterVO

/**
 * ================================================
 * 描    述：编辑邀请码界面回调
 * ================================================
 */

interface EditCodeView {
    fun getInviter(inviterVO: InviterVO)
}
