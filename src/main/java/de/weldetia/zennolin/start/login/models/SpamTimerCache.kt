/*
 * Process-wide cooldowns for password resets and login e-mails, held as absolute expiry times in a
 * synchronized enum map.
 */
package de.weldetia.zennolin.start.login.models

import java.util.Collections
import java.util.Date
import java.util.EnumMap

object SpamTimerCache {

    enum class TimerType {
        PASSWORD_RESET, LOGIN_EMAIL
    }

    private val timerExpirations = Collections.synchronizedMap(EnumMap<TimerType, Long>(TimerType::class.java))

    fun clear() {
        timerExpirations.clear()
    }

    fun isRunning(timerType: TimerType): Boolean = timerExpirations[timerType] != null

    fun start(timerType: TimerType, timeInMillis: Long) {
        timerExpirations[timerType] = Date().time + timeInMillis
    }

    fun getRemainingMillis(timerType: TimerType?): Long {
        if (timerType == null) return 0
        // An unstarted type gives -1 minus now, clamped to 0; after start with 30000 ms, 10000 ms
        // later it returns 20000.
        val ms = (timerExpirations[timerType] ?: -1L) - (Date().time)
        return if (ms > 0) ms else 0
    }

}
