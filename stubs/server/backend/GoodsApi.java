/*
 * Answers the app's goods, video-feed, evaluation and order-payment routes from the tables of
 * StandInServer's store, with register wiring each handler. The detail route, the flow rows and
 * the newinfo route all build on detail(), which takes its price range, stock-based status and
 * spec picker from the goods' attrs array. The video and flow routes page by row id through page()
 * and before(): a cursor names a row, and a page is taken after it, or before it for "asc". Order
 * creation first runs confirm(), which parses the listof map through amounts() to check specs,
 * sale status and stock. It then writes one order with status "1000" per seller group, lowers each
 * spec's stock and, for cart purchases, drops the caller's matching cart rows; the ispay route
 * calls a payment paid only when none of the orders under its number still has status "1000".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Goods detail, its videos and evaluations, and confirming and creating orders and asking whether they are paid. */
public final class GoodsApi {
    private static final String SPEC = "规格";

    private GoodsApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        server.on("1.0.3/goods.detail.page", r -> detail(store, r));
        server.on("1.0.0/order.evaluaction.list", r -> evaluations(store, r));
        server.on("1.0.1/goods.detail.videolist", r -> {
            JsonArray list = new JsonArray();
            String cursor = r.get("pagetime");
            for (JsonObject video : page(videosOf(store, r.get("goodsid")), cursor, "desc", 3)) {
                JsonObject card = StartApi.one("id", video.get("id"));
                card.add("img", video.get("img"));
                card.add("duration", video.get("duration"));
                list.add(card);
            }
            JsonObject answer = StartApi.one("list", list);
            answer.addProperty("pagetime", list.size() > 0 ? list.get(list.size() - 1).getAsJsonObject().get("id").getAsString() : cursor);
            return answer;
        });
        server.on("1.0.1/goods.detail.videoflow", r -> {
            List<JsonObject> all = videosOf(store, r.get("goodsid"));
            String sort = r.get("sort");
            String from = sort.isEmpty() ? "" : r.get("pagetime");
            List<JsonObject> page = page(all, from, sort.isEmpty() ? "desc" : sort, 5);
            if (sort.isEmpty() && !r.get("videoid").isEmpty()) {
                // the first page starts at the video asked for
                page = page(all, before(all, r.get("videoid")), "desc", 5);
            }
            return flow(store, r.uid, page);
        });
        server.on("1.0.0/goods.detail.flow", r -> {
            List<JsonObject> all = new ArrayList<>();
            boolean follow = "follow".equals(r.get("from"));
            for (JsonElement element : store.table("goods")) {
                JsonObject goods = element.getAsJsonObject();
                JsonObject category = store.find("categories", "id", goods.get("category").getAsString());
                if ((r.get("categoryid").isEmpty() || goods.get("category").getAsString().equals(r.get("categoryid"))
                        || category != null && category.get("parent").getAsString().equals(r.get("categoryid")))
                        && (r.get("owner_uid").isEmpty() || goods.get("uid").getAsString().equals(r.get("owner_uid")))
                        && goods.get("name").getAsString().contains(r.get("keyword"))
                        && (!follow || follows(store, r.uid, goods.get("uid").getAsString()) && !mainVideo(store, goods).isEmpty())) {
                    // the flow's rows are keyed by goods id, or by their video id in the followed feed
                    JsonObject row = flowRow(store, r.uid, goods);
                    row.add("key", row.get(follow ? "videoid" : "id"));
                    all.add(row);
                }
            }
            String sort = r.get("sort");
            String cursor = !r.get("id").isEmpty() && !"asc".equals(sort) ? before(keyed(all), r.get("id")) : r.get("pagetime");
            JsonArray list = new JsonArray();
            JsonObject users = new JsonObject();
            for (JsonObject key : page(keyed(all), cursor, "asc".equals(sort) ? "asc" : "desc", 5)) {
                JsonObject row = all.get(keyed(all).indexOf(key));
                list.add(row);
                JsonObject user = store.find("users", "id", row.get("uid").getAsString());
                JsonObject shown = StartApi.one("nickname", user.get("nickname"));
                shown.add("avatar", user.get("avatar"));
                users.add(user.get("id").getAsString(), shown);
            }
            JsonObject answer = StartApi.one("list", list);
            answer.add("users", users);
            return answer;
        });
        server.on("1.0.0/goods.detail.newinfo", r -> {
            JsonObject row = flowRow(store, r.uid, goods(store, r.get("id")));
            JsonObject info = new JsonObject();
            for (String field : new String[]{"status", "is_follow", "is_like", "sales", "likes_num", "comment_num", "commission", "shopping_cart_quantity", "attrs", "share_info"}) {
                info.add(field, row.get(field));
            }
            return info;
        });
        server.on("1.0.1/order.pay.confirm", r -> confirm(store, r, r.get("addressid")));
        server.on("1.0.0/order.pay.create", r -> create(store, r));
        server.on("1.0.0/order.pay.ispay", r -> StartApi.one("is_payed", paid(payment(store, r)) ? "1" : "0"));
    }

    // ---------------------------------------------------------------- goods detail

    private static JsonObject goods(StandInServer.Store store, String id) throws StandInServer.Fail {
        JsonObject goods = store.find("goods", "id", id);
        if (goods == null) {
            throw new StandInServer.Fail("商品不存在");
        }
        return goods;
    }

    private static JsonObject detail(StandInServer.Store store, StandInServer.Request r) throws StandInServer.Fail {
        JsonObject goods = goods(store, r.get("id"));
        JsonObject seller = store.find("users", "id", goods.get("uid").getAsString());
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"id", "uid", "name", "desc", "back_cash_amount"}) {
            detail.add(field, goods.get(field));
        }
        int stock = 0;
        BigDecimal min = null;
        BigDecimal max = null;
        for (JsonElement element : goods.getAsJsonArray("attrs")) {
            JsonObject attr = element.getAsJsonObject();
            BigDecimal price = new BigDecimal(attr.get("price").getAsString());
            min = min == null || price.compareTo(min) < 0 ? price : min;
            max = max == null || price.compareTo(max) > 0 ? price : max;
            stock += attr.get("stock").getAsInt();
        }
        String status = goods.get("status").getAsString();
        // on sale ("1"): 200, or 209 when no spec has stock left; other states as stored (800/100 lowered, 999 deleted)
        detail.addProperty("status", "1".equals(status) ? (stock > 0 ? "200" : "209") : status);
        detail.addProperty("btn_type", "BTN_TYPE_NORMAL");
        // a flash sale as the cart has it (CartReleaseApi.cartItem)
        boolean seckill = "3".equals(StartApi.str(goods, "sell_type"));
        detail.addProperty("buy_type", seckill ? "TYPE_BUY_SECKILL" : "TYPE_BUY_NORMAL");
        detail.addProperty("sell_type", seckill ? "3" : "1");
        detail.addProperty("ori_price", String.valueOf(max));
        detail.addProperty("desc_tpl", "预计返现%s元");
        detail.addProperty("cart_num", String.valueOf(cartTotal(store, r.uid)));
        detail.addProperty("attach_desc", goods.has("attach_desc") ? goods.get("attach_desc").getAsString() : "");
        detail.add("user_avatar", seller.get("avatar"));
        detail.add("user_name", seller.get("nickname"));
        detail.addProperty("user_signature", "");
        detail.add("hotline_uid", seller.get("id"));
        detail.add("hotline_name", seller.get("nickname"));
        JsonArray slides = new JsonArray();
        slides.add(goods.get("coverimg"));
        detail.add("slide_imgs", slides);
        JsonArray images = new JsonArray();
        for (String suffix : new String[]{"-1", "-2"}) {
            images.add(StartApi.one("url", goods.get("coverimg").getAsString().replace(".png", suffix + ".png")));
        }
        detail.add("images", images);
        JsonArray slsps = new JsonArray();
        for (String slspid : CartReleaseApi.promotionsOf(store, goods.get("id").getAsString())) {
            JsonObject promotion = store.find("promotions", "id", slspid);
            JsonObject slsp = StartApi.one("type", promotion.get("type"));
            slsp.add("desc", promotion.get("desc"));
            slsps.add(slsp);
        }
        detail.add("slsps", slsps);
        JsonObject range = StartApi.one("min_price", String.valueOf(min));
        range.addProperty("max_price", String.valueOf(max));
        detail.add("price_range", range);
        detail.add("seckill_info", StartApi.one("countdown", seckill ? CartReleaseApi.countdown(goods) : 0));
        detail.add("share_info", shareInfo(store, r.uid, goods));
        detail.add("depotAttrs", depotAttrs(goods));
        return detail;
    }

    /** The goods' specs as the spec picker reads them: one spec "规格" whose values are the attrs' names. */
    static JsonObject depotAttrs(JsonObject goods) {
        JsonArray values = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonElement element : goods.getAsJsonArray("attrs")) {
            JsonObject attr = element.getAsJsonObject();
            JsonObject value = StartApi.one("name", attr.get("name"));
            value.addProperty("type", 0);
            value.addProperty("disable", false);
            values.add(value);
            JsonObject item = new JsonObject();
            item.add("id", attr.get("id"));
            item.add("stock", attr.get("stock"));
            item.add("img", goods.get("coverimg"));
            item.add("price", attr.get("price"));
            item.add("ori_price", attr.get("price"));
            item.addProperty("min_quantity", "1");
            item.add("single_back_cash_amount", goods.get("back_cash_amount"));
            item.add("back_cash_amount_text", goods.get("back_cash_amount_text"));
            item.add(SPEC, attr.get("name"));
            items.add(item);
        }
        JsonArray names = new JsonArray();
        names.add(SPEC);
        JsonObject depot = new JsonObject();
        depot.add("specs_names", names);
        depot.add("specs_map", StartApi.one(SPEC, values));
        depot.add("specs_items", items);
        depot.addProperty("default_selected_attrid", "0");
        return depot;
    }

    static JsonObject shareInfo(StandInServer.Store store, String uid, JsonObject goods) {
        JsonObject share = new JsonObject();
        share.add("title", goods.get("name"));
        share.add("content", goods.get("desc"));
        share.add("logo", goods.get("coverimg"));
        share.addProperty("path", "pages/detail/index?id=" + goods.get("id").getAsString());
        share.addProperty("url", "https://m.shop.example/goods/" + goods.get("id").getAsString());
        JsonObject user = store.find("users", "id", uid);
        JsonObject can = StartApi.one("stat", user == null ? "NEED_LOGIN" : "OK");
        can.addProperty("msg", user == null ? "请先登录" : "");
        share.add("can_share", can);
        return share;
    }

    private static int cartTotal(StandInServer.Store store, String uid) {
        int total = 0;
        for (JsonElement row : store.table("cart")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                total += row.getAsJsonObject().get("num").getAsInt();
            }
        }
        return total;
    }

    // ---------------------------------------------------------------- evaluations

    private static JsonObject evaluations(StandInServer.Store store, StandInServer.Request r) throws StandInServer.Fail {
        goods(store, r.get("goods_id"));
        List<JsonObject> all = new ArrayList<>();
        Map<String, Integer> tags = new LinkedHashMap<>();
        tags.put("", 0);
        tags.put("good", 0);
        tags.put("bad", 0);
        tags.put("media", 0);
        for (JsonElement row : store.table("evaluations")) {
            JsonObject evaluation = row.getAsJsonObject();
            // only published evaluations (text-only ones at once, those with media after the audit)
            if (evaluation.get("goods_id").getAsString().equals(r.get("goods_id")) && "STATUS_NORMAL".equals(StartApi.str(evaluation, "status"))) {
                all.add(0, evaluation);
                for (String tag : tags.keySet()) {
                    if (tagged(evaluation, tag)) {
                        tags.put(tag, tags.get(tag) + 1);
                    }
                }
            }
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject evaluation : all) {
            if (tagged(evaluation, r.get("tag"))) {
                chosen.add(evaluation);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject evaluation : page(chosen, r.get("pagetime"), "desc", r.getInt("size", 10))) {
            list.add(evaluationRow(store, evaluation));
        }
        JsonObject answer = new JsonObject();
        int total = all.size();
        answer.addProperty("satisfy", total == 0 ? "" : "满意度" + tags.get("good") * 100 / total + "%");
        answer.addProperty("total", String.valueOf(total));
        answer.addProperty("title", "商品评价");
        answer.addProperty("pagetime", list.size() > 0 ? list.get(list.size() - 1).getAsJsonObject().get("id").getAsString() : r.get("pagetime"));
        answer.add("list", list);
        // the app puts its own "全部" chip before these
        JsonArray tagList = new JsonArray();
        String[] names = {"", "满意", "不满意", "有图/视频"};
        int i = 0;
        for (Map.Entry<String, Integer> tag : tags.entrySet()) {
            if (!tag.getKey().isEmpty()) {
                JsonObject chip = StartApi.one("name", names[i]);
                chip.addProperty("val", tag.getKey());
                chip.addProperty("num", String.valueOf(tag.getValue()));
                tagList.add(chip);
            }
            i++;
        }
        answer.add("select_tag_list", tagList);
        return answer;
    }

    private static boolean tagged(JsonObject evaluation, String tag) {
        switch (tag) {
            case "good":
                return !evaluation.get("grade").getAsString().equals("1");
            case "bad":
                return evaluation.get("grade").getAsString().equals("1");
            case "media":
                return evaluation.getAsJsonArray("images").size() > 0 || evaluation.get("video_info").isJsonObject();
            default:
                return true;
        }
    }

    private static JsonObject evaluationRow(StandInServer.Store store, JsonObject evaluation) {
        JsonObject buyer = store.find("users", "id", evaluation.get("uid").getAsString());
        JsonObject row = new JsonObject();
        row.add("id", evaluation.get("id"));
        row.add("goods_id", evaluation.get("goods_id"));
        row.add("buyer_avatar", buyer.get("avatar"));
        row.add("buyer_nickname", buyer.get("nickname"));
        row.add("grade", evaluation.get("grade"));
        row.add("evaluation", evaluation.get("evaluation"));
        row.add("timeText", evaluation.get("create_time"));
        row.addProperty("reason", reasonText(evaluation.get("reason").getAsString()));
        row.add("images", evaluation.get("images"));
        boolean media = tagged(evaluation, "media");
        row.addProperty("is_buyer_show", media ? "1" : "0");
        String added = evaluation.get("add_evaluation").getAsString();
        row.addProperty("is_add_comment", added.isEmpty() ? "0" : "1");
        JsonObject addInfo = StartApi.one("time_text", evaluation.get("add_time"));
        addInfo.addProperty("content", added);
        row.add("add_evaluation_info", addInfo);
        // the buyer's video as uploaded; a published one is also among the goods' videos, found by its address
        JsonObject uploaded = evaluation.get("video_info").isJsonObject() ? evaluation.getAsJsonObject("video_info") : new JsonObject();
        String url = StartApi.str(uploaded, "url");
        JsonObject video = url.isEmpty() ? null : store.find("goods_videos", "url", url);
        JsonObject videoInfo = StartApi.one("videoid", video == null ? "" : video.get("id").getAsString());
        videoInfo.addProperty("coverimg", video != null ? video.get("img").getAsString() : url.isEmpty() ? "" : url + "?vframe/jpg/offset/1");
        videoInfo.addProperty("url", url);
        videoInfo.addProperty("width", StartApi.str(uploaded, "width"));
        videoInfo.addProperty("height", StartApi.str(uploaded, "height"));
        row.add("video_info", videoInfo);
        return row;
    }

    /** The text of a dissatisfaction reason code (the evaluation stores the code). */
    private static String reasonText(String code) {
        for (String[] reason : EvaluationApi.REASONS) {
            if (reason[1].equals(code)) {
                return reason[0];
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- videos

    private static List<JsonObject> videosOf(StandInServer.Store store, String goodsId) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement row : store.table("goods_videos")) {
            if (goodsId.isEmpty() || row.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                videos.add(row.getAsJsonObject());
            }
        }
        return videos;
    }

    private static JsonObject video(StandInServer.Store store, String id) throws StandInServer.Fail {
        JsonObject video = store.find("goods_videos", "id", id);
        if (video == null) {
            throw new StandInServer.Fail("视频不存在");
        }
        return video;
    }

    /** The id of the row before the given one (the cursor that starts a page at it), "" for the first. */
    private static String before(List<JsonObject> rows, String id) {
        for (int i = 1; i < rows.size(); i++) {
            if (rows.get(i).get("id").getAsString().equals(id)) {
                return rows.get(i - 1).get("id").getAsString();
            }
        }
        return "";
    }

    /** Up to size rows after the cursor row ("desc"), or the size rows before it ("asc"); an empty cursor starts at the top. */
    private static List<JsonObject> page(List<JsonObject> rows, String cursor, String direction, int size) {
        int at = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("id").getAsString().equals(cursor)) {
                at = i;
            }
        }
        if ("asc".equals(direction)) {
            return at < 0 ? new ArrayList<>() : new ArrayList<>(rows.subList(Math.max(0, at - size), at));
        }
        if (!cursor.isEmpty() && at < 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(at + 1, Math.min(rows.size(), at + 1 + size)));
    }

    static JsonObject video(StandInServer.Store store, String uid, JsonObject video) {
        JsonObject row = new JsonObject();
        row.add("id", video.get("id"));
        row.add("uid", video.get("uid"));
        row.add("goodsid", video.get("goods_id"));
        row.add("url", video.get("url"));
        row.add("coverimg", video.get("img"));
        row.add("width", video.get("width"));
        row.add("height", video.get("height"));
        row.add("likes_num", video.get("likes_num"));
        row.addProperty("comment_num", String.valueOf(HomeTabsApi.comments(store, video.get("id").getAsString()).size()));
        boolean follows = false;
        for (JsonElement follow : store.table("follows")) {
            follows |= follow.getAsJsonObject().get("uid").getAsString().equals(uid)
                    && follow.getAsJsonObject().get("follow_uid").getAsString().equals(video.get("uid").getAsString());
        }
        row.addProperty("is_follow", follows ? "1" : "0");
        boolean likes = false;
        for (JsonElement like : store.table("likes")) {
            likes |= like.getAsJsonObject().get("uid").getAsString().equals(uid)
                    && like.getAsJsonObject().get("video_id").getAsString().equals(video.get("id").getAsString());
        }
        row.addProperty("is_like", likes ? "1" : "0");
        JsonObject goods = store.find("goods", "id", video.get("goods_id").getAsString());
        row.add("name", goods.get("name"));
        row.add("desc", goods.get("desc"));
        row.add("price", goods.get("price"));
        row.add("share_info", shareInfo(store, uid, goods));
        return row;
    }

    private static JsonObject flow(StandInServer.Store store, String uid, List<JsonObject> videos) {
        JsonArray list = new JsonArray();
        JsonObject users = new JsonObject();
        JsonObject goodsMap = new JsonObject();
        for (JsonObject video : videos) {
            JsonObject row = video(store, uid, video);
            list.add(row);
            JsonObject user = store.find("users", "id", row.get("uid").getAsString());
            JsonObject shown = StartApi.one("nickname", user.get("nickname"));
            shown.add("avatar", user.get("avatar"));
            users.add(row.get("uid").getAsString(), shown);
            JsonObject goods = StartApi.one("name", row.get("name"));
            goods.add("desc", row.get("desc"));
            goods.add("price", row.get("price"));
            goodsMap.add(row.get("goodsid").getAsString(), goods);
        }
        JsonObject answer = StartApi.one("list", list);
        answer.add("users", users);
        answer.add("goods_map", goodsMap);
        return answer;
    }

    /** The goods' own video: its first video row, "" when it has none. */
    private static String mainVideo(StandInServer.Store store, JsonObject goods) {
        List<JsonObject> videos = videosOf(store, goods.get("id").getAsString());
        return videos.isEmpty() ? "" : videos.get(0).get("id").getAsString();
    }

    private static boolean follows(StandInServer.Store store, String uid, String followed) {
        for (JsonElement follow : store.table("follows")) {
            if (follow.getAsJsonObject().get("uid").getAsString().equals(uid) && follow.getAsJsonObject().get("follow_uid").getAsString().equals(followed)) {
                return true;
            }
        }
        return false;
    }

    /** Rows carrying their paging key as "id" (for page()). */
    private static List<JsonObject> keyed(List<JsonObject> rows) {
        List<JsonObject> keyed = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject key = StartApi.one("id", row.get("key"));
            key.add("key", row.get("key"));
            keyed.add(key);
        }
        return keyed;
    }

    /** A goods page of the legacy detail pager: the goods with its own video, counts and the caller's flags. */
    private static JsonObject flowRow(StandInServer.Store store, String uid, JsonObject goods) throws StandInServer.Fail {
        JsonObject detail = detail(store, new StandInServer.Request("", uid, java.util.Collections.singletonMap("id", goods.get("id").getAsString()), new byte[0]));
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "uid", "name", "desc", "status", "attach_desc", "share_info", "images", "price_range"}) {
            row.add(field, detail.get(field));
        }
        String videoId = mainVideo(store, goods);
        JsonObject video = videoId.isEmpty() ? null : video(store, uid, video(store, videoId));
        row.addProperty("videoid", videoId);
        row.addProperty("is_follow", follows(store, uid, goods.get("uid").getAsString()) ? "1" : "0");
        row.addProperty("is_like", video == null ? "0" : video.get("is_like").getAsString());
        row.add("likes_num", video == null ? goods.get("likes_num") : video.get("likes_num"));
        row.add("comment_num", video == null ? goods.get("comment_num") : video.get("comment_num"));
        int sales = 0;
        for (JsonElement order : store.table("orders")) {
            for (JsonElement attr : order.getAsJsonObject().getAsJsonArray("attrs")) {
                if (attr.getAsJsonObject().get("goodsid").getAsString().equals(goods.get("id").getAsString()) && !"1000".equals(order.getAsJsonObject().get("status").getAsString())) {
                    sales += attr.getAsJsonObject().get("amount").getAsInt();
                }
            }
        }
        row.addProperty("sales", String.valueOf(sales));
        row.addProperty("commission", "");
        row.add("shopping_cart_quantity", detail.get("cart_num"));
        row.addProperty("video", video == null ? goods.get("video_url").getAsString() : video.get("url").getAsString());
        row.addProperty("video_coverimg", video == null ? goods.get("coverimg").getAsString() : video.get("coverimg").getAsString());
        row.addProperty("video_duration", videoId.isEmpty() ? "0" : store.find("goods_videos", "id", videoId).get("duration").getAsString());
        row.add("video_width", goods.get("width"));
        row.add("video_height", goods.get("height"));
        JsonArray attrs = new JsonArray();
        for (JsonElement element : goods.getAsJsonArray("attrs")) {
            JsonObject attr = element.getAsJsonObject();
            JsonObject shown = StartApi.one("id", attr.get("id"));
            shown.add("spec", attr.get("name"));
            shown.add("img", goods.get("coverimg"));
            shown.add("price", attr.get("price"));
            shown.add("ori_price", attr.get("price"));
            shown.add("stock", attr.get("stock"));
            shown.add("single_back_cash_amount", goods.get("back_cash_amount"));
            attrs.add(shown);
        }
        row.add("attrs", attrs);
        row.add("main_img", StartApi.one("url", goods.get("coverimg")));
        return row;
    }

    // ---------------------------------------------------------------- cart

    /** The goods row and its spec row of a spec id, or a refusal. */
    private static JsonObject[] attr(StandInServer.Store store, String attrId) throws StandInServer.Fail {
        for (JsonElement goods : store.table("goods")) {
            for (JsonElement attr : goods.getAsJsonObject().getAsJsonArray("attrs")) {
                if (attr.getAsJsonObject().get("id").getAsString().equals(attrId)) {
                    return new JsonObject[]{goods.getAsJsonObject(), attr.getAsJsonObject()};
                }
            }
        }
        throw new StandInServer.Fail("商品规格不存在");
    }

    /** The spec ids and counts of a listof/data form field ({"attrId":"count"}), each checked against stock. */
    private static Map<String, Integer> amounts(StandInServer.Store store, String json) throws StandInServer.Fail {
        Map<String, Integer> amounts = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                amounts.put(entry.getKey(), Integer.parseInt(entry.getValue().getAsString()));
            }
        } catch (JsonSyntaxException | IllegalStateException | NumberFormatException e) {
            throw new StandInServer.Fail("商品数据有误");
        }
        if (amounts.isEmpty()) {
            throw new StandInServer.Fail("请选择商品");
        }
        for (Map.Entry<String, Integer> entry : amounts.entrySet()) {
            JsonObject[] found = attr(store, entry.getKey());
            if (entry.getValue() < 1) {
                throw new StandInServer.Fail("商品数量有误");
            }
            if (!"1".equals(found[0].get("status").getAsString())) {
                throw new StandInServer.Fail(found[0].get("name").getAsString() + " 已下架");
            }
            if (entry.getValue() > found[1].get("stock").getAsInt()) {
                throw new StandInServer.Fail(found[0].get("name").getAsString() + " 库存不足");
            }
        }
        return amounts;
    }

    // ---------------------------------------------------------------- orders

    private static JsonObject address(StandInServer.Store store, String uid, String addressId) {
        JsonObject chosen = null;
        for (JsonElement row : store.table("addresses")) {
            JsonObject address = row.getAsJsonObject();
            if (address.get("uid").getAsString().equals(uid)
                    && (addressId.isEmpty() ? "1".equals(address.get("is_default").getAsString()) : address.get("id").getAsString().equals(addressId))) {
                chosen = address;
            }
        }
        return chosen;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The order confirmation: the goods grouped by seller, their sums, the address (the one asked for, else the default). */
    private static JsonObject confirm(StandInServer.Store store, StandInServer.Request r, String addressId) throws StandInServer.Fail {
        String uid = r.user(store).get("id").getAsString();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        // per seller, the amount of the goods in each promotion they count in (as in the cart)
        Map<String, Map<String, BigDecimal>> promoted = new LinkedHashMap<>();
        BigDecimal payment = BigDecimal.ZERO;
        BigDecimal backCash = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> entry : amounts(store, r.get("listof")).entrySet()) {
            JsonObject[] found = attr(store, entry.getKey());
            String seller = found[0].get("uid").getAsString();
            if (seller.equals(uid)) {
                throw new StandInServer.Fail("不能购买自己的商品");
            }
            JsonObject group = groups.get(seller);
            if (group == null) {
                group = StartApi.one("uid", seller);
                group.add("seller_name", store.find("users", "id", seller).get("nickname"));
                group.add("goods_items", new JsonArray());
                group.addProperty("can_use_coupon_num", "0");
                group.add("selected_couponids", new JsonArray());
                group.addProperty("total_amount", "0");
                group.addProperty("post_fee", "0.00");
                group.addProperty("total_fee", "0.00");
                for (String zero : new String[]{"cps_vip_discount", "cps_share_discount", "self_buy_discount", "coupon_discount_fee", "shopping_money", "slsp_discount"}) {
                    group.addProperty(zero, "0");
                }
                groups.put(seller, group);
                promoted.put(seller, new LinkedHashMap<>());
            }
            group.getAsJsonArray("goods_items").add(item(found, found[1].get("price").getAsString(), entry.getValue(), "0"));
            BigDecimal sum = new BigDecimal(found[1].get("price").getAsString()).multiply(BigDecimal.valueOf(entry.getValue()));
            group.addProperty("total_amount", String.valueOf(group.get("total_amount").getAsInt() + entry.getValue()));
            group.addProperty("total_fee", money(new BigDecimal(group.get("total_fee").getAsString()).add(sum)));
            JsonObject row = StartApi.one("uid", uid);
            row.add("goods_id", found[0].get("id"));
            row.addProperty("attr_id", entry.getKey());
            promoted.get(seller).merge(CartReleaseApi.slspOf(store, row), sum, BigDecimal::add);
            backCash = backCash.add(new BigDecimal(found[0].get("back_cash_amount").getAsString()).multiply(BigDecimal.valueOf(entry.getValue())));
        }
        JsonObject answer = new JsonObject();
        answer.add("goods_group", new JsonArray());
        for (JsonObject group : groups.values()) {
            BigDecimal reduction = BigDecimal.ZERO;
            for (Map.Entry<String, BigDecimal> amount : promoted.get(group.get("uid").getAsString()).entrySet()) {
                JsonObject promotion = store.find("promotions", "id", amount.getKey());
                reduction = reduction.add(CartReleaseApi.reduction(promotion, amount.getValue()));
                JsonObject[] gift = CartReleaseApi.gift(store, promotion, amount.getValue());
                if (gift != null) {
                    group.getAsJsonArray("goods_items").add(item(gift, "0.00", 1, "1"));
                }
            }
            group.addProperty("slsp_discount", money(reduction));
            group.addProperty("total_fee", money(new BigDecimal(group.get("total_fee").getAsString()).subtract(reduction)));
            payment = payment.add(new BigDecimal(group.get("total_fee").getAsString()));
            answer.getAsJsonArray("goods_group").add(group);
        }
        answer.addProperty("payment_fee", money(payment));
        answer.addProperty("need_consignee_address", "1");
        JsonObject address = address(store, uid, addressId);
        if (address != null) {
            JsonObject consignee = StartApi.one("addressid", address.get("id"));
            consignee.add("consignee", address.get("consignee"));
            consignee.add("mobile", address.get("mobile"));
            consignee.addProperty("address", address.get("province").getAsString() + address.get("city").getAsString()
                    + address.get("conty").getAsString() + address.get("other").getAsString());
            JsonObject location = new JsonObject();
            for (String field : new String[]{"province", "city", "conty", "other"}) {
                location.add(field, address.get(field));
            }
            consignee.add("location", location);
            answer.add("consignee_address", consignee);
        }
        answer.addProperty("overstep_scope", "0");
        answer.addProperty("discount_fee", money(backCash));
        answer.addProperty("desc_tpl", "本单预计返现%s元");
        answer.addProperty("discount_desc", "");
        return answer;
    }

    /** A goods row of the confirmation: the goods and spec found, at this price and amount. */
    private static JsonObject item(JsonObject[] found, String price, int amount, String gift) {
        JsonObject item = StartApi.one("id", found[1].get("id"));
        item.add("goodsid", found[0].get("id"));
        item.add("img", found[0].get("coverimg"));
        item.add("name", found[0].get("name"));
        item.addProperty("is_gift", gift);
        item.add("spec", found[1].get("name"));
        item.addProperty("price", price);
        item.addProperty("amount", String.valueOf(amount));
        item.addProperty("is_overscope", "0");
        return item;
    }

    /** Creates one unpaid order per seller under one payment number (the orders' numbers are it plus 01, 02 ...). */
    private static JsonObject create(StandInServer.Store store, StandInServer.Request r) throws StandInServer.Fail {
        String uid = r.user(store).get("id").getAsString();
        if (r.get("addressid").isEmpty() || address(store, uid, r.get("addressid")) == null) {
            throw new StandInServer.Fail("请选择收货地址");
        }
        JsonObject confirmed = confirm(store, r, r.get("addressid"));
        JsonObject notes;
        try {
            notes = r.get("notes").isEmpty() ? new JsonObject() : new JsonParser().parse(r.get("notes")).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            throw new StandInServer.Fail("备注有误");
        }
        Date now = new Date();
        String paymentNo = new SimpleDateFormat("yyyyMMdd").format(now) + store.newId();
        JsonObject consignee = confirmed.getAsJsonObject("consignee_address");
        int n = 0;
        for (JsonElement element : confirmed.getAsJsonArray("goods_group")) {
            JsonObject group = element.getAsJsonObject();
            JsonObject order = StartApi.one("out_trade_no", paymentNo + String.format("%02d", ++n));
            order.addProperty("uid", uid);
            order.add("seller_uid", group.get("uid"));
            order.addProperty("status", "1000");
            order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            order.addProperty("pay_platform", platform(r.get("pay_platform")));
            JsonElement note = notes.get(group.get("uid").getAsString());
            order.addProperty("remark", note == null || note.isJsonNull() ? "" : note.getAsString());
            order.addProperty("seller_note", "");
            JsonObject address = StartApi.one("consignee", consignee.get("consignee"));
            address.add("mobile", consignee.get("mobile"));
            address.add("address", consignee.get("address"));
            order.add("address", address);
            JsonArray attrs = new JsonArray();
            for (JsonElement item : group.getAsJsonArray("goods_items")) {
                JsonObject goodsItem = item.getAsJsonObject();
                JsonObject attr = StartApi.one("goods_attr_id", goodsItem.get("id"));
                for (String field : new String[]{"goodsid", "name", "img", "spec", "price", "amount"}) {
                    attr.add(field, goodsItem.get(field));
                }
                attrs.add(attr);
                JsonObject spec = attr(store, goodsItem.get("id").getAsString())[1];
                spec.addProperty("stock", String.valueOf(spec.get("stock").getAsInt() - goodsItem.get("amount").getAsInt()));
                if ("shoppingCart".equals(r.get("sourceType"))) {
                    JsonArray cart = store.table("cart");
                    for (int i = cart.size() - 1; i >= 0; i--) {
                        JsonObject row = cart.get(i).getAsJsonObject();
                        if (row.get("uid").getAsString().equals(uid) && row.get("attr_id").getAsString().equals(goodsItem.get("id").getAsString())) {
                            cart.remove(i);
                        }
                    }
                }
            }
            order.add("attrs", attrs);
            order.addProperty("order_fee", money(new BigDecimal(group.get("total_fee").getAsString()).add(new BigDecimal(group.get("slsp_discount").getAsString()))));
            order.add("post_fee", group.get("post_fee"));
            order.addProperty("discount_fee", "0.00");
            order.add("slsp_discount", group.get("slsp_discount"));
            order.add("total_fee", group.get("total_fee"));
            order.add("payment_fee", group.get("total_fee"));
            for (String zero : new String[]{"is_refunding", "is_evaluate", "is_add_comment", "is_order_shipped"}) {
                order.addProperty(zero, "0");
            }
            order.add("packages", new JsonArray());
            store.table("orders").add(order);
        }
        JsonObject answer = payParams(paymentNo, confirmed.get("payment_fee").getAsString());
        answer.addProperty("out_trade_no", paymentNo);
        answer.add("payment_fee", confirmed.get("payment_fee"));
        answer.addProperty("block_notice_msg", "");
        return answer;
    }

    private static String platform(String payPlatform) {
        return "alipay".equals(payPlatform) ? "alipay" : "wxpay";
    }

    /** What the payment services are handed: the order string for Alipay and the request fields for WeChat pay. */
    private static JsonObject payParams(String paymentNo, String fee) {
        JsonObject answer = new JsonObject();
        answer.add("alipay_pay_params", StartApi.one("orderString", "out_trade_no=" + paymentNo + "&total_amount=" + fee + "&subject=" + paymentNo));
        JsonObject weixin = StartApi.one("appid", "YOUR_WECHAT_APP_ID");
        weixin.addProperty("partnerid", "standin");
        weixin.addProperty("prepayid", "wx" + paymentNo);
        weixin.addProperty("noncestr", Integer.toHexString(paymentNo.hashCode()));
        weixin.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        weixin.addProperty("package", "Sign=WXPay");
        weixin.addProperty("sign", Integer.toHexString((paymentNo + fee).hashCode()));
        answer.add("weixin_pay_params", weixin);
        return answer;
    }

    /** The caller's orders of a payment number (or the one order of that number). */
    static List<JsonObject> payment(StandInServer.Store store, StandInServer.Request r) throws StandInServer.Fail {
        String uid = r.user(store).get("id").getAsString();
        String no = r.get("out_trade_no");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement row : store.table("orders")) {
            JsonObject order = row.getAsJsonObject();
            String number = order.get("out_trade_no").getAsString();
            if (order.get("uid").getAsString().equals(uid) && !no.isEmpty()
                    && (number.equals(no) || number.length() == no.length() + 2 && number.startsWith(no))) {
                orders.add(order);
            }
        }
        if (orders.isEmpty()) {
            throw new StandInServer.Fail("订单不存在");
        }
        return orders;
    }

    private static boolean paid(List<JsonObject> orders) {
        for (JsonObject order : orders) {
            if ("1000".equals(order.get("status").getAsString())) {
                return false;
            }
        }
        return true;
    }
}
