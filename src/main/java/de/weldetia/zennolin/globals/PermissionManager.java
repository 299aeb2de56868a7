/*
 * Keeps the current company's permission strings and feature set, plus the own user's settings,
 * and announces every change as an event on its own lazily built bus. The singleton's constructor
 * copies the current company's sets, or empty ones, and posts an initial permissions event and a
 * features event whose removed sets are empty. Later, updateCompany diffs new sets against the
 * held ones and posts only the added and removed entries. updatePermissions and updateUserInfo
 * hand remote settings to UserSettings and post the keys it reports as changed. Features travel in
 * events as enum names, so subscribers test them with the same string lookup as permissions.
 */
package de.weldetia.zennolin.globals;

import androidx.collection.ArraySet;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UserSettings;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.enums.CompanyFeature;
import de.weldetia.zennolin_api.model.user.IUserInfo;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Manager reacts to changes in the company and user settings, updates permissions and features and notifies subscribers via {@link AsyncLifecycleEventBus}
 */

public class PermissionManager {
    private static final String logTag = PermissionManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and then kept; reset clears its sets but does not
     * replace it.
     */
    protected static PermissionManager instance;
    /**
     * Shared by every instance; getEventBus builds it once, so the constructor's posts and later
     * updates go to the same bus.
     */
    private static AsyncLifecycleEventBus eventBus = null;
    /**
     * When the company supplies a non-null set, that same set object is stored here and handed out
     * by getPermissions.
     */
    private HashSet<String> permissions;
    private HashSet<CompanyFeature> features;
    /**
     * Fetched once at construction; both user info update paths write remote settings into this
     * object.
     */
    private UserSettings userSettings;

    private PermissionManager() {
        CompanyDataManager.getEventBus().register(this);
        Company company = CompanyDataManager.INSTANCE.getCurrentCompany();
        if (company != null) {
            permissions = company.getPermissions() != null ? company.getPermissions() : new HashSet<>();
            features = company.getFeatureSet() != null ? company.getFeatureSet() : new HashSet<>();
        } else {
            permissions = new HashSet<>();
            features = new HashSet<>();
        }
        userSettings = Settings.getInstance().getUserSettings();

        // Features are posted by enum name, so a subscriber checks a feature by passing its
        // constant's name to containsPermission.
        Set<String> filteredFeatures = new HashSet<>(features.size());
        for (CompanyFeature feature : features) {
            filteredFeatures.add(feature.name());
        }
        // Everything held counts as added and nothing as removed, so subscribers get the starting
        // state in the same shape as a later diff.
        postChangeEvent(new CompanyPermissionsChangedEvent(permissions, new HashSet<>(0)));
        postChangeEvent(new CompanyFeaturesChangedEvent(filteredFeatures, new HashSet<>(0)));
    }

