package de.jalvirio.zennolin.stashlog.utils

import de.jalvirio.zennolin.stashlog.LogUtils

/** Debug helpers: messages for states that should not occur, logged with the place they came from. */
object DebugUtils {

    @JvmStatic
    fun log(tag: String?, message: String?) = LogUtils.debug(tag, message)

    /** Logs [message] with the class, method and line of the caller of the method that calls this. */
    @JvmStatic
    fun logCaller(tag: String?, message: String?) {
        val caller = Throwable().stackTrace.getOrNull(2)
        LogUtils.warning(tag, "%s (from %s)", message, caller?.let { "${it.className}.${it.methodName}:${it.lineNumber}" })
    }

    /** Logs [message] with the place that calls this (its one frame more makes [logCaller] name that place). */
    @JvmStatic
    fun logWithCallSite(tag: String?, message: String?) = logCaller(tag, message)
}
