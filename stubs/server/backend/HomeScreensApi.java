package backend;

import static backend.StartApi.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The home area's screens: search, the category browser, nodes, the coupon and allowance lists, and the
 * profile's edits.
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
}
