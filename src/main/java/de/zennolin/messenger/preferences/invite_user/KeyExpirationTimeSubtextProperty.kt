package de.zennolin.messenger.preferences.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Mutable reference to the `_keyExpirationTimeSubtext` property of a [GenerateTokenUIModel]. */
internal class KeyExpirationTimeSubtextProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, GenerateTokenUIModel::class.java, "_keyExpirationTimeSubtext",
    "get_keyExpirationTimeSubtext()Ljava/lang/String;", 0
) {
    /**
     * The cast receiver must be a GenerateTokenUIModel, otherwise this throws ClassCastException.
     */
    override fun get(): Any? {
        return (receiver as GenerateTokenUIModel)._keyExpirationTimeSubtext
    }

    /**
     * A null or non-String value throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as GenerateTokenUIModel)._keyExpirationTimeSubtext = value as String
    }
}
