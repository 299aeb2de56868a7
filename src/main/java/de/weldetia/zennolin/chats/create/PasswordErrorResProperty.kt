/*
 * Bound mutable property reference over the int _passwordErrorRes field of its
 * ChannelModifierUIModel receiver.
 */
package de.weldetia.zennolin.chats.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class PasswordErrorResProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_passwordErrorRes",
    "get_passwordErrorRes()I", 0
) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._passwordErrorRes

    /**
     * Taking Number rather than Int lets a Long or Double through; toInt truncates, so 5.9 becomes
     * 5.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._passwordErrorRes = (value as Number).toInt()
    }
}
