/*
 * Turns the callback-based CalendarDataProvider into RxJava Singles and keeps what it loads in a
 * Cache. Each Single-returning method wraps a private synchronized method in Single.create, so the
 * work starts per subscription on the subscribing thread. Where a request is needed, that method
 * opens a LockManager round with begin(0, n) and issues the provider requests. It then spins in
 * waitForCompletion until the callbacks have raised the counter to n or one has called abort, and
 * resets the manager. Successful create, update and respond calls, and a delete returning true,
 * clear the cache; initialize creates the static instance or gives it a new provider.
 */
package de.weldetia.calendar.data.appointment;

import androidx.annotation.Nullable;

import de.weldetia.calendar.CalendarDataProvider;
import de.weldetia.calendar.ResultCallback;
import de.weldetia.calendar.data.Cache;
import de.weldetia.calendar.data.utils.LockManager;
import de.weldetia.calendar.domain.IEventRepository;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCOrganisation;
import de.weldetia.calendar.entity.SCRespondStatus;
import de.weldetia.calendar.entity.SCUser;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rx Wrapper um den {@link CalendarDataProvider}. Überführt dessen Callbacks in {@link Single}s
 * und cacht die geladenen Daten.
 *
 */
public class EventRepository implements IEventRepository
{
    private String className;
    /**
     * Holds the counter, limit and abort flag of the round in progress; every path that calls
     * begin ends with reset, so the next round starts unaborted at zero.
     */
    private LockManager lockManager;

    /**
     * Replaced by initialize when the singleton already exists, and set to null by clear.
     */
    private CalendarDataProvider provider;

    // Cache Instanz
    private Cache cache;

    // Singleton Instanz
    private static EventRepository instance;



    /**
     * Starts with an empty Cache; calling this directly does not set the static instance, only
     * initialize does.
     */
    public EventRepository (CalendarDataProvider provider)
    {
        this (provider, new Cache ());
    }

    private EventRepository (CalendarDataProvider provider, Cache cache)
    {
        // One LockManager serves every operation of this repository, so the operations run one
        // after another (each is synchronized) and do not overlap.
        this (provider, cache, new LockManager (new AtomicInteger ()));
    }

    /**
     * Lets callers supply the cache and lock manager, for example one built around a counter they
     * can inspect.
     */
    EventRepository (CalendarDataProvider provider, Cache cache, LockManager lockManager)
    {
        className = getClass ().getName ();
        this.provider = provider;
        this.cache = cache;
        this.lockManager = lockManager;
    }

    /**
     * Liefert die Singleton Instanz von {@link EventRepository} oder null, wenn noch keine initialisiert wurde.
     */
    @Nullable
    public static EventRepository getInstance ()
    {
        return instance;
    }

    /**
     * Initialisiert den {@link EventRepository}.
     * Existiert noch keine Instanz, wird eine neue erstellt, ansonsten wird nur der
     * {@link CalendarDataProvider provider} überschrieben.
     *
     * @param provider Provider für die Datenbeschaffung
     */
    public static EventRepository initialize (CalendarDataProvider provider)
    {
        // A second call keeps the existing cache, cached user and lock manager and swaps only the
        // provider.
        if (instance == null)
        {
            instance = new EventRepository (provider);
        }
        else
        {
            instance.setProvider (provider);
        }

        return instance;
    }

    private void setProvider (CalendarDataProvider provider)
    {
        this.provider = provider;
    }

    /**
     * Expects one callback; a new, non-null event drops the whole cache, so the next getEvents
     * reloads instead of serving a list without it.
     */
    private synchronized void createEvent (SCEvent event, SingleEmitter emitter)
    {
        lockManager.begin (0, 1);
        provider.createEvent (event, new ResultCallback<SCEvent> ()
        {
            @Override
            public void onSuccess (SCEvent event)
            {

                if (cache == null)
                {
                    emitter.onError (new Exception ("Cache is non-existent"));
                }
                else if (cache.getEvents ().contains (event))
                {
                    // An event the cache already holds, judged by the list's contains check, is
                    // reported as an error and ends the wait through abort.
                    emitter.onError (new Exception ("Event exists already"));
                    lockManager.abort ();
                }
                else if (event != null)
                {
                    clearCache ();
                    lockManager.incrementCount ();
                    emitter.onSuccess (event);
                }
                else
                {
                    emitter.onError (new Exception ("No result returned"));
                    lockManager.abort ();
                }
            }

            @Override
            public void onError (String s)
            {
                emitter.onError (new Throwable (s));
                lockManager.abort ();
            }
        });
        // Blocks the subscribing thread until the callback has counted once or aborted; if the
        // provider answers on the same thread, the counter is already at the limit and this
        // returns at once.
        lockManager.waitForCompletion ();
        lockManager.reset ();
    }


