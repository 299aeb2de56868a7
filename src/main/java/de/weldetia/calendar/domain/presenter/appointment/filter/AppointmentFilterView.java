/*
 * Screen contract for the filter list: it receives the built filter items with their
 * organisations, and whether private events are shown.
 */
package de.weldetia.calendar.domain.presenter.appointment.filter;

import de.weldetia.calendar.domain.presenter.BaseView;
import de.weldetia.calendar.entity.SCOrganisation;

import java.util.List;

public interface AppointmentFilterView extends BaseView {
  void showFilterItems(List<FilterItemModel> filterItems, List<SCOrganisation> organisations);

  void setFilterActive(boolean active);
}
