/*
 * Process-wide mutable state shared by the activity and its fragments, which outlives any single
 * activity instance, for example across recreate().
 */
package de.weldetia.calendar;

import de.weldetia.calendar.entity.CloseableItemData;

import java.util.List;

public class StaticValues {

    public static int pendingFragmentId = -1;
    public static int previousFragmentId = -1;
    public static int lastFragmentId = 0;
    /**
     * Compared with 13, the create screen's id, to route channel and user selections to the create
     * or the edit fragment.
     */
    public static int createOriginId = 0;
    /**
     * Set just before recreate() for a calendar view; onDestroy keeps shared state while it is
     * true and then resets it.
     */
    public static boolean configurationChanging = false;
    public static CalendarView calendarView = CalendarView.YEAR;
    public static List<CloseableItemData> closeableItems;
    public static int itemCounter = 0;
    /**
     * Pager position of the month page shown, and the largest measured month view size.
     */
    public static int currentPagerPosition = 0;
    public static int maxMonthViewHeight = 0;
    public static int maxMonthViewWidth = 0;

    public enum CalendarView{
        DAY,MONTH,YEAR
    }
}