    private synchronized void deleteEvent (final long id, final SingleEmitter emitter)
    {
        lockManager.begin (0, 1);
        // Deletion goes through deleteEvents with the single id; the Boolean result is passed on
        // unchanged, and only true clears the cache.
        provider.deleteEvents (new long[]{id}, new ResultCallback<Boolean> ()
        {
            @Override
            public void onSuccess (Boolean result)
            {
                if (result)
                {
                    clearCache ();
                }
                emitter.onSuccess (result);
                // Counted only after emitter.onSuccess has returned, so the wait ends after the
                // subscriber has been notified.
                lockManager.incrementCount ();
            }

            @Override
            public void onError (String s)
            {
                emitter.onError (new Throwable (s));
                lockManager.abort ();
            }
        });
        lockManager.waitForCompletion ();
        lockManager.reset ();
    }

    /**
     * A user already in the cache is emitted with no request and no lock round; Cache.clear leaves
     * the current user in place, so it stays until a new Cache is built.
     */
    private synchronized void fetchCurrentUser (final SingleEmitter emitter)
    {
        if (cache.getCurrentUser () != null)
        {
            emitter.onSuccess (cache.getCurrentUser ());
        }
        else
        {
            lockManager.begin (0, 1);
            provider.loadCurrentUser (new ResultCallback<SCUser> ()
            {
                @Override
                public void onSuccess (SCUser result)
                {

                    if (cache == null)
                    {
                        emitter.onError (new Exception ("Cache is non-existent"));
                    }
                    else if (result != null)
                    {
                        // Stored before the counter is raised, so the next call takes the cached
                        // path.
                        cache.setCurrentUser (result);
                        lockManager.incrementCount ();
                        emitter.onSuccess (result);
                    }
                    else
                    {
                        emitter.onError (new Exception ("No result returned"));
                        lockManager.abort ();
                    }
                }

                @Override
                public void onError (String s)
                {
                    emitter.onError (new Throwable (s));
                    lockManager.abort ();
                }
            });
            lockManager.waitForCompletion ();
            lockManager.reset ();
        }
    }

    /**
     * Serves from the cache only when it exists, is still valid and already holds the year of
     * startTime; endTime is not checked, and a hit emits every cached event, not only those in the
     * range.
     */
    private synchronized void fetchEvents (long startTime, long endTime, final SingleEmitter emitter)
    {
        // isCacheValid clears the cache when 3 * 60 * 1000 = 180000 ms have passed since the last
        // markUpdated or no events are held: updated at t, a call at t + 179999 hits, one at t +
        // 180000 clears and loads.
        if ((cache != null) && cache.isCacheValid () && cache.isYearCached (startTime))
        {
            emitter.onSuccess ((ArrayList<SCEvent>) cache.getEvents ());
        }
        else
        {
            // Limit 2: one count from the user request and one from the events request; both are
            // sent before the wait, so they may complete in either order.
            lockManager.begin (0, 2);
            final ArrayList<SCEvent> events = new ArrayList<> ();
            // Placeholder with id -1 that the user callback overwrites with the loaded user's id,
            // name and description.
            final SCUser target = new SCUser (-1L, "");

            provider.loadCurrentUser (new ResultCallback<SCUser> ()
            {
                @Override
                public void onError (String s)
                {
                    lockManager.abort ();
                    emitter.onError (new Throwable (s));
                }

                @Override
                public void onSuccess (SCUser result)
                {
                    target.setId (result.getId ());
                    target.setName (result.getName ());
                    target.setDescription (result.getDescription ());
                    lockManager.incrementCount ();
                }
            });
            provider.loadEventsInRange (startTime, endTime, new ResultCallback<List<SCEvent>> ()
            {
                @Override
                public void onError (String s)
                {
                    // When the user request has already failed, the emitter is disposed, and this
                    // check keeps a second error from being sent to it.
                    if (!emitter.isDisposed ())
                    {
                        emitter.onError (new Throwable (s));
                    }
                    lockManager.abort ();
                }

                @Override
                public void onSuccess (List<SCEvent> result)
                {
                    events.addAll (result);
                    lockManager.incrementCount ();
                }
            });

            lockManager.waitForCompletion ();
            // After an abort the error was already emitted from a callback, so nothing is emitted
            // here and the cache is left as it is.
            if (!lockManager.isAborted ())
            {
                // Cache.addEvents drops cached events of the earliest start's year and records
                // only that year; a range reaching into the next year marks just the first, so a
                // later fetch starting in the second year loads again.
                cache.addEvents (new ArrayList<> (events));
                // Emits the local list, so the subscriber gets only the events of this range.
                emitter.onSuccess (events);
            }
            lockManager.reset ();
        }
    }

    /**
     * Always asks the provider; the organisations written to the cache are not read back here.
     */
    private synchronized void fetchOrganisations (final SingleEmitter emitter)
    {
        lockManager.begin (0, 1);
        final ArrayList<SCOrganisation> organisations = new ArrayList<> ();

        provider.loadOrganisations (new ResultCallback<List<SCOrganisation>> ()
        {
            @Override
            public void onError (String s)
            {
                emitter.onError (new Throwable (s));
                lockManager.abort ();
            }

            @Override
            public void onSuccess (List<SCOrganisation> result)
            {
                // The counter is raised after the cache and emitter are updated, so
                // waitForCompletion returns only once this callback has finished.
                organisations.addAll (result);
                cache.replaceOrganisations (new ArrayList<> (organisations));
                emitter.onSuccess (organisations);
                lockManager.incrementCount ();
            }
        });

        lockManager.waitForCompletion ();
        lockManager.reset ();
    }

