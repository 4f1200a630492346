package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/** The app's own services: upload tokens and the upload host (Qiniu's form upload). */
public final class CoreApi {
    private static final String ACCESS_KEY = "standin";
    private static final byte[] SECRET = "stand-in upload secret".getBytes(StandardCharsets.UTF_8);

    private CoreApi() {
    }

    static void register(StandInServer server) {
        StandInServer.Store store = server.store;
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
