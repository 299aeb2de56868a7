/*
 * Reads and writes the receiver's role ID; any receiver but a GenerateTokenUIModel makes both
 * methods throw.
 */
package de.zennolin.messenger.preferences.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Mutable reference to the `_roleID` property of a [GenerateTokenUIModel]. */
internal class RoleIdProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, GenerateTokenUIModel::class.java, "_roleID", "get_roleID()J", 0
) {
    override fun get(): Any? {
        return (receiver as GenerateTokenUIModel)._roleID
    }

    /**
     * Any Number is accepted; a Double of 3.9 is truncated to 3.
     */
    override fun set(value: Any?) {
        (receiver as GenerateTokenUIModel)._roleID = (value as Number).toLong()
    }
}
