/*
 * Runs the after-sale application screen. It reads the order and refund type from the intent, asks
 * aasp for the reasons, items and refund amount, and shows them. The user can add up to six
 * voucher images. On submit with images, ptp first fetches an upload token. Each image is then
 * uploaded under a generated key kept in photoList. Each upload callback posts a message to
 * mHandler, which counts them against countSize and calls submission after the last one.
 * submission sends a signed form through aasp, and releaseSuccess then opens the refund detail
 * screen.
 */
package com.bellaren.www.app.order.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.commodityRelease.adapter.CommodityPhotoAdapter
import com.bellaren.www.app.currency.activity.ImageViewerActivity
import com.bellaren.www.app.currency.presenter.PhotoTokenPresenter
import com.bellaren.www.app.currency.view.PhotoTokenView
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.order.adapter.LogisticsShopListAdapter
import com.bellaren.www.app.order.bean.AfterSaleSelectVO
import com.bellaren.www.app.order.bean.ApplyRefundVO
import com.bellaren.www.app.order.bean.Attr
import com.bellaren.www.app.order.bean.OrderAttrsBean
import com.bellaren.www.app.order.bean.SubmitRefundVO
import com.bellaren.www.app.order.presenter.ApplyAfterSalePersenter
import com.bellaren.www.app.order.view.ApplyAfterSaleView
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.WinToast
import com.bellaren.www.app.widget.DialogUtils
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

import java.io.Serializable

import kotlinx.android.synthetic.main.apply_after_sale_at.*
import org.greenrobot.eventbus.EventBus

/**
 * 售后申请
 */
@SuppressLint("WrongConstant")
class ApplyAfterSaleAt : BaseHeaderActivity(), ApplyAfterSaleView, PhotoTokenView {

    /**
     * Adapter for the horizontal strip, which is shown only when the order has more than one item;
     * it is filled from goodsList.
     */
    val mGoodsListAp = LogisticsShopListAdapter()//售后申请商品列表
    /**
     * One OrderAttrsBean per item, holding only id and image, rebuilt each time getApplyRefund
     * runs.
     */
    val goodsList = mutableListOf<OrderAttrsBean>()//商品列表
    /**
     * Choices for the reason dialog; each starts unselected, and the dialog does not open while
     * this list is empty.
     */
    val reasonsList = mutableListOf<AfterSaleSelectVO>()//退款原因列表
    val voucherAdapter = CommodityPhotoAdapter()
    /**
     * Current voucher images. A gallery result replaces the whole list, and item delete removes
     * one entry; its size when the token arrives sets countSize.
     */
    var imageList = mutableListOf<LocalMedia>()
    var mLoadingDialog: LoadingDialog? = null
    /**
     * Number of uploads expected in the current round, fixed from imageList.size in
     * getQiNiuPhotoToken.
     */
    var countSize = 0
    /**
     * Messages counted so far in this round; reset to 0 in getQiNiuPhotoToken before any upload
     * starts.
     */
    var size = 0
    /**
     * Holds the attrsId extra, sent as attr_ids and used in the load call.
     */
    var result = ""
    var outTradeNo = ""
    /**
     * "1" is refund only and "2" is return and refund; other values get exchange labels. The
     * intent extra overwrites it in initData.
     */
    var refundType = "1" //退款类型
    var refundId = ""
    /**
     * All items from the loaded apply data, handed to RefundAmountAt as a Serializable extra.
     */
    var goodsList2 = mutableListOf<Attr>()
    val aasp = ApplyAfterSalePersenter(this,this)
    val ptp = PhotoTokenPresenter(this, this)
    /**
     * Upload keys in imageList order, serialized by Gson into refund_imgs; cleared only when a new
     * token arrives.
     */
    val photoList = mutableListOf<String>()
    /**
     * Created on first need and shared by the reason dialog and the success dialog.
     */
    var dialogUtils: DialogUtils? = null

