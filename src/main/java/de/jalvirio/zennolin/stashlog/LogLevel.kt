package de.jalvirio.zennolin.stashlog

/**
 * Levels ascend from NONE (-1) to VERBOSE (4).
 */
enum class LogLevel constructor(val level: Int) {

    /**
     * Logging will be disabled. Nothing will be logged.
     */
    NONE(-1),

    /**
     * Ignore warning, info and debug messages and log only error messages
     */
    ERROR(0),

    /**
     * Ignore info/debug messages and log error and warning messages
     */
    WARNING(1),

    /**
     * Logs information about usual, expected behavior.
     */
    INFO(2),

    /**
     * Logs detailed information for debugging.
     */
    DEBUG(3),

    /**
     * Logs every message possible. Can be used if you really want to know what's going on.
     */
    VERBOSE(4);

    fun log(tag: Class<*>, message: String, ex: Exception? = null, vararg args: Any?) {
        log(tag.simpleName, message, ex, *args)
    }

    fun log(tag: Class<*>, message: String, vararg args: Any?) {
        log(tag.simpleName, message, *args)
    }

    fun log(tag: String?, message: String, ex: Exception? = null, vararg args: Any?) {
        LogUtils.log(this, tag, message, ex, *args)
    }

    fun log(tag: String?, message: String, vararg args: Any?) {
        // args is passed by name so the values are not bound positionally to the exception
        // parameter.
        LogUtils.log(this, tag, message, args = *args)
    }

    companion object {

        /**
         * Keys are the level values, so they must stay unique. With a duplicate value, associateBy
         * keeps only the last constant.
         */
        private val map = values().associateBy(LogLevel::level)

        /**
         * Returns null for a value with no level, e.g. 5 or -2.
         */
        @JvmStatic
        fun findByKey(i: Int): LogLevel? = map[i]


    }
}
