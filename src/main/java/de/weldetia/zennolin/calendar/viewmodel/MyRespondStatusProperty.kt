/*
 * Bound mutable property reference that reads and writes the nullable _myRespondStatus enum of the
 * EventUIModel given as receiver.
 */
package de.weldetia.zennolin.calendar.viewmodel

import de.weldetia.zennolin_api.model.enums.RespondStatus
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MyRespondStatusProperty(model: Any?) : MutablePropertyReference0Impl(
    model, EventUIModel::class.java, "_myRespondStatus",
    "get_myRespondStatus()Lde/weldetia/zennolin_api/model/enums/RespondStatus;", 0
) {

    override fun get(): Any? = (receiver as EventUIModel)._myRespondStatus

    /**
     * The non-null cast throws on null, so this reference cannot clear _myRespondStatus.
     */
    override fun set(value: Any?) {
        (receiver as EventUIModel)._myRespondStatus = value as RespondStatus
    }
}
