/*
 * Answers the app's start-up and tab requests from an in-memory store: register binds each
 * endpoint path on the server to a handler that reads the store's tables and settings and builds a
 * JSON reply. The home page and category handlers share the goods and card helpers and page their
 * lists through HomeScreensApi.page. The home grid leaves out the goods of a trailing 2l2c node,
 * and a category's brands come from the sellers of its goods. one wraps a single value under a
 * name, either as a JSON element or as its text.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** What the app asks for on its start and on its four tabs: settings, regions, ads, home, categories, the video feed, the user centre. */
public final class StartApi {
    private StartApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        server.on("1.0.0/set.list", r -> one("list", store.data.getAsJsonObject("settings").get("limits")));
        server.on("1.0.0/area.tree", r -> one("list", store.table("areas")));
        server.on("1.0.4/adlayer.getlist", r -> one("list", store.table("ads")));
        server.on("1.0.0/shoppingcart.totalquantity", r -> {
            String uid = r.user(store).get("id").getAsString();
            int total = 0;
            for (JsonElement row : store.table("cart")) {
                if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    total += row.getAsJsonObject().get("num").getAsInt();
                }
            }
            return one("total", String.valueOf(total));
        });
        server.on("1.0.0/home.index", r -> {
            JsonObject home = new JsonObject();
            home.add("discovery_name", store.data.getAsJsonObject("settings").get("discovery_name"));
            JsonArray categories = new JsonArray();
            for (JsonElement category : store.table("categories")) {
                if (category.getAsJsonObject().get("parent").getAsString().equals("0")) {
                    categories.add(category);
                }
            }
            home.add("categories", categories);
            return home;
        });
        server.on("1.0.2/home.homepage", r -> {
            JsonObject home = store.data.getAsJsonObject("home");
            JsonObject page = new JsonObject();
            page.add("banner_imgs", home.get("banners"));
            page.add("node_list", home.get("nodes"));
            JsonObject goodsMap = new JsonObject();
            for (JsonObject goods : goods(store)) {
                goodsMap.add(goods.get("id").getAsString(), card(goods));
            }
            page.add("goods_map", goodsMap);
            page.add("mix_module", home.get("mix_module"));
            // The grid below the nodes: the goods, a page at a time, but those of a last 2l2c node (the app appends them).
            List<JsonObject> grid = goods(store);
            JsonArray nodes = home.getAsJsonArray("nodes");
            JsonObject last = nodes.size() == 0 ? null : nodes.get(nodes.size() - 1).getAsJsonObject();
            if (last != null && last.get("type").getAsString().equals("2l2c")) {
                grid.removeIf(goods -> last.getAsJsonArray("goods_ids").contains(goods.get("id")));
            }
            JsonObject feed = HomeScreensApi.page(grid, r.getInt("page", 1), home.get("page_size").getAsInt());
            page.add("add_list", feed.get("list"));
            page.add("is_end", feed.get("is_end"));
            return page;
        });
        server.on("1.0.4/goods.category.list", r -> {
            String category = r.get("categoryid");
            JsonObject page = new JsonObject();
            JsonArray subCategories = new JsonArray();
            for (JsonElement row : store.table("categories")) {
                if (row.getAsJsonObject().get("parent").getAsString().equals(category)) {
                    subCategories.add(row);
                }
            }
            List<JsonObject> list = HomeScreensApi.inCategory(store, goods(store), category);
            // New arrivals: the category's goods tagged new; brands: the shops that sell in the category.
            JsonObject newGoods = new JsonObject();
            JsonArray newList = new JsonArray();
            JsonArray brandList = new JsonArray();
            for (JsonObject full : list) {
                if (full.get("name_tag").getAsString().equals("新品")) {
                    newList.add(card(full));
                }
                JsonObject shop = store.find("users", "id", full.get("uid").getAsString());
                if (shop == null) {
                    continue; // a seller no longer there has no brand
                }
                JsonObject brand = one("idcode", "shop_" + shop.get("id").getAsString());
                brand.add("logo", shop.get("avatar"));
                if (!brandList.contains(brand)) {
                    brandList.add(brand);
                }
            }
            newGoods.addProperty("title", "新品首发");
            newGoods.addProperty("idcode", "new_" + category);
            newGoods.addProperty("show_more", "1");
            newGoods.add("list", newList);
            JsonObject brands = one("title", "品牌馆");
            brands.add("list", brandList);
            page.add("new_goods", newGoods);
            page.add("brands", brands);
            page.add("sub_categories", subCategories);
            JsonObject row = store.find("categories", "id", category);
            page.add("banner_imgs", row != null && row.has("banners") ? row.get("banners") : new JsonArray());
            JsonObject paged = HomeScreensApi.page(list, r.getInt("page", 1), store.data.getAsJsonObject("home").get("page_size").getAsInt());
            page.add("list", paged.get("list"));
            page.add("is_end", paged.get("is_end"));
            return page;
        });
    }

    /** Every goods of the store, in its order. */
    static List<JsonObject> goods(StandInServer.Store store) {
        List<JsonObject> goods = new ArrayList<>();
        store.table("goods").forEach(row -> goods.add(row.getAsJsonObject()));
        return goods;
    }

    /** The goods card of the home and category lists. */
    static JsonObject card(JsonObject goods) {
        JsonObject card = new JsonObject();
        for (String field : new String[]{"id", "coverimg", "price", "name", "name_tag", "status", "back_cash_amount", "back_cash_amount_text"}) {
            card.add(field, goods.get(field));
        }
        return card;
    }

    /** The rows of this page of a list, 10 a page (page 1 and below: the first). */
    static JsonArray page(Iterable<? extends JsonElement> rows, int page) {
        JsonArray out = new JsonArray();
        int skip = (Math.max(page, 1) - 1) * 10;
        for (JsonElement row : rows) {
            if (skip-- <= 0 && out.size() < 10) {
                out.add(row);
            }
        }
        return out;
    }

    /** A field of a row as text ("" when it is missing or null). */
    static String str(JsonElement row, String field) {
        JsonElement value = row.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static JsonObject one(String name, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(name, (JsonElement) value);
        } else {
            object.addProperty(name, String.valueOf(value));
        }
        return object;
    }
}
