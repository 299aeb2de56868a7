/*
 * Verifies a scanned QR code for an auth request and, if it matches, accepts that request,
 * reporting progress as Resource<Boolean> values to the collector it is invoked with. The QR
 * content yields an auth secret and a fingerprint. The secret fetches the requesting device, whose
 * public key must hash to that fingerprint. On a match, the request is cached and confirmed, and
 * the confirmation results are forwarded through a second closure.
 */
package de.weldetia.zennolin.start.common.repos

import com.nimbusds.jose.jwk.RSAKey
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.jalvirio.zennolin.stashlog.logError
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.auth.request.AuthRequestQR
import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey
import de.weldetia.zennolin_api.params.auth.AuthVerifyData

import java.security.InvalidParameterException

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * As a suspend function over FlowCollector, an instance can be passed straight to flow(...), and
 * its work then runs again for each collector.
 */
internal class QRAuthRequestRepositoryVerifyAcceptScannedFingerprintClosure(
    private val qrContent: String
) : suspend (FlowCollector<Resource<Boolean>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<Boolean>>) {
        collector.emit(Resource.loading(false))
        // Either part is null when the QR content can't be parsed, and the flow then ends after a
        // single error.
        val (authSecret, fp) = QRAuthRequestRepository.parseQrCode(qrContent)
        if (authSecret == null || fp == null) {
            collector.emit(
                Resource.error(
                    false,
                    QRAuthRequestRepository.createError(ErrorCode.ENCRYPTION_ERROR, "Couldn't decode fingerprint.")
                )
            )
            return
        }
        AuthRepository.deviceByAuthSecret(authSecret, true)
            .collect { resource ->
                if (resource.isLoading()) {
                    // return@collect leaves only this run of the lambda, so later emissions of the
                    // device flow are still handled.
                    return@collect
                }
                val authRequestingDevice = resource.data
                if (!resource.isError() && authRequestingDevice != null) {
                    val pk = authRequestingDevice.publicKey
                    val localFp = QRAuthRequestRepository.fingerprintOf(RSAKey.parse(pk).toRSAPublicKey())
                    // The fingerprint is computed from the key the server returned, so a key that
                    // differs from the one encoded in the QR code is rejected.
                    if (fp != localFp) {
                        collector.emit(
                            Resource.error(
                                false,
                                QRAuthRequestRepository.createError(
                                    ErrorCode.UNKNOWN_ERROR,
                                    "Fingerprint were not the same. Was the public key manipulated?"
                                )
                            )
                        )
                        return@collect
                    }
                    val publicKey = RSAKey.parse(pk).toRSAPublicKey()
                    val deviceID: String
                    try {
                        // A missing deviceID is turned into an exception so it takes the same
                        // logging and error path as the catch below.
                        deviceID =
                            authRequestingDevice.authDevice?.deviceID ?: throw InvalidParameterException("DeviceID from new not authorized device is missing")
                    } catch (e: Throwable) {
                        collector.logError("Error while verifying request.", e)
                        collector.emit(
                            Resource.error(
                                false,
                                QRAuthRequestRepository.createError(
                                    ErrorCode.ENCRYPTION_ERROR,
                                    "Couldn't create communication key."
                                )
                            )
                        )
                        return@collect
                    }
                    val authCommunicationKey = AuthCommunicationKey(publicKey)
                    val authRequest = AuthRequestQR(
                        authSecret, deviceID, publicKey, null, authCommunicationKey
                    )
                    // The request is cached before the encrypted key is read, so it remains cached
                    // even when the null check below emits an error.
                    AuthRequestCache.cacheRequest(authRequest)

                    val encryptedKeyBase64 = authCommunicationKey.getEncryptedKeyBase64()
                    if (encryptedKeyBase64 == null) {
                        collector.emit(
                            Resource.error(
                                false, QRAuthRequestRepository.createError(
                                    ErrorCode.UNKNOWN_ERROR,
                                    "AuthCommunicationKey was null; wrong initialization?"
                                )
                            )
                        )
                        return@collect
                    }

                    val params = AuthVerifyData.createAcceptLogin(
                        authSecret, pk, encryptedKeyBase64, true
                    )

                    val verifyFlow = AuthRepository.confirmAuthRequest(params)
                    // Results of the confirmation are passed through the companion closure, which
                    // also receives authRequest, until that flow completes.
                    collector.emitAll(
                        flow(
                            QRAuthRequestRepositoryVerifyAcceptScannedFingerprintEmitInlinedTransformClosure1x1x1(
                                verifyFlow, authRequest
                            )
                        )
                    )
                    return@collect
                }

                // Reached on an error or on a success without a device, and the resource is
                // emitted again with its data replaced by false.
                resource.error?.let { it.logApiError() }
                collector.emit(resource.withData(false))
            }
    }
}
