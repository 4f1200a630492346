/*
 * Callback that receives the message from a withdrawal request.
 */
package com.bellaren.www.app.assemble.view

/**
 * @Description ：申请线下提现
 */
interface ApplyCashView {
    fun getOutlayApply(msg: String)
}
