/*
 * Forwards each scanned-fingerprint result unchanged. For a success whose data passes isTrue(), it
 * first sends the key sync message for the scanned QR request through AuthRepository.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.auth.request.AuthRequestQR
import java.security.InvalidParameterException
import kotlinx.coroutines.flow.FlowCollector

class ScannedFingerprintCollector(
    private val collector: FlowCollector<Resource<Boolean>>,
    private val qr: AuthRequestQR
) : FlowCollector<Resource<Boolean>> {
    override suspend fun emit(value: Resource<Boolean>) {
        if (
            value.isSuccess() &&
            value.data.isTrue()
        ) {
            // Only InvalidParameterException becomes an ENCRYPTION_ERROR result carrying false,
            // and the original success is then not forwarded; any other exception propagates to
            // the flow.
            try {
                AuthRepository.sendKeySyncMessage(qr)
            } catch (e: InvalidParameterException) {
                collector.emit(
                    Resource.error(
                        false,
                        QRAuthRequestRepository.createError(
                            ErrorCode.ENCRYPTION_ERROR,
                            "Either the encrypted content or the IV were blank."
                        )
                    )
                )
                return
            }
        }

        collector.emit(value)
    }
}
