/*
 * Emits loading and fetches the trusted domains. On a non-empty success it applies them to the
 * certificate config, stores them, and serializes them to JSON, which certStoreWriter writes on
 * the IO dispatcher before emitting success.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.coroutines.runWithContext
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CertificateUtils
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import java.io.File

internal suspend fun FlowCollector<Resource<Any>>.trustedCertsCollector(context: File) {
    emit(Resource.loading())

    val response = fetchTrustedDomains()
    when (response) {
        is ApiSuccessResponse -> {
            val domainList = response.data

            // An empty list returns early and leaves the certificate config, the trusted domains
            // and the stored file unchanged.
            if (domainList.isEmpty()) {
                Resource.success(this, DataSource.API)
                return
            }

            // Each call gets its own ArrayList copy of the list, and the domains are applied
            // against the current API host.
            CertificateUtils.applyTrustedDomainsToConfig(ArrayList(domainList), APIConfig.getHost())
            CertificateUtils.setTrustedDomains(ArrayList(domainList))

            val jsonArray = JSONArray()

            // Domains whose toJson returns null are left out, so the file can hold fewer entries
            // than the list.
            domainList.forEach { trustedDomain ->
                trustedDomain.toJson()?.let { jsonCert ->
                    jsonArray.put(jsonCert)
                }
            }

            // The outer collector is kept so that certStoreWriter emits through it after the IO
            // write.
            val initialResource = this
            Dispatchers.IO.runWithContext {
                certStoreWriter(context, jsonArray, initialResource)
            }
        }
        is ApiErrorResponse -> {
            response.error.logApiError()
            Resource.error(this, response.error, DataSource.API)
        }
        else -> Resource.success(this, DataSource.API)
    }
}
