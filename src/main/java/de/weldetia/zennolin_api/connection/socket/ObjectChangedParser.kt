/*
 * Turns one object-change push payload into typed change records. parseChanges reads the top-level
 * "time", "type" and "event" keys. It picks a model class from the type, maps the event key to
 * that type's own event enum, and parses the nested "object" into the model. For channels,
 * getObjectWithRelevantFields first cuts the object down to the fields the event names. The result
 * is a set with one record, or two when a conversation is created or unarchived with members. An
 * unsupported type or a JSON error gives null instead of a set.
 */
package de.weldetia.zennolin_api.connection.socket

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.poll.Poll
import de.weldetia.zennolin_api.model.socket.object_changed.CalendarEventChanged
import de.weldetia.zennolin_api.model.socket.object_changed.CallChanged
import de.weldetia.zennolin_api.model.socket.object_changed.ChangedEvent
import de.weldetia.zennolin_api.model.socket.object_changed.ChannelChanged
import de.weldetia.zennolin_api.model.socket.object_changed.ConversationChanged
import de.weldetia.zennolin_api.model.socket.object_changed.FileChanged
import de.weldetia.zennolin_api.model.socket.object_changed.FileOrFolderChanged
import de.weldetia.zennolin_api.model.socket.object_changed.FolderChanged
import de.weldetia.zennolin_api.model.socket.object_changed.MessageChanged
import de.weldetia.zennolin_api.model.socket.object_changed.ObjectChanged
import de.weldetia.zennolin_api.model.socket.object_changed.PollChanged
import de.weldetia.zennolin_api.model.socket.object_changed.Type
import de.weldetia.zennolin_api.model.socket.object_changed.UserChanged
import de.weldetia.zennolin_api.model.socket.object_changed.UsersChanged
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.model.voip.Call
import de.jalvirio.zennolin.stashlog.LogUtils
import org.json.JSONException

/**
 * Parses a socket given jsonObject and returns the parsed [ObjectChanged] entries
 */
internal object ObjectChangedParser {
    /**
     * Log tag taken from the runtime class name of this object.
     */
    private val tag = this.javaClass.simpleName

    /**
     * Parses the nested "object" as objectClass, keeping only the keys the event lists in
     * relevantFields when it lists any.
     */
    @Throws(JSONException::class)
    private fun <T> getObjectWithRelevantFields(jsonObject: ServerJsonObject, event: ChangedEvent, objectClass: Class<T>): T? {
        // With no relevant fields for this event, the whole nested object is parsed as it stands.
        val fields = event.relevantFields ?: return jsonObject.getObject("object", objectClass)
        // getJSONObject throws JSONException when "object" is missing or not an object;
        // parseChanges catches it and returns null.
        val subObjectJson = jsonObject.getJSONObject("object")
        // wrap the object reduced to the relevant fields under the same key
        val wrapper = ServerJsonObject(object : HashMap<String?, Any?>() {
            // The reduced copy is put under "object" so the same getObject call as the unreduced
            // path can parse it.
            init {
                put("object", ServerJsonObject(subObjectJson, fields.toTypedArray()))
            }
        })
        return wrapper.getObject("object", objectClass)
    }

    /**
     * Only the type and event keys are logged, never the payload itself.
     */
    private fun logUnknownEvent(type: String, key: String, jsonObject: ServerJsonObject) {
        LogUtils.logFormat(tag, "got unknown event from type: %s eventString: %s", type, key)
    }

