package de.weldetia.zennolin_api.model.user.public_key

import de.weldetia.zennolin_api.customs.APIDate

/**
 * A public key identified by owner id plus fingerprint, with the time it was verified.
 */
interface IVerifiedPublicKey {

    /** Users ID of the key */
    var id: Long

    /** Users name */
    var ownerName : String

    /** The fingerprint of the public Key */
    var fingerprint : String
    /** Time this key was verified on */
    var verifiedAt: APIDate?

    /** Checks if this public Key is the same as [other] */
    fun isSameKeyAs(other: IVerifiedPublicKey): Boolean =
        id == other.id && fingerprint == other.fingerprint
    /** Updates the values of this public Key */
    fun updateFrom(other: IVerifiedPublicKey) {
        // Every field is overwritten, including id, so after this call isSameKeyAs(other) holds;
        // verifiedAt may become null if other has none.
        id = other.id
        ownerName = other.ownerName
        fingerprint = other.fingerprint
        verifiedAt = other.verifiedAt
    }
}
