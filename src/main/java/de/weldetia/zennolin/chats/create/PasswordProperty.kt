/*
 * Bound mutable property reference over the _password String field of its ChannelModifierUIModel
 * receiver.
 */
package de.weldetia.zennolin.chats.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class PasswordProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_password",
    "get_password()Ljava/lang/String;", 0
) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._password

    /**
     * A null or non-String value fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._password = value as String
    }
}