    /**
     * Counts upload completions on the main looper and counts only what == 1. size equals
     * countSize exactly once per round, so submission starts once after the last completion.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                this@ApplyAfterSaleAt.size++
                if (this@ApplyAfterSaleAt.size == countSize) {
                    // Clears the picture selector's cache folder after the last upload and before
                    // submitting.
                    PictureFileUtils.deleteCacheDirFile(this@ApplyAfterSaleAt)
                    //图片全部上传成功之后开始提交
                    submission()
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.apply_after_sale_at
    }

    override fun doInitViews() {
        // Items scroll in a horizontal strip, and vouchers sit in a four-column grid with nested
        // scrolling off so it moves with the page.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mRvGoods.layoutManager = manager
        mRvGoods.adapter = mGoodsListAp
        rvVoucher.setHasFixedSize(true)
        rvVoucher.isNestedScrollingEnabled = false
        rvVoucher.layoutManager = GridLayoutManager(this, 4)
        rvVoucher.adapter = voucherAdapter
        // Binds the starting list. Later changes pass the list in again because imageList can be
        // replaced by a new object.
        voucherAdapter.setImages(imageList)

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // These extras feed both the initial load and submission; refundType also picks titles and
        // which amount views show.
        result = intent.getStringExtra("attrsId")
        outTradeNo = intent.getStringExtra("out_trade_no")
        refundType = intent.getStringExtra("refund_type")
        refundId = intent.getStringExtra("refund_id")
        tvAfterSalesType.text = when {
            refundType == "1" -> {
                "仅退款"
            }
            refundType == "2" -> {
                "退货退款"
            }
            else -> {
                "换货"
            }
        }
        reason_refund.text = when {
            refundType == "1" -> {
                "退款原因"
            }
            refundType == "2" -> {
                "退款原因"
            }
            else -> {
                "换货原因"
            }
        }
        setPageLable(
            when {
                refundType == "1" -> {
                    resources.getString(R.string.after_sale)
                }
                refundType == "2" -> {
                    resources.getString(R.string.after_sale)
                }
                else -> {
                    "申请换货"
                }
            }
        )
        // Only "3" hides the amount row. A value outside "1" to "3" gets exchange titles above but
        // keeps the amount row.
        if (refundType == "3") {
            line.visibility = View.GONE
            refund_amount.visibility = View.GONE
            tvRefundAmount.visibility = View.GONE
            tvRefunds.text = "换货说明："
        } else {
            line.visibility = View.VISIBLE
            refund_amount.visibility = View.VISIBLE
            tvRefundAmount.visibility = View.VISIBLE
            tvRefunds.text = resources.getText(R.string.refund_instructions)
        }
        // The response arrives in getApplyRefund; errors go to getComError or getError.
        aasp.getApplyRefund(
            outTradeNo,
            result,
            refundId,
            refundType
        )

    }

    override fun initListener() {
        //选择售后原因
        setOnClick(tvReasonRefund)
        //申请的退款金额
        setOnClick(tvRefundAmount)
        //申请售后提交
        setOnClick(tvSubmission)

        // Position -1 is handled as the add tile and leads to a permission check and the gallery.
        // Any other position opens the viewer at that index, using compressed paths.
        voucherAdapter.setOnItemClickListener(object :
            CommodityPhotoAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, posit: Int) {
                if (posit != -1) {
                    if (imageList.size > 0) {
                        val list = mutableListOf<String>()
                        for (data in imageList) {
                            list.add(data.compressPath)
                        }
                        ImageViewerActivity.showPage(this@ApplyAfterSaleAt, list, posit)
                    }
                } else {
                    // All three permissions are checked together. If any is missing, all three are
                    // requested, and the gallery opens only when they are granted.
                    if (!PermissionsUtil.hasPermission(
                            this@ApplyAfterSaleAt,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        PermissionsUtil.requestPermission(
                            this@ApplyAfterSaleAt, object :
                                PermissionListener {
                                override fun permissionGranted(permission: Array<String>) {
                                    openPhoto()
                                }

                                override fun permissionDenied(permission: Array<String>) {
                                    WinToast.toast(R.string.failure_obtain_permission1)
                                }
                            },
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    } else {
                        openPhoto()
                    }
                }
            }

            // Removes by adapter position, so adapter positions must match imageList indexes.
            override fun onItemDeteleClick(view: View, posit: Int) {
                imageList.removeAt(posit)
                voucherAdapter.setImages(imageList)
            }
        })
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.tvReasonRefund -> {
                //选择售后原因
                if (reasonsList.size > 0) {
                    if (dialogUtils == null) {
                        dialogUtils = DialogUtils()
                    }
                    dialogUtils?.showAfterSaleSelect(
                        this,
                        if (refundType == "1" || refundType == "2") {
                            "退款原因"
                        } else {
                            "换货原因"
                        },
                        reasonsList, object : DialogUtils.AfterSelectOnClickListener {
                            // Only the title is kept, and submission reads the reason back from
                            // this text view; a null bean leaves the text empty.
                            override fun afterselectOnClickListener(bean: AfterSaleSelectVO?) {
                                tvReasonRefund.text = bean?.title
                            }
                        })
                }

            }
            // Opens the amount screen with the loaded items; no result is read back here.
            R.id.tvRefundAmount -> {
                startActivity(
                    Intent(this, RefundAmountAt::class.java).putExtra(
                        "goodsList",
                        goodsList2 as Serializable
                    )
                )


            }
            R.id.tvSubmission -> {
                //提交售后申请
                if (!TextUtils.isEmpty(tvReasonRefund.text)) {
                    showLoadingDialog(getString(R.string.update_loading))
                    // With images, the flow continues in getQiNiuPhotoToken and then mHandler.
                    // Without images it submits at once with whatever photoList holds.
                    if (imageList.size > 0) {
                        ptp.getUpPhotoToken()
                    } else {
                        submission()
                    }
                } else {
                    WinToast.toast("请选择退款原因")
                }


            }
        }

    }

    /**
     * 选择图片
     */
    fun openPhoto() {
        // 进入相册
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .theme(R.style.picture_QQ_style)// 主题样式设置
            .maxSelectNum(6)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .cropCompressQuality(100)// 裁剪压缩质量
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .previewImage(true)// 是否可预览图片 true or false
            .isCamera(true)// 是否显示拍照按钮 true or false
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .compress(true)// 是否压缩 true or false
            .synOrAsy(true)//同步true或异步false 压缩
            .glideOverride(
                resources.getDimension(R.dimen.dim186).toInt(),
                resources.getDimension(R.dimen.dim186).toInt()
            )// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .isGif(true)// 是否显示gif图片 true or false
            .openClickSound(false)// 是否开启点击声音 true or false
            .selectionMedia(imageList)// 是否传入已选图片 List<LocalMedia> list
            .minimumCompressSize(500)// 小于500kb的图片不压缩
            .forResult(188)// 结果回调onActivityResult code
    }


