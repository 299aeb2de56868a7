/*
 * Adapts a Boolean result flow into a flow body whose invoke collects it through
 * ScannedFingerprintCollector, which may send the key sync message for qr before forwarding each
 * result.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.request.AuthRequestQR
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QRAuthRequestRepositoryVerifyAcceptScannedFingerprintEmitInlinedTransformClosure1x1x1(
    private val flow: Flow<Resource<Boolean>>,
    private val qr: AuthRequestQR
) : suspend (FlowCollector<Resource<Boolean>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<Boolean>>) {
        flow.collect(ScannedFingerprintCollector(collector, qr))
    }
}
