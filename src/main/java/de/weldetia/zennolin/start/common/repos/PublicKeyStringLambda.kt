package de.weldetia.zennolin.start.common.repos

import java.security.PublicKey
import java.security.interfaces.RSAPublicKey

internal class PublicKeyStringLambda(private val key: PublicKey) : (Boolean) -> String? {
    // Only RSA keys are formatted; everything else yields an empty string.
    private fun formatKey(it: Boolean): String? =
        if (it && key is RSAPublicKey) DeviceAuthRequestRepository.fingerprintOf(key) else ""

    /**
     * A false flag also gives an empty string, even for an RSA key.
     */
    override fun invoke(p1: Boolean): String? {
        return formatKey(p1)
    }
}
