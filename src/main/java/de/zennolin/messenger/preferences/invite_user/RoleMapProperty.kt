package de.zennolin.messenger.preferences.invite_user

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Mutable reference to the `_roleMap` property of a [GenerateTokenUIModel]. */
internal class RoleMapProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, GenerateTokenUIModel::class.java, "_roleMap", "get_roleMap()Ljava/util/Map;", 0
) {
    override fun get(): Any? {
        return (receiver as GenerateTokenUIModel)._roleMap
    }

    /**
     * No type check happens at this point, so a wrongly typed map only fails later when it is
     * read.
     */
    override fun set(value: Any?) {
        (receiver as GenerateTokenUIModel)._roleMap = castValue(value)
    }

    // The map's type arguments are erased, so the value is cast to whatever the property expects.
    @Suppress("UNCHECKED_CAST")
    private fun <T> castValue(value: Any?): T = value as T
}
