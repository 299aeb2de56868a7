/*
 * Turns a raw token string into Resource<RegisterTokenResult> items emitted into the receiving
 * collector. The input is trimmed, blank input gets the empty-code error, and otherwise its length
 * chooses between the register-token lookup, the key login, or an invalid-token error.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<Resource<RegisterTokenResult>>.checkTokenOrKey(token: String) {
    // Trimming first means " abcdefghij ", 12 characters long, is matched as length 10.
    val sanitizedToken = token.trim()
    if (sanitizedToken.isBlank()) {
        val error = Resource.error<RegisterTokenResult>(null, RegisterRepository.errorForCode(RegisterRepository.errorCodeEmpty))
        this.emit(error)
        return
    }
    // The length tells a register token (10) from a registration key (29)
    when (sanitizedToken.length) {
        10 -> {
            RegisterRepository.fetchRegisterToken(sanitizedToken).also {
                // Non-null data in each resource is rebuilt as a RegisterTokenResult carrying the
                // trimmed token, while null data stays null.
                this.emitAll(it.map { resource ->
                    resource.withData(resource.data?.let { answer -> RegisterTokenResult(answer, sanitizedToken) })
                })
            }
        }
        29 -> {
            RegisterRepository.loginWithKey(sanitizedToken).also {
                this.emitAll(LoginKeyFlow(it, sanitizedToken))
            }
        }
        else -> {
            // Any other length, such as 11 or 28, ends with this single error and no data.
            val error = Resource.error<RegisterTokenResult>(null, "token is not valid.")
            this.emit(error)
        }
    }
}
