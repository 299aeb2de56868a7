/*
 * Loads the encryption and signing key pairs concurrently and reports the result to a flow
 * collector as a loading, then success or error, Resource. Each type runs its own retry loop on
 * EncryptRepository, but both loops share a single attempt counter, so maxRetries limits the total
 * calls across both types, not the calls per type. After both finish, only successful responses go
 * into the map.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin.extensions.retryDelay
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class FetchAllKeyPairs(private val maxRetries: Int) :
    suspend (FlowCollector<Resource<Map<KeyPairType, UserKeyInfo>>>) -> Unit {
    class FetchKeyPairWithRetry(
        private val attempts: AtomicReference<Int?>,
        private val maxRetries: Int,
        private val type: KeyPairType
    ) : suspend (CoroutineScope) -> Pair<KeyPairType, ApiResponse<UserKeyInfo>?> {
        override suspend operator fun invoke(scope: CoroutineScope): Pair<KeyPairType, ApiResponse<UserKeyInfo>?> {
            var response: ApiResponse<UserKeyInfo>? = null
            while (true) {
                // The attempt counter is shared between all key pair types
                val attemptsSoFar = attempts.get() ?: 0
                // Stops when the shared budget is used up or once a non-error response arrives, so
                // a null or error response is retried while budget remains.
                if (attemptsSoFar >= maxRetries || response != null && response !is ApiErrorResponse) {
                    break
                }
                if (attemptsSoFar > 0) {
                    // The check reads the shared counter, so the second type waits here even on
                    // its first call if the other type has already made an attempt.
                    delay(retryDelay())
                }
                response = EncryptService.getUserKeyInfo(type)
                attempts.set((attempts.get() ?: 0) + 1)
            }
            return type to response
        }
    }

    override suspend operator fun invoke(collector: FlowCollector<Resource<Map<KeyPairType, UserKeyInfo>>>) {
        collector.emit(Resource.loading(null, null))

        // With maxRetries 0 no call is made, both responses stay null, and the result is an empty
        // map reported as success.
        val attempts = AtomicReference<Int?>(0)
        val responses = setOf(KeyPairType.ENCRYPTION, KeyPairType.SIGNING)
            .map { type ->
                EncryptRepository.async {
                    FetchKeyPairWithRetry(
                        attempts, maxRetries, type
                    ).invoke(this)
                }
            }
            .awaitAll()

        var isSuccess = true

        // Only an error for ENCRYPTION marks failure; a SIGNING error just drops that entry. For
        // example, with maxRetries 2 and both first calls failing, the counter reaches 2, the map
        // is empty and an error is emitted.
        val keyPairMap = responses
            .associate { (type, response) ->
                if (type == KeyPairType.ENCRYPTION && response is ApiErrorResponse)
                    isSuccess = false
                type to (response as? ApiSuccessResponse)?.data
            }
            .filterValues { it != null }
            .mapValues { it.value!! }

        if (isSuccess) {
            collector.emit(Resource.success(keyPairMap, DataSource.API))
        } else {
            // The error result still carries any key pairs that did load.
            collector.emit(Resource.error(keyPairMap, null, DataSource.API))
        }
    }
}
