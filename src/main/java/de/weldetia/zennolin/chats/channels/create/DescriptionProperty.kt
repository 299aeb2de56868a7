/*
 * Binds a ChannelModifierUIModel's _description field to a mutable property reference for reading
 * and writing.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._description
internal class DescriptionProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_description", "get_description()Ljava/lang/String;", 0
) {
    /**
     * The receiver cast runs on each call, so an obj of the wrong type fails only here or in set.
     */
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._description

    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._description = value as String
    }
}
