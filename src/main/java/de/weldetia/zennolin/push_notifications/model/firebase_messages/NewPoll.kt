package de.weldetia.zennolin.push_notifications.model.firebase_messages

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.interfaces.Identifiable
import de.weldetia.zennolin_api.model.poll.Poll
import org.json.JSONException

/**
 * Model to represent a newly created poll from a push notification.
 */
class NewPoll(private val poll: Poll) : Identifiable {

    /**
     * Parsing is left to the Poll constructor, so the poll's own id becomes this payload's id.
     */
    constructor(jsonObject: ServerJsonObject) : this(Poll(jsonObject))

    /**
     * Invalid JSON throws JSONException before any poll is built.
     */
    @Throws(JSONException::class)
    constructor(jsonString: String) : this(ServerJsonObject(jsonString))

    /**
     * Gets the unique id of the poll.
     */
    override fun getId(): Long {
        // Two notifications for the same poll give the same id.
        return poll.idPrimitive
    }

    /**
     * Gets the poll itself.
     */
    fun getPoll(): Poll {
        return poll
    }
}
