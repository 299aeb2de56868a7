package de.weldetia.calendar.domain.presenter.calendar;

import androidx.annotation.Nullable;

import de.weldetia.calendar.CommandFactory;
import de.weldetia.calendar.domain.command.GetAppointmentListCommand;
import de.weldetia.calendar.domain.utils.TimeHelper;
import de.weldetia.calendar.entity.Appointment;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MonthFragmentPresenter {

  private final String tag = "MonthFragmentPresenter";
  private @Nullable
  CalendarView view;
  private GetAppointmentListCommand getAppointmentListCommand;
  private Disposable disposable;
  private TimeHelper timeHelper;
  private Scheduler scheduler;

  /**
   * Constructor for {@link MonthFragmentPresenter}
   *
   * @param view           a view which should be controlled by this presenter
   * @param commandFactory a factory for the commands
   */
  public MonthFragmentPresenter(CalendarView view, CommandFactory commandFactory) {
    this(view, commandFactory.getAppointmentListCommand(), new TimeHelper());
  }

  /**
   * Constructor taking the command and time helper directly.
   *
   * @param view                    a view which should be controlled by this presenter
   * @param getAppointmentListCommand the command loading the appointments
   * @param timeHelper                an implementation of {@link TimeHelper}.
   */
  public MonthFragmentPresenter(@Nullable CalendarView view, GetAppointmentListCommand getAppointmentListCommand,
      TimeHelper timeHelper) {
    this.view = view;
    this.getAppointmentListCommand = getAppointmentListCommand;
    this.timeHelper = timeHelper;
  }

  /**
   * Loads all {@link Appointment} for a selected month.
   *
   * @param month selected month
   */
  public void loadMonth(Scheduler scheduler, int month) {
    // dates[0] and dates[1] are the start and end that TimeHelper computes for the month.
    long[] dates = timeHelper.getMonthRange(month);
    Single<ArrayList<Appointment>> app =
        getAppointmentListCommand.getAppointments(dates[0], dates[1]);

    // The scheduler field is never assigned here, so work always runs on Schedulers.io() unless it
    // is set elsewhere.
    app.subscribeOn(this.scheduler == null ? Schedulers.io() : this.scheduler)
        .observeOn(scheduler)
        .subscribe(new SingleObserver<List<Appointment>>() {
          @Override
          public void onSubscribe(Disposable disposable) {
            // The view is nullable from construction, so every callback checks it.
            if (view != null) {
              view.setProgressVisible(true);
            }
            MonthFragmentPresenter.this.disposable = disposable;
          }

          @Override
          public void onSuccess(List<Appointment> appointments) {
            if (view != null) {
              view.setProgressVisible(false);
              view.showMonthAppointments(appointments);
            }
          }

          @Override
          public void onError(Throwable e) {
            if (view != null) {
              view.setProgressVisible(false);
              // An error is shown as an empty month.
              view.showMonthAppointments(new ArrayList<>());
            }
          }
        });
  }

  /**
   * Detaches the view from the presenter
   */
  public void detach() {
    view                           = null;
    getAppointmentListCommand                 = null;
    // Cancels an unfinished load; the field is nulled so a second detach does nothing.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    disposable                     = null;
  }

}
