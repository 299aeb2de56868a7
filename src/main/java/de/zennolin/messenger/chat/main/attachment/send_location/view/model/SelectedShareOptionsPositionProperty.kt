/*
 * Gives read and write access to the Int field _selectedShareOptionsPosition of a
 * LocationSendUIModel through Kotlin's mutable property interface.
 */
package de.zennolin.messenger.chat.main.attachment.send_location.view.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SelectedShareOptionsPositionProperty(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        LocationSendUIModel::class.java,
        "_selectedShareOptionsPosition",
        "get_selectedShareOptionsPosition()I",
        0
    ) {
    override fun get(): Any? {
        return (receiver as LocationSendUIModel)._selectedShareOptionsPosition
    }

    /**
     * Any Number is accepted and narrowed with toInt, so a Long 2 stores 2; a null value makes the
     * cast throw.
     */
    override fun set(value: Any?) {
        (receiver as LocationSendUIModel)._selectedShareOptionsPosition =
            (value as Number).toInt()
    }
}
