/*
 * Exposes a ChannelModifierUIModel's _writePermission as a KMutableProperty0, reading and writing
 * through the model given at construction.
 */
package de.weldetia.zennolin.chats.channels.create

import de.weldetia.zennolin_api.model.enums.ChatPermission

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._writePermission
internal class WritePermissionProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_writePermission",
    "get_writePermission()Lde/weldetia/zennolin_api/model/enums/ChatPermission;", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._writePermission

    /**
     * Only a non-null ChatPermission passes; null or another type throws before any write happens.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._writePermission = value as ChatPermission
    }
}
