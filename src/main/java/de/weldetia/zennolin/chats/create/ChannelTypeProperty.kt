/*
 * Bound mutable property reference that gets and sets the _channelType field of its
 * ChannelModifierUIModel receiver as a ChannelType.
 */
package de.weldetia.zennolin.chats.create

import de.weldetia.zennolin.model.enums.ChannelType
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ChannelTypeProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_channelType",
    "get_channelType()Lde/weldetia/zennolin/model/enums/ChannelType;", 0
) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._channelType

    /**
     * A value of any other type, or null, fails the ChannelType cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._channelType = value as ChannelType
    }
}
