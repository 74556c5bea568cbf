/*
 * Holds one appointment record and flattens it into an Android Parcel so it can pass between
 * components. The record is mostly strings plus a list of ButtonC. writeToParcel emits every field
 * in one fixed order, and Creator.createFromParcel reads them back in that same order before
 * calling the constructor. The button list travels as a count followed by each button's own
 * payload. The writer, the reader and the constructor argument list must change together whenever
 * a field is added, removed or moved.
 */
package com.example.yunmeibao.yunmeibao.home.moudel

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property except buttons is a non-null String, so the reader insists on a non-null value
 * for each one.
 */
data class CurrentAppointData(
    val queueRemark: String,
    val queueStatus: String,
    val num: String,
    val buttons: List<ButtonC>,
    val venderCoord: String,
    val updateDate: String,
    val miningTime: String,
    val rough: String,
    val venderAddress: String,
    val companyName: String,
    val venderId: String,
    val remark: String,
    val platenum: String,
    val appointmentdate: String,
    val appointmnetProduct: String,
    val tare: String,
    val id: String,
    val createDate: String,
    val mine: String,
    val poundPic: String,
    val mobile: String,
    val appointAddress: String,
    val picture: String,
    val venderName: String,
    val appointmentnum: String,
    val tons: String,
    val unloadtons: String,
    val driverName: String,
    val location: String,
    val status: String,
    val itineraryCard: String,              //    行程码图片
    val healthCard: String,                   //  健康码图片
    val covidCertificate: String,             //  核酸阴性图片
    val contiguityInspection: String,         //  密切接触图片
    val freeParkingSpace: String,             //  闲暇停车位看图片
    val noSemicolonReason: String,            //  不下坛原因
    val guid: String,
    val remainDistance: String,
    val estimateArriveTime: String,
    val frontCount: String,
    val queueFrontPerson: String,
    val mayMinut: String,
    val ordercode: String
    ) :Parcelable{

    /**
     * Parcel stores no field names, only a sequence of values, so this order is the whole format.
     * Moving a field here without the same move in createFromParcel shifts every later string into
     * the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(queueRemark)
        parcel.writeString(queueStatus)
        parcel.writeString(num)
        // Size first, then each button without a null marker
        parcel.writeInt(buttons.size)
        for (button in buttons) {
            // Each ButtonC appends its own fields inline, so the reader must call ButtonC.CREATOR
            // at exactly this point in the sequence.
            button.writeToParcel(parcel, 0)
        }
        parcel.writeString(venderCoord)
        parcel.writeString(updateDate)
        parcel.writeString(miningTime)
        parcel.writeString(rough)
        parcel.writeString(venderAddress)
        parcel.writeString(companyName)
        parcel.writeString(venderId)
        parcel.writeString(remark)
        parcel.writeString(platenum)
        parcel.writeString(appointmentdate)
        parcel.writeString(appointmnetProduct)
        parcel.writeString(tare)
        parcel.writeString(id)
        parcel.writeString(createDate)
        parcel.writeString(mine)
        parcel.writeString(poundPic)
        parcel.writeString(mobile)
        parcel.writeString(appointAddress)
        parcel.writeString(picture)
        parcel.writeString(venderName)
        parcel.writeString(appointmentnum)
        parcel.writeString(tons)
        parcel.writeString(unloadtons)
        parcel.writeString(driverName)
        parcel.writeString(location)
        parcel.writeString(status)
        parcel.writeString(itineraryCard)
        parcel.writeString(healthCard)
        parcel.writeString(covidCertificate)
        parcel.writeString(contiguityInspection)
        parcel.writeString(freeParkingSpace)
        parcel.writeString(noSemicolonReason)
        parcel.writeString(guid)
        parcel.writeString(remainDistance)
        parcel.writeString(estimateArriveTime)
        parcel.writeString(frontCount)
        parcel.writeString(queueFrontPerson)
        parcel.writeString(mayMinut)
        parcel.writeString(ordercode)
    }

    /**
     * Returning 0 declares that no file descriptors are among the flattened contents; everything
     * written is a string, an int or a ButtonC payload.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CurrentAppointData> {
        override fun createFromParcel(parcel: Parcel): CurrentAppointData {
            // The !! throws NullPointerException if the parcel holds a null string here, which
            // also happens when reads fall out of step with writes.
            val queueRemark = parcel.readString()!!
            val queueStatus = parcel.readString()!!
            val num = parcel.readString()!!
            // Example: two buttons were written as 2 followed by two payloads. count starts at 2
            // and the loop reads one payload per pass as count goes 2, 1, 0. An empty list was
            // written as 0, so the body never runs.
            var count = parcel.readInt()
            val buttons = ArrayList<ButtonC>(count)
            while (count != 0) {
                buttons.add(ButtonC.CREATOR.createFromParcel(parcel))
                count--
            }
            // Read only after the button payloads, matching the writer; reading it earlier would
            // consume button bytes as a string.
            val venderCoord = parcel.readString()!!
            val updateDate = parcel.readString()!!
            val miningTime = parcel.readString()!!
            val rough = parcel.readString()!!
            val venderAddress = parcel.readString()!!
            val companyName = parcel.readString()!!
            val venderId = parcel.readString()!!
            val remark = parcel.readString()!!
            val platenum = parcel.readString()!!
            val appointmentdate = parcel.readString()!!
            val appointmnetProduct = parcel.readString()!!
            val tare = parcel.readString()!!
            val id = parcel.readString()!!
            val createDate = parcel.readString()!!
            val mine = parcel.readString()!!
            val poundPic = parcel.readString()!!
            val mobile = parcel.readString()!!
            val appointAddress = parcel.readString()!!
            val picture = parcel.readString()!!
            val venderName = parcel.readString()!!
            val appointmentnum = parcel.readString()!!
            val tons = parcel.readString()!!
            val unloadtons = parcel.readString()!!
            val driverName = parcel.readString()!!
            val location = parcel.readString()!!
            val status = parcel.readString()!!
            val itineraryCard = parcel.readString()!!
            val healthCard = parcel.readString()!!
            val covidCertificate = parcel.readString()!!
            val contiguityInspection = parcel.readString()!!
            val freeParkingSpace = parcel.readString()!!
            val noSemicolonReason = parcel.readString()!!
            val guid = parcel.readString()!!
            val remainDistance = parcel.readString()!!
            val estimateArriveTime = parcel.readString()!!
            val frontCount = parcel.readString()!!
            val queueFrontPerson = parcel.readString()!!
            val mayMinut = parcel.readString()!!
            val ordercode = parcel.readString()!!
            // Arguments are positional, so they must follow the constructor's parameter order, not
            // just the parcel order.
            return CurrentAppointData(
                queueRemark, queueStatus, num, buttons, venderCoord, updateDate, miningTime, rough,
                venderAddress, companyName, venderId, remark, platenum, appointmentdate, appointmnetProduct,
                tare, id, createDate, mine, poundPic, mobile, appointAddress, picture, venderName,
                appointmentnum, tons, unloadtons, driverName, location, status, itineraryCard, healthCard,
                covidCertificate, contiguityInspection, freeParkingSpace, noSemicolonReason, guid,
                remainDistance, estimateArriveTime, frontCount, queueFrontPerson, mayMinut, ordercode
            )
        }

        /**
         * Gives the platform a typed array with every slot null, to be filled when an array of
         * these records is unparceled.
         */
        override fun newArray(size: Int): Array<CurrentAppointData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentAppointData> = Creator()
    }


}
