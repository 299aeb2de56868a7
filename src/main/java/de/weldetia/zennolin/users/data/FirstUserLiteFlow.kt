package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.room.encrypted.lite.UserLite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Loads the user lite flow of the given user and returns a single result of it.
 *
 * @param userId Long
 */
internal class FirstUserLiteFlow(private val userId: Long) : suspend (CoroutineScope) -> UserLite? {
    /**
     * Suspends until the lite flow yields the first value taken by u0; the scope argument is not
     * used.
     */
    override suspend fun invoke(scope: CoroutineScope): UserLite? = UserRepository.getUserLiteFlow(userId).first()
}
