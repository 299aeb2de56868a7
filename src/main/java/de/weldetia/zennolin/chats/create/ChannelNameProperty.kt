/*
 * Bound mutable property reference over the _channelName String field of its
 * ChannelModifierUIModel receiver.
 */
package de.weldetia.zennolin.chats.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ChannelNameProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_channelName",
    "get_channelName()Ljava/lang/String;", 0
) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._channelName

    /**
     * Anything but a String, null included, fails this cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._channelName = value as String
    }
}
