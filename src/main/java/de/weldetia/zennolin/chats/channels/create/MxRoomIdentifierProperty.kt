/*
 * Makes a ChannelModifierUIModel's _mxRoomIdentifier available as a KMutableProperty0 acting on
 * the bound model.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._mxRoomIdentifier
internal class MxRoomIdentifierProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_mxRoomIdentifier", "get_mxRoomIdentifier()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._mxRoomIdentifier

    /**
     * Unlike the other String properties here, the String? cast admits null, so null can be
     * stored.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._mxRoomIdentifier = value as String?
    }
}
