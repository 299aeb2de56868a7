/*
 * Bound mutable property reference over the _description String field of its
 * ChannelModifierUIModel receiver.
 */
package de.weldetia.zennolin.chats.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class DescriptionProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_description",
    "get_description()Ljava/lang/String;", 0
) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._description

    /**
     * Only a non-null String passes this cast; anything else throws.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._description = value as String
    }
}
