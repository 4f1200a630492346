/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, so that Retrofit can generate
 * the client that sends each request. Each method names a relative path, most of them starting
 * with a version segment such as 1.0.0 or 1.0.4. The path is resolved against the base URL of the
 * Retrofit instance that creates the interface. GET methods put their arguments into the query
 * string through @Query names. @FormUrlEncoded POST methods send a caller-built map as form fields
 * through @FieldMap. Most methods also carry the ifts timestamp and ifsign signature pair. Every
 * method returns an RxJava Observable of ApiResponse, ApiResponsible wrapping a bean, or a bare
 * bean, so Retrofit needs an RxJava 2 call adapter and a converter for these types. The two
 * getFansList methods are overloads that differ only in parameters: an int page plus strings
 * selects the GET follow list, and a Map selects the POST message list.
 */
package com.bellaren.www.app.http;

import com.bellaren.www.app.addressmanagement.bean.AddressParseVO;
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;
import com.bellaren.www.app.addressmanagement.bean.ReceivAddressVO;
import com.bellaren.www.app.assemble.bean.AssembleListVO;
import com.bellaren.www.app.assemble.bean.BackcashGoodsVO;
import com.bellaren.www.app.assemble.bean.MyRewardBean;
import com.bellaren.www.app.assemble.bean.OpenListVO;
import com.bellaren.www.app.assemble.bean.OpenVO;
import com.bellaren.www.app.assemble.bean.OutlayListVO;
import com.bellaren.www.app.assemble.bean.SalesListVO;
import com.bellaren.www.app.assemble.bean.TuanDetailVO;
import com.bellaren.www.app.assemble.bean.TuanJoinListVO;
import com.bellaren.www.app.assemble.bean.UserBillsVO;
import com.bellaren.www.app.assemble.bean.outlayApplyVO;
import com.bellaren.www.app.commodityRelease.bean.AttachDescVO;
import com.bellaren.www.app.commodityRelease.bean.AuthenticationVO;
import com.bellaren.www.app.commodityRelease.bean.CommodityReleaseVO;
import com.bellaren.www.app.commodityRelease.bean.DraftVO;
import com.bellaren.www.app.currency.bean.CityVO;
import com.bellaren.www.app.currency.bean.RongTokenVO;
import com.bellaren.www.app.currency.bean.UpQiNiuTokenVO;
import com.bellaren.www.app.goods.bean.AddOrEditShopCartVO;
import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.goods.bean.DetailNewInfoVO;
import com.bellaren.www.app.goods.bean.GoodsDetailShareAwardVO;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.goods.bean.GoodsDetailsVO;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.goods.bean.OrderCreateVO;
import com.bellaren.www.app.goods.bean.OrderPayConfirmVO;
import com.bellaren.www.app.goods.bean.OrderPayStatusVO;
import com.bellaren.www.app.goods.bean.ShareImgVO;
import com.bellaren.www.app.goods.bean.VideoListVO;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.greendao.AdvertisementOriginalVO;
import com.bellaren.www.app.greendao.UrlCodeVO;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.home.bean.AttentionListVO;
import com.bellaren.www.app.home.bean.AuthenticationTypeVO;
import com.bellaren.www.app.home.bean.BuyerShowListVO;
import com.bellaren.www.app.home.bean.BuyerShowVO;
import com.bellaren.www.app.home.bean.CenterStatVO;
import com.bellaren.www.app.home.bean.CouponBalanceVO;
import com.bellaren.www.app.home.bean.CouponDetailVO;
import com.bellaren.www.app.home.bean.CouponGiveVO;
import com.bellaren.www.app.home.bean.CouponListVO;
import com.bellaren.www.app.home.bean.CouponReceivePageVO;
import com.bellaren.www.app.home.bean.CouponReceiveVO;
import com.bellaren.www.app.home.bean.CouponTopicVO;
import com.bellaren.www.app.home.bean.DistributionAreaVO;
import com.bellaren.www.app.home.bean.EvaluateVO;
import com.bellaren.www.app.home.bean.GoodsCategoryListVO;
import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO;
import com.bellaren.www.app.home.bean.GoodsClassificationVO;
import com.bellaren.www.app.home.bean.HomeVO;
import com.bellaren.www.app.home.bean.IncomeDetailVO;
import com.bellaren.www.app.home.bean.IncomeListVO;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.home.bean.LikersListVO;
import com.bellaren.www.app.home.bean.MergeAgreementVO;
import com.bellaren.www.app.home.bean.MergeCheckVO;
import com.bellaren.www.app.home.bean.MessageTipsVO;
import com.bellaren.www.app.home.bean.MyPublishVO;
import com.bellaren.www.app.home.bean.NodeVO;
import com.bellaren.www.app.home.bean.PersonalInfoVO;
import com.bellaren.www.app.home.bean.SetListVO;
import com.bellaren.www.app.home.bean.SetPageCpsVO;
import com.bellaren.www.app.home.bean.ShopCartInformationVO;
import com.bellaren.www.app.home.bean.VersionUpdateVO;
import com.bellaren.www.app.home.bean.shopDetailBean;
import com.bellaren.www.app.login.bean.BindCheckVO;
import com.bellaren.www.app.login.bean.InviterVO;
import com.bellaren.www.app.login.bean.SignVO;
import com.bellaren.www.app.login.bean.UserInfoVO;
import com.bellaren.www.app.luckdraw.bean.LotteryCodeList;
import com.bellaren.www.app.luckdraw.bean.LotteryDetailVO;
import com.bellaren.www.app.luckdraw.bean.LotteryJoinVO;
import com.bellaren.www.app.luckdraw.bean.LuckyDrawVO;
import com.bellaren.www.app.luckdraw.bean.OrderStatusNumVO;
import com.bellaren.www.app.luckdraw.bean.PrizeDetailVO;
import com.bellaren.www.app.luckdraw.bean.RelationVO;
import com.bellaren.www.app.message.bean.FansListVO;
import com.bellaren.www.app.message.bean.LikesCommendVO;
import com.bellaren.www.app.message.bean.NoticeVO;
import com.bellaren.www.app.order.bean.ApplyRefundVO;
import com.bellaren.www.app.order.bean.ConsignmentOrderDetailVO;
import com.bellaren.www.app.order.bean.ConsignmentOrderVO;
import com.bellaren.www.app.order.bean.ConsultListVO;
import com.bellaren.www.app.order.bean.LogisticsDetailsVO;
import com.bellaren.www.app.order.bean.LogisticsVO;
import com.bellaren.www.app.order.bean.OrderCountVO;
import com.bellaren.www.app.order.bean.OrderEvaluationListVO;
import com.bellaren.www.app.order.bean.OrderListVO;
import com.bellaren.www.app.order.bean.ReasonVO;
import com.bellaren.www.app.order.bean.RefundApplyDataBean;
import com.bellaren.www.app.order.bean.RefundDetailVO;
import com.bellaren.www.app.order.bean.RefundDetails;
import com.bellaren.www.app.order.bean.RefundListVO;
import com.bellaren.www.app.order.bean.RefundSelectVO;
import com.bellaren.www.app.order.bean.RefundVO;
import com.bellaren.www.app.order.bean.RemarkBean;
import com.bellaren.www.app.order.bean.StatusWithCountVO;
import com.bellaren.www.app.order.bean.SubmitRefundVO;
import com.bellaren.www.app.shopcart.bean.MoneyDescVO;
import com.bellaren.www.app.shopcart.bean.SalesPromotionGoodsVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartVO;
import com.bellaren.www.app.user.bean.AliPayAuthVO;
import com.bellaren.www.app.user.bean.CheckBindVO;
import com.bellaren.www.app.user.bean.ShareInfoVO;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 网络请求 api
 */

