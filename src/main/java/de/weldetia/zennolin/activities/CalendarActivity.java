/*
 * Serves as the calendar screen and also as that screen's own data provider. The calendar base
 * class asks it for events, users, channels and organisations. Each request becomes either a
 * server call on the shared event connection or a lookup in a local data manager, and the result
 * is converted by the static entity mapper before it reaches the caller's callback. Channel and
 * user picking opens a fullscreen picker dialog, and the result comes back through a listener that
 * reads the stored callback from the return bundle. Between onStart and onStop it also shows a
 * network status banner driven by bus events, and it hands result-listener bookkeeping and
 * navigation to shared helper classes.
 */
package de.weldetia.zennolin.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;

import de.weldetia.calendar.CalendarDataProvider;
import de.weldetia.calendar.ResultCallback;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.SerializableResultCallback;
import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.entity.SCOrganisation;
import de.weldetia.calendar.entity.SCRespondStatus;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.permissions.Permission;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.StatusBarMessage;
import de.weldetia.zennolin.customs.StatusBarMessageView;
import de.weldetia.zennolin.customs.Theme.DefaultTheme;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.globals.network.NetworkManager;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.activity.ActivityHelper;
import de.weldetia.zennolin.interfaces.fragment.BaseActivityResultListenerInterface;
import de.weldetia.zennolin.interfaces.fragment.ActivityResultHelper;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.calendar.EntityMapper;
import de.weldetia.zennolin.selection.SCPickerFragment;
import de.weldetia.zennolin.selection.UserSelectionType;
import de.weldetia.zennolin.selection.model.SelectionItem;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.EventRepeat;
import de.weldetia.zennolin_api.model.enums.EventType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.events.Event;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.events.EventsCreateData;
import de.weldetia.zennolin_api.params.events.EventsDeleteData;
import de.weldetia.zennolin_api.params.events.EventsEditData;
import de.weldetia.zennolin_api.params.events.EventsListData;
import de.weldetia.zennolin_api.params.events.EventsRespondData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;

public class CalendarActivity extends SCCalendarActivity implements CalendarDataProvider, BaseActivityInterface, BaseActivityResultListenerInterface
{
    private static final String TAG = CalendarActivity.class.getSimpleName();
    /**
     * This field is static and is created in onCreate. It is kept after onDestroy, so a network
     * callback that arrives late can still convert its result.
     */
    private static de.weldetia.zennolin.model.calendar.EntityMapper entityMapper;

    /**
     * Holds -1 until setThemeRes is called; getCurrentThemeRes treats -1 as "no override" and
     * falls back to the theme settings.
     */
    @StyleRes
    private int themeResId = -1;

    private Disposable subscription;
    /**
     * Points to the banner shown while offline and is null when no banner is tracked;
     * updateOnlineStatus and dismissStatusBar read and replace it.
     */
    @Nullable
    private StatusBarMessageView statusBarMessageView;

    /**
     * Returning this routes every data request of the calendar base class back into this
     * activity's methods below.
     */
    @Override
    protected CalendarDataProvider createDataProvider()
    {
        return this;
    }

    /**
     * The from and to values are epoch milliseconds. On success the raw server events go to
     * deliverEvents for conversion, and on failure the error is turned into a readable message by
     * ServerErrorUtils. If callback is null, the result is dropped in both cases.
     */
    @Override
    public void loadEventsInRange(long from, long to, ResultCallback<List<SCEvent>> callback)
    {
        String logTAG = TAG + "-loadEvents()";
        LogUtils.d(logTAG, "Getting events between %s and %s", DateUtils.formatDate(this, new Date(from)), DateUtils.formatDate(this, new Date(to)));
        EventsListData data = new EventsListData(new Date(from), new Date(to));
        ConnectionUtils.getInstance().getEventConn().listEvents(data, events -> deliverEvents(logTAG, callback, events), error -> {
            if (callback != null) {
                callback.onError(ServerErrorUtils.getErrorMessage(error));
            }
        });
    }

