package backend;

import static backend.OrderApi.fen;
import static backend.OrderApi.mine;
import static backend.OrderApi.money;
import static backend.OrderApi.num;
import static backend.StartApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * After-sale applications of a buyer (table refunds; status 10 waiting for the seller, 20 refused and open to
 * changes, 30 return agreed, 50 return shipped, 61 exchange sent back, 70 withdrawn, 90 done) with their
 * negotiation records, and the older whole-order refund requests either party makes (table order_refunds;
 * WAIT, PASS, DENY).
 */
final class RefundApi {
    private static final String[][] REASONS = {
            {"拍错/多拍", "不想要了", "未按约定时间发货", "缺货", "其他"},
            {"尺码不合适", "商品与描述不符", "质量问题", "少件/漏发", "其他"},
            {"尺码不合适", "颜色/款式不喜欢", "商品破损", "质量问题", "其他"}};

    private RefundApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        server.on("1.0.4/refund.select", r -> {
            JsonObject o = buyer(r, store);
            JsonObject answer = new JsonObject();
            JsonArray attrs = new JsonArray();
            for (JsonElement a : o.getAsJsonArray("attrs")) {
                attrs.add(attrRow(store, o, a.getAsJsonObject()));
            }
            answer.add("attrs", attrs);
            answer.add("out_trade_no", o.get("out_trade_no"));
            return answer;
        });
        server.on("1.0.4/refund.applyrefund", r -> {
            JsonObject o = buyer(r, store);
            JsonObject answer = new JsonObject();
            JsonArray attrs = chosen(store, o, r.get("attr_ids"), r.get("refund_id"));
            BigDecimal fee = BigDecimal.ZERO;
            for (JsonElement a : attrs) {
                fee = fee.add(num(str(a.getAsJsonObject(), "can_refund_fee")));
            }
            BigDecimal post = postShare(o, attrs.size());
            answer.add("attrs", attrs);
            answer.add("out_trade_no", o.get("out_trade_no"));
            answer.addProperty("refund_fee", fen(fee.add(post)));
            answer.addProperty("refund_fee_desc", post.signum() > 0 ? "含运费¥" + fen(post) : "");
            JsonArray reasons = new JsonArray();
            for (String reason : REASONS[type(r.get("refund_type")) - 1]) {
                reasons.add(reason);
            }
            answer.add("refund_reasons", reasons);
            return answer;
        });
        server.on("1.0.4/refund.submitrefund", r -> {
            JsonObject o = buyer(r, store);
            int type = type(r.get("refund_type"));
            if (r.get("refund_reason").trim().isEmpty()) {
                throw new StandInServer.Fail("请选择退款原因");
            }
            if (type > 1 && !str(o, "is_order_shipped").equals("1")) {
                throw new StandInServer.Fail("商品未发货，只能申请仅退款");
            }
            JsonArray attrs = chosen(store, o, r.get("attr_ids"), r.get("refund_id"));
            JsonObject refund;
            if (r.get("refund_id").isEmpty()) {
                refund = new JsonObject();
                refund.addProperty("refund_id", store.newId());
                refund.addProperty("refund_no", "TK" + str(o, "out_trade_no") + refund.get("refund_id").getAsString());
                refund.add("out_trade_no", o.get("out_trade_no"));
                refund.addProperty("uid", r.uid);
                refund.add("express", null);
                store.table("refunds").add(refund);
            } else {
                refund = own(r, store);
                if (!str(refund, "status").equals("20")) {
                    throw new StandInServer.Fail("当前状态不能修改申请");
                }
            }
            JsonArray ids = new JsonArray();
            BigDecimal fee = BigDecimal.ZERO;
            for (JsonElement a : attrs) {
                ids.add(a.getAsJsonObject().get("id"));
                fee = fee.add(num(str(a.getAsJsonObject(), "can_refund_fee")));
            }
            BigDecimal post = postShare(o, attrs.size());
            refund.add("attr_ids", ids);
            refund.addProperty("type", String.valueOf(type));
            refund.addProperty("status", "10");
            refund.addProperty("reason", r.get("refund_reason"));
            refund.addProperty("desc", r.get("refund_desc"));
            refund.addProperty("mobile", r.get("mobile"));
            refund.add("imgs", OrderApi.json(r.get("refund_imgs")));
            refund.addProperty("refund_fee", type == 3 ? "0.00" : fen(fee.add(post)));
            refund.addProperty("refund_post_fee", type == 3 ? "0.00" : fen(post));
            refund.addProperty("apply_time", OrderApi.now());
            chat(store, refund, r.uid, (r.get("refund_id").isEmpty() ? "买家发起了" : "买家修改了") + typeDesc(refund) + "申请，原因：" + r.get("refund_reason")
                    + (r.get("refund_desc").isEmpty() ? "" : "，说明：" + r.get("refund_desc")), refund.getAsJsonArray("imgs"));
            return StartApi.one("refund_id", str(refund, "refund_id"));
        });
        server.on("1.0.4/refund.list", r -> {
            String me = r.user(store).get("id").getAsString();
            String keyword = r.get("keyword").trim();
            JsonArray all = new JsonArray();
            JsonArray refunds = store.table("refunds");
            for (int i = refunds.size() - 1; i >= 0; i--) {
                JsonObject f = refunds.get(i).getAsJsonObject();
                JsonObject o = OrderApi.order(store, str(f, "out_trade_no"));
                if (!str(f, "uid").equals(me) || o == null) {
                    continue;
                }
                JsonArray attrs = attrs(store, o, f);
                if (!keyword.isEmpty() && !str(f, "refund_no").contains(keyword) && !str(f, "out_trade_no").contains(keyword) && !attrs.toString().contains(keyword)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("attrs", attrs);
                row.add("refund_id", f.get("refund_id"));
                row.add("status", f.get("status"));
                row.addProperty("status_desc", statusDesc(f));
                row.add("type", f.get("type"));
                row.addProperty("type_desc", typeDesc(f));
                all.add(row);
            }
            return StartApi.one("list", OrderApi.page(all, r.getInt("page", 1)));
        });
        server.on("1.0.4/refund.detail", r -> {
            JsonObject f = own(r, store);
            JsonObject o = OrderApi.order(store, str(f, "out_trade_no"));
            JsonObject d = new JsonObject();
            d.add("apply_time", f.get("apply_time"));
            d.add("attrs", attrs(store, o, f));
            String status = str(f, "status");
            JsonObject address = store.find("seller_addresses", "uid", str(o, "seller_uid"));
            d.addProperty("refund_address", (status.equals("30") || status.equals("50")) && address != null ? str(address, "address") : "");
            d.add("refund_fee", f.get("refund_fee"));
            d.add("refund_id", f.get("refund_id"));
            d.add("refund_no", f.get("refund_no"));
            d.add("refund_post_fee", f.get("refund_post_fee"));
            d.add("refund_reason", f.get("reason"));
            d.addProperty("refuse_reason", status.equals("20") ? "商家拒绝了申请，可修改后重新提交" : "");
            d.addProperty("status", status);
            d.addProperty("status_desc", statusDesc(f));
            d.addProperty("status_text", statusText(f));
            d.add("out_trade_no", o.get("out_trade_no"));
            d.add("type", f.get("type"));
            d.addProperty("is_shipped", str(o, "is_order_shipped"));
            return d;
        });
        server.on("1.0.4/refund.cancel", r -> {
            JsonObject f = own(r, store);
            if (over(f)) {
                throw new StandInServer.Fail("该申请已结束");
            }
            f.addProperty("status", "70");
            chat(store, f, r.uid, "买家撤销了" + typeDesc(f) + "申请", new JsonArray());
            return new JsonObject();
        });
        server.on("1.0.4/refund.submitexpress", r -> {
            JsonObject f = own(r, store);
            if (!str(f, "status").equals("30") && !str(f, "status").equals("50")) {
                throw new StandInServer.Fail("当前状态不能填写物流");
            }
            if (r.get("express_company_name").trim().isEmpty() || r.get("express_code").trim().isEmpty()) {
                throw new StandInServer.Fail("请填写物流公司和单号");
            }
            JsonObject express = new JsonObject();
            express.addProperty("company", r.get("express_company_name").trim());
            express.addProperty("no", r.get("express_code").trim());
            express.addProperty("note", r.get("express_node"));
            express.add("imgs", OrderApi.json(r.get("express_imgs")));
            f.add("express", express);
            f.addProperty("status", "50");
            chat(store, f, r.uid, "买家已寄回商品：" + str(express, "company") + " " + str(express, "no"), express.getAsJsonArray("imgs"));
            return new JsonObject();
        });
        server.on("1.0.4/refund.finish", r -> {
            JsonObject f = own(r, store);
            if (!str(f, "status").equals("61")) {
                throw new StandInServer.Fail("当前状态不能确认收货");
            }
            f.addProperty("status", "90");
            chat(store, f, r.uid, "买家已确认收到换货商品，售后完成", new JsonArray());
            return new JsonObject();
        });
        server.on("1.0.4/refundchat.record", r -> {
            JsonObject f = own(r, store);
            JsonArray list = new JsonArray();
            for (JsonElement e : store.table("refund_chats")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "refund_id").equals(str(f, "refund_id"))) {
                    JsonObject row = new JsonObject();
                    row.add("content", c.get("content"));
                    JsonArray images = new JsonArray();
                    for (JsonElement key : c.getAsJsonArray("images")) {
                        String url = "http://127.0.0.1:" + server.port + "/img/" + key.getAsString();
                        JsonObject image = StartApi.one("a", url);
                        image.addProperty("b", url);
                        images.add(image);
                    }
                    row.add("images", images);
                    row.add("time", c.get("time"));
                    JsonObject user = store.find("users", "id", str(c, "uid"));
                    JsonObject who = StartApi.one("avatar", user.get("avatar"));
                    who.add("nickname", user.get("nickname"));
                    row.add("user", who);
                    list.add(row);
                }
            }
            return StartApi.one("list", list);
        });
        server.on("1.0.4/refundchat.send", r -> {
            JsonObject f = own(r, store);
            if (r.get("content").trim().isEmpty()) {
                throw new StandInServer.Fail("请输入内容");
            }
            chat(store, f, r.uid, r.get("content").trim(), OrderApi.json(r.get("images")).getAsJsonArray());
            return new JsonObject();
        });

        // ---- the older whole-order refund requests ----
        server.on("1.0.0/order.mylist.refund", r -> {
            String me = r.user(store).get("id").getAsString();
            boolean seller = "SELLER".equals(r.get("role"));
            JsonArray all = new JsonArray();
            JsonArray refunds = store.table("order_refunds");
            for (int i = refunds.size() - 1; i >= 0; i--) {
                JsonObject f = refunds.get(i).getAsJsonObject();
                JsonObject o = OrderApi.order(store, str(f, "out_trade_no"));
                if (o == null || !str(o, seller ? "seller_uid" : "uid").equals(me)) {
                    continue;
                }
                JsonObject first = o.getAsJsonArray("attrs").get(0).getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("status", f.get("status"));
                row.add("refundid", f.get("id"));
                row.add("seller_uid", o.get("seller_uid"));
                row.add("uid", o.get("uid"));
                row.addProperty("need_process", needProcess(f, me, o));
                row.addProperty("status_text", oldStatusText(f));
                for (String field : new String[]{"img", "amount", "name", "spec"}) {
                    row.add(field, first.get(field));
                }
                row.addProperty("create_time", OrderApi.seconds(str(f, "create_time")));
                row.add("payment_fee", f.get("money"));
                row.add("out_trade_no", o.get("out_trade_no"));
                row.add("consignee", o.getAsJsonObject("address").get("consignee"));
                row.add("mobile", o.getAsJsonObject("address").get("mobile"));
                all.add(row);
            }
            JsonObject answer = new JsonObject();
            JsonArray list = OrderApi.page(all, r.getInt("page", 1));
            answer.add("list", list);
            answer.add("users", OrderApi.users(store, list, "uid", "seller_uid"));
            return answer;
        });
        server.on("1.0.0/order.refund.applydata", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            JsonObject answer = new JsonObject();
            answer.add("out_trade_no", o.get("out_trade_no"));
            answer.addProperty("remaining_fee", remaining(store, o));
            answer.add("post_fee", o.get("post_fee"));
            answer.add("reason_desc", store.table("refund_reasons"));
            answer.add("goods_attrs", goodsAttrs(o));
            return answer;
        });
        server.on("1.0.0/order.refund.apply", r -> {
            JsonObject o = mine(r, store, r.get("out_trade_no"));
            String role = str(o, "seller_uid").equals(r.uid) ? "SELLER" : "CUSTOMER";
            if (!str(o, "status").equals(OrderApi.WAIT_SHIPMENT) && !str(o, "status").equals(OrderApi.HAS_SHIPMENT)) {
                throw new StandInServer.Fail("订单当前状态不能退款");
            }
            if (store.find("refund_reasons", "code", r.get("reason")) == null) {
                throw new StandInServer.Fail("请选择退款理由");
            }
            BigDecimal money = num(r.get("money"));
            if (money.signum() <= 0 || money.compareTo(num(remaining(store, o))) > 0) {
                throw new StandInServer.Fail("退款金额不得大于¥" + remaining(store, o));
            }
            for (JsonElement e : store.table("order_refunds")) {
                if (str(e.getAsJsonObject(), "out_trade_no").equals(str(o, "out_trade_no")) && str(e.getAsJsonObject(), "status").equals("WAIT")) {
                    throw new StandInServer.Fail("该订单已有退款申请在处理中");
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", store.newId());
            f.add("out_trade_no", o.get("out_trade_no"));
            f.addProperty("role", role);
            f.addProperty("money", fen(money));
            f.addProperty("reason", r.get("reason"));
            f.addProperty("reason_desc", r.get("reason_desc"));
            f.addProperty("status", "WAIT");
            f.addProperty("deny_desc", "");
            f.addProperty("create_time", OrderApi.now());
            store.table("order_refunds").add(f);
            return new JsonObject();
        });
        server.on("1.0.0/order.refund.detail", r -> {
            JsonObject f = store.find("order_refunds", "id", r.get("id"));
            JsonObject o = f == null ? null : mine(r, store, str(f, "out_trade_no"));
            if (o == null) {
                throw new StandInServer.Fail("退款申请不存在");
            }
            JsonObject d = new JsonObject();
            d.add("id", f.get("id"));
            d.addProperty("create_time", OrderApi.seconds(str(f, "create_time")));
            d.add("out_trade_no", f.get("out_trade_no"));
            JsonObject reason = store.find("refund_reasons", "code", str(f, "reason"));
            d.addProperty("reason_text", reason == null ? "" : str(reason, "desc"));
            d.addProperty("status_text", oldStatusText(f));
            d.add("money", f.get("money"));
            d.addProperty("need_process", needProcess(f, r.uid, o));
            d.add("deny_desc", f.get("deny_desc"));
            d.add("reason_desc", f.get("reason_desc"));
            d.add("seller_info", new JsonObject());
            d.add("customer_info", new JsonObject());
            d.add("goods_attrs", goodsAttrs(o));
            return d;
        });
        server.on("1.0.0/order.refund.status", r -> {
            JsonObject f = store.find("order_refunds", "id", r.get("id"));
            JsonObject o = f == null ? null : mine(r, store, str(f, "out_trade_no"));
            if (o == null || !needProcess(f, r.uid, o).equals("1")) {
                throw new StandInServer.Fail("该退款申请不需要您处理");
            }
            if (r.get("status").equals("PASS")) {
                f.addProperty("status", "PASS");
                if (num(str(f, "money")).compareTo(num(str(o, "payment_fee"))) >= 0) {
                    o.addProperty("status", OrderApi.CLOSED);
                }
            } else if (r.get("status").equals("DENY")) {
                f.addProperty("status", "DENY");
                f.addProperty("deny_desc", r.get("deny_desc"));
            } else {
                throw new StandInServer.Fail("处理结果不正确");
            }
            return new JsonObject();
        });
    }

    static boolean over(JsonObject refund) {
        String status = str(refund, "status");
        return status.equals("70") || status.equals("90");
    }

    /** The refund of this goods of the order: the open one, else the latest. */
    static JsonObject of(StandInServer.Store store, JsonObject order, String attrId) {
        JsonObject found = null;
        for (JsonElement e : store.table("refunds")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "out_trade_no").equals(str(order, "out_trade_no")) && f.getAsJsonArray("attr_ids").toString().contains("\"" + attrId + "\"")
                    && (found == null || !over(f))) {
                found = f;
            }
        }
        return found;
    }

    static String typeDesc(JsonObject refund) {
        return new String[]{"退款", "退货退款", "换货"}[type(str(refund, "type")) - 1];
    }

    static String statusDesc(JsonObject refund) {
        switch (str(refund, "status")) {
            case "10":
                return "等待商家处理";
            case "20":
                return "商家已拒绝";
            case "30":
                return "商家已同意，请寄回商品";
            case "50":
                return "等待商家收货";
            case "61":
                return "商家已发出换货商品";
            case "70":
                return "申请已撤销";
            default:
                return typeDesc(refund) + "成功";
        }
    }

    private static String statusText(JsonObject refund) {
        switch (str(refund, "status")) {
            case "10":
                return "商家将在48小时内处理您的申请";
            case "20":
                return "您可以修改申请后重新提交";
            case "30":
                return "请在7天内寄回商品并填写物流单号";
            case "61":
                return "收到商品后请确认收货";
            default:
                return "";
        }
    }

    private static int type(String type) {
        return type.equals("2") ? 2 : type.equals("3") ? 3 : 1;
    }

    private static JsonObject buyer(StandInServer.Request r, StandInServer.Store store) throws StandInServer.Fail {
        JsonObject o = mine(r, store, r.get("out_trade_no"));
        String status = str(o, "status");
        if (!str(o, "uid").equals(r.uid) || !status.equals(OrderApi.WAIT_SHIPMENT) && !status.equals(OrderApi.HAS_SHIPMENT) && !status.equals(OrderApi.FINISHED)) {
            throw new StandInServer.Fail("该订单不能申请售后");
        }
        return o;
    }

    private static JsonObject own(StandInServer.Request r, StandInServer.Store store) throws StandInServer.Fail {
        JsonObject f = store.find("refunds", "refund_id", r.get("refund_id"));
        if (f == null || !str(f, "uid").equals(r.user(store).get("id").getAsString())) {
            throw new StandInServer.Fail("售后申请不存在");
        }
        return f;
    }

    private static JsonObject attrRow(StandInServer.Store store, JsonObject o, JsonObject a) {
        JsonObject refund = of(store, o, str(a, "goods_attr_id"));
        boolean open = refund != null && !over(refund);
        BigDecimal fee = num(str(a, "price")).multiply(num(str(a, "amount")));
        JsonObject row = new JsonObject();
        row.add("id", a.get("goods_attr_id"));
        row.add("img", a.get("img"));
        row.add("name", a.get("name"));
        row.add("spec", a.get("spec"));
        row.add("quantity", a.get("amount"));
        row.addProperty("can_refund_fee", fen(fee));
        row.addProperty("refund_fee", refund == null ? fen(fee) : str(refund, "refund_fee"));
        row.addProperty("is_allow_refund", open || refund != null && str(refund, "status").equals("90") ? "0" : "1");
        row.addProperty("is_refunding", open ? "1" : "0");
        row.addProperty("is_shipping", o.getAsJsonArray("packages").toString().contains("\"" + str(a, "goods_attr_id") + "\"") ? "1" : "0");
        return row;
    }

    /** The goods rows of the ids "[1011, 1041]": each of the order, refundable (or in the application being changed). */
    private static JsonArray chosen(StandInServer.Store store, JsonObject o, String ids, String refundId) throws StandInServer.Fail {
        JsonArray attrs = new JsonArray();
        for (String id : ids.replace("[", "").replace("]", "").split(",")) {
            JsonObject a = id.trim().isEmpty() ? null : OrderApi.attr(o, id.trim());
            if (a == null) {
                continue;
            }
            JsonObject row = attrRow(store, o, a);
            JsonObject refund = of(store, o, id.trim());
            if (!str(row, "is_allow_refund").equals("1") && !(refund != null && str(refund, "refund_id").equals(refundId))) {
                throw new StandInServer.Fail(str(a, "name") + "已申请售后");
            }
            attrs.add(row);
        }
        if (attrs.size() == 0) {
            throw new StandInServer.Fail("请选择退款商品");
        }
        return attrs;
    }

    /** Postage comes back when the order has not been shipped and all its goods are refunded. */
    private static BigDecimal postShare(JsonObject o, int count) {
        return !str(o, "is_order_shipped").equals("1") && count == o.getAsJsonArray("attrs").size() ? money(o, "post_fee") : BigDecimal.ZERO;
    }

    private static JsonArray attrs(StandInServer.Store store, JsonObject o, JsonObject f) {
        JsonArray attrs = new JsonArray();
        for (JsonElement id : f.getAsJsonArray("attr_ids")) {
            JsonObject row = attrRow(store, o, OrderApi.attr(o, id.getAsString()));
            row.add("refund_fee", f.get("refund_fee"));
            attrs.add(row);
        }
        return attrs;
    }

    private static void chat(StandInServer.Store store, JsonObject refund, String uid, String content, JsonArray images) {
        JsonObject c = new JsonObject();
        c.add("refund_id", refund.get("refund_id"));
        c.addProperty("uid", uid);
        c.addProperty("content", content);
        c.add("images", images);
        c.addProperty("time", OrderApi.now());
        store.table("refund_chats").add(c);
    }

    private static String remaining(StandInServer.Store store, JsonObject o) {
        BigDecimal left = money(o, "payment_fee");
        for (JsonElement e : store.table("order_refunds")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "out_trade_no").equals(str(o, "out_trade_no")) && str(f, "status").equals("PASS")) {
                left = left.subtract(money(f, "money"));
            }
        }
        return fen(left.max(BigDecimal.ZERO));
    }

    /** "1" when the request waits for this user: the party that did not make it. */
    private static String needProcess(JsonObject f, String me, JsonObject o) {
        String other = str(f, "role").equals("CUSTOMER") ? str(o, "seller_uid") : str(o, "uid");
        return str(f, "status").equals("WAIT") && other.equals(me) ? "1" : "0";
    }

    /** The whole-order refund the seller asked for that waits for the buyer, or null. */
    static JsonObject sellerRequest(StandInServer.Store store, JsonObject o) {
        for (JsonElement e : store.table("order_refunds")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "out_trade_no").equals(str(o, "out_trade_no")) && str(f, "role").equals("SELLER") && str(f, "status").equals("WAIT")) {
                return f;
            }
        }
        return null;
    }

    static String oldStatusText(JsonObject f) {
        switch (str(f, "status")) {
            case "WAIT":
                return str(f, "role").equals("CUSTOMER") ? "退款中(待卖家处理退款)" : "退款中(待买家处理退款)";
            case "PASS":
                return "退款成功";
            default:
                return str(f, "role").equals("CUSTOMER") ? "退款关闭(卖家拒绝退款)" : "退款关闭(买家拒绝退款)";
        }
    }

    /** The order's goods as the refund screens list them. */
    private static JsonArray goodsAttrs(JsonObject o) {
        JsonArray goods = new JsonArray();
        for (JsonElement a : o.getAsJsonArray("attrs")) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"name", "img", "spec", "price", "amount"}) {
                row.add(field, a.getAsJsonObject().get(field));
            }
            goods.add(row);
        }
        return goods;
    }
}
