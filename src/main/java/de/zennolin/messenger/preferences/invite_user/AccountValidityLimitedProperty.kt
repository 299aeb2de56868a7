/*
 * Reads and writes the receiver's account-validity-limited flag; any receiver but a
 * GenerateTokenUIModel makes both methods throw.
 */
package de.zennolin.messenger.preferences.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Mutable reference to the `_accountValidityLimited` property of a [GenerateTokenUIModel]. */
internal class AccountValidityLimitedProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, GenerateTokenUIModel::class.java, "_accountValidityLimited", "get_accountValidityLimited()Z", 0
) {
    override fun get(): Any? {
        return (receiver as GenerateTokenUIModel)._accountValidityLimited
    }

    /**
     * The cast is to non-null Boolean, so a null or non-Boolean value throws.
     */
    override fun set(value: Any?) {
        (receiver as GenerateTokenUIModel)._accountValidityLimited = value as Boolean
    }
}
