/*
 * Extends APIUserInfo with the user's verified public key, and the annotation asks Moshi to
 * generate its JSON adapter.
 */
package de.weldetia.zennolin_api.model.user.public_key

import com.squareup.moshi.JsonClass
import de.weldetia.zennolin_api.model.auth.APIUserInfo

@JsonClass(generateAdapter = true)
class VerifiedUser(
    val verifiedPublicKey: IVerifiedPublicKey
) : APIUserInfo()
