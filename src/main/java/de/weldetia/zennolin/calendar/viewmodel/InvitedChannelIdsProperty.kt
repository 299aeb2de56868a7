/*
 * Bound mutable property reference that reads and writes the _invitedChannelIDs set of the
 * EventUIModel given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class InvitedChannelIdsProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_invitedChannelIDs", "get_invitedChannelIDs()Ljava/util/Set;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._invitedChannelIDs

    /**
     * At runtime the cast checks only that the value is a Set; element types are erased and go
     * unchecked, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as EventUIModel)._invitedChannelIDs = value as Set<ClientId>
    }
}
