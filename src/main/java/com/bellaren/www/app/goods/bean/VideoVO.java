/*
 * Holds one page of the video flow in three parts: the videos in order and two lookup maps, users
 * keyed by uid and goods_map keyed by goods id, so each author or goods item is sent once however
 * many videos point to it. Callers look up a video's uid and goodsid in these maps and pass the
 * results to ListBean's setters, after which a ListBean stands alone and can be parcelled to
 * another page. The outer class and both map beans have only getters; ListBean alone has setters
 * and a Parcelable form.
 */
package com.bellaren.www.app.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;
import java.util.Map;

/**
 * A page of the video flow: the videos, their authors by uid and their goods by goods id.
 */
public class VideoVO {

    /**
     * Feed order; each entry's uid and goodsid are the keys into the two maps below.
     */
    private List<ListBean> list;
    /**
     * Keyed by uid; Map.get returns null for a uid that is not present, so a lookup needs a null
     * check before copying.
     */
    private Map<String, UsersBean> users;
    /**
     * Keyed by goods id; the same null-on-miss rule applies.
     */
    private Map<String, GoodsMapBean> goods_map;

    public List<ListBean> getList() {
        return list;
    }

    public Map<String, UsersBean> getUsers() {
        return users;
    }

    public Map<String, GoodsMapBean> getGoods_map() {
        return goods_map;
    }

    public static class UsersBean {

        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class GoodsMapBean {

        private String name;
        private String desc;
        private String price;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * One video (also the body of goods.detail.videoinfo); Parcelable because each page gets it as an argument.
     * Author and goods fields are copied in from users and goods_map.
     */
    public static class ListBean implements Parcelable {

        private String id;
        private String uid;
        private String goodsid;
        private String url;
        private String coverimg;
        private String width;
        private String height;
        /**
         * From here down the fields have setters, so unlike the fields above they can change after
         * parsing.
         */
        private String avatar;
        private String nickname;
        private String name;
        private String desc;
        private String price;
        /**
         * Flags as text; a caller changing is_like must also set likes_num itself, since nothing
         * here keeps the two in step.
         */
        private String is_follow;
        private String is_like;
        /**
         * Integer text.
         */
        private String likes_num;
        private String comment_num;
        /**
         * Nested Parcelable; writeParcelable records its class name too, so it can be rebuilt on
         * read.
         */
        private GoodsDetailVO.ShareInfoBean share_info;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getUrl() {
            return url;
        }

        public String getCoverimg() {
            return coverimg;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getLikes_num() {
            return likes_num;
        }

        public void setLikes_num(String likes_num) {
            this.likes_num = likes_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public GoodsDetailVO.ShareInfoBean getShare_info() {
            return share_info;
        }

        public void setShare_info(GoodsDetailVO.ShareInfoBean share_info) {
            this.share_info = share_info;
        }

        @Override
        public int describeContents() {
            // 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.uid);
            dest.writeString(this.goodsid);
            dest.writeString(this.url);
            dest.writeString(this.coverimg);
            dest.writeString(this.width);
            dest.writeString(this.height);
            dest.writeString(this.avatar);
            dest.writeString(this.nickname);
            dest.writeString(this.name);
            dest.writeString(this.desc);
            dest.writeString(this.price);
            dest.writeString(this.is_follow);
            dest.writeString(this.is_like);
            dest.writeString(this.likes_num);
            dest.writeString(this.comment_num);
            // flags are passed on so the nested object is written under the same context.
            dest.writeParcelable(this.share_info, flags);
        }

        /**
         * Leaves every field null.
         */
        public ListBean() {
        }

        /**
         * Reads the sixteen strings in the order writeToParcel wrote them; if the orders differ,
         * values shift into the wrong fields, for the most part without any error.
         */
        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.uid = in.readString();
            this.goodsid = in.readString();
            this.url = in.readString();
            this.coverimg = in.readString();
            this.width = in.readString();
            this.height = in.readString();
            this.avatar = in.readString();
            this.nickname = in.readString();
            this.name = in.readString();
            this.desc = in.readString();
            this.price = in.readString();
            this.is_follow = in.readString();
            this.is_like = in.readString();
            this.likes_num = in.readString();
            this.comment_num = in.readString();
            // The class loader of ShareInfoBean is passed so the recorded class name can be
            // resolved when the parcel is read in another process.
            this.share_info = in.readParcelable(GoodsDetailVO.ShareInfoBean.class.getClassLoader());
        }

        /**
         * The platform looks up this field by the name CREATOR to rebuild instances from a parcel
         * and to make arrays of them.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
