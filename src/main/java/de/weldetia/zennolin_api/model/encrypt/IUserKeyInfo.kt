package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.customs.APIDate

/**
 * Interface representing user key information.
 *
 * @see IPublicKeyInfo
 * @property privateKey The private key of the user.
 * @property version The version of the key information.
 * @property createdDate The creation date of the key information.
 * @property expiryDate The expiration date of the key information.
 */
interface IUserKeyInfo : IPublicKeyInfo {
    /**
     * The private key is non-null, so an implementer must supply some string even before a key is
     * loaded.
     */
    var privateKey: String
    var version: Int
    /**
     * The creation date is nullable, but the expiry date is non-null and read-only.
     */
    var createdDate: APIDate?
    val expiryDate: APIDate

}