    /**
     * Converts the current Json into a Set<ObjectChanged<?>> to process.
     *
     * @return a [Set] of possible parsed [ObjectChanged] classes<?> depending on the given data or null if `ObjectChanged<?>` isnt implemented or the Json could not be parsed
     */
    fun parseChanges(jsonObject: ServerJsonObject): Set<ObjectChanged<*>>? {
        // A payload without "time" is stamped with a fresh APIDate; since a default is supplied,
        // the result is treated as non-null.
        val time = jsonObject.optAPIDate("time", APIDate())!!
        // optString yields an empty string for a missing key, which goes through Type.findByKey
        // like any other key.
        val typeKey = jsonObject.optString("type")
        val type = Type.findByKey(typeKey)
        val eventKey = jsonObject.optString("event")

        // Every record of this payload collects here; only the conversation branch can add a
        // second one.
        val out: MutableSet<ObjectChanged<*>> = HashSet()
        // Only JSONException is caught here; a `!!` on a null parse result throws
        // NullPointerException, which reaches the caller.
        try {
            when (type) {
                Type.USER -> {
                    // An unknown event key still produces a record with the UNKNOWN event after it
                    // is logged; the same holds in every branch below.
                    val changeEvent = UserChanged.Event.findByKey(eventKey)
                    if (changeEvent == UserChanged.Event.UNKNOWN) logUnknownEvent(typeKey, eventKey, jsonObject)
                    out.add(
                        UserChanged(time, changeEvent,
                            jsonObject.getObject("object", User::class.java)!!
                        )
                    )
                }
                Type.MESSAGE -> {
                    val changeEvent = MessageChanged.Event.findByKey(eventKey)
                    if (changeEvent == MessageChanged.Event.UNKNOWN) logUnknownEvent(typeKey, eventKey, jsonObject)
                    // Messages are parsed whole; relevantFields is never consulted outside the
                    // channel branch.
                    val msg = jsonObject.getObject("object", Message::class.java)
                    out.add(MessageChanged(time, changeEvent,
                        msg!!))
                }
                Type.CALL -> {
                    val changeEvent = CallChanged.Event.findByKey(eventKey)
                    if (changeEvent == CallChanged.Event.UNKNOWN) logUnknownEvent(typeKey, eventKey, jsonObject)
                    out.add(
                        CallChanged(time, changeEvent,
                            jsonObject.getObject("object", Call::class.java)!!
                        )
                    )
                }
                Type.CHANNEL -> {
                    val changeEvent = ChannelChanged.Event.findByKey(eventKey)
                    if (changeEvent == ChannelChanged.Event.UNKNOWN) logUnknownEvent(typeKey, eventKey, jsonObject)
                    // Channel is the only type parsed through getObjectWithRelevantFields, so a
                    // channel record may carry a partly filled Channel.
                    out.add(
                        ChannelChanged(time, changeEvent,
                            getObjectWithRelevantFields(jsonObject, changeEvent, de.weldetia.zennolin_api.model.channel.Channel::class.java)!!
                        )
                    )
                }
                Type.EVENT -> {
                    val changeEvent = CalendarEventChanged.Event.findByKey(eventKey)
                    if (changeEvent == CalendarEventChanged.Event.UNKNOWN) logUnknownEvent(typeKey, eventKey, jsonObject)
                    val calendarEvent = jsonObject.getObject("object", Event::class.java)
                    out.add(CalendarEventChanged(time, changeEvent,
                        calendarEvent!!))
                }
                // Files and folders share one event enum and the File model; only the wrapper
                // class differs.
                Type.FILE, Type.FOLDER -> {
                    val changeEvent = FileOrFolderChanged.Event.findByKey(eventKey)
                    if (changeEvent == FileOrFolderChanged.Event.UNKNOWN) logUnknownEvent(typeKey, eventKey, jsonObject)
                    // For example, type FOLDER yields FolderChanged and type FILE yields
                    // FileChanged, both built around the same parsed File.
                    val isFolder = type == Type.FOLDER
                    val file = jsonObject.getObject("object", File::class.java)
                    out.add(
                        if (isFolder) FolderChanged(time, changeEvent,
                            file!!
                        ) else FileChanged(time, changeEvent,
                            file!!
                        )
                    )
                }
                Type.POLL -> {
                    val changeEvent = PollChanged.Event.findByKey(eventKey)
                    if (changeEvent == PollChanged.Event.UNKNOWN) logUnknownEvent(typeKey, eventKey, jsonObject)
                    out.add(
                        PollChanged(time, changeEvent,
                            jsonObject.getObject("object", Poll::class.java)!!
                        )
                    )
                }
                Type.CONVERSATION -> {
                    val changeEvent = ConversationChanged.Event.findByKey(eventKey)
                    if (changeEvent == ConversationChanged.Event.UNKNOWN) logUnknownEvent(typeKey, eventKey, jsonObject)
                    val convo = jsonObject.getObject("object", Conversation::class.java)
                    out.add(
                        ConversationChanged(time, changeEvent,
                            convo!!
                        )
                    )
                    // Only CREATED and UNARCHIVED add member records; every other conversation
                    // event leaves the set at one entry.
                    when (changeEvent) {
                        // we received a newly created or unarchived conversation.
                        ConversationChanged.Event.CREATED, ConversationChanged.Event.UNARCHIVED -> {
                            // add members if possible
                            val convJson = jsonObject.getJSONObject("object")
                            // The null default makes a missing "members" key come back as null,
                            // which the next check treats like an empty list.
                            val members = convJson.optList("members", null, User::class.java)
                            // members should be present
                            if (members == null || members.isEmpty()) return out // early return, no user change!
                            // All members travel in one UsersChanged record, with
                            // ADDED_BY_CONVERSATION in place of the received event key.
                            out.add(
                                UsersChanged(time, UserChanged.Event.ADDED_BY_CONVERSATION,
                                    members
                                )
                            )
                        }

                        else -> {}
                    }
                }
                else -> {
                    // Unsupported types return null rather than an empty set, so callers cannot
                    // tell them apart from a JSON error by the result.
                    logUnknownEvent(typeKey, eventKey, jsonObject)
                    return null
                }
            }
            return out
        } catch (e: JSONException) {
            LogUtils.logError(tag, "Json error: ", e)
        }
        // Reached only after a JSONException has been logged.
        return null
    }
}
