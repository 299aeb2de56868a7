/*
 * Callbacks driven by the edit presenter: errors, the conflict prompt, the loaded appointment with
 * its users, save and delete results, and the type display.
 */
package de.weldetia.calendar.domain.presenter.appointment.create;

import de.weldetia.calendar.domain.presenter.BaseView;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCUser;

import java.util.List;

public interface EditAppointmentView extends BaseView {

    void showError(String message);

    void showTimeConflict();

    void showAppointment(Appointment appointment, List<SCUser> users);

    /**
     * Receives the appointment returned by the edit command.
     */
    void onAppointmentSaved(Appointment appointment);

    void onAppointmentDeleted();

    void showChannelType();

    void showCompanyType();

    void showPrivateType();
}
