/*
 * Holds the address list the server returns. Each entry is a ListBean that can ride in an Intent
 * as a Parcelable. The Parcel constructor reads nine strings in exactly the order writeToParcel
 * writes them, so the two methods must change together. allContent goes through the parcel along
 * with the server fields, so a searchable entry keeps its joined text on the next screen.
 */
package com.bellaren.www.app.addressmanagement.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @desc 收货地址列表
 */
public class MyReceivingAddressVO {

    /**
     * Nothing here sets this list, so getList returns null until the list is filled from outside
     * this class.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One address. It crosses screens as a Parcelable extra; an empty instance (all fields null) is
     * passed too.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String consignee;
        private String mobile;
        private String province;
        private String city;
        private String conty;
        private String other;
        private String is_default;
        /**
         * All fields joined, filled in on the client for the search; not sent by the server.
         */
        private String allContent;

        public ListBean() {
        }

        /**
         * Reads fields in writeToParcel's order. readString gives back null for a null that was
         * written, so the empty instance arrives on the other screen with all fields still null.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            consignee = in.readString();
            mobile = in.readString();
            province = in.readString();
            city = in.readString();
            conty = in.readString();
            other = in.readString();
            is_default = in.readString();
            allContent = in.readString();
        }

        /**
         * Android looks up this CREATOR field by name to rebuild a ListBean from an Intent extra.
         * newArray serves arrays of ListBean.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the fields are plain strings and none is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel layout. A new field has to go in the same place here and in
            // the Parcel constructor, or every later field is read into the wrong member.
            dest.writeString(id);
            dest.writeString(consignee);
            dest.writeString(mobile);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(conty);
            dest.writeString(other);
            dest.writeString(is_default);
            dest.writeString(allContent);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getConty() {
            return conty;
        }

        public void setConty(String conty) {
            this.conty = conty;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        /**
         * is_default has no setter, so inside this class it changes only when read back from a
         * Parcel.
         */
        public String getIs_default() {
            return is_default;
        }

        public String getAllContent() {
            return allContent;
        }

        public void setAllContent(String allContent) {
            this.allContent = allContent;
        }
    }
}
