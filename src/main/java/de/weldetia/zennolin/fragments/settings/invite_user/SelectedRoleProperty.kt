/*
 * Gives bound get and set access to GenerateTokenUIModel's Int _selectedRole; if the receiver is
 * not that model, each call throws on the cast.
 */
package de.weldetia.zennolin.fragments.settings.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to GenerateTokenUIModel._selectedRole
internal class SelectedRoleProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    GenerateTokenUIModel::class.java,
    "_selectedRole",
    "get_selectedRole()I",
    0
) {
    override fun get(): Any? = (boundReceiver as GenerateTokenUIModel)._selectedRole

    /**
     * toInt truncates any Number, so a Double 3.9 stores 3.
     */
    override fun set(value: Any?) {
        (boundReceiver as GenerateTokenUIModel)._selectedRole = (value as Number).toInt()
    }
}
