/*
 * Exposes a ChannelModifierUIModel's _repeatedPassword field as a mutable property reference on a
 * bound instance.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._repeatedPassword
internal class RepeatedPasswordProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_repeatedPassword", "get_repeatedPassword()Ljava/lang/String;", 0
) {
    /**
     * get reads the field's current value on each call rather than caching it.
     */
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._repeatedPassword

    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._repeatedPassword = value as String
    }
}
