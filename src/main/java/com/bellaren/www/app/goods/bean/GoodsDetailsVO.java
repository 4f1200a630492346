/*
 * Holds one page of the goods flow, where each ListBean finds its seller in the users map by its
 * uid. ListBean is Parcelable and carries the GoodsDetailVO share info, spec and price range types
 * plus its own ImagesBean. Parcelling one item writes all of these in a fixed order that its
 * Parcel constructor reads back in the same order. Besides nickname and avatar, ListBean's setters
 * match every field of DetailNewInfoVO by name and type, while the goods text, video and image
 * fields have getters only.
 */
package com.bellaren.www.app.goods.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * One page of the goods flow (goods.detail.flow): the goods items and their sellers by uid.
 */
public class GoodsDetailsVO {

    private List<ListBean> list;
    /**
     * Keyed by uid. An item whose uid has no entry gets null from get, and its nickname and avatar
     * stay as parsed.
     */
    private Map<String, UsersBean> users;

    public List<ListBean> getList() {
        return list;
    }

    public Map<String, UsersBean> getUsers() {
        return users;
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

    /**
     * One goods item with its video; Parcelable because each pager page gets it as an argument.
     * Nickname and avatar are copied in from users.
     */
    public static class ListBean implements Parcelable {

        private String id;
        private String uid;
        private String videoid;
        private String nickname;
        private String avatar;
        /**
         * From is_follow to status, each field has a setter. Those ten values, with attrs and
         * share_info, are the ones that can be refreshed after the page is parsed.
         */
        private String is_follow;
        private String is_like;
        private String likes_num;
        private String comment_num;
        private String sales;
        private String commission;
        private String shopping_cart_quantity;
        private String status;
        private String name;
        private String desc;
        private String video;
        private String video_coverimg;
        /**
         * Duration and size are strings; parse them before any arithmetic, such as video_width
         * over video_height for an aspect ratio.
         */
        private String video_duration;
        private String video_width;
        private String video_height;
        private String attach_desc;
        private GoodsDetailVO.ShareInfoBean share_info;
        private List<GoodsDetailVO.AttrsBean> attrs;
        /**
         * Typed as ListBean.ImagesBean, not GoodsDetailVO.ImagesBean, because only the nested
         * class is Parcelable. It still extends the parent, so it can be used wherever the parent
         * type is expected.
         */
        private ImagesBean main_img;
        private List<ImagesBean> images;
        private GoodsDetailVO.PriceRangeBean price_range;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getVideoid() {
            return videoid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getShopping_cart_quantity() {
            return shopping_cart_quantity;
        }

        public void setShopping_cart_quantity(String shopping_cart_quantity) {
            this.shopping_cart_quantity = shopping_cart_quantity;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_coverimg() {
            return video_coverimg;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getVideo_width() {
            return video_width;
        }

        public String getVideo_height() {
            return video_height;
        }

        public String getAttach_desc() {
            return attach_desc;
        }

        public GoodsDetailVO.ShareInfoBean getShare_info() {
            return share_info;
        }

        public void setShare_info(GoodsDetailVO.ShareInfoBean share_info) {
            this.share_info = share_info;
        }

        public List<GoodsDetailVO.AttrsBean> getAttrs() {
            return attrs;
        }

        public void setAttrs(List<GoodsDetailVO.AttrsBean> attrs) {
            this.attrs = attrs;
        }

        public ImagesBean getMain_img() {
            return main_img;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public GoodsDetailVO.PriceRangeBean getPrice_range() {
            return price_range;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The 21 strings from id to attach_desc come first, then share_info, attrs, main_img,
            // images and price_range. ListBean(Parcel) reads in exactly this order, so moving,
            // adding or removing a write without the same change there fills the wrong fields.
            dest.writeString(this.id);
            dest.writeString(this.uid);
            dest.writeString(this.videoid);
            dest.writeString(this.nickname);
            dest.writeString(this.avatar);
            dest.writeString(this.is_follow);
            dest.writeString(this.is_like);
            dest.writeString(this.likes_num);
            dest.writeString(this.comment_num);
            dest.writeString(this.sales);
            dest.writeString(this.commission);
            dest.writeString(this.shopping_cart_quantity);
            dest.writeString(this.status);
            dest.writeString(this.name);
            dest.writeString(this.desc);
            dest.writeString(this.video);
            dest.writeString(this.video_coverimg);
            dest.writeString(this.video_duration);
            dest.writeString(this.video_width);
            dest.writeString(this.video_height);
            dest.writeString(this.attach_desc);
            // writeParcelable stores the class name before the object and a null marker when
            // share_info is null, so reading gives null back.
            dest.writeParcelable(this.share_info, flags);
            // writeTypedList stores a count (-1 for null) and then each item without a class name.
            // It pairs with createTypedArrayList and the element's CREATOR, so a null list comes
            // back null and an empty list comes back empty.
            dest.writeTypedList(this.attrs);
            dest.writeParcelable(this.main_img, flags);
            // Each item is written by ListBean.ImagesBean's own writeToParcel, which holds only
            // url.
            dest.writeTypedList(this.images);
            dest.writeParcelable(this.price_range, flags);
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.uid = in.readString();
            this.videoid = in.readString();
            this.nickname = in.readString();
            this.avatar = in.readString();
            this.is_follow = in.readString();
            this.is_like = in.readString();
            this.likes_num = in.readString();
            this.comment_num = in.readString();
            this.sales = in.readString();
            this.commission = in.readString();
            this.shopping_cart_quantity = in.readString();
            this.status = in.readString();
            this.name = in.readString();
            this.desc = in.readString();
            this.video = in.readString();
            this.video_coverimg = in.readString();
            this.video_duration = in.readString();
            this.video_width = in.readString();
            this.video_height = in.readString();
            this.attach_desc = in.readString();
            // Each readParcelable call gets a loader for app classes so it can find the CREATOR
            // named by the stored class name.
            this.share_info = in.readParcelable(GoodsDetailVO.ShareInfoBean.class.getClassLoader());
            // AttrsBean.CREATOR is named directly because the typed list stored no class names;
            // each spec's picked number comes back too.
            this.attrs = in.createTypedArrayList(GoodsDetailVO.AttrsBean.CREATOR);
            this.main_img = in.readParcelable(ImagesBean.class.getClassLoader());
            // Here ImagesBean resolves to ListBean.ImagesBean, whose CREATOR matches the items
            // that writeTypedList wrote.
            this.images = in.createTypedArrayList(ImagesBean.CREATOR);
            this.price_range = in.readParcelable(GoodsDetailVO.PriceRangeBean.class.getClassLoader());
        }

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

        /** A photo of the goods, shown by the same photo list as the newer detail page. */
        public static class ImagesBean extends GoodsDetailVO.ImagesBean implements Parcelable {

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // url is the only field the parent has, and it is reachable here because it has
                // package access in the same package.
                dest.writeString(this.url);
            }

            public ImagesBean() {
            }

            protected ImagesBean(Parcel in) {
                // Sets the inherited url directly, which is the single value writeToParcel stored.
                this.url = in.readString();
            }

            public static final Parcelable.Creator<ImagesBean> CREATOR = new Parcelable.Creator<ImagesBean>() {
                @Override
                public ImagesBean createFromParcel(Parcel source) {
                    return new ImagesBean(source);
                }

                @Override
                public ImagesBean[] newArray(int size) {
                    return new ImagesBean[size];
                }
            };
        }
    }
}
