/*
 * Reads the current time and calendar years from the default Calendar, and remembers the last
 * markUpdated, which Cache uses for its three-minute expiry.
 */
package de.weldetia.calendar.data.utils;

import java.util.Calendar;

public class TimeProvider {
    private long lastUpdate;

    private final String tag = "TimeProvider";

    /**
     * Liefert den aktuellen Zeitstempel des lokalen Systemkalenders.
     *
     * @return Timestamp
     */
    public long now () {
        return Calendar.getInstance ().getTimeInMillis ();
    }

    public long getLastUpdate () {
        return lastUpdate;
    }

    /**
     * Uses the default time zone, so the year depends on the device setting.
     */
    public int getYear (long timestamp) {
        Calendar calendar = Calendar.getInstance ();
        calendar.setTimeInMillis (timestamp);
        return calendar.get (Calendar.YEAR);
    }

    public void markUpdated () {
        this.lastUpdate = now ();
    }
}
