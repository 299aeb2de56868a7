package de.weldetia.zennolin.repository_room.data_provider

/**
 * Params for querying member devices using a set of user Ids.
 */
internal data class MemberDevicesParams(
    val userIDs: Set<Long>
)
