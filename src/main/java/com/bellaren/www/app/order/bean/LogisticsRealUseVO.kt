/*
 * Pairs an optional package record from LogisticsDetailsVO with a mutable list of ListBean entries
 * and makes both parcelable, so they can be passed as one object.
 */
package com.bellaren.www.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class LogisticsRealUseVO(
    var expressPackageBean: LogisticsDetailsVO.ExpressPackageBean?=null,
    var expressInfoBeanList: MutableList<ListBean>?
) : Parcelable {
    /**
     * Reads the package first, then the list through ListBean.CREATOR, in the same order
     * writeToParcel writes them; a list written as null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(LogisticsDetailsVO.ExpressPackageBean::class.java.classLoader),
        parcel.createTypedArrayList(ListBean.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(expressPackageBean, flags)
        parcel.writeTypedList(expressInfoBeanList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LogisticsRealUseVO> {
        override fun createFromParcel(parcel: Parcel): LogisticsRealUseVO {
            return LogisticsRealUseVO(parcel)
        }

        override fun newArray(size: Int): Array<LogisticsRealUseVO?> {
            return arrayOfNulls(size)
        }
    }
}
