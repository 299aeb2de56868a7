/*
 * Stores and evaluates event visibility settings in SharedPreferences, by default the private
 * "CalendarPrefs" file. Company events show when the global company flag or the organisation's
 * public flag is set, and private events follow their own flag. Other events show when their
 * organisation shows all channels or one of their channels is in the organisation's stored channel
 * set. Ids are stored as strings, so a channel with id 42 matches "42". Two per-organisation
 * channel sets exist: show_channels_org_ is read by getEnabledChannels and the event check, while
 * show_channel_org_ is read by isChannelVisible and written by setChannelEnabled.
 */
package de.weldetia.calendar.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import de.weldetia.calendar.domain.utils.EventFilter;
import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCOrganisation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventFilterImpl implements EventFilter {
    private final String logTag = this.getClass().getName();
    private final String showPrivateKey = "show_private";
    private final String showAllChannelsKeyPrefix = "show_all_channels_org_";
    private final String showChannelsKeyPrefix = "show_channels_org_";
    private final String showAllPublicKey = "show_all_public";
    private final String showPublicKey = "show_public";
    private final String showChannelKeyPrefix = "show_channel_org_";
    /**
     * Every write goes through apply, which updates the in-memory values at once and persists them
     * in the background.
     */
    private SharedPreferences preferences;

    public EventFilterImpl(SharedPreferences sp) {
        this.preferences = sp;
    }

    public EventFilterImpl(Context context) {
        this(context.getSharedPreferences("CalendarPrefs", Context.MODE_PRIVATE));
    }

    @Override
    public void setShowPrivate(boolean show) {
        this.preferences.edit().putBoolean(this.showPrivateKey, show).apply();
    }

    @Override
    public boolean isOrganisationEnabled(@NonNull SCOrganisation organisation) {
        // Answers from the all-channels flag through isAllChannelsShown, which also stores true
        // when the flag reads true.
        return isAllChannelsShown(organisation);
    }

    @Override
    public List<SCChannel> getEnabledChannels(@NonNull SCOrganisation organisation) {
        if (isAllChannelsShown(organisation)) {
            // A new list, so callers can change it without touching the organisation's own list.
            return new ArrayList<>(organisation.getChannels());
        }
        Set<String> set = getOrganisationChannelIds(organisation);
        List<SCChannel> channels = new ArrayList<>();
        // Result order follows the stored id set's iteration order; ids with no matching channel
        // are skipped.
        for (String s : set) {
            for (SCChannel channel : organisation.getChannels()) {
                if (String.valueOf(channel.getId()).equals(s)) {
                    channels.add(channel);
                }
            }
        }
        return channels;
    }

    @Override
    public boolean isEventVisible(@NonNull SCEvent event) {
        try {
            // COMPANY events are visible if company events are shown globally or the organisation
            // is marked public.
            if (event.getType() == SCEventType.COMPANY) {
                return isShowCompany() || isOrganisationVisible(event.getOrganisation());
            } else if (SCEventType.PRIVATE == event.getType()) {
                return isPrivateVisible();
            } else {
                return isEventVisibleByChannel(event);
            }
        } catch (Exception e) {
            Log.e(logTag, "shouldBeDisplayed: ", e);
            return true;
        }
    }

    @Override
    public boolean isOrganisationVisible(@NonNull SCOrganisation organisation) {
        Set<String> publicOrganisationIds = getPublicOrganisationIds();
        return publicOrganisationIds.contains(String.valueOf(organisation.getId()));
    }

    @Override
    public boolean isChannelVisible(@NonNull SCOrganisation organisation, @NonNull SCChannel channel) {
        Set<String> ids = getChannelIds(organisation.getId());

        for (String id : ids) {
            if (id.equals(String.valueOf(channel.getId()))) {
                return true;
            }
        }

        return false;
    }

    private Set<String> getOrganisationChannelIds(@NonNull SCOrganisation organisation) {
        String key = this.getChannelsKey(organisation);
        // The set returned by preferences must not be modified; callers here only read it.
        return this.preferences.getStringSet(key, new HashSet<>());
    }

    private Set<String> getPublicOrganisationIds() {
        return this.preferences.getStringSet(this.showPublicKey, new HashSet<>());
    }

    private Set<String> getChannelIds(long organisationId) {
        String key = this.showChannelKeyPrefix + organisationId;
        Set<String> stringSet = this.preferences.getStringSet(key, new HashSet<>());
        return stringSet;
    }

    private String getChannelsKey(@NonNull SCOrganisation organisation) {
        return this.showChannelsKeyPrefix + organisation.getId();
    }

    private String getAllChannelsKey(@NonNull SCOrganisation organisation) {
        return this.showAllChannelsKeyPrefix + organisation.getId();
    }

    private boolean isEventVisibleByChannel(@NonNull SCEvent event) {
        // A missing all-channels flag counts as true, so an organisation without settings shows
        // all its events.
        boolean allChannelsShown = isAllChannelsShown(event.getOrganisation());
        if (allChannelsShown) {
            return true;
        }
        Set<String> organisationChannelIds = getOrganisationChannelIds(event.getOrganisation());
        // Visible when any of the event's channels is in the stored set; an event without channels
        // is hidden here.
        for (SCChannel channel : event.getChannels()) {
            for (String id : organisationChannelIds) {
                if (id.equals(String.valueOf(channel.getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPrivateVisible() {
        // A missing key means private events are shown.
        return this.preferences.getBoolean(this.showPrivateKey, true);
    }

    private boolean isAllChannelsShown(@NonNull SCOrganisation organisation) {
        String key = this.getAllChannelsKey(organisation);
        // Defaults to true, and a true value is written back, so this read also turns the default
        // into a stored value with an asynchronous write.
        boolean allChannelsShown = this.preferences.getBoolean(key, true);
        if (allChannelsShown) {
            setChannelsVisibility(true, organisation);
        }
        return allChannelsShown;
    }

    /**
     * Sets the all-channels flag. With false, the stored channel set is replaced by exactly the
     * given channels, or by an empty set when none or null are passed. With true, the stored set
     * is kept but ignored by the checks while the flag stays true.
     */
    public void setChannelsVisibility(
        boolean isShown, @NonNull SCOrganisation organisation, SCChannel... channels) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(this.getAllChannelsKey(organisation), isShown);
        if (!isShown) {
            String channelsKey = this.getChannelsKey(organisation);

            Set<String> channel_ids = new HashSet<>();
            if (channels != null) {
                for (SCChannel channel : channels) {
                    channel_ids.add(String.valueOf(channel.getId()));
                }
            }

            editor.putStringSet(channelsKey, channel_ids);
        }
        editor.apply();
    }

    /**
     * Adds or removes the organisation's id in the public set; enabling an already public
     * organisation or disabling an absent one rewrites the same set.
     */
    @Override
    public void setOrganisationEnabled(boolean enabled, @NonNull SCOrganisation organisation) {
        // Copy, since the set returned by SharedPreferences must not be modified
        Set<String> publicOrganisationIds = new HashSet<>(getPublicOrganisationIds());
        String id = String.valueOf(organisation.getId());
        if (publicOrganisationIds.contains(id) && !enabled) {
            publicOrganisationIds.remove(id);
        } else if (!publicOrganisationIds.contains(id) && enabled) {
            publicOrganisationIds.add(id);
        }

        this.preferences.edit().putStringSet(this.showPublicKey, publicOrganisationIds).apply();
    }

    @Override
    public void setChannelsEnabled(
        boolean enabled,
        @NonNull SCOrganisation organisation,
        @NonNull List<SCChannel> channels) {
        // Copies the list into an array for the varargs call.
        SCChannel[] scChannels = new SCChannel[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            scChannels[i] = channels.get(i);
        }
        setChannelsVisibility(enabled, organisation, scChannels);
    }

    @Override
    public void setChannelEnabled(boolean enabled, SCChannel channel) {
        // Copy, since the set returned by SharedPreferences must not be modified
        Set<String> ids = new HashSet<>(getChannelIds(channel.getOrganisationId()));
        String channelId = String.valueOf(channel.getId());
        if (!ids.contains(channelId) && enabled) {
            ids.add(channelId);
        } else if (ids.contains(channelId) && !enabled) {
            ids.remove(channelId);
        }
        // Written under the show_channel_org_ prefix that isChannelVisible reads, keyed by the
        // channel's own organisation id.
        String key = this.showChannelKeyPrefix + channel.getOrganisationId();
        this.preferences.edit().putStringSet(key, ids).apply();
    }

    @Override
    public void setShowCompany(boolean show) {
        this.preferences.edit().putBoolean(this.showAllPublicKey, show).apply();
    }

    @Override
    public boolean isShowPrivate() {
        return isPrivateVisible();
    }

    @Override
    public boolean isShowCompany() {
        // Defaults to true, so company events show until the flag is turned off.
        return this.preferences.getBoolean(this.showAllPublicKey, true);
    }
}
