package backend;

import static backend.StartApi.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The cart and its promotions; publishing goods (drafts, preview, compose) and real-name verification. */
public final class CartReleaseApi {
    private CartReleaseApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;

        // ---- cart ----
        server.on("1.0.1/shoppingcart.list", r -> cartList(store, r.user(store), ids(r.get("selected"))));
        server.on("1.0.0/shoppingcart.increment", r -> {
            JsonObject row = cartRow(store, r.user(store), r.get("attrId"));
            int num = row.get("num").getAsInt() + Math.max(1, r.getInt("quantity", 1));
            JsonObject[] found = attr(store, r.get("attrId"));
            if (found == null || num > found[1].get("stock").getAsInt()) {
                throw new StandInServer.Fail("库存不足");
            }
            row.addProperty("num", num);
            return null;
        });
        server.on("1.0.0/shoppingcart.decrement", r -> {
            JsonObject row = cartRow(store, r.user(store), r.get("attrId"));
            int num = row.get("num").getAsInt() - Math.max(1, r.getInt("quantity", 1));
            if (num < 1) {
                throw new StandInServer.Fail("商品数量不能再减少了");
            }
            row.addProperty("num", num);
            return null;
        });
        server.on("1.0.0/shoppingcart.batchdelete", r -> {
            String uid = r.user(store).get("id").getAsString();
            Set<String> attrIds = ids(r.get("attrIds"));
            boolean removed = false;
            for (Iterator<JsonElement> it = store.table("cart").iterator(); it.hasNext(); ) {
                JsonObject row = it.next().getAsJsonObject();
                if (row.get("uid").getAsString().equals(uid) && attrIds.contains(row.get("attr_id").getAsString())) {
                    it.remove();
                    removed = true;
                }
            }
            if (!removed) {
                throw new StandInServer.Fail("请选择商品");
            }
            return null;
        });
        server.on("1.0.1/shoppingcart.selectedslsp", r -> {
            JsonObject row = cartRow(store, r.user(store), r.get("attrid"));
            if (!promotionsOf(store, row.get("goods_id").getAsString()).contains(r.get("slspid"))) {
                throw new StandInServer.Fail("该商品不参与此活动");
            }
            choose(store, row, r.get("slspid"));
            return null;
        });
        server.on("1.0.0/shoppingcart.add", r -> {
            JsonObject user = r.user(store);
            String uid = user.get("id").getAsString();
            JsonObject data;
            try {
                data = new JsonParser().parse(r.get("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new StandInServer.Fail("请选择规格");
            }
            String slspid = r.get("slspid");
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                JsonObject[] found = attr(store, entry.getKey());
                int count = Integer.parseInt(entry.getValue().getAsString());
                if (found == null || !onSale(found[0])) {
                    throw new StandInServer.Fail("商品已下架");
                }
                if (found[0].get("uid").getAsString().equals(uid)) {
                    throw new StandInServer.Fail("不能购买自己的商品");
                }
                if (!slspid.isEmpty() && !promotionsOf(store, found[0].get("id").getAsString()).contains(slspid)) {
                    throw new StandInServer.Fail("该商品不参与此活动");
                }
                JsonObject row = find(store, uid, entry.getKey());
                int num = (row == null ? 0 : row.get("num").getAsInt()) + count;
                if (count < 1 || num > found[1].get("stock").getAsInt()) {
                    throw new StandInServer.Fail("库存不足");
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", store.newId());
                    row.addProperty("uid", uid);
                    row.addProperty("goods_id", found[0].get("id").getAsString());
                    row.addProperty("attr_id", entry.getKey());
                    store.table("cart").add(row);
                }
                row.addProperty("num", num);
                if (!slspid.isEmpty()) {
                    choose(store, row, slspid);
                }
            }
            int total = 0;
            for (JsonElement row : store.table("cart")) {
                if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    total += row.getAsJsonObject().get("num").getAsInt();
                }
            }
            return StartApi.one("totalQuantity", total);
        });

