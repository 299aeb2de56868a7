package de.weldetia.zennolin.start.common.repos

import java.security.PublicKey
import java.security.interfaces.RSAPublicKey

/**
 * Turns the answer to a device sign-in request into the fingerprint of the temporary public key,
 * which the user compares with the one the other device shows.
 */
internal class AuthRequestResultMapper(private val publicKey: PublicKey) : (Any?) -> String {
    override fun invoke(result: Any?): String =
        DeviceAuthRequestRepository.fingerprint(publicKey as RSAPublicKey)
}
