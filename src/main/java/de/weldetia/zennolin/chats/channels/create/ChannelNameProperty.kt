/*
 * Gives read and write access to a ChannelModifierUIModel's _channelName through a
 * KMutableProperty0 bound to that instance.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._channelName
internal class ChannelNameProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_channelName", "get_channelName()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._channelName

    /**
     * The non-null String cast throws on null, so null never reaches the field.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._channelName = value as String
    }
}
