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

    // region Utility Methods
    /**
     * Checks if the user key information is equal to another `IUserKeyInfo` instance.
     *
     * @param other The other `IUserKeyInfo` instance to compare with the current user key info.
     * @return A `Boolean` indicating whether both user key infos are equal.
     */
    fun isUserKeyEqual(other: IUserKeyInfo) = UserKeyInfoUtils.isUserKeyEqual(this, other)

    /**
     * Copies the user key info from another `IUserKeyInfo` instance.
     *
     * @param other The `IUserKeyInfo` instance containing the user key information to be copied.
     */
    fun copyUserKeyInfo(other: IUserKeyInfo) {
        // The copy goes from the other instance into this one, in the same direction as
        // copyKeyInfo.
        UserKeyInfoUtils.copyUserKeyInfo(this, other)
    }
    // endregion
}
