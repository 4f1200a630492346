/*
 * Holds one text entry with two time strings and flattens it into an Android Parcel, so it can
 * move between components; the fields are written and read back in one fixed order.
 */
package com.bellaren.www.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class ListBean(val context: String, val ftime: String, val time: String) :Parcelable{
    /**
     * Reads must follow writeToParcel's order, and a null string in the parcel fails the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(context)
        dest?.writeString(ftime)
        dest?.writeString(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ListBean> {
        override fun createFromParcel(parcel: Parcel): ListBean {
            return ListBean(parcel)
        }

        override fun newArray(size: Int): Array<ListBean?> {
            return arrayOfNulls(size)
        }
    }
}
