/*
 * Suspending function object whose only effect is to access EncryptRepository, so Kotlin runs that
 * object's initializer once, on first access.
 */
package de.zennolin.messenger.ui_helpers

import de.weldetia.zennolin.encryption.repository.EncryptRepository

import kotlinx.coroutines.CoroutineScope

internal class EncryptRepositoryInit : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Referencing the object forces its initialization
        EncryptRepository
    }
}
