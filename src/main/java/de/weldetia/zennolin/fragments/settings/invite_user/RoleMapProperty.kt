package de.weldetia.zennolin.fragments.settings.invite_user

import de.weldetia.zennolin_api.model.user.IRole
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to GenerateTokenUIModel._roleMap
internal class RoleMapProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    GenerateTokenUIModel::class.java,
    "_roleMap",
    "get_roleMap()Ljava/util/Map;",
    0
) {
    override fun get(): Any? = (boundReceiver as GenerateTokenUIModel)._roleMap

    /**
     * The cast checks only that value is a Map; key and value types are erased, so wrong
     * entries surface later on read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (boundReceiver as GenerateTokenUIModel)._roleMap = value as Map<Int, IRole>?
    }
}