    /**
     * Builds an EventsEditData request that carries the existing event id and sends it to the
     * connection's editEvent call. The server's returned event is converted back into an SCEvent
     * for the callback.
     */
    @Override
    public void createEvent(SCEvent event, ResultCallback<SCEvent> callback)
    {
        EventsEditData data = new EventsEditData(
            event.getName(),
            event.getId(),
            new Date(event.getStart()),
            new Date(event.getEnd())
        );
        data.setDescription(event.getDescription());
        data.setLocation(event.getLocation());

        // Uses the static mapper, so onCreate must have run at least once before this method is
        // called; otherwise the field is still null.
        data.setRepeat(entityMapper.toEventRepeat(event.getRepeat()));

        // The repeat end is set unconditionally here, so an event whose repeat end is 0 sends a
        // Date at epoch zero; updateEvent sets it only when it is positive.
        data.setRepeatEnd(new Date(event.getRepeatEnd()));
        data.setAllDay(event.isAllDay());

        List<SCInvitation> invitations = event.getInvitedUsers();
        // A null invitation list gives an empty id array, so the loop runs zero times. For
        // example, two invitations give a two-slot array filled with each invitee's user id in
        // list order.
        long[] userIds = invitations == null ? new long[0] : new long[event.getInvitedUsers().size()];
        for (int i = 0; i < userIds.length; i++) {
            userIds[i] = event.getInvitedUsers().get(i).getInvitee().getId();
        }
        data.setInviteUserIds(userIds);

        List<SCChannel> invitedChannels = event.getChannels();
        // Handled the same way as the user ids: a null channel list sends an empty array, and
        // otherwise each channel's id is copied in list order.
        long[] channelIds = invitedChannels == null ? new long[0] : new long[event.getChannels().size()];
        for (int i = 0; i < channelIds.length; i++) {
            channelIds[i] = event.getChannels().get(i).getId();
        }
        data.setInviteChannelIds(channelIds);

        ConnectionUtils.getInstance().getEventConn().editEvent(data, editedEventResponse -> {
            if (callback != null) {
                callback.onSuccess(entityMapper.convertEvent(editedEventResponse));
            }
        }, error -> {
            if (callback != null) {
                callback.onError(ServerErrorUtils.getErrorMessage(error));
            }
        });
    }

    /**
     * Collects the event's fields into an EventsCreateData request, scoped to the company id from
     * the settings, and sends it through the connection's createEvent call. The returned server
     * event is converted back for the callback.
     */
    @Override
    public void updateEvent(SCEvent event, ResultCallback<SCEvent> callback)
    {
        String title = event.getName();
        EventType eventType = entityMapper.toEventType(event.getType());
        // Every request built here is tied to the currently selected company in the settings, not
        // to any organisation stored on the event.
        long organisationID = Settings.getInstance().getCompanySettings().getCompanyId();
        String description = event.getDescription();
        String location = event.getLocation();

        EventRepeat repeat = entityMapper.toEventRepeat(event.getRepeat());
        long repeatDate = event.getRepeatEnd();
        boolean fullDay = event.isAllDay();
        long startDate = event.getStart();
        long endDate = event.getEnd();
        boolean noNotification = event.isNoNotification();


        List<SCInvitation> invitations = event.getInvitedUsers();
        long[] userIds = invitations == null ? new long[0] : new long[event.getInvitedUsers().size()];
        for (int i = 0; i < userIds.length; i++) {
            userIds[i] = event.getInvitedUsers().get(i).getInvitee().getId();
        }

        List<SCChannel> invitedChannels = event.getChannels();
        long[] channelIds = invitedChannels == null ? new long[0] : new long[event.getChannels().size()];
        for (int i = 0; i < channelIds.length; i++) {
            channelIds[i] = event.getChannels().get(i).getId();
        }

        EventsCreateData data = new EventsCreateData(title, eventType, organisationID, new Date(startDate), new Date(endDate));
        data.setDescription(description);
        data.setLocation(location);
        data.setRepeat(repeat);
        // Records whether the device's default time zone is in daylight saving time at the moment
        // of sending, not at the event's start date.
        data.setCreatedDst(TimeZone.getDefault().inDaylightTime(new Date()));

        // A repeat end of 0 or less leaves the request's repeat end unset, so a non-repeating
        // event carries no end date.
        if (repeatDate > 0) {
            data.setRepeatEnd(new Date(repeatDate));
        }
        data.setAllDay(fullDay);
        data.setInviteUserIds(userIds);
        data.setInviteChannelIds(channelIds);
        data.setNoNotification(noNotification);


        ConnectionUtils.getInstance().getEventConn().createEvent(data, event1 -> {
            if (callback != null) {
                callback.onSuccess(entityMapper.convertEvent(event1));
            }
        }, error -> {
            if (callback != null) {
                callback.onError(ServerErrorUtils.getErrorMessage(error));
            }
        });
    }

