/*
 * Declares the Retrofit calls for key and device security endpoints. Each is a suspend function
 * that POSTs one request object as the JSON body and returns an ApiResponse wrapping the result
 * type, so it has to be called from a coroutine. Every path is built in the companion object from
 * one shared base, and some methods also carry the custom AsApiResponse and RequestBodyFieldName
 * annotations with endpoint and field names.
 */
package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.model.encrypt.QueryDeviceResult
import de.weldetia.zennolin_api.model.encrypt.olm.ClaimedOneTimeKey
import de.weldetia.zennolin_api.model.encrypt.olm.OlmListDeviceToDeviceMessagesRsp
import de.weldetia.zennolin_api.model.encrypt.olm.OlmSendDeviceToDeviceMessagesRsp
import de.weldetia.zennolin_api.model.encrypt.olm.QueriedDeviceKeys
import de.weldetia.zennolin_api.model.user.public_key.APIVerifiedPublicKey
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.encrypt.MxListDeviceToDeviceData
import de.weldetia.zennolin_api.params.encrypt.MxQueryKeysData
import de.weldetia.zennolin_api.params.encrypt.MxSendDeviceToDeviceData
import de.weldetia.zennolin_api.params.encrypt.QueryDevicesData
import de.weldetia.zennolin_api.params.encrypt.UploadKeysData
import de.weldetia.zennolin_api.params.encrypt.VerifiedKeyData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.AsApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName

import retrofit2.http.Body
import retrofit2.http.POST

interface SecurityService {
    /**
     * AsApiResponse appears only on uploadKeys, storeVerifiedKey, getUnclaimedOnetimeKeyCount and
     * getVerifiedKeys, and in each of them its endpoint is the same constant as the POST path.
     */
    @AsApiResponse(endpoint = uploadKeysPath, parentName = "success")
    @RequestBodyFieldName(names = ["success"])
    @POST(uploadKeysPath)
    suspend fun uploadKeys(@Body data: UploadKeysData): ApiResponse<Boolean>

    /**
     * claimOneTimeKeys and queryDeviceKeys take the same MxQueryKeysData body type but post to
     * different paths and return lists of different element types.
     */
    @RequestBodyFieldName(names = ["onetime_keys"])
    @POST(claimOneTimeKeysPath)
    suspend fun claimOneTimeKeys(@Body data: MxQueryKeysData): ApiResponse<List<ClaimedOneTimeKey>>

    @RequestBodyFieldName(names = ["success"])
    @POST(sendDeviceToDeviceMessagesPath)
    suspend fun sendDeviceToDeviceMessages(@Body data: MxSendDeviceToDeviceData): ApiResponse<OlmSendDeviceToDeviceMessagesRsp>

    @RequestBodyFieldName(names = ["device_keys"])
    @POST(queryDeviceKeysPath)
    suspend fun queryDeviceKeys(@Body data: MxQueryKeysData): ApiResponse<List<QueriedDeviceKeys>>

    @AsApiResponse(endpoint = storeVerifiedKeyPath, parentName = "success")
    @POST(storeVerifiedKeyPath)
    suspend fun storeVerifiedKey(@Body data: VerifiedKeyData): ApiResponse<Boolean>

    /**
     * listDeviceToDeviceMessages and queryDevices carry only the POST path, with no extra
     * annotations.
     */
    @POST(listDeviceToDeviceMessagesPath)
    suspend fun listDeviceToDeviceMessages(@Body data: MxListDeviceToDeviceData): ApiResponse<OlmListDeviceToDeviceMessagesRsp>

    /**
     * Its body is ConnectionData alone, and both annotations name the same field,
     * "unclaimed_onetime_key_count", for a result that is a single Int.
     */
    @AsApiResponse(endpoint = getUnclaimedOnetimeKeyCountPath, parentName = "unclaimed_onetime_key_count")
    @RequestBodyFieldName(names = ["unclaimed_onetime_key_count"])
    @POST(getUnclaimedOnetimeKeyCountPath)
    suspend fun getUnclaimedOnetimeKeyCount(@Body data: ConnectionData): ApiResponse<Int>

    @POST(queryDevicesPath)
    suspend fun queryDevices(@Body data: QueryDevicesData): ApiResponse<QueryDeviceResult>


    /**
     * Its body is also just ConnectionData, and parentName is "keys" for a list result.
     */
    @POST(getVerifiedKeysPath)
    @AsApiResponse(endpoint = getVerifiedKeysPath, parentName = "keys")
    suspend fun getVerifiedKeys(@Body data: ConnectionData): ApiResponse<List<APIVerifiedPublicKey>>

    companion object {
        // Each path begins with a slash, so Retrofit resolves it from the host root of the base
        // URL and drops any path segment the base URL has. For example, uploadKeysPath expands to
        // "/security/upload_keys".
        private const val basePath = "/security"

        private const val storeVerifiedKeyPath = "$basePath/store_verified_key"

        private const val getVerifiedKeysPath = "$basePath/get_verified_keys"

        private const val storeKeyPairPath = "$basePath/store_key_pair"

        private const val getPrivateKeyPath = "$basePath/get_private_key"

        private const val getPublicKeysPath = "$basePath/get_public_keys"

        private const val resetContentKeyPath = "$basePath/reset_content_key"

        private const val resetEncryptionPath = "$basePath/reset_encryption"

        private const val getMissingKeysPath = "$basePath/get_missing_keys"

        private const val setMissingKeyPath = "$basePath/set_missing_key"

        private const val getPersonalAccessKeysPath = "$basePath/get_personal_access_keys"

        private const val setPersonalAccessKeysPath = "$basePath/set_personal_access_keys"

        private const val getPasswordPath = "$basePath/get_password"

        private const val setFileAccessKeyPath = "$basePath/set_file_access_key"

        private const val deleteFileAccessKeyPath = "$basePath/delete_file_access_key"

        private const val uploadKeysPath = "$basePath/upload_keys"

        private const val queryDeviceKeysPath = "$basePath/query_device_keys"

        private const val queryDevicesPath = "$basePath/query_devices"

        private const val getUnclaimedOnetimeKeyCountPath = "$basePath/get_unclaimed_onetime_key_count"

        private const val claimOneTimeKeysPath = "$basePath/claim_onetime_keys"

        private const val listDeviceToDeviceMessagesPath = "$basePath/list_device_to_device_messages"

        private const val sendDeviceToDeviceMessagesPath = "$basePath/send_device_to_device_messages"
    }
}