public interface NetWorkRequestApi {


    /**
     * 三方登录绑定手机号
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/user.connect.bindmobile")
    Observable<ApiResponse> bindPhone(@FieldMap Map<String, Object> map);

    /**
     * 微信登录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/user.connect.regwx")
    Observable<ApiResponsible<SignVO>> signWeChat(@FieldMap Map<String, Object> map);

    /**
     * 注册登录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/user.connect.regmobile")
    Observable<ApiResponsible<SignVO>> signPhone(@FieldMap Map<String, Object> map);

    /**
     * 获取验证码
     *
     * @param map mobile(手机号码)  type(类型： 1 验证码登录 2 注册登录 3 忘记密码 4 修改密码)
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/mobile.authcode")
    Observable<ApiResponse> getVerificationCode(@FieldMap Map<String, Object> map);

    /**
     * 检测验证码
     *
     * @param map mobile(手机号码)  authcode(验证码)
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/mobile.verifycode")
    Observable<ApiResponse> detectionCode(@FieldMap Map<String, Object> map);

    /**
     * 高分页获取列表数据
     *
     * @param fourth 下一分页标识 首次 为0
     * @return
     */
    @GET("1.0.0/goods.detail.flow")
    Observable<ApiResponsible<GoodsDetailsVO>> getGoodsDetailsList(@Query("unique_id") String one
            , @Query("from") String two, @Query("id") String third
            , @Query("pagetime") String fourth, @Query("sort") String fifth
            , @Query("tag") String sixth, @Query("categoryid") String seventh
            , @Query("owner_uid") String eighth, @Query("keyword") String ninth
            , @Query("ifts") String tenth, @Query("ifsign") String eleventh);

    /**
     * 创建添加或编辑购物车
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/shoppingcart.add")
    Observable<ApiResponsible<AddOrEditShopCartVO>> addOrEditShoppingCart(@FieldMap Map<String, Object> map);

    /**
     * 添加用户收货地址
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/user.address.addoredit")
    Observable<ApiResponsible<ReceivAddressVO>> addOrEeditAddress(@FieldMap Map<String, Object> map);

    /**
     * 购物车总数
     *
     * @return
     */
    @GET("1.0.0/shoppingcart.totalquantity")
    Observable<ApiResponsible<ShopCartInformationVO>> getTotalQuantity(@Query("ifts") String one, @Query("ifsign") String two);

    /**
     * 获取用户的收货地址
     *
     * @return
     */
    @GET("1.0.0/user.address.list")
    Observable<ApiResponsible<MyReceivingAddressVO>> getMyReceivingAddress(@Query("ifts") String one, @Query("ifsign") String two);

    /**
     * 创建购买订单
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/order.pay.create")
    Observable<ApiResponsible<OrderCreateVO>> createOrder(@FieldMap Map<String, Object> map);


    /**
     * Cps商品合并页面信息
     *
     * @param one goodsId
     * @return
     */
    @GET("1.0.0/goods.cps.setpage")
    Observable<ApiResponsible<SetPageCpsVO>> setPageCps(@Query("id") String one, @Query("ifts") String two, @Query("ifsign") String thr);

