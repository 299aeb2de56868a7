/*
 * Reads and writes the receiver's registration count; any receiver but a GenerateTokenUIModel
 * makes both methods throw.
 */
package de.zennolin.messenger.preferences.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Mutable reference to the `_registrationCount` property of a [GenerateTokenUIModel]. */
internal class RegistrationCountProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, GenerateTokenUIModel::class.java, "_registrationCount", "get_registrationCount()I", 0
) {
    override fun get(): Any? {
        return (receiver as GenerateTokenUIModel)._registrationCount
    }

    /**
     * Any Number is narrowed with toInt, so a Long of 4294967301 is stored as 5.
     */
    override fun set(value: Any?) {
        (receiver as GenerateTokenUIModel)._registrationCount = (value as Number).toInt()
    }
}
