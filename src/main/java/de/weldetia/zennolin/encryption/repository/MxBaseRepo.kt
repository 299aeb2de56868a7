package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin_api.model.mx_events.DummyEvent
import de.weldetia.zennolin_api.model.mx_events.InvalidEvent
import de.weldetia.zennolin_api.model.mx_events.MxEvent
import de.weldetia.zennolin_api.model.mx_events.UnknownEvent
import de.weldetia.zennolin_api.model.mx_events.VerificationRequestEvent
import de.weldetia.zennolin_api.model.mx_events.content.VerificationRequestContent
import de.weldetia.zennolin_api.model.mx_events.messages.MxEventMessage
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logInfo

abstract class MxBaseRepo : BaseRepository()
{
    /**
     * handle the dummyEvents
     *
     * @param event    the dummy event
     * @param parent the parent event message
     * @return always true
     */
    fun handleDummyEvent(event: DummyEvent, parent: MxEventMessage): Boolean
    {
        logDebug(this, "## handleDummyEvent dummy event message in : $parent")
        return true
    }

    /**
     * Dispatches an event to its handler.
     *
     * @param event    the event
     * @param parentEvent the parent event message
     */
    protected suspend fun handleEvent2(event: MxEvent<*>, parentEvent: MxEventMessage): Boolean
    {
        // Stays false for unsupported event types, so they report as not handled.
        var isInitialized = false

        logInfo(this, "## handleEvent() : " + event.type)

        when(event)
        {
            is VerificationRequestEvent -> return handleVerificationRequest2(event.content, parentEvent)
            is DummyEvent -> isInitialized = handleDummyEvent(event, parentEvent)
            is UnknownEvent -> isInitialized = handleUnknownEvent(event, parentEvent)
            is InvalidEvent -> isInitialized = handleInvalidEvent(event, parentEvent)
            else -> logInfo(this, "## handleEvent() : unsupported event message type: " + event.type)
        }

        return isInitialized
    }

    /**
     * Called when an invalid event is received.
     *
     * @param event    the invalid event.
     * @param parentEvent the parent event message
     */
    fun handleInvalidEvent(event: InvalidEvent, parentEvent: MxEventMessage): Boolean
    {
        // Logs the parse exception along with the raw content so the failing payload can be
        // traced.
        logInfo(this, "## handleInvalidEvent unknown event message:\ntype: ${event.type}\ncontent: ${event.content}\nexception: ${event.exception}\nparent: $parentEvent")
        return true
    }

    /**
     * Called when an unknown event is received.
     *
     * @param event    the unknown event.
     * @param parentEvent the parent event message
     */
    fun handleUnknownEvent(event: UnknownEvent, parentEvent: MxEventMessage): Boolean
    {
        logInfo(this, "## handleUnknownEvent unknown event message: ${event.content} from $parentEvent")
        // False lets the caller tell an unknown event type apart from a handled one.
        return false
    }

    /**
     * Handle a verification request; not supported yet, always returns false.
     *
     * @param event    the verification request
     * @param parent the parent event message
     */
    suspend fun handleVerificationRequest2(event: VerificationRequestContent, parent: MxEventMessage): Boolean
    {
        // Nothing is done with the request; it is only logged.
        logInfo(this, "## handleVerificationRequest(), not supported yet $event from $parent")
        return false
    }
}
