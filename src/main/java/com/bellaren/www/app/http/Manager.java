/*
 * Gives the app one typed Java method per backend endpoint, and each one returns the result of
 * ModelObservable.wrap over a NetWorkRequestApi call obtained from
 * ApiService.getInstance().create. The request methods come in two shapes. Typed-argument methods
 * read a timestamp from TimeUtil into ifts, pass the arguments plus ifts through
 * HttpUtils.getIfsign, and send the values, ifts and that signature to the matching API method.
 * Map-taking methods forward a map the caller built and add nothing to it. Manager declares no
 * instance fields, so the one shared instance carries no state between calls.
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
import com.bellaren.www.app.goods.bean.VideoListVO;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.greendao.AdvertisementOriginalVO;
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
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.user.bean.AliPayAuthVO;
import com.bellaren.www.app.user.bean.CheckBindVO;
import com.bellaren.www.app.user.bean.ShareInfoVO;
import com.bellaren.www.app.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：请求封装管理
 */

public class Manager {

    /**
     * Holder-class singleton: INSTANCE is created when this nested class is first initialised,
     * which happens only when getInstance first reads it. JVM class initialisation runs once and
     * is thread-safe, so concurrent first callers all see the same Manager without any locking
     * here.
     */
    private static class AccountManagerInstanceHolder {
        private static final Manager INSTANCE = new Manager();
    }

    /**
     * Returns the shared instance from the holder. Because Manager has no fields, sharing it
     * across threads shares no mutable data; each method builds its request from its own
     * arguments.
     */
    public static Manager getInstance() {
        return Manager.AccountManagerInstanceHolder.INSTANCE;
    }