    /**
     * Only an OK result for request code 188, the code given to forResult in openPhoto, replaces
     * imageList with the returned selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    imageList = PictureSelector.obtainMultipleResult(data)
                    voucherAdapter.setImages(imageList)

                }
            }
        }


    }

    /**
     * Rebuilds the reason choices from the response and drops any earlier ones.
     */
    override fun getApplyRefund(bean: ApplyRefundVO) {
        reasonsList.clear()
        bean.refund_reasons.map { str: String ->
            reasonsList.add(AfterSaleSelectVO(str, false))
        }
        goodsList2.clear()
        // Points goodsList2 at a new list, so the clear above only empties the previous list
        // object.
        goodsList2 = bean.attrs.toMutableList()
        // Two or more items use the strip. Otherwise the single-item card shows the first item's
        // image, name, spec, refundable fee and quantity.
        if (bean.attrs.size > 1) {
            mRvGoods.visibility = View.VISIBLE
            clGoodsInfo.visibility = View.GONE
            //多个商品
            goodsList.clear()
            bean.attrs.map { mAttr: Attr ->
                goodsList.add(
                    OrderAttrsBean(
                        mAttr.id, mAttr.img
                    )
                )
            }
            mGoodsListAp.setNewData(goodsList)
        } else {
            //单个商品
            mRvGoods.visibility = View.GONE
            clGoodsInfo.visibility = View.VISIBLE
            val mAttr = bean.attrs[0]
            GlideImageUtils.setImageLoader(
                this, ivGoodsIcon,
                mAttr.img,
                resources.getDimension(R.dimen.dim8).toInt()
            )
            tvGoodsTitle.text = mAttr.name
            tvGoodsSpec.text = mAttr.spec
            // The item line shows can_refund_fee through the shared price format string.
            tvGoodsFee.text = String.format(
                mContext.resources.getString(R.string.price),
                mAttr.can_refund_fee
            )
            tvGoodsNumber.text = "x" + mAttr.quantity
        }
        // The total shown is the server's refund_fee; the description row is hidden when
        // refund_fee_desc is empty.
        tvRefundAmount.text = String.format(
            mContext.resources.getString(R.string.price),
            bean.refund_fee
        )
        tvRefundFeeDesc.visibility =
            if (TextUtils.isEmpty(bean.refund_fee_desc)) View.GONE else View.VISIBLE
        tvRefundFeeDesc.text = bean.refund_fee_desc

    }


    /**
     * Cancels aasp's pending calls and closes the loading dialog.
     */
    override fun getComError() {
        aasp.cancelCall()
        hideLoadingDialog()
    }

    /**
     * Only closes the dialog. A retry begins again from the token request, which resets the
     * counters and photoList.
     */
    override fun getError() {
        hideLoadingDialog()
    }

    /**
     * Posts the new refund id on EventBus first. The dialog's button then opens RefundDetailAt
     * with that id and closes this screen.
     */
    override fun releaseSuccess(refundId: String) {
        hideLoadingDialog()
        EventBus.getDefault().post(SubmitRefundVO(refundId))
        if (dialogUtils == null) {
            dialogUtils = DialogUtils()
        }
        dialogUtils?.showMergeDialog(
            this,
            2,
            resources.getString(R.string.submission_success),
            resources.getString(R.string.submission_success_hint),
            object : DialogUtils.TipsOnClickListener {
                override fun tipsOnClickListener() {
                    startActivity(
                        Intent(
                            this@ApplyAfterSaleAt,
                            RefundDetailAt::class.java
                        ).putExtra(
                            "refundId",
                            refundId
                        )
                    )
                    finish()
                }
            })
    }

