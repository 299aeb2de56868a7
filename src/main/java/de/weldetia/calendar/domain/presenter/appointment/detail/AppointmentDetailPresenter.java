package de.weldetia.calendar.domain.presenter.appointment.detail;

import androidx.core.util.Pair;

import de.weldetia.calendar.domain.command.EditAppointmentCommand;
import de.weldetia.calendar.domain.command.GetAppointmentCommand;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.entity.SCRespondStatus;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for an {@link AppointmentDetailView}.
 */
public class AppointmentDetailPresenter {
  private final String className = getClass().getName();
  private AppointmentDetailView view;
  private Appointment appointment;
  private SCInvitation.SCInvitationType invitationType;

  private EditAppointmentCommand editAppointmentCommand;
  private GetAppointmentCommand getAppointmentCommand;

  /**
   * Constructor
   * @param view implementation of {@link AppointmentDetailView}
   * @param editAppointmentCommand instance of {@link EditAppointmentCommand}
   * @param getAppointmentCommand instance of {@link GetAppointmentCommand}
   */
  public AppointmentDetailPresenter(AppointmentDetailView view, EditAppointmentCommand editAppointmentCommand,
                                    GetAppointmentCommand getAppointmentCommand) {
    this.view = view;
    this.editAppointmentCommand = editAppointmentCommand;
    this.getAppointmentCommand = getAppointmentCommand;
  }

  /**
   * Displays an error message to inform the user about a problem loading an appointment.
   */
  private void showLoadError() {
    view.showError("Beim Laden des Termins ist leider ein Fehler aufgetreten.");
  }

  /**
   * Load invitationType for specific Appointment
   */
  public void loadInvitationType() {
    // Subscribes on a background scheduler and delivers on the Android main thread, so the view is
    // only touched there. Uses whatever appointment is set at call time, which may be null after
    // detach.
    getAppointmentCommand.getInvitationType(appointment)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<SCInvitation.SCInvitationType>() {
          @Override
          public void onSubscribe(Disposable disposable) {

          }

          @Override
          public void onSuccess(SCInvitation.SCInvitationType scInvitationType) {
            // The result is stored even when the view is gone, so getInvitationType reflects the
            // last successful load.
            invitationType = scInvitationType;
            // The view may have been detached while the request ran; without this check a late
            // result would crash.
            if (view != null) {
              view.showInvitationType(scInvitationType);
            }
          }

          @Override
          public void onError(Throwable throwable) {
            if (view != null) {
              showLoadError();
            }
          }
        });
  }

  /**
   * Return invitationType For Appointment
   * @return {@link de.weldetia.calendar.entity.SCInvitation.SCInvitationType}
   */
  public SCInvitation.SCInvitationType getInvitationType() {
    return invitationType;
  }

  /**
   * Throw away the reference to the detached view.
   */
  public void detach() {
    // Also clears the appointment, so showAppointmentDetails afterwards reports a load error.
    this.appointment = null;
    this.view = null;
  }

  /**
   * Sets the current {@link SCRespondStatus} for the current loaded appointment
   *
   * @param respondStatus responseStatus of user to {@link Appointment}
   */
  public void respond(SCRespondStatus respondStatus) {
    // The command emits (updated appointment, invitation type) pairs; each emission replaces the
    // held appointment and invitation type.
    editAppointmentCommand
        .respondToInvitation(appointment, respondStatus)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Pair<Appointment, SCInvitation.SCInvitationType>>() {
          @Override
          public void onSubscribe(Disposable disposable) {
          }

          @Override
          public void onNext(Pair<Appointment, SCInvitation.SCInvitationType> appointmentSCInvitationTypePair) {
            final Appointment updatedAppointment           = appointmentSCInvitationTypePair.first;
            final SCInvitation.SCInvitationType scIType = appointmentSCInvitationTypePair.second;
            invitationType = scIType;
            // Stored before the view check so that a later reattach shows the updated appointment.
            setAppointment(updatedAppointment);

            if (view != null) {
              view.showInvitationType(scIType);

              // A rejected invitation only updates the invitation type; details are redrawn for
              // every other type.
              if (scIType != SCInvitation.SCInvitationType.REJECTED) {
                showAppointmentDetails();
              }
            }
          }

          @Override
          public void onError(Throwable throwable) {
            if (view != null) {
              view.showError("Beim Antworten auf die Einladung ist leider ein Fehler aufgetreten.");
            }
          }

          @Override
          public void onComplete() {
          }
        });
  }

  /**
   * Sets an {@link Appointment} to be controlled by this Presenter.
   *
   * @param appointment {@link Appointment} that should be shown
   */
  public void setAppointment(Appointment appointment) {
    this.appointment = appointment;
  }

  /**
   * Displays the current {@link Appointment} in the view, or an error if none is set.
   */
  public void showAppointmentDetails() {
    // A null appointment, either never set or cleared by detach, is shown as a load error rather
    // than dereferenced.
    if (appointment != null) {
      // The view is not null-checked here, so callers must only call this while a view is
      // attached.
      view.showAppointment(appointment);
      // Editing is offered only for appointments whose isSynced returns true.
      view.setEditAllowed(appointment.isSynced());

      // Types other than PRIVATE, CHANNEL and COMPANY get no type-specific view call.
      if (appointment.getType() == SCEventType.PRIVATE) {
        view.showPrivateEvent();
      } else if (appointment.getType() == SCEventType.CHANNEL) {
        view.showChannelEvent();
      } else if (appointment.getType() == SCEventType.COMPANY) {
        view.showCompanyEvent();
      }
    } else {
      showLoadError();
    }
  }
}