    /**
     * Synchronized so only one bus is built; the bus gets a cached pool whose threads are named
     * like PermissionManager-event-thread-0.
     */
    public synchronized static AsyncLifecycleEventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(new ThreadFactoryBuilder()
                                                                                        .setNameFormat(logTag + "-event-thread-%d")
                                                                                        .build()));
        }
        return eventBus;
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance and the
     * constructor's events are posted once.
     */
    public synchronized static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    private void postChangeEvent(PermissionsChangedEvent event) {
        LogUtils.debug(logTag, "postChangeEvent: " + event.getClass().getSimpleName());
        PermissionManager.getEventBus().post(event);

    }

    /**
     * Clears all data
     */
    public synchronized void reset() {
        // Posts no event, so subscribers keep their last view; the next updateCompany diffs
        // against empty sets and reports every current permission and feature as added.
        features = new HashSet<>();
        permissions = new HashSet<>();
    }

    /**
     * Returns the held set itself, not a copy, so a caller that changes it changes this manager's
     * state.
     */
    public HashSet<CompanyFeature> getFeatures() {
        return features;
    }

    /**
     * Like getFeatures, this returns the live permission set.
     */
    public HashSet<String> getPermissions() {
        return permissions;
    }

    //region Events
    public static class PermissionsChangedEvent {
        Set<String> addedPermissions;
        Set<String> changedPermissions;
        Set<String> removedPermissions;

        PermissionsChangedEvent(Set<String> addedPermissions, Set<String> changedPermissions, Set<String> removedPermissions) {
            this.addedPermissions = addedPermissions;
            this.changedPermissions = changedPermissions;
            this.removedPermissions = removedPermissions;
        }

        /**
         * True if the name is in any of the three sets, so a match does not tell whether it was
         * added, changed or removed; getRemovedPermissions separates the removed case.
         */
        public boolean containsPermission(String permission) {
            return addedPermissions.contains(permission) || changedPermissions.contains(permission) || removedPermissions.contains(permission);
        }

        /**
         * Returns the removed permissions of this event.
         */
        public Set<String> getRemovedPermissions() {
            return removedPermissions;
        }
    }

    /**
     * Carries the keys that UserSettings reported as changed in the changed slot, with empty added
     * and removed sets.
     */
    public static class UserSettingsChangedEvent extends PermissionsChangedEvent {

        UserSettingsChangedEvent(Set<String> changedPermissions) {
            super(new ArraySet<>(), changedPermissions, new ArraySet<>());
        }

    }

    /**
     * The changed slot is always empty here; only added and removed entries are carried.
     */
    public static class CompanyPermissionsChangedEvent extends PermissionsChangedEvent {
        CompanyPermissionsChangedEvent(Set<String> addedPermissions, Set<String> removedPermissions) {
            super(addedPermissions, new ArraySet<>(), removedPermissions);
        }
    }

    /**
     * Same layout as the permissions event, but the sets hold feature enum names.
     */
    public static class CompanyFeaturesChangedEvent extends PermissionsChangedEvent {
        CompanyFeaturesChangedEvent(Set<String> addedFeatures, Set<String> removedFeatures) {
            super(addedFeatures, new ArraySet<>(), removedFeatures);
        }
    }
    //endregion


    //region CompanyData Updates
    public void updateCompany(Company company) {
        LogUtils.debug(logTag, "updateCompany");
        // The old references are kept before any assignment so both diffs compare against the
        // state from before this call.
        HashSet<String> previousPermissions = this.permissions;
        HashSet<CompanyFeature> previousFeatures = this.features;
        HashSet<CompanyFeature> newFeatures;
        HashSet<String> newPermissions;
        newPermissions = company.getPermissions();
        newFeatures = company.getFeatureSet();
        // A null or equal permission set leaves the held set in place and posts nothing.
        if (newPermissions != null && !newPermissions.equals(previousPermissions)) {
            permissions = newPermissions;
            Set added = new HashSet<>(newPermissions);
            Set removed = new HashSet<>(previousPermissions);
            Set intersection = new HashSet<>(added);
            intersection.retainAll(removed);
            // "added" now holds only new entries and "removed" only dropped ones.
            // For example, old {a,b} and new {b,c} give added {c} and removed {a}.
            added.removeAll(intersection);
            removed.removeAll(intersection);
            postChangeEvent(new CompanyPermissionsChangedEvent(added, removed));
        }
        if (newFeatures != null && !newFeatures.equals(previousFeatures)) {
            features = newFeatures;
            // After the removals below, union holds only newly added features and oldSet only
            // dropped ones; for example, old {X,Y} and new {Y,Z} give added name Z and removed
            // name X.
            Set<CompanyFeature> union = new HashSet<>(newFeatures);
            Set<CompanyFeature> oldSet = new HashSet<>(previousFeatures);
            Set<CompanyFeature> intersection = new HashSet<>(union);
            intersection.retainAll(oldSet);
            union.removeAll(intersection);
            oldSet.removeAll(intersection);
            // The diff is turned into enum names so the event carries string sets like the
            // permission events.
            Set<String> addedFeatures = new HashSet<>();
            Set<String> removedFeatures = new HashSet<>();
            for (CompanyFeature feature : union) {
                addedFeatures.add(feature.name());
            }
            for (CompanyFeature feature : oldSet) {
                removedFeatures.add(feature.name());
            }

            postChangeEvent(new CompanyFeaturesChangedEvent(addedFeatures, removedFeatures));
        }
    }
    //endregion


    //region UserInfo Updates

    /**
     * Applies the settings of the own user as the login answer carries them.
     */
    public void updatePermissions(IUserInfo info) {
        // A null info does nothing; otherwise applyRemoteSettings returns the changed keys and an
        // event is posted even when that set is empty.
        LogUtils.debug(logTag, "updatePermissions");
        if (info != null) {
            Set<String> changedSettings = userSettings.applyRemoteSettings(info.getUserSettings());
            postChangeEvent(new UserSettingsChangedEvent(changedSettings));
        }
    }

    /**
     * Same flow as updatePermissions, but the settings come from UserInfo's getSettings instead of
     * IUserInfo's getUserSettings.
     */
    public void updateUserInfo(UserInfo info) {
        LogUtils.debug(logTag, "updateUserInfo");
        if (info != null) {
            de.weldetia.zennolin_api.model.user.UserSettings newSettings = info.getSettings();
            Set<String> changedSettings = userSettings.applyRemoteSettings(newSettings);
            postChangeEvent(new UserSettingsChangedEvent(changedSettings));
        }
    }

}
