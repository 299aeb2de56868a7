package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.events.Event;
import de.weldetia.zennolin_api.model.events.FilterOverview;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.params.events.EventsCreateData;
import de.weldetia.zennolin_api.params.events.EventsDeleteData;
import de.weldetia.zennolin_api.params.events.EventsDetailsData;
import de.weldetia.zennolin_api.params.events.EventsEditData;
import de.weldetia.zennolin_api.params.events.EventsInviteData;
import de.weldetia.zennolin_api.params.events.EventsListData;
import de.weldetia.zennolin_api.params.events.EventsRespondData;
import de.weldetia.zennolin_api.params.events.ListDaysWithEventsData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Die "EventConn" Klasse wird dazu verwendet um event-bezogene
 * Verbindungsanfragen zu senden.
 */
public class EventConn extends BaseConn {
    /**
     * Used as the source tag when reporting a missing event list.
     */
    private static final String TAG = "EventConn";

    EventConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface ListEventsListener {
        void onEventsListed(@Nonnull List<Event> eventList);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface ListDaysWithEventsListener {
        void onDaysWithEventsReceived(@Nonnull List<Long> daysWithEventsTimestamps);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface EventRespondListener {
        void onEventResponded(@Nonnull Event event);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface CreateEventListener {
        void onEventCreated(@Nonnull Event event);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface DeleteEventsListener {
        void onEventsDeleted(boolean success);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface EventsDetailsListener {
        void onEventsDetailsReceived(@Nonnull List<Event> eventDetails);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface EditEventListener {
        void onEventEdited(@Nonnull Event event);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface GetFilterOverviewListener {

        void onFilterOverviewReceived(@Nonnull FilterOverview filterOverview);

    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface EventInviteListener {
        void onEventInvited(@Nonnull Event event);
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um eine {@link List} mit {@link Event} Objekten zu erhalten.
     *
     * @param eventsListData {@link EventsListData} Parameter für die Anfrage
     */
    public void listEvents(EventsListData eventsListData, ListEventsListener listener, OnErrorListener errorListener) {
        sendRequest("/events/list", eventsListData, new ConnectionTaskManaged.listenerModel(
                (jso) -> {
                    // A null result means "events" was missing or unreadable; an empty array still
                    // reaches the listener.
                    ArrayList<Event> eventsList = jso.optArrayList("events", Event.class);
                    if (eventsList != null) {
                        listener.onEventsListed(eventsList);
                    } else {
                        // This path reports a null-pointer style error with TAG, while the other
                        // handlers use createJsonError with the endpoint path.
                        errorListener.onError(de.weldetia.zennolin_api.model.connection.Error.fromNullPointer(TAG, "event"));
                    }

                }, errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um alle Tage zu erhalten, an denen ein Event des Nutzers ist.
     *
     * @param listDaysWithEventsData {@link ListDaysWithEventsData} Object welches die für die Anfrage notwendigen Parameter beinhaltet
     * @param listListener           {@link ListDaysWithEventsListener} um auf den Erfolg zu reagieren und die Response zu verarbeiten
     * @param errorListener          {@link OnErrorListener} welcher auf einen Fehler bei der Verarbeitung reagiert
     */
    public void listDaysWithEvents(ListDaysWithEventsData listDaysWithEventsData, ListDaysWithEventsListener listListener, OnErrorListener errorListener) {
        sendRequest("/events/list_days_having_events", listDaysWithEventsData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleDaysWithEvents(listListener, errorListener, jso), errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um auf ein Event zu antworten.
     *
     * @param eventsRespondData {@link EventsRespondData} Object welches die für die Anfrage notwendigen Parameter beinhaltet
     * @param successListener   {@link EventRespondListener} um auf den Erfolg zu reagieren und die Response zu verarbeiten
     * @param errorListener     {@link OnErrorListener} welcher auf einen Fehler bei der Verarbeitung reagiert
     */
    public void respondToEvent(EventsRespondData eventsRespondData, EventRespondListener successListener, OnErrorListener errorListener) {
        sendRequest("/events/respond", eventsRespondData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleEventRespond(successListener, errorListener, jso), errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um eine Event zu erstellen.
     *
     * @param eventCreateData {@link EventsCreateData} Object welches die für die Anfrage notwendigen Parameter beinhaltet
     * @param successListener {@link CreateEventListener} um auf den Erfolg zu reagieren und die Response zu verarbeiten
     * @param errorListener   {@link OnErrorListener} welcher auf einen Fehler bei der Verarbeitung reagiert
     */
    public void createEvent(EventsCreateData eventCreateData, CreateEventListener successListener, OnErrorListener errorListener) {
        sendRequest("/events/create", eventCreateData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleEventCreate(successListener, errorListener, jso), errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um Events zu löschen.
     *
     * @param eventsDeleteData {@link EventsDeleteData} Object welches die für die Anfrage notwendigen Parameter beinhaltet
     * @param successListener  {@link DeleteEventsListener} um auf den Erfolg zu reagieren und die Response zu verarbeiten
     * @param errorListener    {@link OnErrorListener} welcher auf einen Fehler bei der Verarbeitung reagiert
     */
    public void deleteEvents(EventsDeleteData eventsDeleteData, DeleteEventsListener successListener, OnErrorListener errorListener) {
        sendRequest("/events/delete", eventsDeleteData, new ConnectionTaskManaged.listenerModel(
                (jso) -> {
                    // optBoolean returns false when "success" is absent, so a malformed response
                    // is reported as a failed deletion, not as an error.
                    boolean success = jso.optBoolean("success");
                    // The listener is called even when success is false; the error listener is not
                    // involved.
                    successListener.onEventsDeleted(success);
                }, errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um die Details zu Events zu erhalten.
     *
     * @param eventsDetailsData {@link EventsDetailsData} Object welches die für die Anfrage notwendigen Parameter beinhaltet
     * @param successListener   {@link EventsDetailsListener} um auf den Erfolg zu reagieren und die Response zu verarbeiten
     * @param errorListener     {@link OnErrorListener} welcher auf einen Fehler bei der Verarbeitung reagiert
     */
    public void getEventsDetails(EventsDetailsData eventsDetailsData, EventsDetailsListener successListener, OnErrorListener errorListener) {
        sendRequest("/events/details", eventsDetailsData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleEventsDetails(successListener, errorListener, jso), errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um ein existierendes Event zu bearbeiten.
     *
     * @param eventsEditData {@link EventsEditData} Object welches die für die Anfrage notwendigen Parameter beinhaltet
     * @param successListener  {@link EditEventListener} um auf den Erfolg zu reagieren und die Response zu verarbeiten
     * @param errorListener    {@link OnErrorListener} welcher auf einen Fehler bei der Verarbeitung reagiert
     */
    public void editEvent(EventsEditData eventsEditData, EditEventListener successListener, OnErrorListener errorListener) {
        sendRequest("/events/edit", eventsEditData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleEditEvent(successListener, errorListener, jso), errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um die Filterübersicht der Events zu erhalten.
     *
     * @param apiInfoData {@link ConnectionData} Object welches die für die Anfrage notwendigen Parameter beinhaltet
     * @param successListener {@link GetFilterOverviewListener} um auf den Erfolg zu reagieren und die Response zu verarbeiten
     * @param errorListener {@link OnErrorListener} welcher auf einen Fehler bei der Verarbeitung reagiert
     */
    public void getFilterOverview(ConnectionData apiInfoData, GetFilterOverviewListener successListener, OnErrorListener errorListener) {
        sendRequest("/events/get_filter_overview", apiInfoData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleFilterOverview(successListener, errorListener, jso), errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um Event-Einladungen erstellen (aussenden) zu können.
     *
     * @param eventInviteData {@link EventsInviteData} Object welches die für die Anfrage notwendigen Parameter beinhaltet
     * @param successListener {@link EventInviteListener} um auf den Erfolg zu reagieren und die Response zu verarbeiten
     * @param errorListener {@link OnErrorListener} welcher auf einen Fehler bei der Verarbeitung reagiert
     */
    public void inviteToEvent(EventsInviteData eventInviteData, EventInviteListener successListener, OnErrorListener errorListener) {
        sendRequest("/events/invite", eventInviteData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleEventInvite(successListener, errorListener, jso), errorListener));
    }

    /**
     * Receives the {@link JSONObject} to handle the event days-response from the server and call the {@link ListDaysWithEventsListener}.
     *
     * @param listListener  listener to handle the returned event days list.
     * @param errorListener listener to handle errors on failure.
     * @param jsoData       JSONObject of the received data from the server.
     */
    private void handleDaysWithEvents(ListDaysWithEventsListener listListener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        // Each entry is read as a Long day timestamp, as the listener's parameter name suggests.
        ArrayList<Long> daysWithEvents = jsoData.optArrayList("days_with_events", Long.class);
        if (daysWithEvents != null) {
            listListener.onDaysWithEventsReceived(daysWithEvents);
        } else {
            // The endpoint path identifies which request returned malformed data.
            errorListener.onError(createJsonError("/events/list_days_having_events"));
        }
    }

    /**
     * Receives the {@link JSONObject} to handle the event filter overview-response from the server and call the {@link GetFilterOverviewListener}.
     *
     * @param successListener the listener to handle the returned filter overview object, which then will return its values to the listener.
     * @param errorListener   listener to handle errors on failure.
     * @param jsoData         JSONObject of the received data from the server.
     */
    private void handleFilterOverview(GetFilterOverviewListener successListener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        // A missing or unreadable "filter_overview" object is treated as an error rather than an
        // empty overview.
        FilterOverview filterCount = jsoData.optObject("filter_overview", FilterOverview.class);
        if (filterCount != null) {
            successListener.onFilterOverviewReceived(filterCount);
        } else {
            errorListener.onError(createJsonError("/events/get_filter_overview"));
        }
    }

    /**
     * Receives the {@link JSONObject} to handle the event respond-response from the server and call the {@link EventRespondListener}.
     *
     * @param successListener the listener to handle the returned updated event and then will return it to the listener.
     * @param errorListener   listener to handle errors on failure.
     * @param jsoData         JSONObject of the received data from the server.
     */
    private void handleEventRespond(EventRespondListener successListener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        // The server returns the updated event after a response, so the caller can replace its
        // local copy.
        Event respondedEvent = jsoData.optObject("event", Event.class);
        if (respondedEvent != null) {
            successListener.onEventResponded(respondedEvent);
        } else {
            errorListener.onError(createJsonError("/events/respond"));
        }
    }

    /**
     * Receives the {@link JSONObject} to handle the details-response from the server and call the {@link EventsDetailsListener}.
     *
     * @param successListener the listener to handle the returned details event list, which then will return them to the listener.
     * @param errorListener   listener to handle errors on failure.
     * @param jsoData         JSONObject of the received data from the server.
     */
    private void handleEventsDetails(EventsDetailsListener successListener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        // An empty "events" array reaches the listener; only a missing one is an error.
        ArrayList<Event> eventDetails = jsoData.optArrayList("events", Event.class);
        if (eventDetails != null) {
            successListener.onEventsDetailsReceived(eventDetails);
        } else {
            errorListener.onError(createJsonError("/events/details"));
        }
    }

    /**
     * Receives the {@link JSONObject} to handle the edit-response from the server and call the {@link EditEventListener}.
     *
     * @param successListener the listener to handle the returned edited, then will return it to the listener.
     * @param errorListener   listener to handle errors on failure.
     * @param jsoData         JSONObject of the received data from the server.
     */
    private void handleEditEvent(EditEventListener successListener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        // The edited event comes back from the server and should replace the caller's version.
        Event editedEvent = jsoData.optObject("event", Event.class);
        if (editedEvent != null) {
            successListener.onEventEdited(editedEvent);
        } else {
            errorListener.onError(createJsonError("/events/edit"));
        }
    }

    /**
     * Receives the {@link JSONObject} to handle the create-response from the server and call the {@link CreateEventListener}.
     *
     * @param successListener the listener to handle the returned created event, then will return it to the listener.
     * @param errorListener   listener to handle errors on failure.
     * @param jsoData         JSONObject of the received data from the server.
     */
    private void handleEventCreate(CreateEventListener successListener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        // The created event carries server-assigned data that the request data did not have.
        Event createdEvent = jsoData.optObject("event", Event.class);
        if (createdEvent != null) {
            successListener.onEventCreated(createdEvent);
        } else {
            errorListener.onError(createJsonError("/events/create"));
        }
    }

    /**
     * Receives the {@link JSONObject} to handle the invite-response from the server and call the {@link EventInviteListener}.
     *
     * @param successListener the listener to handle the returned invited event, then will return it to the listener.
     * @param errorListener   listener to handle errors on failure.
     * @param jsoData         JSONObject of the received data from the server.
     */
    private void handleEventInvite(EventInviteListener successListener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        // The invite response returns the whole event, not just the invitation.
        Event eventInvite = jsoData.optObject("event", Event.class);
        if (eventInvite != null) {
            successListener.onEventInvited(eventInvite);
        } else {
            errorListener.onError(createJsonError("/events/invite"));
        }
    }

}
