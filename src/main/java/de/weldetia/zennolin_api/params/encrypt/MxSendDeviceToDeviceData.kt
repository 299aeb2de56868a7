/*
 * Packs outgoing device-to-device messages into POST parameters, serializing the whole list under
 * messages.
 */
package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DOutMessage
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

data class MxSendDeviceToDeviceData (val messages: List<D2DOutMessage>): ConnectionData() {

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        // The list is encoded with Serializers.prettyJson, passed in explicitly, and a list
        // serializer built from D2DOutMessage's generated serializer.
        val builder = super.getPostParamsMapBuilder()
            .putSerializedWithJson("messages", Serializers.prettyJson, kotlinx.serialization.builtins.ListSerializer(D2DOutMessage.serializer()), messages)
        return builder
    }

}
