package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier

/**
 * Key for a member's [QueriedKey], made of the user's identifier and the device id.
 */
internal data class MemberDeviceKey(
    val userID: MxUserIdentifier,
    val deviceID: String
)
