/*
 * Registers request handlers on a StandInServer for the app's home-area and user-centre calls, and
 * answers them from the server's Store: its JSON tables and data object, some of which the
 * handlers change in place. register and registerUserCentre each add one lambda per request path
 * with server.on. The lambdas build their JSON answers through the private helpers: inTopic and
 * inCategory filter goods, sort and page order them and cut them into pages of ten, and incomes,
 * sum and inRange serve the earnings screens. Errors are reported by throwing StandInServer.Fail
 * with a message, and several handlers return null instead of a body.
 */
package backend;

import static backend.StartApi.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home area's screens: search, the category browser, nodes, the coupon and allowance lists, and the
 * profile's edits; and its user-centre screens: profile binds, invitation teams, earnings and rewards, the user
 * homepage and follows, goods promotion (CPS) and the account merge.
 */
public final class HomeScreensApi {
    private static final int PAGE_SIZE = 10;

    private HomeScreensApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        server.on("1.0.3/goods.search.getlist", r -> {
            String keyword = r.get("keyword").trim();
            JsonArray list = new JsonArray();
            for (JsonObject goods : inTopic(store, r.get("topic_type"))) {
                if (!keyword.isEmpty() && (str(goods, "name").contains(keyword) || str(goods, "desc").contains(keyword))) {
                    list.add(StartApi.card(goods));
                }
            }
            return StartApi.one("list", list);
        });
        // The category groups with their sub-categories; with a topic, only those holding goods of that topic.
        server.on("1.0.4/goods.category.tree", r -> {
            List<JsonObject> goods = inTopic(store, r.get("topic_type"));
            JsonArray tree = new JsonArray();
            for (JsonElement row : store.table("categories")) {
                JsonObject group = row.getAsJsonObject();
                if (!str(group, "parent").equals("0")) {
                    continue;
                }
                JsonArray child = new JsonArray();
                for (JsonElement sub : store.table("categories")) {
                    if (str(sub.getAsJsonObject(), "parent").equals(str(group, "id")) && !inCategory(store, goods, str(sub.getAsJsonObject(), "id")).isEmpty()) {
                        JsonObject chip = node(sub.getAsJsonObject());
                        chip.addProperty("isSelect", 0);
                        child.add(chip);
                    }
                }
                if (!inCategory(store, goods, str(group, "id")).isEmpty()) {
                    JsonObject item = node(group);
                    item.add("child", child);
                    tree.add(item);
                }
            }
            return StartApi.one("tree", tree);
        });
        server.on("1.0.4/goods.category.slidelist", r -> {
            List<JsonObject> goods = inCategory(store, inTopic(store, r.get("topic_type")), r.get("id"));
            sort(goods, "price", r.get("price_sort"));
            sort(goods, "back_cash_amount", r.get("discount_sort"));
            return page(goods, r.getInt("page", 1));
        });
        server.on("1.0.2/home.nodedetail", r -> {
            JsonObject node = null;
            for (JsonElement row : store.data.getAsJsonObject("home").getAsJsonArray("nodes")) {
                if (str(row.getAsJsonObject(), "idcode").equals(r.get("idcode"))) {
                    node = row.getAsJsonObject();
                }
            }
            if (node == null) {
                throw new StandInServer.Fail("该栏目不存在");
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement id : node.getAsJsonArray("goods_ids")) {
                JsonObject row = store.find("goods", "id", id.getAsString());
                if (row != null) {
                    goods.add(row);
                }
            }
            JsonObject page = page(goods, r.getInt("page", 1));
            page.add("title", node.get("title"));
            return page;
        });
        // Goods on which the merchants' allowance can be spent, sorted by price or by the amount it takes off.
        server.on("1.0.1/coupon.topic", r -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement row : store.table("allowance_goods")) {
                JsonObject item = store.find("goods", "id", str(row.getAsJsonObject(), "goods_id"));
                if (item != null) {
                    item = item.deepCopy();
                    item.add("deduction", row.getAsJsonObject().get("deduction"));
                    goods.add(item);
                }
            }
            sort(goods, "price", r.get("price_sort"));
            sort(goods, "deduction", r.get("discount_sort"));
            return page(goods, r.getInt("page", 1));
        });
        // The caller's allowance account: what is left, the part that expires next, and the entries of one kind.
        server.on("1.0.1/coupon.detail", r -> {
            String uid = str(r.user(store), "id");
            List<JsonObject> got = new ArrayList<>();
            BigDecimal spent = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (JsonElement element : store.table("allowances")) {
                JsonObject row = element.getAsJsonObject();
                if (!str(row, "uid").equals(uid)) {
                    continue;
                }
                if (str(row, "type").equals("GOT")) {
                    got.add(row);
                } else {
                    spent = spent.add(new BigDecimal(str(row, "money")));
                }
                if (r.get("type").isEmpty() || r.get("type").equals(str(row, "type"))) {
                    JsonObject entry = new JsonObject();
                    for (String field : new String[]{"name", "money", "date", "out_trade_no", "type"}) {
                        entry.add(field, row.get(field));
                    }
                    list.add(entry);
                }
            }
            got.sort(Comparator.comparing(row -> str(row, "expire_date")));
            BigDecimal balance = spent.negate();
            String expiring = "0";
            String expireDate = "";
            for (JsonObject row : got) {
                BigDecimal money = new BigDecimal(str(row, "money"));
                balance = balance.add(money);
                // Spending uses up the allowance that expires first.
                BigDecimal left = money.min(money.subtract(spent)).max(BigDecimal.ZERO);
                spent = spent.subtract(money).max(BigDecimal.ZERO);
                if (expireDate.isEmpty() && left.signum() > 0 && !LocalDate.parse(str(row, "expire_date")).isBefore(LocalDate.now())) {
                    expiring = left.toPlainString();
                    expireDate = str(row, "expire_date");
                }
            }
            JsonObject detail = StartApi.one("balance", balance.max(BigDecimal.ZERO).setScale(2).toPlainString());
            detail.addProperty("expired_money", expiring);
            detail.addProperty("expired_date", expireDate);
            int from = (r.getInt("page", 1) - 1) * PAGE_SIZE;
            JsonArray pageRows = new JsonArray();
            for (int i = Math.max(from, 0); i < list.size() && i < from + PAGE_SIZE; i++) {
                pageRows.add(list.get(i));
            }
            detail.add("list", pageRows);
            return detail;
        });
        // The coupon gift notice 我买到的 asks for on opening; the app reads no field of it.
        server.on("1.0.1/coupon.notify", r -> new JsonObject());
        // The caller's coupons: 3000 those still usable, 9000 those used or expired.
        server.on("1.0.1/coupon.list", r -> {
            String uid = str(r.user(store), "id");
            List<JsonObject> usable = new ArrayList<>();
            List<JsonObject> gone = new ArrayList<>();
            for (JsonElement row : store.table("coupons")) {
                if (str(row.getAsJsonObject(), "uid").equals(uid)) {
                    (usable(row.getAsJsonObject()) ? usable : gone).add(row.getAsJsonObject());
                }
            }
            JsonObject answer = StartApi.one("list", coupons(r.get("status").equals("9000") ? gone : usable, r.getInt("page", 1)));
            JsonObject stat = StartApi.one("bindNum", usable.size());
            stat.addProperty("expiredNum", String.valueOf(gone.size()));
            answer.add("stat", stat);
            return answer;
        });
        // Coupons for an order: the caller's usable coupons of that merchant or of the platform ("0") whose threshold
        // the order's goods of that merchant reach. listof is {"<spec id>": "<count>"}.
        server.on("1.0.1/order.pay.selectcoupons", r -> {
            String uid = str(r.user(store), "id");
            BigDecimal amount = BigDecimal.ZERO;
            JsonObject listof;
            try {
                listof = new JsonParser().parse(r.get("listof")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new StandInServer.Fail("商品信息有误");
            }
            for (Map.Entry<String, JsonElement> line : listof.entrySet()) {
                for (JsonElement goods : store.table("goods")) {
                    for (JsonElement attr : goods.getAsJsonObject().getAsJsonArray("attrs")) {
                        if (str(attr.getAsJsonObject(), "id").equals(line.getKey()) && str(goods.getAsJsonObject(), "uid").equals(r.get("mch_uid"))) {
                            amount = amount.add(new BigDecimal(str(attr.getAsJsonObject(), "price")).multiply(new BigDecimal(line.getValue().getAsString())));
                        }
                    }
                }
            }
            List<JsonObject> fit = new ArrayList<>();
            for (JsonElement row : store.table("coupons")) {
                JsonObject coupon = row.getAsJsonObject();
                String mch = str(coupon, "mch_uid");
                if (str(coupon, "uid").equals(uid) && usable(coupon) && (mch.equals("0") || mch.equals(r.get("mch_uid")))
                        && amount.signum() > 0 && amount.compareTo(new BigDecimal(str(coupon, "can_use_money"))) >= 0) {
                    fit.add(coupon);
                }
            }
            JsonObject answer = StartApi.one("list", coupons(fit, 1));
            JsonObject stat = StartApi.one("bindNum", fit.size());
            stat.addProperty("expiredNum", "0");
            answer.add("stat", stat);
            return answer;
        });
        // Changes the caller's profile: the fields sent; an avatar is the key of a picture this user uploaded.
        server.on("1.0.3/user.center.change", r -> {
            JsonObject user = r.user(store);
            boolean changed = false;
            for (String field : new String[]{"nickname", "signature", "wechat_no"}) {
                if (r.params.containsKey(field)) {
                    String value = r.get(field).trim();
                    if (value.isEmpty() || value.length() > 50 || field.equals("nickname") && value.length() > 16) {
                        throw new StandInServer.Fail(field.equals("nickname") ? "昵称长度不符合要求" : "内容长度不符合要求");
                    }
                    user.addProperty(field, value);
                    changed = true;
                }
            }
            if (r.params.containsKey("avatar")) {
                JsonObject upload = store.find("uploads", "key", r.get("avatar"));
                if (upload == null || !str(upload, "uid").equals(str(user, "id"))) {
                    throw new StandInServer.Fail("头像文件不存在");
                }
                user.addProperty("avatar", "http://127.0.0.1:" + server.port + "/img/" + r.get("avatar"));
                changed = true;
            }
            if (!changed) {
                throw new StandInServer.Fail("没有要修改的资料");
            }
            return null;
        });
    }

    /** The goods on sale of a topic (the seed's zones: topic_type "1" the members' zone, "2" the privilege zone); all for none. */
    private static List<JsonObject> inTopic(StandInServer.Store store, String topic) {
        List<String> ids = new ArrayList<>();
        for (JsonElement zone : store.table("zones")) {
            if (str(zone.getAsJsonObject(), "topic_type").equals(topic)) {
                zone.getAsJsonObject().getAsJsonArray("goods_ids").forEach(id -> ids.add(id.getAsString()));
            }
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement row : store.table("goods")) {
            if ((topic.isEmpty() || ids.contains(str(row.getAsJsonObject(), "id"))) && str(row.getAsJsonObject(), "status").equals("1")) {
                goods.add(row.getAsJsonObject());
            }
        }
        return goods;
    }

    /** Those of the goods in the category or in one of its sub-categories. */
    static List<JsonObject> inCategory(StandInServer.Store store, List<JsonObject> goods, String category) {
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject row : goods) {
            JsonObject own = store.find("categories", "id", str(row, "category"));
            if (str(row, "category").equals(category) || own != null && str(own, "parent").equals(category)) {
                in.add(row);
            }
        }
        return in;
    }

    private static JsonObject node(JsonObject category) {
        JsonObject node = StartApi.one("id", category.get("id"));
        node.add("name", category.get("name"));
        return node;
    }

    private static void sort(List<JsonObject> goods, String field, String order) {
        if (order.equals("asc") || order.equals("desc")) {
            Comparator<JsonObject> by = Comparator.comparing(row -> new BigDecimal(str(row, field).isEmpty() ? "0" : str(row, field)));
            goods.sort(order.equals("asc") ? by : by.reversed());
        }
    }

    private static JsonObject page(List<JsonObject> goods, int page) {
        return page(goods, page, PAGE_SIZE);
    }

    /** One page of goods cards, size a page, with is_end "1" on the last page. */
    static JsonObject page(List<JsonObject> goods, int page, int size) {
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int i = Math.max(from, 0); i < goods.size() && i < from + size; i++) {
            list.add(StartApi.card(goods.get(i)));
        }
        JsonObject answer = StartApi.one("list", list);
        answer.addProperty("is_end", from + size >= goods.size() ? "1" : "0");
        return answer;
    }

    private static boolean usable(JsonObject coupon) {
        return str(coupon, "status").equals("unused") && !LocalDate.parse(str(coupon, "et_date")).isBefore(LocalDate.now());
    }

    private static JsonArray coupons(List<JsonObject> rows, int page) {
        JsonArray list = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = Math.max(from, 0); i < rows.size() && i < from + PAGE_SIZE; i++) {
            JsonObject coupon = new JsonObject();
            for (String field : new String[]{"id", "money", "can_use_money", "name", "desc", "st_date", "et_date"}) {
                coupon.add(field, rows.get(i).get(field));
            }
            list.add(coupon);
        }
        return list;
    }

    static void registerUserCentre(StandInServer server) {
        StandInServer.Store store = server.store;

        // ---- profile and binds ----
        // The caller (uidentity, else the signed-in user) with his member level, binds, inviter and team, and the
        // user centre's sections.
        server.on("1.0.3/user.center.userinfo", r -> {
            JsonObject user = store.find("users", "id", r.get("uidentity").isEmpty() ? r.uid : r.get("uidentity"));
            if (user == null) {
                throw new StandInServer.Fail("请先登录");
            }
            String uid = user.get("id").getAsString();
            JsonObject member = store.find("members", "uid", uid);
            JsonObject center = store.data.getAsJsonObject("center");
            JsonObject info = new JsonObject();
            JsonObject u = new JsonObject();
            u.addProperty("uid", uid);
            for (String field : new String[]{"nickname", "avatar", "wechat_no"}) {
                u.add(field, user.get(field));
            }
            level(store, uid, u);
            info.add("user", u);
            info.add("bind_mobile", StartApi.one("mobile", str(user, "mobile")));
            JsonObject wechat = AccountApi.connect(store, uid, "wechat");
            JsonObject bindWechat = StartApi.one("connect_uid", wechat == null ? "" : wechat.get("connect_uid").getAsString());
            bindWechat.addProperty("connect_uname", wechat == null ? "" : wechat.get("connect_uname").getAsString());
            info.add("bind_wechat", bindWechat);
            JsonObject relate = new JsonObject();
            JsonObject relation = store.find("invitations", "uid", uid);
            JsonObject inviter = relation == null ? null : store.find("users", "id", relation.get("inviter").getAsString());
            JsonObject inviterInfo = StartApi.one("name", inviter == null ? "" : inviter.get("nickname").getAsString());
            inviterInfo.addProperty("mobile", inviter == null ? "" : str(inviter, "mobile"));
            inviterInfo.addProperty("wechat_no", inviter == null ? "" : str(inviter, "wechat_no"));
            relate.add("inviter", inviterInfo);
            List<String> direct = invitees(store, uid);
            relate.addProperty("invited_direct_num", String.valueOf(direct.size()));
            relate.addProperty("invited_indirect_num", String.valueOf(indirect(store, direct)));
            info.add("relate_info", relate);
            JsonObject vip = StartApi.one("img", center.get("vip_img"));
            vip.add("title", center.get("vip_title"));
            vip.addProperty("width", "690");
            vip.addProperty("height", "200");
            info.add("vip_section", vip);
            JsonObject hotline = store.find("users", "id", str(center, "hotline_uid"));
            info.add("hotline_uid", hotline.get("id"));
            info.add("hotline_name", hotline.get("nickname"));
            info.add("score_page_url", center.get("score_page_url"));
            info.addProperty("invite_page_url", str(center, "invite_page_url") + "?uid=" + uid);
            info.addProperty("is_privilege_user", member == null ? "0" : str(member, "privilege"));
            info.add("zone_descs", center.get("zone_descs"));
            return info;
        });
        server.on("1.0.0/user.connect.getalipayouthparams", r -> StartApi.one("authString",
                "apiname=com.alipay.account.auth&app_id=standin&method=alipay.open.auth.sdk.code.get&target_id=" + r.user(store).get("id").getAsString()));

        // ---- invitation teams ----
        server.on("1.0.3/user.relation.list", r -> {
            String me = r.user(store).get("id").getAsString();
            String target = r.get("sub_uid").isEmpty() ? me : r.get("sub_uid");
            List<JsonObject> up = new ArrayList<>();
            for (String at = target; !at.equals(me); ) {
                JsonObject relation = store.find("invitations", "uid", at);
                if (relation == null) {
                    throw new StandInServer.Fail("该用户不在您的团队中");
                }
                JsonObject member = store.find("users", "id", at);
                JsonObject step = StartApi.one("uid", at);
                step.add("nickname", member.get("nickname"));
                step.add("avatar", member.get("avatar"));
                up.add(0, step);
                at = relation.get("inviter").getAsString();
            }
            JsonArray path = new JsonArray();
            up.forEach(path::add);
            List<String> direct = invitees(store, target);
            JsonArray rows = new JsonArray();
            for (String uid : direct) {
                JsonObject member = store.find("users", "id", uid);
                JsonObject row = StartApi.one("uid", uid);
                row.add("nickname", member.get("nickname"));
                row.add("avatar", member.get("avatar"));
                row.add("datetime", store.find("invitations", "uid", uid).get("time"));
                row.addProperty("invite_num", String.valueOf(invitees(store, uid).size()));
                level(store, uid, row);
                rows.add(row);
            }
            JsonObject answer = StartApi.one("direct_num", direct.size());
            answer.addProperty("indirect_num", String.valueOf(indirect(store, direct)));
            answer.addProperty("total", String.valueOf(rows.size()));
            answer.add("list", StartApi.page(rows, r.getInt("page", 1)));
            answer.add("path", path);
            return answer;
        });

        // ---- earnings ----
        server.on("1.0.4/income.list", r -> {
            String me = r.user(store).get("id").getAsString();
            String status = r.get("status");
            JsonArray rows = new JsonArray();
            for (JsonObject income : incomes(store, me)) {
                boolean matches = r.get("keyword").isEmpty()
                        ? inRange(income, r.get("st"), r.get("et"))
                        : income.get("out_trade_no").getAsString().contains(r.get("keyword"));
                if (matches && (status.isEmpty() || status.equals("0") || status.equals(income.get("status").getAsString()))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"id", "out_trade_no", "amount", "status"}) {
                        row.add(field, income.get(field));
                    }
                    row.add("attrs", attrs(order(store, income)));
                    rows.add(row);
                }
            }
            JsonObject panel = StartApi.one("wait_settlement_amount", sum(store, me, "10"));
            panel.addProperty("has_settled_amount", sum(store, me, "80"));
            JsonObject answer = StartApi.one("list", StartApi.page(rows, r.getInt("page", 1)));
            answer.add("panel", panel);
            return answer;
        });
        server.on("1.0.4/income.detail", r -> {
            JsonObject me = r.user(store);
            JsonObject income = null;
            for (JsonObject row : incomes(store, me.get("id").getAsString())) {
                if (row.get("out_trade_no").getAsString().equals(r.get("out_trade_no"))) {
                    income = row;
                }
            }
            if (income == null) {
                throw new StandInServer.Fail("收益记录不存在");
            }
            JsonObject order = order(store, income);
            String status = income.get("status").getAsString();
            JsonObject detail = new JsonObject();
            detail.add("out_trade_no", income.get("out_trade_no"));
            detail.add("status", income.get("status"));
            detail.addProperty("status_text", status.equals("80") ? "已结算" : status.equals("70") ? "已退款" : "未结算");
            detail.addProperty("status_desc", status.equals("80") ? "结算时间：" + income.get("time").getAsString()
                    : status.equals("70") ? "订单已退款，收益已取消" : "确认收货后结算");
            detail.add("my_income", share(income, me));
            JsonArray team = new JsonArray();
            for (JsonElement other : store.table("incomes")) {
                JsonObject row = other.getAsJsonObject();
                if (row != income && row.get("out_trade_no").equals(income.get("out_trade_no"))) {
                    team.add(share(row, store.find("users", "id", row.get("uid").getAsString())));
                }
            }
            detail.add("team_incomes", team);
            JsonObject buyer = store.find("users", "id", order.get("uid").getAsString());
            JsonObject userInfo = StartApi.one("avatar", buyer.get("avatar"));
            userInfo.add("nickname", buyer.get("nickname"));
            detail.add("user_info", userInfo);
            detail.add("attrs", attrs(order));
            detail.add("pay_time", order.get("create_time"));
            detail.add("payment_fee", order.get("payment_fee"));
            detail.addProperty("refund_fee", status.equals("70") ? order.get("payment_fee").getAsString() : "0");
            detail.add("consignee_name", order.getAsJsonObject("address").get("consignee"));
            detail.add("consignee_mobile", order.getAsJsonObject("address").get("mobile"));
            return detail;
        });
        server.on("1.0.4/income.salesranking", r -> {
            Map<String, Integer> sales = new LinkedHashMap<>();
            for (JsonObject income : incomes(store, r.user(store).get("id").getAsString())) {
                if (!income.get("status").getAsString().equals("70") && inRange(income, r.get("st"), r.get("et"))) {
                    for (JsonElement attr : order(store, income).getAsJsonArray("attrs")) {
                        sales.merge(attr.getAsJsonObject().get("goodsid").getAsString(), attr.getAsJsonObject().get("amount").getAsInt(), Integer::sum);
                    }
                }
            }
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sales.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> entry : ranked) {
                JsonObject goods = store.find("goods", "id", entry.getKey());
                JsonObject row = StartApi.one("goodsid", entry.getKey());
                row.add("coverimg", goods.get("coverimg"));
                row.add("name", goods.get("name"));
                row.add("price", goods.get("price"));
                row.addProperty("sales", String.valueOf(entry.getValue()));
                list.add(row);
            }
            return StartApi.one("list", list);
        });
        server.on("1.0.3/user.center.mycps", r -> {
            String me = r.user(store).get("id").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject income : incomes(store, me)) {
                JsonObject order = order(store, income);
                boolean settled = income.get("status").getAsString().equals("80");
                boolean selfBuy = order.get("uid").getAsString().equals(me);
                JsonObject row = new JsonObject();
                row.add("id", income.get("id"));
                row.add("amount", income.get("amount"));
                row.addProperty("is_settlement", settled ? "1" : "0");
                row.add("order_money", order.get("payment_fee"));
                row.add("order_time", order.get("create_time"));
                row.add("order_user_name", store.find("users", "id", order.get("uid").getAsString()).get("nickname"));
                row.addProperty("settlement_time", settled ? income.get("time").getAsString() : "");
                JsonArray team = new JsonArray();
                for (JsonElement other : store.table("incomes")) {
                    JsonObject o = other.getAsJsonObject();
                    if (o != income && o.get("out_trade_no").equals(income.get("out_trade_no"))) {
                        JsonObject item = StartApi.one("amount", o.get("amount"));
                        item.add("text", store.find("users", "id", o.get("uid").getAsString()).get("nickname"));
                        team.add(item);
                    }
                }
                row.add("team_items", team);
                row.addProperty("type", selfBuy ? "SELF_BUY" : "TEAM_BUY");
                row.addProperty("type_text", selfBuy ? "自购返现" : "团队奖励");
                row.addProperty("user_level", "could");
                row.addProperty("user_level_text", "可获得");
                row.add("out_trade_no", income.get("out_trade_no"));
                JsonArray goodsItems = new JsonArray();
                int amount = 0;
                for (JsonElement a : order.getAsJsonArray("attrs")) {
                    JsonObject attr = a.getAsJsonObject();
                    JsonObject item = StartApi.one("id", attr.get("goodsid"));
                    for (String field : new String[]{"img", "name", "spec", "price", "amount"}) {
                        item.add(field, attr.get(field));
                    }
                    amount += attr.get("amount").getAsInt();
                    goodsItems.add(item);
                }
                row.add("goods_id", goodsItems.get(0).getAsJsonObject().get("id"));
                row.add("goods_name", goodsItems.get(0).getAsJsonObject().get("name"));
                row.addProperty("goods_amount", String.valueOf(amount));
                row.add("goods_items", goodsItems);
                rows.add(row);
            }
            String wait = sum(store, me, "10");
            String has = sum(store, me, "80");
            JsonObject answer = StartApi.one("list", StartApi.page(rows, r.getInt("page", 1)));
            answer.addProperty("wait_amount", wait);
            answer.addProperty("has_amount", has);
            answer.addProperty("total_amount", new BigDecimal(wait).add(new BigDecimal(has)).toPlainString());
            return answer;
        });

        // ---- user homepage and follows ----
        server.on("1.0.1/user.home.info", r -> {
            String owner = r.get("owner_uid");
            JsonObject user = store.find("users", "id", owner);
            if (user == null) {
                throw new StandInServer.Fail("用户不存在");
            }
            int likes = 0;
            boolean seller = false;
            for (JsonElement goods : store.table("goods")) {
                if (goods.getAsJsonObject().get("uid").getAsString().equals(owner)) {
                    likes += goods.getAsJsonObject().get("likes_num").getAsInt();
                    seller = true;
                }
            }
            JsonObject address = null;
            for (JsonElement row : store.table("addresses")) {
                if (row.getAsJsonObject().get("uid").getAsString().equals(owner) && (address == null || row.getAsJsonObject().get("is_default").getAsString().equals("1"))) {
                    address = row.getAsJsonObject();
                }
            }
            JsonObject info = StartApi.one("is_follow", follows(store, r.uid, owner) ? "1" : "0");
            info.addProperty("likes_num", String.valueOf(likes));
            info.addProperty("fas_num", String.valueOf(followList(store, owner, false).size()));
            info.addProperty("follow_num", String.valueOf(followList(store, owner, true).size()));
            info.addProperty("city", address == null ? "" : address.get("city").getAsString());
            info.add("nickname", user.get("nickname"));
            info.add("avatar", user.get("avatar"));
            info.add("display_avatar", user.get("avatar"));
            // A user who sells goods is a certified shop.
            info.addProperty("auth_status", seller ? "2" : "0");
            info.addProperty("satisfy", satisfy(store, owner));
            info.addProperty("owner", owner.equals(r.uid) ? "1" : "0");
            // The member level's icon and its size; none for a user who is no member.
            JsonObject member = store.find("members", "uid", owner);
            JsonObject level = null;
            if (member != null) {
                level = StartApi.one("icon", member.get("level_icon"));
                level.add("icon_width", member.get("icon_width"));
                level.add("icon_height", member.get("icon_height"));
            }
            info.add("level_info", level == null ? JsonNull.INSTANCE : level);
            return info;
        });
        server.on("1.0.0/follow.followers", r -> followPage(store, r, true));
        server.on("1.0.0/follow.fans", r -> followPage(store, r, false));

        // ---- goods promotion (CPS) ----
        server.on("1.0.0/goods.cps.setpage", r -> {
            JsonObject goods = ownGoods(store, r);
            JsonObject cps = store.data.getAsJsonObject("settings").getAsJsonObject("cps");
            BigDecimal min = null;
            BigDecimal max = null;
            for (JsonElement attr : goods.getAsJsonArray("attrs")) {
                BigDecimal price = attr.getAsJsonObject().get("price").getAsBigDecimal();
                min = min == null || price.compareTo(min) < 0 ? price : min;
                max = max == null || price.compareTo(max) > 0 ? price : max;
            }
            JsonObject page = StartApi.one("img", goods.get("coverimg"));
            page.add("name", goods.get("name"));
            page.addProperty("rate", goods.has("cps_rate") ? goods.get("cps_rate").getAsString() : "");
            page.add("min_rate", cps.get("min_rate"));
            page.add("max_rate", cps.get("max_rate"));
            page.add("rules_text", cps.get("rules"));
            JsonObject range = StartApi.one("min_price", min.toPlainString());
            range.addProperty("max_price", max.toPlainString());
            page.add("price_range", range);
            return page;
        });
        server.on("1.0.0/goods.cps.save", r -> {
            JsonObject goods = ownGoods(store, r);
            JsonObject cps = store.data.getAsJsonObject("settings").getAsJsonObject("cps");
            BigDecimal rate;
            try {
                rate = new BigDecimal(r.get("rate").trim());
            } catch (NumberFormatException e) {
                throw new StandInServer.Fail("佣金比率格式不正确");
            }
            if (rate.compareTo(cps.get("min_rate").getAsBigDecimal()) < 0 || rate.compareTo(cps.get("max_rate").getAsBigDecimal()) > 0) {
                throw new StandInServer.Fail("佣金比率须在" + cps.get("min_rate").getAsString() + "%～" + cps.get("max_rate").getAsString() + "%之间");
            }
            goods.addProperty("cps_rate", rate.stripTrailingZeros().toPlainString());
            return null;
        });
        server.on("1.0.0/goods.cps.close", r -> {
            JsonObject goods = ownGoods(store, r);
            if (goods.remove("cps_rate") == null) {
                throw new StandInServer.Fail("该商品未在推广中");
            }
            return null;
        });

        // ---- account merge ----
        server.on("1.0.0/user.merge.agreement", r -> StartApi.one("agreement", store.data.getAsJsonObject("settings").get("merge_agreement")));
        server.on("1.0.0/mobile.verifycode", r -> {
            JsonObject sent = store.find("authcodes", "mobile", r.get("mobile"));
            if (sent == null || !sent.get("code").getAsString().equals(r.get("authcode"))) {
                throw new StandInServer.Fail("验证码错误");
            }
            return null;
        });
        server.on("1.0.0/user.merge.merge", r -> {
            JsonObject me = r.user(store);
            String uid = me.get("id").getAsString();
            JsonObject other = null;
            if (!r.get("mobile").isEmpty()) {
                other = store.find("users", "mobile", r.get("mobile"));
            } else if (!r.get("unionid").isEmpty()) {
                JsonObject bound = store.find("connects", "unionid", r.get("unionid"));
                other = bound == null ? null : store.find("users", "id", bound.get("uid").getAsString());
            }
            if (other == null || other == me) {
                throw new StandInServer.Fail("没有可合并的账号");
            }
            String from = other.get("id").getAsString();
            // The other account's data moves to this one, then the other account is gone.
            for (String table : new String[]{"orders", "cart", "addresses", "connects", "incomes"}) {
                for (JsonElement row : store.table(table)) {
                    if (row.getAsJsonObject().get("uid").getAsString().equals(from)) {
                        row.getAsJsonObject().addProperty("uid", uid);
                    }
                }
            }
            if (str(me, "mobile").isEmpty()) {
                me.add("mobile", other.get("mobile"));
            }
            store.table("users").remove(other);
            return null;
        });
    }

    /** The member level of a user and its icon, as his rows carry them ("" when he is no member). */
    static void level(StandInServer.Store store, String uid, JsonObject into) {
        JsonObject member = store.find("members", "uid", uid);
        into.addProperty("level", member == null ? "" : str(member, "level"));
        into.addProperty("level_icon", member == null ? "" : str(member, "level_icon"));
    }

    private static JsonObject followPage(StandInServer.Store store, StandInServer.Request r, boolean following) {
        String owner = r.get("owner_uid").isEmpty() ? r.uid : r.get("owner_uid");
        JsonArray rows = new JsonArray();
        for (String uid : followList(store, owner, following)) {
            JsonObject user = store.find("users", "id", uid);
            JsonObject row = StartApi.one("uid", uid);
            row.add("avatar", user.get("avatar"));
            row.add("nickname", user.get("nickname"));
            row.addProperty("signature", str(user, "signature"));
            row.addProperty("no_follow", !follows(store, r.uid, uid));
            rows.add(row);
        }
        return StartApi.one("list", StartApi.page(rows, r.getInt("page", 1)));
    }

    /** Whom owner follows (following) or who follows owner. */
    private static List<String> followList(StandInServer.Store store, String owner, boolean following) {
        List<String> uids = new ArrayList<>();
        for (JsonElement row : store.table("follows")) {
            JsonObject follow = row.getAsJsonObject();
            if (follow.get(following ? "uid" : "follow_uid").getAsString().equals(owner)) {
                uids.add(follow.get(following ? "follow_uid" : "uid").getAsString());
            }
        }
        return uids;
    }

    private static boolean follows(StandInServer.Store store, String uid, String target) {
        return followList(store, uid, true).contains(target);
    }

    /** The share of buyers who evaluated their finished orders of this seller, in percent ("0" with none). */
    private static String satisfy(StandInServer.Store store, String seller) {
        int done = 0;
        int evaluated = 0;
        for (JsonElement row : store.table("orders")) {
            JsonObject order = row.getAsJsonObject();
            if (order.get("seller_uid").getAsString().equals(seller) && order.get("status").getAsString().equals("9999")) {
                done++;
                evaluated += order.get("is_evaluate").getAsString().equals("1") ? 1 : 0;
            }
        }
        return done == 0 ? "0" : String.valueOf(evaluated * 100 / done);
    }

    private static JsonObject ownGoods(StandInServer.Store store, StandInServer.Request r) throws StandInServer.Fail {
        String me = r.user(store).get("id").getAsString();
        JsonObject goods = store.find("goods", "id", r.get("id"));
        if (goods == null || !goods.get("uid").getAsString().equals(me)) {
            throw new StandInServer.Fail("商品不存在");
        }
        return goods;
    }

    static List<String> invitees(StandInServer.Store store, String inviter) {
        List<String> uids = new ArrayList<>();
        for (JsonElement row : store.table("invitations")) {
            if (row.getAsJsonObject().get("inviter").getAsString().equals(inviter)) {
                uids.add(row.getAsJsonObject().get("uid").getAsString());
            }
        }
        return uids;
    }

    private static int indirect(StandInServer.Store store, List<String> direct) {
        int count = 0;
        for (String uid : direct) {
            count += invitees(store, uid).size();
        }
        return count;
    }

    private static List<JsonObject> incomes(StandInServer.Store store, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : store.table("incomes")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                rows.add(row.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return rows;
    }

    private static JsonObject order(StandInServer.Store store, JsonObject income) {
        return store.find("orders", "out_trade_no", income.get("out_trade_no").getAsString());
    }

    /** An order's goods as the earnings screens read them. */
    private static JsonArray attrs(JsonObject order) {
        JsonArray attrs = new JsonArray();
        for (JsonElement a : order.getAsJsonArray("attrs")) {
            JsonObject attr = a.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"img", "name", "price", "spec", "goodsid"}) {
                row.add(field, attr.get(field));
            }
            row.add("quantity", attr.get("amount"));
            row.add("is_refunding", order.get("is_refunding"));
            attrs.add(row);
        }
        return attrs;
    }

    private static JsonObject share(JsonObject income, JsonObject user) {
        JsonObject share = StartApi.one("amount", income.get("amount"));
        share.add("level", income.get("level"));
        share.add("nickname", user.get("nickname"));
        return share;
    }

    /** The sum of a user's incomes in one status, with 2 decimals. */
    private static String sum(StandInServer.Store store, String uid, String status) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject income : incomes(store, uid)) {
            if (income.get("status").getAsString().equals(status)) {
                total = total.add(income.get("amount").getAsBigDecimal());
            }
        }
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** True when the income's day (yyyy-MM-dd) lies within st..et; an empty bound is open. */
    private static boolean inRange(JsonObject income, String st, String et) {
        String day = income.get("time").getAsString().substring(0, 10);
        return (st.isEmpty() || day.compareTo(st) >= 0) && (et.isEmpty() || day.compareTo(et) <= 0);
    }
}
