/*
 * Presents a ChannelModifierUIModel's _passwordErrorRes int as a bound mutable property reference.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._passwordErrorRes
internal class PasswordErrorResProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_passwordErrorRes", "get_passwordErrorRes()I", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._passwordErrorRes

    /**
     * Accepts any Number via toInt, so a Long 7 stores 7; a non-Number throws.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._passwordErrorRes = (value as Number).toInt()
    }
}
