package de.weldetia.zennolin_api.model.socket.object_changed

/**
 * Implemented by the per-type event enums so ObjectChanged can carry any of them.
 */
interface ChangedEvent {
    /** The event's name as the server sends it. */
    val text: String

    /**
     * Null means no restriction on which fields the event concerns; the default applies to every
     * event that does not override it.
     */
    val relevantFields: Set<String>?
        get() = null
}
