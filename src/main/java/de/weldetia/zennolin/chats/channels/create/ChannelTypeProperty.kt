/*
 * Wraps a ChannelModifierUIModel's _channelType in a KMutableProperty0 bound to the given
 * receiver.
 */
package de.weldetia.zennolin.chats.channels.create

import de.weldetia.zennolin.model.enums.ChannelType

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._channelType
internal class ChannelTypeProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_channelType",
    "get_channelType()Lde/weldetia/zennolin/model/enums/ChannelType;", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._channelType

    /**
     * Only a non-null ChannelType passes the cast; null or any other type throws before the field
     * changes.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._channelType = value as ChannelType
    }
}
