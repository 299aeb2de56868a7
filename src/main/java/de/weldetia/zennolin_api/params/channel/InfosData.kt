/*
 * Builds the POST parameters for fetching channel info: every given channel ID goes under
 * channel_ids, and the optional fields collection under fields.
 */
package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Because channelIDs is a vararg placed first, Kotlin callers must pass fields by name.
 */
class InfosData @JvmOverloads constructor(vararg private val channelIDs: Long, private val fields: Collection<String>? = null) : ConnectionData() {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putLongArray("channel_ids", channelIDs)
            .putOptional("fields", fields)
    }

}
