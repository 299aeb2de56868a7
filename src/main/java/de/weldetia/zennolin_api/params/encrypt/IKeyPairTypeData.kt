package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.params.ParamsMapBuilder

/**
 * Describes a key pair's type and file format and how its params enter a request map.
 */
interface IKeyPairTypeData {

    val keyType: KeyPairType

    val keyFormat: KeyFormat

    /** Adds the key pair type ("encryption", "signing", "all") and the key format ("pem", "jwk"). */
    fun ParamsMapBuilder.addKeyParams(): ParamsMapBuilder = this
        .putString("type", keyType.name.lowercase())
        .putString("format", keyFormat.name.lowercase())
}
