/*
 * Bound mutable property reference over the boolean _isHidden field of its ChannelModifierUIModel
 * receiver.
 */
package de.weldetia.zennolin.chats.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class HiddenProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_isHidden",
    "get_isHidden()Z", 0
) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._isHidden

    /**
     * A null or non-Boolean value fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._isHidden = value as Boolean
    }
}
