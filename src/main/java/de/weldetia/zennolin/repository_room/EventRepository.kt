package de.weldetia.zennolin.repository_room

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.getCurrentSettingLong
import de.weldetia.zennolin.other.extensions.liveDataOf
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin.repository_room.service.EventService
import de.weldetia.zennolin.room.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room.Companion.fromInvitation
import de.weldetia.zennolin.room.encrypted.entities.User_Room
import de.weldetia.zennolin.settings.CalendarFilterSettings
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.UserRepository
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.socket.object_changed.CalendarEventChanged
import de.weldetia.zennolin_api.params.events.EventsCreateData
import de.weldetia.zennolin_api.params.events.EventsDeleteData
import de.weldetia.zennolin_api.params.events.EventsEditData
import de.weldetia.zennolin_api.params.events.EventsListData
import de.weldetia.zennolin_api.params.events.EventsRespondData
import de.weldetia.zennolin_api.params.events.ListDaysWithEventsData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Date

object EventRepository : BaseRepository() {

    init {
        Socket.register(this)
    }

    suspend fun getInvitationIdsFor(vararg events: Event_Room): MutableList<Long> {
        val result = mutableListOf<Long>()
        events.forEach {
            // Observes the LiveData until its query has delivered the stored invitations of the
            // event.
            val invitationIds = db.invitationDao().getInvitationsById(it.id).asFlow().first()?.map { inv ->
                inv.id
            } ?: emptyList<Long>()
            result.addAll(invitationIds)
        }
        return result
    }

    /**
     * Any non-null invitation becomes a success; a null one becomes an error resource carrying the
     * message below.
     */
    private fun toInvitationResource(invitation_room: Invitation_Room?): Resource<Invitation_Room> {
        return invitation_room?.let {
            Resource.success(it)
        } ?: Resource.error(null, "Can't find any invitation for that user")
    }

    /**
     * Stores the invitations of the given events together with the invited users and channels
     */
    suspend fun storeEventsAndInvitationsFor(vararg bundle: Event) {
        // Invitations are kept in a list, while channels and users go into sets, so a user or
        // channel that appears in several invitations is only added once, by equality of the room
        // entities.
        val invitations: MutableList<Invitation_Room> = mutableListOf()
        val channels: MutableSet<Channel_Room> = mutableSetOf()
        val users: MutableSet<User_Room> = mutableSetOf()
        // Each event's user invitations and channel invitations are flattened into one list, each
        // tied to the event by its id converted to Long.
        bundle.forEach {
            // Collect user invitations with their invited and inviting users
            invitations.addAll(it.userInvitations.map { invitation ->
                invitation.user?.let { user ->
                    users.add(User_Room.fromUser(user))
                }
                // Both the invited user and the inviting user are stored, so the invitation can
                // show who sent it as well as who received it.
                invitation.inviter?.let { inviter ->
                    users.add(User_Room.fromUser(inviter))
                }
                invitation.fromInvitation(it.id.toLong())
            })

            // Collect channel invitations with their channels
            invitations.addAll(it.channelInvitations.map { invitation ->
                invitation.channel?.let { channel ->
                    channels.add(Channel_Room.fromChannel(channel))
                }
                invitation.fromInvitation(it.id.toLong())
            })
        }

        // Check for any channels and insert them
        if (channels.isNotEmpty()) db.channelDao().insertCollection(channels)

        // Check for any users and insert them
        if (users.isNotEmpty()) UserRepository.insertOrUpdateRoomUsers(users)

        // Called even when the list is empty; only the channel and user inserts are skipped when
        // there is nothing to write.
        db.invitationDao().insertCollection(invitations)
    }


    /**
     * Create a new event and store it into the database
     * @param createData [EventsCreateData] containing the event you want to create
     */
    fun createEvent(createData: EventsCreateData): Flow<Resource<Event_Room>> {
        return object : NetworkAndDBBoundResource_Room<Event_Room, Event>() {
            /**
             * Stays -1 until storeResult runs; loadFromDb relies on storeResult having set the id
             * from the created event first, otherwise it observes id -1.
             */
            var eventId: Long = -1

            /**
             * Always true, so every API result is stored locally, whatever is already in the
             * database.
             */
            override fun shouldUpdate(oldData: Event_Room?, newData: Event) = true

            override suspend fun fetchFromApi(): ApiResponse<Event> {
                return EventService.createEvent(createData)
            }

            override suspend fun loadFromDb(): Flow<Event_Room?> {
                return db.eventDao().observeEventById(eventId)
            }

            override suspend fun saveCallResult(item: Event) {
                // The server assigns the id; it is kept here so that loadFromDb afterwards
                // observes the new row.
                eventId = item.id.toLong()
                db.eventDao().upsertEvent(Event_Room.fromEvent(item))
            }
        }.asFlow()
    }

