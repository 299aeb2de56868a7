/*
 * Callbacks driven by the create presenter: error messages, the draft's fields, the save
 * confirmation, a time-conflict prompt and which appointment type to display.
 */
package de.weldetia.calendar.domain.presenter.appointment.create;

import de.weldetia.calendar.domain.presenter.BaseView;
import de.weldetia.calendar.entity.SCEventRepeat;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCInvitation;

import java.util.List;

public interface CreateAppointmentView extends BaseView {

    void showError(String message);

    /**
     * Receives the draft field by field; seriesEndTimestamp carries the draft's repeatEnd.
     */
    void showAppointment(String title,
                         String location,
                         boolean allDay,
                         long startTimestamp,
                         long endTimestamp,
                         SCEventType type,
                         SCEventRepeat repeat,
                         List<SCInvitation> invitations,
                         String description,
                         long seriesEndTimestamp);

    void onAppointmentSaved();

    /**
     * Called instead of showError when a save fails with the time-conflict message.
     */
    void showTimeConflict();

    void showChannelType();

    void showCompanyType();

    void showPrivateType();
}
