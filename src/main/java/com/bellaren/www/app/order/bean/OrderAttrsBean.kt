/*
 * Carries a goods id and an image string as a parcelable pair, written and read as two strings in
 * the same order.
 */
package com.bellaren.www.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderAttrsBean(val goods_id: String, val img: String):Parcelable {
    /**
     * Both strings must be non-null in the parcel, or the !! check throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(goods_id)
        dest?.writeString(img)
    }

    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderAttrsBean> {
        override fun createFromParcel(parcel: Parcel): OrderAttrsBean {
            return OrderAttrsBean(parcel)
        }

        override fun newArray(size: Int): Array<OrderAttrsBean?> {
            return arrayOfNulls(size)
        }
    }

}
