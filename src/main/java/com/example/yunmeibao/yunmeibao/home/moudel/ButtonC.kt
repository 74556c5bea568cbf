package com.example.yunmeibao.yunmeibao.home.moudel

import android.os.Parcel
import android.os.Parcelable

/**
 * An action the server offers on the current appointment. CurrentAppointData writes and reads
 * these records inline, so both methods keep the field order.
 */
data class ButtonC(
    var buttonName: String = "",
    var url: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonName)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ButtonC> {
        override fun createFromParcel(parcel: Parcel): ButtonC {
            return ButtonC(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ButtonC?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonC> = Creator()
    }
}
