/*
 * Reads and writes the receiver's selected role value; any receiver but a GenerateTokenUIModel
 * makes both methods throw.
 */
package de.zennolin.messenger.preferences.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Mutable reference to the `_selectedRole` property of a [GenerateTokenUIModel]. */
internal class SelectedRoleProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, GenerateTokenUIModel::class.java, "_selectedRole", "get_selectedRole()I", 0
) {
    override fun get(): Any? {
        return (receiver as GenerateTokenUIModel)._selectedRole
    }

    /**
     * Any Number is narrowed with toInt, so a Long outside Int range wraps.
     */
    override fun set(value: Any?) {
        (receiver as GenerateTokenUIModel)._selectedRole = (value as Number).toInt()
    }
}
