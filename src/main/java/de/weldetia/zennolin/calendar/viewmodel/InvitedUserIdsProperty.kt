/*
 * Bound mutable property reference that reads and writes the _invitedUserIDs set of the
 * EventUIModel given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class InvitedUserIdsProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_invitedUserIDs", "get_invitedUserIDs()Ljava/util/Set;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._invitedUserIDs

    /**
     * The cast checks only for a Set; erased element types go unchecked, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as EventUIModel)._invitedUserIDs = value as Set<ClientId>
    }
}
