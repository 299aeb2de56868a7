/*
 * Bound mutable property reference that reads and writes the int field _channelNameErrorRes of its
 * ChannelModifierUIModel receiver.
 */
package de.weldetia.zennolin.chats.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * p becomes the bound receiver; the owner class, field name and getter descriptor describe the
 * property to Kotlin reflection.
 */
internal class ChannelNameErrorResProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_channelNameErrorRes",
    "get_channelNameErrorRes()I", 0
) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._channelNameErrorRes

    /**
     * Any Number is accepted here, and toInt turns 2.7 into 2.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._channelNameErrorRes = (value as Number).toInt()
    }
}
