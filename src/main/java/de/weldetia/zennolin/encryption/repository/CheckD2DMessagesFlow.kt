/*
 * Fetches pending device-to-device messages for the stored olm account and reports the outcome as
 * one Resource<Int> per collection. Each exit path emits exactly one value and returns: feature
 * off, no account, a thrown request, a failed response or a missing body. On success the messages
 * go to D2DRepository first, and only then is the server's request token saved, so the next call
 * continues from there.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.model.encrypt.olm.OlmListDeviceToDeviceMessagesRsp
import de.weldetia.zennolin_api.params.encrypt.MxListDeviceToDeviceData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.jalvirio.zennolin.stashlog.logObjectWithException
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class CheckD2DMessagesFlow {
    operator fun invoke(): Flow<Resource<Int>> = flow {
        /*
         * 0  MEGOLM feature disabled
         * -1 No olm account existing
         * -2 Request failed
         * -3 Response data is null
         * Otherwise the number of received messages
         */

        if (!FeatureUtils.isEnabled("MEGOLM")) {
            emit(Resource.success(0))
            return@flow
        }

        // deviceInfo is read once and used both to send the last token and to store the new one,
        // so both steps act on the same settings object.
        val deviceInfo = Settings.getInstance().deviceInformation

        val olmAccount = deviceInfo.olmAccount
        if (olmAccount == null) {
            emit(Resource.success(-1))
            return@flow
        }


        // The previously stored token is sent so the server can return only messages after it.
        val mxListDeviceToDeviceData = MxListDeviceToDeviceData(deviceInfo.lastRequestToken)
        val result: ApiResponse<OlmListDeviceToDeviceMessagesRsp>
        // Exceptions thrown by the call are caught here and turned into an UnknownError resource,
        // so collectors never see the exception itself.
        try {
            result = RetrofitClient.securityService
                .listDeviceToDeviceMessages(mxListDeviceToDeviceData)
        } catch (e: Exception) {
            logObjectWithException("Failed to list device to device messages", e)
            emit(
                Resource.error(
                    UnknownError("checkAndHandleD2DMessages")
                )
            )
            return@flow
        }

        if (result !is ApiSuccessResponse) {
            // map converts the payload type to Int so the response fits Flow<Resource<Int>>;
            // MinusTwoErrorMapper supplies the -2 code listed above.
            emit(Resource.fromResponse(result.map(MinusTwoErrorMapper::toErrorCode)))
            return@flow
        }

        val deviceToDeviceResponse = result.data
        if (deviceToDeviceResponse == null) {
            // A successful response with no body is reported through MinusThreeErrorMapper as -3,
            // as for a failed request.
            emit(Resource.fromResponse(result.map(MinusThreeErrorMapper::toErrorCode)))
            return@flow
        }

        D2DRepository.handleRootMessages(deviceToDeviceResponse.deviceMessages)
        // The token is stored after handleRootMessages, so if handling throws, the token is not
        // advanced and the same messages can be fetched again.
        deviceInfo.lastRequestToken = deviceToDeviceResponse.requestToken

        // The emitted count is the number of messages in this batch, so 0 here means success with
        // nothing new, the same value as the disabled-feature case.
        emit(Resource.success(deviceToDeviceResponse.deviceMessages.size))
    }
}
