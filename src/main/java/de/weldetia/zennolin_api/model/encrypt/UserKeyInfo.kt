/*
 * Holds one of the user's key pairs with its type, format, version, creation date, signature and
 * alias. It can be built from Kotlin named arguments, from the Java overloads that @JvmOverloads
 * generates with the listed defaults, or from a server JSON object whose keys the secondary
 * constructor maps onto the same properties.
 */
package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType

/**
 * The user's own key pair as /security/get_private_key and /security/store_key_pair answer it: the public key and the
 * private key encrypted with the key password.
 */
class UserKeyInfo @JvmOverloads constructor(
    var publicKey: String = "",
    var privateKey: String = "",
    var type: KeyPairType = KeyPairType.UNKNOWN,
    var keyFormat: KeyFormat = KeyFormat.PEM,
    var version: Int = 0,
    var createdDate: APIDate? = null,
    var signature: String? = null,
    var publicKeyAlias: String? = null
) {

    /**
     * Only the signature and alias reads pass null as the fallback; the other text reads do not.
     * The !! on each enum read throws if optEnum gives null despite the default passed to it.
     */
    constructor(json: ServerJsonObject) : this(
        publicKey = json.optString("public_key"),
        privateKey = json.optString("private_key"),
        type = json.optEnum("type", KeyPairType::class.java, KeyPairType.UNKNOWN)!!,
        keyFormat = json.optEnum("format", KeyFormat::class.java, KeyFormat.PEM)!!,
        version = json.optInt("version"),
        createdDate = json.optAPIDate("created"),
        signature = json.optString("public_key_signature", null),
        publicKeyAlias = json.optString("alias", null)
    )

    /**
     * The created date's time value, or 0 when createdDate is null.
     */
    val createdTimestamp: Long get() = createdDate?.time ?: 0L
}
