package de.weldetia.calendar.data;

import de.weldetia.calendar.data.utils.TimeProvider;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCOrganisation;
import de.weldetia.calendar.entity.SCUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Speicherung aller Models.
 *
 */
public class Cache
{

    private final String tag = "Cache";

    /**
     * Organisationen des Benutzers
     */
    private List<SCOrganisation> organisations;
    /**
     * Liste aller Events.
     */
    private List<SCEvent> events;

    /**
     * Verwaltung der Zeitpunkte der Daten
     */
    private TimeProvider timeProvider;

    /**
     * Darstellung, von welchen Zeiträumen die Daten gecacht wurden.
     */
    private List<Integer> years;

    /**
     * Initialisiert den Datencache mit den übergebenen Feldern.
     */
    private Cache (List<SCOrganisation> organisations, List<SCEvent> events, TimeProvider timeProvider, List<Integer> years)
    {
        // The lists are kept as given, so the caller's lists and this cache share the same
        // contents.
        this.organisations = organisations;
        this.events = events;
        this.timeProvider = timeProvider;
        this.years = years;
    }

    /**
     * Initialisiert den Datencache mit organisations und events.
     */
    private Cache (List<SCOrganisation> organisations, List<SCEvent> events)
    {
        // A fresh TimeProvider starts with lastUpdate 0, so isCacheValid reports an expired cache
        // until something marks an update.
        this (organisations, events, new TimeProvider (), new ArrayList<Integer> ());
    }

    /**
     * Initialisiert den Datencache mit leeren Listen.
     */
    public Cache ()
    {
        this (new ArrayList<SCOrganisation> (), new ArrayList<SCEvent> ());
    }

    /**
     * Liefert den frühesten Zeitpunkt aus einer Liste von Events.
     */
    private long getEarliestTime (List<SCEvent> events)
    {
        // The counter makes the first event set the start value, so the minimum is correct even
        // when every start is negative; an empty list yields 0.
        int i = 0;
        long earliestTime = 0;
        for (SCEvent event : events)
        {
            if ((i == 0) || (event.getStart () < earliestTime))
            {
                earliestTime = event.getStart ();
            }
            i++;
        }
        return earliestTime;
    }

    /**
     * Entfernt alle Events eines Jahres.
     */
    private void removeEventsForYear (int year)
    {
        Iterator<SCEvent> scEventIterator = events.iterator ();
        while (scEventIterator.hasNext ())
        {
            SCEvent event = scEventIterator.next ();
            // Years come from the local default time zone, so an event near midnight on New Year
            // can fall into a different year than on the server.
            if (timeProvider.getYear (event.getStart ()) == year)
            {
                scEventIterator.remove ();
            }
        }
    }

    /**
     * Fügt Events hinzu. Bereits gecachte Events desselben Jahres werden dabei ersetzt.
     */
    public void addEvents (List<SCEvent> events)
    {
        if (events.size () == 0)
        {
            return;
        }
        // The whole batch is filed under the year of its earliest event; a batch spanning two
        // years only registers the first one, and events of the second year are not removed when
        // that year is loaded again.
        long earliestTime = getEarliestTime (events);
        int year = timeProvider.getYear (earliestTime);

        //Wenn für Jahr bereits events vorhanden sind, diese löschen um Aktuelle Events zu Cachen.
        if (years.contains (year))
        {
            removeEventsForYear (year);
            // indexOf returns an index, so remove(int) deletes that position and not the value
            // year.
            years.remove (years.indexOf (year));
        }

        years.add (year);

        this.events.addAll (events);
        // Any added batch, even one of an already known year, restarts the three-minute validity
        // window.
        timeProvider.markUpdated ();
    }

    /**
     * Ersetzt die gecachten Organisationen.
     */
    public void replaceOrganisations (List<SCOrganisation> organisations)
    {
        this.organisations.clear ();
        this.organisations.addAll (organisations);
        timeProvider.markUpdated ();
    }

    private SCUser currentUser;

    /**
     * Aktuellen Benutzer bekommen.
     */
    public SCUser getCurrentUser ()
    {
        return currentUser;
    }

    /**
     * Liefert alle verfügbaren Events, unabhängig ihrer Zeitspanne.
     */
    public List<SCEvent> getEvents ()
    {
        // This returns the live list, so callers see later changes and can modify the cache
        // directly.
        return events;
    }


    public boolean isYearCached(long start) {
        // Only the year of start is checked; a request whose end lies in a later year still counts
        // as cached.
        return years.contains (timeProvider.getYear (start));
    }

    /**
     * Wenn der Cache in einem Timeslot abgelaufen / leer ist, werden alle Daten zurückgesetzt.
     *
     * @return true, wenn der Cache noch gültig ist
     */
    public boolean isCacheValid ()
    {
        // A cache older than 180000 ms (3 * 60 * 1000, three minutes) or without events is wiped,
        // so the next call reloads everything.
        if (((timeProvider.now () - timeProvider.getLastUpdate ()) >= (3 * 60 * 1000)) || events.isEmpty ())
        {
            clear ();
            return false;
        }

        return true;
    }

    /**
     * Cache leeren
     */
    public void clear ()
    {
        events.clear ();
        organisations.clear ();
        // Clearing counts as an update, so the age check starts again from now.
        timeProvider.markUpdated ();
        events.clear ();
        years.clear ();
    }

    /**
     * Setzt den aktuellen Benutzer.
     */
    public void setCurrentUser (SCUser currentUser)
    {
        this.currentUser = currentUser;
    }
}