    /**
     * Delete an existing event
     * @param id ID of the Event to delete<br>
     */
    fun deleteEvent(id: Long): LiveData<Resource<Boolean>> {
        return object : NewNetworkBoundResource<Boolean>() {
            override fun createCall(): LiveData<ApiResponse<Boolean>> {
                return EventService.deleteEvent(EventsDeleteData(longArrayOf(id)))
            }

            /**
             * The row is removed only when the server reports true; on false the local event
             * stays.
             */
            override fun saveCallResult(item: Boolean) {
                // The deletion runs in a coroutine, so this method returns before the row is gone.
                launch {
                    if (item) {
                        db.eventDao().deleteById(id)
                    }
                }
            }

        }.asLiveData
    }

    /**
     * Edit an existing event
     * @param eventId ID of the Event to edit<br>
     * @param edit [EventsEditData] containing the Event changes<br>
     * @param oldEventAndInvitations [EventAndInvitations] old event with pivot data<br>
     */
    fun editEvent(eventId: Long, edit: EventsEditData, oldEventAndInvitations: EventAndInvitations?): Flow<Resource<EventAndInvitations>> {
        return object : NetworkAndDBBoundResource_Room<EventAndInvitations, Event>() {
            /**
             * Always true, so every edit result replaces the stored event.
             */
            override fun shouldUpdate(oldData: EventAndInvitations?, newData: Event) = true

            override suspend fun fetchFromApi(): ApiResponse<Event> {
                return EventService.editEvent(edit)
            }

            override suspend fun loadFromDb(): Flow<EventAndInvitations?> {
                return db.eventDao().observeEventWithInvitations(eventId)
            }

            override suspend fun saveCallResult(item: Event) {
                // Only the event row is updated; invitations stored for the event are not
                // rewritten here.
                db.eventDao().updateEventArray(arrayOf(Event_Room.fromEvent(item)))
            }
        }.asFlow()
    }

    /**
     * get a [List] of [EventFilter_Room] that is used as the filter overview settings.
     * @param callSource [DataHolder.CallSource] from where the method is called
     */
    fun getFilterOverview(callSource: DataHolder.CallSource = DataHolder.CallSource.UI): Flow<Resource<List<EventFilter_Room>>> {
        return FilterOverviewResource(callSource, TimeStorageType.EVENTS_FILTER).asFlow()
    }

    /**
     * get all [DaysWithEvents_Room] within the given [CalendarFilterSettings]
     *
     * @param data [ListDaysWithEventsData] the time frame to load
     * @param settings [CalendarFilterSettings] to sort out filtered out events
     * @param callSource [DataHolder.CallSource] from where the method is called
     * @return [Resource] contain the data and the status of the call over time
     */
    fun getDaysWithEvents(data: ListDaysWithEventsData,
                          settings: CalendarFilterSettings?,
                          callSource: DataHolder.CallSource
    ): Flow<Resource<List<DaysWithEvents_Room>>> {
        // Uses its own time storage type, separate from the event list and the single-event type.
        return DaysWithEventsResource(data, settings, callSource, TimeStorageType.DAYS_WITH_EVENTS).asFlow()
    }

    /**
     * get all [DaysWithEvents_Room] within the given [CalendarFilterSettings]
     *
     * @param start [Date]The start of the time frame
     * @param end [Date] the end of the timeframe
     * @param settings [CalendarFilterSettings] to sort out filtered out events
     * @param callSource [DataHolder.CallSource] from where the method is called
     * @return [Resource] contain the data and the status of the call over time
     */
    fun getDaysWithEventsBetween(start: Date, end: Date,
                                 settings: CalendarFilterSettings? = null,
                                 callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND
    ): Flow<Resource<List<DaysWithEvents_Room>>> {
        // Without settings the days are loaded unfiltered, and this overload defaults to a
        // background call.
        return getDaysWithEvents(ListDaysWithEventsData(start, end), settings, callSource)
    }

