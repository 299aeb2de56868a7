package de.weldetia.zennolin.users.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Suspends until the pending request count drops to zero or below and returns that count.
 */
class ObserveUsersFlow : suspend (CoroutineScope) -> Int {

    override suspend operator fun invoke(scope: CoroutineScope): Int {
        // first() returns the earliest emitted value at or below zero, so a value already there
        // resolves at once; the scope argument is unused.
        return UserRepository.pendingRequests.first { it <= 0 }
    }
}
