/*
 * Screen that binds WeChat or a phone number to the signed-in account, and resolves conflicts when
 * that identity already belongs to another account. For phones, the code button validates and
 * signs a request, the presenter sends the code, and getVerificationCode starts the countdown. The
 * bind button, or the WeChat data returned to getWeChat after authorization, goes to the merge
 * presenter's bindCheck. Its stat field picks a direct bind, a confirmation dialog or an
 * account-choice dialog. That choice sets isBind and isReLogin, which bindSuccess reads to either
 * close the screen or sign out through signOut.
 */
package com.bellaren.www.app.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.bellaren.www.app.R
import com.bellaren.www.app.base.AppUiManager
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.home.activity.MainActivity
import com.bellaren.www.app.home.presenter.AccountMergPresenter
import com.bellaren.www.app.home.view.AccountMergView
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.login.bean.BindCheckVO
import com.bellaren.www.app.login.bean.ThreeDataBean
import com.bellaren.www.app.login.presenter.BindPhonePresenter
import com.bellaren.www.app.login.presenter.VerificationCodePresenter
import com.bellaren.www.app.login.view.BindPhoneView
import com.bellaren.www.app.login.view.VerificationCodeView
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.VerifyTimer
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.DialogUtils
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.lanrotro.baselibrary.utils.BizLogicUtils
import com.lanrotro.baselibrary.utils.UiUtils
import kotlinx.android.synthetic.main.binding_at.*

class BindingAt : BaseHeaderActivity(), VerificationCodeView, BindPhoneView, AccountMergView {

    // Created on the first successful code request and reused afterwards, so repeated requests
    // restart one countdown on tv_code.
    private var mTimer: VerifyTimer? = null
    private val vcp: VerificationCodePresenter = VerificationCodePresenter(this, this)
    private val bpp: BindPhonePresenter = BindPhonePresenter(this, this)
    private val amp: AccountMergPresenter = AccountMergPresenter(this, this)
    private var mShareAPI: UMShareAPI? = null
    // WeChat identity from the last authorization, kept so later bindWeChat calls can send it
    // again.
    private var threeData: ThreeDataBean? = null
    // Set only by the account-choice dialog; with isReLogin it tells bindSuccess whether to sign
    // out.
    private var isBind = false
    private var isReLogin = false
    // Read from the "type" extra: 0 shows the WeChat panel, any other value shows the phone panel.
    private var type = 0
    // Built lazily on the first dialog and reused by both dialog kinds.
    private var dialogUtils: DialogUtils? = null

    override fun getContentLayoutId(): Int {
        return R.layout.binding_at
    }

    override fun doInitViews() {
    }

    override fun initListener() {
        setOnClick(tvSkip)
        setOnClick(tv_code)
        setOnClick(tv_btn)
        setOnClick(tv_btn_weChat)
    }

