package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin_api.params.encrypt.MxKeyQueryParams

/**
 * Params for querying [QueriedKey]s using a list of [MxKeyQueryParams].
 */
internal data class MemberDeviceKeysParams(
    val params: List<MxKeyQueryParams>
)
