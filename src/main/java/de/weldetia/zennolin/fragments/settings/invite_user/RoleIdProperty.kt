/*
 * Gives bound get and set access to GenerateTokenUIModel's Long _roleID; the J ending the getter
 * descriptor is the JVM long type.
 */
package de.weldetia.zennolin.fragments.settings.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to GenerateTokenUIModel._roleID
internal class RoleIdProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    GenerateTokenUIModel::class.java,
    "_roleID",
    "get_roleID()J",
    0
) {
    override fun get(): Any? = (boundReceiver as GenerateTokenUIModel)._roleID

    /**
     * Any Number is accepted and converted with toLong, so an Int 5 stores 5L.
     */
    override fun set(value: Any?) {
        (boundReceiver as GenerateTokenUIModel)._roleID = (value as Number).toLong()
    }
}
