/*
 * Keeps one local device calendar for the app and rewrites its events from app data through the
 * calendar content provider. prepareCalendar checks the write permission, queries the app's
 * calendars and creates one when the query finds none. syncEvents then deletes every event of that
 * calendar and inserts one row per entry, at most once per sync interval. setSyncEnabled clears
 * the events when turning off, resets the interval timer and toggles the calendar's SYNC_EVENTS
 * flag. The calendar id is looked up on each use by running the query again.
 */
package de.weldetia.calendar.ui.extern_calendar;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import de.weldetia.calendar.domain.IExternalCalendarSource;
import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEvent;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Mirrors app events into one local device calendar under the account name "Zennolin", using the
 * CalendarContract provider.
 */
public class GoogleCalendarProvider implements IExternalCalendarSource {
    private Context context;
    private ContentResolver resolver;
    private final String appAccountName = "Zennolin";
    private final String calendarDisplayName = "Zennolin Kalendar";
    private ContentValues calendarValues;
    /**
     * Last calendar row built by queryCalendars; findCalendarId reads its id, so it only holds a
     * current value right after a query.
     */
    private GoogleCalendar zennolinCalendar;
    private final String logTag = this.getClass().getName();
    /**
     * Minimum gap between two rewrites in writeEvents: 180000 ms is three minutes.
     */
    private final long syncIntervalMillis = 180000;
    /**
     * Epoch millis of the last rewrite; the initial 0 lets the first writeEvents through, and
     * setSyncEnabled sets it back to 0.
     */
    private long lastSyncMillis = 0;

    @Override
    public void syncEvents(List<SCEvent> dbEntries) {
        writeEvents(dbEntries);
    }

    public GoogleCalendarProvider(Context context){
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * The calendar query runs at call time on the calling thread, while the existence check and
     * any insert in ensureCalendar wait until the Completable is subscribed; without
     * WRITE_CALENDAR it fails with a Throwable whose message is "permission".
     */
    public Completable prepareCalendar() {
       if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) !=  PackageManager.PERMISSION_GRANTED) {
            return Completable.error(new Throwable("permission"));
        }

