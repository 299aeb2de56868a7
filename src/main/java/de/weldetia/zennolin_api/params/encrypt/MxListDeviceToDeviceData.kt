/*
 * Builds POST parameters for listing device-to-device messages, adding last_request_token to the
 * base connection parameters.
 */
package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

data class MxListDeviceToDeviceData(
    val lastRequestToken: String? = null
) : ConnectionData() {

    /**
     * Extends the builder from ConnectionData rather than starting a new one.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        val builder = super.getPostParamsMapBuilder()
            .putNullable("last_request_token", lastRequestToken)

        return builder
    }

}
