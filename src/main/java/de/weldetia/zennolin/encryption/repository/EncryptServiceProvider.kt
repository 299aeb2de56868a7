/*
 * Exposes the EncryptService object itself as a zero-argument function value.
 */
package de.weldetia.zennolin.encryption.repository

object EncryptServiceProvider : () -> EncryptService {
    override fun invoke(): EncryptService = EncryptService
}
