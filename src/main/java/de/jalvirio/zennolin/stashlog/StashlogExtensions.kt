/*
 * Internal extension shortcuts that forward one call to LogUtils at a fixed level and take the tag
 * from the receiver. With an Any receiver the tag is the receiver's runtime class, and with a
 * String receiver the string itself is the tag. The message and varargs pass through unchanged.
 */
package de.jalvirio.zennolin.stashlog

/**
 * Returns true only when the receiver is null, and only then writes a warning under tag with
 * variableName as the format argument; the empty default is still passed.
 */
internal fun <T : Any?> T?.isNullLogged(tag: String = "Null check", variableName: String = "") =
        (this == null).also { if (it) tag.logStringDetailed("Variable %s is null", variableName) }

internal fun Any.logObject(message: String, vararg args: Any?) =
        LogUtils.debug(this::class.java, message, *args)

internal fun String.logStringMessage(message: String, vararg args: Any?) =
        LogUtils.debug(this, message, *args)

/**
 * The tag comes from the runtime class of tagClass, not of the exception, and the exception is
 * handed on to the error call.
 */
internal fun Exception.logExceptionWithObjectTag(tagClass: Any, message: String = "", vararg args: Any?) =
        tagClass.logObjectWithException(message, this, *args)

internal fun Exception.logExceptionWithStringTag(tag: String, message: String = "", vararg args: Any?) =
        tag.logStringWithException(message, this, *args)

internal fun Any.logObjectWithException(message: String, exception: Exception, vararg args: Any?) =
        LogUtils.error(this::class.java, message, exception, *args)

/**
 * This logs at error level, as logStringTagged does.
 */
internal fun Any.logObjectError(message: String, vararg args: Any?) =
        LogUtils.error(this::class.java, message, *args)

internal fun String.logStringWithException(message: String, exception: Exception, vararg args: Any?) =
        LogUtils.error(this, message, exception, *args)

internal fun String.logStringTagged(message: String, vararg args: Any?) =
        LogUtils.error(this, message, *args)

internal fun Any.logObjectPlain(message: String, vararg args: Any?) =
        LogUtils.info(this::class.java, message, *args)

internal fun String.logStringPlain(message: String, vararg args: Any?) =
        LogUtils.info(this, message, *args)

internal fun Any.logObjectOther(message: String, vararg args: Any?) =
        LogUtils.verbose(this::class.java, message, *args)

internal fun String.logStringOther(message: String, vararg args: Any?) =
        LogUtils.verbose(this, message, *args)

internal fun Any.logObjectWithExceptionPlain(message: String, exception: Exception, vararg args: Any?) =
        LogUtils.warning(this::class.java, message, exception, *args)

/**
 * Despite the name, this and logStringDetailed log at warning level, which is the level
 * isNullLogged reports at.
 */
internal fun Any.logObjectDetailed(message: String, vararg args: Any?) =
        LogUtils.warning(this::class.java, message, *args)

internal fun String.logStringDetailed(message: String, vararg args: Any?) =
        LogUtils.warning(this, message, *args)
