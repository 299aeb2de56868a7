/*
 * Loads the trusted domain list by delegating directly to AuthRepository.loadTrustedDomains.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin_api.model.auth.TrustedDomain
import de.weldetia.zennolin_api.response.ApiResponse

internal suspend fun fetchTrustedDomains(): ApiResponse<List<TrustedDomain>> {
	return AuthRepository.loadTrustedDomains()
}
