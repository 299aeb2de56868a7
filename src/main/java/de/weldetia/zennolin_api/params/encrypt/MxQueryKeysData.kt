/*
 * Turns a list of key query entries into POST parameters, serializing the whole list into a single
 * query field.
 */
package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

data class MxQueryKeysData (
    val query: List<MxKeyQueryParams>
): ConnectionData() {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        val builder = super.getPostParamsMapBuilder()
            .putSerialized("query", kotlinx.serialization.builtins.ListSerializer(MxKeyQueryParams.serializer()), query)
        return builder
    }

    /**
     * Both overrides return true, so this request asks for a client key and device id.
     */
    override fun needsClientKey(): Boolean = true
    override fun needsDeviceId(): Boolean = true
}
