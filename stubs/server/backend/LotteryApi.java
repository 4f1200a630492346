/*
 * Registers the server's lottery handlers, which read and change the store's lotteries and
 * lottery_codes tables. Joining, and sharing after joining, append a code row numbered from the
 * count of codes the lottery already has. The detail, code list, prize and award calls work out
 * who joined, won and claimed from those rows. Joins are accepted while a lottery's status is 200,
 * and codes show a drawn result only once the status is 901.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Lucky draws: the list, a draw's detail, joining (a code each time), the codes, and claiming a won prize. */
public final class LotteryApi {
    /** The codes a draw's detail shows; more are behind the code list. */
    private static final int SHOWN_CODES = 6;

    private LotteryApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        server.on("1.0.2/lottery.list", r -> {
            JsonArray list = new JsonArray();
            if (r.getInt("page", 1) == 1) {
                for (JsonElement row : store.table("lotteries")) {
                    JsonObject lottery = row.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"id", "coverimg", "status", "draw_time"}) {
                        item.add(field, lottery.get(field));
                    }
                    item.addProperty("status_text", statusText(lottery));
                    item.addProperty("is_join", codes(store, lottery, r.uid).isEmpty() ? "0" : "1");
                    list.add(item);
                }
            }
            return StartApi.one("list", list);
        });
        server.on("1.0.2/lottery.detail", r -> detail(store, lottery(store, r), r.uid));
        server.on("1.0.2/lottery.join", r -> {
            JsonObject lottery = lottery(store, r);
            r.user(store);
            if (!"200".equals(lottery.get("status").getAsString())) {
                throw new StandInServer.Fail("活动已结束");
            }
            if (!codes(store, lottery, r.uid).isEmpty()) {
                throw new StandInServer.Fail("您已参与过该活动");
            }
            return StartApi.one("msg", "参与成功，获得抽奖码" + newCode(store, lottery, r.uid));
        });
        server.on("1.0.2/lottery.sharejoin", r -> {
            JsonObject lottery = lottery(store, r);
            r.user(store);
            if (!"200".equals(lottery.get("status").getAsString()) || codes(store, lottery, r.uid).isEmpty()) {
                throw new StandInServer.Fail("参与抽奖后分享才能获得抽奖码");
            }
            return StartApi.one("msg", "分享成功，获得抽奖码" + newCode(store, lottery, r.uid));
        });
        server.on("1.0.2/lottery.codelist", r -> {
            JsonObject lottery = lottery(store, r);
            JsonArray list = new JsonArray();
            for (JsonObject code : codes(store, lottery, r.user(store).get("id").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("code", code.get("code"));
                item.addProperty("status", won(code) ? "1" : "0");
                item.addProperty("status_text", codeText(lottery, code));
                item.addProperty("level", won(code) ? lottery.getAsJsonObject("prize").get("level").getAsString() : "");
                list.add(item);
            }
            JsonObject answer = StartApi.one("code_num", list.size());
            answer.add("list", list);
            return answer;
        });
        server.on("1.0.2/lottery.prizedetail", r -> {
            JsonObject lottery = lottery(store, r);
            JsonObject user = r.user(store);
            if (winning(store, lottery, r.uid) == null) {
                throw new StandInServer.Fail("您未中奖");
            }
            JsonObject prize = lottery.getAsJsonObject("prize").deepCopy();
            prize.add("nickname", user.get("nickname"));
            prize.add("mobile", user.get("mobile"));
            return prize;
        });
        server.on("1.0.2/lottery.award", r -> {
            JsonObject lottery = lottery(store, r);
            r.user(store);
            JsonObject code = winning(store, lottery, r.uid);
            if (code == null) {
                throw new StandInServer.Fail("您未中奖");
            }
            if ("1".equals(code.get("awarded").getAsString())) {
                throw new StandInServer.Fail("奖品已领取");
            }
            boolean physical = "1".equals(lottery.getAsJsonObject("prize").get("type").getAsString());
            JsonObject address = store.find("addresses", "id", r.get("addressid"));
            if (physical && (address == null || !address.get("uid").getAsString().equals(r.uid))) {
                throw new StandInServer.Fail("请选择收货地址");
            }
            code.addProperty("awarded", "1");
            code.addProperty("addressid", physical ? r.get("addressid") : "");
            return StartApi.one("msg", "领奖成功");
        });
    }

    private static JsonObject lottery(StandInServer.Store store, StandInServer.Request r) throws StandInServer.Fail {
        JsonObject lottery = store.find("lotteries", "id", r.get("id"));
        if (lottery == null) {
            throw new StandInServer.Fail("活动不存在");
        }
        return lottery;
    }

    private static JsonObject detail(StandInServer.Store store, JsonObject lottery, String uid) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"id", "status", "img", "rules", "draw_list_url"}) {
            detail.add(field, lottery.get(field));
        }
        long left = lottery.get("draw_time").getAsLong() - System.currentTimeMillis() / 1000;
        detail.addProperty("countdown", String.valueOf("200".equals(lottery.get("status").getAsString()) ? Math.max(left, 0) : 0));
        Set<String> joined = new LinkedHashSet<>();
        JsonArray winners = new JsonArray();
        for (JsonElement row : store.table("lottery_codes")) {
            JsonObject code = row.getAsJsonObject();
            if (code.get("lottery").getAsString().equals(lottery.get("id").getAsString())) {
                joined.add(code.get("uid").getAsString());
                JsonObject user = store.find("users", "id", code.get("uid").getAsString());
                if (won(code) && user != null) {
                    JsonObject winner = new JsonObject();
                    winner.add("avatar", user.get("avatar"));
                    winner.add("nickname", user.get("nickname"));
                    winners.add(winner);
                }
            }
        }
        detail.addProperty("join_num", String.valueOf(joined.size()));
        detail.add("draw_user_list", winners);
        List<JsonObject> mine = codes(store, lottery, uid);
        detail.addProperty("is_join", mine.isEmpty() ? "0" : "1");
        detail.addProperty("my_code_num", String.valueOf(mine.size()));
        detail.addProperty("has_more_code", mine.size() > SHOWN_CODES ? "1" : "0");
        JsonArray shown = new JsonArray();
        for (JsonObject code : mine.subList(0, Math.min(SHOWN_CODES, mine.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("status", won(code) ? "1" : "0");
            item.add("code", code.get("code"));
            item.addProperty("desc", codeText(lottery, code));
            shown.add(item);
        }
        detail.add("prize_codes", shown);
        JsonObject prize = lottery.getAsJsonObject("prize");
        // The prize list shows each prize as a line of text: level, name and amount.
        JsonArray prizes = new JsonArray();
        prizes.add(prize.get("level").getAsString() + "：" + prize.get("name").getAsString() + " ×" + prize.get("amount").getAsString());
        detail.add("prizes", prizes);
        JsonObject winning = winning(store, lottery, uid);
        JsonObject drawInfo = new JsonObject();
        drawInfo.addProperty("is_draw", winning == null ? "0" : "1");
        drawInfo.addProperty("is_award", winning == null ? "0" : winning.get("awarded").getAsString());
        drawInfo.addProperty("level", winning == null ? "" : prize.get("level").getAsString());
        drawInfo.addProperty("desc", winning == null ? "很遗憾，您未中奖" : "恭喜您获得" + prize.get("level").getAsString() + "：" + prize.get("name").getAsString());
        detail.add("draw_info", drawInfo);
        JsonObject weapp = new JsonObject();
        weapp.add("title", lottery.get("name"));
        weapp.addProperty("content", "参与抽奖赢" + prize.get("name").getAsString());
        weapp.add("logo", lottery.get("coverimg"));
        weapp.addProperty("path", "pages/lottery/detail?id=" + lottery.get("id").getAsString());
        weapp.addProperty("url", "https://m.shop.example/lottery/detail?id=" + lottery.get("id").getAsString());
        JsonObject share = new JsonObject();
        share.add("title", lottery.get("name"));
        share.add("sub_title", weapp.get("content"));
        share.add("share_weapp", weapp);
        detail.add("share_info", share);
        return detail;
    }

    private static List<JsonObject> codes(StandInServer.Store store, JsonObject lottery, String uid) {
        List<JsonObject> codes = new ArrayList<>();
        for (JsonElement row : store.table("lottery_codes")) {
            JsonObject code = row.getAsJsonObject();
            if (code.get("lottery").getAsString().equals(lottery.get("id").getAsString()) && code.get("uid").getAsString().equals(uid)) {
                codes.add(code);
            }
        }
        return codes;
    }

    private static JsonObject winning(StandInServer.Store store, JsonObject lottery, String uid) {
        for (JsonObject code : codes(store, lottery, uid)) {
            if (won(code)) {
                return code;
            }
        }
        return null;
    }

    private static String newCode(StandInServer.Store store, JsonObject lottery, String uid) {
        int taken = 0;
        for (JsonElement row : store.table("lottery_codes")) {
            if (row.getAsJsonObject().get("lottery").getAsString().equals(lottery.get("id").getAsString())) {
                taken++;
            }
        }
        JsonObject code = new JsonObject();
        code.add("lottery", lottery.get("id"));
        code.addProperty("uid", uid);
        code.addProperty("code", String.format("%s%06d", lottery.get("id").getAsString(), taken + 1));
        code.addProperty("won", "0");
        code.addProperty("awarded", "0");
        store.table("lottery_codes").add(code);
        return code.get("code").getAsString();
    }

    private static boolean won(JsonObject code) {
        return "1".equals(code.get("won").getAsString());
    }

    private static String statusText(JsonObject lottery) {
        switch (lottery.get("status").getAsString()) {
            case "200":
                return "进行中";
            case "900":
                return "已停止";
            default:
                return "已开奖";
        }
    }

    private static String codeText(JsonObject lottery, JsonObject code) {
        return !"901".equals(lottery.get("status").getAsString()) ? "待开奖" : won(code) ? "已中奖" : "未中奖";
    }
}
