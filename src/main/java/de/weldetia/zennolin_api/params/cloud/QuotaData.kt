/*
 * Request parameters that identify one quota target by type and id. The base builder's POST
 * parameters are extended with the type's text and the id, and equality compares exactly those two
 * fields.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

class QuotaData(private val type: Type, private val typeId: Long) : ConnectionData() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuotaData) return false

        if (type != other.type) return false
        if (typeId != other.typeId) return false

        return true
    }

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .put("type", type.text)
            .put("type_id", typeId)

    }


    /**
     * Combines the same two fields that equals compares, so equal instances always hash equally.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + typeId.hashCode()
        return result

    }


    override fun toString(): String {
        return "QuotaData(type=$type, typeID=$typeId)"
    }
}
