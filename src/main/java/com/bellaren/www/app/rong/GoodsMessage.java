/*
 * Carries a product card (image, title, content text, price, product id, sender and receiver ids
 * and a local flag) as a custom chat message of the RongCloud library. The same eight string
 * fields travel two ways. encode writes them as a UTF-8 JSON object, and the byte[] constructor
 * reads that JSON back. writeToParcel, the Parcel constructor and CREATOR copy them across Android
 * parcels. The JSON keys, and the parcel write and read order, must stay matched, or a field is
 * lost or the fields after it shift. Every field is a plain mutable string with a getter and a
 * setter.
 */
package com.bellaren.www.app.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.push.common.RLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value names this content type when messages are encoded and matched back to this class,
 * so changing it changes the type that senders and receivers must agree on.
 */
@MessageTag(value = "app:goods_message", flag = 3)
public class GoodsMessage extends MessageContent {

    private String img; //商品图片
    private String title; //商品标题
    private String content;
    private String price;  // 商品价格
    private String goodsId;
    private String sourceUserId;
    private String targetUserId;
    /**
     * Kept as a string: the item provider treats only "1" as a sent card and any other value as a
     * local draft that shows a send button.
     */
    private String isLocal;

    private static final String TAG = "GoodsMessage";

    public GoodsMessage(String img, String title, String content,
                        String price, String goodsId, String sourceUserId,
                        String targetUserId, String isLocal) {
        this.img = img;
        this.title = title;
        this.content = content;
        this.price = price;
        this.goodsId = goodsId;
        this.sourceUserId = sourceUserId;
        this.targetUserId = targetUserId;
        this.isLocal = isLocal;
    }

    /**
     * Only forwards to the constructor, so each call builds a new instance.
     */
    public static GoodsMessage obtain(String img, String title, String content,
                                        String price, String goodsId, String sourceUserId,
                                        String targetUserId, String isLocal) {
        return new GoodsMessage(img, title, content, price, goodsId, sourceUserId, targetUserId, isLocal);
    }

    @Override
    public byte[] encode() {
        // JSONObject.put with a null value removes the key instead of writing it, so a null field
        // is absent from the JSON and stays null after decoding.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("img", img);
            jsonObj.put("title", title);
            jsonObj.put("content", content);
            jsonObj.put("price", price);
            jsonObj.put("goodsId", goodsId);
            jsonObj.put("sourceUserId", sourceUserId);
            jsonObj.put("targetUserId", targetUserId);
            jsonObj.put("isLocal", isLocal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // UTF-8 here must match the charset used by the byte[] constructor, or non-ASCII
            // titles such as Chinese text would decode wrongly.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds a message from bytes produced by encode; fields start null and are set only for
     * keys that are present.
     */
    public GoodsMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The has() checks keep a missing key as null rather than the empty string optString
            // would return for it.
            if (jsonObj.has("img") )
                img = jsonObj.optString("img");
            if (jsonObj.has("title"))
                title = jsonObj.optString("title");
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
            if (jsonObj.has("price"))
                price = jsonObj.optString("price");
            if (jsonObj.has("goodsId"))
                goodsId = jsonObj.optString("goodsId");
            if (jsonObj.has("sourceUserId"))
                sourceUserId = jsonObj.optString("sourceUserId");
            if (jsonObj.has("targetUserId"))
                targetUserId = jsonObj.optString("targetUserId");
            if (jsonObj.has("isLocal"))
                isLocal = jsonObj.optString("isLocal");
        } catch (JSONException e) {
            // On malformed JSON the error is only logged; the constructor still returns, with
            // fields not yet read left null.
            RLog.e(TAG, "JSONException" + e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels carry no field names, so the Parcel constructor must read these eight values back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, img);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, price);
        ParcelUtils.writeToParcel(dest, goodsId);
        ParcelUtils.writeToParcel(dest, sourceUserId);
        ParcelUtils.writeToParcel(dest, targetUserId);
        ParcelUtils.writeToParcel(dest, isLocal);
    }

    /**
     * Reads in the same order writeToParcel writes; swapping two lines here silently swaps those
     * fields' values.
     */
    public GoodsMessage(Parcel in) {
        img = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        price = ParcelUtils.readFromParcel(in);
        goodsId = ParcelUtils.readFromParcel(in);
        sourceUserId = ParcelUtils.readFromParcel(in);
        targetUserId = ParcelUtils.readFromParcel(in);
        isLocal = ParcelUtils.readFromParcel(in);
    }

    /**
     * Android looks up this static CREATOR field to rebuild GoodsMessage instances from a parcel.
     */
    public static final Parcelable.Creator<GoodsMessage> CREATOR = new Parcelable.Creator<GoodsMessage>() {
        @Override
        public GoodsMessage createFromParcel(Parcel source) {
            return new GoodsMessage(source);
        }

        @Override
        public GoodsMessage[] newArray(int size) {
            return new GoodsMessage[size];
        }
    };

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return price 商品价格
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }
}
