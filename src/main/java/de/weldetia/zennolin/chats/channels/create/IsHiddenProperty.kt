/*
 * Exposes a ChannelModifierUIModel's _isHidden flag as a bound KMutableProperty0; the Z descriptor
 * marks a boolean getter.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._isHidden
internal class IsHiddenProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_isHidden", "get_isHidden()Z", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._isHidden

    /**
     * A null or non-Boolean value throws.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._isHidden = value as Boolean
    }
}
