/*
 * Makes sure a private signing key is present, fetching it from the server when encryption is on,
 * none is stored and a crypto key exists. Requests are throttled through lastSigningKeyRequest:
 * when DateUtils.isTimeElapsed reports that the 600 interval has not passed, it emits false
 * without a request. An error response is emitted as a failed resource holding false, then logged.
 * A missing key in the response marks the key as missing in settings.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.jalvirio.zennolin.stashlog.logObject
import de.jalvirio.zennolin.stashlog.logObjectPlain
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UserInformation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Date

internal class CheckSigningKeyFlow(
    private val userInformation: UserInformation
) {
    operator fun invoke(): Flow<Resource<Boolean>> = flow {
        // A signing key is fetched only when encryption is on, no private signing key is stored
        // yet and a crypto key is present; otherwise the else branch reports the current state.
        if (Settings.getInstance().userSettings.isEncryptionEnabled() && userInformation.getSigningPrivateKey() == null && userInformation.cryptoKey.isNotEmpty()) {

            // A throttled call emits success(false) rather than an error, so callers cannot tell
            // it apart from a missing key by status alone.
            if (!DateUtils.isTimeElapsed(Settings.getInstance().encryptionSettings().lastSigningKeyRequest, Date(), 600L)) {
                emit(Resource.success(false))
                return@flow
            }

            when (val rsp = UserKeyUtils.requestSigningKey()) {
                is ApiErrorResponse<*> -> {
                    emit(
                        Resource.fromResponse(rsp).withData(false)
                    )

                    rsp.error.logApiError()
                }

                else -> {
                    // The safe cast means a response that is neither an error nor a success also
                    // ends up in the null branch.
                    when (val key = (rsp as? ApiSuccessResponse<UserKeyInfo?>)?.data) {
                        null -> {
                            logObjectPlain("signing Key is null")
                            // This branch returns without emitting, so the flow completes with no
                            // value and collectors receive nothing.
                            settings().setSigningKeyMissing(true)
                            return@flow
                        }

                        else -> {
                            val result = UserKeyUtils.processSigningKey("", key)
                            // processSigningKey's boolean decides the emission: true gives
                            // success(true), false gives an UnknownError.
                            logObject("Process singing key result: %b", result)
                            emit(
                                if (result)
                                    Resource.success(true)
                                else
                                    Resource.error(
                                        UnknownError("checkAndGetSigningKey")
                                    )
                            )
                        }
                    }
                }
            }
        } else {
            // Reached when encryption is off, a key is already stored, or no crypto key exists; it
            // reports only whether a private key is present.
            emit(Resource.success(userInformation.getSigningPrivateKey() != null))
        }
    }
}
