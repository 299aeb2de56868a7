/*
 * Makes sure an olm account exists for this device, creating and registering one with a new random
 * device identifier when none is stored. A disabled feature or an existing account both emit
 * success(true), so callers treat either as done.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.other.extensions.deviceInformation
import de.weldetia.zennolin.other.extensions.olmAccount
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.StringUtils
import de.jalvirio.zennolin.stashlog.logObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.matrix.olm.OlmAccount

internal class CreateOlmAccountFlow {
    operator fun invoke(): Flow<Resource<Boolean>> = flow {
        if (!FeatureUtils.isEnabled("MEGOLM")) {
            emit(Resource.success(true))
            return@flow
        }

        val account = olmAccount()
        if(account != null) {
            logObject("OlmAccount already exists with mx_device_id: ${deviceInformation().deviceIdentifier}")
            emit(Resource.success(true))
            return@flow
        }

        // A new account and identifier are created only on this path;
        // EncryptRepository.registerOlmAccount's resource is emitted unchanged.
        val newAc: OlmAccount = OlmAccount()
        val mx_device_id = StringUtils.generateRandomString(10)
        logObject("Generated mx_device_id: $mx_device_id")
        emit(
            EncryptRepository.registerOlmAccount(newAc, mx_device_id)
        )
    }
}