        // ---- promotions ----
        server.on("1.0.1/salespromotion.salesgoods", r -> {
            JsonObject promotion = promotion(store, r.get("id"));
            JsonObject info = new JsonObject();
            for (String field : new String[]{"title", "desc", "time_text", "type_text"}) {
                info.add(field, promotion.get(field));
            }
            JsonArray list = new JsonArray();
            if (r.getInt("page", 1) <= 1) {
                for (JsonElement id : promotion.getAsJsonArray("goods_ids")) {
                    JsonObject goods = store.find("goods", "id", id.getAsString());
                    JsonObject item = StartApi.card(goods);
                    item.add("uid", goods.get("uid"));
                    item.addProperty("status", onSale(goods) ? "200" : "209");
                    item.addProperty("sell_type", "1");
                    item.add("ori_price", goods.get("price"));
                    item.add("depotAttrs", GoodsApi.depotAttrs(goods));
                    list.add(item);
                }
            }
            JsonObject page = new JsonObject();
            page.add("promotion_info", info);
            page.add("list", list);
            page.addProperty("tips_can_show", "1");
            page.addProperty("balance", "0");
            return page;
        });
        server.on("1.0.1/salespromotion.getmoneydesc", r -> {
            JsonObject promotion = promotion(store, r.get("id"));
            String uid = r.user(store).get("id").getAsString();
            Set<String> selected = ids(r.get("selected"));
            BigDecimal amount = BigDecimal.ZERO;
            int quantity = 0;
            for (JsonElement element : store.table("cart")) {
                JsonObject row = element.getAsJsonObject();
                JsonObject[] found = attr(store, row.get("attr_id").getAsString());
                if (row.get("uid").getAsString().equals(uid) && found != null && valid(found)
                        && promotion.get("id").getAsString().equals(slspOf(store, row))) {
                    quantity += row.get("num").getAsInt();
                    if (selected.contains(row.get("attr_id").getAsString())) {
                        amount = amount.add(money(found[1].get("price")).multiply(BigDecimal.valueOf(row.get("num").getAsInt())));
                    }
                }
            }
            BigDecimal reduce = reduction(promotion, amount);
            JsonObject desc = new JsonObject();
            desc.addProperty("total_money", amount.subtract(reduce).setScale(2).toPlainString());
            desc.addProperty("total_quantity", String.valueOf(quantity));
            desc.addProperty("tips", tips(promotion, amount));
            return desc;
        });

