/*
 * Reads and writes a ChannelModifierUIModel's _isInProgress flag through a mutable property
 * reference bound at construction.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._isInProgress
internal class IsInProgressProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_isInProgress", "get_isInProgress()Z", 0
) {
    /**
     * get returns the flag boxed as Any?, so callers must cast it back.
     */
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._isInProgress

    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._isInProgress = value as Boolean
    }
}
