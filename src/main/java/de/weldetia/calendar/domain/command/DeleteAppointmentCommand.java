/*
 * Deletes an event by id by forwarding to the repository; the Boolean from deleteEvent is returned
 * unchanged.
 */
package de.weldetia.calendar.domain.command;

import de.weldetia.calendar.domain.IEventRepository;

import io.reactivex.Single;

public class DeleteAppointmentCommand extends RepositoryCommand {
  public DeleteAppointmentCommand(IEventRepository repository) {
    super(repository);
  }

  public Single<Boolean> deleteAppointment(long eventId) {
    return repository.deleteEvent(eventId);
  }
}
