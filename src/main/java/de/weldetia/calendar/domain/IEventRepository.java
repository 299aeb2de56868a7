/*
 * Asynchronous contract for the event backend. It covers the current user, events between two long
 * bounds, creating, updating, deleting and responding to events, and organisations, each as an
 * RxJava Single; the commands reach it through RepositoryCommand.
 */
package de.weldetia.calendar.domain;

import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCOrganisation;
import de.weldetia.calendar.entity.SCRespondStatus;
import de.weldetia.calendar.entity.SCUser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface IEventRepository {
    Single<SCUser> getCurrentUser();

    Single<ArrayList<SCEvent>> getEvents(long from, long until);

    Single<SCEvent> createEvent(SCEvent event);

    Single<SCEvent> updateEvent(SCEvent event);

    Single<Boolean> deleteEvent(long id);

    Single<SCEvent> respondToEvent(long id, SCRespondStatus status);

    Single<List<SCOrganisation>> getOrganisations();

    void clear();

}
