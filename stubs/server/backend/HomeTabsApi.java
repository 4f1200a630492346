package backend;

import static backend.StartApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The tabs' own calls: the video feed with likes, follows and comments, the follow timeline, the cart, the user
 * centre, the distribution zones, my published goods, coupons and a user's home page. Each goods row is its video.
 */
public final class HomeTabsApi {
    private static final int FEED_BATCH = 3;
    private static final int PAGE = 10;
    private static final int TIMELINE_PAGE = 2;

    private HomeTabsApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;

        // ---- video feed (Find tab) ----
        server.on("1.0.1/follow.discovery", r -> {
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement goods : store.table("goods")) {
                if (str(goods, "status").equals("1")) {
                    videos.add(goods.getAsJsonObject());
                }
            }
            // The feed goes on after the last video of the batch the app saw (filter_ids), round the list.
            String[] seen = r.get("filter_ids").split(",");
            int start = 0;
            for (int i = 0; i < videos.size(); i++) {
                if (str(videos.get(i), "id").equals(seen[seen.length - 1])) {
                    start = i + 1;
                }
            }
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            JsonObject users = new JsonObject();
            JsonObject goodsMap = new JsonObject();
            for (int i = 0; i < Math.min(FEED_BATCH, videos.size()); i++) {
                JsonObject goods = videos.get((start + i) % videos.size());
                list.add(video(store, goods, r.uid));
                users.add(str(goods, "uid"), userCard(store, str(goods, "uid")));
                JsonObject card = new JsonObject();
                for (String field : new String[]{"name", "desc", "price"}) {
                    card.add(field, goods.get(field));
                }
                goodsMap.add(str(goods, "id"), card);
            }
            answer.add("list", list);
            answer.add("users", users);
            answer.add("goods_map", goodsMap);
            return answer;
        });
        server.on("1.0.1/goods.detail.videoinfo", r -> video(store, goods(store, r.get("id")), r.uid));
        server.on("1.0.0/goods.detail.incrplay", r -> {
            JsonObject goods = goods(store, r.get("id"));
            goods.addProperty("play_num", String.valueOf(num(goods, "play_num") + 1));
            return null;
        });
        server.on("1.0.0/likes.video", r -> {
            String uid = str(r.user(store), "id");
            JsonObject goods = goods(store, r.get("id"));
            JsonObject like = like(store, uid, r.get("id"));
            if (like == null) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("video_id", r.get("id"));
                row.addProperty("time", "刚刚");
                store.table("likes").add(row);
                goods.addProperty("likes_num", String.valueOf(num(goods, "likes_num") + 1));
            } else {
                store.table("likes").remove(like);
                goods.addProperty("likes_num", String.valueOf(num(goods, "likes_num") - 1));
            }
            return null;
        });
        server.on("1.0.0/follow.operate", r -> {
            String uid = str(r.user(store), "id");
            String target = r.get("follow_uid");
            if (store.find("users", "id", target) == null) {
                throw new StandInServer.Fail("用户不存在");
            }
            if (target.equals(uid)) {
                throw new StandInServer.Fail("不能关注自己");
            }
            JsonObject follow = follow(store, uid, target);
            if (follow == null) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("follow_uid", target);
                store.table("follows").add(row);
            } else {
                store.table("follows").remove(follow);
            }
            return null;
        });

        // ---- comments ----
        server.on("1.0.0/video.comment.commentandreplylist", r -> {
            JsonObject goods = goods(store, r.get("video_id"));
            List<JsonObject> all = comments(store, str(goods, "id"));
            int page = Math.max(1, r.getInt("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
                JsonObject c = all.get(i);
                JsonObject entry = new JsonObject();
                JsonObject from = store.find("users", "id", str(c, "from_uid"));
                boolean author = str(c, "from_uid").equals(str(goods, "uid"));
                boolean reply = !str(c, "parent_id").isEmpty();
                entry.add("id", c.get("id"));
                entry.add("from_uid", c.get("from_uid"));
                entry.add("from_nickname", from.get("nickname"));
                entry.add("from_user_avatar", from.get("avatar"));
                entry.addProperty("identity", author ? "200" : "");
                entry.addProperty("identityText", author ? "作者" : "");
                entry.add("timeText", c.get("time"));
                entry.addProperty("type", reply ? "REPLY" : "COMMENT");
                entry.add("content", c.get("content"));
                entry.addProperty("at_uid", reply ? str(c, "to_uid") : "");
                JsonObject at = store.find("users", "id", str(c, "to_uid"));
                entry.addProperty("at_nickname", reply && at != null ? str(at, "nickname") : "");
                list.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", String.valueOf(all.size()));
            answer.add("list", list);
            return answer;
        });
        server.on("1.0.0/video.comment.creatcommentreply", r -> {
            String uid = str(r.user(store), "id");
            JsonObject goods = goods(store, r.get("video_id"));
            if (r.get("content").trim().isEmpty()) {
                throw new StandInServer.Fail("评论内容不能为空");
            }
            if (!r.get("parent_id").isEmpty() && store.find("comments", "id", r.get("parent_id")) == null) {
                throw new StandInServer.Fail("评论不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", store.newId());
            row.add("video_id", goods.get("id"));
            row.addProperty("from_uid", uid);
            row.addProperty("to_uid", r.get("to_uid"));
            row.addProperty("parent_id", r.get("parent_id"));
            row.addProperty("content", r.get("content").trim());
            row.addProperty("time", "刚刚");
            store.table("comments").add(row);
            return null;
        });
        server.on("1.0.0/video.comment.delcommentorreply", r -> {
            String uid = str(r.user(store), "id");
            JsonObject comment = store.find("comments", "id", r.get("id"));
            if (comment == null) {
                throw new StandInServer.Fail("评论不存在");
            }
            if (!str(comment, "from_uid").equals(uid) && !str(goods(store, str(comment, "video_id")), "uid").equals(uid)) {
                throw new StandInServer.Fail("无权删除该评论");
            }
            store.table("comments").remove(comment);
            for (Iterator<JsonElement> it = store.table("comments").iterator(); it.hasNext(); ) {
                if (str(it.next(), "parent_id").equals(r.get("id"))) {
                    it.remove();
                }
            }
            return null;
        });

        // ---- follow timeline: the videos of the users the caller follows, newest (highest id) first ----
        server.on("1.0.1/follow.timeline", r -> {
            String uid = str(r.user(store), "id");
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement goods : store.table("goods")) {
                if (str(goods, "status").equals("1") && follow(store, uid, str(goods, "uid")) != null
                        && (r.get("pagetime").isEmpty() || Long.parseLong(str(goods, "id")) < Long.parseLong(r.get("pagetime")))) {
                    videos.add(goods.getAsJsonObject());
                }
            }
            videos.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
            JsonArray list = new JsonArray();
            JsonObject users = new JsonObject();
            JsonObject goodsMap = new JsonObject();
            String pagetime = r.get("pagetime");
            for (JsonObject goods : videos.subList(0, Math.min(TIMELINE_PAGE, videos.size()))) {
                JsonObject video = video(store, goods, uid);
                JsonObject item = new JsonObject();
                item.add("videoid", goods.get("id"));
                item.add("goodsid", goods.get("id"));
                item.add("uid", goods.get("uid"));
                item.add("coverimg", goods.get("coverimg"));
                item.addProperty("width", num(goods, "width"));
                item.addProperty("height", num(goods, "height"));
                item.addProperty("create_time", goods.has("create_time") ? str(goods, "create_time") : "");
                item.add("content", goods.get("desc"));
                item.add("is_like", video.get("is_like"));
                item.add("likes_num", video.get("likes_num"));
                item.add("comment_num", video.get("comment_num"));
                JsonArray last = new JsonArray();
                List<JsonObject> comments = comments(store, str(goods, "id"));
                for (JsonObject c : comments.subList(0, Math.min(2, comments.size()))) {
                    boolean author = str(c, "from_uid").equals(str(goods, "uid"));
                    JsonObject comment = new JsonObject();
                    comment.add("from_uid", c.get("from_uid"));
                    comment.add("at_uid", c.get("to_uid"));
                    comment.addProperty("type", str(c, "parent_id").isEmpty() ? "COMMENT" : "REPLY");
                    comment.add("content", c.get("content"));
                    comment.addProperty("identity", author ? "200" : "");
                    comment.addProperty("identityText", author ? "作者" : "");
                    last.add(comment);
                    users.add(str(c, "from_uid"), userCard(store, str(c, "from_uid")));
                    if (store.find("users", "id", str(c, "to_uid")) != null) {
                        users.add(str(c, "to_uid"), userCard(store, str(c, "to_uid")));
                    }
                }
                item.add("comments", last);
                list.add(item);
                users.add(str(goods, "uid"), userCard(store, str(goods, "uid")));
                JsonObject card = new JsonObject();
                card.add("coverimg", goods.get("coverimg"));
                card.add("price", goods.get("price"));
                goodsMap.add(str(goods, "id"), card);
                pagetime = str(goods, "id");
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.add("users", users);
            answer.add("goods_map", goodsMap);
            answer.addProperty("pagetime", pagetime);
            return answer;
        });

        // ---- cart ----
        server.on("1.0.1/shoppingcart.list", r -> cart(store, str(r.user(store), "id"), new HashSet<>(Arrays.asList(r.get("selected").split(",")))));
        server.on("1.0.0/shoppingcart.increment", r -> changeQuantity(store, r, 1));
        server.on("1.0.0/shoppingcart.decrement", r -> changeQuantity(store, r, -1));
        server.on("1.0.0/shoppingcart.batchdelete", r -> {
            String uid = str(r.user(store), "id");
            Set<String> ids = new HashSet<>(Arrays.asList(r.get("attrIds").split(",")));
            int removed = 0;
            for (Iterator<JsonElement> it = store.table("cart").iterator(); it.hasNext(); ) {
                JsonElement row = it.next();
                if (str(row, "uid").equals(uid) && ids.contains(str(row, "attr_id"))) {
                    it.remove();
                    removed++;
                }
            }
            if (removed == 0) {
                throw new StandInServer.Fail("购物车中没有这些商品");
            }
            return null;
        });
        server.on("1.0.1/shoppingcart.selectedslsp", r -> {
            String uid = str(r.user(store), "id");
            JsonObject row = cartRow(store, uid, r.get("attrid"));
            if (!promotionsOf(store, str(row, "goods_id")).contains(r.get("slspid"))) {
                throw new StandInServer.Fail("该商品不参加此促销");
            }
            for (JsonElement chosen : store.table("cart_slsp")) {
                if (str(chosen, "uid").equals(uid) && str(chosen, "attr_id").equals(r.get("attrid"))) {
                    chosen.getAsJsonObject().addProperty("slspid", r.get("slspid"));
                    return null;
                }
            }
            JsonObject chosen = new JsonObject();
            chosen.addProperty("uid", uid);
            chosen.addProperty("attr_id", r.get("attrid"));
            chosen.addProperty("slspid", r.get("slspid"));
            store.table("cart_slsp").add(chosen);
            return null;
        });

        // ---- user centre (Mine tab) ----
        server.on("1.0.3/order.common.statnum", r -> {
            String uid = str(r.user(store), "id");
            int[] counts = new int[5];
            for (JsonElement order : store.table("orders")) {
                if (str(order, r.get("role").equals("SELLER") ? "seller_uid" : "uid").equals(uid)) {
                    int at = Arrays.asList("1000", "2000", "6000", "9999").indexOf(str(order, "status"));
                    if (at >= 0) {
                        counts[at]++;
                    }
                    if (str(order, "is_refunding").equals("1")) {
                        counts[4]++;
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("STATUS_WAIT_PAY", String.valueOf(counts[0]));
            answer.addProperty("STATUS_WAIT_SHIPMENT", String.valueOf(counts[1]));
            answer.addProperty("STATUS_HAS_SHIPMENT", String.valueOf(counts[2]));
            answer.addProperty("STATUS_FINISHED", String.valueOf(counts[3]));
            answer.addProperty("refund_num", String.valueOf(counts[4]));
            return answer;
        });
        // Achievement: what the caller (p_p) or the caller and his team (whom he invited and whom they invited, t_p) paid
        // for orders in each period; income: the commission on the team's achievement.
        server.on("1.0.3/user.center.stat", r -> {
            JsonObject user = r.user(store);
            Set<String> team = new HashSet<>();
            team.add(str(user, "id"));
            for (String direct : HomeScreens2Api.invitees(store, str(user, "id"))) {
                team.add(direct);
                team.addAll(HomeScreens2Api.invitees(store, direct));
            }
            BigDecimal[] personal = periods(store, new HashSet<>(Arrays.asList(str(user, "id"))));
            BigDecimal[] all = periods(store, team);
            BigDecimal rate = new BigDecimal(str(store.data.getAsJsonObject("center"), "commission"));
            BigDecimal[] income = new BigDecimal[4];
            for (int i = 0; i < 4; i++) {
                income[i] = all[i].multiply(rate);
            }
            JsonObject answer = new JsonObject();
            answer.add("income", periodJson(income));
            answer.add("p_p", periodJson(personal));
            answer.add("t_p", periodJson(all));
            return answer;
        });

        // ---- distribution zones (topic_type 1: the members' zone, 2: the privilege zone) ----
        server.on("1.0.4/goods.category.tree", r -> {
            Set<String> zone = zone(store, r.get("topic_type"));
            JsonArray tree = new JsonArray();
            for (JsonElement top : store.table("categories")) {
                if (!str(top, "parent").equals("0")) {
                    continue;
                }
                JsonArray child = new JsonArray();
                for (JsonElement sub : store.table("categories")) {
                    if (str(sub, "parent").equals(str(top, "id")) && !zoneGoods(store, zone, str(sub, "id")).isEmpty()) {
                        JsonObject chip = new JsonObject();
                        chip.add("id", sub.getAsJsonObject().get("id"));
                        chip.add("name", sub.getAsJsonObject().get("name"));
                        chip.addProperty("isSelect", 0);
                        child.add(chip);
                    }
                }
                if (child.size() > 0) {
                    JsonObject node = new JsonObject();
                    node.add("id", top.getAsJsonObject().get("id"));
                    node.add("name", top.getAsJsonObject().get("name"));
                    node.add("child", child);
                    tree.add(node);
                }
            }
            return StartApi.one("tree", tree);
        });
        server.on("1.0.4/goods.category.slidelist", r -> {
            List<JsonObject> goods = zoneGoods(store, zone(store, r.get("topic_type")), r.get("id"));
            int page = Math.max(1, r.getInt("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(goods.size(), page * PAGE); i++) {
                list.add(StartApi.card(goods.get(i)));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("is_end", page * PAGE >= goods.size() ? "1" : "0");
            return answer;
        });

        // ---- my published goods: stored status "1" is on sale (the app's 200), "209" taken down, "100"/"900" in audit ----
        server.on("1.0.0/goods.publish.mylist", r -> {
            String uid = str(r.user(store), "id");
            String type = r.get("type");
            List<JsonObject> rows = new ArrayList<>();
            if (type.equals("DRAFT")) {
                for (JsonElement draft : store.table("drafts")) {
                    if (str(draft, "uid").equals(uid)) {
                        JsonObject row = draft.getAsJsonObject().deepCopy();
                        row.addProperty("status", "0");
                        row.addProperty("type", "DRAFT");
                        row.addProperty("is_cps", "0");
                        row.addProperty("deny_desc", "");
                        rows.add(row);
                    }
                }
            } else {
                List<String> statuses = type.equals("UP") ? Arrays.asList("1") : type.equals("DOWN") ? Arrays.asList("209") : Arrays.asList("100", "900");
                for (JsonElement g : store.table("goods")) {
                    if (str(g, "uid").equals(uid) && statuses.contains(str(g, "status"))) {
                        JsonObject row = new JsonObject();
                        row.add("id", g.getAsJsonObject().get("id"));
                        row.addProperty("status", str(g, "status").equals("1") ? "200" : str(g, "status"));
                        row.addProperty("type", type);
                        row.add("img", g.getAsJsonObject().get("coverimg"));
                        row.add("name", g.getAsJsonObject().get("name"));
                        row.add("price", g.getAsJsonObject().get("price"));
                        row.addProperty("is_cps", zone(store, "1").contains(str(g, "id")) || zone(store, "2").contains(str(g, "id")) ? "1" : "0");
                        int stock = 0;
                        for (JsonElement attr : g.getAsJsonObject().getAsJsonArray("attrs")) {
                            stock += num(attr, "stock");
                        }
                        row.addProperty("stock", String.valueOf(stock));
                        row.addProperty("deny_desc", g.getAsJsonObject().has("deny_desc") ? str(g, "deny_desc") : "");
                        rows.add(row);
                    }
                }
            }
            JsonArray list = StartApi.page(rows, r.getInt("page", 1));
            return StartApi.one("list", list);
        });
        server.on("1.0.0/goods.status.set", r -> {
            String uid = str(r.user(store), "id");
            JsonObject goods = store.find("goods", "id", r.get("id"));
            if (goods == null || !str(goods, "uid").equals(uid)) {
                throw new StandInServer.Fail("商品不存在");
            }
            switch (r.get("status")) {
                case "DEL":
                    store.table("goods").remove(goods);
                    break;
                case "DOWN":
                    goods.addProperty("status", "209");
                    break;
                case "UP":
                    if (!str(goods, "status").equals("209")) {
                        throw new StandInServer.Fail("该商品不能上架");
                    }
                    goods.addProperty("status", "1");
                    break;
                default:
                    throw new StandInServer.Fail("状态错误");
            }
            return null;
        });
        server.on("1.0.0/goods.status.draftdel", r -> {
            JsonObject draft = store.find("drafts", "id", r.get("id"));
            if (draft == null || !str(draft, "uid").equals(str(r.user(store), "id"))) {
                throw new StandInServer.Fail("草稿不存在");
            }
            store.table("drafts").remove(draft);
            return null;
        });

        // ---- coupons: status 3000 usable, 9000 expired ----
        server.on("1.0.1/coupon.list", r -> {
            String uid = str(r.user(store), "id");
            List<JsonObject> mine = new ArrayList<>();
            int bind = 0;
            int expired = 0;
            for (JsonElement coupon : store.table("coupons")) {
                if (str(coupon, "uid").equals(uid)) {
                    bind += str(coupon, "status").equals("3000") ? 1 : 0;
                    expired += str(coupon, "status").equals("9000") ? 1 : 0;
                    if (str(coupon, "status").equals(r.get("status"))) {
                        mine.add(coupon.getAsJsonObject());
                    }
                }
            }
            JsonArray list = StartApi.page(mine, r.getInt("page", 1));
            JsonObject stat = new JsonObject();
            stat.addProperty("bindNum", String.valueOf(bind));
            stat.addProperty("expiredNum", String.valueOf(expired));
            JsonObject answer = StartApi.one("list", list);
            answer.add("stat", stat);
            return answer;
        });

        // ---- a user's home page ----
        server.on("1.0.1/user.home.publishlist", r -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement g : store.table("goods")) {
                if (str(g, "uid").equals(r.get("owner_uid")) && str(g, "status").equals("1")) {
                    goods.add(StartApi.card(g.getAsJsonObject()));
                }
            }
            return StartApi.one("list", StartApi.page(goods, r.getInt("page", 1)));
        });
        server.on("1.0.1/user.home.buyershowlist", r -> {
            List<JsonObject> shows = new ArrayList<>();
            for (JsonElement s : store.table("buyer_shows")) {
                if (str(s, "uid").equals(r.get("owner_uid"))) {
                    JsonObject show = s.getAsJsonObject().deepCopy();
                    JsonObject goods = goods(store, str(s, "goodsid"));
                    show.add("name", goods.get("name"));
                    show.add("price", goods.get("price"));
                    shows.add(show);
                }
            }
            JsonArray list = StartApi.page(shows, r.getInt("page", 1));
            return StartApi.one("list", list);
        });
    }

    // ---- video helpers ----

    private static JsonObject video(StandInServer.Store store, JsonObject goods, String viewer) {
        JsonObject video = new JsonObject();
        for (String field : new String[]{"id", "uid", "coverimg", "width", "height", "likes_num"}) {
            video.add(field, goods.get(field));
        }
        video.add("goodsid", goods.get("id"));
        video.add("url", goods.get("video_url"));
        boolean own = str(goods, "uid").equals(viewer);
        video.addProperty("is_follow", own || follow(store, viewer, str(goods, "uid")) != null ? "1" : "0");
        video.addProperty("is_like", like(store, viewer, str(goods, "id")) != null ? "1" : "0");
        video.addProperty("comment_num", String.valueOf(comments(store, str(goods, "id")).size()));
        return video;
    }

    private static JsonObject goods(StandInServer.Store store, String id) throws StandInServer.Fail {
        JsonObject goods = store.find("goods", "id", id);
        if (goods == null) {
            throw new StandInServer.Fail("视频不存在");
        }
        return goods;
    }

    private static JsonObject userCard(StandInServer.Store store, String uid) {
        JsonObject user = store.find("users", "id", uid);
        JsonObject card = new JsonObject();
        card.add("nickname", user.get("nickname"));
        card.add("avatar", user.get("avatar"));
        return card;
    }

    private static JsonObject like(StandInServer.Store store, String uid, String video) {
        for (JsonElement like : store.table("likes")) {
            if (str(like, "uid").equals(uid) && str(like, "video_id").equals(video)) {
                return like.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject follow(StandInServer.Store store, String uid, String target) {
        for (JsonElement follow : store.table("follows")) {
            if (str(follow, "uid").equals(uid) && str(follow, "follow_uid").equals(target)) {
                return follow.getAsJsonObject();
            }
        }
        return null;
    }

    /** The comments and replies of a video, newest first. */
    private static List<JsonObject> comments(StandInServer.Store store, String video) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement comment : store.table("comments")) {
            if (str(comment, "video_id").equals(video)) {
                list.add(0, comment.getAsJsonObject());
            }
        }
        return list;
    }

    // ---- cart helpers ----

    private static JsonObject cartRow(StandInServer.Store store, String uid, String attrId) throws StandInServer.Fail {
        for (JsonElement row : store.table("cart")) {
            if (str(row, "uid").equals(uid) && str(row, "attr_id").equals(attrId)) {
                return row.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail("购物车中没有该商品");
    }

    private static Object changeQuantity(StandInServer.Store store, StandInServer.Request r, int sign) throws StandInServer.Fail {
        JsonObject row = cartRow(store, str(r.user(store), "id"), r.get("attrId"));
        int quantity = r.getInt("quantity", 0);
        if (quantity <= 0) {
            throw new StandInServer.Fail("数量错误");
        }
        int next = row.get("num").getAsInt() + sign * quantity;
        if (next < 1) {
            throw new StandInServer.Fail("商品数量不能少于1件");
        }
        if (next > num(attr(store, row), "stock")) {
            throw new StandInServer.Fail("库存不足");
        }
        row.addProperty("num", next);
        return null;
    }

    private static JsonObject attr(StandInServer.Store store, JsonElement row) {
        JsonObject goods = store.find("goods", "id", str(row, "goods_id"));
        if (goods != null) {
            for (JsonElement attr : goods.getAsJsonArray("attrs")) {
                if (str(attr, "id").equals(str(row, "attr_id"))) {
                    return attr.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static List<String> promotionsOf(StandInServer.Store store, String goodsId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement promotion : store.table("promotions")) {
            for (JsonElement id : promotion.getAsJsonObject().getAsJsonArray("goods_ids")) {
                if (id.getAsString().equals(goodsId)) {
                    ids.add(str(promotion, "id"));
                }
            }
        }
        return ids;
    }

    /** The promotion a cart row takes part in: the one chosen, else the goods' first, else "0". */
    private static String slspOf(StandInServer.Store store, String uid, JsonElement row) {
        List<String> offered = promotionsOf(store, str(row, "goods_id"));
        for (JsonElement chosen : store.table("cart_slsp")) {
            if (str(chosen, "uid").equals(uid) && str(chosen, "attr_id").equals(str(row, "attr_id")) && offered.contains(str(chosen, "slspid"))) {
                return str(chosen, "slspid");
            }
        }
        return offered.isEmpty() ? "0" : offered.get(0);
    }

    private static JsonObject cart(StandInServer.Store store, String uid, Set<String> selected) {
        JsonArray shops = new JsonArray();
        JsonArray invalid = new JsonArray();
        BigDecimal goodsTotal = BigDecimal.ZERO;
        BigDecimal backCash = BigDecimal.ZERO;
        BigDecimal slspDiscount = BigDecimal.ZERO;
        int quantity = 0;
        for (JsonElement row : store.table("cart")) {
            if (!str(row, "uid").equals(uid)) {
                continue;
            }
            JsonObject goods = store.find("goods", "id", str(row, "goods_id"));
            JsonObject attr = attr(store, row);
            if (goods == null || attr == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("attrId", row.getAsJsonObject().get("attr_id"));
            item.add("goodsid", goods.get("id"));
            item.add("uid", goods.get("uid"));
            item.add("goodsName", goods.get("name"));
            item.add("img", goods.get("coverimg"));
            item.add("price", attr.get("price"));
            item.add("single_back_cash_amount", goods.get("back_cash_amount"));
            item.addProperty("quantity", String.valueOf(row.getAsJsonObject().get("num").getAsInt()));
            item.add("stock", attr.get("stock"));
            item.add("spec", attr.get("name"));
            item.addProperty("is_gift", "0");
            item.addProperty("sell_type", "1");
            item.add("seckill_info", StartApi.one("countdown", ""));
            JsonArray items = new JsonArray();
            for (String id : promotionsOf(store, str(goods, "id"))) {
                JsonObject promotion = store.find("promotions", "id", id);
                JsonObject option = StartApi.one("slspid", id);
                option.add("desc", promotion.get("tips"));
                items.add(option);
            }
            item.add("slsp_items", items);
            if (num(attr, "stock") <= 0 || !str(goods, "status").equals("1")) {
                invalid.add(item);
                continue;
            }
            int num = row.getAsJsonObject().get("num").getAsInt();
            quantity += num;
            JsonObject shop = null;
            for (JsonElement s : shops) {
                if (str(s, "uid").equals(str(goods, "uid"))) {
                    shop = s.getAsJsonObject();
                }
            }
            if (shop == null) {
                shop = new JsonObject();
                shop.add("uid", goods.get("uid"));
                shop.add("merchant_uid", goods.get("uid"));
                shop.add("nickname", store.find("users", "id", str(goods, "uid")).get("nickname"));
                shop.add("slsp_groups", new JsonArray());
                shop.add("attrs", new JsonArray());
                shops.add(shop);
            }
            String slspid = slspOf(store, uid, row);
            JsonObject group = null;
            for (JsonElement g : shop.getAsJsonArray("slsp_groups")) {
                if (str(g, "slspid").equals(slspid)) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = StartApi.one("slspid", slspid);
                JsonObject promotion = store.find("promotions", "id", slspid);
                if (promotion != null) {
                    JsonObject info = new JsonObject();
                    info.add("type", promotion.get("type"));
                    info.add("tips", promotion.get("tips"));
                    info.add("more_text", promotion.get("more_text"));
                    group.add("slsp_info", info);
                }
                group.add("attrs", new JsonArray());
                group.addProperty("selected_amount", "0");
                shop.getAsJsonArray("slsp_groups").add(group);
            }
            group.getAsJsonArray("attrs").add(item);
            shop.getAsJsonArray("attrs").add(item);
            if (selected.contains(str(row, "attr_id"))) {
                BigDecimal amount = new BigDecimal(str(attr, "price")).multiply(BigDecimal.valueOf(num));
                goodsTotal = goodsTotal.add(amount);
                backCash = backCash.add(new BigDecimal(str(goods, "back_cash_amount")).multiply(BigDecimal.valueOf(num)));
                group.addProperty("selected_amount", new BigDecimal(str(group, "selected_amount")).add(amount).toPlainString());
            }
        }
        // A promotion takes off its reduction when the ticked goods of its group reach the threshold.
        for (JsonElement shop : shops) {
            for (JsonElement group : shop.getAsJsonObject().getAsJsonArray("slsp_groups")) {
                JsonObject promotion = store.find("promotions", "id", str(group, "slspid"));
                if (promotion != null && new BigDecimal(str(group, "selected_amount")).compareTo(new BigDecimal(str(promotion, "threshold"))) >= 0) {
                    slspDiscount = slspDiscount.add(new BigDecimal(str(promotion, "reduce")));
                }
                group.getAsJsonObject().remove("selected_amount");
            }
        }
        BigDecimal discount = backCash.add(slspDiscount);
        JsonObject answer = new JsonObject();
        answer.add("list", shops);
        answer.add("invalidList", invalid);
        answer.addProperty("goods_total_quantity", String.valueOf(quantity));
        answer.addProperty("goods_total_amount", money(goodsTotal));
        answer.addProperty("total_back_cash_amount", money(backCash));
        answer.addProperty("slsp_discount", money(slspDiscount));
        answer.addProperty("discount", money(discount));
        answer.addProperty("total_amount", money(goodsTotal.subtract(discount).max(BigDecimal.ZERO)));
        answer.addProperty("desc_tpl", "已优惠%s元");
        answer.addProperty("discount_desc", "会员返现");
        return answer;
    }

    // ---- user centre helpers ----

    /** What the given buyers paid for orders created today, yesterday, this month and last month. */
    private static BigDecimal[] periods(StandInServer.Store store, Set<String> buyers) {
        LocalDate today = LocalDate.now();
        String[] days = {today.toString(), today.minusDays(1).toString(), today.toString().substring(0, 7), today.minusMonths(1).toString().substring(0, 7)};
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonElement order : store.table("orders")) {
            if (buyers.contains(str(order, "uid")) && !str(order, "status").equals("1000")) {
                for (int i = 0; i < 4; i++) {
                    if (str(order, "create_time").startsWith(days[i])) {
                        sums[i] = sums[i].add(new BigDecimal(str(order, "payment_fee")));
                    }
                }
            }
        }
        return sums;
    }

    private static JsonObject periodJson(BigDecimal[] sums) {
        JsonObject income = new JsonObject();
        income.addProperty("today", money(sums[0]));
        income.addProperty("yesterday", money(sums[1]));
        income.addProperty("month", money(sums[2]));
        income.addProperty("lastmonth", money(sums[3]));
        return income;
    }

    // ---- distribution helpers ----

    private static Set<String> zone(StandInServer.Store store, String topicType) {
        Set<String> ids = new HashSet<>();
        for (JsonElement zone : store.table("zones")) {
            if (str(zone, "topic_type").equals(topicType)) {
                for (JsonElement id : zone.getAsJsonObject().getAsJsonArray("goods_ids")) {
                    ids.add(id.getAsString());
                }
            }
        }
        return ids;
    }

    /** The zone's goods on sale in the category (or its sub-categories; every category when empty). */
    private static List<JsonObject> zoneGoods(StandInServer.Store store, Set<String> zone, String category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : store.table("goods")) {
            JsonObject sub = store.find("categories", "id", str(g, "category"));
            if (zone.contains(str(g, "id")) && str(g, "status").equals("1")
                    && (category.isEmpty() || str(g, "category").equals(category) || sub != null && str(sub, "parent").equals(category))) {
                list.add(g.getAsJsonObject());
            }
        }
        return list;
    }

    // ---- plain helpers ----

    private static int num(JsonElement row, String field) {
        String value = str(row, field);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
