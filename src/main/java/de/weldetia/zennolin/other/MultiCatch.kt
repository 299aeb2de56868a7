/*
 * Runs tryBlock and catches a throwable only when its exact class is listed, so subclasses are
 * rethrown. A match goes to catchBlock, or through catchAndLog to logInfoFormat together with the
 * message.
 */
package de.weldetia.zennolin.other

import de.weldetia.zennolin.other.extensions.logInfoFormat
import kotlin.reflect.KClass

class MultiCatch(private val tryBlock: () -> Unit) {
    fun <T : Throwable> tryCatch(
        exceptions: Array<out KClass<out T>>,
        catchBlock: (Throwable) -> Unit
    ) {
        try {
            tryBlock()
        } catch (e: Throwable) {
            if (exceptions.any { it == e::class })
                catchBlock(e)
            else
                throw e
        }
    }

    fun <T : Throwable> catchAndLog(logMessage: String, vararg exceptions: KClass<out T>) {
        tryCatch(exceptions) {
            logInfoFormat(logMessage, it)
        }
    }
}