    /**
     * Cps商品合并保存
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/goods.cps.save")
    Observable<ApiResponse> cpsSave(@FieldMap Map<String, Object> map);

    /**
     * Cps商品合并关闭
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/goods.cps.close")
    Observable<ApiResponse> cpsClose(@FieldMap Map<String, Object> map);

    /**
     * 合并申请
     *
     * @param mobile
     * @param unionid
     * @param ifts
     * @param ifsign
     * @return
     */
    @GET("1.0.0/user.merge.check")
    Observable<ApiResponsible<MergeCheckVO>> mergeCheck(@Query("mobile") String mobile,
                                                        @Query("unionid") String unionid, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /**
     * 合并说明
     *
     * @param ifts
     * @param ifsign
     * @return
     */
    @GET("1.0.0/user.merge.agreement")
    Observable<ApiResponsible<MergeAgreementVO>> mergeAgreement(@Query("ifts") String ifts, @Query("ifsign") String ifsign);


    /**
     * 合并成功
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/user.merge.merge")
    Observable<ApiResponse> accountMerge(@FieldMap Map<String, Object> map);

    /**
     * 购物车列表
     *
     * @param selected 选中情况
     * @param ifts     时间戳
     * @param ifsign   sign
     * @return
     */
    @GET("1.0.1/shoppingcart.list")
    Observable<ApiResponsible<ShoppingCartVO>> getShoppingCartList(@Query("selected") String selected, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /**
     * 删除购物车商品
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/shoppingcart.batchdelete")
    Observable<ApiResponse> shoppingCartBatchdelete(@FieldMap Map<String, Object> map);

    /**
     * 购物车添加数量
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/shoppingcart.increment")
    Observable<ApiResponse> shoppingCartIncrement(@FieldMap Map<String, Object> map);

    /**
     * 购物车减数量
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.0/shoppingcart.decrement")
    Observable<ApiResponse> shoppingCartDecrement(@FieldMap Map<String, Object> map);

    /**
     * 促销活动金额说明
     *
     * @param id
     * @param selected
     * @param ifts
     * @param ifsign
     * @return
     */
    @GET("1.0.1/salespromotion.getmoneydesc")
    Observable<ApiResponsible<MoneyDescVO>> getMoneyDesc(@Query("id") String id, @Query("selected") String selected,
                                                         @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /**
     * 购物车获得加价购商品
     *
     * @param id
     * @param page
     * @param ifts
     * @param ifsign
     * @return
     */
    @GET("1.0.1/salespromotion.salesgoods")
    Observable<ApiResponsible<SalesPromotionGoodsVO>> getSalesPromotionGoods(@Query("id") String id, @Query("page") String page,
                                                                             @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /**
     * 购物车获得加价购的促销活动
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("1.0.1/shoppingcart.selectedslsp")
    Observable<ApiResponse> salesPromotion(@FieldMap Map<String, Object> map);

    /**
     * 获取用户主页信息
     *
     * @param ifts
     * @param ifsign
     * @return
     */
    @GET("1.0.1/user.home.info")
    Observable<ApiResponsible<PersonalInfoVO>> getPersonalInfo(@Query("owner_uid") String id, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /**
     * 视频列表
     *
     * @param goodsid  商品id
     * @param pagetime 下分页标识
     * @param ifts
     * @param ifsign
     * @return
     */
    @GET("1.0.1/goods.detail.videolist")
    Observable<ApiResponsible<VideoListVO>> getVideoList(@Query("goodsid") String goodsid, @Query("pagetime") String pagetime, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /**
     * 商品搜索
     *
     * @return
     */
    @GET("1.0.3/goods.search.getlist")
    Observable<ApiResponsible<LabelListVO.RecommendGoodsBean>> getSearch(@Query("keyword") String keyword, @Query("topic_type") String topic_type, @Query("ifts") String ts, @Query("ifsign") String sign);

    /**
     * 商品获取一级分类
     */
    @GET("1.0.4/goods.category.tree")
    Observable<ApiResponsible<GoodsClassificationVO>> getGoodsCategory(@Query("topic_type") String topic_type, @Query("ifts") String ifts, @Query("ifsign") String ifsign);


    /**
     * 商品获取二级级分类
     */
    @GET("1.0.4/goods.category.list")
    Observable<ApiResponsible<GoodsCategoryListVO>> getGoodsCategoryList(@Query("categoryid") String id, @Query("page") String page, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*二级分类轮播分类*/
    @GET("1.0.4/goods.category.slidelist")
    Observable<ApiResponsible<GoodsCategorySlidelistVO>> getGoodsCategorySlide(@Query("page") String page, @Query("id") String id, @Query("price_sort") String price_sort
            , @Query("discount_sort") String discount_sort, @Query("topic_type") String topic_type, @Query("ifts") String ifts, @Query("ifsign") String sign);

    /*详情*/
    @GET("1.0.3/goods.detail.page")
    Observable<ApiResponsible<GoodsDetailVO>> getGoodsDetail(@Query("id") String id, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*获取价格*/
    @GET("1.0.0/goods.detail.newinfo")
    Observable<ApiResponsible<DetailNewInfoVO>> getDetailNewInfo(@Query("id") String id, @Query("videoid") String videoid, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*推客名额*/
    @GET("1.0.1/goods.detail.shareaward")
    Observable<ApiResponsible<GoodsDetailShareAwardVO>> getGoodsDetailShareAward(@Query("ifts") String ifts, @Query("ifsign") String ifsign);


    /*首页*/
    @GET("1.0.0/home.index")
    Observable<ApiResponsible<HomeVO>> getHome(@Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*首页点赞*/
    @FormUrlEncoded
    @POST("1.0.0/likes.video")
    Observable<ApiResponse> setLikes(@FieldMap Map<String, Object> map);

    /*视频固定角标*/
    @GET("1.0.1/goods.detail.videoinfo")
    Observable<ApiResponsible<VideoVO.ListBean>> getVideoNewInfo(@Query("id") String id, @Query("ifts") String ifts, @Query("ifsign") String sign);

    /*新建评论、回复*/
    @FormUrlEncoded
    @POST("1.0.0/video.comment.creatcommentreply")
    Observable<ApiResponse> sendVideoComment(@FieldMap Map<String, Object> map);

    /*全部评论、回复*/
    @FormUrlEncoded
    @POST("1.0.0/video.comment.commentandreplylist")
    Observable<ApiResponsible<AllCommentsReplyVO>> getAllComments(@FieldMap Map<String, Object> map);

    /*删除评论、回复*/
    @FormUrlEncoded
    @POST("1.0.0/video.comment.delcommentorreply")
    Observable<ApiResponse> delComment(@FieldMap Map<String, Object> map);

    /*获取标签信息*/
    @GET("1.0.2/home.homepage")
    Observable<ApiResponsible<LabelListVO>> getLabelList(@Query("page") String page, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*当前订单状态*/
    @FormUrlEncoded
    @POST("1.0.0/order.pay.ispay")
    Observable<ApiResponsible<OrderPayStatusVO>> orderPayStatus(@FieldMap Map<String, Object> map);

    /*章节详情*/
    @GET("1.0.2/home.nodedetail")
    Observable<ApiResponsible<NodeVO>> getNodePageDetail(@Query("idcode") String idcode
            , @Query("page") String page, @Query("ifts") String eight, @Query("ifsign") String nine);

    @GET("1.0.2/tuan.openlist")
    Observable<ApiResponsible<OpenListVO>> getOpenList(@Query("page") String page, @Query("ifts") String seven, @Query("ifsign") String eight);

    /*活动列表*/
    @GET("1.0.2/tuan.list")
    Observable<ApiResponsible<AssembleListVO>> getAssembleList(@Query("page") String page, @Query("ifts") String seven, @Query("ifsign") String eight);


    /*绑定第三方账号*/
    @FormUrlEncoded
    @POST("1.0.0/user.connect.bind")
    Observable<ApiResponse> bindThirdParty(@FieldMap Map<String, Object> map);

    /*解除绑定*/
    @FormUrlEncoded
    @POST("1.0.0/user.connect.unbind")
    Observable<ApiResponse> unBindThirdParty(@FieldMap Map<String, Object> map);


    /*关注、取消关注*/
    @FormUrlEncoded
    @POST("1.0.0/follow.operate")
    Observable<ApiResponse> setFollow(@FieldMap Map<String, Object> map);

    /*发现列表*/
    @FormUrlEncoded
    @POST("1.0.1/follow.discovery")
    Observable<ApiResponsible<VideoVO>> followDiscovery(@FieldMap Map<String, Object> map);

    /*支付宝授权参数获取*/
    @GET("1.0.0/user.connect.getalipayouthparams")
    Observable<ApiResponsible<AliPayAuthVO>> getAlipayAuth(@Query("ifts") String one, @Query("ifsign") String two);

    /*支付宝授权绑定*/
    @FormUrlEncoded
    @POST("1.0.0/user.connect.bindalipay")
    Observable<ApiResponse> bindThirdAlipay(@FieldMap Map<String, Object> map);


    /*优惠券页面*/
    @GET("1.0.1/coupon.receivepage")
    Observable<ApiResponsible<CouponReceivePageVO>> getCouponReceivePage(@Query("ifts") String one, @Query("ifsign") String two);

    /*开通权益*/
    @GET("1.0.3/goods.privilege.list")
    Observable<ApiResponsible<DistributionAreaVO>> getPrivilegeList(@Query("page") String page, @Query("ifts") String one, @Query("ifsign") String two);

    /*新人券是否显示*/
    @GET("1.0.1/activity.newuser")
    Observable<ApiResponsible<CouponGiveVO>> getActivityNewUser(@Query("ifts") String one, @Query("ifsign") String two);

    /*我的优惠券列表*/
    @GET("1.0.1/coupon.list")
    Observable<ApiResponsible<CouponListVO>> getCouponList(@Query("status") String status
            , @Query("page") String page, @Query("ifts") String two, @Query("ifsign") String three);

    /*优惠券专题列表*/
    @GET("1.0.1/coupon.topic")
    Observable<ApiResponsible<CouponTopicVO>> getCouponTopicList(@Query("page") String page
            , @Query("price_sort") String price_sort, @Query("discount_sort") String discount_sort, @Query("ifts") String two, @Query("ifsign") String three);

    /*下单选择优惠券列表*/
    @GET("1.0.1/order.pay.selectcoupons")
    Observable<ApiResponsible<CouponListVO>> getSelectCouponsList(@Query("listof") String listof
            , @Query("mch_uid") String mch_uid, @Query("ifts") String two, @Query("ifsign") String three);

    /*礼包语音播报*/
    @GET("1.0.1/coupon.notify")
    Observable<ApiResponsible<CouponGiveVO>> getCouponNotify(@Query("ifts") String ifts, @Query("ifsign") String sign);

    /*日历展示零钱明细*/
    @GET("1.0.1/coupon.detail")
    Observable<ApiResponsible<CouponDetailVO>> getCouponDetail(@Query("page") String page
            , @Query("type") String type, @Query("ifts") String two, @Query("ifsign") String three);

    /*零钱对应的优惠券领取*/
    @GET("1.0.1/coupon.receive")
    Observable<ApiResponsible<CouponReceiveVO>> getCouponReceive(@Query("ifts") String two, @Query("ifsign") String three);

    /*我的优惠券余额*/
    @GET("1.0.1/coupon.balance")
    Observable<ApiResponsible<CouponBalanceVO>> getCouponBalance(@Query("ifts") String two, @Query("ifsign") String three);


    /*广告弹层列表*/
    @GET("1.0.4/adlayer.getlist")
    Observable<ApiResponsible<AdvertisementOriginalVO>> getAdlayerList(@Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*返现金活动列表*/
    @GET("1.0.2/tuan.backcashlist")
    Observable<ApiResponsible<AssembleListVO>> getOpenRegimentList(@Query("page") String page, @Query("ifts") String seven, @Query("ifsign") String eight);

    /*我的分享*/
    @GET("1.0.3/user.center.mycps")
    Observable<ApiResponsible<MyRewardBean>> getMyReward(@Query("page") String page, @Query("ifts") String one, @Query("ifsign") String two);

    /*获取七牛上传头像的token*/
    @GET("1.0.0/qiniu.getuptoken")
    Observable<ApiResponsible<UpQiNiuTokenVO>> getUpPhotoToken(@Query("ifts") String ifts, @Query("ifsign") String sign);

    /*获取七牛上传视频的token*/
    @GET("1.0.0/qiniu.avtoken")
    Observable<ApiResponsible<UpQiNiuTokenVO>> getUpVideoToken(@Query("ifts") String ifts, @Query("ifsign") String sign);


    /*登录后修改头像、昵称、性别、手机号*/
    @FormUrlEncoded
    @POST("1.0.3/user.center.change")
    Observable<ApiResponse> requestSaveInfo(@FieldMap Map<String, Object> params);

    /*订单计数*/
    @GET("1.0.0/order.common.statis")
    Observable<ApiResponsible<OrderCountVO>> getOrderCount(@Query("role") String role, @Query("ifts") String ts, @Query("ifsign") String ifsign);

    /*拼团详情*/
    @GET("1.0.2/tuan.detail")
    Observable<ApiResponsible<TuanDetailVO>> getTuanDetail(@Query("tuanid") String userid, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*加入拼团*/
    @GET("1.0.2/tuan.open")
    Observable<ApiResponsible<OpenVO>> openRegiment(@Query("tuan_activity_id") String userid, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*参与人列表*/
    @GET("1.0.2/tuan.userbills")
    Observable<ApiResponsible<UserBillsVO>> getUserBillsList(@Query("page") String page, @Query("tuanid") String userid, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*我的拼团*/
    @GET("1.0.2/tuan.joinlist")
    Observable<ApiResponsible<TuanJoinListVO>> getTuanJoinList(@Query("page") String page, @Query("status") String status, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*上传银行账号*/
    @FormUrlEncoded
    @POST("1.0.2/tuan.outlayapply")
    Observable<ApiResponsible<outlayApplyVO>> outlayApply(@FieldMap Map<String, Object> params);


    /*用户关注列表*/
    @GET("1.0.0/follow.followers")
    Observable<ApiResponsible<AttentionListVO>> getAttentionList(@Query("page") int page, @Query("owner_uid") String id, @Query("ifts") String et, @Query("ifsign") String ist);

    /*用户粉丝列表*/
    @GET("1.0.0/follow.fans")
    Observable<ApiResponsible<AttentionListVO>> getFansList(@Query("page") int page, @Query("owner_uid") String id, @Query("ifts") String et, @Query("ifsign") String ist);


    /*用户发布列表*/
    @GET("1.0.1/user.home.publishlist")
    Observable<ApiResponsible<LabelListVO.RecommendGoodsBean>> getUserPublishList(@Query("owner_uid") String id, @Query("page") String page, @Query("ifts") String et, @Query("ifsign") String ist);

    /*买家秀*/
    @GET("1.0.0/buyershow.list")
    Observable<ApiResponsible<BuyerShowVO>> getBuyerShowList(@Query("pagetime") String pagetime, @Query("type") String type, @Query("ifts") String ifts, @Query("ifsign") String ist);

    /*个人主页买家秀*/
    @GET("1.0.1/user.home.buyershowlist")
    Observable<ApiResponsible<BuyerShowListVO>> getUserBuyerShowList(@Query("owner_uid") String id, @Query("page") String page, @Query("ifts") String et, @Query("ifsign") String ist);

    /*分享信息*/
    @GET("1.0.0/share.app")
    Observable<ApiResponsible<ShareInfoVO>> getShareVersion(@Query("ifts") String ifts, @Query("ifsign") String sign);


    /*个人消息通知*/
    @FormUrlEncoded
    @POST("1.0.0/user.message.tips")
    Observable<ApiResponsible<MessageTipsVO>> getMessageTips(@FieldMap Map<String, Object> params);

    /*个人消息-粉丝列表*/
    @FormUrlEncoded
    @POST("1.0.0/user.message.fanslist")
    Observable<ApiResponsible<FansListVO>> getFansList(@FieldMap Map<String, Object> params);

    /*个人消息- 系统通知*/
    @FormUrlEncoded
    @POST("1.0.0/user.message.noticelist")
    Observable<ApiResponsible<NoticeVO>> getNoticeList(@FieldMap Map<String, Object> params);

    /*个人消息-评论和回复列表*/
    @FormUrlEncoded
    @POST("1.0.1/user.message.commentreplylist")
    Observable<ApiResponsible<LikesCommendVO>> getCommentList(@FieldMap Map<String, Object> params);

    /*个人消息-点赞列表*/
    @FormUrlEncoded
    @POST("1.0.1/user.message.likeslist")
    Observable<ApiResponsible<LikesCommendVO>> getLikesList(@FieldMap Map<String, Object> params);

    /*省市区数据*/
    @GET("1.0.0/area.tree")
    Observable<ApiResponsible<CityVO>> getCity(@Query("ifts") String one, @Query("ifsign") String two);


    /*商品评价*/
    @FormUrlEncoded
    @POST("1.0.0/order.evaluaction.addevaluation")
    Observable<ApiResponse> addevaluation(@FieldMap Map<String, Object> map);

    /*返现详情*/
    @GET("1.0.2/tuan.backcashdetail")
    Observable<ApiResponsible<TuanDetailVO>> getBackCashDetail(@Query("tuanid") String tuanid, @Query("ifts") String ifts, @Query("ifsign") String sign);

    /*返现活动商品*/
    @GET("1.0.2/tuan.backcashgoods")
    Observable<ApiResponsible<BackcashGoodsVO>> getBackcashGoods(@Query("tuan_activity_id") String tuan_activity_id, @Query("ifts") String ifts, @Query("ifsign") String sign);

    /**
     * Unlike the other endpoints, this path has no version segment and the request carries no ifts
     * or ifsign pair. The response is parsed straight into UrlCodeVO rather than an ApiResponsible
     * wrapper, so callers read its fields directly and do not check a wrapper status. The relative
     * path "get" is resolved against the creating Retrofit instance's base URL. For example,
     * getUrlCode("X", "1", "android") sends GET base + get?code=X&v=1&os=android. A null argument
     * drops its key from the query string.
     */
    @GET("get")
    Observable<UrlCodeVO> getUrlCode(@Query("code") String code, @Query("v") String v, @Query("os") String os);

    /*获取绑定*/
    @FormUrlEncoded
    @POST("1.0.0/user.center.checkbind")
    Observable<ApiResponsible<CheckBindVO>> getUserBind(@FieldMap Map<String, Object> params);

    /*保存草稿*/
    @FormUrlEncoded
    @POST("1.0.1/goods.publish.savedraft")
    Observable<ApiResponsible<DraftVO>> savedraft(@FieldMap Map<String, String> map);

    /*删除草稿*/
    @FormUrlEncoded
    @POST("1.0.0/goods.status.draftdel")
    Observable<ApiResponse> deleteDraft(@FieldMap Map<String, Object> map);

    /*账号绑定手机号*/
    @FormUrlEncoded
    @POST("1.0.4/user.bind.bindmobile")
    Observable<ApiResponse> bindMobile(@FieldMap Map<String, Object> map);

    /*账号绑定微信*/
    @FormUrlEncoded
    @POST("1.0.4/user.bind.bindwechat")
    Observable<ApiResponse> bindWeChat(@FieldMap Map<String, Object> map);

    /*绑定用户关系账号*/
    @FormUrlEncoded
    @POST("1.0.4/user.relation.bind")
    Observable<ApiResponse> bindRelation(@FieldMap Map<String, Object> map);

    /*提交关系账号*/
    @FormUrlEncoded
    @POST("1.0.3/user.relation.savecode")
    Observable<ApiResponse> sendRelationCode(@FieldMap Map<String, Object> map);

    /*获取用户关系账号*/
    @GET("1.0.3/user.relation.list")
    Observable<ApiResponsible<RelationVO>> getRelationList(@Query("page") String page, @Query("sub_uid") String neighbor
            , @Query("ifts") String two, @Query("ifsign") String three);

    /*检查手机号*/
    @GET("1.0.4/user.bind.check")
    Observable<ApiResponsible<BindCheckVO>> bindCheck(@Query("mobile") String mobile, @Query("auth_code") String auth_code, @Query("connect_uid") String openid
            , @Query("unionid") String unionid, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*验证邀请码*/
    @GET("1.0.4/user.relation.getinviter")
    Observable<ApiResponsible<InviterVO>> getInviter(@Query("code") String code, @Query("ifts") String ifts, @Query("ifsign") String ifsign);

    /*播放量+1*/
    @FormUrlEncoded
    @POST("1.0.0/goods.detail.incrplay")
    Observable<ApiResponse> incrplay(@FieldMap Map<String, Object> map);

    /*我是推客*/
    @GET("1.0.1/user.level.incrshare")
    Observable<ApiResponse> incrShare(@Query("ifts") String ifts, @Query("ifsign") String sign);


    /*获取评价信息*/
    @GET("1.0.0/order.evaluaction.getinfo")
    Observable<ApiResponsible<EvaluateVO>> getEvaluateInfo(@Query("order_code") String order_code, @Query("id") String id
            , @Query("goods_attr_id") String goods_attr_id, @Query("ifts") String two, @Query("ifsign") String three);

    /*商品+视频列表*/
    @GET("1.0.1/goods.detail.videoflow")
    Observable<ApiResponsible<VideoVO>> getVideoFlow(@Query("goodsid") String goodsid, @Query("videoid") String videoid, @Query("unique_id") String two
            , @Query("pagetime") String three, @Query("sort") String four, @Query("ifts") String five, @Query("ifsign") String six);

    //============================================抽奖===================================================//
    /*抽奖商品列表*/
    @GET("1.0.2/lottery.list")
    Observable<ApiResponsible<LuckyDrawVO>> getLotteryList(@Query("page") String page, @Query("ifts") String two, @Query("ifsign") String three);

    /*抽奖详情*/
    @GET("1.0.2/lottery.detail")
    Observable<ApiResponsible<LotteryDetailVO>> getLotteryDetail(@Query("id") String id, @Query("ifts") String two, @Query("ifsign") String three);

    /*获取分享抽奖图片*/
    @GET("1.0.2/lottery.shareimg")
    Observable<ApiResponsible<ShareImgVO>> getLuckySharePhoto(@Query("id") String id, @Query("ifts") String two, @Query("ifsign") String three);

    /*判断是否能参与抽奖*/
    @FormUrlEncoded
    @POST("1.0.2/lottery.join")
    Observable<ApiResponsible<LotteryJoinVO>> lotteryJoin(@FieldMap Map<String, Object> map);

    /*抽奖码列表*/
    @GET("1.0.2/lottery.codelist")
    Observable<ApiResponsible<LotteryCodeList>> getLotteryCodeList(@Query("id") String userid, @Query("ifts") String two, @Query("ifsign") String three);

    /*鼓励参与抽奖*/
    @FormUrlEncoded
    @POST("1.0.2/lottery.sharejoin")
    Observable<ApiResponsible<LotteryJoinVO>> lotteryShareJoin(@FieldMap Map<String, Object> map);

    /*领取礼包*/
    @FormUrlEncoded
    @POST("1.0.2/lottery.award")
    Observable<ApiResponsible<LotteryJoinVO>> getLotteryAward(@FieldMap Map<String, Object> map);


    /*登录后重新设置消息数量*/
    @FormUrlEncoded
    @POST("1.0.3/user.center.userinfo")
    Observable<ApiResponsible<UserInfoVO>> getUserInfo(@FieldMap Map<String, Object> params);

    /*发起售后*/
    @GET("1.0.0/order.refund.applydata")
    Observable<ApiResponsible<RefundApplyDataBean>> getapplydata(@Query("role") String courier, @Query("out_trade_no") String out
            , @Query("ifts") String two, @Query("ifsign") String three);

    /*提交状态*/
    @FormUrlEncoded
    @POST("1.0.0/order.refund.apply")
    Observable<ApiResponsible<RemarkBean>> refundApply(@FieldMap Map<String, Object> params);

    /*售后详情*/
    @GET("1.0.0/order.refund.detail")
    Observable<ApiResponsible<RefundDetails>> getrefunddetail(@Query("id") String id, @Query("ifts") String ifts, @Query("ifsign") String sign);

    /*卖家备注*/
    @FormUrlEncoded
    @POST("1.0.0/order.common.sellernote")
    Observable<ApiResponsible<RemarkBean>> SaveBzInfo(@FieldMap Map<String, Object> params);

    /*物流信息*/
    @GET("1.0.1/order.mylist.expressinfo")
    Observable<ApiResponsible<LogisticsVO>> getExpressInfo(@Query("role") String role, @Query("out_trade_no") String out, @Query("ifts") String ifts, @Query("ifsign") String sign);

    /*发货*/
    @FormUrlEncoded
    @POST("1.0.0/order.common.delivery")
    Observable<ApiResponsible<RemarkBean>> delivery(@FieldMap Map<String, Object> params);

    /*收货*/
    @FormUrlEncoded
    @POST("1.0.0/order.common.receipt")
    Observable<ApiResponsible<RemarkBean>> receiptOrder(@FieldMap Map<String, Object> params);

    /*取消订单*/
    @FormUrlEncoded
    @POST("1.0.0/order.common.close")
    Observable<ApiResponsible<RemarkBean>> CancleOrder(@FieldMap Map<String, Object> params);

    /*修改价格*/
    @FormUrlEncoded
    @POST("1.0.0/order.pay.adjustfee")
    Observable<ApiResponsible<RemarkBean>> changeJgInfo(@FieldMap Map<String, Object> params);

    /*订单未支付继续付款*/
    @FormUrlEncoded
    @POST("1.0.0/order.pay.payagain")
    Observable<ApiResponsible<ContinueToPayVO>> continueToPay(@FieldMap Map<String, Object> params);

    /*检测订单是否支付*/
    @FormUrlEncoded
    @POST("1.0.0/order.pay.recheck")
    Observable<ApiResponse> queryOrderStatus(@FieldMap Map<String, Object> params);

    /*支付宝授权认证*/
    @FormUrlEncoded
    @POST("1.0.0/user.center.authentication")
    Observable<ApiResponse> authentication(@FieldMap Map<String, Object> params);

    /*查询授权认证*/
    @FormUrlEncoded
    @POST("1.0.0/user.center.checkauthentication")
    Observable<ApiResponse> checkauthentication(@FieldMap Map<String, Object> params);

    /*认证结果*/
    @FormUrlEncoded
    @POST("1.0.0/user.center.authenticationinfo")
    Observable<ApiResponsible<AuthenticationVO>> getAuthenticationinfo(@FieldMap Map<String, Object> params);

    /*认证类别*/
    @GET("1.0.0/user.center.authenticationtype")
    Observable<ApiResponsible<AuthenticationTypeVO>> getAuthenticationType(@Query("ifts") String ifts, @Query("ifsign") String sign);

    /*获取附加说明*/
    @GET("1.0.0/goods.attachdesc.get")
    Observable<ApiResponsible<AttachDescVO>> getAttachDesc(@Query("id") String id, @Query("uid") String uid, @Query("ifts") String ifts, @Query("ifsign") String sign);

    /*获取融云的token*/
    @GET("1.0.0/im.user.gettoken")
    Observable<ApiResponsible<RongTokenVO>> getRongIMToken(@Query("uid") String id, @Query("ifts") String ifts, @Query("ifsign") String sign);

    /*版本更新*/
    @FormUrlEncoded
    @POST("1.0.0/version.upgrade")
    Observable<ApiResponsible<VersionUpdateVO>> getVersionInfo(@FieldMap Map<String, Object> params);

    /*浏览量+1*/
    @FormUrlEncoded
    @POST("1.0.0/goods.heatdegree.addtostorage")
    Observable<ApiResponse> addTostorage(@FieldMap Map<String, Object> map);

    /*发布商品*/
    @FormUrlEncoded
    @POST("1.0.1/goods.publish.compose")
    Observable<ApiResponse> setRelease(@FieldMap Map<String, Object> map);

    /*编辑商品 */
    @GET("1.0.1/goods.publish.page")
    Observable<ApiResponsible<CommodityReleaseVO>> getPublishInformation(@Query("id") String id, @Query("draftid") String draftid
            , @Query("ifts") String two, @Query("ifsign") String three);

    /*删除草稿*/
    @FormUrlEncoded
    @POST("1.0.0/goods.status.draftdel")
    Observable<ApiResponse> draftDel(@FieldMap Map<String, Object> map);

    /*获取投诉原因信息*/
    @FormUrlEncoded
    @POST("1.0.0/order.evaluaction.reasonlist")
    Observable<ApiResponsible<ReasonVO>> reasonlist(@FieldMap Map<String, Object> params);

    /*申请退款*/
    @GET("1.0.4/refund.applyrefund")
    Observable<ApiResponsible<ApplyRefundVO>> getApplyRefund(@Query("out_trade_no") String out, @Query("attr_ids") String attr_ids, @Query("refund_id") String refund_id
            , @Query("refund_type") String refund_type, @Query("ifts") String two, @Query("ifsign") String three);


    /*提交退货*/
    @FormUrlEncoded
    @POST("1.0.4/refund.submitrefund")
    Observable<ApiResponsible<SubmitRefundVO>> submitRefund(@FieldMap Map<String, String> map);

    /*退货详情*/
    @GET("1.0.4/refund.detail")
    Observable<ApiResponsible<RefundDetailVO>> getRefundDetail(@Query("refund_id") String refund_id, @Query("ifts") String two, @Query("ifsign") String three);

    /*售后选择信息*/
    @GET("1.0.4/refund.select")
    Observable<ApiResponsible<RefundSelectVO>> getRefundSelect(@Query("out_trade_no") String out, @Query("ifts") String ifts, @Query("ifsign") String sign);

    /*退货物流信息*/
    @FormUrlEncoded
    @POST("1.0.3/order.common.expressinfo")
    Observable<ApiResponsible<LogisticsVO>> getExpressInfo2(@FieldMap Map<String, Object> params);

    /*申请记录*/
    @GET("1.0.4/refund.list")
    Observable<ApiResponsible<RefundListVO>> getRefundList2(@Query("keyword") String keyword, @Query("page") String page, @Query("ifts") String two, @Query("ifsign") String three);

    /*收入记录*/
    @GET("1.0.4/income.list")
    Observable<ApiResponsible<IncomeListVO>> getIncomeList(@Query("page") String page, @Query("status") String status, @Query("keyword") String keyword
            , @Query("st") String st, @Query("et") String et, @Query("ifts") String two, @Query("ifsign") String three);

    /*收入详情*/
    @GET("1.0.4/income.detail")
    Observable<ApiResponsible<IncomeDetailVO>> getIncomeDetail(@Query("out_trade_no") String out, @Query("ifts") String two, @Query("ifsign") String three);

    /*取消售后*/
    @FormUrlEncoded
    @POST("1.0.4/refund.cancel")
    Observable<ApiResponse> cancelRefund(@FieldMap Map<String, String> map);

    /*用户提交物流*/
    @FormUrlEncoded
    @POST("1.0.4/refund.submitexpress")
    Observable<ApiResponse> submitExpress(@FieldMap Map<String, String> map);

    /*收入排行榜*/
    @GET("1.0.4/income.salesranking")
    Observable<ApiResponsible<SalesListVO>> getSalesList(@Query("st") String st, @Query("et") String et, @Query("ifts") String two, @Query("ifsign") String three);

    /*订单各状态数量*/
    @GET("1.0.3/order.common.statnum")
    Observable<ApiResponsible<OrderStatusNumVO>> getOrderStatusNum(@Query("role") String role, @Query("ifts") String two, @Query("ifsign") String three);

    /*商家同意或拒绝退款*/
    @FormUrlEncoded
    @POST("1.0.0/order.refund.status")
    Observable<ApiResponsible<RemarkBean>> IsAgreeRefund(@FieldMap Map<String, Object> params);

    /*咨询列表*/
    @GET("1.0.4/refundchat.record")
    Observable<ApiResponsible<ConsultListVO>> getConsultList(@Query("refund_id") String refund_id, @Query("ifts") String two, @Query("ifsign") String three);

    /*提交咨询*/
    @FormUrlEncoded
    @POST("1.0.4/refundchat.send")
    Observable<ApiResponse> submitConsult(@FieldMap Map<String, String> map);

    /*我卖出的订单列表*/
    @GET("1.0.1/order.mylist.normal")
    Observable<ApiResponsible<OrderListVO>> getMySoldOrderList(@Query("role") String role, @Query("status") int status
            , @Query("page") int page, @Query("ifts") String two, @Query("ifsign") String three);

    /*物流信息*/
    @GET("1.0.3/order.common.packages")
    Observable<ApiResponsible<LogisticsDetailsVO>> getLogisticsList(@Query("out_trade_no") String out, @Query("ifts") String two, @Query("ifsign") String three);

    /*获取地址*/
    @FormUrlEncoded
    @POST("1.0.4/address.parse")
    Observable<ApiResponsible<AddressParseVO>> AddressParse(@FieldMap Map<String, Object> params);

    /*确认订单*/
    @FormUrlEncoded
    @POST("1.0.1/order.pay.confirm")
    Observable<ApiResponsible<OrderPayConfirmVO>> orderPayConfirm(@FieldMap Map<String, Object> map);

    /*删除收货地址*/
    @FormUrlEncoded
    @POST("1.0.0/user.address.delete")
    Observable<ApiResponse> deleteAddress(@FieldMap Map<String, Object> map);

    /*修改评价*/
    @FormUrlEncoded
    @POST("1.0.1/order.evaluaction.edit")
    Observable<ApiResponse> editEvaluaction(@FieldMap Map<String, Object> map);

    /*发表评价*/
    @FormUrlEncoded
    @POST("1.0.1/order.evaluaction.create")
    Observable<ApiResponse> evaluaction(@FieldMap Map<String, Object> map);

    /*完成售后*/
    @FormUrlEncoded
    @POST("1.0.4/refund.finish")
    Observable<ApiResponse> finishRefund(@FieldMap Map<String, String> map);

    /*代售订单详情*/
    @GET("1.0.1/agentorder.detail")
    Observable<ApiResponsible<ConsignmentOrderDetailVO>> getConsignmentOrderDetail(@Query("order_code") String order_code
            , @Query("ifts") String two, @Query("ifsign") String three);

    /*代售订单列表*/
    @GET("1.0.1/agentorder.list")
    Observable<ApiResponsible<ConsignmentOrderVO>> getConsignmentOrderList(@Query("status") String status, @Query("page") String page
            , @Query("ifts") String two, @Query("ifsign") String three);

    /*分销商品列表*/
    @GET("1.0.1/goods.cps.list")
    Observable<ApiResponsible<DistributionAreaVO>> getCpsList(@Query("pagetime") String pagetime, @Query("ifts") String two, @Query("ifsign") String three);

    /*商品评价列表*/
    @FormUrlEncoded
    @POST("1.0.0/order.evaluaction.list")
    Observable<ApiResponsible<GoodsEvaluactionListVO>> getGoodsEvaluactionList(@FieldMap Map<String, Object> map);

    /*关注动态列表*/
    @GET("1.0.1/follow.timeline")
    Observable<ApiResponsible<LikersListVO>> getLikersList(@Query("pagetime") String pagetime, @Query("ifts") String two, @Query("ifsign") String three);

    /*我的发布*/
    @GET("1.0.0/goods.publish.mylist")
    Observable<ApiResponsible<MyPublishVO>> getMyPublish(@Query("uid") String uid, @Query("page") int page, @Query("type") String type
            , @Query("ifts") String two, @Query("ifsign") String three);

    /*订单详情*/
    @GET("1.0.0/order.common.detail")
    Observable<ApiResponsible<shopDetailBean>> getOrderDetails(@Query("role") String role, @Query("out_trade_no") String out
            , @Query("ifts") String two, @Query("ifsign") String three);

    /*订单评价列表*/
    @FormUrlEncoded
    @POST("1.0.0/order.evaluaction.orderevaluationlist")
    Observable<ApiResponsible<OrderEvaluationListVO>> getOrderEvaluationList(@FieldMap Map<String, Object> map);

    /*订单列表*/
    @GET("1.0.1/order.mylist.normal")
    Observable<ApiResponsible<OrderListVO>> getOrderList(@Query("role") String role, @Query("status") int status, @Query("keyword") String keyword
            , @Query("page") int page, @Query("ifts") String two, @Query("ifsign") String three);

    /*提现记录*/
    @GET("1.0.2/tuan.outlaylist")
    Observable<ApiResponsible<OutlayListVO>> getOutlayList(@Query("page") String page, @Query("ifts") String two, @Query("ifsign") String three);

    /*奖品详情*/
    @GET("1.0.2/lottery.prizedetail")
    Observable<ApiResponsible<PrizeDetailVO>> getPrizeDetail(@Query("id") String id, @Query("ifts") String two, @Query("ifsign") String three);

    /*售后列表*/
    @GET("1.0.0/order.mylist.refund")
    Observable<ApiResponsible<RefundVO>> getRefundList(@Query("role") String role, @Query("page") String page
            , @Query("ifts") String two, @Query("ifsign") String three);

    /*获取商品分享图片*/
    @GET("1.0.1/goods.detail.shareimg")
    Observable<ApiResponsible<ShareImgVO>> getSharePhoto(@Query("id") String id, @Query("ifts") String two, @Query("ifsign") String three);

    /*代售订单各状态数量*/
    @GET("1.0.1/agentorder.statuswithcount")
    Observable<ApiResponsible<StatusWithCountVO>> getStatusWithCount(@Query("ifts") String two, @Query("ifsign") String three);

    /*个人中心统计*/
    @GET("1.0.3/user.center.stat")
    Observable<ApiResponsible<CenterStatVO>> getUserCenterStat(@Query("ifts") String two, @Query("ifsign") String three);

    /*会员商品列表*/
    @GET("1.0.3/goods.vip.list")
    Observable<ApiResponsible<DistributionAreaVO>> getVipList(@Query("page") String page, @Query("ifts") String two, @Query("ifsign") String three);

    /*设置商品状态*/
    @FormUrlEncoded
    @POST("1.0.0/goods.status.set")
    Observable<ApiResponse> setGoodsStatus(@FieldMap Map<String, Object> map);

    /*设置列表*/
    @FormUrlEncoded
    @POST("1.0.0/set.list")
    Observable<ApiResponsible<SetListVO>> setList(@FieldMap Map<String, Object> map);
}
