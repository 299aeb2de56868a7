package de.weldetia.calendar;

import de.weldetia.calendar.entity.CloseableItemData;

import java.util.List;

/**
 * Process-wide mutable state shared by every activity instance; it outlives activity recreation.
 */
public class StaticValues {

    /**
     * -1 means no fragment id is set.
     */
    public static int pendingFragmentId = -1;
    public static int previousFragmentId = -1;
    public static int lastFragmentId = 0;
    /**
     * Set to 13 when selection screens are opened from create; any other value means edit.
     */
    public static int createOriginId = 0;
    public static boolean configurationChanging = false;
    public static CalendarView calendarView = CalendarView.YEAR;
    public static List<CloseableItemData> closeableItems;
    public static int itemCounter = 0;

    public enum CalendarView{
        DAY,MONTH,YEAR
    }
}
