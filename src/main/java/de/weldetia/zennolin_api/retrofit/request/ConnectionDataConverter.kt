package de.weldetia.zennolin_api.retrofit.request

import de.weldetia.zennolin_api.params.base.ConnectionData
import okhttp3.FormBody
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * Writes a request body as the form the server takes: the [ConnectionData]'s parameters (with
 * client_key and device_id) as form fields. Any other body is sent as one empty form.
 */
class ConnectionDataConverter : Converter<Any, RequestBody> {
    override fun convert(value: Any): RequestBody {
        val form = FormBody.Builder()
        val params = (value as? ConnectionData)?.toParamsMap() ?: emptyMap()
        // Null values are left out, as the old connection path does.
        params.forEach { (key, fieldValue) -> if (fieldValue != null) form.add(key, fieldValue) }
        return form.build()
    }
}
