/*
 * Turns a ChannelModifierUIModel's _repeatPasswordErrorRes int field into a KMutableProperty0
 * bound to that model.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._repeatPasswordErrorRes
internal class RepeatPasswordErrorResProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_repeatPasswordErrorRes", "get_repeatPasswordErrorRes()I", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._repeatPasswordErrorRes

    /**
     * toInt truncates non-integer numbers, so 1.8 stores 1; passing null throws.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._repeatPasswordErrorRes = (value as Number).toInt()
    }
}
