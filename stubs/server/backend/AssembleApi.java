package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Group buying: the activities (type 3 pays the opener a cash-back per member), the groups and their members, the
 * opener's income and cash withdrawals. A running group whose end has passed fails when it is next read.
 */
public final class AssembleApi {
    private static final String TAX_RATE = "6";
    private static final String MIN_MONEY = "1";

    private AssembleApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        server.on("1.0.2/tuan.list", r -> activities(store, r, false));
        server.on("1.0.2/tuan.backcashlist", r -> activities(store, r, true));
        server.on("1.0.2/tuan.joinlist", r -> {
            String uid = r.user(store).get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement row : store.table("tuans")) {
                JsonObject tuan = row.getAsJsonObject();
                if (member(tuan, uid) != null && status(tuan).equals(r.get("status")) && r.getInt("page", 1) == 1) {
                    list.add(item(store, tuan));
                }
            }
            return StartApi.one("list", list);
        });
        server.on("1.0.2/tuan.detail", r -> detail(store, tuan(store, r.get("tuanid")), r.uid));
        server.on("1.0.2/tuan.backcashdetail", r -> detail(store, tuan(store, r.get("tuanid")), r.uid));
        server.on("1.0.2/tuan.openlist", r -> {
            String uid = r.user(store).get("id").getAsString();
            JsonArray list = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal waiting = BigDecimal.ZERO;
            for (JsonElement row : store.table("tuans")) {
                JsonObject tuan = row.getAsJsonObject();
                if (tuan.get("uid").getAsString().equals(uid) && backCash(store, tuan)) {
                    if (r.getInt("page", 1) == 1) {
                        list.add(item(store, tuan));
                    }
                    if (status(tuan).equals("9")) {
                        total = total.add(reward(store, tuan));
                    } else if (status(tuan).equals("1")) {
                        waiting = waiting.add(reward(store, tuan));
                    }
                }
            }
            JsonObject panel = new JsonObject();
            panel.addProperty("total_amount", money(total));
            panel.addProperty("wait_settlement_price", money(waiting));
            panel.addProperty("wait_outlay_price", money(available(store, uid, total)));
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.add("panel", panel);
            answer.add("outlay_info", outlayInfo(store, uid, available(store, uid, total)));
            return answer;
        });
        server.on("1.0.2/tuan.outlayapply", r -> {
            String uid = r.user(store).get("id").getAsString();
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.get("money"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Fail("请输入提现金额");
            }
            if (r.get("real_name").isEmpty() || r.get("alipay_account").isEmpty()) {
                throw new StandInServer.Fail("请填写真实姓名和支付宝账号");
            }
            if (amount.compareTo(new BigDecimal(MIN_MONEY)) < 0) {
                throw new StandInServer.Fail("单次最低提现" + MIN_MONEY + "元");
            }
            if (amount.compareTo(available(store, uid, earned(store, uid))) > 0) {
                throw new StandInServer.Fail("可提现金额不足");
            }
            JsonObject outlay = new JsonObject();
            outlay.addProperty("uid", uid);
            outlay.addProperty("money", money(amount));
            outlay.addProperty("tax_money", money(amount.multiply(new BigDecimal(TAX_RATE)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP)));
            outlay.addProperty("status", "1");
            outlay.addProperty("status_text", "审核中");
            outlay.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            outlay.addProperty("alipay_account", r.get("alipay_account"));
            outlay.addProperty("real_name", r.get("real_name"));
            store.table("outlays").add(outlay);
            return StartApi.one("msg", "提现申请已提交，请等待审核");
        });
        server.on("1.0.2/tuan.outlaylist", r -> {
            String uid = r.user(store).get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement row : store.table("outlays")) {
                if (row.getAsJsonObject().get("uid").getAsString().equals(uid) && r.getInt("page", 1) == 1) {
                    list.add(row);
                }
            }
            return StartApi.one("list", list);
        });
        server.on("1.0.2/tuan.userbills", r -> {
            JsonObject tuan = tuan(store, r.get("tuanid"));
            if (!tuan.get("uid").getAsString().equals(r.user(store).get("id").getAsString())) {
                throw new StandInServer.Fail("只能查看自己开的团");
            }
            JsonArray list = new JsonArray();
            for (JsonElement row : tuan.getAsJsonArray("members")) {
                JsonObject member = row.getAsJsonObject();
                JsonObject user = store.find("users", "id", member.get("uid").getAsString());
                if (!member.get("pay_time").getAsString().isEmpty() && r.getInt("page", 1) == 1) {
                    JsonObject bill = new JsonObject();
                    bill.add("uid", member.get("uid"));
                    bill.add("nickname", user.get("nickname"));
                    bill.add("avatar", user.get("avatar"));
                    bill.add("pay_time", member.get("pay_time"));
                    list.add(bill);
                }
            }
            return StartApi.one("list", list);
        });
        server.on("1.0.2/tuan.backcashgoods", r -> {
            JsonObject activity = activity(store, r.get("tuan_activity_id"));
            JsonObject goods = store.find("goods", "id", activity.get("goodsid").getAsString());
            JsonObject answer = new JsonObject();
            answer.add("tuan_activity_id", activity.get("id"));
            answer.add("goodsId", goods.get("id"));
            answer.add("name", goods.get("name"));
            answer.add("desc", goods.get("desc"));
            answer.addProperty("attach_desc", activity.get("tuan_ppnum").getAsString() + "人成团");
            JsonArray slides = new JsonArray();
            slides.add(goods.get("coverimg"));
            answer.add("slide_imgs", slides);
            answer.add("images", new JsonArray());
            answer.add("price", goods.get("price"));
            answer.add("tuan_price", activity.get("tuan_price"));
            answer.add("max_comm_price", activity.get("max_comm_price"));
            answer.add("max_comm_price_desc", activity.get("max_comm_price_desc"));
            answer.addProperty("activity_countdown", String.valueOf(Math.max(0, activity.get("end_time").getAsLong() - now())));
            answer.addProperty("is_open_tuan", opened(store, activity, r.uid) == null ? "0" : "1");
            answer.add("rules", activity.get("rules"));
            return answer;
        });
        server.on("1.0.2/tuan.open", r -> {
            JsonObject activity = activity(store, r.get("tuan_activity_id"));
            String uid = r.user(store).get("id").getAsString();
            if (activity.get("end_time").getAsLong() <= now()) {
                throw new StandInServer.Fail("活动已结束");
            }
            if (opened(store, activity, uid) != null) {
                throw new StandInServer.Fail("您已开团，请勿重复开团");
            }
            JsonObject tuan = new JsonObject();
            tuan.addProperty("id", store.newId());
            tuan.add("activity", activity.get("id"));
            tuan.addProperty("uid", uid);
            tuan.addProperty("status", "1");
            tuan.addProperty("end_time", String.valueOf(now() + 24 * 3600));
            tuan.add("members", new JsonArray());
            store.table("tuans").add(tuan);
            JsonObject answer = new JsonObject();
            answer.add("tuan_activity_id", activity.get("id"));
            answer.add("tuanid", tuan.get("id"));
            answer.add("share_info", share(store, tuan));
            return answer;
        });
    }

    private static JsonObject activities(StandInServer.Store store, StandInServer.Request r, boolean backCash) {
        JsonArray list = new JsonArray();
        for (JsonElement row : store.table("tuan_activities")) {
            JsonObject activity = row.getAsJsonObject();
            if ("3".equals(activity.get("type").getAsString()) == backCash && r.getInt("page", 1) == 1) {
                list.add(card(store, activity));
            }
        }
        return StartApi.one("list", list);
    }

    /** An activity as the lists and recommendations show it. */
    private static JsonObject card(StandInServer.Store store, JsonObject activity) {
        JsonObject goods = store.find("goods", "id", activity.get("goodsid").getAsString());
        JsonObject card = new JsonObject();
        card.add("tuan_activity_id", activity.get("id"));
        card.add("name", goods.get("name"));
        card.add("img", goods.get("coverimg"));
        card.add("price", goods.get("price"));
        card.add("type", activity.get("type_desc"));
        for (String field : new String[]{"tuan_price", "max_comm_price", "max_comm_price_desc", "goodsid", "tuan_ppnum"}) {
            card.add(field, activity.get(field));
        }
        return card;
    }

    /** A group as the user's lists show it. */
    private static JsonObject item(StandInServer.Store store, JsonObject tuan) {
        JsonObject activity = activity(store, tuan);
        JsonObject item = card(store, activity);
        item.add("type", activity.get("type"));
        item.add("type_desc", activity.get("type_desc"));
        item.add("tuanid", tuan.get("id"));
        item.add("end_time", tuan.get("end_time"));
        item.addProperty("remaining_time", String.valueOf(Math.max(0, tuan.get("end_time").getAsLong() - now())));
        item.addProperty("status", status(tuan));
        item.addProperty("status_desc", status(tuan).equals("1") ? "拼团中" : status(tuan).equals("9") ? "拼团成功" : "拼团失败");
        int joined = tuan.getAsJsonArray("members").size();
        item.addProperty("join_ppnum", String.valueOf(joined));
        item.addProperty("remaining_ppnum", String.valueOf(Math.max(0, activity.get("tuan_ppnum").getAsInt() - joined)));
        item.addProperty("complete_time", status(tuan).equals("9") ? date(tuan.get("complete_time").getAsLong()) + " 成团" : "");
        item.addProperty("expire_time", status(tuan).equals("7") ? date(tuan.get("end_time").getAsLong()) + " 结束" : "");
        item.addProperty("flag_desc", "已有<font color='{{color}}'>" + joined + "</font>人参团");
        item.addProperty("pre_backcash_price", money(reward(store, tuan)));
        item.add("share_info", share(store, tuan));
        return item;
    }

    private static JsonObject detail(StandInServer.Store store, JsonObject tuan, String uid) {
        JsonObject activity = activity(store, tuan);
        JsonObject goods = store.find("goods", "id", activity.get("goodsid").getAsString());
        JsonObject mine = member(tuan, uid);
        String status = status(tuan);
        JsonObject detail = new JsonObject();
        detail.addProperty("btn_join_tip", mine != null && mine.get("pay_time").getAsString().isEmpty() ? "您有一笔拼团订单待支付" : "");
        detail.addProperty("btn_join_tip_action", mine != null && mine.get("pay_time").getAsString().isEmpty() ? "WAIT_PAY_ORDER_LIST" : "");
        boolean own = mine != null || tuan.get("uid").getAsString().equals(uid);
        detail.addProperty("btn_action", status.equals("1") && own ? "INVITE" : status.equals("9") && mine != null ? "ORDER_DETAIL" : "ACTIVITY_LIST");
        detail.addProperty("btn_msg", status.equals("1") && own ? "邀请好友参团" : status.equals("9") && mine != null ? "查看订单详情" : "查看更多拼团");
        detail.addProperty("out_trade_no", mine == null ? "" : mine.get("out_trade_no").getAsString());
        int joined = tuan.getAsJsonArray("members").size();
        detail.addProperty("flag_desc", "已有<font color='{{color}}'>" + joined + "</font>人参团，预计奖励¥" + money(reward(store, tuan)));
        JsonObject info = new JsonObject();
        info.addProperty("flag_time", date(tuan.get("end_time").getAsLong()));
        info.add("type", activity.get("type_desc"));
        info.addProperty("buy_quantity", "1");
        info.add("activity_id", activity.get("id"));
        info.addProperty("end_time", date(tuan.get("end_time").getAsLong()));
        info.addProperty("remaining_time", String.valueOf(status.equals("1") ? Math.max(0, tuan.get("end_time").getAsLong() - now()) : 0));
        info.addProperty("status", status);
        info.add("tuan_ppnum", activity.get("tuan_ppnum"));
        info.addProperty("join_ppnum", String.valueOf(joined));
        info.addProperty("remaining_ppnum", String.valueOf(Math.max(0, activity.get("tuan_ppnum").getAsInt() - joined)));
        info.add("rule_desc", activity.getAsJsonObject("rules").get("text_arr"));
        JsonArray users = new JsonArray();
        for (JsonElement row : tuan.getAsJsonArray("members")) {
            JsonObject user = store.find("users", "id", row.getAsJsonObject().get("uid").getAsString());
            JsonObject shown = new JsonObject();
            shown.add("avatar", user.get("avatar"));
            shown.add("nickname", user.get("nickname"));
            shown.add("uid", user.get("id"));
            users.add(shown);
        }
        info.add("user_list", users);
        detail.add("tuan_info", info);
        JsonObject goodsInfo = new JsonObject();
        goodsInfo.add("goodsid", goods.get("id"));
        goodsInfo.add("name", goods.get("name"));
        goodsInfo.add("img", goods.get("coverimg"));
        goodsInfo.add("price", goods.get("price"));
        goodsInfo.add("tuan_price", activity.get("tuan_price"));
        detail.add("goods_info", goodsInfo);
        detail.add("share_info", share(store, tuan));
        detail.add("rules", activity.get("rules"));
        JsonArray recommends = new JsonArray();
        for (JsonElement row : store.table("tuan_activities")) {
            if (row != activity && !"3".equals(row.getAsJsonObject().get("type").getAsString())) {
                recommends.add(card(store, row.getAsJsonObject()));
            }
        }
        detail.add("recommends", recommends);
        return detail;
    }

    private static JsonObject share(StandInServer.Store store, JsonObject tuan) {
        JsonObject goods = store.find("goods", "id", activity(store, tuan).get("goodsid").getAsString());
        JsonObject share = new JsonObject();
        share.addProperty("title", "一起拼团：" + goods.get("name").getAsString());
        share.add("content", goods.get("desc"));
        share.add("logo", goods.get("coverimg"));
        share.addProperty("path", "pages/tuan/detail?tuanid=" + tuan.get("id").getAsString());
        share.addProperty("url", "https://m.shop.example/tuan/detail?tuanid=" + tuan.get("id").getAsString());
        return share;
    }

    private static JsonObject outlayInfo(StandInServer.Store store, String uid, BigDecimal available) {
        JsonObject info = new JsonObject();
        info.addProperty("alipay_account", "");
        info.addProperty("real_name", "");
        for (JsonElement row : store.table("outlays")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                info.add("alipay_account", row.getAsJsonObject().get("alipay_account"));
                info.add("real_name", row.getAsJsonObject().get("real_name"));
            }
        }
        info.addProperty("max_money", money(available));
        info.addProperty("tax_rate", TAX_RATE);
        JsonArray rules = new JsonArray();
        rules.add("单次最低提现" + MIN_MONEY + "元");
        rules.add("提现将扣除" + TAX_RATE + "%的税费，1-3个工作日到账");
        info.add("rules", rules);
        info.addProperty("min_money", MIN_MONEY);
        return info;
    }

    /** The opener's cash-back for a group: the activity's top reward shared by its places, for each member. */
    private static BigDecimal reward(StandInServer.Store store, JsonObject tuan) {
        JsonObject activity = activity(store, tuan);
        return new BigDecimal(activity.get("max_comm_price").getAsString())
                .multiply(new BigDecimal(tuan.getAsJsonArray("members").size()))
                .divide(new BigDecimal(activity.get("tuan_ppnum").getAsString()), 2, RoundingMode.DOWN);
    }

    private static BigDecimal earned(StandInServer.Store store, String uid) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement row : store.table("tuans")) {
            JsonObject tuan = row.getAsJsonObject();
            if (tuan.get("uid").getAsString().equals(uid) && backCash(store, tuan) && status(tuan).equals("9")) {
                total = total.add(reward(store, tuan));
            }
        }
        return total;
    }

    private static BigDecimal available(StandInServer.Store store, String uid, BigDecimal earned) {
        BigDecimal left = earned;
        for (JsonElement row : store.table("outlays")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                left = left.subtract(new BigDecimal(row.getAsJsonObject().get("money").getAsString()));
            }
        }
        return left.max(BigDecimal.ZERO);
    }

    /** The group's status, a running one failing once its end has passed. */
    private static String status(JsonObject tuan) {
        if (tuan.get("status").getAsString().equals("1") && tuan.get("end_time").getAsLong() <= now()) {
            tuan.addProperty("status", "7");
        }
        return tuan.get("status").getAsString();
    }

    private static JsonObject opened(StandInServer.Store store, JsonObject activity, String uid) {
        for (JsonElement row : store.table("tuans")) {
            JsonObject tuan = row.getAsJsonObject();
            if (tuan.get("activity").equals(activity.get("id")) && tuan.get("uid").getAsString().equals(uid) && status(tuan).equals("1")) {
                return tuan;
            }
        }
        return null;
    }

    private static boolean backCash(StandInServer.Store store, JsonObject tuan) {
        return "3".equals(activity(store, tuan).get("type").getAsString());
    }

    private static JsonObject member(JsonObject tuan, String uid) {
        for (JsonElement row : tuan.getAsJsonArray("members")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject tuan(StandInServer.Store store, String id) throws StandInServer.Fail {
        JsonObject tuan = store.find("tuans", "id", id);
        if (tuan == null) {
            throw new StandInServer.Fail("拼团不存在");
        }
        return tuan;
    }

    private static JsonObject activity(StandInServer.Store store, String id) throws StandInServer.Fail {
        JsonObject activity = store.find("tuan_activities", "id", id);
        if (activity == null) {
            throw new StandInServer.Fail("活动不存在");
        }
        return activity;
    }

    private static JsonObject activity(StandInServer.Store store, JsonObject tuan) {
        return store.find("tuan_activities", "id", tuan.get("activity").getAsString());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
