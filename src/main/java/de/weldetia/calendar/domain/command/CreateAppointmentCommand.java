package de.weldetia.calendar.domain.command;

import android.annotation.SuppressLint;

import de.weldetia.calendar.domain.IEventRepository;
import de.weldetia.calendar.domain.command.exception.OnTimeConflictException;
import de.weldetia.calendar.domain.utils.AppointmentTimeHelper;
import de.weldetia.calendar.domain.utils.EventValidator;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.mapper.AppointmentMapper;
import de.weldetia.calendar.entity.mapper.SCEventMapper;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;

public class CreateAppointmentCommand extends RepositoryCommand {
  private String tag = getClass().getName();
  private AppointmentMapper appointmentMapper;
  private EventValidator eventValidator;
  private SCEventMapper eventMapper;

  public CreateAppointmentCommand(IEventRepository repo,
      AppointmentMapper appointmentMapper,
      EventValidator eventValidator,
      SCEventMapper eventMapper) {
    super(repo);
    this.appointmentMapper = appointmentMapper;
    this.eventValidator = eventValidator;
    this.eventMapper = eventMapper;
  }

  /**
   * The repository result is mapped back, so the returned appointment carries the server-assigned
   * id.
   */
  private Single<Appointment> saveAppointment(Appointment appointment) {
    return repository.createEvent(eventMapper.toSCEvent(appointment))
        .map(this::toAppointment);
  }

  /**
   * Synchronous check wrapped in a Single so it composes in the flatMap chain.
   */
  private SingleSource<Boolean> checkTimeConflict(Appointment appointment, ArrayList<SCEvent> events) {
    return Single.just(eventValidator.hasEventInRange(
        appointment.getStart(),
        appointment.getEnd(),
        events));
  }

  private SingleSource<Appointment> createIfNoConflict(Appointment appointment, Boolean conflict) throws
                                                                                    OnTimeConflictException {
    if (conflict) {
      // Thrown inside flatMap, so it reaches the subscriber as an error, not as a caught exception
      // here.
      throw new OnTimeConflictException();
    } else {
      return saveAppointment(appointment);
    }
  }

  private Appointment toAppointment(SCEvent event) {
    return appointmentMapper.toAppointment(event);
  }

  /**
   * Logic to create an appointment. Checks, if events exist already in the appointment's time
   * range to prohibit a time conflict.
   *
   * @param appointment      The appointment that should be created
   * @param allowTimeOverlap States, if an overlap conflict can be ignored or not
   * @return The created appointment, with its id. Fails with an {@link OnTimeConflictException}
   * if a time overlap appeared
   */
  @SuppressLint("CheckResult")
  public Single<Appointment> createAppointment(Appointment appointment,
      boolean allowTimeOverlap) {
    // Skips loading events entirely; no conflict lookup happens.
    if (allowTimeOverlap) {
      return saveAppointment(appointment);
    }

    // Only events within the year bounds of the appointment are checked, so conflicts outside that
    // range are not seen.
    long[] bounds = AppointmentTimeHelper.getYearBounds(appointment);

    return repository.getEvents(bounds[0], bounds[1])
        .flatMap(events -> checkTimeConflict(appointment, events))
        .flatMap(conflict -> createIfNoConflict(appointment, conflict));
  }


}
