/*
 * Carries account, name, money limits, tax rate and rule strings through an Android Parcel. The
 * secondary constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * calls that constructor so the system can rebuild instances.
 */
package com.bellaren.www.app.assemble.bean

import android.os.Parcel
import android.os.Parcelable

data class OutlayInfoBean (
        var alipay_account: String,
        var real_name: String,
        var max_money: String,
        var tax_rate: String,
        var rules: MutableList<String>,
        var min_money: String
) : Parcelable {
    /**
     * Reads must mirror writeToParcel's order; each !! throws NullPointerException if a string or
     * the list comes back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!,
            parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alipay_account)
        parcel.writeString(real_name)
        parcel.writeString(max_money)
        parcel.writeString(tax_rate)
        // Written as a string list so createStringArrayList can restore it in the constructor.
        parcel.writeStringList(rules)
        parcel.writeString(min_money)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutlayInfoBean> {
        override fun createFromParcel(parcel: Parcel): OutlayInfoBean {
            return OutlayInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<OutlayInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
