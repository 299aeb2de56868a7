/*
 * Contract through which AppointmentDetailPresenter pushes an appointment, its invitation state,
 * its event type, edit permission and error text to the screen.
 */
package de.weldetia.calendar.domain.presenter.appointment.detail;

import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCInvitation;

/**
 * View controlled by an {@link AppointmentDetailPresenter}.
 */
public interface AppointmentDetailView  {
  void showAppointment(Appointment appointment);

  void showInvitationType(SCInvitation.SCInvitationType scInvitationType);

  void showPrivateEvent();

  void showChannelEvent();

  void showError(String message);

  void showCompanyEvent();

  /**
   * Receives the appointment's isSynced() value from the presenter.
   */
  void setEditAllowed(boolean show);
}
