/*
 * Persists the timestamps of the last automatic updates of several data kinds in the time_storage
 * preferences, each mirrored in a cached Date field that is read once at construction. The setters
 * write the preference and the cached field together. getTimeByKey and setTimeByKey work on any
 * preference key directly, with no cache. resetAllTimes puts the listed timestamps back to the
 * epoch through those setters.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import java.util.Date;

public class TimeStorage extends BaseSettings {

    TimeStorage(Context context) {
        super(context, "time_storage");
    }

    /**
     * These initializers run after the BaseSettings constructor, so preferences is ready; a key
     * that was never written gives 0 ms, that is Date(0).
     */
    private Date autoUpdateFilesTime = new Date(preferences.getLong("time_storage_auto_update_files_time", 0));
    private Date conversationsLastUpdateTime = new Date(preferences.getLong("time_storage_conversations_last_update_time", 0));
    private Date autoUpdateConversationUsersTime = new Date(preferences.getLong("time_storage_auto_update_conversation_users_time", 0));
    private Date autoUpdateChannelsTime = new Date(preferences.getLong("time_storage_auto_update_channels_time", 0));
    private Date autoPrivateKeyTime = new Date(preferences.getLong("time_storage_auto_private_key_time", 0));
    private Date autoUpdateUsersTimeFull = new Date(preferences.getLong("time_storage_auto_update_users_time_full", 0));
    private Date autoUpdateUsersTimeLite = new Date(preferences.getLong("time_storage_auto_update_users_time_lite", 0));
    private Date autoUpdateGroupsTime = new Date(preferences.getLong("time_storage_auto_update_groups_time", 0));
    /**
     * Unlike its neighbours, this key has no time_storage_ prefix; renaming it would stop the
     * stored value from being found.
     */
    private Date lastUpdateLaunchTime = new Date(preferences.getLong("last_update_launch_time", 0));
    private Date autoUpdateBroadcastsTime = new Date(preferences.getLong("time_storage_auto_update_broadcasts_time", 0));
    private Date eventUpdateTime = new Date(preferences.getLong("time_storage_event_update_time", 0));
    private Date companyUpdateTimeRoom = new Date(preferences.getLong("time_storage_company_update_time_room", 0));

    /**
     * Kept as a raw millisecond count rather than a Date.
     */
    private long serverNoticeCheck = preferences.getLong("time_storage_server_notice_check", 0);
    private Date activeUserUpdateTime = new Date(preferences.getLong("time_storage_active_user_update_time", 0));
    private Date userUpdateTimeRoom = new Date(preferences.getLong("time_storage_user_update_time_room", 0));

    /**
     * Setters store the milliseconds and then keep the caller's own Date object, so changing that
     * object later changes the cached value as well.
     */
    public void setAutoUpdateGroupsTime(Date autoUpdateGroupsTime) {
        this.putLong("time_storage_auto_update_groups_time", autoUpdateGroupsTime.getTime());
        this.autoUpdateGroupsTime = autoUpdateGroupsTime;
    }

    public void setAutoUpdateUsersTimeLite(Date autoUpdateUsersTimeLite) {
        this.putLong("time_storage_auto_update_users_time_lite", autoUpdateUsersTimeLite.getTime());
        this.autoUpdateUsersTimeLite = autoUpdateUsersTimeLite;
    }

    public void setAutoPrivateKeyTime(Date autoPrivateKeyTime) {
        this.putLong("time_storage_auto_private_key_time", autoPrivateKeyTime.getTime());
        this.autoPrivateKeyTime = autoPrivateKeyTime;
    }

    public void setServerNoticeCheck(long serverNoticeCheck) {
        this.putLong("time_storage_server_notice_check", serverNoticeCheck);
        this.serverNoticeCheck = serverNoticeCheck;
    }

    /**
     * Writes only the preference; no cached field changes, even for a key that one of the fields
     * mirrors.
     */
    public void setTimeByKey(String key, Date date) {
        this.putLong(key, date.getTime());
    }

    public void setLastUpdateLaunchTime(Date lastUpdateLaunchTime) {
        this.putLong("last_update_launch_time", lastUpdateLaunchTime.getTime());
        this.lastUpdateLaunchTime = lastUpdateLaunchTime;
    }

    public void setUserUpdateTimeRoom(Date userUpdateTimeRoom) {
        this.userUpdateTimeRoom = userUpdateTimeRoom;
        this.putLong("time_storage_user_update_time_room", userUpdateTimeRoom.getTime());
    }

    /**
     * Getters return the cached Date itself, not a copy.
     */
    public Date getActiveUserUpdateTime() {
        return activeUserUpdateTime;
    }

    public Date getAutoUpdateChannelsTime() {
        return autoUpdateChannelsTime;
    }

    public Date getCompanyUpdateTimeRoom() {
        return companyUpdateTimeRoom;
    }

    public Date getConversationsLastUpdateTime() {
        return conversationsLastUpdateTime;
    }

    public Date getAutoUpdateGroupsTime() {
        return autoUpdateGroupsTime;
    }

    public Date getAutoPrivateKeyTime() {
        return autoPrivateKeyTime;
    }

    public long getServerNoticeCheck() {
        return serverNoticeCheck;
    }

    /**
     * Reads the preference on every call; an unset key gives Date(0).
     */
    public Date getTimeByKey(String key) {
        return new Date(this.preferences.getLong(key, 0));
    }

    public Date getLastUpdateLaunchTime() {
        return lastUpdateLaunchTime;
    }


    public void resetAllTimes(boolean enabled) {
        // One shared epoch Date goes to each Date setter below, so all these cached fields refer
        // to the same object.
        Date defaultDate = new Date(0);

        setAutoUpdateFilesTime(defaultDate);
        setConversationsLastUpdateTime(defaultDate);
        setAutoUpdateConversationUsersTime(defaultDate);
        setAutoUpdateChannelsTime(defaultDate);
        setAutoPrivateKeyTime(defaultDate);
        setAutoUpdateUsersTimeFull(defaultDate);
        setAutoUpdateUsersTimeLite(defaultDate);
        setAutoUpdateGroupsTime(defaultDate);
        setLastUpdateLaunchTime(defaultDate);
        setAutoUpdateBroadcastsTime(defaultDate);
        setCompanyUpdateTimeRoom(defaultDate);
        setUserUpdateTimeRoom(defaultDate);
        // The notice check is a long, so it gets 0 directly.
        setServerNoticeCheck(0);
        setActiveUserUpdateTime(defaultDate);
    }

    public void setActiveUserUpdateTime(Date activeUserUpdateTime) {
        this.putLong("time_storage_active_user_update_time", activeUserUpdateTime.getTime());
        this.activeUserUpdateTime = activeUserUpdateTime;
    }

    public void setAutoUpdateBroadcastsTime(Date autoUpdateBroadcastsTime) {
        this.putLong("time_storage_auto_update_broadcasts_time", autoUpdateBroadcastsTime.getTime());
        this.autoUpdateBroadcastsTime = autoUpdateBroadcastsTime;
    }

    public void setAutoUpdateChannelsTime(Date autoUpdateChannelsTime) {
        this.putLong("time_storage_auto_update_channels_time", autoUpdateChannelsTime.getTime());
        this.autoUpdateChannelsTime = autoUpdateChannelsTime;
    }

    public void setCompanyUpdateTimeRoom(Date companyUpdateTimeRoom) {
        this.companyUpdateTimeRoom = companyUpdateTimeRoom;
        this.putLong("time_storage_company_update_time_room", companyUpdateTimeRoom.getTime());
    }

    public void setConversationsLastUpdateTime(Date conversationsLastUpdateTime) {
        this.putLong("time_storage_conversations_last_update_time", conversationsLastUpdateTime.getTime());
        this.conversationsLastUpdateTime = conversationsLastUpdateTime;
    }

    public void setAutoUpdateConversationUsersTime(Date autoUpdateConversationUsersTime) {
        this.putLong("time_storage_auto_update_conversation_users_time", autoUpdateConversationUsersTime.getTime());
        this.autoUpdateConversationUsersTime = autoUpdateConversationUsersTime;
    }

    public void setAutoUpdateFilesTime(Date autoUpdateFilesTime) {
        this.putLong("time_storage_auto_update_files_time", autoUpdateFilesTime.getTime());
        this.autoUpdateFilesTime = autoUpdateFilesTime;
    }

    public void setAutoUpdateUsersTimeFull(Date autoUpdateUsersTimeFull) {
        this.putLong("time_storage_auto_update_users_time_full", autoUpdateUsersTimeFull.getTime());
        this.autoUpdateUsersTimeFull = autoUpdateUsersTimeFull;
    }
}
