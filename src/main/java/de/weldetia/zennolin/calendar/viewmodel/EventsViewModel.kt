/*
 * Keeps calendar event state for the UI and exposes it as LiveData chains. Setting a date range on
 * dateFilter swaps filteredEvents to a repository query for that range. Setting currentEventID
 * swaps to that event, and from the event it derives the creator user, the modifier user and a
 * merged invitation list. The invitation mediator detaches the previous event's Room query and
 * attaches the new one each time the event changes. createEvent and updateEvent read eventUIModel
 * when they are called, so that model must be filled first.
 */
package de.weldetia.zennolin.calendar.viewmodel

import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.other.extensions.liveDataOf
import de.weldetia.zennolin.other.extensions.logDebugFormat
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.repository_room.ChangeableCollection.Companion.update
import de.weldetia.zennolin.repository_room.ChannelRepository
import de.weldetia.zennolin.repository_room.EventRepository
import de.weldetia.zennolin.room.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.room.encrypted.entities.User_Room
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.users.UserRepository
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.params.events.EventsCreateData
import de.weldetia.zennolin_api.params.events.EventsEditData
import de.weldetia.zennolin_api.params.events.EventsListData
import de.weldetia.zennolin_api.params.events.EventsRespondData
import java.util.Calendar
import java.util.Date

class EventsViewModel : BaseCalendarViewModel() {

    /**
     * Form state read only at the moment createEvent or updateEvent runs; editing it does not by
     * itself start any load.
     */
    var eventUIModel = EventUIModel()

    /**
     * The Room invitation source attached to the invitations mediator right now. It is kept so the
     * next event change can detach it before attaching a new one; otherwise lists for the earlier
     * event would keep arriving.
     */
    private var eventInvitations: LiveData<List<Invitation_Room>>? = null

    private val dateFilter = MutableLiveData<Pair<Date, Date>>()
    /**
     * Starts as null, so the event chain first emits a loading resource with no data until
     * setCurrentEventId is called.
     */
    private val currentEventID = MutableLiveData<Long?>(null)

    // current event
    val currentEventWithInvitations = currentEventID.switchMap(::switchToEventById)
    val eventCreator = currentEventWithInvitations.switchMap { loadCreatorUser(it) }
    val eventModifier = currentEventWithInvitations.switchMap { loadModifierUser(it) }
    /**
     * Each new event resource re-subscribes the mediator to that event's invitation rows. The
     * mediator's value is a Resource wrapping a ChangeableCollection built from those rows.
     */
    val invitations: LiveData<Resource<ChangeableCollection<Invitation_Room>>> =
        MediatorLiveData<Resource<ChangeableCollection<Invitation_Room>>>().apply {
            addSource(currentEventWithInvitations) { updateInvitations(it) }
        }

    /**
     * dateFilter has no initial value, so nothing is loaded until a range is applied.
     */
    val filteredEvents = dateFilter.switchMap(::loadEventsForDateRange)

    private fun toRespondStatus(invitation: Resource<Invitation_Room>): Resource<RespondStatus> {
        // A loading or error resource without data keeps its status and reports UNKNOWN. A
        // resource with data becomes success with the stored response status.
        val data = invitation.data ?: return invitation.withData(RespondStatus.UNKNOWN)
        return Resource.success(data.respondStatus)
    }

    private fun switchToEventById(it: Long?): LiveData<Resource<EventAndInvitations>> {
        if (it == null) return MutableLiveData(Resource.loading<EventAndInvitations>(null))
        return getEventByID(it, CallSource.BACKGROUND)
    }

