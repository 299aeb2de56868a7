package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.params.ParamsMapBuilder

/**
 * Describes a key pair's type and file format and how its params enter a request map.
 */
interface IKeyPairTypeData {

    /** The KeyType for this Key*/
    fun getKeyType(): KeyPairType

    /** File key type, file extension and mime type */
    fun getKeyFormat(): KeyFormat

    /** Adds the params of this key to the receiver; by default the receiver is returned unchanged */
    fun ParamsMapBuilder.addKeyParams(): ParamsMapBuilder = this
}
