/*
 * Reads and writes the receiver's registration-limited flag; any receiver but a
 * GenerateTokenUIModel makes both methods throw.
 */
package de.zennolin.messenger.preferences.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Mutable reference to the `_registrationLimited` property of a [GenerateTokenUIModel]. */
internal class RegistrationLimitedProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, GenerateTokenUIModel::class.java, "_registrationLimited", "get_registrationLimited()Z", 0
) {
    override fun get(): Any? {
        return (receiver as GenerateTokenUIModel)._registrationLimited
    }

    /**
     * The cast is to non-null Boolean, so null or a non-Boolean throws.
     */
    override fun set(value: Any?) {
        (receiver as GenerateTokenUIModel)._registrationLimited = value as Boolean
    }
}
