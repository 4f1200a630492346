/*
 * Lets the user enter a courier company, tracking number, note and up to three voucher images for
 * a refund, then submits them to the server. Tapping submit checks the two required fields and
 * shows a loading dialog. With images, it asks PhotoTokenPresenter for an upload token, and
 * getQiNiuPhotoToken makes a key for each image and starts one upload per image. Each upload
 * callback posts to mHandler, which counts finished uploads in size against countSize and calls
 * submission once they match. submission sends the fields, the JSON list of keys and a signature
 * through ReturnLogisticsPersenter, and releaseSuccess posts UpdateRefundDetail on EventBus and
 * closes the screen.
 */
package com.bellaren.www.app.order.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.currency.presenter.PhotoTokenPresenter
import com.bellaren.www.app.currency.view.PhotoTokenView
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.order.adapter.LogisticsVoucherAp
import com.bellaren.www.app.order.bean.UpdateRefundDetail
import com.bellaren.www.app.order.presenter.ReturnLogisticsPersenter
import com.bellaren.www.app.order.view.ReturnLogisticsView
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.LoadingDialog
import com.bellaren.www.app.currency.activity.ImageViewerActivity
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.lanrotro.baselibrary.utils.DateUtil

import kotlinx.android.synthetic.main.return_logistics_at.*

import org.greenrobot.eventbus.EventBus

class ReturnLogisticsAt : BaseHeaderActivity(), ReturnLogisticsView, PhotoTokenView {

    /**
     * Created anew by showLoadingDialog and set to null by hideLoadingDialog once it is dismissed.
     */
    var mLoadingDialog: LoadingDialog? = null
    val logisticsVoucherAp = LogisticsVoucherAp()
    /**
     * Currently picked images. onActivityResult replaces the whole list with the picker result,
     * and openPhoto passes it back to the picker as the preselection, so earlier picks stay
     * checked.
     */
    var imageList: MutableList<LocalMedia> = ArrayList()
    /**
     * Read from the launching intent's "refundId" extra; it is sent as refund_id and is also part
     * of the signature.
     */
    var refundId = ""
    val rlp = ReturnLogisticsPersenter(this, this)
    val ptp = PhotoTokenPresenter(this, this)
    /**
     * Number of uploads started in getQiNiuPhotoToken; mHandler submits once size reaches this
     * value.
     */
    var countSize: Int = 0
    /**
     * Storage keys for the images, in imageList order, serialised to JSON as express_imgs. It is
     * cleared before each upload round, so a retry does not repeat keys.
     */
    val photoList: MutableList<String> = ArrayList()

    override fun doInitViews() {
        refundId = intent.getStringExtra("refundId")
    }

