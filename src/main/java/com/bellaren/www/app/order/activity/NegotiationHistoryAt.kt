/*
 * Shows the negotiation records for one refund and lets the user send a new text message with up
 * to three attached images. Records are loaded through np using the refundId from the launching
 * Intent, and they are loaded again after each successful send. Sending with images is a chain.
 * First ptp fetches an upload token. Then getQiNiuPhotoToken uploads each image under a generated
 * key collected in photoList, and every upload callback posts to mHandler. Once the callback count
 * reaches the image count, submission posts the text and keys. Without images, submission runs at
 * once with an empty photoList.
 */
package com.bellaren.www.app.order.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.currency.activity.ImageViewerActivity
import com.bellaren.www.app.currency.presenter.PhotoTokenPresenter
import com.bellaren.www.app.currency.view.PhotoTokenView
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.order.adapter.ConsultAp
import com.bellaren.www.app.order.adapter.NegotiationHistoryAp
import com.bellaren.www.app.order.bean.ConsultVO
import com.bellaren.www.app.order.presenter.NegotiationPersenter
import com.bellaren.www.app.order.view.NegotiationView
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.LoadingDialog
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.lanrotro.baselibrary.utils.DateUtil
import kotlinx.android.synthetic.main.negotiation_history_at.*

class NegotiationHistoryAt : BaseHeaderActivity(), NegotiationView, PhotoTokenView {

    override fun doInitViews() {

    }


    override fun getContentLayoutId(): Int {

        return R.layout.negotiation_history_at
    }

    // countSize is the number of uploads started for the current send, and size counts finished
    // upload callbacks; getQiNiuPhotoToken resets both and mHandler compares them.
    var countSize = 0
    var size = 0

    var mLoadingDialog: LoadingDialog? = null
    val adapter = NegotiationHistoryAp() //协商记录
    var imageList: MutableList<LocalMedia> = ArrayList()//选中的图片
    val consultAp = ConsultAp() //上传图片适配器

    // Filled from the "refundId" Intent extra in initData and sent with every list request and
    // every submission.
    var refundId = ""


