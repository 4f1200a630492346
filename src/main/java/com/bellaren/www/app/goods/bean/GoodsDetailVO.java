/*
 * Holds the goods detail response: the goods text, button and buy types, prices, promotions,
 * photos, a seckill countdown, share data, the posting user's name, avatar and signature, and a
 * ShopDetailVO.DepotAttrsBean block. The top-level class, ImagesBean, SlspsBean, SeckillInfoBean
 * and UnderwayListBean only have getters. PriceRangeBean, ShareInfoBean with its CanShareBean, and
 * AttrsBean are Parcelable, and GoodsDetailsVO reuses them inside its own parcelled items. Each
 * Parcelable writes its fields in one fixed order and reads them back in that same order, so a
 * field added on one side must be added on the other at the same place.
 */
package com.bellaren.www.app.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellaren.www.app.shopcart.bean.ShopDetailVO;

import java.util.List;

/**
 * Goods detail page (goods.detail.page). Prices, amounts, counts and the countdown are strings.
 */
public class GoodsDetailVO {

    private String id;
    private String uid;
    private String name;
    private String desc;
    private String status;
    private String btn_type;
    private String buy_type;
    private String sell_type;
    /**
     * Like every amount here this is text; parse it before comparing it with a spec price or
     * adding amounts.
     */
    private String ori_price;
    private String back_cash_amount;
    private String desc_tpl;
    private String cart_num;
    private String attach_desc;
    private String user_avatar;
    private String user_name;
    private String user_signature;
    private String hotline_uid;
    private String hotline_name;
    private List<String> slide_imgs;
    private List<ImagesBean> images;
    private List<SlspsBean> slsps;
    /**
     * The same type sits in GoodsDetailsVO.ListBean, which parcels it, so its fields must keep
     * working in writeToParcel as well as in JSON.
     */
    private PriceRangeBean price_range;
    private SeckillInfoBean seckill_info;
    private ShareInfoBean share_info;
    /**
     * The type comes from the shopcart package, so changing ShopDetailVO's nested bean changes
     * what this response can hold.
     */
    private ShopDetailVO.DepotAttrsBean depotAttrs;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public String getBtn_type() {
        return btn_type;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public String getSell_type() {
        return sell_type;
    }

    public String getOri_price() {
        return ori_price;
    }

    public String getBack_cash_amount() {
        return back_cash_amount;
    }

    public String getDesc_tpl() {
        return desc_tpl;
    }

    public String getCart_num() {
        return cart_num;
    }

    public String getAttach_desc() {
        return attach_desc;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public String getHotline_uid() {
        return hotline_uid;
    }

    public String getHotline_name() {
        return hotline_name;
    }

    public List<String> getSlide_imgs() {
        return slide_imgs;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<SlspsBean> getSlsps() {
        return slsps;
    }

    public PriceRangeBean getPrice_range() {
        return price_range;
    }

    public SeckillInfoBean getSeckill_info() {
        return seckill_info;
    }

    public ShareInfoBean getShare_info() {
        return share_info;
    }

    public ShopDetailVO.DepotAttrsBean getDepotAttrs() {
        return depotAttrs;
    }

    /**
     * url has package access instead of private so that GoodsDetailsVO.ListBean.ImagesBean, in the
     * same package, can extend this class and read and write url in its Parcel code; making it
     * private breaks that subclass.
     */
    public static class ImagesBean {

        String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * One promotion of the goods: its type label (e.g. 满减) and its description.
     */
    public static class SlspsBean {

        private String type;
        private String desc;

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Parcelable because GoodsDetailsVO.ListBean carries it too.
     */
    public static class PriceRangeBean implements Parcelable {

        private String min_price;
        private String max_price;

        public String getMin_price() {
            return min_price;
        }

        public String getMax_price() {
            return max_price;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors, which is true because only two strings
            // are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // min_price is written before max_price and the Parcel constructor reads them in that
            // order; swapping one side alone would swap the two prices after a round trip. A null
            // price is written as null and read back as null.
            dest.writeString(this.min_price);
            dest.writeString(this.max_price);
        }

        public PriceRangeBean() {
        }

        /**
         * Reached only through CREATOR, which Android looks up as a public static field of that
         * exact name to rebuild the object.
         */
        protected PriceRangeBean(Parcel in) {
            this.min_price = in.readString();
            this.max_price = in.readString();
        }

        public static final Parcelable.Creator<PriceRangeBean> CREATOR = new Parcelable.Creator<PriceRangeBean>() {
            @Override
            public PriceRangeBean createFromParcel(Parcel source) {
                return new PriceRangeBean(source);
            }

            @Override
            public PriceRangeBean[] newArray(int size) {
                // Parcel asks for an array of this size and fills it item by item, so the slots
                // start as null.
                return new PriceRangeBean[size];
            }
        };
    }

    public static class SeckillInfoBean {

        /**
         * Seconds left, as a decimal string.
         */
        private String countdown;

        public String getCountdown() {
            return countdown;
        }
    }

    /**
     * Share data, also handed over in intents, so it is Parcelable.
     */
    public static class ShareInfoBean implements Parcelable {

        private String title;
        private String content;
        private String logo;
        private String path;
        private String url;
        /**
         * Nested Parcelable written with writeParcelable, which stores its class name first, so
         * reading it back needs a loader that can find CanShareBean.
         */
        private CanShareBean can_share;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * The only setter in ShareInfoBean, so content is the one share field that can be changed
         * after parsing; the new text is what gets parcelled afterward.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getLogo() {
            return logo;
        }

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }

        public CanShareBean getCan_share() {
            return can_share;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five strings, then can_share, in the exact order the Parcel constructor reads them.
            // With a null can_share, writeParcelable stores a null marker and readParcelable
            // returns null.
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.logo);
            dest.writeString(this.path);
            dest.writeString(this.url);
            dest.writeParcelable(this.can_share, flags);
        }

        public ShareInfoBean() {
        }

        protected ShareInfoBean(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.logo = in.readString();
            this.path = in.readString();
            this.url = in.readString();
            // The app class's loader lets readParcelable find CanShareBean's CREATOR from the
            // stored class name; a loader that cannot see app classes fails this lookup.
            this.can_share = in.readParcelable(CanShareBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<ShareInfoBean> CREATOR = new Parcelable.Creator<ShareInfoBean>() {
            @Override
            public ShareInfoBean createFromParcel(Parcel source) {
                return new ShareInfoBean(source);
            }

            @Override
            public ShareInfoBean[] newArray(int size) {
                return new ShareInfoBean[size];
            }
        };

        /**
         * stat: NEED_LOGIN, NEED_WECHAT, NEED_MOBILE, OTHER, or anything else to share.
         */
        public static class CanShareBean implements Parcelable {

            private String stat;
            private String msg;

            public String getStat() {
                return stat;
            }

            public String getMsg() {
                return msg;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // stat before msg, the same order the constructor below reads them.
                dest.writeString(this.stat);
                dest.writeString(this.msg);
            }

            public CanShareBean() {
            }

            protected CanShareBean(Parcel in) {
                this.stat = in.readString();
                this.msg = in.readString();
            }

            public static final Parcelable.Creator<CanShareBean> CREATOR = new Parcelable.Creator<CanShareBean>() {
                @Override
                public CanShareBean createFromParcel(Parcel source) {
                    return new CanShareBean(source);
                }

                @Override
                public CanShareBean[] newArray(int size) {
                    return new CanShareBean[size];
                }
            };
        }
    }

    /**
     * A group buy that can be joined; end_time is epoch milliseconds.
     */
    public static class UnderwayListBean {

        private String avatar;
        private String nickname;
        private String end_time;
        private String remaining_ppnum;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getRemaining_ppnum() {
            return remaining_ppnum;
        }
    }

    /**
     * One spec of the goods. number is the count picked in the spec dialog, not sent by the server.
     */
    public static class AttrsBean implements Parcelable {

        private String id;
        private String spec;
        private String img;
        private String price;
        private String ori_price;
        private String stock;
        private String single_back_cash_amount;
        /**
         * The only int field in AttrsBean. It is 0 on a new bean until setNumber changes it, and
         * it is parcelled with the strings so the picked count survives a round trip.
         */
        private int number;

        public String getId() {
            return id;
        }

        public String getSpec() {
            return spec;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getOri_price() {
            return ori_price;
        }

        public String getStock() {
            return stock;
        }

        public String getSingle_back_cash_amount() {
            return single_back_cash_amount;
        }

        public int getNumber() {
            return number;
        }

        /**
         * Stores any int as given; nothing here checks it against stock or against zero.
         */
        public void setNumber(int number) {
            this.number = number;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven strings, then number as an int. The Parcel constructor reads the same eight
            // values in the same order; a mismatch would shift every later field.
            dest.writeString(this.id);
            dest.writeString(this.spec);
            dest.writeString(this.img);
            dest.writeString(this.price);
            dest.writeString(this.ori_price);
            dest.writeString(this.stock);
            dest.writeString(this.single_back_cash_amount);
            dest.writeInt(this.number);
        }

        public AttrsBean() {
        }

        protected AttrsBean(Parcel in) {
            this.id = in.readString();
            this.spec = in.readString();
            this.img = in.readString();
            this.price = in.readString();
            this.ori_price = in.readString();
            this.stock = in.readString();
            this.single_back_cash_amount = in.readString();
            this.number = in.readInt();
        }

        /**
         * GoodsDetailsVO.ListBean passes this CREATOR to createTypedArrayList to rebuild its attrs
         * list.
         */
        public static final Parcelable.Creator<AttrsBean> CREATOR = new Parcelable.Creator<AttrsBean>() {
            @Override
            public AttrsBean createFromParcel(Parcel source) {
                return new AttrsBean(source);
            }

            @Override
            public AttrsBean[] newArray(int size) {
                return new AttrsBean[size];
            }
        };
    }
}