    /**
     * Runs two rounds in sequence: the first loads the current user for its id, the second sends
     * the response with that id.
     */
    private synchronized void respondToEvent (long id, SCRespondStatus status, final SingleEmitter emitter)
    {
        lockManager.begin (0, 1);
        final SCUser target = new SCUser (-1L, "");

        provider.loadCurrentUser (new ResultCallback<SCUser> ()
        {
            @Override
            public void onError (String s)
            {
                lockManager.abort ();
                emitter.onError (new Throwable (s));
            }

            @Override
            public void onSuccess (SCUser result)
            {
                target.setId (result.getId ());
                lockManager.incrementCount ();
            }
        });

        // The user request has to finish before target.getId() is read; after an abort the
        // emitter has already received its error.
        lockManager.waitForCompletion ();
        if (lockManager.isAborted ())
        {
            lockManager.reset ();
            return;
        }
        // Reset and begin again, so the second request is counted from zero under its own limit of
        // 1.
        lockManager.reset ();
        lockManager.begin (0, 1);
        // target now holds the loaded user's id; the -1 placeholder is never sent, because a
        // failed user request has returned above.
        provider.respondToEvent (id, target.getId (), status, new ResultCallback<SCEvent> ()
        {
            @Override
            public void onSuccess (SCEvent result)
            {

                if (cache == null)
                {
                    emitter.onError (new Exception ("Cache is non-existent"));
                }
                else if (cache.getEvents ().contains (result))
                {
                    // As in createEvent, a returned event equal to one already cached counts as a
                    // failure.
                    emitter.onError (new Exception ("Event exists already"));
                    lockManager.abort ();
                }
                else if (result != null)
                {
                    clearCache ();
                    lockManager.incrementCount ();
                    emitter.onSuccess (result);
                }
                else
                {
                    emitter.onError (new Exception ("No result returned"));
                    lockManager.abort ();
                }
            }

            @Override
            public void onError (String s)
            {
                lockManager.abort ();
                emitter.onError (new Throwable (s));
            }
        });

        lockManager.waitForCompletion ();
        lockManager.reset ();
    }

    /**
     * Unlike createEvent and respondToEvent, the returned event is not checked against the cache;
     * any non-null result clears it.
     */
    private synchronized void updateEvent (SCEvent event, final SingleEmitter emitter)
    {
        lockManager.begin (0, 1);
        provider.updateEvent (event, new ResultCallback<SCEvent> ()
        {
            @Override
            public void onSuccess (SCEvent event)
            {
                // Every failure here aborts, so the wait always ends.
                if (cache == null)
                {
                    emitter.onError (new Exception ("Cache is non-existent"));
                    lockManager.abort ();
                }
                else if (event != null)
                {
                    clearCache ();
                    emitter.onSuccess (event);
                    lockManager.incrementCount ();
                }
                else
                {
                    emitter.onError (new Exception ("No result returned"));
                    lockManager.abort ();
                }
            }

            @Override
            public void onError (String s)
            {
                emitter.onError (new Throwable (s));
                lockManager.abort ();
            }
        });

        lockManager.waitForCompletion ();
        lockManager.reset ();
    }

    /**
     * Drops cached events, organisations and years but keeps the current user, and marks the time
     * provider updated.
     */
    public void clearCache ()
    {
        cache.clear ();
    }

    @Override
    public Single<SCEvent> createEvent (SCEvent event)
    {
        // Single.create runs the lambda on each subscription, so every subscribe sends a new
        // provider request and nothing is sent before subscribing.
        return Single.create (emitter -> createEvent (event, emitter));
    }

    @Override
    public void clear ()
    {
        // After this, provider calls need a new provider from initialize; the cache keeps its
        // current user.
        provider = null;
        cache.clear ();
    }

    @Override
    public Single<SCUser> getCurrentUser ()
    {
        return Single.create (emitter -> fetchCurrentUser (emitter));
    }

    @Override
    public Single<SCEvent> updateEvent (SCEvent event)
    {
        return Single.create (observableEmitter -> updateEvent (event, observableEmitter));
    }

    @Override
    public Single<List<SCOrganisation>> getOrganisations ()
    {
        return Single.create (emitter -> fetchOrganisations (emitter));
    }

    @Override
    public Single<SCEvent> respondToEvent (long id, SCRespondStatus status)
    {
        return Single.create (observableEmitter -> respondToEvent (id, status, observableEmitter));
    }

    @Override
    public Single<ArrayList<SCEvent>> getEvents (long startTime, long endTime)
    {
        // The subscriber gets either the whole cached list or the freshly loaded range, as
        // fetchEvents decides.
        return Single.create (observableEmitter -> fetchEvents (startTime, endTime, observableEmitter));
    }

    @Override
    public Single<Boolean> deleteEvent (long eventId)
    {
        // A false result is still emitted as success and leaves the cache untouched.
        return Single.create (emitter -> deleteEvent (eventId, emitter));
    }
}
