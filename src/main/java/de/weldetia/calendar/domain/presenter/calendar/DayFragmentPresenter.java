/*
 * Loads every appointment of a given year for the day view. It computes the year's first and last
 * millisecond in local time, fetches appointments in that range on an io thread, keeps only those
 * that AppointmentTimeHelper places in the year, and delivers them on the caller's scheduler. The
 * subscription is kept so that detach can cancel it. Callbacks that still arrive after detach see
 * a null view and do nothing.
 */
package de.weldetia.calendar.domain.presenter.calendar;

import android.annotation.SuppressLint;

import de.weldetia.calendar.CommandFactory;
import de.weldetia.calendar.domain.command.GetAppointmentListCommand;
import de.weldetia.calendar.domain.utils.AppointmentTimeHelper;
import de.weldetia.calendar.entity.Appointment;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayFragmentPresenter {

  private CalendarView view;
  private GetAppointmentListCommand getAppointmentListCommand;
  /**
   * Subscription of the most recent load; a second loadAppointments call replaces it without
   * disposing the first.
   */
  private Disposable disposable;
  private String className = getClass().getName();

  /**
   * Constructor
   *
   * @param view           a view which should be controlled by this presenter
   * @param commandFactory a factory for the commands
   */
  public DayFragmentPresenter(CalendarView view, CommandFactory commandFactory) {
    this(view, commandFactory.getAppointmentListCommand());
  }

  private DayFragmentPresenter(CalendarView view, GetAppointmentListCommand getAppointmentListCommand) {
    this.view = view;
    this.getAppointmentListCommand = getAppointmentListCommand;
  }

  /**
   * Loads all {@link Appointment} for a specific year.
   *
   * @param year selected year
   */
  @SuppressLint("CheckResult")
  public void loadAppointments(Scheduler scheduler, int year) {
    // Uses the current date, with from at the start of the first day and to at the end of the
    // last day.
    final Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    // Hour fields are zeroed first, so from is day 1 of the chosen year at 00:00:00.000.
    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
    long from       = calendar.getTimeInMillis();
    // getActualMaximum follows the calendar, giving 365 or 366, so in a leap year to lands on day
    // 366 at 23:59:59.999.
    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);
    calendar.set(Calendar.MILLISECOND, 999);
    long to         = calendar.getTimeInMillis();

    // Each returned list is filtered again by AppointmentTimeHelper.isInYear, so only the
    // appointments it accepts for that year reach the view, in their original order.
    this.getAppointmentListCommand.getAppointments(from, to)
        .flatMap(list ->
            Observable.fromIterable(list)
                .filter(appointment -> AppointmentTimeHelper.isInYear(appointment, year))
                .toList()
        )
        .subscribeOn(Schedulers.io())
        .observeOn(scheduler)
        .subscribe(new SingleObserver<List<Appointment>>() {
          @Override
          public void onSubscribe(Disposable disposable) {
            // Stored before any result arrives, so detach can cancel a load that is still in
            // flight.
            DayFragmentPresenter.this.disposable = disposable;

            if (view != null) {
              view.setProgressVisible(true);
            }
          }

          @Override
          public void onSuccess(List<Appointment> appointments) {
            // A null view means detach has already run, so the result is dropped.
            if (view == null) {
              return;
            }
            view.setProgressVisible(false);
            view.showAppointments(appointments);
          }

          @Override
          public void onError(Throwable e) {
            // The error goes to standard error, and the view then receives an empty list in place
            // of results.
            e.printStackTrace();
            if (view == null) {
              return;
            }
            view.setProgressVisible(false);
            view.showAppointments(new ArrayList<>());
          }
        });
  }

  /**
   * Detaches the view from the presenter
   */
  public void detach() {
    // Cancels a load in flight so its callbacks do not run; the null checks in the observer cover
    // callbacks that were already queued.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    // loadAppointments must not be called after detach, because the command reference is cleared
    // here.
    this.getAppointmentListCommand = null;
    this.view = null;
  }
}
