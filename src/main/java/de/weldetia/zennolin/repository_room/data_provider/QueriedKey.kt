/*
 * Bundles a user identifier, a numeric scId and the OlmDeviceKeys queried for them as one value.
 */
package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.encrypt.olm.OlmDeviceKeys

data class QueriedKey(
    val userID: MxUserIdentifier,
    val scId: Long,
    val deviceKeys: OlmDeviceKeys
)
