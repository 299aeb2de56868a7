/*
 * Keeps user id filters for seven filter types, each as a map from company id to an
 * insertion-ordered set of ids, with each map stored as JSON under its own preference key. The
 * constructor loads every map with loadFilters, so the synchronized getUserFilter and
 * setUserFilter always find a map for each type. getUserFilter hands out the live set and creates
 * an empty one on demand. setUserFilter replaces one company's set, or clears the whole type for a
 * company id of zero or below, then rewrites that type's JSON and posts a type-specific event
 * through postChangedEvent. applyAccountFilter feeds account filter sets received as
 * AccountUserFilter through setUserFilter by filter name.
 */
package de.weldetia.zennolin.settings;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.weldetia.zennolin.filter.model.UserFilterType;
import de.weldetia.zennolin_api.model.account.AccountUserFilter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class UserFilterSettings extends BaseSettings {

    /**
     * One map per filter type; keys are company ids, values keep ids in the order they were added.
     * loadFilters sets each one, and later code only changes their contents.
     */
    private Map<Long, LinkedHashSet<Long>> contactsFilters;
    private Map<Long, LinkedHashSet<Long>> newConversationFilters;
    private Map<Long, LinkedHashSet<Long>> newBroadcastFilters;
    private Map<Long, LinkedHashSet<Long>> inviteFilters;
    private Map<Long, LinkedHashSet<Long>> shareFilters;
    private Map<Long, LinkedHashSet<Long>> calendarFilters;
    private Map<Long, LinkedHashSet<Long>> pollsFilters;
    /**
     * The TypeToken keeps the generic type at runtime, so Gson builds a Map of Long to
     * LinkedHashSet of Long instead of its default map and list types; all seven maps share it.
     */
    private Type mapType = new TypeToken<Map<Long, LinkedHashSet<Long>>>() {
    }.getType();

    UserFilterSettings(Context context) {
        super(context, "settings_user_filter");
        // All seven types are loaded here, so the get and set methods can dereference every map
        // without a null check.
        loadFilters(UserFilterType.CONTACTS);
        loadFilters(UserFilterType.NEW_CONVERSATION);
        loadFilters(UserFilterType.NEW_BROADCAST);
        loadFilters(UserFilterType.INVITE);
        loadFilters(UserFilterType.SHARE);
        loadFilters(UserFilterType.CALENDAR);
        loadFilters(UserFilterType.POLLS);
    }

    /**
     * Two sets differ when their sizes differ or when the difference of the two is not empty.
     * Both arguments must be non-null.
     */
    private boolean differs(@NonNull Set<Long> old, @NonNull Set<Long> current) {
        // The size test settles most cases quickly. With equal sizes, an empty old-minus-current
        // difference means both hold the same ids, and order is ignored: {1, 2} against {2, 1}
        // gives no difference and false, while {1, 2} against {1, 3} leaves {2} and gives true.
        if (old.size() != current.size()) {
            return true;
        } else {
            Set<Long> difference = Sets.difference(old, current);
            return !difference.isEmpty();
        }
    }

    /**
     * The annotation silences Lint's advice to use SparseArray instead of a HashMap with Long
     * keys.
     */
    @SuppressLint("UseSparseArrays")
    private void loadFilters(UserFilterType type) {
        switch (type) {
            case CONTACTS:
                // A missing key gives null, which starts the type with an empty HashMap; otherwise
                // the stored JSON is parsed into the map type. The other cases repeat this with
                // their own keys.
                String filters = preferences.getString("settings_user_filter_contacts", null);
                contactsFilters =
                    filters == null ? new HashMap<>() : new Gson().fromJson(filters, mapType);
                break;
            case POLLS:
                String pollsFilters = preferences.getString("settings_user_filter_polls", null);
                this.pollsFilters =
                    pollsFilters == null ? new HashMap<>() : new Gson().fromJson(pollsFilters, mapType);
                break;
            case CALENDAR:
                String calendarFilters = preferences.getString("settings_user_filter_calendar", null);
                this.calendarFilters =
                    calendarFilters == null ? new HashMap<>() : new Gson().fromJson(calendarFilters, mapType);
                break;
            case SHARE:
                String shareFilter = preferences.getString("settings_user_filter_share", null);
                this.shareFilters =
                    shareFilter == null ? new HashMap<>() : new Gson().fromJson(shareFilter, mapType);
                break;
            case NEW_CONVERSATION:
                String newConversationFilter =
                    preferences.getString("settings_user_filter_new_conversation", null);
                this.newConversationFilters =
                    newConversationFilter == null ? new HashMap<>() : new Gson().fromJson(newConversationFilter, mapType);
                break;
            case NEW_BROADCAST:
                String newBroadcastFilter =
                    preferences.getString("settings_user_filter_new_broadcast", null);
                this.newBroadcastFilters =
                    newBroadcastFilter == null ? new HashMap<>() : new Gson().fromJson(newBroadcastFilter, mapType);
                break;
            case INVITE:
                String inviteFilter = preferences.getString("settings_user_filter_invite", null);
                this.inviteFilters =
                    inviteFilter == null ? new HashMap<>() : new Gson().fromJson(inviteFilter, mapType);
                break;
        }
    }

    /**
     * The event is posted only when its id equals the company id from the company properties;
     * events for any other id are dropped. From clearAllFilters the id is -1, so those events are
     * posted only if that company id is also -1.
     */
    private void postChangedEvent(UserFilterChangedEvent event) {
        if (Settings.getInstance().getCompanyProperties().getCompanyId() == event.getUserId()) {
            Settings.getEventBus().post(event);
        }
    }

    /**
     * Returns the set held in the map, not a copy, so a caller who edits it changes the in-memory
     * filter without writing it; setUserFilter does the writing. A company with no set gets an
     * empty one put into the map, so later calls return that same object.
     */
    @NonNull
    public synchronized Set<Long> getUserFilter(long company, UserFilterType type) {
        LinkedHashSet<Long> filters;
        switch (type) {
            case CONTACTS:
                filters = contactsFilters.get(company);
                if (filters == null) {
                    filters = new LinkedHashSet<>();
                    contactsFilters.put(company, filters);
                }
                return filters;
            case NEW_CONVERSATION:
                filters = newConversationFilters.get(company);
                if (filters == null) {
                    filters = new LinkedHashSet<>();
                    newConversationFilters.put(company, filters);
                }
                return filters;
            case NEW_BROADCAST:
                filters = newBroadcastFilters.get(company);
                if (filters == null) {
                    filters = new LinkedHashSet<>();
                    newBroadcastFilters.put(company, filters);
                }
                return filters;
            case INVITE:
                filters = inviteFilters.get(company);
                if (filters == null) {
                    filters = new LinkedHashSet<>();
                    inviteFilters.put(company, filters);
                }
                return filters;
            case SHARE:
                filters = shareFilters.get(company);
                if (filters == null) {
                    filters = new LinkedHashSet<>();
                    shareFilters.put(company, filters);
                }
                return filters;
            case CALENDAR:
                filters = calendarFilters.get(company);
                if (filters == null) {
                    filters = new LinkedHashSet<>();
                    calendarFilters.put(company, filters);
                }
                return filters;
            case POLLS:
                filters = pollsFilters.get(company);
                if (filters == null) {
                    filters = new LinkedHashSet<>();
                    pollsFilters.put(company, filters);
                }
                return filters;
        }
        // Reached only for a type with no case above; this set is not stored in any map.
        return new LinkedHashSet<>();
    }

    /**
     * Company -1 takes the clearing branch for each type, so every company's set is dropped, each
     * key is rewritten with the JSON of an empty map, and seven events with id -1 go to
     * postChangedEvent.
     */
    public void clearAllFilters(boolean willBeSet) {
        setUserFilter(-1, UserFilterType.CONTACTS, new LinkedHashSet<>());
        setUserFilter(-1, UserFilterType.NEW_CONVERSATION, new LinkedHashSet<>());
        setUserFilter(-1, UserFilterType.NEW_BROADCAST, new LinkedHashSet<>());
        setUserFilter(-1, UserFilterType.INVITE, new LinkedHashSet<>());
        setUserFilter(-1, UserFilterType.SHARE, new LinkedHashSet<>());
        setUserFilter(-1, UserFilterType.CALENDAR, new LinkedHashSet<>());
        setUserFilter(-1, UserFilterType.POLLS, new LinkedHashSet<>());
    }

    /**
     * A company id above 0 replaces that company's set with the given ids. Zero or a negative id
     * clears every company of this type and always saves, because update stays true. Nothing is
     * written or posted when a different set object holds the same ids as the old one.
     */
    public synchronized void setUserFilter(long company, @NonNull UserFilterType type,
                                           @NonNull Set<Long> filters) {
        boolean update = true;
        UserFilterChangedEvent event = null;

        switch (type) {
            case CONTACTS:
                if (company > 0) {
                    LinkedHashSet<Long> companyFilters = contactsFilters.get(company);
                    if (companyFilters == null) {
                        companyFilters = new LinkedHashSet<>();
                    }
                    // The identity test covers a caller who edited the set from getUserFilter in
                    // place and passes it back: differs would find no change, but the same object
                    // forces a save. Example: adding 9 to getUserFilter(5, CONTACTS) and passing
                    // that set here gives update true.
                    update = companyFilters == filters || differs(companyFilters, filters);
                    // The copy is taken before the clear: when filters is the same object as
                    // companyFilters, clearing would also empty the caller's ids and addAll would
                    // add nothing.
                    filters = new LinkedHashSet<>(filters);
                    if (!companyFilters.isEmpty()) {
                        companyFilters.clear();
                    }
                    companyFilters.addAll(filters);
                    // The put matters when the set was newly created above; for an existing
                    // company the same set object stays in the map, so references handed out by
                    // getUserFilter keep seeing the new ids.
                    contactsFilters.put(company, companyFilters);
                } else {
                    contactsFilters.clear();
                }
                if (update) {
                    // The whole map for this type is serialized, so the stored JSON always holds
                    // every company, not only the one that changed.
                    putString("settings_user_filter_contacts",
                        new Gson().toJson(contactsFilters));
                    event = new ContactsUserFilterChangedEvent(company);
                }
                break;
            // Same steps as CONTACTS, with the new conversation map, key and event type.
            case NEW_CONVERSATION:
                if (company > 0) {
                    LinkedHashSet<Long> companyFilters = newConversationFilters.get(company);
                    if (companyFilters == null) {
                        companyFilters = new LinkedHashSet<>();
                    }
                    update = companyFilters == filters || differs(companyFilters, filters);
                    filters = new LinkedHashSet<>(filters);
                    if (!companyFilters.isEmpty()) {
                        companyFilters.clear();
                    }
                    companyFilters.addAll(filters);
                    newConversationFilters.put(company, companyFilters);
                } else {
                    newConversationFilters.clear();
                }
                if (update) {
                    putString("settings_user_filter_new_conversation",
                        new Gson().toJson(newConversationFilters));
                    event = new NewConversationUserFilterChangedEvent(company);
                }
                break;
            // Same steps as CONTACTS, with the new broadcast map, key and event type.
            case NEW_BROADCAST:
                if (company > 0) {
                    LinkedHashSet<Long> companyFilters = newBroadcastFilters.get(company);
                    if (companyFilters == null) {
                        companyFilters = new LinkedHashSet<>();
                    }
                    update = companyFilters == filters || differs(companyFilters, filters);
                    filters = new LinkedHashSet<>(filters);
                    if (!companyFilters.isEmpty()) {
                        companyFilters.clear();
                    }
                    companyFilters.addAll(filters);
                    newBroadcastFilters.put(company, companyFilters);
                } else {
                    newBroadcastFilters.clear();
                }
                if (update) {
                    putString("settings_user_filter_new_broadcast",
                        new Gson().toJson(newBroadcastFilters));
                    event = new NewBroadcastUserFilterChangedEvent(company);
                }
                break;
            // Same steps as CONTACTS, with the invite map, key and event type.
            case INVITE:
                if (company > 0) {
                    LinkedHashSet<Long> companyFilters = inviteFilters.get(company);
                    if (companyFilters == null) {
                        companyFilters = new LinkedHashSet<>();
                    }
                    update = companyFilters == filters || differs(companyFilters, filters);
                    filters = new LinkedHashSet<>(filters);
                    if (!companyFilters.isEmpty()) {
                        companyFilters.clear();
                    }
                    companyFilters.addAll(filters);
                    inviteFilters.put(company, companyFilters);
                } else {
                    inviteFilters.clear();
                }
                if (update) {
                    putString("settings_user_filter_invite", new Gson().toJson(inviteFilters));
                    event = new InviteUserFilterChangedEvent(company);
                }
                break;
            // Same steps as CONTACTS, with the share map, key and event type.
            case SHARE:
                if (company > 0) {
                    LinkedHashSet<Long> companyFilters = shareFilters.get(company);
                    if (companyFilters == null) {
                        companyFilters = new LinkedHashSet<>();
                    }
                    update = companyFilters == filters || differs(companyFilters, filters);
                    filters = new LinkedHashSet<>(filters);
                    if (!companyFilters.isEmpty()) {
                        companyFilters.clear();
                    }
                    companyFilters.addAll(filters);
                    shareFilters.put(company, companyFilters);
                } else {
                    shareFilters.clear();
                }
                if (update) {
                    putString("settings_user_filter_share", new Gson().toJson(shareFilters));
                    event = new ShareUserFilterChangedEvent(company);
                }
                break;
            // Same steps as CONTACTS, with the calendar map, key and event type.
            case CALENDAR:
                if (company > 0) {
                    LinkedHashSet<Long> companyFilters = calendarFilters.get(company);
                    if (companyFilters == null) {
                        companyFilters = new LinkedHashSet<>();
                    }
                    update = companyFilters == filters || differs(companyFilters, filters);
                    filters = new LinkedHashSet<>(filters);
                    if (!companyFilters.isEmpty()) {
                        companyFilters.clear();
                    }
                    companyFilters.addAll(filters);
                    calendarFilters.put(company, companyFilters);
                } else {
                    calendarFilters.clear();
                }
                if (update) {
                    putString("settings_user_filter_calendar",
                        new Gson().toJson(calendarFilters));
                    event = new CalendarUserFilterChangedEvent(company);
                }
                break;
            // Same steps as CONTACTS, with the polls map, key and event type.
            case POLLS:
                if (company > 0) {
                    LinkedHashSet<Long> companyFilters = pollsFilters.get(company);
                    if (companyFilters == null) {
                        companyFilters = new LinkedHashSet<>();
                    }
                    update = companyFilters == filters || differs(companyFilters, filters);
                    filters = new LinkedHashSet<>(filters);
                    if (!companyFilters.isEmpty()) {
                        companyFilters.clear();
                    }
                    companyFilters.addAll(filters);
                    pollsFilters.put(company, companyFilters);
                } else {
                    pollsFilters.clear();
                }
                if (update) {
                    putString("settings_user_filter_polls",
                        new Gson().toJson(pollsFilters));
                    event = new PollsUserFilterChangedEvent(company);
                }
                break;
            // A type with no case returns here, before anything is written or posted.
            default:
                return;
        }
        // Each case creates its event in the same branch that sees update as true, so event is
        // never null here.
        if (update) {
            postChangedEvent(event);
        }
    }

    /**
     * Each named filter is matched to a type with findByKey; names it does not know return null
     * and are skipped. The ids are copied into a new set, so differs decides whether anything is
     * written. A company id of zero or below clears every company of that type. The nested
     * setUserFilter call reenters the same lock, which synchronized allows.
     */
    public synchronized void applyAccountFilter(@NonNull AccountUserFilter filters) {
        for (AccountUserFilter.CompanyFilterSet set : filters.getCompanyFilterSets()) {
            for (AccountUserFilter.NamedUserFilter namedFilter : set.getNamedFilters()) {
                UserFilterType type = UserFilterType.findByKey(namedFilter.getName());
                if (type != null) {
                    setUserFilter(set.getCompanyId(), type, new LinkedHashSet<>(namedFilter.getIds()));
                }
            }
        }
    }

    /**
     * userId holds the company id given to setUserFilter, or -1 from clearAllFilters;
     * postChangedEvent compares it with the current company id.
     */
    public abstract static class UserFilterChangedEvent {

        private long userId;

        public UserFilterChangedEvent(long userId) {
            this.userId = userId;
        }

        public long getUserId() {
            return userId;
        }
    }

    /**
     * There is one subclass per filter type, so a subscriber can tell from the event class which
     * type changed.
     */
    public static class ContactsUserFilterChangedEvent extends UserFilterChangedEvent {

        public ContactsUserFilterChangedEvent(long userId) {
            super(userId);
        }
    }

    public static class NewConversationUserFilterChangedEvent extends UserFilterChangedEvent {

        public NewConversationUserFilterChangedEvent(long userId) {
            super(userId);
        }
    }

    public static class NewBroadcastUserFilterChangedEvent extends UserFilterChangedEvent {

        public NewBroadcastUserFilterChangedEvent(long userId) {
            super(userId);
        }
    }

    public static class InviteUserFilterChangedEvent extends UserFilterChangedEvent {

        public InviteUserFilterChangedEvent(long userId) {
            super(userId);
        }
    }

    public static class ShareUserFilterChangedEvent extends UserFilterChangedEvent {

        public ShareUserFilterChangedEvent(long userId) {
            super(userId);
        }
    }

    public static class CalendarUserFilterChangedEvent extends UserFilterChangedEvent {

        public CalendarUserFilterChangedEvent(long userId) {
            super(userId);
        }
    }

    public static class PollsUserFilterChangedEvent extends UserFilterChangedEvent {

        public PollsUserFilterChangedEvent(long userId) {
            super(userId);
        }
    }
}