        return queryCalendars()
                .flatMapCompletable(this::ensureCalendar);
    }

    /**
     * Removes every event of the app calendar, whose id comes from blocking on findCalendarId; if
     * the permission is missing, the query's error is thrown from blockingGet.
     */
    @SuppressLint("MissingPermission")
    private void deleteEvents(){
        final Long calendarId = findCalendarId().blockingGet();

        String selection = "((" + CalendarContract.Events.CALENDAR_ID + " = ?))";
        String[] selectionArgs = new String[]{""+calendarId};

        resolver.delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Replaces the whole content of the app calendar with the given entries; calls inside the sync
     * interval or without WRITE_CALENDAR do nothing.
     */
    private void writeEvents(List<SCEvent> dbEntries){
        final long now = Calendar.getInstance().getTimeInMillis();

        // With lastSyncMillis 0 the first call passes the time check; a call 100000 ms after a
        // rewrite is skipped and one 200000 ms after runs, since only a gap above 180000 ms
        // counts.
        if(now - lastSyncMillis > syncIntervalMillis
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED){
            lastSyncMillis = now;

            final Long calendarId = findCalendarId().blockingGet();

            // Deleting before inserting keeps repeated syncs from duplicating events, because
            // every entry is inserted again below.
            deleteEvents();

            String description;

            for (SCEvent entry : dbEntries) {
                StringBuilder builder = new StringBuilder();

                if (entry.getChannels() != null && !entry.getChannels().isEmpty()) {
                    for (SCChannel channel : entry.getChannels()) {
                        builder.append(channel.getName()).append(", ");
                    }
                    // Removes the trailing ", " left by the loop; channels A and B give "A, B, "
                    // which becomes "A, B". With no channels the builder stays empty and nothing
                    // is removed.
                    builder.delete(builder.length() - 2, builder.length());
                }

                 // A missing organisation becomes an empty string, so buildDescription still adds
                 // its separator; the type label is read from the string resource the event type
                 // names.
                 description = buildDescription(context.getString(entry.getType().getTextResource()), (entry.getOrganisation() != null) ? entry.getOrganisation().getName() : "", builder.toString(), entry.getDescription());

                ContentValues values = new ContentValues();

                values.put(CalendarContract.Events.DTSTART, entry.getStart());
                values.put(CalendarContract.Events.DTEND, entry.getEnd());
                values.put(CalendarContract.Events.TITLE, entry.getName());
                values.put(CalendarContract.Events.DESCRIPTION, description);
                values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                values.put(CalendarContract.Events.UID_2445, "" + entry.getId());
                values.put(CalendarContract.Events.ALL_DAY, entry.isAllDay());
                // Every event is stored in the Europe/Berlin time zone whatever the device zone
                // is; DTSTART and DTEND take the entry's start and end values as given.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Berlin");


                resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            }
        }
    }

    /**
     * Scans the queried rows for the app account name; callers in this class block on the result
     * with blockingGet.
     */
    private Single<Long> findCalendarId() {
        return queryCalendars().flatMap(calendars -> {
            for(GoogleCalendar c : calendars) {
                if(c.getAccountName().equals(appAccountName)) {
                    // Returns the id of the last row read by queryCalendars, which that call
                    // stores in zennolinCalendar. The result is -1 when no row matches.
                    return Single.just(zennolinCalendar.getId());
                }
            }
            return Single.just((long)-1);
        });
    }

    /**
     * Inserts a new calendar only if no listed calendar has the app account name; because
     * queryCalendars already filters on that name, any non-empty list counts as existing.
     */
    private CompletableSource ensureCalendar(List<GoogleCalendar> calendars) {
        return Completable.create(observer -> {
            boolean exists = false;

            for(GoogleCalendar cal : calendars) {
                if(cal.getAccountName().equals(appAccountName)) {
                    exists = true;
                    break;
                }
            }

            if(!exists) {
                createLocalCalendar();
            }

            observer.onComplete();
        });
    }

    /**
     * Inserts a visible local calendar with event sync off, through a URI marked as a sync adapter
     * call with the account name and type, which the calendar provider requires for creating
     * calendar rows.
     */
    @SuppressLint("MissingPermission")
    private void createLocalCalendar() {
        calendarValues = new ContentValues();
        calendarValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        calendarValues.put(CalendarContract.Calendars.NAME, appAccountName);
        calendarValues.put(CalendarContract.Calendars.ACCOUNT_NAME, appAccountName);
        calendarValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendarValues.put(CalendarContract.Calendars.SYNC_EVENTS, 0);
        calendarValues.put(CalendarContract.Calendars.VISIBLE, 1);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, appAccountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        resolver.insert(calendarUri, calendarValues);
    }

    /**
     * Joins type, organisation and channels with " / ", then a newline and the description;
     * ("Meeting", "", "A, B", "Text") gives "Meeting /  / A, B" with "Text" on the next line,
     * since only null parts are skipped.
     */
    private String buildDescription(String eventType, String organisationName, String channelNames, String description){
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(eventType);

        if(organisationName != null){
            stringBuilder.append(" / ").append(organisationName);
        }

        if(channelNames != null){
            stringBuilder.append(" / ").append(channelNames);
        }

        stringBuilder.append("\n");

        stringBuilder.append(description);

        return stringBuilder.toString();
    }

    /**
     * Returns only local-account calendars named after the app. It also sets zennolinCalendar to
     * each row it reads, so that field ends up holding the last row.
     */
    private Single<List<GoogleCalendar>> queryCalendars() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) !=  PackageManager.PERMISSION_GRANTED) {
            return Single.error(new Throwable("permission"));
        } else {
            List<GoogleCalendar> calendars = new ArrayList<>();
            final String[] EVENT_PROJECTION = new String[]{
                    CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.ACCOUNT_NAME,
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                    CalendarContract.Calendars.OWNER_ACCOUNT
            };

            // The indices for the projection array above.
            final int PROJECTION_ID_INDEX = 0;
            final int PROJECTION_ACCOUNT_NAME_INDEX = 1;
            final int PROJECTION_DISPLAY_NAME_INDEX = 2;

            Uri uri = CalendarContract.Calendars.CONTENT_URI;
            String selection = "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND ("
                    + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?))";
            String[] selectionArgs = new String[]{appAccountName,
                    CalendarContract.ACCOUNT_TYPE_LOCAL};
            // Submit the query and get a Cursor object back.
            Cursor cur = resolver.query(uri, EVENT_PROJECTION, selection, selectionArgs, null);
            // Use the cursor to step through the returned records
            while (cur.moveToNext()) {
                long calID = 0;
                String displayName = null;
                String accountName = null;

                // Get the field values
                calID = cur.getLong(PROJECTION_ID_INDEX);
                displayName = cur.getString(PROJECTION_DISPLAY_NAME_INDEX);
                accountName = cur.getString(PROJECTION_ACCOUNT_NAME_INDEX);

                calendars.add(zennolinCalendar = new GoogleCalendar(calID, displayName, accountName));
            }
            // The cursor is read fully and closed before returning, so the Single only emits a
            // list that is already built.
            cur.close();


            return Single.just(calendars);
        }
    }

    /**
     * Turning sync off first deletes the mirrored events; either way lastSyncMillis returns to 0
     * so the next syncEvents rewrites at once, and SYNC_EVENTS on the calendar row becomes 1 or 0.
     */
    public void setSyncEnabled(boolean enabled){
        if(!enabled){
            deleteEvents();
        }

        lastSyncMillis = 0;

        final Long calendarId = findCalendarId().blockingGet();
        final int toggle = enabled ? 1 : 0;

        final ContentValues values = new ContentValues();
        values.put(
                CalendarContract.Calendars.SYNC_EVENTS, toggle
        );

        // Appending the calendar id to the calendars URI makes the update address that single row,
        // so no selection is passed.
        Uri iconUri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId);

        resolver.update(iconUri, values, null, null);
    }
}
