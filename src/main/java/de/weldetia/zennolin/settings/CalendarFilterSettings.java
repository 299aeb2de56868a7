/*
 * Remembers which calendar sources the user has hidden (private entries, organisations and
 * channels) in the private preferences file settings_calendar_filter, keeping the two id sets as
 * mutable fields loaded at construction. Visibility queries test membership in those sets. Each
 * visibility setter edits the set in memory and then rewrites the whole set to the file.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CalendarFilterSettings extends BaseSettings {

    ////////////////
    // Variables ///
    ////////////////

    private boolean hiddenPrivate = preferences.getBoolean("calendar_hidden_private", false);
    private Set<Long> hiddenOrganisations = getLongSet("calendar_hidden_organisations", new HashSet<>());
    private Set<Long> hiddenChannels = getLongSet("calendar_hidden_channels", new HashSet<>());

    ////////////////////////
    // public constructor //
    ////////////////////////

    public CalendarFilterSettings(Context context) {
        super(context, "settings_calendar_filter");
    }

    ////////////
    // Getter //
    ////////////

    public Set<Long> getHiddenChannels() {
        return hiddenChannels;
    }

    public Set<Long> getHiddenOrganisations() {
        return hiddenOrganisations;
    }

    public boolean isChannelVisible(Long channelId) {
        return !hiddenChannels.contains(channelId);
    }

    public boolean isOrganisationVisible(Long organisationId) {
        return !hiddenOrganisations.contains(organisationId);
    }

    // Maps the filter type to its set: CHANNEL checks hidden channels, COMPANY checks hidden
    // organisations, and any other type counts as not visible.
    public boolean isVisible(Long id, EventFilter_Room.EventFilterType type) {
        switch (type) {
            case CHANNEL:
                return isChannelVisible(id);
            case COMPANY:
                return isOrganisationVisible(id);
            default:
                return false;
        }
    }

    public boolean getHiddenPrivate() {
        return hiddenPrivate;
    }

    ////////////////////
    // public Methods //
    ////////////////////

    /**
     * Removes all stored calendar filter settings.
     *
     * @param resetAll ignored, all settings are always removed
     */
    public void resetToDefaults(boolean resetAll) {
        // Deletes the keys instead of writing defaults, so a newly built instance falls back to
        // false and empty sets.
        remove("calendar_hidden_organisations");
        remove("calendar_hidden_private");
        remove("calendar_hidden_channels");
    }

    public void setChannelVisible(Long id, boolean visible) {
        // Idempotent either way: showing an id that is not hidden, or hiding one already hidden,
        // leaves the set unchanged, though it is still written.
        if (visible) {
            hiddenChannels.remove(id);
        } else {
            hiddenChannels.add(id);
        }
        putLongSet("calendar_hidden_channels", hiddenChannels);
    }

    public void setOrganisationVisible(Long id, boolean visible) {
        if (visible) {
            hiddenOrganisations.remove(id);
        } else {
            hiddenOrganisations.add(id);
        }
        putLongSet("calendar_hidden_organisations", hiddenOrganisations);
    }

    public void setHiddenPrivate(boolean hiddenPrivate) {
        this.hiddenPrivate = hiddenPrivate;
        putBoolean("calendar_hidden_private", this.hiddenPrivate);
    }
}