        // ---- publishing ----
        server.on("1.0.1/goods.publish.page", r -> {
            JsonObject user = r.user(store);
            JsonObject form = new JsonObject();
            JsonObject source = null;
            if (!r.get("draftid").isEmpty()) {
                source = owned(store, "drafts", r.get("draftid"), user, "草稿不存在");
            } else if (!r.get("id").isEmpty()) {
                source = owned(store, "goods", r.get("id"), user, "商品不存在");
            }
            JsonObject page = new JsonObject();
            BigDecimal min = null;
            BigDecimal max = null;
            if (source != null) {
                boolean draft = !r.get("draftid").isEmpty();
                form.addProperty("goodsid", draft ? str(source, "goodsid") : source.get("id").getAsString());
                form.add("name", source.get("name"));
                form.addProperty("desc", str(source, "desc"));
                for (String field : new String[]{"video", "video_coverimg", "video_coverimg_width", "video_coverimg_height"}) {
                    form.addProperty(field, str(source, field));
                }
                String cover = str(source, source.has("coverimg") ? "coverimg" : "img");
                form.add("slide_imgs", urls(source.has("slide_imgs") ? source.getAsJsonArray("slide_imgs") : single(cover)));
                form.add("images", urls(source.has("images") ? source.getAsJsonArray("images") : single(cover)));
                JsonObject category = store.find("categories", "id", str(source, draft ? "categoryid" : "category"));
                form.add("category_info", info(category == null ? null : category.get("id").getAsString(), category == null ? null : category.get("name").getAsString()));
                JsonObject postfee = store.find("postfee_tpls", "id", str(source, "postfee_tpl_id"));
                JsonObject postfeeInfo = info(postfee == null ? null : postfee.get("id").getAsString(), postfee == null ? null : postfee.get("name").getAsString());
                postfeeInfo.addProperty("type", postfee == null ? "0" : postfee.get("type").getAsString());
                form.add("postfee_tpl_info", postfeeInfo);
                JsonObject attach = store.find("attach_desc_tpls", "id", str(source, "attach_desc_tpl_id"));
                form.add("attach_desc_tpl_info", info(attach == null ? null : attach.get("id").getAsString(), attach == null ? null : attach.get("name").getAsString()));
                JsonArray attrs = new JsonArray();
                for (JsonElement element : source.has("attrs") ? source.getAsJsonArray("attrs") : new JsonArray()) {
                    JsonObject from = element.getAsJsonObject();
                    JsonObject attr = new JsonObject();
                    attr.addProperty("id", str(from, "id"));
                    attr.addProperty("spec", from.has("spec") ? str(from, "spec") : str(from, "name"));
                    for (String field : new String[]{"price", "stock", "sku", "weight", "img"}) {
                        attr.addProperty(field, str(from, field));
                    }
                    attrs.add(attr);
                    if (!str(from, "price").isEmpty()) {
                        BigDecimal price = money(from.get("price"));
                        min = min == null || price.compareTo(min) < 0 ? price : min;
                        max = max == null || price.compareTo(max) > 0 ? price : max;
                    }
                }
                form.add("attrs", attrs);
            }
            JsonObject range = new JsonObject();
            range.addProperty("min_price", min == null ? "0.00" : min.setScale(2).toPlainString());
            range.addProperty("max_price", max == null ? "0.00" : max.setScale(2).toPlainString());
            page.add("form_data", form);
            page.add("price_range", range);
            return page;
        });
        server.on("1.0.1/goods.publish.savedraft", r -> {
            JsonObject user = r.user(store);
            String uid = user.get("id").getAsString();
            JsonObject draft = r.get("draftid").isEmpty() ? null : owned(store, "drafts", r.get("draftid"), user, "草稿不存在");
            if (!r.get("goodsid").isEmpty()) {
                owned(store, "goods", r.get("goodsid"), user, "商品不存在");
            }
            if (draft == null) {
                draft = new JsonObject();
                draft.addProperty("id", store.newId());
                draft.addProperty("uid", uid);
                store.table("drafts").add(draft);
            }
            draft.addProperty("goodsid", r.get("goodsid"));
            for (String field : new String[]{"name", "desc", "categoryid", "video", "video_duration", "video_coverimg", "postfee_tpl_id", "attach_desc_tpl_id"}) {
                draft.addProperty(field, r.get(field));
            }
            draft.add("slide_imgs", uploaded(server, uid, r.get("slide_imgs")));
            draft.add("images", uploaded(server, uid, r.get("images")));
            JsonArray attrs = new JsonArray();
            JsonArray sent = r.get("attrs").isEmpty() ? new JsonArray() : new JsonParser().parse(r.get("attrs")).getAsJsonArray();
            for (JsonElement element : sent) {
                JsonObject from = element.getAsJsonObject();
                JsonObject attr = new JsonObject();
                attr.addProperty("id", str(from, "id"));
                attr.addProperty("spec", str(from, "spec"));
                attr.addProperty("price", str(from, "price"));
                attr.addProperty("stock", str(from, "stock"));
                attr.addProperty("sku", str(from, "code"));
                attr.addProperty("weight", str(from, "weight"));
                String img = str(from, "img");
                attr.addProperty("img", img.isEmpty() ? "" : uploaded(server, uid, "[\"" + img + "\"]").get(0).getAsString());
                attrs.add(attr);
            }
            draft.add("attrs", attrs);
            // What the seller's list of drafts shows: the first photo, the lowest price and the whole stock.
            draft.addProperty("img", draft.getAsJsonArray("slide_imgs").size() > 0 ? draft.getAsJsonArray("slide_imgs").get(0).getAsString() : "");
            BigDecimal lowest = null;
            int stock = 0;
            for (JsonElement element : attrs) {
                String price = str(element.getAsJsonObject(), "price");
                lowest = price.isEmpty() || lowest != null && money(element.getAsJsonObject().get("price")).compareTo(lowest) >= 0 ? lowest : new BigDecimal(price);
                stock += str(element.getAsJsonObject(), "stock").matches("\\d+") ? Integer.parseInt(str(element.getAsJsonObject(), "stock")) : 0;
            }
            draft.addProperty("price", lowest == null ? "0.00" : lowest.setScale(2).toPlainString());
            draft.addProperty("stock", String.valueOf(stock));
            return StartApi.one("draftid", draft.get("id").getAsString());
        });
        server.on("1.0.0/goods.status.draftdel", r -> {
            JsonObject draft = owned(store, "drafts", r.get("id"), r.user(store), "草稿不存在");
            store.table("drafts").remove(draft);
            return null;
        });
        server.on("1.0.1/goods.publish.compose", r -> {
            JsonObject user = r.user(store);
            JsonObject draft = owned(store, "drafts", r.get("draftid"), user, "草稿不存在");
            JsonObject auth = store.find("authentications", "uid", user.get("id").getAsString());
            if (auth == null || !"2".equals(str(auth, "status"))) {
                throw new StandInServer.Fail("请先完成实名认证");
            }
            JsonArray attrs = draft.has("attrs") ? draft.getAsJsonArray("attrs") : new JsonArray();
            boolean complete = !str(draft, "name").isEmpty() && !str(draft, "categoryid").isEmpty() && !str(draft, "postfee_tpl_id").isEmpty()
                    && draft.has("slide_imgs") && draft.getAsJsonArray("slide_imgs").size() > 0 && draft.has("images") && draft.getAsJsonArray("images").size() > 0 && attrs.size() > 0;
            BigDecimal min = null;
            for (JsonElement element : attrs) {
                JsonObject attr = element.getAsJsonObject();
                complete &= !str(attr, "spec").isEmpty() && !str(attr, "price").isEmpty() && !str(attr, "stock").isEmpty();
                if (complete) {
                    min = min == null || money(attr.get("price")).compareTo(min) < 0 ? money(attr.get("price")) : min;
                }
            }
            if (!complete) {
                throw new StandInServer.Fail("商品信息不完整");
            }
            JsonObject goods = str(draft, "goodsid").isEmpty() ? null : store.find("goods", "id", str(draft, "goodsid"));
            if (goods == null) {
                goods = new JsonObject();
                goods.addProperty("id", store.newId());
                goods.add("uid", user.get("id"));
                for (String field : new String[]{"likes_num", "comment_num", "back_cash_amount"}) {
                    goods.addProperty(field, "0");
                }
                goods.addProperty("name_tag", "");
                goods.addProperty("back_cash_amount_text", "");
                store.table("goods").add(goods);
            }
            goods.add("category", draft.get("categoryid"));
            goods.add("name", draft.get("name"));
            goods.add("desc", draft.get("desc"));
            goods.addProperty("price", min.setScale(2).toPlainString());
            goods.add("coverimg", draft.getAsJsonArray("slide_imgs").get(0));
            goods.addProperty("status", "100");
            for (String field : new String[]{"slide_imgs", "images", "postfee_tpl_id", "attach_desc_tpl_id", "video", "video_coverimg"}) {
                goods.add(field, draft.get(field));
            }
            JsonArray goodsAttrs = new JsonArray();
            for (JsonElement element : attrs) {
                JsonObject attr = element.getAsJsonObject().deepCopy();
                if (str(attr, "id").isEmpty()) {
                    attr.addProperty("id", store.newId());
                }
                attr.add("name", attr.get("spec"));
                goodsAttrs.add(attr);
            }
            goods.add("attrs", goodsAttrs);
            store.table("drafts").remove(draft);
            return null;
        });
        server.on("1.0.0/goods.attachdesc.get", r -> {
            JsonObject attach = store.find("attach_desc_tpls", "id", r.get("id"));
            if (attach == null) {
                throw new StandInServer.Fail("补充说明不存在");
            }
            return StartApi.one("content", attach.get("content"));
        });

