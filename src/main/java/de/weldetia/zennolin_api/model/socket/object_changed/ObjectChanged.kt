package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate

/**
 * Model is the payload the event refers to, e.g. Poll or a list of User.
 */
abstract class ObjectChanged<Model>(
    private val time: APIDate,
    val event: ChangedEvent,
    val model: Model
) {
    /**
     * Each subclass fixes this, so callers can branch without type checks.
     */
    abstract val type: Type

    /**
     * The time at which the change happened.
     */
    fun getTime(): APIDate = time

}
