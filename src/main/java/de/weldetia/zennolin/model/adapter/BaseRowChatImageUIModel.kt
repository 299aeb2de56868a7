package de.weldetia.zennolin.model.adapter

import android.os.Parcel
import android.os.Parcelable

import de.weldetia.zennolin_api.interfaces.ChatImageModel

/**
 * Diese Klasse macht das Binden der Titel der [BaseRowUIModel] einfacher, indem direkt die Daten aus einem [ChatImageModel] übernommen werden.
 */
open class BaseRowChatImageUIModel(val imageModel: ChatImageModel, title: String, subTitle: String) :
    BaseRowUIModel(imageModel.chatId, title, subTitle) {

    companion object CREATOR : Parcelable.Creator<BaseRowChatImageUIModel> {
        override fun createFromParcel(parcel: Parcel) = BaseRowChatImageUIModel(parcel)

        override fun newArray(size: Int): Array<BaseRowChatImageUIModel?> = arrayOfNulls(size)
    }

    /**
     * The read order must match writeToParcel: image model first, then title, then subTitle. A
     * missing title or subTitle becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ChatImageModel::class.java.classLoader)!!,
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is not written separately; it is taken again from imageModel.chatId when read back.
        parcel.writeParcelable(imageModel, flags)
        parcel.writeString(title)
        parcel.writeString(subTitle)
    }
}