    //发布商品选择分类也是获取低价区
    public ModelObservable<ApiResponsible<CommodityReleaseVO>> getPublishInformation(String fiex_width, String user_id) {
        // The timestamp is read once into a local so the exact value that is signed is also the
        // value sent; reading it separately for the signature and for the request could put two
        // different values on the wire.
        String ifts = TimeUtil.getTimeStamp();
        // Signed values are fiex_width, user_id, ifts, which is the order the same values go to
        // the API call, with the signature appended as the last argument.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getPublishInformation(fiex_width, user_id, ifts,
                HttpUtils.getIfsign(new String[]{fiex_width, user_id, ifts})));
    }

    //获取七牛视频token
    public ModelObservable<ApiResponsible<UpQiNiuTokenVO>> getUpVideoToken() {
        String ifts = TimeUtil.getTimeStamp();
        // Only ifts is signed here because the endpoint takes no other argument; the one-element
        // array still goes through the same getIfsign path as the longer ones.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getUpVideoToken(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    //获取七牛图片token
    public ModelObservable<ApiResponsible<UpQiNiuTokenVO>> getUpPhotoToken() {
        String ifts = TimeUtil.getTimeStamp();
        // Same shape as getUpVideoToken, differing only in the NetWorkRequestApi method called, so
        // both token requests are signed over ifts alone.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getUpPhotoToken(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    //发布商品
    public ModelObservable<ApiResponse> setRelease(Map<String, Object> map) {
        // The map goes to the API unchanged. Manager adds no ifts or ifsign entry, so the fields
        // sent are exactly those the caller put into the map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).setRelease(map));
    }


    //保存草稿拿到草稿鲜物号
    public ModelObservable<ApiResponsible<DraftVO>> savedraft(Map<String, String> map) {
        // Unlike setRelease, this takes Map<String, String>, so every value must already be a
        // String when the caller fills the map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).savedraft(map));
    }

    //发现 状态栏
    public ModelObservable<ApiResponsible<HomeVO>> getHome() {
        String ifts = TimeUtil.getTimeStamp();
        // Signed over ifts alone; the request carries no user or page argument from this method.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getHome(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    //获取标签列表
    public ModelObservable<ApiResponsible<LabelListVO>> getLabelList(String type) {
        String ifts = TimeUtil.getTimeStamp();
        // The type filter is signed ahead of ifts, matching its position in the call.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getLabelList(type, ifts, HttpUtils.getIfsign(new String[]{type, ifts})));
    }

    //获取点赞用户列表
    public ModelObservable<ApiResponsible<LikersListVO>> getLikersList(String video_id) {
        String ifts = TimeUtil.getTimeStamp();
        // video_id and ifts are signed in call order; the result type is the likers list, not a
        // video.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getLikersList(video_id, ifts, HttpUtils.getIfsign(new String[]{video_id, ifts})));
    }

    //获取关注用户列表
    public ModelObservable<ApiResponsible<AttentionListVO>> getLikeAttentionList(int page, String onuserid) {
        String ifts = TimeUtil.getTimeStamp();
        // page + "" turns the int into decimal text for signing, for example page 3 becomes "3",
        // while the API receives the int itself. The Java name getLikeAttentionList maps to the
        // API method getAttentionList.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getAttentionList(page, onuserid, ifts, HttpUtils.getIfsign(new String[]{page + "", onuserid, ifts})));
    }

    //获取粉丝用户列表
    public ModelObservable<ApiResponsible<AttentionListVO>> getLikeFansList(int page, String onuserid) {
        String ifts = TimeUtil.getTimeStamp();
        // This calls the page-and-user overload of NetWorkRequestApi.getFansList, not the map
        // overload that the getFansList(Map) method below uses; page is turned into text for the
        // signature as in getLikeAttentionList.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getFansList(page, onuserid, ifts, HttpUtils.getIfsign(new String[]{page + "", onuserid, ifts})));
    }

    /**
     * 获取退货原因列表
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<ReasonVO>> reasonlist(Map<String, Object> map) {
        // Forwarded as given; the reason list comes back typed as ReasonVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).reasonlist(map));
    }

    /**
     * 是否同意退款
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<RemarkBean>> IsAgreeRefund(Map<String, Object> map) {
        // The Java name keeps its leading capital to match the API method it forwards to; the map
        // is sent unchanged.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).IsAgreeRefund(map));
    }

    /**
     * 取消订单
     *
     * @return
     */
    public ModelObservable<ApiResponsible<RemarkBean>> CancelOrder(Map<String, Object> map) {
        // The public name CancelOrder forwards to the API method spelled CancleOrder, so a search
        // for one name will not find the other.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).CancleOrder(map));
    }

    /**
     * 用户确认订单收货
     *
     * @return
     */
    public ModelObservable<ApiResponsible<RemarkBean>> receiptOrder(Map<String, Object> map) {
        // Receipt confirmation returns a RemarkBean payload, the same result type used by the
        // refund, delivery, price and remark calls nearby.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).receiptOrder(map));
    }

    /**
     * 订单申请退货
     *
     * @return
     */
    public ModelObservable<ApiResponsible<RemarkBean>> refundApply(Map<String, Object> map) {
        // Map forwarded unchanged; result typed as RemarkBean like receiptOrder.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).refundApply(map));
    }

    /**
     * 商品评价列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<EvaluateVO>> getEvaluateInfo(String gid, String type, String page) {
        String ifts = TimeUtil.getTimeStamp();
        // The signed array starts with ifts and then gid, type, page, while the call passes gid,
        // type, page before ifts, so the signing order and the argument order differ here. page is
        // already a String, so no conversion is done.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getEvaluateInfo(gid, type, page, ifts, HttpUtils.getIfsign(new String[]{ifts, gid, type, page})));
    }

    /**
     * 提交评价
     *
     * @return
     */
    public ModelObservable<ApiResponse> evaluaction(Map<String, Object> map) {
        // Submission returns plain ApiResponse, so no payload type is declared for the reply.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).evaluaction(map));
    }

    /**
     * 编辑评价
     *
     * @return
     */
    public ModelObservable<ApiResponse> editEvaluaction(Map<String, Object> map) {
        // Editing an evaluation uses its own API method but the same untyped ApiResponse result as
        // evaluaction.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).editEvaluaction(map));
    }

    /**
     * 商品修改物流信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<RemarkBean>> delivery(Map<String, Object> map) {
        // Logistics changes go through the delivery API method and return a RemarkBean.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).delivery(map));
    }

    /**
     * 订单修改价格
     *
     * @return
     */
    public ModelObservable<ApiResponsible<RemarkBean>> changePriceInfo(Map<String, Object> map) {
        // changePriceInfo forwards to the API method named changeJgInfo.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).changeJgInfo(map));
    }

    /**
     * 修改订单备注
     *
     * @return
     */
    public ModelObservable<ApiResponsible<RemarkBean>> saveRemarkInfo(Map<String, Object> map) {
        // saveRemarkInfo forwards to the API method named SaveBzInfo.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).SaveBzInfo(map));
    }

    /**
     * 添加评论
     *
     * @return
     */
    public ModelObservable<ApiResponse> addevaluation(Map<String, Object> map) {
        // Adding an evaluation is a separate API method from evaluaction above, though both take a
        // map and return plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).addevaluation(map));
    }

    /**
     * 发送评论
     *
     * @return
     */
    public ModelObservable<ApiResponse> sendVideoComment(Map<String, Object> map) {
        // Comment text and target travel only inside the caller's map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).sendVideoComment(map));
    }

    /**
     * 获取视频评论列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<AllCommentsReplyVO>> getAllComments(Map<String, Object> map) {
        // Paging and video selection, if any, are carried only by the map entries the caller
        // supplies.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getAllComments(map));
    }

    /**
     * 评论或视频点赞
     *
     * @return
     */
    public ModelObservable<ApiResponse> setLikes(Map<String, Object> map) {
        // One method serves both comment likes and video likes; which one is set is decided by
        // what the caller puts in the map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).setLikes(map));
    }

    /**
     * 获取商品详情
     *
     * @param order_id
     * @param source_id
     * @return
     */
    public ModelObservable<ApiResponsible<GoodsDetailsVO>> getGoodsDetailsList(String order_id, String source_id, String id,
                                                                               String from_userId, String shopId, String phone, String price
            , String game_id, String failMessage) {
        // Nine caller values plus ifts are signed. The same ten values are listed in the same
        // order in the call and in the signature array, so adding or moving a parameter means
        // changing both lists together.
        String ifts = TimeUtil.getTimeStamp();

        // The values travel as separate arguments, followed by ifts and then the signature
        // computed over all ten.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getGoodsDetailsList(order_id, source_id, id, from_userId, shopId, phone, price, game_id, failMessage, ifts,
                HttpUtils.getIfsign(new String[]{order_id, source_id, id, from_userId, shopId, phone, price, game_id, failMessage, ifts})));
    }

    /**
     * 关注或取关发现用户
     *
     * @return
     */
    public ModelObservable<ApiResponse> setFollow(Map<String, Object> map) {
        // Follow and unfollow share this one call; the map decides which is requested.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).setFollow(map));
    }

    /**
     * 观看记录播放数量+1
     *
     * @return
     */
    public ModelObservable<ApiResponse> incrplay(Map<String, Object> map) {
        // Play-count increment; the reply is plain ApiResponse with no payload type.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).incrplay(map));
    }

    /**
     * 支付方式选择页面信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<OrderPayConfirmVO>> orderPayConfirm(Map<String, Object> map) {
        // Payment-choice page data comes back as OrderPayConfirmVO; inputs travel only in the map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).orderPayConfirm(map));
    }

    /**
     * 添加或编辑地址
     *
     * @return
     */
    public ModelObservable<ApiResponsible<ReceivAddressVO>> addOrEeditAddress(Map<String, Object> map) {
        // Adding and editing share this call; the returned ReceivAddressVO is typed the same in
        // both cases.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).addOrEeditAddress(map));
    }

    /**
     * 获取我的收货地址列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<MyReceivingAddressVO>> getMyReceivingAddress() {
        String ifts = TimeUtil.getTimeStamp();
        // Only ifts is signed and no user id argument is passed from here, so this method sends
        // nothing that names the user beyond what the API layer adds.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getMyReceivingAddress(ifts,
                HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 删除收货地址
     *
     * @return
     */
    public ModelObservable<ApiResponse> deleteAddress(Map<String, Object> map) {
        // Deletion target travels in the map; the reply is untyped ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).deleteAddress(map));
    }

    /**
     * 获取城市列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CityVO>> getCity() {
        String ifts = TimeUtil.getTimeStamp();
        // City list request signed over ifts alone.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCity(ifts,
                HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 创建订单
     *
     * @return
     */
    public ModelObservable<ApiResponsible<OrderCreateVO>> createOrder(Map<String, Object> map) {
        // Order creation returns OrderCreateVO; the order contents come only from the caller's
        // map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).createOrder(map));
    }

    /**
     * 获取订单详情
     *
     * @return
     */
    public ModelObservable<ApiResponsible<shopDetailBean>> getOrderDetails(String order_id, String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // The signature array is ifts, user_id, order_id, which reverses the order_id, user_id
        // order used in the call below; the signature is kept in a local before the call.
        String int_spw = HttpUtils.getIfsign(new String[]{ifts, user_id, order_id});
        // Sends order_id, user_id, ifts and the signature computed above, in that order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getOrderDetails(order_id, user_id, ifts, int_spw));
    }

    /**
     * 继续支付判断是否能继续支付
     *
     * @return
     */
    public ModelObservable<ApiResponsible<ContinueToPayVO>> continueToPay(Map<String, Object> map) {
        // Whether payment can continue is read from the ContinueToPayVO reply.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).continueToPay(map));
    }

    /**
     * 订单状态验证
     *
     * @return
     */
    public ModelObservable<ApiResponse> queryOrderStatus(Map<String, Object> map) {
        // Status check returns plain ApiResponse, so any status detail has to be read from that
        // untyped response.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).queryOrderStatus(map));
    }

    /**
     * 判断支付方式以及计算金额
     *
     * @return
     */
    public ModelObservable<ApiResponsible<OrderPayStatusVO>> orderPayStatus(Map<String, Object> map) {
        // Payment mode and amount come back in OrderPayStatusVO; every input travels in the map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).orderPayStatus(map));
    }

    /**
     * 调起微信登录接口
     *
     * @return
     */
    public ModelObservable<ApiResponsible<SignVO>> signWeChat(Map<String, Object> map) {
        // WeChat sign-in and phone sign-in below both return SignVO, so callers can handle their
        // replies the same way.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).signWeChat(map));
    }

    /**
     * 手机登录
     *
     * @return
     */
    public ModelObservable<ApiResponsible<SignVO>> signPhone(Map<String, Object> map) {
        // Phone login forwards the map and returns SignVO like signWeChat.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).signPhone(map));
    }

    /**
     * 获取验证码
     *
     * @return
     */
    public ModelObservable<ApiResponse> getVerificationCode(Map<String, Object> map) {
        // Verification-code request; the phone number or other target must be in the map since no
        // argument is added here.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getVerificationCode(map));
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<UserInfoVO>> getUserInfo(Map<String, Object> map) {
        // User info is requested with a caller-built map rather than the signed-argument pattern
        // used by getPersonalInfo.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getUserInfo(map));
    }

    /**
     * 用户绑定手机
     *
     * @return
     */
    public ModelObservable<ApiResponse> bindPhone(Map<String, Object> map) {
        // Phone binding returns plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).bindPhone(map));
    }

    /**
     * 获取商品评价列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<GoodsEvaluactionListVO>> getGoodsEvaluactionList(Map<String, Object> map) {
        // Goods evaluation list driven entirely by the caller's map, unlike getEvaluateInfo which
        // signs gid, type and page itself.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getGoodsEvaluactionList(map));
    }

    /**
     * 商品分类
     *
     * @return
     */
    public ModelObservable<ApiResponsible<GoodsCategoryListVO>> getGoodsCategoryList(String user_id, String parent_id) {
        String ifts = TimeUtil.getTimeStamp();
        // user_id and parent_id are signed before ifts, matching the call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getGoodsCategoryList(user_id, parent_id, ifts, HttpUtils.getIfsign(new String[]{user_id, parent_id, ifts})));
    }

    /**
     * 搜索商品
     *
     * @return
     */
    public ModelObservable<ApiResponsible<LabelListVO.RecommendGoodsBean>> getSearch(String keywords, String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // Search results come back as the nested LabelListVO.RecommendGoodsBean type, the same
        // type getUserPublishList returns.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getSearch(keywords, user_id, ifts, HttpUtils.getIfsign(new String[]{keywords, user_id, ifts})));
    }

    /**
     * 授权登录检测用户是否有绑定关系信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CheckBindVO>> getUserBind(Map<String, Object> map) {
        // Checks for an existing binding during authorised login; the reply is CheckBindVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getUserBind(map));
    }

    /**
     * 绑定第三方信息到已有账号
     *
     * @return
     */
    public ModelObservable<ApiResponse> bindThirdParty(Map<String, Object> map) {
        // Third-party binding forwards the map and returns plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).bindThirdParty(map));
    }

    /**
     * 解除第三方信息已有账号
     *
     * @return
     */
    public ModelObservable<ApiResponse> unBindThirdParty(Map<String, Object> map) {
        // Unbinding mirrors bindThirdParty with its own API method.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).unBindThirdParty(map));
    }

    /**
     * 获得支付宝授权信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<AliPayAuthVO>> getAlipayAuth() {
        String ifts = TimeUtil.getTimeStamp();
        // Alipay auth data is fetched with ifts as the only signed value.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getAlipayAuth(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 绑定支付宝信息
     *
     * @return
     */
    public ModelObservable<ApiResponse> bindThirdAlipay(Map<String, Object> map) {
        // Alipay binding sends the caller's map unchanged.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).bindThirdAlipay(map));
    }

    /**
     * 拉取粉丝列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<FansListVO>> getFansList(Map<String, Object> map) {
        // Map-based fans list; the signed page-and-user variant is getLikeFansList above.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getFansList(map));
    }

    /**
     * 拉取点赞我的列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<LikesCommendVO>> getLikesList(Map<String, Object> map) {
        // Likes and comments lists below share the LikesCommendVO result type.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getLikesList(map));
    }

    /**
     * 拉取评论我的列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<LikesCommendVO>> getCommentList(Map<String, Object> map) {
        // Forwarded unchanged, same result type as getLikesList.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCommentList(map));
    }

    /**
     * 拉取信息分组内容
     *
     * @return
     */
    public ModelObservable<ApiResponsible<MessageTipsVO>> getMessageTips(Map<String, Object> map) {
        // Message group tips come back as MessageTipsVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getMessageTips(map));
    }

    /**
     * 删除评论
     *
     * @return
     */
    public ModelObservable<ApiResponse> delComment(Map<String, Object> map) {
        // Comment deletion returns plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).delComment(map));
    }

    /**
     * 检测更新版本
     *
     * @return
     */
    public ModelObservable<ApiResponsible<VersionUpdateVO>> getVersionInfo(Map<String, Object> map) {
        // The version details needed for the check are whatever the caller puts in the map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getVersionInfo(map));
    }

    /**
     * 获取融云IM token
     *
     * @return
     */
    public ModelObservable<ApiResponsible<RongTokenVO>> getRongIMToken() {
        String ifts = TimeUtil.getTimeStamp();
        // The user id is read from UserSpfManager under the key release2_video_user_id, falling
        // back to "0" when nothing is stored, so callers do not pass it.
        String userid = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
        // userid then ifts are signed, in the same order they are sent.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getRongIMToken(userid, ifts, HttpUtils.getIfsign(new String[]{userid, ifts})));
    }

    /**
     * 获取认证消息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<AuthenticationVO>> getAuthenticationinfo(Map<String, Object> map) {
        // Authentication info request driven by the caller's map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getAuthenticationinfo(map));
    }

    /**
     * 删除草稿
     *
     * @return
     */
    public ModelObservable<ApiResponse> deleteDraft(Map<String, Object> map) {
        // deleteDraft and draftDel below call two different API methods, deleteDraft and draftDel,
        // so they are not interchangeable.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).deleteDraft(map));
    }

    /**
     * 提交认证
     *
     * @return
     */
    public ModelObservable<ApiResponse> authentication(Map<String, Object> map) {
        // Authentication submission returns plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).authentication(map));
    }

    /**
     * 获取订单列表
     *
     * @param keywords
     * @return
     */
    public ModelObservable<ApiResponsible<OrderListVO>> getOrderList(String keywords, int pages, String user_id, int classify) {
        String ifts = TimeUtil.getTimeStamp();
        // Signs ifts, classify, keywords, pages, user_id; the two ints become decimal text, so
        // classify 2 and pages 1 are signed as "2" and "1".
        String ifsign = HttpUtils.getIfsign(new String[]{ifts, classify + "", keywords, pages + "", user_id});
        // The call takes keywords, pages, user_id, classify, with pages and classify as ints,
        // which is a different order from the signed array.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getOrderList(keywords, pages, user_id, classify,
                ifts, ifsign));
    }

    /**
     * 售后列表
     *
     * @param user_id
     * @param keywords
     * @return
     */
    public ModelObservable<ApiResponsible<RefundVO>> getRefundList(String user_id, String keywords) {
        String ifts = TimeUtil.getTimeStamp();
        // The signed array is ifts, keywords, user_id, whereas the call takes user_id before
        // keywords; a non-null keywords is left unchanged by the + "".
        String ifsign = HttpUtils.getIfsign(new String[]{ifts, keywords + "", user_id});
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getRefundList(user_id, keywords, ifts, ifsign));
    }

    /**
     * 申请退款联表查询数据
     * * @param map
     * * @return
     * */

    public ModelObservable<ApiResponsible<RefundApplyDataBean>> getapplydata(String grid, String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // Signs ifts, user_id, grid while sending grid, user_id, ifts.
        String ifsign = HttpUtils.getIfsign(new String[]{ifts, user_id, grid});
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getapplydata(grid, user_id, ifts, ifsign));
    }


    //获取个人信息
    public ModelObservable<ApiResponsible<PersonalInfoVO>> getPersonalInfo(String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // user_id then ifts are signed in call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getPersonalInfo(user_id, ifts, HttpUtils.getIfsign(new String[]{user_id, ifts})));
    }

    //获取列表信息
    public ModelObservable<ApiResponsible<LabelListVO.RecommendGoodsBean>> getUserPublishList(String user_id, String p) {
        String ifts = TimeUtil.getTimeStamp();
        // p is a String page value signed between user_id and ifts, and the result type is shared
        // with getSearch.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getUserPublishList(user_id, p, ifts, HttpUtils.getIfsign(new String[]{user_id, p, ifts})));
    }

    //获取买家秀列表信息
    public ModelObservable<ApiResponsible<BuyerShowListVO>> getUserBuyerShowList(String user_id, String p) {
        String ifts = TimeUtil.getTimeStamp();
        // Same signing shape as getUserPublishList but typed as BuyerShowListVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getUserBuyerShowList(user_id, p, ifts, HttpUtils.getIfsign(new String[]{user_id, p, ifts})));
    }

    //编辑修改个人信息
    public ModelObservable<ApiResponse> requestSaveInfo(Map<String, Object> map) {
        // Profile edits are sent as the caller's map; the reply is plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).requestSaveInfo(map));
    }

    //检查是否认证
    public ModelObservable<ApiResponse> checkauthentication(Map<String, Object> map) {
        // Returns plain ApiResponse, so the authentication state has to be read from the untyped
        // reply.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).checkauthentication(map));
    }

    /**
     * Takes only grid; the user id comes from UserSpfManager under release2_video_user_id with "0"
     * as the fallback, the same lookup getRongIMToken uses. grid, user_id and ifts are signed in
     * call order.
     */
    public ModelObservable<ApiResponsible<AttachDescVO>> getAttachDesc(String grid) {
        String ifts = TimeUtil.getTimeStamp();
        String user_id = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getAttachDesc(grid, user_id, ifts, HttpUtils.getIfsign(new String[]{grid, user_id, ifts})));
    }

    //获取退款详情
    public ModelObservable<ApiResponsible<RefundDetails>> getRefundDetails(String refund_id) {
        String ifts = TimeUtil.getTimeStamp();
        // Forwards to the API method getrefunddetail and returns RefundDetails, which is a
        // different type from the RefundDetailVO that getRefundDetail returns.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getrefunddetail(refund_id, ifts, HttpUtils.getIfsign(new String[]{refund_id, ifts})));

    }

    //获取订单数量
    public ModelObservable<ApiResponsible<OrderCountVO>> getOrderCount(String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // Order counts for user_id, signed with ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getOrderCount(user_id, ifts, HttpUtils.getIfsign(new String[]{user_id, ifts})));
    }

    //获取商品详情图片列表
    public ModelObservable<ApiResponsible<DetailNewInfoVO>> getDetailNewInfo(String goods_id, String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // goods_id, user_id and ifts are signed in call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getDetailNewInfo(goods_id, user_id, ifts, HttpUtils.getIfsign(new String[]{goods_id, user_id, ifts})));
    }

    //获取通知列表
    public ModelObservable<ApiResponsible<NoticeVO>> getNoticeList(Map<String, Object> map) {
        // Notice list driven by the caller's map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getNoticeList(map));
    }

    //账号合并校验手机号、openID或邮箱
    public ModelObservable<ApiResponsible<MergeCheckVO>> mergeCheck(String keywords, String type) {
        String ifts = TimeUtil.getTimeStamp();
        // keywords and type are signed before ifts; type decides which kind of value keywords
        // carries for the check.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).mergeCheck(keywords, type, ifts, HttpUtils.getIfsign(new String[]{keywords, type, ifts})));
    }

    //合并
    public ModelObservable<ApiResponse> accountMerge(Map<String, Object> map) {
        // Merge submission forwards the map and returns plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).accountMerge(map));
    }

    //检测验证码
    public ModelObservable<ApiResponse> detectionCode(Map<String, Object> map) {
        // Code check returns plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).detectionCode(map));
    }

    //获取合并协议
    public ModelObservable<ApiResponsible<MergeAgreementVO>> mergeAgreement() {
        String ifts = TimeUtil.getTimeStamp();
        // Merge agreement fetched with ifts as the only signed value.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).mergeAgreement(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    //获取设置列表
    public ModelObservable<ApiResponsible<SetListVO>> setList() {
        String ifts = TimeUtil.getTimeStamp();
        // This is the only method that puts ifts and the signature into a map itself, under the
        // keys ifts and ifsign, instead of passing them as separate arguments. The map is created
        // fresh on each call, so nothing is shared between requests.
        Map<String, Object> map = new HashMap<>();
        map.put("ifts", ifts);
        map.put("ifsign", HttpUtils.getIfsign(new String[]{ifts}));
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).setList(map));
    }

    /**
     * 添加到仓库列表
     * * @param map
     * * @return
     * */
    public ModelObservable<ApiResponse> addTostorage(Map<String, Object> map) {
        // Adds to storage by forwarding the caller's map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).addTostorage(map));
    }

    //获取分享标题
    public ModelObservable<ApiResponsible<ShareInfoVO>> getShareVersion() {
        String ifts = TimeUtil.getTimeStamp();
        // Share title info signed over ifts alone.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getShareVersion(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    //获取认证列表
    public ModelObservable<ApiResponsible<AuthenticationTypeVO>> getAuthenticationType() {
        String ifts = TimeUtil.getTimeStamp();
        // Authentication type list signed over ifts alone.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getAuthenticationType(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    //获取买家秀
    public ModelObservable<ApiResponsible<BuyerShowVO>> getBuyerShowList(String gid, String pages) {
        String ifts = TimeUtil.getTimeStamp();
        // The signature array is ifts, gid, pages while the call sends gid, pages, ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getBuyerShowList(gid, pages, ifts, HttpUtils.getIfsign(new String[]{ifts, gid, pages})));
    }

    //获取我发布的数据列表
    public ModelObservable<ApiResponsible<MyPublishVO>> getMyPublish(String user_id, int page, String keywords) {
        String ifts = TimeUtil.getTimeStamp();
        // ifts sits second in the signed array (user_id, ifts, page, keywords) and page is an int
        // turned into text, for example 2 becomes "2"; the call order is user_id, page, keywords,
        // ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getMyPublish(user_id, page, keywords, ifts, HttpUtils.getIfsign(new String[]{user_id, ifts, page + "", keywords})));
    }

    /**
     * 商品进入仓库接口
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> setGoodsStatus(Map<String, Object> map) {
        // Status change travels in the map; the reply is plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).setGoodsStatus(map));
    }

    /**
     * 删除草稿
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> draftDel(Map<String, Object> map) {
        // Calls the API method draftDel, distinct from deleteDraft above.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).draftDel(map));
    }

    /**
     * 设置分销页信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<SetPageCpsVO>> setPageCps(String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // Distribution page info for user_id, signed with ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).setPageCps(user_id, ifts, HttpUtils.getIfsign(new String[]{user_id, ifts})));
    }

    /**
     * 保存分销
     *
     * @return
     */
    public ModelObservable<ApiResponse> cpsSave(Map<String, Object> map) {
        // Saving distribution settings forwards the map unchanged.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).cpsSave(map));
    }

    /**
     * 关闭分销
     *
     * @return
     */
    public ModelObservable<ApiResponse> cpsClose(Map<String, Object> map) {
        // Closing distribution forwards the map unchanged.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).cpsClose(map));
    }

    /**
     * 获取分销支持区域
     *
     * @return
     */

    public ModelObservable<ApiResponsible<DistributionAreaVO>> getCpsList(String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // Returns DistributionAreaVO, the same type getVipList and getPrivilegeList return.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCpsList(user_id, ifts, HttpUtils.getIfsign(new String[]{user_id, ifts})));
    }

    /**
     * 添加或编辑购物车
     *
     * @return
     */
    public ModelObservable<ApiResponsible<AddOrEditShopCartVO>> addOrEditShoppingCart(Map<String, Object> map) {
        // The returned AddOrEditShopCartVO is typed the same for adding and editing.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).addOrEditShoppingCart(map));
    }

    /**
     * 获取我的购物车列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<ShoppingCartVO>> getShoppingCartList(String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // Cart list for user_id, signed with ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getShoppingCartList(user_id, ifts, HttpUtils.getIfsign(new String[]{user_id, ifts})));
    }

    /**
     * 购物车商品数量减一
     *
     * @return
     */
    public ModelObservable<ApiResponse> shoppingCartDecrement(Map<String, Object> map) {
        // Decrement and increment below are separate API methods with the same map-in,
        // ApiResponse-out shape.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).shoppingCartDecrement(map));
    }

    /**
     * 购物车商品数量加一
     *
     * @return
     */
    public ModelObservable<ApiResponse> shoppingCartIncrement(Map<String, Object> map) {
        // Mirrors shoppingCartDecrement with the increment API method.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).shoppingCartIncrement(map));
    }

    /**
     * 批量删除购物车商品
     *
     * @return
     */
    public ModelObservable<ApiResponse> shoppingCartBatchdelete(Map<String, Object> map) {
        // Batch delete; the items to remove come only from the map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).shoppingCartBatchdelete(map));
    }

    /**
     * 获取购物车数量
     *
     * @return
     */
    public ModelObservable<ApiResponsible<ShopCartInformationVO>> getTotalQuantity() {
        String ifts = TimeUtil.getTimeStamp();
        // Cart total signed over ifts alone, with no user argument passed from here.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getTotalQuantity(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 商品评价列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<OrderEvaluationListVO>> getOrderEvaluationList(Map<String, Object> map) {
        // Order evaluation list forwarded as a map and typed as OrderEvaluationListVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getOrderEvaluationList(map));
    }


    /**
     * 节点我的详情
     *
     * @param nid
     * @param login_id
     * @return
     */
    public ModelObservable<ApiResponsible<NodeVO>> getNodePageDetail(String nid, int login_id) {
        String ifts = TimeUtil.getTimeStamp();
        // login_id is turned into text for signing, and the call below turns it the same way, so
        // the signed and sent values match; for example login_id 57 becomes "57" in both places.
        String ifsign = HttpUtils.getIfsign(new String[]{nid, login_id + "", ifts});
        // nid, the text form of login_id, ifts and the signature are sent in the same order they
        // were signed.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getNodePageDetail(nid, login_id + "", ifts, ifsign));
    }

    /**
     * 获取商品详情接口
     *
     * @param gid
     * @return
     */
    public ModelObservable<ApiResponsible<GoodsDetailVO>> getGoodsDetail(String gid) {
        String ifts = TimeUtil.getTimeStamp();
        // gid then ifts, in call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getGoodsDetail(gid, ifts, HttpUtils.getIfsign(new String[]{gid, ifts})));
    }


    /**
     * 获取视频列表
     *
     * @param gid
     * @param type
     * @return
     */
    public ModelObservable<ApiResponsible<VideoListVO>> getVideoList(String gid, String type) {
        String ifts = TimeUtil.getTimeStamp();
        // gid, type, ifts signed in call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getVideoList(gid, type, ifts, HttpUtils.getIfsign(new String[]{gid, type, ifts})));
    }

    /**
     * 获取视频流接口
     *
     * @param user_id
     * @param keywords
     * @param type
     * @param go
     * @param video_id
     * @return
     */
    public ModelObservable<ApiResponsible<VideoVO>> getVideoFlow(String user_id, String keywords, String type, String go, String video_id) {
        String ifts = TimeUtil.getTimeStamp();
        // All five caller values plus ifts are signed in the same order they are sent, so a change
        // to one list needs the same change in the other.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getVideoFlow(user_id, keywords, type, go, video_id, ifts, HttpUtils.getIfsign(new String[]{user_id, keywords, type, go, video_id, ifts})));
    }

    /**
     * "获取视频详情接口"
     *
     * @param video_id
     * @return
     */
    public ModelObservable<ApiResponsible<VideoVO.ListBean>> getVideoNewInfo(String video_id) {
        String ifts = TimeUtil.getTimeStamp();
        // Returns the nested VideoVO.ListBean, a single video entry rather than the VideoVO list
        // wrapper.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getVideoNewInfo(video_id, ifts, HttpUtils.getIfsign(new String[]{video_id, ifts})));
    }

    /**
     * 视频中关注或是取关
     *
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<VideoVO>> followDiscovery(Map<String, Object> map) {
        // Unlike setFollow, which returns plain ApiResponse, this returns ApiResponsible<VideoVO>.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).followDiscovery(map));
    }

    /**
     * 获取优惠券列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CouponListVO>> getCouponList(String userid, String status) {
        String ifts = TimeUtil.getTimeStamp();
        // The signed array is ifts, userid, status; the call sends userid, status, ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCouponList(userid, status, ifts, HttpUtils.getIfsign(new String[]{ifts, userid, status})));
    }

    /**
     * 优惠券专题列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CouponTopicVO>> getCouponTopicList(String status, String userid, String keywords) {
        String ifts = TimeUtil.getTimeStamp();
        // Signs ifts, userid, keywords, status while sending status, userid, keywords, ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCouponTopicList(status, userid, keywords, ifts, HttpUtils.getIfsign(new String[]{ifts, userid, keywords, status})));
    }

    /**
     * 获取下单时选择的优惠券列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CouponListVO>> getSelectCouponsList(String status, String userid) {
        String ifts = TimeUtil.getTimeStamp();
        // Signs ifts, status, userid in the same relative order the call sends status and userid.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getSelectCouponsList(status, userid, ifts, HttpUtils.getIfsign(new String[]{ifts, status, userid})));
    }

    /**
     * 获取未领券的接口
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CouponGiveVO>> getCouponNotify() {
        String ifts = TimeUtil.getTimeStamp();
        // Signed over ifts alone; the result type CouponGiveVO is shared with getActivityNewUser.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCouponNotify(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 获取未领取旺鲜币的接口
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CouponBalanceVO>> getCouponBalance() {
        String ifts = TimeUtil.getTimeStamp();
        // Signed over ifts alone and typed as CouponBalanceVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCouponBalance(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 查询领券页信息接口
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CouponReceivePageVO>> getCouponReceivePage() {
        String ifts = TimeUtil.getTimeStamp();
        // Receive-page query signed over ifts alone.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCouponReceivePage(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 打开领券页接口
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CouponReceiveVO>> getCouponReceive() {
        String ifts = TimeUtil.getTimeStamp();
        // Opening the receive page uses a separate API method from getCouponReceivePage, with its
        // own CouponReceiveVO type.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCouponReceive(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 获取优惠券详情信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CouponDetailVO>> getCouponDetail(String couponid, String userid) {
        String ifts = TimeUtil.getTimeStamp();
        // couponid, userid, ifts signed in call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getCouponDetail(couponid, userid, ifts, HttpUtils.getIfsign(new String[]{couponid, userid, ifts})));
    }

    /**
     * 获取商品分类接口
     *
     * @return
     */
    public ModelObservable<ApiResponsible<GoodsClassificationVO>> getGoodsCategory(String userid) {
        String ifts = TimeUtil.getTimeStamp();
        // userid then ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getGoodsCategory(userid, ifts, HttpUtils.getIfsign(new String[]{userid, ifts})));
    }

    /**
     * 二级分类商品联动获取接口
     *
     * @return
     */
    public ModelObservable<ApiResponsible<GoodsCategorySlidelistVO>> getGoodsCategorySlide(String user_id, String goods_category_id, String from, String begin, String keywords) {
        String ifts = TimeUtil.getTimeStamp();
        // Signs ifts first and user_id last, while the call sends user_id first and ifts after the
        // other four values, so the two orders differ at both ends.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getGoodsCategorySlide(user_id, goods_category_id, from, begin, keywords, ifts, HttpUtils.getIfsign(new String[]{ifts, goods_category_id, from, begin, keywords, user_id})));
    }

    /**
     * Signed over ifts alone and typed as StatusWithCountVO.
     */
    public ModelObservable<ApiResponsible<StatusWithCountVO>> getStatusWithCount() {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getStatusWithCount(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 寄卖订单列表
     *
     * @return
     */
    public ModelObservable<ApiResponsible<ConsignmentOrderVO>> getConsignmentOrderList(String status, String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // Signs ifts, status, user_id; the call sends status, user_id, ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getConsignmentOrderList(status, user_id, ifts, HttpUtils.getIfsign(new String[]{ifts, status, user_id})));
    }

    /**
     * 寄卖订单详情
     *
     * @return
     */
    public ModelObservable<ApiResponsible<ConsignmentOrderDetailVO>> getConsignmentOrderDetail(String order_consignment_id) {
        String ifts = TimeUtil.getTimeStamp();
        // order_consignment_id then ifts, in call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getConsignmentOrderDetail(order_consignment_id, ifts, HttpUtils.getIfsign(new String[]{order_consignment_id, ifts})));
    }

    /**
     * 判断是不是新用户
     *
     * @return
     */
    public ModelObservable<ApiResponsible<CouponGiveVO>> getActivityNewUser() {
        String ifts = TimeUtil.getTimeStamp();
        // Returns CouponGiveVO, the same type getCouponNotify returns.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getActivityNewUser(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 商品详情分享有礼活动接口
     *
     * @return
     */
    public ModelObservable<ApiResponsible<GoodsDetailShareAwardVO>> getGoodsDetailShareAward() {
        String ifts = TimeUtil.getTimeStamp();
        // Share-award activity data signed over ifts alone.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getGoodsDetailShareAward(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 获取物流详情信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<LogisticsVO>> getExpressInfo(String order_id, String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // order_id, user_id, ifts signed in call order; getExpressInfo2 reaches a different API
        // method with a map.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getExpressInfo(order_id, user_id, ifts, HttpUtils.getIfsign(new String[]{order_id, user_id, ifts})));
    }

    /**
     * 促销信息
     *
     * @return
     */
    public ModelObservable<ApiResponse> salesPromotion(Map<String, Object> map) {
        // Promotion request returns plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).salesPromotion(map));
    }

    /**
     * 查询促销购物车列表信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<SalesPromotionGoodsVO>> getSalesPromotionGoods(String userid, String status) {
        String ifts = TimeUtil.getTimeStamp();
        // userid, status, ifts in call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getSalesPromotionGoods(userid, status, ifts, HttpUtils.getIfsign(new String[]{userid, status, ifts})));
    }

    /**
     * 获取钱优惠描述信息
     *
     * @return
     */
    public ModelObservable<ApiResponsible<MoneyDescVO>> getMoneyDesc(String userid, String status) {
        String ifts = TimeUtil.getTimeStamp();
        // Same signing shape as getSalesPromotionGoods, typed as MoneyDescVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getMoneyDesc(userid, status, ifts, HttpUtils.getIfsign(new String[]{userid, status, ifts})));
    }

    //获取签列表
    public ModelObservable<ApiResponsible<AssembleListVO>> getAssembleList(String keywords) {
        String ifts = TimeUtil.getTimeStamp();
        // keywords then ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getAssembleList(keywords, ifts, HttpUtils.getIfsign(new String[]{keywords, ifts})));
    }

    //参加开团列表
    public ModelObservable<ApiResponsible<TuanJoinListVO>> getTuanJoinList(String grid, String uuid) {
        String ifts = TimeUtil.getTimeStamp();
        // grid, uuid, ifts signed in call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getTuanJoinList(grid, uuid, ifts, HttpUtils.getIfsign(new String[]{grid, uuid, ifts})));
    }

    //获取详情签
    public ModelObservable<ApiResponsible<TuanDetailVO>> getTuanDetail(String tid) {
        String ifts = TimeUtil.getTimeStamp();
        // Returns TuanDetailVO, the same type getBackCashDetail returns.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getTuanDetail(tid, ifts, HttpUtils.getIfsign(new String[]{tid, ifts})));
    }

    //获取开签列表
    public ModelObservable<ApiResponsible<AssembleListVO>> getOpenRegimentList(String uuid) {
        String ifts = TimeUtil.getTimeStamp();
        // Returns AssembleListVO, the same type getAssembleList returns, keyed by uuid instead of
        // keywords.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getOpenRegimentList(uuid, ifts, HttpUtils.getIfsign(new String[]{uuid, ifts})));
    }

    //获取返现爆款列表
    public ModelObservable<ApiResponsible<BackcashGoodsVO>> getBackcashGoods(String keywords) {
        String ifts = TimeUtil.getTimeStamp();
        // keywords then ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getBackcashGoods(keywords, ifts, HttpUtils.getIfsign(new String[]{keywords, ifts})));
    }

    //检车能否开团
    public ModelObservable<ApiResponsible<OpenVO>> openRegiment(String gid) {
        String ifts = TimeUtil.getTimeStamp();
        // The answer to whether a group can be opened arrives as OpenVO; gid and ifts are signed.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).openRegiment(gid, ifts, HttpUtils.getIfsign(new String[]{gid, ifts})));
    }

    //获取开签列表
    public ModelObservable<ApiResponsible<OpenListVO>> getOpenList(String gid) {
        String ifts = TimeUtil.getTimeStamp();
        // gid then ifts, typed as OpenListVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getOpenList(gid, ifts, HttpUtils.getIfsign(new String[]{gid, ifts})));
    }

    //获取用户账单列表
    public ModelObservable<ApiResponsible<UserBillsVO>> getUserBillsList(String id, String p) {
        String ifts = TimeUtil.getTimeStamp();
        // id, page text p and ifts signed in call order.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getUserBillsList(id, p, ifts, HttpUtils.getIfsign(new String[]{id, p, ifts})));
    }

    //获取返现详情
    public ModelObservable<ApiResponsible<TuanDetailVO>> getBackCashDetail(String grid) {
        String ifts = TimeUtil.getTimeStamp();
        // grid then ifts, sharing the TuanDetailVO type with getTuanDetail.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getBackCashDetail(grid, ifts, HttpUtils.getIfsign(new String[]{grid, ifts})));
    }

    /**
     * 创建自提
     */

    public ModelObservable<ApiResponsible<outlayApplyVO>> outlayApply(Map<String, Object> map) {
        // Forwards the map and returns outlayApplyVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).outlayApply(map));
    }

    /**
     * Fetches the outlay list for orderId, signing orderId then ifts.
     */
    public ModelObservable<ApiResponsible<OutlayListVO>> getOutlayList(String orderId) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getOutlayList(orderId, ifts, HttpUtils.getIfsign(new String[]{orderId, ifts})));
    }

    /**
     * Lottery list for uuid, signed with ifts.
     */
    public ModelObservable<ApiResponsible<LuckyDrawVO>> getLotteryList(String uuid) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getLotteryList(uuid, ifts, HttpUtils.getIfsign(new String[]{uuid, ifts})));
    }


    /**
     * Lottery detail for uuid, same signing shape as getLotteryList.
     */
    public ModelObservable<ApiResponsible<LotteryDetailVO>> getLotteryDetail(String uuid) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getLotteryDetail(uuid, ifts, HttpUtils.getIfsign(new String[]{uuid, ifts})));
    }

    /**
     * Joining a lottery returns LotteryJoinVO, the type also returned by getLotteryAward and
     * lotteryShareJoin.
     */
    public ModelObservable<ApiResponsible<LotteryJoinVO>> lotteryJoin(Map<String, Object> map) {
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).lotteryJoin(map));
    }

    /**
     * Lottery code list for uuid, signed with ifts.
     */
    public ModelObservable<ApiResponsible<LotteryCodeList>> getLotteryCodeList(String uuid) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getLotteryCodeList(uuid, ifts, HttpUtils.getIfsign(new String[]{uuid, ifts})));
    }

    /**
     * Prize detail for uuid, signed with ifts.
     */
    public ModelObservable<ApiResponsible<PrizeDetailVO>> getPrizeDetail(String uuid) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getPrizeDetail(uuid, ifts, HttpUtils.getIfsign(new String[]{uuid, ifts})));
    }

    /**
     * Award request forwarded as a map and typed as LotteryJoinVO.
     */
    public ModelObservable<ApiResponsible<LotteryJoinVO>> getLotteryAward(Map<String, Object> map) {
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getLotteryAward(map));
    }

    /**
     * Share-join forwarded as a map and typed as LotteryJoinVO.
     */
    public ModelObservable<ApiResponsible<LotteryJoinVO>> lotteryShareJoin(Map<String, Object> map) {
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).lotteryShareJoin(map));
    }

    /**
     * Per-status order counts for uuid, signed with ifts.
     */
    public ModelObservable<ApiResponsible<OrderStatusNumVO>> getOrderStatusNum(String uuid) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getOrderStatusNum(uuid, ifts, HttpUtils.getIfsign(new String[]{uuid, ifts})));
    }

    /**
     * grid, status, ifts signed in call order.
     */
    public ModelObservable<ApiResponsible<RelationVO>> getRelationList(String grid, String status) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getRelationList(grid, status, ifts, HttpUtils.getIfsign(new String[]{grid, status, ifts})));
    }

    /**
     * Relation code request returns plain ApiResponse.
     */
    public ModelObservable<ApiResponse> sendRelationCode(Map<String, Object> map) {
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).sendRelationCode(map));
    }

    /**
     * 获取红牌配置列表
     *
     * @param id
     * @return
     */
    public ModelObservable<ApiResponsible<DistributionAreaVO>> getVipList(String id) {
        // id then ifts; typed as DistributionAreaVO like getCpsList.
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getVipList(id, ifts, HttpUtils.getIfsign(new String[]{id, ifts})));
    }

    /**
     * 获取特权列表
     *
     * @param id
     * @return
     */

    public ModelObservable<ApiResponsible<DistributionAreaVO>> getPrivilegeList(String id) {
        String ifts = TimeUtil.getTimeStamp();
        // Same signing shape and result type as getVipList, through its own API method.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getPrivilegeList(id, ifts, HttpUtils.getIfsign(new String[]{id, ifts})));
    }

    /**
     * 获取我的推广资产
     *
     * @param id
     * @return
     */
    public ModelObservable<ApiResponsible<MyRewardBean>> getMyReward(String id) {
        String ifts = TimeUtil.getTimeStamp();
        // Promotion assets for id, typed as MyRewardBean.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getMyReward(id, ifts, HttpUtils.getIfsign(new String[]{id, ifts})));
    }

    /**
     * Logistics list for order_id, signed with order_id then ifts.
     */
    public ModelObservable<ApiResponsible<LogisticsDetailsVO>> getLogisticsList(String order_id) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getLogisticsList(order_id, ifts, HttpUtils.getIfsign(new String[]{order_id, ifts})));
    }

    /**
     * 获取物流详情
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<LogisticsVO>> getExpressInfo2(Map<String, Object> map) {
        TimeUtil.getTimeStamp();
        // The map is forwarded unchanged, and no ifts or signature is added to it, unlike
        // getExpressInfo above.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getExpressInfo2(map));
    }

    /**
     * 售后原因
     * @return
     */
    public ModelObservable<ApiResponsible<RefundSelectVO>> getRefundSelect(String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // user_id then ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getRefundSelect(user_id, ifts, HttpUtils.getIfsign(new String[]{user_id, ifts})));
    }

    /**
     * 申请退款联表查询数据
     * @return
     */

    public ModelObservable<ApiResponsible<ApplyRefundVO>> getApplyRefund(String grid, String user_id,String action,String reason) {
        String ifts = TimeUtil.getTimeStamp();
        // grid, user_id, action, reason and ifts are signed in the same order they are passed to
        // the call.
        String ifsign = HttpUtils.getIfsign(new String[]{grid, user_id, action, reason, ifts});
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getApplyRefund(grid, user_id,action,reason, ifts, ifsign));
    }

    /**
     * 提交退款退货申请
     * @param map
     * @return
     */
    public ModelObservable<ApiResponsible<SubmitRefundVO>> submitRefund(HashMap<String, String> map) {
        // The parameter is HashMap<String, String>, not Map, so callers must pass a HashMap whose
        // values are already Strings.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).submitRefund(map));
    }

    /**
     * 获取退款退货详情
     * @param refund_id
     * @return
     */
    public ModelObservable<ApiResponsible<RefundDetailVO>> getRefundDetail(String refund_id) {
        String ifts = TimeUtil.getTimeStamp();
        // refund_id then ifts; typed as RefundDetailVO, not the RefundDetails used by
        // getRefundDetails.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getRefundDetail(refund_id, ifts, HttpUtils.getIfsign(new String[]{refund_id, ifts})));
    }

    /**
     * 退款列表
     * @param user_id
     * @param status
     * @return
     */
    public ModelObservable<ApiResponsible<RefundListVO>> getRefundList2(String user_id, String status) {
        String ifts = TimeUtil.getTimeStamp();
        // user_id, status, ifts signed in call order; typed as RefundListVO, unlike getRefundList
        // which returns RefundVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getRefundList2(user_id, status, ifts, HttpUtils.getIfsign(new String[]{user_id,status,ifts})));
    }

    /**
     * 获取客服列表
     * @param user_id
     * @return
     */
    public ModelObservable<ApiResponsible<ConsultListVO>> getConsultList(String user_id) {
        String ifts = TimeUtil.getTimeStamp();
        // user_id then ifts.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getConsultList(user_id, ifts, HttpUtils.getIfsign(new String[]{user_id, ifts})));
    }

    /**
     * 提交客服申请
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> submitConsult(HashMap<String, String> map) {
        // Takes a HashMap<String, String> like submitRefund; the reply is plain ApiResponse.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).submitConsult(map));
    }

    /**
     * 取消退款申请
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> cancelRefund(HashMap<String, String> map) {
        // HashMap<String, String> forwarded unchanged.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).cancelRefund(map));
    }

    /**
     * 提交物流信息
     * @param map
     * @return
     */
    public ModelObservable<ApiResponse> submitExpress(HashMap<String, String> map) {
        // HashMap<String, String> forwarded unchanged.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).submitExpress(map));
    }

    /*地址识别*/
    public ModelObservable<ApiResponsible<AddressParseVO>> AddressParse(Map<String, Object> map) {
        // The text to parse travels in the map; the reply is typed as AddressParseVO.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).AddressParse(map));
    }


    /**
     * Inviter lookup for userId, signing userId then ifts.
     */
    public ModelObservable<ApiResponsible<InviterVO>> getInviter(String userId) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getInviter(userId, ifts, HttpUtils.getIfsign(new String[]{userId, ifts})));
    }
    /**
     * Forwards the relation-binding map unchanged and returns plain ApiResponse.
     */
    public ModelObservable<ApiResponse> bindRelation(Map<String, Object> map) {

        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).bindRelation(map));
    }

    /**
     * code, inviterId, mobile, id and ifts are signed in the same order they are sent.
     */
    public ModelObservable<ApiResponsible<BindCheckVO>> bindCheck(String code,String inviterId,String mobile,String id) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).bindCheck(code,inviterId, mobile, id,ifts, HttpUtils.getIfsign(new String[]{code,inviterId, mobile, id,ifts})));
    }

    /**
     * WeChat binding forwards the map unchanged.
     */
    public ModelObservable<ApiResponse> bindWeChat(Map<String, Object> map) {
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).bindWeChat(map));
    }
    /**
     * Mobile binding forwards the map unchanged.
     */
    public ModelObservable<ApiResponse> bindMobile(Map<String, Object> map) {
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).bindMobile(map));
    }

    /**
     * All five caller values plus ifts are signed in the same order they are sent.
     */
    public ModelObservable<ApiResponsible<IncomeListVO>> getIncomeList(String user_id, String id, String p, String wk, String n) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getIncomeList(user_id, id, p, wk, n, ifts, HttpUtils.getIfsign(new String[]{user_id, id, p, wk, n, ifts})));
    }

    /**
     * id then ifts, typed as IncomeDetailVO.
     */
    public ModelObservable<ApiResponsible<IncomeDetailVO>> getIncomeDetail(String id) {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getIncomeDetail(id, ifts, HttpUtils.getIfsign(new String[]{id, ifts})));
    }
    /**
     * User centre stats signed over ifts alone.
     */
    public ModelObservable<ApiResponsible<CenterStatVO>> getUserCenterStat() {
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getUserCenterStat(ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }

    /**
     * 收益统计
     * @param start
     * @param end
     * @return
     */
    public ModelObservable<ApiResponsible<SalesListVO>> getSalesList(String start, String end) {
        // start, end, ifts signed in call order.
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getSalesList(start, end, ifts, HttpUtils.getIfsign(new String[]{start, end, ifts})));
    }
    /**
     * 退款 - 直退退款
     *
     * @return
     */
    public ModelObservable<ApiResponse> finishRefund(HashMap<String, String> map) {
        // Takes HashMap<String, String> and returns plain ApiResponse, like the other refund
        // submissions.
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).finishRefund(map));
    }
    /***
     * 获取启屏广告接口
     *
     * @return
     */
    public ModelObservable<ApiResponsible<AdvertisementOriginalVO>> getAdvertisement() {
        // getAdvertisement forwards to the API method named getAdlayerList, signing only ifts.
        String ifts = TimeUtil.getTimeStamp();
        return ModelObservable.wrap(ApiService.getInstance().create(NetWorkRequestApi.class).getAdlayerList( ifts, HttpUtils.getIfsign(new String[]{ifts})));
    }
}
