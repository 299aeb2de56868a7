/*
 * Provides get and set access to a ChannelModifierUIModel's _password field through a bound
 * KMutableProperty0.
 */
package de.weldetia.zennolin.chats.channels.create

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._password
internal class PasswordProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_password", "get_password()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._password

    /**
     * The non-null String cast throws on null or non-String values.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._password = value as String
    }
}
