/*
 * Exposes GenerateTokenUIModel's Boolean _registrationLimited as a bound mutable property
 * reference that reads and writes the field on the receiver given at construction.
 */
package de.weldetia.zennolin.fragments.settings.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to GenerateTokenUIModel._registrationLimited
internal class RegistrationLimitedProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    GenerateTokenUIModel::class.java,
    "_registrationLimited",
    "get_registrationLimited()Z",
    0
) {
    override fun get(): Any? = (boundReceiver as GenerateTokenUIModel)._registrationLimited

    /**
     * Throws on a null or any non-Boolean value.
     */
    override fun set(value: Any?) {
        (boundReceiver as GenerateTokenUIModel)._registrationLimited = value as Boolean
    }
}
