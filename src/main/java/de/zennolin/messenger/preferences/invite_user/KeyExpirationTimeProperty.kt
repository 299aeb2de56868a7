/*
 * Reads and writes the receiver's key expiration time as a Duration; any receiver but a
 * GenerateTokenUIModel makes both methods throw.
 */
package de.zennolin.messenger.preferences.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl
import kotlin.time.Duration

/** Mutable reference to the `_keyExpirationTime` property of a [GenerateTokenUIModel]. */
internal class KeyExpirationTimeProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, GenerateTokenUIModel::class.java, "_keyExpirationTime", "get_keyExpirationTime()J", 0
) {
    override fun get(): Any? {
        return (receiver as GenerateTokenUIModel)._keyExpirationTime
    }

    /**
     * Only a boxed Duration passes the cast; null or a plain Long throws.
     */
    override fun set(value: Any?) {
        (receiver as GenerateTokenUIModel)._keyExpirationTime = value as Duration
    }
}
