/*
 * Carries the sign-in response as plain string fields, and as a Parcelable can be sent to other
 * screens in an Intent, as SignActivity does with the phone-binding screen.
 */
package com.bellaren.www.app.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignVO implements Parcelable {

    private String uid;
    private String nickname;
    private String avatar;
    private String ctcode;
    /**
     * SignActivity sends the user to phone binding when this is empty.
     */
    private String mobile;
    private String already_register;
    /**
     * SignActivity treats only "1" as invited; other values lead to the invitation-code screen.
     */
    private String is_invited;
    private String introduce_page_url;

    public String getIntroduce_page_url() {
        return introduce_page_url;
    }

    public void setIntroduce_page_url(String introduce_page_url) {
        this.introduce_page_url = introduce_page_url;
    }

    public String getIs_invited() {
        return is_invited;
    }

    public void setIs_invited(String is_invited) {
        this.is_invited = is_invited;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getCtcode() {
        return ctcode;
    }

    public void setCtcode(String ctcode) {
        this.ctcode = ctcode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAlready_register() {
        return already_register;
    }

    public void setAlready_register(String already_register) {
        this.already_register = already_register;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so it relies on the field order written
     * by writeToParcel.
     */
    public static final Creator<SignVO> CREATOR = new Creator<SignVO>() {
        @Override
        public SignVO createFromParcel(Parcel in) {
            return new SignVO(in);
        }

        @Override
        public SignVO[] newArray(int size) {
            return new SignVO[size];
        }
    };

    /**
     * Writes all eight strings in a fixed order; the Parcel constructor reads them back in the
     * same order, so a field added to one must go in the same place in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.ctcode);
        dest.writeString(this.mobile);
        dest.writeString(this.already_register);
        dest.writeString(this.is_invited);
        dest.writeString(this.introduce_page_url);
    }

    public SignVO() {
    }

    protected SignVO(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.ctcode = in.readString();
        this.mobile = in.readString();
        this.already_register = in.readString();
        this.is_invited = in.readString();
        this.introduce_page_url = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }
}
