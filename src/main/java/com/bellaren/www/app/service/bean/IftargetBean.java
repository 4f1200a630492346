package com.bellaren.www.app.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A jump target: type names the screen (see the constants in Utils), data its argument (a URL, a
 * goods id ...). Sent in pushes, ads, banners and web pages, and passed between screens as an
 * extra.
 */
public class IftargetBean implements Parcelable {

    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings in a fixed order, read back in the same order by the Parcel constructor.
        dest.writeString(this.type);
        dest.writeString(this.data);
    }

    public IftargetBean() {
    }

    protected IftargetBean(Parcel in) {
        this.type = in.readString();
        this.data = in.readString();
    }

    public static final Parcelable.Creator<IftargetBean> CREATOR = new Parcelable.Creator<IftargetBean>() {
        @Override
        public IftargetBean createFromParcel(Parcel source) {
            return new IftargetBean(source);
        }

        @Override
        public IftargetBean[] newArray(int size) {
            return new IftargetBean[size];
        }
    };
}
