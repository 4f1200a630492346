/*
 * Collects an invitation code and asks EditCodePresenter for the matching inviter. When getInviter
 * returns it, the screen opens BindingPowderAt with the inviter's code, nickname and avatar, plus
 * the uid and iftargetBean it was started with, then finishes itself.
 */
package com.bellaren.www.app.login.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.login.bean.InviterVO
import com.bellaren.www.app.login.presenter.EditCodePresenter
import com.bellaren.www.app.login.view.EditCodeView
import com.bellaren.www.app.service.bean.IftargetBean
import com.bellaren.www.app.utils.WinToast

class EditInvitationCodeAt : BaseHeaderActivity(), EditCodeView {
    /**
     * Carried unchanged from the starting intent to BindingPowderAt.
     */
    private var uid = ""
    private var iftargetBean: IftargetBean? = null
    override fun doInitViews() {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.edit_invitation_code_at
    }

    override fun initListener() {
        setOnClick(findViewById<TextView>(R.id.tvSure))
    }

    override fun initData() {
        uid = intent.getStringExtra("uid")
        iftargetBean = intent.getParcelableExtra("iftargetBean")
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.tvSure -> {
                // An empty field only shows a prompt toast and sends no request.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edInvitationCode).text)) {
                    ecp.getInviter(findViewById<EditText>(R.id.edInvitationCode).text.toString())
                } else {
                    WinToast.toast(R.string.edit_invitation_code)
                }

            }
        }
    }


    private val ecp = EditCodePresenter(this, this)
    /**
     * Called with the inviter found for the entered code.
     */
    override fun getInviter(inviterVO: InviterVO) {
        startActivity(
            Intent(
                this, BindingPowderAt::class.java
            ).putExtra("uid", uid).putExtra("iftargetBean", iftargetBean).putExtra("code", inviterVO.code)
                .putExtra(
                    "nickname", inviterVO.nickname
                ).putExtra("avatar", inviterVO.avatar)
        )
        // Finishing here means Back from BindingPowderAt skips this entry screen.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the inviter call when the screen is destroyed.
        ecp.cancelCall()
    }
}
