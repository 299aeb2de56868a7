/*
 * Presents a ChannelModifierUIModel's _channelNameErrorRes int field as a bound mutable property
 * reference.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._channelNameErrorRes
internal class ChannelNameErrorResProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_channelNameErrorRes", "get_channelNameErrorRes()I", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._channelNameErrorRes

    /**
     * Any Number is accepted and narrowed with toInt, so 3L stores 3 and 2.9 stores 2; null
     * throws.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._channelNameErrorRes = (value as Number).toInt()
    }
}
