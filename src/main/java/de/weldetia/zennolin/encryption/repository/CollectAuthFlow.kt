/*
 * Checks server support through AuthRepository with the flag true and suspends in awaitData; the
 * scope argument is not used.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.start.common.repos.AuthRepository
import kotlinx.coroutines.CoroutineScope

class CollectAuthFlow : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        AuthRepository.checkServerSupport(true).awaitData()
    }
}