    override fun initListener() {
        setOnClick(ivSelectPhoto)
        setOnClick(tvSendComment)

        // Handles taps inside the thumbnail strip: tapping a photo opens the full-screen viewer at
        // that position, and the delete control drops that image.
        consultAp.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_photo -> {
                    if (imageList.size > 0) {
                        val resultList = ArrayList<String>()
                        for (media in imageList) {
                            val compressPath = media.compressPath
                            resultList.add(if (TextUtils.isEmpty(compressPath)) media.path else compressPath)
                        }
                        // The viewer gets compressPath, or the original path when there is no compressed copy.
                        ImageViewerActivity.showPage(this@NegotiationHistoryAt, resultList, position)
                    }
                }
                R.id.ll_delete_photo -> {
                    // Removing the image from imageList also keeps it out of the next upload,
                    // since getQiNiuPhotoToken and the viewer both read imageList.
                    imageList.removeAt(position)
                    consultAp.setNewData(imageList)

                }
            }
        }
    }

    override fun initData() {
        refundId = intent.getStringExtra("refundId")

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        rvPhoto.layoutManager = layoutManager
        rvPhoto.adapter = consultAp
        // The thumbnail strip stays hidden until onActivityResult receives a non-empty selection.
        rvPhoto.visibility = View.GONE

        rvNegotiationHistory.adapter = adapter

        np.getConsultList(refundId)

    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.ivSelectPhoto -> {
                // All three permissions must be held. Otherwise they are requested, the gallery
                // opens only from the granted callback, and a denial shows a toast.
                val permission = PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (permission) {
                    openPhoto()
                } else {
                    PermissionsUtil.requestPermission(this,
                            object : PermissionListener {
                                override fun permissionGranted(permission: Array<String>) {
                                    openPhoto()
                                }

                                override fun permissionDenied(permission: Array<String>) {
                                    WinToast.toast(R.string.failure_obtain_permission1)
                                }
                            },
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }

            }
            R.id.tvSendComment -> {
                val etContent = findViewById<EditText>(R.id.etContent)
                // Text is required and images are optional. With images, the send waits for the
                // token and uploads; otherwise photoList is cleared so the images field serializes
                // as an empty JSON array.
                if (!TextUtils.isEmpty(etContent.text)) {
                    showLoadingDialog(getString(R.string.update_loading))
                    if (imageList.size > 0) {
                        ptp.getUpPhotoToken()
                    } else {
                        photoList.clear()
                        submission()
                    }
                } else {
                    WinToast.toast("请输入内容")
                }

            }
        }
    }

    // Opens the image picker for one to three images, with the camera allowed and compression on,
    // and passes in the current imageList as the existing selection.
    private fun openPhoto() {
        PictureSelector.create(this@NegotiationHistoryAt)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(3)
                .minSelectNum(1)
                .imageSpanCount(4)
                .cropCompressQuality(100)//裁剪压缩质量
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(resources.getDimension(R.dimen.dim186).toInt(), resources.getDimension(R.dimen.dim186).toInt())
                .isGif(true)
                .openClickSound(false).selectionMedia(imageList).minimumCompressSize(500)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with RESULT_OK and this request code are handled; any other result leaves
        // imageList unchanged.
        if (resultCode == RESULT_OK) when (requestCode) {
            188 // 图片选择结果回调

            -> {
                // imageList is replaced by the picker's result rather than appended to, so the
                // picker's selection becomes the whole attachment list.
                imageList = PictureSelector.obtainMultipleResult(data)
                val selectList = imageList
                if (selectList.size > 0) {
                    rvPhoto.visibility = View.VISIBLE
                    consultAp.setNewData(selectList)
                } else {
                    rvPhoto.visibility = View.GONE
                }
            }
        }
    }

    override fun getConsultList(list: List<ConsultVO>) {
        adapter.setNewData(list)
    }

    // After a successful submission, the selection, keys, text field and strip are reset, and the
    // record list is fetched again so the new message appears.
    override fun releaseSuccess() {
        WinToast.toast(resources.getString(R.string.submission_success))
        hideLoadingDialog()
        imageList.clear()
        photoList.clear()
        rvPhoto.visibility = View.GONE
        etContent.text = Editable.Factory.getInstance().newEditable("")
        np.getConsultList(refundId)
    }

    // A failure from either presenter only closes the loading dialog; the text, images and
    // photoList stay as they were, so the user can send again.
    override fun getComError() {
        hideLoadingDialog()
    }

    // Receives the upload token and space. For each image it builds a fresh key, records it in
    // photoList in image order, and starts the upload from the compressed path when present,
    // otherwise from the original path. For example, two images give countSize 2 and two keys
    // before any upload finishes.
    override fun getQiNiuPhotoToken(photoToken: String?, space: String?) {
        countSize = imageList.size
        size = 0
        photoList.clear()
        for (num in imageList.indices) {
            if (TextUtils.isEmpty(imageList[num].compressPath)) {
                val photoKey = getPhotoKey(space!!)
                photoList.add(photoKey)
                ptp.uploadHead(imageList[num].path, null, photoToken, photoKey)
            } else {
                val photoKey = getPhotoKey(space!!)
                photoList.add(photoKey)
                ptp.uploadHead(imageList[num].compressPath, null, photoToken, photoKey)
            }
        }
    }

    val np = NegotiationPersenter(this, this)
    val ptp = PhotoTokenPresenter(this, this)
    val photoList: MutableList<String> = ArrayList()

    // Counts finished uploads on the thread that created the activity, so size++ and submission
    // run there no matter which thread the upload callback came from. With countSize 3, the third
    // message makes size 3, clears the picker cache and submits; fewer messages leave the send
    // waiting.
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    size++
                    if (size == countSize) {
                        PictureFileUtils.deleteCacheDirFile(this@NegotiationHistoryAt as Context?)
                        submission()

                    }
                }
            }
        }
    }

    // Each upload callback only posts message 1; the size parameter here is unrelated to the size
    // counter field.
    override fun getPhotoTokenKey(key: String?, height: String?, width: String?, size: String?) {
        val message = Message()
        message.what = 1
        mHandler.sendMessage(message)
    }

    override fun getError() {
        hideLoadingDialog()
    }

    // Builds an object key of the form space/year/monthday/hourminutesecond_n.jpg. Each month, day
    // and time part goes through DateUtil.to2Str, and n comes from ptp.getNum(10000, 99999).
    private fun getPhotoKey(space: String): String {
        val sb = StringBuffer()
        sb.append(space + "/").append(DateUtil.getCurrentYear().toString() + "/").append(DateUtil.to2Str(DateUtil.getCurrentMonth()) + DateUtil.to2Str(DateUtil.getDayOfMonth()).toString() + "/").append(DateUtil.to2Str(DateUtil.getHour())).append(DateUtil.to2Str(DateUtil.getMinute())).append(DateUtil.to2Str(DateUtil.getSecond())).append("_").append(ptp.getNum(10000, 99999)).append(".jpg")
        return sb.toString()
    }

    // Posts the consult entry: the refund id, the current text, photoList as JSON and a timestamp.
    // It also sends a signature computed from those four values in that same order.
    fun submission() {
        val timeStamp = TimeUtil.getTimeStamp()
        val toJson = Gson().toJson(photoList)
        val aa = HashMap<String, String>()
        aa["refund_id"] = refundId
        aa["content"] = etContent.text.toString()
        aa["images"] = toJson

        aa["ifts"] = timeStamp
        val ifsign = HttpUtils.getIfsign(arrayOf(refundId, etContent.text.toString(), toJson, timeStamp))
        aa["ifsign"] = ifsign
        np.submitConsult(aa)
    }

    // Creates a new dialog on each call and keeps only the latest one in mLoadingDialog.
    protected fun showLoadingDialog(loadingMsg: String?) {
        mLoadingDialog = LoadingDialog(this)
        mLoadingDialog!!.setLoadingMsg(loadingMsg)
        mLoadingDialog!!.show()
    }

    // The dialog is dismissed and its reference dropped only while it is showing; a dialog that is
    // not showing keeps its reference.
    protected fun hideLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
                mLoadingDialog!!.cancel()
                mLoadingDialog = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ptp.cancelCall() //取消网络请求
        np.cancelCall() //取消网络请求
    }

}