    private fun MediatorLiveData<Resource<ChangeableCollection<Invitation_Room>>>.updateInvitations(
        it: Resource<EventAndInvitations>
    ) {
        // With no event data, the incoming status is passed on with null data, and the invitation
        // source already attached is left as it is.
        val newEventWithInvitations = it.data?.event ?: run {
            value = it.withData(null)
            return
        }

        if (eventInvitations != null) removeSource(eventInvitations!!)
        // Keeps the previous collection as data while the new query starts, so it stays visible
        // during loading.
        value = Resource.loading(value?.data)


        // Observe the invitations of the current event
        val newInvitations = EncryptedRoomDatabase.getInstance().invitationDao().getInvitationsById(
                    newEventWithInvitations.id
        )

        // The Room LiveData emits again whenever the invitation rows change, and each emission is
        // merged in.
        addSource(newInvitations) { mergeInvitationList(it) }
        eventInvitations = newInvitations
    }

    private fun MediatorLiveData<Resource<ChangeableCollection<Invitation_Room>>>.mergeInvitationList(list: List<Invitation_Room>) {
        // Each list is merged into the existing collection; a new collection is created only when
        // none exists yet. Because the loading step keeps the old data, the first list for a newly
        // selected event is merged into the collection that was already there.
        var data = value?.data?.update(list)
        if (data == null) data = ChangeableCollection.create(newData = list)
        value = Resource.success(data)
    }

    private fun loadModifierUser(it: Resource<EventAndInvitations>): LiveData<Resource<UserLite>> {
        // An event without a modifier ID yields the same status with null user data instead of a
        // lookup.
        val modifierID = it.data?.event?.modifiedByID ?: return MutableLiveData(it.withData<UserLite>(null))
        return UserRepository.getUserLiteInfoById(modifierID).asLiveData()
    }

    private fun loadCreatorUser(it: Resource<EventAndInvitations>): LiveData<Resource<UserLite>> {
        val eventWithInvitations = it.data ?: return MutableLiveData(it.withData<UserLite>(null))
        // The creator is read from the event's embedded user, not from a separate ID field.
        val creatorID = eventWithInvitations.event.user.userID
        return UserRepository.getUserLiteInfoById(creatorID).asLiveData()
    }
    private fun loadEventsForDateRange(filter: Pair<Date, Date>): LiveData<Resource<ChangeableCollection<Event_Room>>> {
        val repo = EventRepository
        // Passes the currently shown merged events as the old events for the new range; this is
        // null on the first load.
        val oldEvents = filteredEvents.value?.data?.getMergedDataView()
        return repo.getEvents(EventsListData(filter.first, filter.second), CallSource.BACKGROUND, oldEvents).asLiveData()
    }

    fun getUserRespondStatus(
        event: Event_Room,
        userID: Long
    ): LiveData<Resource<RespondStatus>> {
        // Only a personal event viewed by someone other than its creator needs an invitation
        // lookup. Creators and all non-personal events get UNSET at once.
        if (event.type == EventType.PERSONAL && event.user.userID != userID) {
            val repo = EventRepository
            val status = repo.getInvitationForUser(event, userID)
            return status.map { toRespondStatus(it) }
        }
        return liveDataOf(Resource.success(RespondStatus.UNSET))
    }

    fun loadUser(
        id: Long,
        callSource: CallSource
    ): LiveData<Resource<User_Room>> {
        val repo = UserRepository
        return repo.getUserInfoById(id, callSource).asLiveData()
    }

    fun loadUsers(
        ids: List<Long>,
        callSource: CallSource = CallSource.USER
    ): LiveData<Resource<List<UserLite>>> {
        val repo = UserRepository
        return repo.getUserLiteInfoByIDs(callSource, ids).asLiveData()
    }

    fun respondToEvent(
        eventId: Long,
        userId: Long,
        status: RespondStatus
    ): LiveData<Resource<Event_Room>> {
        val repo = EventRepository
        val respondData = EventsRespondData(eventId, status, userId)
        return repo.respondToEvent(eventId, userId, respondData).asLiveData()
    }

    fun setCurrentEventId(eventID: Long) {
        // Triggers the whole current-event chain: the event, creator, modifier and invitations.
        currentEventID.value = eventID
    }

