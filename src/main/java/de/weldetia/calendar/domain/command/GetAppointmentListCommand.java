/*
 * Loads the events between two bounds from the repository and turns them into appointments,
 * keeping only those the event filter marks visible. When the settings enable device sync, each
 * such load also passes the fetched events to the external calendar source.
 */
package de.weldetia.calendar.domain.command;

import de.weldetia.calendar.CalendarSettings;
import de.weldetia.calendar.domain.IEventRepository;
import de.weldetia.calendar.domain.IExternalCalendarSource;
import de.weldetia.calendar.domain.utils.EventFilter;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.mapper.AppointmentMapper;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;

/**
 * Business logic that deal with {@link Appointment}s
 *
 * @see Appointment
 */
public class GetAppointmentListCommand extends RepositoryCommand {
  private String tag = getClass().getName();
  private EventFilter eventFilter;
  private AppointmentMapper appointmentMapper;

  private IExternalCalendarSource externalSource;
  private CalendarSettings settings;

  public GetAppointmentListCommand(AppointmentMapper appointmentMapper,
      IEventRepository repository,
      EventFilter eventFilter,
      IExternalCalendarSource externalCalendarSource,
      CalendarSettings calendarSettings) {
    super(repository);
    this.eventFilter = eventFilter;
    this.appointmentMapper = appointmentMapper;
    this.externalSource = externalCalendarSource;
    this.settings = calendarSettings;
  }

  /**
   * The sync receives the full unfiltered list, not only the visible events. An empty list yields
   * an empty result and is still synced. Because this runs inside flatMap, the sync happens only
   * after a successful fetch.
   */
  private SingleSource<ArrayList<Appointment>> toAppointments(ArrayList<SCEvent> events) {
    ArrayList<Appointment> appointments = new ArrayList<>();
    for (SCEvent event : events) {
      if (eventFilter.isEventVisible(event)) {
        appointments.add(appointmentMapper.toAppointment(event));
      }
    }

    if (settings.isSyncWithDevice()) {
      externalSource.syncEvents(events);
    }

    return Single.just(appointments);
  }

  public Single<ArrayList<Appointment>> getAppointments(long from, long until) {
    return repository.getEvents(from, until)
        .flatMap(this::toAppointments);
  }
}