    override fun initListener() {
        setOnClick(tvSubmission)
        logisticsVoucherAp.setOnItemClickListener(object : LogisticsVoucherAp.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, posit: Int) {
                // Position -1 is handled as the add-image cell: it opens the picker, asking for
                // camera and storage permissions first if any is missing. Any other position opens
                // the viewer at that image.
                when (posit) {
                    -1 -> {
                        if (PermissionsUtil.hasPermission(this@ReturnLogisticsAt, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            openPhoto()
                        } else {
                            PermissionsUtil.requestPermission(this@ReturnLogisticsAt, object : PermissionListener {
                                override fun permissionGranted(permissions: Array<out String>) {
                                    openPhoto()
                                }

                                override fun permissionDenied(permissions: Array<out String>) {
                                    WinToast.toast(R.string.failure_obtain_permission1)
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }
                    else -> {
                        if (imageList.size > 0) {
                            // The viewer gets compressed paths in imageList order, so posit still
                            // points at the tapped image.
                            val imgData = ArrayList<String>()
                            for ((index, image) in imageList.withIndex()) {
                                imgData.add(index, image.compressPath)
                            }
                            ImageViewerActivity.showPage(this@ReturnLogisticsAt, imgData, posit)
                        }
                    }
                }
            }

            override fun onItemDeteleClick(view: View?, posit: Int) {
                // photoList is rebuilt at upload time, so only imageList and the grid need
                // updating here.
                imageList.removeAt(posit)
                logisticsVoucherAp.setImages(imageList)
            }
        })
    }

    override fun initData() {
        rvVoucher!!.setHasFixedSize(true)
        // Nested scrolling is turned off so the grid scrolls with its surrounding layout.
        rvVoucher!!.isNestedScrollingEnabled = false
        rvVoucher!!.layoutManager = GridLayoutManager(this, 4)
        rvVoucher!!.adapter = logisticsVoucherAp
        logisticsVoucherAp.setImages(imageList)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.return_logistics_at
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.tvSubmission -> {
                val companyName = etLogisticsCompany.text
                // Company and number are required, while the note and images are optional. Each
                // failure shows its hint and returns before the loading dialog appears.
                if (TextUtils.isEmpty(companyName)) {
                    WinToast.toast(resources.getString(R.string.logistics_company_hint))
                    return
                }

                val number = etLogisticsNumber.text
                if (TextUtils.isEmpty(number)) {
                    WinToast.toast(resources.getString(R.string.logistics_number_hint))
                    return
                }

                showLoadingDialog(getString(R.string.update_loading))
                // Without images, submission posts at once, and express_imgs is the empty JSON
                // list "[]".
                if (imageList.size > 0) {
                    ptp.getUpPhotoToken()
                } else {
                    submission()
                }
            }
            else -> {
            }
        }
    }

    private fun openPhoto() {
        // Lets the user pick one to three images, with camera and compression enabled. The current
        // imageList is the preselection, and the result comes back in onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_QQ_style)
            .maxSelectNum(3)
            .minSelectNum(1)
            .imageSpanCount(4)
            .cropCompressQuality(100)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .isCamera(true)
            .isZoomAnim(true)
            .compress(true)
            .synOrAsy(true)
            .glideOverride(
                resources.getDimension(R.dimen.dim186).toInt(),
                resources.getDimension(R.dimen.dim186).toInt()
            )
            .isGif(true)
            .openClickSound(false)
            .selectionMedia(imageList)
            .minimumCompressSize(500)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // The result replaces the whole list, including the images that were kept from
                    // the preselection.
                    imageList = PictureSelector.obtainMultipleResult(data)
                    logisticsVoucherAp.setImages(imageList)
                }
            }
        }
    }

    /**
     * 物流发布成功
     */
    override fun releaseSuccess() {
        hideLoadingDialog()
        // Posts UpdateRefundDetail on the default EventBus before this screen finishes.
        EventBus.getDefault().post(UpdateRefundDetail())
        WinToast.toast(resources.getString(R.string.submission_success))
        finish()
    }

    override fun getComError() {
        // Cancels the pending submit call and closes the dialog, so the user can tap submit again.
        rlp.cancelCall()
        hideLoadingDialog()
    }

    /**
     * 获取图片上传凭证
     */
    override fun getQiNiuPhotoToken(photoToken: String?, space: String?) {
        // Both counters are reset before any upload starts, because mHandler compares size with
        // countSize. For example, three images give countSize 3, three keys in photoList and three
        // uploadHead calls.
        countSize = imageList.size
        size = 0
        photoList.clear()
        for (compressPath in imageList) {
            // An image without a compressed copy is uploaded from its original path. Both branches
            // make the key the same way, and space!! throws if the token call gave no space.
            if (TextUtils.isEmpty(compressPath.compressPath)) {
                val photoName = getPhotoKey(space!!)
                photoList.add(photoName)
                ptp.uploadHead(compressPath.path, null, photoToken, photoName)
            } else {
                val photoName = getPhotoKey(space!!)
                photoList.add(photoName)
                ptp.uploadHead(compressPath.compressPath, null, photoToken, photoName)
            }
        }
    }

    /**
     * 图片路径key
     */
    override fun getPhotoTokenKey(key: String?, height: String?, width: String?, size: String?) {
        // Each finished upload posts one message to mHandler, and the handler, not this callback,
        // does the counting.
        val msg = Message()
        mHandler.sendMessage(msg)
        msg.what = 1
    }

    override fun getError() {
        // A token or upload failure only closes the dialog. The counters stay as they are until
        // the next getQiNiuPhotoToken resets them.
        hideLoadingDialog()
    }

    protected fun showLoadingDialog(loadingMsg: String?) {
        // Each call makes a new dialog and overwrites the reference held in mLoadingDialog.
        mLoadingDialog = LoadingDialog(this)
        mLoadingDialog?.setLoadingMsg(loadingMsg)
        mLoadingDialog?.show()
    }

    protected fun hideLoadingDialog() {
        // Only a dialog that is still showing is dismissed and released; otherwise the reference
        // is left unchanged.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
            mLoadingDialog?.cancel()
            mLoadingDialog = null
        }
    }

    /**
     * 生成图片名称，用于上传
     */
    private fun getPhotoKey(space: String): String {
        val stringBuilder = StringBuffer()
        // The key is space, year, month and day, then hour, minute and second, an underscore, a
        // number from ptp.getNum(10000, 99999) and ".jpg", with slashes after space, year and
        // month-day. Images keyed in the same second differ only by that number.
        stringBuilder.append("$space/").append(DateUtil.getCurrentYear().toString() + "/")
            .append(DateUtil.to2Str(DateUtil.getCurrentMonth()) + DateUtil.to2Str(DateUtil.getDayOfMonth()) + "/")
            .append(DateUtil.to2Str(DateUtil.getHour()))
            .append(DateUtil.to2Str(DateUtil.getMinute()))
            .append(DateUtil.to2Str(DateUtil.getSecond())).append("_").append(ptp.getNum(10000, 99999))
            .append(".jpg")
        return stringBuilder.toString()
    }

    /**
     * 提交发布
     */
    fun submission() {
        // The same timestamp value is sent as ifts and also signed, so it is read only once.
        val ifts = TimeUtil.getTimeStamp()
        val photoStr = Gson().toJson(photoList)
        val params = HashMap<String, String>()
        params["express_company_name"] = etLogisticsCompany.text.toString()
        params["express_code"] = etLogisticsNumber.text.toString()
        params["express_node"] = etLogisticsExplain.text.toString()
        params["express_imgs"] = photoStr
        params["refund_id"] = refundId
        params["ifts"] = ifts

        // The signed array holds the same values as params, in this order. A field added to params
        // but not here is not covered by ifsign.
        val ifsign = HttpUtils.getIfsign(
            arrayOf(
                etLogisticsCompany.text.toString(),
                etLogisticsNumber.text.toString(),
                etLogisticsExplain.text.toString(),
                photoStr,
                refundId,
                ifts
            )
        )
        params["ifsign"] = ifsign
        rlp.submitExpress(params)
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // Only messages with what 1 are counted. When the last upload reports, the
                    // picker's cache files are deleted and submission sends the keys in photoList.
                    size++
                    if (size == countSize) {
                        PictureFileUtils.deleteCacheDirFile(this@ReturnLogisticsAt)
                        submission()
                    }
                }
            }
        }
    }

    /**
     * Uploads reported so far in the current round; getQiNiuPhotoToken resets it.
     */
    var size = 0

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any submit call that is still running once the screen is destroyed.
        rlp.cancelCall()
    }
}
