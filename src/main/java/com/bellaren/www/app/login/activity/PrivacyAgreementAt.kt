/*
 * Shows the privacy agreement layout as a static screen, with no listeners, no data loading and no
 * click handling.
 */
package com.bellaren.www.app.login.activity

import android.view.View
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity

class PrivacyAgreementAt : BaseHeaderActivity() {
    override fun doInitViews() {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.privacy_agreement_at
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun processClick(v: View?) {

    }
}