    /**
     * Each call posts one message to mHandler, so counting happens on the main looper. The
     * parameters are not used because the key was already recorded in photoList before the upload.
     */
    override fun getPhotoTokenKey(key: String?, height: String?, width: String?, size: String?) {
        val message = Message()
        mHandler.sendMessage(message)
        message.what = 1
    }

    /**
     * Fixes countSize, resets size and clears photoList before any upload starts, so the handler
     * counts against this round only.
     */
    override fun getQiNiuPhotoToken(photoToken: String?, space: String?) {

        countSize = imageList.size
        size = 0
        photoList.clear()
        // Uploads compressPath when it is present, otherwise the original path.
        imageList.map { photos: LocalMedia ->
            if (TextUtils.isEmpty(photos.compressPath)) {
                ptp.uploadHead(
                    photos.path, null, photoToken,
                    getPhotoKey(space!!).apply {
                        photoList.add(this)
                    })
            } else {
                ptp.uploadHead(
                    photos.compressPath, null, photoToken,
                    getPhotoKey(space!!).apply {
                        photoList.add(this)
                    })
            }
        }

    }

    /**
     * 提交退款申请
     */
    fun submission() {
        // The same timestamp goes into ifts and into the signed array, so the two must stay equal.
        val timestamp = TimeUtil.getTimeStamp()
        val photoJson = Gson().toJson(photoList)//多图JSONArray
        val mMap = HashMap<String, String>()
        mMap["out_trade_no"] = outTradeNo
        mMap["attr_ids"] = result
        mMap["refund_type"] = refundType
        mMap["refund_reason"] = tvReasonRefund.text.toString()//退款原因
        mMap["refund_desc"] = etRefunds.text.toString()//退款描述
        mMap["mobile"] = etPhone.text.toString()//电话号码
        mMap["refund_imgs"] = photoJson
        mMap["refund_id"] = refundId
        mMap["ifts"] = timestamp

        // Holds the form values in the same order they were put into the map, without the keys.
        // Adding, removing or reordering a field in the map needs the same change here, or ifsign
        // will not match the values sent.
        val array = arrayOf(
            outTradeNo,
            result,
            refundType,
            tvReasonRefund.text.toString(),//退款原因
            etRefunds.text.toString(),//退款描述
            etPhone.text.toString(),//电话号码
            photoJson,
            refundId,
            timestamp
        )
        val ifsign = HttpUtils.getIfsign(array)
        mMap["ifsign"] = ifsign
        aasp.submitRefund(mMap)
    }

    /**
     * 显示弹框
     */
    protected fun showLoadingDialog(loadingMsg: String?) {
        // Each call builds a new dialog and replaces the reference; a previously shown dialog is
        // not dismissed here.
        mLoadingDialog = LoadingDialog(this)
        mLoadingDialog?.setLoadingMsg(loadingMsg)
        mLoadingDialog?.show()
    }

    /**
     * 隐藏弹框
     */
    protected fun hideLoadingDialog() {
        // Only a showing dialog is dismissed and its reference cleared; a dialog that is not
        // showing keeps its reference.
        mLoadingDialog?.let {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
                mLoadingDialog!!.cancel()
                mLoadingDialog = null
            }
        }
    }

    /**
     * 设置七牛文件上传的key
     */
    private fun getPhotoKey(title: String): String {
        // Builds "<space>/<year>/<month><day>/<hour><minute><second>_<number>.jpg". The date parts
        // come from DateUtil, and the number comes from ptp.getNum(10000, 99999) to tell apart
        // keys made in the same second.
        return StringBuffer().append(title + "/").append(
            (DateUtil.getCurrentYear()
                .toString()) + "/"
        ).append(
            DateUtil.to2Str(
                DateUtil.getCurrentMonth()
            ).toString() + DateUtil.to2Str(
                DateUtil.getDayOfMonth()
            ).toString() + "/"
        )
            .append(DateUtil.to2Str(DateUtil.getHour()))
            .append(DateUtil.to2Str(DateUtil.getMinute()))
            .append(DateUtil.to2Str(DateUtil.getSecond())).append("_")
            .append(ptp.getNum(10000, 99999))
            .append(".jpg").toString()
    }

    /**
     * Cancels both presenters' pending calls when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ptp.cancelCall()
        aasp.cancelCall()
    }
}
