/*
 * Shared singleton that blocks further attempts for cooldownMillis, either after every third
 * recorded failure or on an explicit start. Each activation bumps cooldownGeneration and launches
 * an IO coroutine that clears the flag after the delay only if no newer activation happened since,
 * so an older timer cannot end a newer cooldown early.
 */
package de.weldetia.zennolin.start.login.another_device

import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.extensions.toMillis
import kotlinx.coroutines.delay

object AnotherDeviceCooldownHandler {
    var failureCount = 0
    var cooldownActive = false
    var cooldownMillis = 2L.toMillis() // die Sperrzeit
    @Volatile
    private var cooldownGeneration = 0

    /** Ab dem dritten Fehlversuch wird die Sperre für [cooldownMillis] aktiviert */
    fun recordFailure() {
        failureCount++
        if (failureCount > 2) {
            cooldownActive = true
            val generation = ++cooldownGeneration
            launchIO {
                delay(cooldownMillis)
                if (generation == cooldownGeneration) cooldownActive = false
            }
            // Counting restarts, so the next cooldown needs three more failures.
            failureCount = 0
        }
    }

    fun isActive() = cooldownActive

    /** Holds back further requests for [cooldownMillis], or until [stop]. */
    fun start() {
        cooldownActive = true
        val generation = ++cooldownGeneration
        launchIO {
            delay(cooldownMillis)
            if (generation == cooldownGeneration) cooldownActive = false
        }
    }

    fun stop() {
        cooldownActive = false
    }
}