        // ---- real-name verification ----
        server.on("1.0.0/user.center.authenticationinfo", r -> {
            JsonObject auth = store.find("authentications", "uid", r.user(store).get("id").getAsString());
            JsonObject bean = new JsonObject();
            bean.add("status", auth == null ? JsonNull.INSTANCE : auth.get("status"));
            return StartApi.one("authentication", bean);
        });
        server.on("1.0.0/user.center.checkauthentication", r -> {
            checkCard(store, r.user(store), r.get("card_number"));
            return null;
        });
        server.on("1.0.0/user.center.authentication", r -> {
            JsonObject user = r.user(store);
            String uid = user.get("id").getAsString();
            checkCard(store, user, r.get("card_number"));
            if (r.get("real_name").trim().isEmpty()) {
                throw new StandInServer.Fail("请填写真实姓名");
            }
            JsonObject auth = store.find("authentications", "uid", uid);
            if (auth == null) {
                auth = new JsonObject();
                auth.addProperty("uid", uid);
                store.table("authentications").add(auth);
            }
            auth.addProperty("status", "1");
            auth.addProperty("real_name", r.get("real_name"));
            auth.addProperty("card_number", r.get("card_number"));
            for (String photo : new String[]{"real_avatar", "front_photo", "back_photo"}) {
                auth.add(photo, uploaded(server, uid, "[\"" + r.get(photo) + "\"]").get(0));
            }
            return null;
        });
    }

    // ---- the cart's computation ----

    private static JsonObject cartList(StandInServer.Store store, JsonObject user, Set<String> selected) {
        String uid = user.get("id").getAsString();
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        Map<String, Map<String, JsonObject>> groups = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        BigDecimal goodsTotal = BigDecimal.ZERO;
        int quantity = 0;
        for (JsonElement element : store.table("cart")) {
            JsonObject row = element.getAsJsonObject();
            if (!row.get("uid").getAsString().equals(uid)) {
                continue;
            }
            JsonObject[] found = attr(store, row.get("attr_id").getAsString());
            JsonObject goods = found != null ? found[0] : store.find("goods", "id", row.get("goods_id").getAsString());
            JsonObject item = cartItem(store, row, goods, found == null ? null : found[1]);
            if (found == null || !valid(found)) {
                invalid.add(item);
                continue;
            }
            String shopUid = goods.get("uid").getAsString();
            if (!shops.containsKey(shopUid)) {
                JsonObject shop = new JsonObject();
                shop.addProperty("uid", shopUid);
                shop.addProperty("merchant_uid", shopUid);
                JsonObject seller = store.find("users", "id", shopUid);
                shop.add("nickname", seller == null ? null : seller.get("nickname"));
                shop.add("attrs", new JsonArray());
                shops.put(shopUid, shop);
                groups.put(shopUid, new LinkedHashMap<>());
            }
            String slspid = slspOf(store, row);
            JsonObject group = groups.get(shopUid).get(slspid);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("slspid", slspid);
                group.add("attrs", new JsonArray());
                group.addProperty("amount", "0");
                groups.get(shopUid).put(slspid, group);
            }
            group.getAsJsonArray("attrs").add(item);
            shops.get(shopUid).getAsJsonArray("attrs").add(item);
            int num = row.get("num").getAsInt();
            quantity += num;
            if (selected.contains(row.get("attr_id").getAsString())) {
                BigDecimal amount = money(found[1].get("price")).multiply(BigDecimal.valueOf(num));
                goodsTotal = goodsTotal.add(amount);
                group.addProperty("amount", money(group.get("amount")).add(amount).toPlainString());
            }
        }
        BigDecimal slspDiscount = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> shop : shops.entrySet()) {
            JsonArray shopGroups = new JsonArray();
            for (JsonObject group : groups.get(shop.getKey()).values()) {
                BigDecimal amount = money(group.remove("amount"));
                JsonObject promotion = store.find("promotions", "id", group.get("slspid").getAsString());
                JsonObject info = new JsonObject();
                if (promotion != null) {
                    info.add("type", promotion.get("type"));
                    info.addProperty("tips", tips(promotion, amount));
                    info.addProperty("more_text", reached(promotion, amount) ? "再逛逛" : "去凑单");
                    slspDiscount = slspDiscount.add(reduction(promotion, amount));
                }
                JsonObject[] gift = gift(store, promotion, amount);
                if (gift != null) {
                    JsonObject row = StartApi.one("uid", uid);
                    row.add("goods_id", gift[0].get("id"));
                    row.add("attr_id", gift[1].get("id"));
                    row.addProperty("num", 1);
                    JsonObject item = cartItem(store, row, gift[0], gift[1]);
                    item.addProperty("is_gift", "1");
                    item.addProperty("price", "0.00");
                    group.getAsJsonArray("attrs").add(item);
                    shop.getValue().getAsJsonArray("attrs").add(item);
                }
                group.add("slsp_info", info);
                shopGroups.add(group);
            }
            shop.getValue().add("slsp_groups", shopGroups);
            list.add(shop.getValue());
        }
        // Back cash is paid back after the order (the confirm page's "本单预计返现"): none of it is taken off here.
        JsonObject cart = new JsonObject();
        cart.addProperty("total_amount", goodsTotal.subtract(slspDiscount).setScale(2).toPlainString());
        cart.addProperty("discount", slspDiscount.setScale(2).toPlainString());
        cart.addProperty("desc_tpl", "已优惠¥%s");
        cart.addProperty("goods_total_quantity", String.valueOf(quantity));
        cart.addProperty("goods_total_amount", goodsTotal.setScale(2).toPlainString());
        cart.addProperty("slsp_discount", slspDiscount.setScale(2).toPlainString());
        cart.addProperty("total_back_cash_amount", "0.00");
        cart.addProperty("discount_desc", "返现优惠");
        cart.add("list", list);
        cart.add("invalidList", invalid);
        return cart;
    }

    private static JsonObject cartItem(StandInServer.Store store, JsonObject row, JsonObject goods, JsonObject attr) {
        JsonObject item = new JsonObject();
        item.add("attrId", row.get("attr_id"));
        item.add("goodsid", row.get("goods_id"));
        item.add("uid", goods == null ? null : goods.get("uid"));
        item.add("goodsName", goods == null ? null : goods.get("name"));
        item.add("img", goods == null ? null : goods.get("coverimg"));
        item.addProperty("price", attr == null ? "0.00" : attr.get("price").getAsString());
        item.add("single_back_cash_amount", goods == null ? null : goods.get("back_cash_amount"));
        item.addProperty("quantity", String.valueOf(row.get("num").getAsInt()));
        item.addProperty("stock", attr == null ? "0" : attr.get("stock").getAsString());
        item.addProperty("spec", attr == null ? "" : attr.get("name").getAsString());
        item.addProperty("is_gift", "0");
        boolean seckill = goods != null && "3".equals(str(goods, "sell_type"));
        item.addProperty("sell_type", seckill ? "3" : "1");
        // a flash sale counts down the seconds to its end
        item.add("seckill_info", StartApi.one("countdown", seckill ? countdown(goods) : ""));
        JsonArray items = new JsonArray();
        for (String slspid : promotionsOf(store, row.get("goods_id").getAsString())) {
            JsonObject promotion = store.find("promotions", "id", slspid);
            JsonObject one = StartApi.one("slspid", slspid);
            one.add("desc", promotion.get("title"));
            items.add(one);
        }
        item.add("slsp_items", items);
        return item;
    }

    /** The seconds left of a flash sale's goods. */
    static long countdown(JsonObject goods) {
        return Math.max(0, Long.parseLong(str(goods, "seckill_end")) - System.currentTimeMillis() / 1000);
    }

    /** The promotion a cart row counts in: the one chosen for it (table cart_slsp), else the first its goods take part in, else "0". */
    static String slspOf(StandInServer.Store store, JsonObject row) {
        List<String> promotions = promotionsOf(store, row.get("goods_id").getAsString());
        JsonObject chosen = chosen(store, row);
        return chosen != null && promotions.contains(str(chosen, "slspid")) ? str(chosen, "slspid") : promotions.isEmpty() ? "0" : promotions.get(0);
    }

    private static JsonObject chosen(StandInServer.Store store, JsonObject row) {
        for (JsonElement element : store.table("cart_slsp")) {
            JsonObject chosen = element.getAsJsonObject();
            if (str(chosen, "uid").equals(str(row, "uid")) && str(chosen, "attr_id").equals(str(row, "attr_id"))) {
                return chosen;
            }
        }
        return null;
    }

    private static void choose(StandInServer.Store store, JsonObject row, String slspid) {
        JsonObject chosen = chosen(store, row);
        if (chosen == null) {
            chosen = new JsonObject();
            chosen.add("uid", row.get("uid"));
            chosen.add("attr_id", row.get("attr_id"));
            store.table("cart_slsp").add(chosen);
        }
        chosen.addProperty("slspid", slspid);
    }

    static List<String> promotionsOf(StandInServer.Store store, String goodsId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : store.table("promotions")) {
            for (JsonElement id : element.getAsJsonObject().getAsJsonArray("goods_ids")) {
                if (id.getAsString().equals(goodsId)) {
                    ids.add(element.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        return ids;
    }

    private static boolean reached(JsonObject promotion, BigDecimal amount) {
        return amount.compareTo(money(promotion.get("threshold"))) >= 0;
    }

    /** The full reduction a promotion gives the amount of its goods: its reduce once the amount reaches its threshold. */
    static BigDecimal reduction(JsonObject promotion, BigDecimal amount) {
        return promotion != null && reached(promotion, amount) ? money(promotion.get("reduce")) : BigDecimal.ZERO;
    }

    /** The goods and spec a promotion gives with the amount of its goods once that reaches its threshold, or null. */
    static JsonObject[] gift(StandInServer.Store store, JsonObject promotion, BigDecimal amount) {
        return promotion != null && promotion.has("gift_attr_id") && reached(promotion, amount) ? attr(store, str(promotion, "gift_attr_id")) : null;
    }

    private static String tips(JsonObject promotion, BigDecimal amount) {
        String reduce = promotion.get("reduce").getAsString();
        return reached(promotion, amount) ? "已满" + promotion.get("threshold").getAsString() + "元，已减" + reduce + "元"
                : "再买" + money(promotion.get("threshold")).subtract(amount).setScale(2).toPlainString() + "元可减" + reduce + "元";
    }

    private static JsonObject promotion(StandInServer.Store store, String id) throws StandInServer.Fail {
        JsonObject promotion = store.find("promotions", "id", id);
        if (promotion == null) {
            throw new StandInServer.Fail("活动不存在");
        }
        return promotion;
    }

    /** The goods and the attr of an attr id, or null. */
    private static JsonObject[] attr(StandInServer.Store store, String attrId) {
        for (JsonElement goods : store.table("goods")) {
            for (JsonElement attr : goods.getAsJsonObject().getAsJsonArray("attrs")) {
                if (attr.getAsJsonObject().get("id").getAsString().equals(attrId)) {
                    return new JsonObject[]{goods.getAsJsonObject(), attr.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static boolean onSale(JsonObject goods) {
        String status = goods.get("status").getAsString();
        return status.equals("1") || status.equals("200");
    }

    private static boolean valid(JsonObject[] found) {
        return onSale(found[0]) && found[1].get("stock").getAsInt() > 0;
    }

    private static JsonObject find(StandInServer.Store store, String uid, String attrId) {
        for (JsonElement element : store.table("cart")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("uid").getAsString().equals(uid) && row.get("attr_id").getAsString().equals(attrId)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject cartRow(StandInServer.Store store, JsonObject user, String attrId) throws StandInServer.Fail {
        JsonObject row = find(store, user.get("id").getAsString(), attrId);
        if (row == null) {
            throw new StandInServer.Fail("购物车中没有该商品");
        }
        return row;
    }

    // ---- publishing helpers ----

    private static JsonObject owned(StandInServer.Store store, String table, String id, JsonObject user, String missing) throws StandInServer.Fail {
        JsonObject row = store.find(table, "id", id);
        if (row == null || !row.get("uid").getAsString().equals(user.get("id").getAsString())) {
            throw new StandInServer.Fail(missing);
        }
        return row;
    }

    /** The pictures of a JSON list as URLs: a URL stays, an upload key must be one this user uploaded. */
    private static JsonArray uploaded(StandInServer server, String uid, String json) throws StandInServer.Fail {
        JsonArray urls = new JsonArray();
        if (json.isEmpty()) {
            return urls;
        }
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            String key = element.getAsString();
            if (key.startsWith("http")) {
                urls.add(key);
                continue;
            }
            boolean found = false;
            for (JsonElement upload : server.store.table("uploads")) {
                found |= upload.getAsJsonObject().get("key").getAsString().equals(key) && upload.getAsJsonObject().get("uid").getAsString().equals(uid);
            }
            if (!found) {
                throw new StandInServer.Fail("图片上传失败，请重试");
            }
            urls.add("http://127.0.0.1:" + server.port + "/" + key);
        }
        return urls;
    }

    private static JsonArray single(String url) {
        JsonArray one = new JsonArray();
        if (!url.isEmpty()) {
            one.add(url);
        }
        return one;
    }

    private static JsonArray urls(JsonArray list) {
        JsonArray beans = new JsonArray();
        for (JsonElement url : list) {
            beans.add(StartApi.one("url", url));
        }
        return beans;
    }

    /** {id, name} of a chosen category or template, id "0" when none. */
    private static JsonObject info(String id, String name) {
        JsonObject info = StartApi.one("id", id == null ? "0" : id);
        info.addProperty("name", name == null ? "" : name);
        return info;
    }

    private static void checkCard(StandInServer.Store store, JsonObject user, String card) throws StandInServer.Fail {
        if (!card.matches("\\d{17}[\\dXx]")) {
            throw new StandInServer.Fail("身份证格式不正确");
        }
        for (JsonElement element : store.table("authentications")) {
            JsonObject auth = element.getAsJsonObject();
            if (str(auth, "card_number").equalsIgnoreCase(card) && !str(auth, "status").equals("9")
                    && !auth.get("uid").getAsString().equals(user.get("id").getAsString())) {
                throw new StandInServer.Fail("该身份证号已被认证");
            }
        }
    }

    // ---- small helpers ----

    private static Set<String> ids(String list) {
        return new HashSet<>(Arrays.asList(list.split(",")));
    }

    private static BigDecimal money(JsonElement value) {
        String text = value == null || value.isJsonNull() ? "" : value.getAsString().trim();
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }
}
