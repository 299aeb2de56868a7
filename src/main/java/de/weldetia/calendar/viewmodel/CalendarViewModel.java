/*
 * Holds the selected date for calendar screens as one mutable Calendar inside LiveData, seeded
 * lazily from CalendarManager's current year, month and day on first access. Setters read that
 * same Calendar, skip work when nothing differs, mutate it in place and push it again through
 * setValue so observers hear one update per change. Because LiveData.setValue is used, the setters
 * must run on the main thread.
 */
package de.weldetia.calendar.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.weldetia.calendar.ui.calendar.CalendarManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarViewModel extends ViewModel {

    /**
     * Created on first use by getDateData, which every setter reads through before writing.
     */
    private MutableLiveData<Calendar> dateData;

    private void setCalendar(Calendar newCalendar) {
        if (dateData == null) {
            dateData = new MutableLiveData<>();
        }
        // The same mutated instance is set again; re-setting it is what notifies observers.
        dateData.setValue(newCalendar);
    }

    private void setCalendarField(int field, int value) {
        Calendar newCalendar = getDateData().getValue();
        // An equal value returns early, so observers get no redundant update.
        if (newCalendar.get(field) == value) {
            return;
        }
        newCalendar.set(field, value);
        setCalendar(newCalendar);
    }

    private void setCalendarFields(@NonNull Map<Integer, Integer> fields) {
        boolean updated = false;
        Calendar newCalendar = getDateData().getValue();
        for (int field : fields.keySet()) {
            // The Integer is unboxed, so values compare numerically; one differing field is enough
            // to rewrite all of them.
            if (newCalendar.get(field) == fields.get(field)) {
                continue;
            }
            updated = true;
        }
        if(updated) {
            // All fields are compared before any is set, so no get() normalises a half-set date.
            for (int field : fields.keySet()) {
                newCalendar.set(field, fields.get(field));
            }
            setCalendar(newCalendar);
        }
    }

    public Calendar getCalendar() {
        return getDateData().getValue();
    }

    public LiveData<Calendar> getDateData() {
        if (dateData == null) {
            dateData = new MutableLiveData<>();
            CalendarManager calendarManager = CalendarManager.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            // Only the date fields come from CalendarManager; the time of day from getInstance is
            // kept.
            currentCalendar.set(
                    calendarManager.getCurrentYear(),
                    calendarManager.getCurrentMonth(),
                    calendarManager.getCurrentDay());
            dateData.setValue(currentCalendar);
        }
        return dateData;
    }

    public int getYear() {
        // Reports CalendarManager's current year, not the year held in dateData.
        return CalendarManager.getInstance().getCurrentYear();
    }

    public int getMiddlePosition() {
        // Integer division gives the centre index, e.g. a window size of 5 gives 2.
        return CalendarManager.getInstance().getWindowSize() / 2;
    }

    public void setDate(final int day, final int month, final int year) {
        setCalendarFields(
                new HashMap<Integer, Integer>() {{
                    put(Calendar.YEAR, year);
                    put(Calendar.MONTH, month);
                    put(Calendar.DAY_OF_MONTH, day);
                }}
        );
    }

    public void setDay(final int day) {
        setCalendarField(Calendar.DAY_OF_MONTH, day);
    }

    public void setMonthAndDay(final int day, final int month) {
        setCalendarFields(
                new HashMap<Integer, Integer>() {{
                    put(Calendar.MONTH, month);
                    put(Calendar.DAY_OF_MONTH, day);
                }}
        );
    }

    public void setYearAndMonth(final int month, final int year) {
        setCalendarFields(
                new HashMap<Integer, Integer>() {{
                    put(Calendar.YEAR, year);
                    put(Calendar.MONTH, month);
                }}
        );
    }

    public void resetToToday() {
        CalendarManager calendarManager = CalendarManager.getInstance();
        // Goes through setDate, so if today is already selected nothing is posted.
        setDate(
                calendarManager.getCurrentDay(),
                calendarManager.getCurrentMonth(),
                calendarManager.getCurrentYear());
    }

    public void setYear(int year) {
        setCalendarField(Calendar.YEAR, year);
    }
}