    /**
     * This issues a delete request for the given event ids. The callback
     * receives the server's boolean result.
     */
    @Override
    public void deleteEvents(long[] eventIDs, ResultCallback<Boolean> callback)
    {
        EventsDeleteData data = new EventsDeleteData(eventIDs);
        ConnectionUtils.getInstance().getEventConn().deleteEvents(data, bool -> {
            if (callback != null) {
                callback.onSuccess(bool);
            }
        }, error -> {
            if (callback != null) {
                callback.onError(ServerErrorUtils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void respondToEvent(long eventId, long userIDToRespondTo, SCRespondStatus respondStatus, ResultCallback<SCEvent> callback)
    {
        // The mapper turns the calendar's response status into the API enum before the request is
        // built. The user id tells the server whose response is being recorded.
        RespondStatus status = entityMapper.toRespondStatus(respondStatus);
        EventsRespondData data = new EventsRespondData(eventId, status, userIDToRespondTo);
        ConnectionUtils.getInstance().getEventConn().respondToEvent(data, event -> {
            if (callback != null) {
                callback.onSuccess(entityMapper.convertEvent(event));
            }
        }, error -> {
            // Unlike the other server calls, this error path logs the raw message and passes
            // error.getMessage() straight to the callback without using ServerErrorUtils.
            LogUtils.logError(TAG, error.getMessage());
            if (callback != null) {
                callback.onError(error.getMessage());
            }
        });
    }

    /**
     * Answers synchronously from the local user cache, using the user id stored in the settings.
     * The callback fires before this method returns, and no network call is made.
     */
    @Override
    public void loadCurrentUser(ResultCallback<SCUser> callback)
    {
        long id = Settings.getInstance().getUserInformation().getUserId();
        User user = UserDataManager.getInstance().getUser(id);
        if (callback != null) {
            callback.onSuccess(entityMapper.convertUser(user));
        }
    }

    /**
     * Converts every locally cached company and leaves out those the mapper turns into null. The
     * callback is called without a null check here, so callers must pass one.
     */
    @Override
    public void loadOrganisations(ResultCallback<List<SCOrganisation>> callback)
    {
        List<SCOrganisation> organisations = new ArrayList<>();
        for (Company company : CompanyDataManager.INSTANCE.getCompaniesArray()) {
            SCOrganisation org = entityMapper.convertCompany(company);
            if (org != null)
                organisations.add(org);
        }
        callback.onSuccess(organisations);
    }

    /**
     * The caller's callback is serializable so that it can travel in the dialog's return bundle
     * under KEY_CALLBACK. The picker then starts with the given channel ids preselected, and the
     * chosen ids come back through the fallback listener.
     */
    @Override
    public <T> void loadChannels(List<Long> channelIDs, @NonNull Class<T> channelType, @Nullable String collectionTag, SerializableResultCallback<List<SCChannel>, T> callback)
    {
        Bundle b = new Bundle();
        b.putSerializable("KEY_CALLBACK", callback);

        new FullscreenTopbarDialog.Builder(this, 5000)
            .setReturnBundle(b)
            .setFragmentBundle(new SCPickerFragment.Builder(CalendarActivity.class)
                .withChannel()
                .withSelection(channelIDs)
                .build())
            .setFallbackResultListener((requestCode, intent, b1) -> {
                // The callback is read back from the bundle handed to the listener, not captured
                // from the enclosing call, so it is still available after the bundle has been
                // saved and restored.
                SerializableResultCallback rCallback = (SerializableResultCallback) b1.getSerializable("KEY_CALLBACK");
                Context context = null;

                // The listener's first argument, named requestCode, is an object that may be a
                // Context or a Fragment. Without a usable context the result is ignored.
                if (requestCode instanceof Context) {
                    context = (Context) requestCode;
                } else if (requestCode instanceof Fragment) {
                    context = ((Fragment) requestCode).getContext();
                }

                if (context == null)
                    return;

                if (intent == null)
                    return;

                // The selected channel ids are read under the CHANNEL selection key; a missing
                // intent or missing array ends the listener without calling the callback.
                long[] ids = intent.getLongArrayExtra(SelectionItem.CHANNEL.getKey());

                if (ids == null)
                    return;

                List<Long> idList = new ArrayList<>();

                for (long id : ids)
                    idList.add(id);

                // Lists.transform returns a lazy view, so each cached channel chat is converted to
                // an SCChannel when the list is read, not here. requestCode is passed on unchanged
                // as the callback's second argument.
                rCallback.onResult(Lists.transform(ChatDataManager.INSTANCE.getChats(idList, ChatType.CHANNEL),
                    chat -> entityMapper.convertChannel((Channel) chat)), requestCode);
            })
            .setFirstResultListener((requestCode, resultCode, data) -> {

            })
            .start(channelType);
    }

    /**
     * Works like loadChannels, but the picker is set to the calendar user-selection mode and the
     * chosen ids are read under the USER key.
     */
    @Override
    public <T> void loadUsers(List<Long> userIDs, @NonNull Class<T> userType, @Nullable String collectionTag, SerializableResultCallback<List<SCUser>, T> callback)
    {
        Bundle b = new Bundle();
        b.putSerializable("KEY_CALLBACK", callback);


        new FullscreenTopbarDialog.Builder(this, 5000)
            .setFragmentBundle(new SCPickerFragment.Builder(CalendarActivity.class)
                .withUserSelectionType(UserSelectionType.CALENDAR)
                .withSelection(userIDs)
                .build())
            .setReturnBundle(b)
            .setFallbackResultListener((requestCode, intent, b1) -> {
                Context context = null;

                if (requestCode instanceof Context) {
                    context = (Context) requestCode;
                } else if (requestCode instanceof Fragment) {
                    context = ((Fragment) requestCode).getContext();
                }

                if (context == null)
                    return;

                // The callback is read from the bundle only after the context check, so a listener
                // without a Context or Fragment returns before touching it.
                SerializableResultCallback rCallback = (SerializableResultCallback) b1.getSerializable("KEY_CALLBACK");

                if (intent == null)
                    return;

                long[] ids = intent.getLongArrayExtra(SelectionItem.USER.getKey());

                if (ids == null)
                    return;
                List<Long> idList = new ArrayList<>();

                for (long id : ids)
                    idList.add(id);

                // The selected users come from the local user cache and are converted lazily
                // through Lists.transform, as in loadChannels.
                rCallback.onResult(Lists.transform(UserDataManager.getInstance().getUsers(idList),
                    user -> entityMapper.convertUser(user)), requestCode);
            })
            .setFirstResultListener((requestCode, resultCode, data) -> {

            })
            .start(userType);
    }

    /**
     * Converts the server events in order and leaves out any that the mapper turns into null,
     * logging each kept event, then passes the list to the callback.
     */
    private void deliverEvents(String tag, ResultCallback<List<SCEvent>> callback, List<Event> events)
    {
        List<SCEvent> list = new ArrayList<>(events.size());
        // The counter advances for every input event, including dropped ones, so logged indices
        // match input positions. For example, with three events where the second converts to null,
        // indices 0 and 2 are logged and the list size is 2.
        int i = 0;
        for (Event e : events) {
            SCEvent event = CalendarActivity.entityMapper.convertEvent(e);
            if (event != null) {
                list.add(event);
                // Missing start, end or repeat-end dates are logged as -1 and "null" instead of
                // being formatted.
                LogUtils.d(tag, "Event %5d: name-> %40s | start-> %16d (%8s) | end-> %16d (%8s) | repeat-> %8s | repeat_end-> %16d (%8s) | allday-> %5b"
                    , i, e.getName()
                    , e.getStart() != null ? e.getStart().getTime() : -1
                    , e.getStart() != null ? DateUtils.formatDate(this, e.getStart()) : "null"
                    , e.getEnd() != null ? e.getEnd().getTime() : -1
                    , e.getEnd() != null ? DateUtils.formatDate(this, e.getEnd()) : "null"
                    , e.getRepeat().getText()
                    , e.getRepeatEnd() != null ? e.getRepeatEnd().getTime() : -1
                    , e.getRepeatEnd() != null ? DateUtils.formatDate(this, e.getRepeatEnd()) : "null"
                    , e.isAllDay());
            }
            i++;
        }
        LogUtils.d(tag, "Returning list of %d events", list.size());

        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    @Override
    public int getCurrentThemeRes()
    {

        // A theme set through setThemeRes takes priority over the calendar theme from the
        // settings.
        if (this.themeResId != -1) {
            return this.themeResId;
        }
        return this.getDefaultThemeRes();
    }

    @Override
    public int getDefaultThemeRes()
    {
        return getThemeSettings().getCalendarTheme();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
        onSaveState(savedInstanceState);
        restoreBundle(savedInstanceState);
    }

    /**
     * The network bus may call this off the main thread, so the banner update is moved onto the UI
     * thread.
     */
    @Subscribe
    public void onConnectionStatusChanged(NetworkManager.OnlineStatusChangedEvent event)
    {
        GUIUtils.runOnUiThread(this, () -> handleOnlineStatus(event));
    }

    private void handleOnlineStatus(NetworkManager.OnlineStatusChangedEvent event)
    {
        updateOnlineStatus(event.isConnected());
    }

    /**
     * Reads the current connection state directly instead of waiting for a bus event; onStart uses
     * it so that the banner is right as soon as the screen becomes visible.
     */
    private void refreshOnlineStatus()
    {
        boolean b = NetworkManager.getInstance().getConnectionStatus().isConnected();
        updateOnlineStatus(b);
    }

    /**
     * When offline, this always shows a new red banner and registers an observer that dismisses it
     * on the next pause. When back online with a banner showing, it turns the banner green, shows
     * the online text and dismisses it after 1200 ms. Online without a banner does nothing.
     */
    protected void updateOnlineStatus(boolean online)
    {
        int message_id = online ? R.string.online : R.string.offline;
        int color_id = online ? R.color.state_ok : R.color.red;

        if (!online) {
            // Each offline call replaces the tracked view, so only the newest banner is reachable
            // by dismissStatusBar.
            statusBarMessageView = new StatusBarMessage.Builder(this)
                .setMessage(message_id)
                .setColor(color_id)
                .show();
            // The observer removes itself after its first pause, so each offline banner gets
            // exactly one dismissal on pause. It does not clear statusBarMessageView.
            getLifecycle().addObserver(new LifecycleObserver()
            {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                void destroy()
                {
                    if (statusBarMessageView != null)
                        statusBarMessageView.dismiss(CalendarActivity.this);
                    getLifecycle().removeObserver(this);
                }
            });
        } else if (statusBarMessageView != null) {
            statusBarMessageView.setMessageBackgroundColor(R.color.state_ok);
            statusBarMessageView.setText(R.string.online);
            // new Handler() binds to the calling thread's looper, and this runs on the UI thread.
            // If the banner has already been dismissed and nulled, for example by another delayed
            // dismiss, dismissStatusBar does nothing.
            new Handler().postDelayed(this::dismissStatusBar, 1200);
        }
    }

    /**
     * Clearing the field after dismissing makes repeated calls harmless, because the null check
     * returns early on later calls.
     */
    private void dismissStatusBar()
    {
        if (statusBarMessageView == null)
            return;
        statusBarMessageView.dismiss(this);
        statusBarMessageView = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each onCreate replaces the shared mapper with a fresh instance, so every method that
        // converts entities depends on at least one activity having been created.
        entityMapper = new de.weldetia.zennolin.model.calendar.EntityMapper();
    }

    @Override
    protected void onDestroy()
    {
        // The mapper is kept, because the field is static and shared by every instance.
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Disposes only a live subscription and then clears the field, so a later pause finds null
        // and skips it.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        onAfterPause();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // Result listeners are written into the bundle before the framework saves its own state.
        saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Registered result listeners get the first chance at the result; if one handles it, the
        // framework's default handling is skipped.
        if (this.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registering here and unregistering in onStop limits bus events to the visible period.
        // Guava's EventBus throws when unregistering an object that is not registered, so the two
        // calls must stay paired.
        NetworkManager.getEventBus().register(this);

        // fire after we returned to the main thread
        new Handler(Looper.getMainLooper()).post(this::refreshOnlineStatus);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        NetworkManager.getEventBus().unregister(this);
    }

    @Override
    public void setThemeRes(@StyleRes int themeResId) { this.themeResId = themeResId; }

    // region BaseActivityResultListenerInterface
    LinkedHashSet<ResultCallbackModel> resultCallbacks = new LinkedHashSet<>();

    @Override
    public void onListenerHandled(ResultCallbackModel callback)
    {
        // A handled listener is removed through the helper, so it does not fire again for a later
        // result.
        ActivityResultHelper.removeResultListener(this, callback);
    }

    @Override
    public LinkedHashSet<ResultCallbackModel> getResultCallbacks()
    {
        return resultCallbacks;
    }

    @Override
    public void setResultCallbacks(LinkedHashSet<ResultCallbackModel> resultCallbacks)
    {
        this.resultCallbacks = resultCallbacks;
    }

    public void saveState(Bundle savedInstanceState)
    {
        ActivityResultHelper.saveListeners(this, savedInstanceState);
    }

    public void restoreBundle(Bundle savedInstanceState)
    {
        ActivityResultHelper.restoreListeners(this, savedInstanceState);
    }

    @Override
    public void addResultListener(Class dialog_clazz, String module, FullScreenDialogInterface.OnDialogResultListener onCancel, FullScreenDialogInterface.OnDialogResultListener onConfirm, FullScreenDialogInterface.OnDialogResultListener onNeutral, FullScreenDialogInterface.OnDialogResultListener onOverflow, int requestCode, OnResultListener callback)
    {
        ActivityResultHelper.addResultListener(this, dialog_clazz, module, onCancel, onConfirm, onNeutral, onOverflow, requestCode, callback);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return ActivityResultHelper.handleActivityResult(this, requestCode, resultCode, data);
    }
    // endregion BaseActivityResultListenerInterface

    // region BaseActivityInterface
    boolean touchBlocked = false;

    public boolean isTouchBlocked()
    {
        return touchBlocked;
    }

    @Override
    public void setStartingActivity(boolean startingActivity)
    {
        this.touchBlocked = startingActivity;
    }

    @Override
    public Drawable getPlaceholderDrawable()
    {
        return BitmapUtils.createCalendarDayDrawable(this);
    }

    @Override
    public DefaultTheme getThemeSettings()
    {
        return ActivityHelper.getThemeSettings(this);
    }

    @Override
    public int getSettingsThemeRes()
    {
        return ActivityHelper.getSettingsThemeRes(this);
    }

    @Override
    public void onSaveState(Bundle bundle)
    {
        ActivityHelper.onSaveState(this, bundle);
    }

    @Override
    public void onBeforeStart()
    {
        ActivityHelper.onBeforeStart(this);
    }

    @Override
    public void onAfterStart()
    {
        ActivityHelper.onAfterStart(this);
    }

    @Override
    public void onBeforeResume()
    {
        ActivityHelper.onBeforeResume(this);
    }

    @Override
    public void onAfterResume()
    {
        ActivityHelper.onAfterResume(this);
    }

    @Override
    public void onBeforePause()
    {
        ActivityHelper.onBeforePause(this);
    }

    @Override
    public void onAfterPause()
    {
        ActivityHelper.onAfterPause(this);
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        ActivityLifecycleHandler.notifyUserInteraction();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        ActivityHelper.onRestoreState(this, savedInstanceState, persistentState);
    }

    @Override
    public void startFragmentActivity(Class activityClass, Class fragmentClass, Bundle args)
    {
        ActivityHelper.startFragmentActivity(this, activityClass, fragmentClass, args);
    }

    @Override
    public void startActivityWithExtras(Class activityClass, Bundle extras)
    {
        ActivityHelper.startActivityWithExtras(this, activityClass, extras);
    }

    @Override
    public void startActivityAndFinish(Class activityClass, boolean finishCalling)
    {
        ActivityHelper.startActivityAndFinish(this, activityClass, finishCalling);
    }

    @Override
    public void startActivityWithFlags(Class activityClass, boolean finishCalling, boolean flagClearStack, boolean flagClearTop)
    {
        ActivityHelper.startActivityWithFlags(this, activityClass, finishCalling, flagClearStack, flagClearTop);
    }

    @Override
    public void startActivityWithOptions(Class activityClass, boolean finishCalling, boolean flagClearStack, boolean flagClearTop, ActivityOptionsCompat activityOptionsCompat)
    {
        ActivityHelper.startActivityWithOptions(this, activityClass, finishCalling, flagClearStack, flagClearTop, activityOptionsCompat);
    }

    @Override
    public void startActivityAnimated(Class targetActivity, boolean animateTo, boolean animateBack)
    {
        ActivityHelper.startActivityAnimated(this, targetActivity, animateTo, animateBack);
    }

    @Override
    public void startFragmentActivityWith(Class activityClass, Class fragmentClass)
    {
        ActivityHelper.startFragmentActivityWith(this, activityClass, fragmentClass);
    }

    @Override
    public void startActivityWithFragment(Class activityClass, FragmentCreationBundle fragmentCreationBundle)
    {
        ActivityHelper.startActivityWithFragment(this, activityClass, fragmentCreationBundle);
    }

    @Override
    public void startWithBundleFlags(FragmentCreationBundle bundle, int flags)
    {
        ActivityHelper.startWithBundleFlags(this, bundle, flags);
    }

    @Override
    public void startWithBundle(FragmentCreationBundle bundle)
    {
        ActivityHelper.startWithBundle(this, bundle);
    }

    @Override
    public void startFragmentActivityForResult(Class activityClass, Class fragmentClass, Bundle bundle, int requestCode)
    {
        ActivityHelper.startFragmentActivityForResult(this, activityClass, fragmentClass, bundle, requestCode);
    }

    @Override
    public void startActivityForResultWithBundle(Class activityClass, Bundle bundle, int requestCode)
    {
        ActivityHelper.startActivityForResultWithBundle(this, activityClass, bundle, requestCode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (isTouchBlocked()) {
            // Returning true marks the touch as handled without passing it on, so no view gets the
            // event.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean hasPermission(Permission permission)
    {
        // Only the three event-creation permissions map to company permission checks; any other
        // value reaches the final return and is denied.
        switch (permission) {
            case CREATE_PERSONAL_EVENTS:
                return CompanyPermissionUtils.canCreatePersonalEvents();
            case CREATE_CHANNEL_EVENTS:
                return CompanyPermissionUtils.canCreateChannelEvents();
            case CREATE_COMPANY_EVENTS:
                return CompanyPermissionUtils.canCreateCompanyEvents();
        }
        return false;
    }
    // endregion BaseActivityInterface
}
