package de.weldetia.calendar;

/**
 * Callbacks, mit denen die Kalenderansicht Änderungen an ihren Nutzer meldet.
 */
public interface CalendarAdapter {
	/**
	 * Called when the calendar's content has changed.
	 */
	void onCalendarChanged();


	void onEventsRefreshed();

    void onLoadFinished();

    void refreshToolbar();

}
