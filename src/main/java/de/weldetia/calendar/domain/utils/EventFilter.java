/*
 * Declares the operations a visibility filter offers over events: switching private and company
 * events on or off, enabling whole organisations, groups of channels or single channels, and
 * asking whether an event, an organisation or a channel is currently visible. Only the contract is
 * given here, with no shared state or call order.
 */
package de.weldetia.calendar.domain.utils;

import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCOrganisation;

import java.util.List;

/**
 * A generic interface for filtering by @{@link SCEvent} attributes.
 */
public interface EventFilter {

	void setShowPrivate(boolean show);

	boolean isOrganisationEnabled(SCOrganisation scOrganisation);

	List<SCChannel> getEnabledChannels(SCOrganisation scOrganisation);

	void setOrganisationEnabled(boolean enabled, SCOrganisation scOrganisation);

	void setChannelsEnabled(boolean enabled, SCOrganisation organisation, List<SCChannel> channels);

	void setChannelEnabled(boolean enabled, SCChannel channel);

	void setShowCompany(boolean show);

	boolean isShowPrivate();

	boolean isShowCompany();

	boolean isEventVisible(SCEvent event);

	boolean isOrganisationVisible(SCOrganisation scOrganisation);

	boolean isChannelVisible(SCOrganisation scOrganisation, SCChannel scChannel);
}
