/*
 * Loads the organisations on an io thread, turns each into a FilterItemModel carrying its current
 * filter state from EventFilter, and hands the items and organisations to the view on the caller's
 * scheduler. The organisations list is stored during the mapping step, so it is already set when
 * onSuccess reads it. The private-event switch is written straight through to EventFilter.
 */
package de.weldetia.calendar.domain.presenter.appointment.filter;

import android.annotation.SuppressLint;

import de.weldetia.calendar.domain.command.GetOrganisationsCommand;
import de.weldetia.calendar.domain.utils.EventFilter;
import de.weldetia.calendar.entity.SCOrganisation;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AppointmentFilterPresenter {
  private AppointmentFilterView view;
  private GetOrganisationsCommand getOrganisationsCommand;
  /**
   * Shared filter state: read when building the items and written by setFilterEnabled.
   */
  private EventFilter eventFilter;

  private List<SCOrganisation> organisations;
  private List<FilterItemModel> filterItems;

  /**
   * Constructor
   *
   * @param view                    implementation of {@link AppointmentFilterView}
   * @param getOrganisationsCommand instanceof {@link GetOrganisationsCommand}
   * @param eventFilter             instance {@link EventFilter}
   */
  public AppointmentFilterPresenter(AppointmentFilterView view, GetOrganisationsCommand getOrganisationsCommand,
      EventFilter eventFilter) {
    this.view = view;
    this.getOrganisationsCommand = getOrganisationsCommand;
    this.eventFilter = eventFilter;
  }

  /**
   * Loads all Filterable Items from the organisations.
   *
   * @param scheduler scheduler on which the results are delivered
   */
  public void loadFilters(Scheduler scheduler) {
    getOrganisationsCommand.getOrganisations()
        .subscribeOn(Schedulers.io())
        .map(this::createFilterItems)
        .observeOn(scheduler)
        .subscribe(new SingleObserver<List<FilterItemModel>>() {
          @Override
          public void onSubscribe(Disposable d) {
            // This runs on the subscribing thread, not the given scheduler, because observeOn only
            // moves the later success and error signals.
            view.setProgressVisible(true);
          }

          @Override
          @SuppressLint("CheckResult")
          public void onSuccess(List<FilterItemModel> filterItemModels) {
            filterItems = filterItemModels;
            view.setProgressVisible(false);
            // Shows EventFilter's current private-event flag as the active state.
            view.setFilterActive(eventFilter.isShowPrivate());
            view.showFilterItems(filterItems, organisations);
          }

          @Override
          public void onError(Throwable e) {
            // On failure only the progress indicator is hidden; no error message is sent to the
            // view.
            view.setProgressVisible(false);
          }
        });
  }

  // Subfunction for loadFilters
  private List<FilterItemModel> createFilterItems(List<SCOrganisation> organisations) {
    // Runs on the io thread inside map; the field is read later on the delivery scheduler in
    // onSuccess.
    this.organisations = organisations;
    List filterItems   = new ArrayList();
    for (Object o : organisations) {
      SCOrganisation organisation = (SCOrganisation) o;
      // One item per organisation, in input order; an empty organisation list yields an empty item
      // list.
      filterItems.add(new FilterItemModel(
          organisation,
          eventFilter.isOrganisationEnabled(organisation),
          eventFilter.getEnabledChannels(organisation)));
    }
    return filterItems;
  }

  /**
   * Enables or disables the filter for privateEvents.
   */
  public void setFilterEnabled(boolean enabled) {
    // Only updates EventFilter; the view is not refreshed and the filters are not reloaded.
    eventFilter.setShowPrivate(enabled);
  }
}