    /**
     * get all Events responding to the given sort parameters
     *
     * @param data [EventsListData] sort parameters
     * @param callSource [DataHolder.CallSource] from where the method is called
     * @return [Resource] contain the data and the status of the call over time
     */
    fun getEvents(
        data: EventsListData,
        callSource: DataHolder.CallSource,
        oldData: Collection<Event_Room>?
    ): Flow<Resource<ChangeableCollection<Event_Room>>> {
        // The old data is passed on so the result can be returned as a ChangeableCollection built
        // against it.
        return EventsListResource(data, oldData ?: emptyList(), callSource, TimeStorageType.EVENTS).getUIChanges()
    }

    /**
     * get all available Events within the timeframe
     *
     * @param start [Date]The start of the time frame
     * @param end [Date] the end of the timeframe
     * @param callSource [DataHolder.CallSource] from where the method is called
     * @return [Resource] contain the data and the status of the call over time
     */
    fun getEventsBetween(
        start: Date, end: Date,
        callSource: DataHolder.CallSource,
        oldData: Collection<Event_Room>?
    ): Flow<Resource<ChangeableCollection<Event_Room>>> {
        return getEvents(EventsListData(start, end), callSource, oldData)
    }

    /**
     * get\<br>
     * &nbsp;&nbsp;&nbsp;&nbsp; all [Event] <br>
     * &nbsp;&nbsp;&nbsp;&nbsp; with their [Invitation]\'s<br>
     * &nbsp;&nbsp;&nbsp;&nbsp; and all those [Invitation]\'s [User]\'s<br>
     * related to the [Event] with corresponding id
     *
     * @param callSource [DataHolder.CallSource] from where the method is called
     * @param id Unique id of the [Event] to load
     * @return [Resource] contain the data and the state of the call over time
     */
    fun getEventByID(callSource: DataHolder.CallSource, id: Long): Flow<Resource<EventAndInvitations>> {
        return EventByIdResource(id, callSource, TimeStorageType.EVENT).asFlow()
    }

    fun getInvitationForUser(event: Event_Room, invitee: Long): LiveData<Resource<Invitation_Room>> {
        // Only personal events look up an invitation for a single user; any other type gets a
        // message-only resource and never touches the database.
        return if (event.type != EventType.PERSONAL) liveDataOf(Resource.createMessageOnly("No personal event"))
        else {
            // Maps every database emission, so the result updates whenever the stored invitation
            // changes, including to the error resource when it is missing.
            db.invitationDao().getByInviteeAndId(invitee, event.id).map {
                toInvitationResource(it)
            }
        }
    }


    /**
     * Process the response to the given event
     *
     * @param eventID the ID of the Event to respond to
     * @param userID the ID of the User to respond events for
     * @param data the response for eventID and userID
     */
    fun respondToEvent(eventID: Long, userID: Long, data: EventsRespondData): Flow<Resource<Event_Room>> {
        return RespondToEventResource(data, eventID, userID).asFlow()
    }

    // Set when a calendar event change arrives via the socket
    internal var socketUpdatePending = false

    @Subscribe
    fun onObjectChanged(eventChanged: CalendarEventChanged) {
        AppExecutors.getInstance().diskIO
        // Changes whose event is not a CalendarEventChanged.Event, or that carry no model, are
        // ignored.
        val current = eventChanged.event as? CalendarEventChanged.Event ?: return
        val model = eventChanged.model ?: return
        // Read on the calling thread before launching, so the sync uses the setting value from the
        // moment the change arrived.
        val isPast: Long = getCurrentSettingLong()
        this@EventRepository.logDebug("SOCKET CALENDAR EVENT: ${current}: $model")

        // Set before the sync is launched, so the pending flag is already true while the sync
        // runs.
        socketUpdatePending = true

        // The sync runs in a coroutine, so the socket callback returns right away without waiting
        // for the database work.
        launch {
            EventRepositoryOnObjectChangedClosure(current, model, isPast).invoke(this)
        }
    }
}
