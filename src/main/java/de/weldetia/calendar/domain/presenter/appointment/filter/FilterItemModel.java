/*
 * Pairs an organisation with whether its filter is enabled and with its enabled channels, as built
 * by AppointmentFilterPresenter.
 */
package de.weldetia.calendar.domain.presenter.appointment.filter;

import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCOrganisation;

import java.util.List;

public class FilterItemModel {
  private SCOrganisation organisation;
  private boolean enabled;
  private List<SCChannel> channels;

  /**
   * Package-private, so only code in this package, such as the filter presenter, can create items.
   */
  FilterItemModel(SCOrganisation organisation, boolean enabled, List<SCChannel> channels) {
    this.organisation = organisation;
    this.enabled = enabled;
    this.channels = channels;
  }

  public SCOrganisation getOrganisation() {
    return organisation;
  }

  public List<SCChannel> getChannels() {
    return channels;
  }
}
