/*
 * Builds each domain command on first request and returns that same instance afterwards. Each
 * command gets the shared event repository plus fresh mappers and validators, and the list command
 * also gets the event filter, calendar provider and settings. The activity creates one factory in
 * onCreate, sets its repository through setEventRepository, and calls resetCommands on final
 * teardown. A cached command keeps the repository it was built with, so a new repository only
 * reaches commands built after it was set or after resetCommands cleared the cache.
 */
package de.weldetia.calendar;

import android.content.Context;

import de.weldetia.calendar.domain.IEventRepository;
import de.weldetia.calendar.domain.command.CreateAppointmentCommand;
import de.weldetia.calendar.domain.command.DeleteAppointmentCommand;
import de.weldetia.calendar.domain.command.EditAppointmentCommand;
import de.weldetia.calendar.domain.command.GetAppointmentCommand;
import de.weldetia.calendar.domain.command.GetAppointmentListCommand;
import de.weldetia.calendar.domain.command.GetOrganisationsCommand;
import de.weldetia.calendar.domain.utils.EventValidator;
import de.weldetia.calendar.entity.mapper.AppointmentMapper;
import de.weldetia.calendar.entity.mapper.SCEventMapper;
import de.weldetia.calendar.ui.extern_calendar.GoogleCalendarProvider;
import de.weldetia.calendar.ui.util.EventFilterImpl;

public class CommandFactory {

    private String logTag = CommandFactory.class.getName();
    private CalendarSettings calendarSettings;
    private Context context;
    private GoogleCalendarProvider googleCalendarProvider;
    /**
     * Read only when a command is built, not when a cached one is returned.
     */
    private IEventRepository eventRepository;

    /**
     * Lazy caches: null means the command was not built yet or was cleared by resetCommands.
     */
    private CreateAppointmentCommand createAppointmentCommand;
    private DeleteAppointmentCommand deleteAppointmentCommand;
    private EditAppointmentCommand editAppointmentCommand;
    private GetAppointmentCommand appointmentCommand;
    private GetAppointmentListCommand appointmentListCommand;
    private GetOrganisationsCommand organisationsCommand;

    /**
     * Package-private, so only code in this package, such as the activity, creates the factory.
     * The repository given here may still be null as long as setEventRepository supplies one
     * before the first command is built.
     */
    CommandFactory(GoogleCalendarProvider googleCalendarProvider, Context context, CalendarSettings calendarSettings, IEventRepository eventRepository) {
        this.googleCalendarProvider = googleCalendarProvider;
        this.context = context;
        this.calendarSettings = calendarSettings;
        this.eventRepository = eventRepository;
    }


    public CreateAppointmentCommand getCreateAppointmentCommand() {
        // The first call builds the command, and later calls return the same instance until
        // resetCommands.
        if (createAppointmentCommand == null) {
            createAppointmentCommand = new CreateAppointmentCommand(eventRepository, new AppointmentMapper(), new EventValidator(), new SCEventMapper());
        }
        return createAppointmentCommand;
    }

    public DeleteAppointmentCommand getDeleteAppointmentCommand() {
        if (deleteAppointmentCommand == null) {
            deleteAppointmentCommand = new DeleteAppointmentCommand(eventRepository);
        }
        return deleteAppointmentCommand;
    }

    public EditAppointmentCommand getEditAppointmentCommand() {
        if (editAppointmentCommand == null) {
            editAppointmentCommand = new EditAppointmentCommand(eventRepository, new SCEventMapper(), new AppointmentMapper(), new EventValidator());
        }
        return editAppointmentCommand;
    }

    public GetAppointmentCommand getAppointmentCommand() {
        if (appointmentCommand == null) {
            appointmentCommand = new GetAppointmentCommand(new AppointmentMapper(), eventRepository);
        }
        return appointmentCommand;
    }

    public GetAppointmentListCommand getAppointmentListCommand() {
        if (appointmentListCommand == null) {
            // The only command built with the Context, which goes to EventFilterImpl, and with the
            // calendar provider and settings.
            appointmentListCommand = new GetAppointmentListCommand(new AppointmentMapper(), eventRepository, new EventFilterImpl(context), googleCalendarProvider, calendarSettings);
        }
        return appointmentListCommand;
    }


    public GetOrganisationsCommand getOrganisationsCommand() {
        if (organisationsCommand == null) {
            organisationsCommand = new GetOrganisationsCommand(eventRepository);
        }
        return organisationsCommand;
    }

    /**
     * Drops every cached command so the next getter builds a new one from the current repository;
     * the repository itself is left as it is.
     */
    public void resetCommands() {
        appointmentListCommand = null;
        appointmentCommand = null;
        createAppointmentCommand = null;
        deleteAppointmentCommand = null;
        editAppointmentCommand = null;
        organisationsCommand = null;
    }

    /**
     * Cached commands are not rebuilt here; call resetCommands as well when they should use the
     * new repository.
     */
    public void setEventRepository(IEventRepository eventRepository) {
        this.eventRepository = eventRepository;
    }

}