    // Share config and the panel switch must run before any click, because processClick and
    // bindCheck depend on mShareAPI and type.
    override fun initData() {
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        mShareAPI = UMShareAPI.get(this)
        mShareAPI?.setShareConfig(config)
        type = intent.getIntExtra("type", 0)
        if (type == 0) {
            llBindPhone.visibility = View.GONE
            llWeChat.visibility = View.VISIBLE
            tvSkip.text = resources.getString(R.string.no_binding_wechat_hint)
            tv_btn.text = resources.getString(R.string.to_binding)
            setPageLable("绑定微信")
        } else {
            llBindPhone.visibility = View.VISIBLE
            llWeChat.visibility = View.GONE
            tvSkip.text = resources.getString(R.string.no_binding_phone_hint)
        }
        tvSkip.visibility = View.VISIBLE
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.tv_code -> {
                val phone = et_phone.text.toString()
                if (TextUtils.isEmpty(phone)) {
                    WinToast.toast(R.string.phone_hint2)
                    return
                }
                // Toasts only when the text has a non-digit and is also not 11 characters long;
                // "12345" passes here and is left to checkPhoneNum.
                if (!phone.matches("[0-9]+".toRegex()) && phone.length != 11) {
                    WinToast.toast(R.string.phone_hint)
                    return
                }
                if (!BizLogicUtils.checkPhoneNum(phone)) {
                    WinToast.toast(R.string.phone_hint)
                    return
                }
                val timeStamp = TimeUtil.getTimeStamp()
                val map = HashMap<String, Any>()
                map["mobile"] = phone
                map["ifts"] = timeStamp
                // The signature covers the phone and the same timestamp sent as ifts, so both must
                // come from this one timeStamp value.
                map["ifsign"] = HttpUtils.getIfsign(arrayOf(phone, timeStamp))
                vcp.getVerificationCode(map)
            }
            R.id.tv_btn -> {
                val phones = et_phone.text.toString()
                if (TextUtils.isEmpty(phones)) {
                    WinToast.toast(R.string.phone_hint2)
                    return
                }
                if (!phones.matches("[0-9]+".toRegex()) && phones.length != 11) {
                    WinToast.toast(R.string.phone_hint)
                    return
                }
                if (!BizLogicUtils.checkPhoneNum(phones)) {
                    WinToast.toast(R.string.phone_hint)
                    return
                }
                if (TextUtils.isEmpty(et_code.text.toString())) {
                    WinToast.toast(R.string.et_code_hint)
                    return
                }
                // The phone path sends the number and code with empty openid and unionid; the
                // WeChat path in getWeChat does the reverse.
                amp.bindCheck(phones, et_code.text.toString(), "", "")
            }
            R.id.tv_btn_weChat -> {
                // When util.check(tv_btn_weChat) returns true, the click is dropped before
                // authorization starts.
                if (util.check(tv_btn_weChat)) {
                    return
                }
                // The authorized identity comes back through getWeChat, and the share result must
                // first pass through onActivityResult.
                bpp.threeSign(mShareAPI)
            }
            R.id.tvSkip -> finish()
        }
    }

    override fun getVerificationCode() {
        if (mTimer == null) {
            mTimer = VerifyTimer(tv_code)
        }
        mTimer?.start()
        // The keyboard opens 100 ms after focus moves to et_code, rather than in the same step.
        et_code.requestFocus()
        Handler().postDelayed({
            UiUtils.showSoftInputMethod(this@BindingAt, et_code)
        }, 100)
    }

    // A null bean throws at the !! below; otherwise it is stored so the bind branches in bindCheck
    // can reuse it.
    override fun getWeChat(bean: ThreeDataBean?) {
        threeData = bean
        amp.bindCheck("", "", bean!!.openid, bean.unionid)
    }

    override fun bindCheck(bean: BindCheckVO?) {
        // Reset on every check, so a bind from GOTO_BIND or CONFIRM_BIND always finishes the
        // screen in bindSuccess. A null bean or an unlisted stat does nothing further.
        isBind = false
        when (bean?.stat) {
            "GOTO_BIND" -> {
                // With type 0 and no stored WeChat data, neither branch runs and nothing is bound.
                if (type == 0 && threeData != null) {
                    amp.bindWeChat("", threeData)
                } else if (type == 1) {
                    amp.bindMobile("", et_phone.text.toString())
                }
            }
            "CONFIRM_BIND" -> {
                if (dialogUtils == null) {
                    dialogUtils = DialogUtils()
                }
                // Only the right (confirm) button binds; cancel leaves the screen as it is.
                dialogUtils?.showDialogBase(this, bean?.stat_msg, resources.getString(R.string.cancel), resources.getString(R.string.sure), object : DialogUtils.DetermineOnClickListener {
                    override fun setOnLeftListenter() {

                    }

                    override fun setOnRightListenter() {
                        if (type == 0 && threeData != null) {
                            amp.bindWeChat("", threeData)
                        } else if (type == 1) {
                            amp.bindMobile("", et_phone.text.toString())
                        }
                    }

                    override fun setSuccess() {

                    }
                })
            }
            "CHOOSE_ACCOUNT" -> {
                if (dialogUtils == null) {
                    dialogUtils = DialogUtils()
                }
                // Select "1" binds to the current uid and keeps the session. Select "2" binds to
                // the target uid and sets isReLogin, so bindSuccess signs out. Any other value
                // binds nothing.
                dialogUtils?.showMergeAccountDialog(this, type, bean?.sub_title, bean?.notice_text, bean, object : DialogUtils.SelectOnClickListener {
                    override fun selectOnClickListener(select: String?) {
                        if (type == 0) {
                            if (select == "1") {
                                isBind = true
                                isReLogin = false
                                amp.bindWeChat(bean?.current!!.uid, threeData)
                            } else if (select == "2") {
                                isBind = true
                                isReLogin = true
                                amp.bindWeChat(bean?.target!!.uid, threeData)
                            }
                        } else if (type == 1) {
                            if (select == "1") {
                                isBind = true
                                isReLogin = false
                                amp.bindMobile(bean?.current!!.uid, et_phone.text.toString())
                            } else if (select == "2") {
                                isBind = true
                                isReLogin = true
                                amp.bindMobile(bean?.target!!.uid, et_phone.text.toString())
                            }
                        }
                    }
                })

            }
        }
    }

    // Signs out only after the account-choice dialog picked "2"; every other successful bind just
    // closes this screen.
    override fun bindSuccess() {
        WinToast.toast(R.string.bind_success)
        if (isBind && isReLogin) {
            signOut(this)
        } else {
            finish()
        }
    }

    companion object {
        /**
         * The account kept in the merge dialog is the other one: this one is signed out and the
         * login opens. BindPhoneActivity calls it too.
         */
        @JvmStatic
        fun signOut(activity: Activity) {
            // Requires a MainActivity registered with AppUiManager, because the unchecked cast
            // throws if getActivity returns null or another type.
            val manager = AppUiManager.getInstance().getActivity(MainActivity::class.java) as MainActivity
            manager.stopService()
            manager.onTabSelected(0)
            // 清空登录信息并退出
            PushAgent.getInstance(activity).deleteAlias(UserSpfManager.getInstance().getString("release2_video_user_id", "0"), "alias_uid", object : UTrack.ICallBack {
                override fun onMessage(success: Boolean, message: String?) {

                }
            })
            // Overwriting id, info and phone with defaults is what marks the user as signed out in
            // storage.
            UserSpfManager.getInstance().putString("release2_video_user_id", "0")
            UserSpfManager.getInstance().putString("release2_video_user_info", "")
            UserSpfManager.getInstance().putString("release2_video_user_phone", "")
            val intent = Intent()
            intent.setClass(activity, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            // The login screen is started before the remaining main screens are finished, so the
            // app keeps a visible activity.
            AppUiManager.getInstance().finishAllMainActivity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to UMShareAPI, which the WeChat authorization started by threeSign
        // needs in order to complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so it stops updating tv_code after the screen is gone.
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }
        UMShareAPI.get(this).release()
        // Pending presenter calls are cancelled last, after the timer and share API are released.
        vcp.cancelCall()
        bpp.cancelCall()
        amp.cancelCall()
    }
}
