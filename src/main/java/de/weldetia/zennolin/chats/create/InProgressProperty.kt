/*
 * Bound mutable property reference over the boolean _isInProgress field of its
 * ChannelModifierUIModel receiver.
 */
package de.weldetia.zennolin.chats.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The descriptor suffix Z marks a boolean getter, which matches the Boolean cast in set.
 */
internal class InProgressProperty(p: Any?) : MutablePropertyReference0Impl(p, ChannelModifierUIModel::class.java, "_isInProgress", "get_isInProgress()Z", 0) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._isInProgress

    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._isInProgress = value as Boolean
    }
}
