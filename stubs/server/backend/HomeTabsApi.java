/*
 * Registers the server's handlers for the home tabs, each answering from the in-memory store's
 * tables: it reads the request's fields, filters the goods, likes, follows, comments, orders,
 * drafts or buyer_shows rows, and then returns a JSON answer or null, or throws StandInServer.Fail
 * with a message. Likes and follows flip a row on each call. Play and like counts are kept as
 * strings on the goods row itself. The shared private helpers at the bottom build video cards,
 * find likes and follows, list a video's comments newest first and sum order payments by period.
 */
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
 * The tabs' own calls: the video feed with likes, follows and comments, the follow timeline, the user centre, my
 * published goods and a user's home page. Each goods row is its video. The cart tab's calls and deleting a draft are
 * CartReleaseApi's; the zones and coupons HomeScreensApi's.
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
        // A goods' own video has the goods' id; the videos of a goods page's video list are goods_videos rows.
        server.on("1.0.1/goods.detail.videoinfo", r -> {
            JsonObject listed = store.find("goods_videos", "id", r.get("id"));
            if (listed != null) {
                return GoodsApi.video(store, r.uid, listed);
            }
            JsonObject video = video(store, goods(store, r.get("id")), r.uid);
            video.add("share_info", GoodsApi.shareInfo(store, r.uid, goods(store, r.get("id"))));
            return video;
        });
        server.on("1.0.0/goods.detail.incrplay", r -> {
            JsonObject goods = video(store, r.get("id"));
            goods.addProperty("play_num", String.valueOf(num(goods, "play_num") + 1));
            return null;
        });
        server.on("1.0.0/likes.video", r -> {
            String uid = str(r.user(store), "id");
            JsonObject goods = video(store, r.get("id"));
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
            JsonObject goods = video(store, r.get("video_id"));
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
            JsonObject goods = video(store, r.get("video_id"));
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
            if (!str(comment, "from_uid").equals(uid) && !str(video(store, str(comment, "video_id")), "uid").equals(uid)) {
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
            for (String direct : HomeScreensApi.invitees(store, str(user, "id"))) {
                team.add(direct);
                team.addAll(HomeScreensApi.invitees(store, direct));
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
                        // Promoted while the promotion screen has set a rate (goods.cps.save) and not stopped it (goods.cps.close).
                        row.addProperty("is_cps", g.getAsJsonObject().has("cps_rate") ? "1" : "0");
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

    /** A video by id: one of a goods' videos (goods_videos, as the goods screens send) or a goods' own (its goods id). */
    private static JsonObject video(StandInServer.Store store, String id) throws StandInServer.Fail {
        JsonObject listed = store.find("goods_videos", "id", id);
        return listed != null ? listed : goods(store, id);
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
    static List<JsonObject> comments(StandInServer.Store store, String video) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement comment : store.table("comments")) {
            if (str(comment, "video_id").equals(video)) {
                list.add(0, comment.getAsJsonObject());
            }
        }
        return list;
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

    // ---- plain helpers ----

    private static int num(JsonElement row, String field) {
        String value = str(row, field);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
