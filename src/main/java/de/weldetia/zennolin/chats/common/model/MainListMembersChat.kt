/*
 * A chat list entry for a BaseChat whose subtitle shows the number of members as a localized
 * plural string. The subtitle is built on the first request and cached in the instance. Channels
 * that hide their member count get no subtitle.
 */
package de.weldetia.zennolin.chats.common.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder

import de.weldetia.zennolin.R
import de.weldetia.zennolin.compat.CompatSortedLongBaseModel
import de.weldetia.zennolin.model.BaseMainListChat
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel

/**
 * @see BaseChat
 * @see Channel
 */
class MainListMembersChat : BaseMainListChat<MainListMembersChat> {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainListMembersChat> = object : Parcelable.Creator<MainListMembersChat> {
            override fun createFromParcel(parcel: Parcel): MainListMembersChat = MainListMembersChat(parcel)
            override fun newArray(size: Int): Array<MainListMembersChat?> = arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : super(parcel)

    constructor(chat: BaseChat) : super(chat)

    /**
     * Starts as null and is filled by getSubtitle. Copies start with it empty again.
     */
    private var memberCountText: SpannableStringBuilder? = null

    override fun copy(): MainListMembersChat {
        return MainListMembersChat(chat.copy())
    }

    /**
     * If the member count is 3, the call is getQuantityString(R.plurals.receiver, 3, 3), because
     * the count is both the quantity and the format argument. Later calls return the cached
     * builder and ignore the context passed in.
     */
    override fun getSubtitle(context: Context): SpannableStringBuilder? {
        if (chat is Channel && (chat as Channel).isMemberCountHidden())
            return null
        if (memberCountText == null)
            memberCountText = SpannableStringBuilder(context.resources.getQuantityString(R.plurals.receiver, chat.getMemberCount().toInt(), chat.getMemberCount().toInt()))
        return memberCountText
    }

    /**
     * Returns a new instance that wraps chat.copy().
     */
    override fun copySelf(): CompatSortedLongBaseModel<*> {
        return copy()
    }

}
