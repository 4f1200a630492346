/*
 * Shows the inviter found by an invitation code (avatar and nickname from the intent) and, on
 * confirm, sends a signed bind request for the current user. When the bind succeeds,
 * sendRelationCode saves the uid and starts a signed user-info request. The same step posts an
 * event and registers the uid as a push alias. When the user info arrives,
 * getUserInfo(UserInfoVO?) saves it and routes on what is still unbound: no mobile opens BindingAt
 * with type 1, and no WeChat connect_uid opens it with type 0. Otherwise setIftarget runs on
 * iftargetBean. In every case the sign-in and login screens are closed, and so is this one.
 */
package com.bellaren.www.app.login.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bellaren.www.app.R
import com.bellaren.www.app.base.AppUiManager
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.login.bean.UserInfoVO
import com.bellaren.www.app.login.presenter.BindingPowderPresenter
import com.bellaren.www.app.login.presenter.UserInfoAtyPresenter
import com.bellaren.www.app.login.view.BindingPowderView
import com.bellaren.www.app.login.view.UserInfoView
import com.bellaren.www.app.message.bean.RongEventVO
import com.bellaren.www.app.service.bean.IftargetBean
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.google.gson.Gson
import com.umeng.message.PushAgent
import org.greenrobot.eventbus.EventBus

class BindingPowderAt : BaseHeaderActivity(), BindingPowderView, UserInfoView {

    /**
     * User identity, sent as "uidentity", saved after binding and used as the push alias; it is
     * filled from the intent before any request is built.
     */
    private var uid = ""
    private var iftargetBean: IftargetBean? = null
    /**
     * Invitation code of the inviter shown on screen; it is both a bind parameter and part of the
     * signature.
     */
    private var code = ""
    private var nickname = ""
    private var avatar = ""
    /**
     * Presenter for the user-info request; this activity receives its result through UserInfoView.
     */
    private val uap = UserInfoAtyPresenter(this, this)
    override fun doInitViews() {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.binding_powder_at
    }

    override fun initListener() {

        setOnClick(findViewById<TextView>(R.id.tvConfirm))
        setOnClick(findViewById<TextView>(R.id.tvUpdateCode))
    }

    override fun initData() {

        uid = intent.getStringExtra("uid")
        iftargetBean = intent.getParcelableExtra("iftargetBean")
        code = intent.getStringExtra("code")
        nickname = intent.getStringExtra("nickname")
        avatar = intent.getStringExtra("avatar")

        updateInfo()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads every field from the new intent, so a reused instance shows and binds the newly
        // chosen inviter instead of the old one.
        uid = intent?.getStringExtra("uid").toString()
        iftargetBean = intent?.getParcelableExtra("iftargetBean")
        code = intent?.getStringExtra("code").toString()
        nickname = intent?.getStringExtra("nickname").toString()
        avatar = intent?.getStringExtra("avatar").toString()

        updateInfo()
    }

    /**
     * Presenter for the bind request; its success calls back into sendRelationCode.
     */
    private val bpp = BindingPowderPresenter(this, this)

    fun updateInfo() {
        GlideImageUtils.setImageLoaderCircle(this, findViewById<ImageView>(R.id.ivHead), avatar)
        findViewById<TextView>(R.id.tvName).text = nickname
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.tvConfirm -> {
                val ifts = TimeUtil.getTimeStamp()
                val map = HashMap<String, Any>()
                map["code"] = code
                map["uidentity"] = uid
                map["ifts"] = ifts
                // The signature covers code, uid and ifts in that order, the same values put into
                // the map, so the request can be checked against them.
                val ifsign = HttpUtils.getIfsign(arrayOf<String?>(code, uid, ifts))
                map["ifsign"] = ifsign
                bpp.bindRelation(map)
            }
            R.id.tvUpdateCode -> {
                // Lets the user enter a different code; uid and iftargetBean go along so the next
                // BindingPowderAt can carry on with them.
                startActivity(
                    Intent(
                        this, EditInvitationCodeAt::class.java
                    ).putExtra("uid", uid).putExtra("iftargetBean", iftargetBean)
                )
            }
        }
    }

    override fun sendRelationCode() {
        WinToast.toast(R.string.success_bind)
        UserSpfManager.getInstance().putString("release2_video_user_id", uid)

        getUserInfo()
    }

    private fun getUserInfo() {
        val ifts = TimeUtil.getTimeStamp()
        val map = HashMap<String, Any>()
        map["uidentity"] = uid
        map["ifts"] = ifts
        // Signed over uid and ifts only, because this request carries no code.
        val ifsign = HttpUtils.getIfsign(arrayOf<String?>(uid, ifts))
        map["ifsign"] = ifsign
        uap.getUserInfo(map, true)

        val vo = RongEventVO()
        vo.type = 101
        EventBus.getDefault().post(vo)

        // The same uid is passed to both addAlias and setAlias under the "alias_uid" type, and
        // both results are ignored.
        PushAgent.getInstance(this@BindingPowderAt).addAlias(
            uid, "alias_uid"
        ) { isSuccess, message -> }

        PushAgent.getInstance(this@BindingPowderAt).setAlias(
            uid, "alias_uid"
        ) { isSuccess, message -> }
    }

    override fun getUserInfo(userInfoVO: UserInfoVO?) {
        UserSpfManager.getInstance().putString("release2_video_user_info", Gson().toJson(userInfoVO))
        // Checks run in order: a missing mobile wins over a missing WeChat binding, so a user
        // lacking both is sent to BindingAt with type 1.
        if (TextUtils.isEmpty(userInfoVO?.bind_mobile?.mobile)) {
            startActivity(Intent(this, BindingAt::class.java).putExtra("type", 1))
        } else if (TextUtils.isEmpty(userInfoVO?.bind_wechat?.connect_uid)) {

            UserSpfManager.getInstance().putString("release2_video_user_phone", userInfoVO?.bind_mobile?.mobile)
            startActivity(Intent(this, BindingAt::class.java).putExtra("type", 0))
        } else {
            UserSpfManager.getInstance().putString("release2_video_user_phone", userInfoVO?.bind_mobile?.mobile)
            iftargetBean?.let { Utils().setIftarget(this@BindingPowderAt, it) }
        }
        // Closes the sign-in and login screens so that Back after binding does not return to them.
        AppUiManager.getInstance().finishActivity(SignActivity::class.java)
        AppUiManager.getInstance().finishActivity(LoginActivity::class.java)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends both presenters' calls when the screen goes away.
        bpp.cancelCall()
        uap.cancelCall()
    }
}
