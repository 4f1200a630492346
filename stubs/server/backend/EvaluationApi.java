package backend;

import static backend.StartApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Evaluations of bought goods (table evaluations), their follow-up comments and the buyer shows made of them:
 * text-only evaluations are published at once (STATUS_NORMAL), those with pictures or a video wait for the
 * audit (STATUS_WAIT_AUDIT).
 */
final class EvaluationApi {
    private static final String[][] GRADES = {{"不满意", "1"}, {"满意", "2"}, {"非常满意", "3"}};
    static final String[][] REASONS = {{"质量不好", "1"}, {"与描述不符", "2"}, {"物流太慢", "3"}, {"服务态度差", "4"}, {"其他原因", "5"}};

    private EvaluationApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        server.on("1.0.0/order.evaluaction.getinfo", r -> {
            JsonObject o = finished(r, store, r.get("order_code"));
            JsonObject attr = attr(o, "", r.get("goods_attr_id"));
            JsonObject info = new JsonObject();
            info.add("goods_img", attr.get("img"));
            info.add("grade_list", pairs(GRADES));
            info.add("reason_list", pairs(REASONS));
            JsonObject e = r.get("id").isEmpty() ? null : own(r, store, r.get("id"));
            if (e != null) {
                JsonObject evaluation = new JsonObject();
                for (String field : new String[]{"order_code", "grade", "reason", "evaluation", "images", "video_info"}) {
                    evaluation.add(field, e.get(field));
                }
                info.add("evaluation", evaluation);
            } else {
                info.add("evaluation", null);
            }
            return info;
        });
        server.on("1.0.0/order.evaluaction.reasonlist", r -> StartApi.one("list", pairs(REASONS)));
        server.on("1.0.1/order.evaluaction.create", r -> {
            JsonObject o = finished(r, store, r.get("order_code"));
            JsonObject attr = attr(o, r.get("goods_id"), r.get("goods_attr_id"));
            if (find(store, o, str(attr, "goods_attr_id")) != null) {
                throw new StandInServer.Fail("该商品已评价");
            }
            JsonObject e = new JsonObject();
            e.addProperty("id", store.newId());
            e.add("order_code", o.get("out_trade_no"));
            e.addProperty("uid", r.uid);
            e.add("goods_id", attr.get("goodsid"));
            e.add("goods_attr_id", attr.get("goods_attr_id"));
            e.addProperty("add_evaluation", "");
            e.addProperty("add_time", "");
            e.addProperty("deny_reason", "");
            e.addProperty("create_time", OrderApi.now());
            fill(r, e);
            store.table("evaluations").add(e);
            o.addProperty("is_evaluate", all(store, o, "id") ? "1" : "0");
            return new JsonObject();
        });
        server.on("1.0.1/order.evaluaction.edit", r -> {
            JsonObject e = own(r, store, r.get("id"));
            finished(r, store, str(e, "order_code"));
            fill(r, e);
            return new JsonObject();
        });
        server.on("1.0.0/order.evaluaction.addevaluation", r -> {
            JsonObject o = finished(r, store, r.get("order_code"));
            JsonObject attr = attr(o, r.get("goods_id"), r.get("goods_attr_id"));
            JsonObject e = find(store, o, str(attr, "goods_attr_id"));
            if (e == null) {
                throw new StandInServer.Fail("请先评价该商品");
            }
            if (!str(e, "add_evaluation").isEmpty()) {
                throw new StandInServer.Fail("已追评过该商品");
            }
            if (r.get("add_evaluation").trim().isEmpty()) {
                throw new StandInServer.Fail("请填写追评内容！");
            }
            e.addProperty("add_evaluation", r.get("add_evaluation").trim());
            e.addProperty("add_time", OrderApi.now());
            o.addProperty("is_add_comment", all(store, o, "add_evaluation") ? "1" : "0");
            return new JsonObject();
        });
        server.on("1.0.0/order.evaluaction.orderevaluationlist", r -> {
            JsonObject o = finished(r, store, r.get("out_trade_no"));
            JsonArray list = new JsonArray();
            for (JsonElement a : o.getAsJsonArray("attrs")) {
                JsonObject attr = a.getAsJsonObject();
                JsonObject e = find(store, o, str(attr, "goods_attr_id"));
                JsonObject row = new JsonObject();
                row.add("order_code", o.get("out_trade_no"));
                row.add("goodsId", attr.get("goodsid"));
                row.add("goodsAttrId", attr.get("goods_attr_id"));
                row.add("goodsName", attr.get("name"));
                row.add("img", attr.get("img"));
                row.add("spec", attr.get("spec"));
                row.addProperty("is_comment", e == null ? "0" : "1");
                row.addProperty("is_add_comment", e == null || str(e, "add_evaluation").isEmpty() ? "0" : "1");
                row.addProperty("post_to_award", "0");
                list.add(row);
            }
            return StartApi.one("list", list);
        });
        // The caller's buyer shows, newest first: type NORMAL the published ones, AUDIT the others; pagetime is the
        // id the next page starts below ("" for the first page).
        server.on("1.0.0/buyershow.list", r -> {
            String me = r.user(store).get("id").getAsString();
            boolean published = !"AUDIT".equals(r.get("type"));
            long below = r.get("pagetime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.get("pagetime"));
            JsonArray list = new JsonArray();
            JsonArray evaluations = store.table("evaluations");
            for (int i = evaluations.size() - 1; i >= 0 && list.size() < 10; i--) {
                JsonObject e = evaluations.get(i).getAsJsonObject();
                JsonObject o = OrderApi.order(store, str(e, "order_code"));
                // the goods pages' sample evaluations have no order in the store: they are nobody's to show or change
                if (o == null || !str(e, "uid").equals(me) || str(e, "status").equals("STATUS_NORMAL") != published || Long.parseLong(str(e, "id")) >= below) {
                    continue;
                }
                JsonObject attr = OrderApi.attr(o, str(e, "goods_attr_id"));
                JsonObject row = new JsonObject();
                row.add("id", e.get("id"));
                row.add("order_code", e.get("order_code"));
                row.add("goodsid", e.get("goods_id"));
                row.add("goods_attr_id", e.get("goods_attr_id"));
                row.add("goods_name", attr.get("name"));
                row.add("price", attr.get("price"));
                row.add("evaluation", e.get("evaluation"));
                row.add("images", e.get("images"));
                row.add("status", e.get("status"));
                row.add("deny_reason", e.get("deny_reason"));
                JsonObject video = e.get("video_info").isJsonObject() ? e.getAsJsonObject("video_info") : new JsonObject();
                row.addProperty("video", str(video, "url"));
                row.addProperty("video_coverimg", str(video, "url").isEmpty() ? "" : str(video, "url") + "?vframe/jpg/offset/1");
                row.addProperty("video_width", str(video, "width"));
                row.addProperty("video_height", str(video, "height"));
                JsonObject share = StartApi.one("title", attr.get("name"));
                share.addProperty("content", str(e, "evaluation"));
                share.add("logo", attr.get("img"));
                share.addProperty("path", "pages/goods/detail?id=" + str(e, "goods_id"));
                share.addProperty("url", "https://m.shop.example/goods/" + str(e, "goods_id"));
                row.add("share_info", share);
                list.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("pagetime", list.size() == 0 ? r.get("pagetime") : str(list.get(list.size() - 1).getAsJsonObject(), "id"));
            answer.add("list", list);
            return answer;
        });
    }

    private static JsonArray pairs(String[][] pairs) {
        JsonArray list = new JsonArray();
        for (String[] pair : pairs) {
            JsonObject row = StartApi.one("text", pair[0]);
            row.addProperty("value", pair[1]);
            list.add(row);
        }
        return list;
    }

    /** A finished order of the caller (only bought and received goods are evaluated). */
    private static JsonObject finished(StandInServer.Request r, StandInServer.Store store, String no) throws StandInServer.Fail {
        JsonObject o = OrderApi.mine(r, store, no);
        if (!str(o, "uid").equals(r.uid) || !str(o, "status").equals(OrderApi.FINISHED)) {
            throw new StandInServer.Fail("订单完成后才能评价");
        }
        return o;
    }

    /** The goods of the order by goods attr id, else the first of this goods id. */
    private static JsonObject attr(JsonObject o, String goodsId, String attrId) throws StandInServer.Fail {
        for (JsonElement a : o.getAsJsonArray("attrs")) {
            JsonObject attr = a.getAsJsonObject();
            if (attrId.isEmpty() ? str(attr, "goodsid").equals(goodsId) : str(attr, "goods_attr_id").equals(attrId)) {
                return attr;
            }
        }
        throw new StandInServer.Fail("订单中没有该商品");
    }

    private static JsonObject own(StandInServer.Request r, StandInServer.Store store, String id) throws StandInServer.Fail {
        JsonObject e = store.find("evaluations", "id", id);
        if (e == null || !str(e, "uid").equals(r.user(store).get("id").getAsString())) {
            throw new StandInServer.Fail("评价不存在");
        }
        return e;
    }

    private static JsonObject find(StandInServer.Store store, JsonObject o, String attrId) {
        for (JsonElement row : store.table("evaluations")) {
            JsonObject e = row.getAsJsonObject();
            if (str(e, "order_code").equals(str(o, "out_trade_no")) && str(e, "goods_attr_id").equals(attrId)) {
                return e;
            }
        }
        return null;
    }

    /** True when every goods of the order has an evaluation with this field set. */
    private static boolean all(StandInServer.Store store, JsonObject o, String field) {
        for (JsonElement a : o.getAsJsonArray("attrs")) {
            JsonObject e = find(store, o, str(a.getAsJsonObject(), "goods_attr_id"));
            if (e == null || str(e, field).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static void fill(StandInServer.Request r, JsonObject e) throws StandInServer.Fail {
        String grade = r.get("grade");
        if (!grade.equals("1") && !grade.equals("2") && !grade.equals("3")) {
            throw new StandInServer.Fail("请选择评价等级");
        }
        String reason = grade.equals("1") ? r.get("reason") : "";
        if (grade.equals("1") && reason.isEmpty()) {
            throw new StandInServer.Fail("请选择不满意原因");
        }
        if (r.get("evaluation").length() > 280) {
            throw new StandInServer.Fail("评价内容不能超过280字");
        }
        e.addProperty("grade", grade);
        e.addProperty("reason", reason);
        e.addProperty("evaluation", r.get("evaluation"));
        JsonElement images = r.get("images").isEmpty() ? new JsonArray() : OrderApi.json(r.get("images"));
        e.add("images", images.isJsonArray() ? images : new JsonArray());
        JsonElement video = r.get("video_info").isEmpty() ? null : OrderApi.json(r.get("video_info"));
        e.add("video_info", video != null && video.isJsonObject() ? video : null);
        e.addProperty("status", e.getAsJsonArray("images").size() == 0 && !e.get("video_info").isJsonObject() ? "STATUS_NORMAL" : "STATUS_WAIT_AUDIT");
    }
}
