/*
 * Holds the result of a merge check as the strings need_merge, have_order and user_can_merge, plus
 * a MergeInfoBean describing two users. Only MergeInfoBean and its nested CurrentUserBean and
 * MergeUserBean implement Parcelable; the outer class does not, so it is merge_info that can be
 * written to a Parcel. MergeInfoBean writes each nested user with writeParcelable, and each user
 * class writes its own strings, so a round trip rebuilds the whole tree.
 */
package com.bellaren.www.app.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MergeCheckVO {

    /**
     * The three status values are text, not booleans, and nothing here checks or normalizes them.
     */
    private String need_merge;
    private String have_order;
    private String user_can_merge;
    private MergeInfoBean merge_info;

    public String getNeed_merge() {
        return need_merge;
    }

    public void setNeed_merge(String need_merge) {
        this.need_merge = need_merge;
    }

    public String getHave_order() {
        return have_order;
    }

    public void setHave_order(String have_order) {
        this.have_order = have_order;
    }

    public MergeInfoBean getMerge_info() {
        return merge_info;
    }

    public void setMerge_info(MergeInfoBean merge_info) {
        this.merge_info = merge_info;
    }

    public String getUser_can_merge() {
        return user_can_merge;
    }

    public void setUser_can_merge(String user_can_merge) {
        this.user_can_merge = user_can_merge;
    }

    /**
     * Parcelable pair of users. writeToParcel and the Parcel constructor must handle fields in the
     * same order, since a Parcel is read back in sequence with no field names.
     */
    public static class MergeInfoBean implements Parcelable {

        private CurrentUserBean current_user;
        private MergeUserBean merge_user;

        public CurrentUserBean getCurrent_user() {
            return current_user;
        }

        public void setCurrent_user(CurrentUserBean current_user) {
            this.current_user = current_user;
        }

        public MergeUserBean getMerge_user() {
            return merge_user;
        }

        public void setMerge_user(MergeUserBean merge_user) {
            this.merge_user = merge_user;
        }

        @Override
        public int describeContents() {
            // Zero means no contents need special handling such as file descriptors, because the
            // fields are all strings or nested Parcelables.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // current_user goes first and merge_user second; writeParcelable records each object's
            // class name before its data and accepts null, which reads back as null.
            dest.writeParcelable(this.current_user, flags);
            dest.writeParcelable(this.merge_user, flags);
        }

        /**
         * Explicit no-argument constructor, required because declaring the Parcel constructor
         * removes Java's implicit default one.
         */
        public MergeInfoBean() {
        }

        protected MergeInfoBean(Parcel in) {
            // Reads in the write order; the class loader passed lets readParcelable resolve the
            // nested class named in the parcel and find its CREATOR.
            this.current_user = in.readParcelable(CurrentUserBean.class.getClassLoader());
            this.merge_user = in.readParcelable(MergeUserBean.class.getClassLoader());
        }

        /**
         * Android looks up this public static CREATOR field to rebuild instances; createFromParcel
         * hands the parcel to the protected constructor and newArray allocates arrays of the
         * requested size.
         */
        public static final Parcelable.Creator<MergeInfoBean> CREATOR = new Parcelable.Creator<MergeInfoBean>() {
            @Override
            public MergeInfoBean createFromParcel(Parcel source) {
                return new MergeInfoBean(source);
            }

            @Override
            public MergeInfoBean[] newArray(int size) {
                return new MergeInfoBean[size];
            }
        };

        /**
         * First user of the pair, made of four strings (uid, name, avatar and type) that are
         * parceled as plain strings.
         */
        public static class CurrentUserBean implements Parcelable {

            private String uid;
            private String name;
            private String avatar;
            private String type;


            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order uid, name, avatar, type must match the reads in the Parcel
                // constructor; since all four are strings, a mismatch would not throw but would
                // put values into the wrong fields.
                dest.writeString(this.uid);
                dest.writeString(this.name);
                dest.writeString(this.avatar);
                dest.writeString(this.type);
            }

            public CurrentUserBean() {
            }

            /**
             * Reads back the four strings in write order; writeString and readString both allow
             * null, so unset fields survive the round trip as null.
             */
            protected CurrentUserBean(Parcel in) {
                this.uid = in.readString();
                this.name = in.readString();
                this.avatar = in.readString();
                this.type = in.readString();
            }

            /**
             * Same CREATOR pattern as MergeInfoBean, building a CurrentUserBean from a parcel.
             */
            public static final Parcelable.Creator<CurrentUserBean> CREATOR = new Parcelable.Creator<CurrentUserBean>() {
                @Override
                public CurrentUserBean createFromParcel(Parcel source) {
                    return new CurrentUserBean(source);
                }

                @Override
                public CurrentUserBean[] newArray(int size) {
                    return new CurrentUserBean[size];
                }
            };
        }

        /**
         * Second user, with the same four fields as CurrentUserBean plus mobile and unionid, in a
         * separate class that repeats those fields rather than extending CurrentUserBean.
         */
        public static class MergeUserBean implements Parcelable {

            private String uid;
            private String name;
            private String avatar;
            private String type;
            private String mobile;
            private String unionid;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getUnionid() {
                return unionid;
            }

            public void setUnionid(String unionid) {
                this.unionid = unionid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Six strings written in field order; adding a field means adding its write and
                // its read at the same position, for example appending after unionid in both
                // places.
                dest.writeString(this.uid);
                dest.writeString(this.name);
                dest.writeString(this.avatar);
                dest.writeString(this.type);
                dest.writeString(this.mobile);
                dest.writeString(this.unionid);
            }

            public MergeUserBean() {
            }

            /**
             * Reads uid through unionid in the same sequence writeToParcel used.
             */
            protected MergeUserBean(Parcel in) {
                this.uid = in.readString();
                this.name = in.readString();
                this.avatar = in.readString();
                this.type = in.readString();
                this.mobile = in.readString();
                this.unionid = in.readString();
            }

            /**
             * CREATOR for MergeUserBean, required by Android to rebuild it from a parcel.
             */
            public static final Parcelable.Creator<MergeUserBean> CREATOR = new Parcelable.Creator<MergeUserBean>() {
                @Override
                public MergeUserBean createFromParcel(Parcel source) {
                    return new MergeUserBean(source);
                }

                @Override
                public MergeUserBean[] newArray(int size) {
                    return new MergeUserBean[size];
                }
            };
        }
    }
}
