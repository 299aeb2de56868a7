/*
 * Gives read and write access to the _myUser field of a LocationSendUIModel through Kotlin's
 * mutable property interface: get reads the field from the receiver and set writes a UserLite?
 * back.
 */
package de.zennolin.messenger.chat.main.attachment.send_location.view.model

import de.weldetia.zennolin.room.encrypted.lite.UserLite
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MyUserProperty(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        LocationSendUIModel::class.java,
        "_myUser",
        "get_myUser()Lde/weldetia/zennolin/room/encrypted/lite/UserLite;",
        0
    ) {
    override fun get(): Any? {
        // The receiver must be a LocationSendUIModel or the cast throws ClassCastException.
        return (receiver as LocationSendUIModel)._myUser
    }

    override fun set(value: Any?) {
        (receiver as LocationSendUIModel)._myUser = value as UserLite?
    }
}
