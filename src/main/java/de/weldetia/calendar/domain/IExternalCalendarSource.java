/*
 * Accepts a list of events to sync into another calendar source.
 */
package de.weldetia.calendar.domain;

import de.weldetia.calendar.entity.SCEvent;

import java.util.List;

public interface IExternalCalendarSource {
    void syncEvents(List<SCEvent> events);
}