    fun refreshDateFilter() {
        // Reassigning the same value makes LiveData dispatch again, so the current range is
        // reloaded. It is only usable after a filter has been applied, because before that the
        // value is null.
        dateFilter.value = dateFilter.value
    }

    fun createEvent(): LiveData<Resource<Event_Room>> {
        val d = eventUIModel
        val companyId = Settings.getInstance().companySettings.companyId
        // Start, end and repeat end may be null. The no-notification flag is the inverse of
        // notifyMembers.
        val param = EventsCreateData(d.name, d.eventType, companyId, d.start?.time, d.end?.time)
            .setDescription(d.note)
            .setLocation(d.location)
            .setRepeat(d.eventRepeat)
            .setRepeatEnd(d.until?.time)
            .setAllDay(d.allDay)
            .setNoNotification(!d.notifyMembers)
            .setInviteUserIds(d.invitedUserIDs.toLongArray())
            .setInviteChannelIds(d.invitedChannelIDs.toLongArray())
        val repo = EventRepository
        return repo.createEvent(param).asLiveData()
    }

    fun checkEventExists(eventID: Long): LiveData<Resource<Boolean>> {
        val repo = EventRepository
        return repo.deleteEvent(eventID)
    }

    fun updateEvent(): LiveData<Resource<EventAndInvitations>> {
        val d = eventUIModel
        // A missing start or end falls back to the current time instead of being sent as null.
        val param = EventsEditData(
            d.name,
            d.eventID,
            d.start?.time ?: Calendar.getInstance().time,
            d.end?.time ?: Calendar.getInstance().time
        )
        param.setDescription(d.note)
        param.setRepeat(d.eventRepeat)
        param.setRepeatEnd(d.until?.time)
        param.setAllDay(d.allDay)
        param.setLocation(d.location)
        // Only one kind of invitee is sent: channel IDs when isChannel is set (checked first),
        // user IDs for personal events, and none otherwise.
        if (d.isChannel) {
            param.setInviteChannelIds(d.invitedChannelIDs.toLongArray())
        } else if (d.isPersonal) {
            param.setInviteUserIds(d.invitedUserIDs.toLongArray())
        }
        val repo = EventRepository

        // Sends the event as currently loaded, which is null if the event chain has not delivered
        // data yet.
        return repo.editEvent(d.eventID, param, currentEventWithInvitations.value?.data).asLiveData()
    }

    fun setDateFilterDay(selectedCalendar: Calendar)
    {
        // Covers the selected day from its first to its last timestamp, as DateUtils computes
        // them.
        val duration = DateUtils.getFirstAndLastTimestampOfDay(selectedCalendar)
        applyDateFilter(Pair(duration.first, duration.second))
    }

    fun setDateFilterRange(begin: Long, end: Long)
    {
        // begin and end are epoch milliseconds, as Date(long) expects.
        applyDateFilter(Pair(Date(begin), Date(end)))
    }

    fun applyDateFilter(beginEnd: Pair<Date, Date>) {
        logDebugFormat("Filter events from %s to %s", beginEnd.first.toString(), beginEnd.second.toString())
        // MutableLiveData's value setter must run on the main thread. The assignment reloads
        // filteredEvents through loadEventsForDateRange.
        dateFilter.value = beginEnd
    }

    fun loadChannel(
        id: Long,
        callSource: CallSource
    ): LiveData<Resource<Channel_Room>> {
        val repo = ChannelRepository
        return repo.getChannel(callSource, id).asLiveData()
    }

    fun loadChat(id: Long, callSource: CallSource = CallSource.USER): LiveData<Resource<ChatLite>> {
        return ChannelRepository.getChannelLite(callSource, id).asLiveData()
    }

    fun getEventByID(
        eventID: Long,
        callSource: CallSource
    ): LiveData<Resource<EventAndInvitations>> {
        val repo = EventRepository
        // switchToEventById calls this with BACKGROUND. Other callers pass their own call source.
        return repo.getEventByID(callSource, eventID).asLiveData()
    }
}
