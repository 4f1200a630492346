package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The app's own services: releases, view counts, chat tokens, install attribution, upload tokens and the upload host
 * (Qiniu's form upload).
 */
public final class CoreApi {
    private static final String ACCESS_KEY = "standin";
    private static final byte[] SECRET = "stand-in upload secret".getBytes(StandardCharsets.UTF_8);

    private CoreApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
        // The latest release; a release without its own link is served here, its checksum computed from the package sent.
        server.on("1.0.0/version.upgrade", r -> {
            JsonObject release = store.data.getAsJsonObject("settings").getAsJsonObject("version").deepCopy();
            if (release.get("install_link").getAsString().isEmpty()) {
                release.addProperty("install_link", "http://127.0.0.1:" + server.port + "/app.download?version=" + release.get("version").getAsString());
                release.addProperty("md5", md5(server.gson.toJson(apk(release)).getBytes(StandardCharsets.UTF_8)));
            }
            return StartApi.one("version", release);
        });
        server.on("app.download", r -> {
            JsonObject release = store.data.getAsJsonObject("settings").getAsJsonObject("version");
            return r.get("version").equals(release.get("version").getAsString()) ? new StandInServer.Raw(200, apk(release)) : qiniuError(404, "no such version");
        });
        // Views of goods counted by the app: each row is kept with the caller's id.
        server.on("1.0.0/goods.heatdegree.addtostorage", r -> {
            JsonArray views;
            try {
                views = new JsonParser().parse(r.get("data")).getAsJsonArray();
            } catch (JsonSyntaxException | IllegalStateException e) {
                throw new StandInServer.Fail("数据格式错误");
            }
            for (JsonElement view : views) {
                JsonObject row = new JsonObject();
                row.add("goods_id", view.getAsJsonObject().get("goods_id"));
                row.add("type", view.getAsJsonObject().get("type"));
                row.addProperty("uid", r.uid);
                store.table("heat").add(row);
            }
            return null;
        });
        // The chat token of the signed-in user (the chat stand-in takes the token for the user's id).
        server.on("1.0.0/im.user.gettoken", r -> {
            String id = r.user(store).get("id").getAsString();
            if (!id.equals(r.get("uid"))) {
                throw new StandInServer.Fail("用户不一致");
            }
            return StartApi.one("token", id);
        });
        // What the app's share and the posters show: the app with the caller as inviter, a goods or a lucky draw poster.
        server.on("1.0.1/goods.detail.shareimg", r -> poster(server, store, "goods", r.get("id")));
        server.on("1.0.2/lottery.shareimg", r -> poster(server, store, "lotteries", r.get("id")));
        // Install attribution: the page the app loads sends it on to tkpm://<code> of the latest share link opened from
        // the same address (the seed's tkpm_codes); the code lookup answers that link's message, without the envelope.
        server.on("tkpm/appinstall", r -> {
            String code = "";
            for (JsonElement row : store.table("tkpm_codes")) {
                if (StartApi.str(row, "ip").equals(r.address)) {
                    code = StartApi.str(row, "code");
                }
            }
            return new StandInServer.Raw("<!DOCTYPE html><html><body>"
                    + (code.isEmpty() ? "" : "<script>location.href = 'tkpm://" + code + "';</script>") + "</body></html>");
        });
        server.on("tkpm/get", r -> {
            JsonObject code = store.find("tkpm_codes", "code", r.get("code"));
            return new StandInServer.Raw(200, StartApi.one("msg", code == null ? JsonNull.INSTANCE : code.get("msg")));
        });
        server.on("1.0.0/qiniu.getuptoken", r -> uploadToken(r.user(store), "img"));
        server.on("1.0.0/qiniu.avtoken", r -> uploadToken(r.user(store), "video"));
        // The upload host: Qiniu's form upload posts the multipart form to its root and reads Qiniu's own answer.
        server.on("", r -> {
            Map<String, byte[]> form = multipart(r.body);
            String[] token = text(form.get("token")).split(":");
            JsonObject policy = token.length == 3 && token[1].equals(sign(token[2]))
                    ? new JsonParser().parse(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject() : null;
            if (policy == null || policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                return qiniuError(401, "bad token");
            }
            byte[] file = form.get("file");
            if (file == null) {
                return qiniuError(400, "file is empty");
            }
            int[] size = dimensions(file);
            JsonObject upload = new JsonObject();
            upload.addProperty("key", text(form.get("key")));
            upload.addProperty("size", String.valueOf(file.length));
            upload.addProperty("width", String.valueOf(size[0]));
            upload.addProperty("height", String.valueOf(size[1]));
            JsonObject row = upload.deepCopy();
            row.add("uid", policy.get("uid"));
            store.table("uploads").add(row);
            return new StandInServer.Raw(200, upload).header("X-Reqid", store.newId());
        });
    }

    /** A token in Qiniu's shape, access key : signature : policy, for this user, valid an hour; space = the key prefix. */
    private static JsonObject uploadToken(JsonObject user, String space) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", space);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        policy.add("uid", user.get("id"));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = StartApi.one("token", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        answer.addProperty("space", space);
        return answer;
    }

    /** The share poster of a row (a picture of the stand-in, in the poster's 750x1334). */
    private static JsonObject poster(StandInServer server, StandInServer.Store store, String table, String id) throws StandInServer.Fail {
        if (store.find(table, "id", id) == null) {
            throw new StandInServer.Fail("内容不存在或已下架");
        }
        JsonObject poster = StartApi.one("img", "http://127.0.0.1:" + server.port + "/img/poster_" + table + "_" + id + ".png");
        poster.addProperty("width", "750");
        poster.addProperty("height", "1334");
        return poster;
    }

    /** The package of a release as the download sends it. */
    private static JsonObject apk(JsonObject release) {
        JsonObject apk = new JsonObject();
        apk.addProperty("package", "com.bellaren.www.app");
        apk.add("versionCode", release.get("versionCode"));
        apk.add("versionName", release.get("version"));
        return apk;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StandInServer.Raw qiniuError(int status, String error) {
        return new StandInServer.Raw(status, StartApi.one("error", error)).header("X-Reqid", "0");
    }

    /** Width and height of a picture, or of the first video track of an MP4 (its tkhd box); 0 when neither. */
    private static int[] dimensions(byte[] file) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
            if (image != null) {
                return new int[]{image.getWidth(), image.getHeight()};
            }
        } catch (IOException ignored) {
            // not a picture
        }
        String bytes = new String(file, StandardCharsets.ISO_8859_1);
        for (int at = bytes.indexOf("tkhd"); at >= 4; at = bytes.indexOf("tkhd", at + 4)) {
            int end = at - 4 + ByteBuffer.wrap(file, at - 4, 4).getInt();
            if (end <= file.length && end - 8 > at) {
                int width = ByteBuffer.wrap(file, end - 8, 4).getInt() >> 16;
                int height = ByteBuffer.wrap(file, end - 4, 4).getInt() >> 16;
                if (width > 0) {
                    return new int[]{width, height};
                }
            }
        }
        return new int[]{0, 0};
    }

    /** The parts of a multipart/form-data body by field name (the boundary is the body's first line). */
    private static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = all.indexOf("\r\n");
        if (lineEnd < 0) {
            return parts;
        }
        String boundary = all.substring(0, lineEnd);
        for (int start = lineEnd + 2, next; (next = all.indexOf("\r\n" + boundary, start)) >= 0; start = next + boundary.length() + 4) {
            String part = all.substring(start, next);
            int headersEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headersEnd >= 0 && name >= 0 && name < headersEnd) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }
}
