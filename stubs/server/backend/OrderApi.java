/*
 * Registers order handlers on the server; each reads and changes rows of the shared in-memory
 * store tables directly, so closing, shipping, receiving and repricing an order are field writes
 * on the stored JSON object, and the refund and evaluation handlers are registered last from
 * register. Unlike a live payment service, payagain answers fixed WeChat fields (appid, partnerid
 * and sign are constant strings) and an Alipay order string with no signature, so a real payment
 * SDK would reject them.
 */
package backend;

import static backend.StartApi.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Orders seen by their buyer and seller: lists, detail, cancel, payment (always unpaid), receipt, packages and
 * their traces, price change, seller note and shipping; the after-sale applications (refunds table), the older
 * refund requests (order_refunds), evaluations and buyer shows, and the consignment orders (agent_orders).
 */
public final class OrderApi {
    static final String WAIT_PAY = "1000", WAIT_SHIPMENT = "2000", HAS_SHIPMENT = "6000", CLOSED = "7000", FINISHED = "9999";
    private static final int PAGE = 10;
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private OrderApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        server.on("1.0.1/order.mylist.normal", r -> {
            String me = r.user(store).get("id").getAsString();
            boolean seller = "SELLER".equals(r.get("role"));
            String status = r.get("status");
            String keyword = r.get("keyword").trim();
            JsonArray all = new JsonArray();
            for (JsonElement e : store.table("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!str(o, seller ? "seller_uid" : "uid").equals(me) || !status.isEmpty() && !status.equals("0") && !str(o, "status").equals(status)) {
                    continue;
                }
                if (!keyword.isEmpty() && !str(o, "out_trade_no").contains(keyword) && !o.getAsJsonArray("attrs").toString().contains(keyword)) {
                    continue;
                }
                all.add(listRow(store, o));
            }
            JsonObject answer = new JsonObject();
            JsonArray list = page(all, r.getInt("page", 1));
            answer.add("list", list);
            answer.add("users", users(store, list, "uid", "seller_uid"));
            return answer;
        });
        server.on("1.0.0/order.common.statis", r -> {
            String me = r.user(store).get("id").getAsString();
            boolean seller = "SELLER".equals(r.get("role"));
            int[] n = new int[4];
            for (JsonElement e : store.table("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, seller ? "seller_uid" : "uid").equals(me)) {
                    String st = str(o, "status");
                    n[0] += st.equals(WAIT_PAY) ? 1 : 0;
                    n[1] += st.equals(WAIT_SHIPMENT) ? 1 : 0;
                    n[2] += st.equals(HAS_SHIPMENT) ? 1 : 0;
                }
            }
            for (JsonElement e : store.table("order_refunds")) {
                JsonObject o = order(store, str(e.getAsJsonObject(), "out_trade_no"));
                n[3] += o != null && str(o, seller ? "seller_uid" : "uid").equals(me) && str(e.getAsJsonObject(), "status").equals("WAIT") ? 1 : 0;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("STATUS_WAIT_PAY", String.valueOf(n[0]));
            answer.addProperty("STATUS_WAIT_SHIPMENT", String.valueOf(n[1]));
            answer.addProperty("STATUS_HAS_SHIPMENT", String.valueOf(n[2]));
            answer.addProperty("STATUS_REFUNDING", String.valueOf(n[3]));
            return answer;
        });
        server.on("1.0.0/order.common.detail", r -> detail(store, mine(r, store, r.get("out_trade_no"))));
        server.on("1.0.0/order.common.close", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            if (!str(o, "status").equals(WAIT_PAY)) {
                throw new StandInServer.Fail("订单当前状态不能取消");
            }
            o.addProperty("status", CLOSED);
            return new JsonObject();
        });
        server.on("1.0.0/order.common.receipt", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            if (!str(o, "uid").equals(r.uid) || !str(o, "status").equals(HAS_SHIPMENT)) {
                throw new StandInServer.Fail("订单当前状态不能确认收货");
            }
            if (refunding(store, o)) {
                throw new StandInServer.Fail("订单售后处理中，不能确认收货");
            }
            o.addProperty("status", FINISHED);
            return new JsonObject();
        });
        // Paying again hands out the parameters the payment SDKs take; the billing stand-ins never report success,
        // so the order stays unpaid and the recheck answers its unchanged status. The number is an order's, or the
        // payment number order.pay.create answered for the orders it made (theirs are it plus 01, 02 ...).
        server.on("1.0.0/order.pay.payagain", r -> {
            List<JsonObject> orders = GoodsApi.payment(store, r);
            String platform = r.get("pay_platform");
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject o : orders) {
                if (!str(o, "status").equals(WAIT_PAY)) {
                    throw new StandInServer.Fail("订单已不是待付款状态");
                }
                total = total.add(num(payable(o)));
            }
            if (!platform.equals("alipay") && !platform.equals("weixin") && !platform.equals("wxpay")) {
                throw new StandInServer.Fail("请选择支付方式");
            }
            for (JsonObject o : orders) {
                o.addProperty("pay_platform", platform);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("out_trade_no", r.get("out_trade_no"));
            answer.add("status_code", orders.get(0).get("status"));
            answer.add("alipay_pay_params", StartApi.one("orderString", "out_trade_no=" + r.get("out_trade_no") + "&total_amount=" + total.setScale(2, BigDecimal.ROUND_HALF_UP)));
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx-standin");
            wx.addProperty("partnerid", "standin");
            wx.addProperty("prepayid", "prepay" + r.get("out_trade_no"));
            wx.addProperty("noncestr", store.newId());
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("sign", "standin");
            answer.add("weixin_pay_params", wx);
            return answer;
        });
        server.on("1.0.0/order.pay.recheck", r -> StartApi.one("status_code", str(GoodsApi.payment(store, r).get(0), "status")));
        server.on("1.0.3/order.common.packages", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            JsonArray packages = new JsonArray();
            for (JsonElement p : o.getAsJsonArray("packages")) {
                JsonObject pack = new JsonObject();
                pack.add("express_no", p.getAsJsonObject().get("express_no"));
                pack.add("express_name", p.getAsJsonObject().get("express_name"));
                JsonArray attrs = new JsonArray();
                int num = 0;
                for (JsonElement id : p.getAsJsonObject().getAsJsonArray("attr_ids")) {
                    JsonObject attr = attr(o, id.getAsString());
                    JsonObject row = new JsonObject();
                    row.add("goods_id", attr.get("goodsid"));
                    row.add("img", attr.get("img"));
                    attrs.add(row);
                    num += attr.get("amount").getAsInt();
                }
                pack.addProperty("num", String.valueOf(num));
                pack.add("order_attrs", attrs);
                packages.add(pack);
            }
            JsonObject answer = new JsonObject();
            answer.add("out_trade_no", o.get("out_trade_no"));
            answer.add("packages", packages);
            return answer;
        });
        server.on("1.0.3/order.common.expressinfo", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            if (!o.getAsJsonArray("packages").toString().contains("\"" + r.get("express_no") + "\"")) {
                throw new StandInServer.Fail("未找到该包裹");
            }
            return StartApi.one("list", traces(store, r.get("express_no")));
        });
        server.on("1.0.1/order.mylist.expressinfo", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            JsonArray packages = o.getAsJsonArray("packages");
            return StartApi.one("list", packages.size() == 0 ? new JsonArray() : traces(store, str(packages.get(0).getAsJsonObject(), "express_no")));
        });
        server.on("1.0.0/order.pay.adjustfee", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            if (!str(o, "seller_uid").equals(r.uid) || !str(o, "status").equals(WAIT_PAY)) {
                throw new StandInServer.Fail("只有待付款订单的卖家可以改价");
            }
            BigDecimal goods = money(o, "order_fee").add(num(r.get("adjust_goods_fee")));
            BigDecimal post = money(o, "post_fee").add(num(r.get("adjust_post_fee")));
            if (goods.signum() < 0 || post.signum() < 0) {
                throw new StandInServer.Fail("调整后的金额不能小于0");
            }
            o.addProperty("adjust_fee", money(o, "adjust_fee").add(num(r.get("adjust_goods_fee"))).add(num(r.get("adjust_post_fee"))).setScale(2).toPlainString());
            o.addProperty("order_fee", goods.setScale(2).toPlainString());
            o.addProperty("post_fee", post.setScale(2).toPlainString());
            o.addProperty("total_fee", goods.add(post).subtract(money(o, "discount_fee")).setScale(2).toPlainString());
            return new JsonObject();
        });
        server.on("1.0.0/order.common.sellernote", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            if (!str(o, "seller_uid").equals(r.uid)) {
                throw new StandInServer.Fail("只有卖家可以备注");
            }
            o.addProperty("seller_note", r.get("seller_note_info"));
            return new JsonObject();
        });
        server.on("1.0.0/order.common.delivery", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            if (!str(o, "seller_uid").equals(r.uid) || !str(o, "status").equals(WAIT_SHIPMENT)) {
                throw new StandInServer.Fail("订单当前状态不能发货");
            }
            JsonObject company = store.find("express_companies", "code", r.get("express_code"));
            if (company == null || r.get("express_no").trim().isEmpty()) {
                throw new StandInServer.Fail("请填写快递公司和单号");
            }
            JsonObject pack = new JsonObject();
            pack.add("express_code", company.get("code"));
            pack.add("express_name", company.get("name"));
            pack.addProperty("express_no", r.get("express_no").trim());
            JsonArray ids = new JsonArray();
            for (JsonElement a : o.getAsJsonArray("attrs")) {
                ids.add(a.getAsJsonObject().get("goods_attr_id"));
            }
            pack.add("attr_ids", ids);
            o.getAsJsonArray("packages").add(pack);
            o.addProperty("is_order_shipped", "1");
            o.addProperty("status", HAS_SHIPMENT);
            return new JsonObject();
        });
        // Consignment orders: orders of goods the caller sells on behalf of others (table agent_orders).
        server.on("1.0.1/agentorder.statuswithcount", r -> {
            String me = r.user(store).get("id").getAsString();
            JsonArray list = new JsonArray();
            for (String status : new String[]{"0", WAIT_PAY, WAIT_SHIPMENT, HAS_SHIPMENT, FINISHED}) {
                int count = 0;
                for (JsonElement e : store.table("agent_orders")) {
                    JsonObject a = e.getAsJsonObject();
                    count += str(a, "agent_uid").equals(me) && (status.equals("0") || str(a, "status").equals(status)) ? 1 : 0;
                }
                JsonObject row = StartApi.one("status", status);
                row.addProperty("status_text", status.equals("0") ? "全部" : status.equals(HAS_SHIPMENT) ? "已发货" : statusText(status));
                row.addProperty("count", String.valueOf(count));
                list.add(row);
            }
            return StartApi.one("list", list);
        });
        server.on("1.0.1/agentorder.list", r -> {
            String me = r.user(store).get("id").getAsString();
            String status = r.get("status");
            JsonArray all = new JsonArray();
            for (JsonElement e : store.table("agent_orders")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "agent_uid").equals(me) || !status.isEmpty() && !status.equals("0") && !str(a, "status").equals(status)) {
                    continue;
                }
                JsonObject row = agentRow(a);
                JsonArray images = new JsonArray();
                for (JsonElement g : a.getAsJsonArray("attrs")) {
                    images.add(StartApi.one("goods_img", g.getAsJsonObject().get("goods_img")));
                }
                row.add("attrs", images);
                all.add(row);
            }
            return StartApi.one("list", page(all, r.getInt("page", 1)));
        });
        server.on("1.0.1/agentorder.detail", r -> {
            JsonObject a = store.find("agent_orders", "order_code", r.get("order_code"));
            if (a == null || !str(a, "agent_uid").equals(r.user(store).get("id").getAsString())) {
                throw new StandInServer.Fail("订单不存在");
            }
            JsonObject d = agentRow(a);
            d.add("status", a.get("status"));
            long created = Long.parseLong(seconds(str(a, "create_time")));
            d.addProperty("wait_payment_countdown", String.valueOf(Math.max(0, created + 1800 - System.currentTimeMillis() / 1000)));
            d.add("express_info", a.get("express_info"));
            BigDecimal goods = BigDecimal.ZERO;
            for (JsonElement g : a.getAsJsonArray("attrs")) {
                goods = goods.add(money(g.getAsJsonObject(), "price").multiply(money(g.getAsJsonObject(), "amount")));
            }
            d.addProperty("total_money", fen(goods));
            d.add("post_fee", a.get("post_fee"));
            d.add("remark", a.get("remark"));
            d.add("pay_platform", a.get("pay_platform"));
            d.add("attrs", a.get("attrs"));
            return StartApi.one("detail", d);
        });
        RefundApi.register(server);
        EvaluationApi.register(server);
    }

    // ---- shared by the order parts ----

    static BigDecimal num(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static BigDecimal money(JsonObject o, String field) {
        return num(str(o, field));
    }

    static String fen(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static JsonObject order(StandInServer.Store store, String no) {
        return store.find("orders", "out_trade_no", no);
    }

    /** The order with this number when the caller is its buyer or its seller. */
    static JsonObject mine(StandInServer.Request r, StandInServer.Store store, String no) throws StandInServer.Fail {
        String me = r.user(store).get("id").getAsString();
        JsonObject o = order(store, no);
        if (o == null || !str(o, "uid").equals(me) && !str(o, "seller_uid").equals(me)) {
            throw new StandInServer.Fail("订单不存在");
        }
        return o;
    }

    static JsonObject attr(JsonObject order, String attrId) {
        for (JsonElement a : order.getAsJsonArray("attrs")) {
            if (str(a.getAsJsonObject(), "goods_attr_id").equals(attrId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Seconds since the epoch of a seed time ("2026-12-01 10:00:00", Beijing time) or of a time already in seconds. */
    static String seconds(String time) {
        if (!time.contains("-")) {
            return time.isEmpty() ? String.valueOf(System.currentTimeMillis() / 1000) : time;
        }
        return String.valueOf(LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZONE).toEpochSecond());
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String statusText(String status) {
        switch (status) {
            case WAIT_PAY:
                return "待付款";
            case "1500":
                return "拼团中";
            case WAIT_SHIPMENT:
                return "待发货";
            case HAS_SHIPMENT:
                return "待收货";
            case CLOSED:
                return "交易关闭";
            case FINISHED:
                return "交易完成";
            default:
                return "";
        }
    }

    /** What the buyer pays: goods and postage less the discount (payment_fee once paid). */
    static String payable(JsonObject o) {
        return str(o, "status").equals(WAIT_PAY) || money(o, "payment_fee").signum() == 0 ? str(o, "total_fee") : str(o, "payment_fee");
    }

    static boolean refunding(StandInServer.Store store, JsonObject o) {
        for (JsonElement e : store.table("refunds")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "out_trade_no").equals(str(o, "out_trade_no")) && !RefundApi.over(f)) {
                return true;
            }
        }
        for (JsonElement e : store.table("order_refunds")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "out_trade_no").equals(str(o, "out_trade_no")) && str(f, "status").equals("WAIT")) {
                return true;
            }
        }
        return false;
    }

    static JsonArray page(JsonArray all, int page) {
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE; i < all.size() && i < Math.max(page, 1) * PAGE; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** uid -> {nickname} for the users the rows name in these fields. */
    static JsonObject users(StandInServer.Store store, JsonArray rows, String... fields) {
        JsonObject users = new JsonObject();
        for (JsonElement row : rows) {
            for (String field : fields) {
                JsonObject user = store.find("users", "id", str(row.getAsJsonObject(), field));
                if (user != null) {
                    users.add(str(user, "id"), StartApi.one("nickname", user.get("nickname")));
                }
            }
        }
        return users;
    }

    private static JsonObject listRow(StandInServer.Store store, JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("is_refunding", refunding(store, o) ? "1" : "0");
        for (String field : new String[]{"out_trade_no", "status", "seller_uid", "uid", "pay_platform", "post_fee", "is_order_shipped", "discount_fee"}) {
            row.addProperty(field, str(o, field));
        }
        row.addProperty("status_text", statusText(str(o, "status")));
        row.addProperty("is_cps_order", "0");
        row.addProperty("payment_fee", payable(o));
        row.addProperty("create_time", seconds(str(o, "create_time")));
        JsonObject customer = new JsonObject();
        customer.addProperty("is_evaluate", str(o, "is_evaluate"));
        customer.addProperty("is_add_comment", str(o, "is_add_comment"));
        row.add("customer_info", customer);
        row.add("seller_info", o.get("address"));
        row.addProperty("order_fee", str(o, "total_fee"));
        row.addProperty("total_fee", str(o, "order_fee"));
        int amount = 0;
        for (JsonElement a : o.getAsJsonArray("attrs")) {
            amount += a.getAsJsonObject().get("amount").getAsInt();
        }
        row.addProperty("order_amount", String.valueOf(amount));
        row.addProperty("is_relate_order", "0");
        row.addProperty("relate_order_payment", "0");
        row.addProperty("type", "1");
        row.add("attrs", o.get("attrs"));
        return row;
    }

    private static JsonObject detail(StandInServer.Store store, JsonObject o) {
        JsonObject d = new JsonObject();
        String status = str(o, "status");
        d.addProperty("status", status);
        // a refund the seller asked for is the buyer's to answer: its text, and its id for the link to it
        JsonObject asked = RefundApi.sellerRequest(store, o);
        d.addProperty("status_text", asked == null ? statusText(status) : RefundApi.oldStatusText(asked));
        d.addProperty("type", "1");
        JsonObject address = o.getAsJsonObject("address");
        d.add("consignee", address.get("consignee"));
        d.add("address", address.get("address"));
        d.add("mobile", address.get("mobile"));
        d.addProperty("total_fee", str(o, "order_fee"));
        d.addProperty("post_fee", str(o, "post_fee"));
        d.addProperty("adjust_fee", fen(money(o, "adjust_fee")));
        d.addProperty("payment_fee", payable(o));
        d.addProperty("order_fee", str(o, "total_fee"));
        d.addProperty("cps_vip_discount", "0");
        d.addProperty("self_buy_discount", "0");
        d.addProperty("desc_tpl", "");
        d.addProperty("shopping_money_discount", str(o, "discount_fee"));
        d.addProperty("slsp_discount", o.has("slsp_discount") ? str(o, "slsp_discount") : "0");
        d.addProperty("user_note_info", str(o, "remark"));
        d.add("out_trade_no", o.get("out_trade_no"));
        String created = seconds(str(o, "create_time"));
        d.addProperty("create_time", created);
        String platform = str(o, "pay_platform");
        d.addProperty("pay_platform", platform.equals("alipay") ? "支付宝" : platform.equals("wxpay") || platform.equals("weixin") ? "微信支付" : "");
        d.addProperty("pop_class_url", "");
        // Unpaid orders close half an hour after they were placed.
        d.addProperty("wait_payment_countdown", String.valueOf(Math.max(0, Long.parseLong(created) + 1800 - System.currentTimeMillis() / 1000)));
        d.addProperty("is_order_shipped", str(o, "is_order_shipped"));
        d.addProperty("is_relate_order", "0");
        d.addProperty("relate_order_payment", "0");
        JsonArray packages = o.getAsJsonArray("packages");
        d.addProperty("express_no", packages.size() == 0 ? "" : str(packages.get(0).getAsJsonObject(), "express_no"));
        JsonArray trace = packages.size() == 0 ? new JsonArray() : traces(store, str(packages.get(0).getAsJsonObject(), "express_no"));
        d.add("express_msg", trace.size() == 0 ? null : trace.get(0));
        String refundId = "0";
        JsonArray goods = new JsonArray();
        boolean canRefund = false;
        for (JsonElement e : o.getAsJsonArray("attrs")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"name", "img", "spec", "price", "amount", "goodsid"}) {
                row.add(field, a.get(field));
            }
            row.addProperty("is_gift", "0");
            row.add("attr_id", a.get("goods_attr_id"));
            JsonObject refund = RefundApi.of(store, o, str(a, "goods_attr_id"));
            JsonObject info = new JsonObject();
            info.addProperty("refund_id", refund == null ? "0" : str(refund, "refund_id"));
            info.addProperty("status_text", refund == null ? "" : RefundApi.statusDesc(refund));
            row.add("refund_info", info);
            if (refund != null && !RefundApi.over(refund)) {
                refundId = str(refund, "refund_id");
            }
            canRefund |= refund == null || RefundApi.over(refund) && !str(refund, "status").equals("90");
            goods.add(row);
        }
        d.addProperty("refundid", asked == null ? refundId : str(asked, "id"));
        JsonObject button = new JsonObject();
        boolean paid = status.equals(WAIT_SHIPMENT) || status.equals(HAS_SHIPMENT) || status.equals(FINISHED);
        button.addProperty("show", paid ? "1" : "0");
        button.addProperty("toast_msg", canRefund ? "" : "订单商品均已申请售后");
        d.add("refund_btn", button);
        JsonObject cps = new JsonObject();
        cps.addProperty("is_cps_order", "0");
        cps.addProperty("cps_money", "0.00");
        cps.addProperty("net_income", "0.00");
        d.add("cps_info", cps);
        JsonObject seller = store.find("users", "id", str(o, "seller_uid"));
        JsonObject buyer = store.find("users", "id", str(o, "uid"));
        d.add("customer_info", StartApi.one("seller_name", seller == null ? "" : str(seller, "nickname")));
        JsonObject sellerInfo = StartApi.one("customer_name", buyer == null ? "" : str(buyer, "nickname"));
        sellerInfo.add("express_list", store.table("express_companies"));
        d.add("seller_info", sellerInfo);
        d.add("goods_attrs", goods);
        return d;
    }

    /** The fields a consignment order shows in its list row and its detail. */
    private static JsonObject agentRow(JsonObject a) {
        JsonObject row = new JsonObject();
        row.add("order_code", a.get("order_code"));
        row.addProperty("status_text", statusText(str(a, "status")));
        int quantity = 0;
        BigDecimal amount = money(a, "post_fee");
        for (JsonElement g : a.getAsJsonArray("attrs")) {
            quantity += g.getAsJsonObject().get("amount").getAsInt();
            amount = amount.add(money(g.getAsJsonObject(), "price").multiply(money(g.getAsJsonObject(), "amount")));
        }
        row.addProperty("total_quantity", String.valueOf(quantity));
        row.addProperty("order_amount", fen(amount));
        row.add("create_time", a.get("create_time"));
        row.add("custmer_info", a.get("custmer_info"));
        return row;
    }

    /** The trace of a tracking number, newest first. */
    static JsonArray traces(StandInServer.Store store, String expressNo) {
        JsonObject row = store.find("express_traces", "express_no", expressNo);
        return row == null ? new JsonArray() : row.getAsJsonArray("list");
    }

    static JsonElement json(String text) {
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
