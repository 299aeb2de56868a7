package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * An empty collection is still sent as "user_ids"; no check prevents it.
 */
data class QueryDevicesData(
    /** Die User IDs für welche die Device List abgefragt werden soll. */
    val userIDs: Collection<Long>,
) : ConnectionData() {

    override fun getPostParamsMapBuilder(): ParamsMapBuilder = super.getPostParamsMapBuilder()
        .put("user_ids", userIDs)

}
