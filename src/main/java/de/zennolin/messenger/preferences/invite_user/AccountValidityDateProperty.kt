/*
 * Reads and writes the receiver's account validity date; a receiver that is not a
 * GenerateTokenUIModel throws ClassCastException on either call.
 */
package de.zennolin.messenger.preferences.invite_user

import java.util.Date

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Mutable reference to the `_accountValidityDate` property of a [GenerateTokenUIModel]. */
internal class AccountValidityDateProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, GenerateTokenUIModel::class.java, "_accountValidityDate", "get_accountValidityDate()Ljava/util/Date;", 0
) {
    override fun get(): Any? {
        return (receiver as GenerateTokenUIModel)._accountValidityDate
    }

    /**
     * A null value is accepted and clears the date.
     */
    override fun set(value: Any?) {
        (receiver as GenerateTokenUIModel)._accountValidityDate = value as Date?
    }
}
