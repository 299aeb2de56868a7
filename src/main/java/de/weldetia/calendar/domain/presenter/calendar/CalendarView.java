package de.weldetia.calendar.domain.presenter.calendar;

import de.weldetia.calendar.domain.presenter.BaseView;
import de.weldetia.calendar.entity.Appointment;

import java.util.List;

/**
 * The {@link CalendarView} is an interface for the calendar fragments.
 */
public interface CalendarView extends BaseView {

  /**
   * Displays a list of {@link Appointment} in all {@link CalendarView}
   *
   * @param appointments list of {@link Appointment} that should be displayed in the {@link
   * CalendarView}
   */
  void showAppointments(List<Appointment> appointments);

  /**
   * This is a variation of {@link #showAppointments(List)} used by the
   * {@link MonthFragmentPresenter}.
   *
   * @param appointments list of {@link Appointment} that should be displayed in the month view
   */
  void showMonthAppointments(List<Appointment> appointments);
}
