/*
 * Registers this server's account, address and message-centre handlers on a StandInServer. Each
 * handler is a lambda that reads request fields through r.get and reads and edits the JSON tables
 * of the shared Store, such as users, invitations, connects, authcodes, addresses, notices and
 * follows. A handler refuses a request by throwing StandInServer.Fail. The helpers below keep the
 * rules that span tables: newUser makes one invitation row for each user it creates, and
 * bindWechat keeps one WeChat binding per account and per openid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Accounts: SMS and WeChat login, invitations, phone/WeChat bindings, app share; addresses; the message centre. */
public final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private AccountApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;

        // Login by SMS: the code goes to this server's output (there is no SMS gateway) and is kept until used.
        server.on("1.0.0/mobile.authcode", r -> {
            String mobile = r.get("mobile").trim();
            if (!MOBILE.matcher(mobile).matches()) {
                throw new StandInServer.Fail("手机号格式不正确");
            }
            // %06d pads the code to six digits, so 4321 becomes 004321. A new request overwrites
            // the kept code, so only the latest code sent works.
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
            JsonObject sent = store.find("authcodes", "mobile", mobile);
            if (sent == null) {
                sent = StartApi.one("mobile", mobile);
                store.table("authcodes").add(sent);
            }
            sent.addProperty("code", code);
            System.out.println("[stand-in] 短信验证码 " + mobile + ": " + code);
            return null;
        });
        server.on("1.0.0/user.connect.regmobile", r -> {
            String mobile = r.get("mobile");
            useCode(store, mobile, r.get("authCode"));
            JsonObject user = store.find("users", "mobile", mobile);
            boolean existed = user != null;
            if (!existed) {
                // The new user's nickname ends with the last four digits of the mobile:
                // 13800001234 gives 1234.
                user = newUser(store, mobile, "用户" + mobile.substring(7));
            }
            return signed(store, user, existed);
        });
        // Login by WeChat: the user this WeChat account is bound to, else a new user (without a mobile) bound to it.
        server.on("1.0.0/user.connect.regwx", r -> {
            String openid = r.get("connect_uid");
            if (openid.isEmpty()) {
                throw new StandInServer.Fail("微信授权失败");
            }
            JsonObject bound = store.find("connects", "connect_uid", openid);
            JsonObject user = bound == null ? null : store.find("users", "id", bound.get("uid").getAsString());
            boolean existed = user != null;
            if (!existed) {
                user = newUser(store, "", r.get("connect_uname"));
                user.addProperty("avatar", r.get("avatar"));
                bindWechat(store, user.get("id").getAsString(), openid, r.get("connect_uname"), r.get("unionid"));
            }
            return signed(store, user, existed);
        });
        server.on("1.0.4/user.relation.getinviter", r -> {
            JsonObject invitation = inviterOf(store, r.get("code"));
            JsonObject inviter = store.find("users", "id", invitation.get("uid").getAsString());
            JsonObject answer = new JsonObject();
            answer.add("avatar", inviter.get("avatar"));
            answer.add("code", invitation.get("code"));
            answer.add("nickname", inviter.get("nickname"));
            return answer;
        });
        server.on("1.0.4/user.relation.bind", r -> {
            JsonObject invitation = inviterOf(store, r.get("code"));
            JsonObject mine = store.find("invitations", "uid", r.get("uidentity"));
            if (mine == null) {
                throw new StandInServer.Fail("用户不存在");
            }
            if (invitation == mine) {
                throw new StandInServer.Fail("不能填写自己的邀请码");
            }
            mine.add("inviter", invitation.get("uid"));
            mine.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            return null;
        });

        // Bindings of the signed-in account.
        server.on("1.0.0/user.center.checkbind", r -> {
            JsonObject user = r.user(store);
            JsonObject wechat = new JsonObject();
            JsonObject bound = connect(store, user.get("id").getAsString(), "wechat");
            wechat.add("connect_uname", bound == null ? JsonNull.INSTANCE : bound.get("connect_uname"));
            JsonObject answer = new JsonObject();
            answer.add("mobile", StartApi.one("mobile", user.get("mobile")));
            answer.add("wechat", wechat);
            return answer;
        });
        server.on("1.0.0/user.connect.unbind", r -> {
            JsonObject bound = connect(store, r.user(store).get("id").getAsString(), r.get("site"));
            if (bound == null) {
                throw new StandInServer.Fail("未绑定该账号");
            }
            store.table("connects").remove(bound);
            return null;
        });
        server.on("1.0.0/user.connect.bind", r -> {
            String uid = r.user(store).get("id").getAsString();
            if (!"200".equals(r.get("connect_site")) || store.find("connects", "connect_uid", r.get("connect_uid")) != null) {
                throw new StandInServer.Fail("该微信已绑定其他账号");
            }
            bindWechat(store, uid, r.get("connect_uid"), r.get("nickname"), r.get("unionid"));
            return null;
        });
        server.on("1.0.4/user.bind.check", r -> {
            JsonObject user = r.user(store);
            String mobile = r.get("mobile");
            JsonObject other;
            if (!mobile.isEmpty()) {
                useCode(store, mobile, r.get("auth_code"));
                other = store.find("users", "mobile", mobile);
            } else {
                JsonObject bound = store.find("connects", "connect_uid", r.get("connect_uid"));
                other = bound == null ? null : store.find("users", "id", bound.get("uid").getAsString());
            }
            JsonObject check = new JsonObject();
            if (other != null && other != user) {
                check.addProperty("stat", "CHOOSE_ACCOUNT");
                check.addProperty("stat_msg", "该" + (mobile.isEmpty() ? "微信" : "手机号") + "已绑定其他账号");
                check.add("current", account(store, user));
                check.add("target", account(store, other));
                check.addProperty("sub_title", "请选择要保留的账号");
                check.addProperty("notice_text", "未保留的账号将与该" + (mobile.isEmpty() ? "微信" : "手机号") + "解除绑定");
            } else if (!mobile.isEmpty() && !user.get("mobile").getAsString().isEmpty()) {
                check.addProperty("stat", "CONFIRM_BIND");
                check.addProperty("stat_msg", "确定将绑定的手机号" + user.get("mobile").getAsString() + "更换为" + mobile + "吗？");
            } else {
                check.addProperty("stat", "GOTO_BIND");
                check.addProperty("stat_msg", "");
            }
            return check;
        });
        server.on("1.0.4/user.bind.bindmobile", r -> {
            String target = r.get("target_uid").isEmpty() ? r.user(store).get("id").getAsString() : r.get("target_uid");
            JsonObject user = store.find("users", "id", target);
            String mobile = r.get("mobile");
            if (user == null || !MOBILE.matcher(mobile).matches()) {
                throw new StandInServer.Fail("绑定失败");
            }
            for (JsonElement row : store.table("users")) {
                if (row.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                    row.getAsJsonObject().addProperty("mobile", "");
                }
            }
            user.addProperty("mobile", mobile);
            return null;
        });
        // The WeChat account goes to the chosen account (target_uid, else the caller's), leaving the one it was bound to.
        server.on("1.0.4/user.bind.bindwechat", r -> {
            String me = r.user(store).get("id").getAsString();
            String target = r.get("target_uid").isEmpty() ? me : r.get("target_uid");
            if (store.find("users", "id", target) == null || !"200".equals(r.get("connect_site")) || r.get("connect_uid").isEmpty()) {
                throw new StandInServer.Fail("绑定失败");
            }
            bindWechat(store, target, r.get("connect_uid"), r.get("nickname"), r.get("unionid"));
            return null;
        });
        server.on("1.0.0/share.app", r -> {
            JsonObject share = store.data.getAsJsonObject("app_share").deepCopy();
            JsonObject invitation = store.find("invitations", "uid", r.uid);
            if (invitation != null) {
                share.addProperty("url", share.get("url").getAsString() + "?code=" + invitation.get("code").getAsString());
            }
            share.add("can_share", StartApi.one("stat", "1"));
            share.getAsJsonObject("can_share").addProperty("msg", "");
            return StartApi.one("share_info", share);
        });

        // Receiving addresses of the signed-in user.
        server.on("1.0.0/user.address.list", r -> {
            String uid = r.user(store).get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement row : store.table("addresses")) {
                if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    list.add(row);
                }
            }
            return StartApi.one("list", list);
        });
        server.on("1.0.0/user.address.addoredit", r -> {
            String uid = r.user(store).get("id").getAsString();
            for (String field : new String[]{"consignee", "prov", "city", "conty", "other"}) {
                if (r.get(field).isEmpty()) {
                    throw new StandInServer.Fail("请填写完整的收货地址");
                }
            }
            if (!MOBILE.matcher(r.get("mobile")).matches()) {
                throw new StandInServer.Fail("手机号格式不正确");
            }
            JsonObject address;
            if (r.get("address_id").isEmpty()) {
                address = new JsonObject();
                address.addProperty("id", store.newId());
                address.addProperty("uid", uid);
                store.table("addresses").add(address);
            } else {
                address = ownAddress(store, uid, r.get("address_id"));
            }
            // The address becomes the default when the request asks for it or when it is the
            // user's only address. Before that, the default flag is cleared on all of the user's
            // addresses.
            boolean isDefault = "1".equals(r.get("is_default")) || ownAddresses(store, uid).size() == 1;
            if (isDefault) {
                for (JsonObject row : ownAddresses(store, uid)) {
                    row.addProperty("is_default", "0");
                }
            }
            address.addProperty("consignee", r.get("consignee"));
            address.addProperty("mobile", r.get("mobile"));
            address.addProperty("province", r.get("prov"));
            address.addProperty("city", r.get("city"));
            address.addProperty("conty", r.get("conty"));
            address.addProperty("other", r.get("other"));
            address.addProperty("is_default", isDefault ? "1" : "0");
            return StartApi.one("address_id", address.get("id"));
        });
        server.on("1.0.0/user.address.delete", r -> {
            store.table("addresses").remove(ownAddress(store, r.user(store).get("id").getAsString(), r.get("address_id")));
            return null;
        });
        server.on("1.0.4/address.parse", r -> parseAddress(store, r.get("str")));

        // The message centre: system notices, fans, likes and comments on the user's videos.
        server.on("1.0.0/user.message.tips", r -> {
            String uid = r.user(store).get("id").getAsString();
            List<JsonObject> notices = notices(store, uid);
            JsonObject tips = new JsonObject();
            long seen = seen(store, "notices", uid);
            // A notice is unread when the newest notice id is above the id recorded by the last
            // noticelist call. hasFans compares the fan count with the count stored by the last
            // first-page fanslist call.
            boolean unread = !notices.isEmpty() && notices.get(0).get("id").getAsLong() > seen;
            tips.addProperty("hasNotice", unread ? "1" : "0");
            tips.addProperty("last_sys_msg", unread ? notices.get(0).get("message").getAsString() : "");
            tips.addProperty("hasFans", fans(store, uid).size() > seen(store, "fans", uid) ? "1" : "0");
            return tips;
        });
        server.on("1.0.0/user.message.noticelist", r -> {
            String uid = r.user(store).get("id").getAsString();
            List<JsonObject> notices = notices(store, uid);
            if (!notices.isEmpty()) {
                seen(store, "notices").addProperty(uid, notices.get(0).get("id").getAsLong());
            }
            JsonArray list = new JsonArray();
            String pagetime = r.get("pagetime");
            for (JsonObject notice : notices) {
                // A page holds at most 10 notices. pagetime carries the id of the last row sent,
                // and the next page takes only ids below it.
                if (list.size() < 10 && (pagetime.isEmpty() || notice.get("id").getAsLong() < Long.parseLong(pagetime))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("format_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(notice.get("time").getAsLong() * 1000)));
                    row.add("type_text", notice.get("type_text"));
                    row.add("message", notice.get("message"));
                    row.add("iftarget", notice.get("iftarget"));
                    list.add(row);
                    pagetime = notice.get("id").getAsString();
                }
            }
            JsonObject page = StartApi.one("pagetime", pagetime);
            page.add("list", list);
            return page;
        });
        server.on("1.0.0/user.message.fanslist", r -> {
            String uid = r.user(store).get("id").getAsString();
            List<JsonObject> fans = fans(store, uid);
            long lastSeen = seen(store, "fans", uid);
            if (r.get("pagetime").isEmpty()) {
                seen(store, "fans").addProperty(uid, fans.size());
            }
            JsonArray list = new JsonArray();
            String pagetime = r.get("pagetime");
            for (int i = fans.size() - 1; i >= 0; i--) {
                // A fan's id is its 1-based place among the follows. With 25 fans, the first page
                // gives ids 25 to 16 with pagetime 16, and the next page gives 15 to 6.
                if (list.size() < 10 && (pagetime.isEmpty() || i + 1 < Long.parseLong(pagetime))) {
                    JsonObject fan = store.find("users", "id", fans.get(i).get("uid").getAsString());
                    JsonObject row = new JsonObject();
                    row.addProperty("id", String.valueOf(i + 1));
                    row.add("fans_uid", fan.get("id"));
                    row.add("fans_nickname", fan.get("nickname"));
                    row.addProperty("fans_signature", fan.has("signature") ? fan.get("signature").getAsString() : "");
                    row.add("fans_avatar", fan.get("avatar"));
                    list.add(row);
                    pagetime = String.valueOf(i + 1);
                }
            }
            JsonObject page = StartApi.one("pagetime", pagetime);
            page.addProperty("last_follow_id", String.valueOf(lastSeen));
            page.add("fansList", list);
            return page;
        });
        server.on("1.0.1/user.message.likeslist", r -> reactions(store, r, "likes"));
        server.on("1.0.1/user.message.commentreplylist", r -> reactions(store, r, "comments"));
    }

    /** Accepts only the last code sent to this mobile, once. */
    private static void useCode(StandInServer.Store store, String mobile, String code) throws StandInServer.Fail {
        JsonObject sent = store.find("authcodes", "mobile", mobile);
        if (sent == null || !sent.get("code").getAsString().equals(code)) {
            throw new StandInServer.Fail("验证码错误，请重新输入");
        }
        store.table("authcodes").remove(sent);
    }

    /** What a login answers: the user, whether he was there before and whether someone invited him. */
    private static JsonObject signed(StandInServer.Store store, JsonObject user, boolean existed) {
        JsonObject sign = new JsonObject();
        sign.add("uid", user.get("id"));
        sign.add("nickname", user.get("nickname"));
        sign.add("avatar", user.get("avatar"));
        sign.addProperty("ctcode", "86");
        sign.add("mobile", user.get("mobile"));
        sign.addProperty("already_register", existed ? "1" : "0");
        JsonObject invitation = store.find("invitations", "uid", user.get("id").getAsString());
        sign.addProperty("is_invited", invitation.get("inviter").getAsString().isEmpty() ? "0" : "1");
        sign.addProperty("introduce_page_url", "https://m.shop.example/v/introduce");
        return sign;
    }

    private static JsonObject newUser(StandInServer.Store store, String mobile, String nickname) {
        JsonObject user = new JsonObject();
        String id = store.newId();
        user.addProperty("id", id);
        user.addProperty("nickname", nickname);
        user.addProperty("avatar", "");
        user.addProperty("mobile", mobile);
        user.addProperty("wechat_no", "");
        user.addProperty("level", "1");
        user.addProperty("level_icon", "");
        user.addProperty("income", "0.00");
        store.table("users").add(user);
        JsonObject invitation = new JsonObject();
        invitation.addProperty("uid", id);
        // The invitation code is U followed by the user id; inviterOf matches it ignoring case and
        // surrounding spaces.
        invitation.addProperty("code", "U" + id);
        invitation.addProperty("inviter", "");
        store.table("invitations").add(invitation);
        return user;
    }

    private static JsonObject inviterOf(StandInServer.Store store, String code) throws StandInServer.Fail {
        for (JsonElement row : store.table("invitations")) {
            if (row.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return row.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail("邀请码不存在，请重新输入");
    }

    /** The account this user bound on a site ("wechat"), or null. */
    static JsonObject connect(StandInServer.Store store, String uid, String site) {
        for (JsonElement row : store.table("connects")) {
            JsonObject bound = row.getAsJsonObject();
            if (bound.get("uid").getAsString().equals(uid) && bound.get("site").getAsString().equals(site)) {
                return bound;
            }
        }
        return null;
    }

    /** Binds a WeChat account to this user, in place of the user's own WeChat and of another user's binding of it. */
    private static void bindWechat(StandInServer.Store store, String uid, String openid, String name, String unionid) {
        // This first removes the row holding this openid, then the user's own WeChat row, which
        // keeps one WeChat binding per user and per openid.
        store.table("connects").remove(store.find("connects", "connect_uid", openid));
        store.table("connects").remove(connect(store, uid, "wechat"));
        JsonObject bound = new JsonObject();
        bound.addProperty("uid", uid);
        bound.addProperty("site", "wechat");
        bound.addProperty("connect_uid", openid);
        bound.addProperty("connect_uname", name);
        bound.addProperty("unionid", unionid);
        store.table("connects").add(bound);
    }

    /** One side of an account merge, as the merge dialog shows it. */
    private static JsonObject account(StandInServer.Store store, JsonObject user) {
        JsonObject account = new JsonObject();
        String uid = user.get("id").getAsString();
        int underway = 0;
        for (JsonElement order : store.table("orders")) {
            String status = order.getAsJsonObject().get("status").getAsString();
            // Statuses are compared as strings, so an order counts as underway when its status
            // sorts below "6000".
            if (order.getAsJsonObject().get("uid").getAsString().equals(uid) && status.compareTo("6000") < 0) {
                underway++;
            }
        }
        account.add("balance", user.get("income"));
        account.addProperty("can_choose", "1");
        HomeScreensApi.level(store, uid, account);
        account.add("mobile", user.get("mobile"));
        account.add("nickname", user.get("nickname"));
        account.addProperty("uid", uid);
        account.addProperty("underway_orders_num", String.valueOf(underway));
        return account;
    }

    private static List<JsonObject> ownAddresses(StandInServer.Store store, String uid) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement row : store.table("addresses")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                own.add(row.getAsJsonObject());
            }
        }
        return own;
    }

    private static JsonObject ownAddress(StandInServer.Store store, String uid, String id) throws StandInServer.Fail {
        for (JsonObject row : ownAddresses(store, uid)) {
            if (row.get("id").getAsString().equals(id)) {
                return row;
            }
        }
        throw new StandInServer.Fail("收货地址不存在");
    }

    /** Finds the mobile, the region names of the area tree and the name in a pasted address; the rest is the street. */
    private static JsonObject parseAddress(StandInServer.Store store, String text) throws StandInServer.Fail {
        String rest = text.replaceAll("[,，;；:：\\s]+", " ").trim();
        Matcher mobile = Pattern.compile("1\\d{10}").matcher(rest);
        String phone = mobile.find() ? mobile.group() : "";
        rest = rest.replace(phone, " ");
        String prov = "";
        String city = "";
        String dist = "";
        for (JsonElement p : store.table("areas")) {
            String name = p.getAsJsonObject().get("p").getAsString();
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("c")) {
                String cityName = c.getAsJsonObject().get("n").getAsString();
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("a")) {
                    String distName = a.getAsJsonObject().get("s").getAsString();
                    // The last district in the area tree that appears in the text wins, provided
                    // its city or province also appears.
                    if (rest.contains(distName) && (rest.contains(cityName) || rest.contains(name))) {
                        prov = name;
                        city = cityName;
                        dist = distName;
                    }
                }
            }
        }
        if (dist.isEmpty()) {
            throw new StandInServer.Fail("未能识别地址，请检查后重试");
        }
        int end = rest.indexOf(dist) + dist.length();
        String before = rest.substring(0, rest.indexOf(dist)).replace(prov, " ").replace(city, " ").trim();
        String addr = rest.substring(end).trim();
        String consignee = before;
        if (consignee.isEmpty()) {
            // When nothing precedes the district, the last space-separated word of the remainder
            // is taken as the consignee and removed from the street.
            int space = addr.lastIndexOf(' ');
            consignee = space < 0 ? "" : addr.substring(space + 1);
            addr = space < 0 ? addr : addr.substring(0, space).trim();
        }
        JsonObject parsed = new JsonObject();
        parsed.addProperty("addr", addr.replace(" ", ""));
        parsed.addProperty("city", city);
        parsed.addProperty("consignee", consignee.replace(" ", ""));
        parsed.addProperty("dist", dist);
        parsed.addProperty("mobile", phone);
        parsed.addProperty("post_code", "");
        parsed.addProperty("prov", prov);
        return parsed;
    }

    /** The user's notices, the newest first. */
    private static List<JsonObject> notices(StandInServer.Store store, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : store.table("notices")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                list.add(row.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return list;
    }

    /** The follows of this user in the order they were made; a fan's id is its place in that order. */
    private static List<JsonObject> fans(StandInServer.Store store, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : store.table("follows")) {
            if (row.getAsJsonObject().get("follow_uid").getAsString().equals(uid)) {
                list.add(row.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject seen(StandInServer.Store store, String what) {
        String key = "seen_" + what;
        if (!store.data.has(key)) {
            store.data.add(key, new JsonObject());
        }
        return store.data.getAsJsonObject(key);
    }

    private static long seen(StandInServer.Store store, String what, String uid) {
        JsonElement at = seen(store, what).get(uid);
        return at == null ? 0 : at.getAsLong();
    }

    /** Likes or comments on the caller's videos (a video is its goods) and replies to the caller, the newest first. */
    private static JsonObject reactions(StandInServer.Store store, StandInServer.Request r, String table) throws StandInServer.Fail {
        String uid = r.user(store).get("id").getAsString();
        boolean comments = table.equals("comments");
        JsonArray rows = store.table(table);
        JsonArray list = new JsonArray();
        String pagetime = r.get("pagetime");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            JsonObject goods = store.find("goods", "id", row.get("video_id").getAsString());
            String by = row.get(comments ? "from_uid" : "uid").getAsString();
            boolean toMe = comments && row.get("to_uid").getAsString().equals(uid);
            if (goods == null || !(goods.get("uid").getAsString().equals(uid) || toMe) || by.equals(uid)
                    || list.size() >= 10 || !pagetime.isEmpty() && i + 1 >= Long.parseLong(pagetime)) {
                continue;
            }
            JsonObject from = store.find("users", "id", by);
            String prefix = comments ? "comment_" : "likes_";
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(i + 1));
            item.add("goods_id", goods.get("id"));
            item.add("video_id", row.get("video_id"));
            item.add(prefix + "uid", from.get("id"));
            item.add(prefix + "nickname", from.get("nickname"));
            item.add(prefix + "avatar", from.get("avatar"));
            item.addProperty("message_content", comments ? row.get("content").getAsString() : "赞了你的视频");
            if (comments) {
                item.addProperty("message_title", goods.get("uid").getAsString().equals(uid) ? "评论了你的视频" : "回复了你的评论");
            }
            item.add("video_coverimg", goods.get("coverimg"));
            item.add("time", row.get("time"));
            list.add(item);
            pagetime = String.valueOf(i + 1);
        }
        JsonObject page = StartApi.one("pagetime", pagetime);
        page.add("list", list);
        return page;
    }
}
