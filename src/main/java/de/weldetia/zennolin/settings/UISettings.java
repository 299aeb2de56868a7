/*
 * Keeps the UI preferences from the "settings_ui" store in fields: the constructor reads each key
 * once, and each setter writes its key and then updates the matching field, so the getters never
 * read the store again. Sort order and chat badge source are kept as int keys and turned back into
 * enums with findByKey. Only a sort order change posts an event on the bus shared through
 * Settings, which is why setSortOrder assigns the field before posting.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.cloud.model.FileSorting;
import de.weldetia.zennolin.model.enums.ChatBadgeSource;
import de.zennolin.messenger.settings.SettingsDefaultValues;
import de.weldetia.zennolin.model.enums.SortOrder;

public class UISettings extends BaseSettings {

    /**
     * Each field mirrors one preference key; the constructor fills all of them and the setters
     * keep them in step with the store.
     */
    private SortOrder sortOrder;
    private ChatBadgeSource chatBadgeSource;
    private boolean chatBadgeHideMuted;
    private boolean overviewBadgeHideMuted;
    private boolean searchHighlightFound;
    private FileSorting fileSorting;

    UISettings(Context context) {
        super(context, "settings_ui");
        // The int key is turned back into an enum with findByKey; resetToDefaults starts from the
        // same default key.
        sortOrder = SortOrder.findByKey(preferences.getInt("setting_ui_sort_name_order", SettingsDefaultValues.UI_SORT_NAME_ORDER));
        chatBadgeSource = ChatBadgeSource.findByKey(preferences.getInt("setting_ui_badge_chat_source", SettingsDefaultValues.UI_BADGE_CHAT_SOURCE));
        searchHighlightFound = preferences.getBoolean("setting_ui_search_highlight_found_message", true);
        chatBadgeHideMuted = preferences.getBoolean("setting_ui_badge_chat_hide_muted", false);
        overviewBadgeHideMuted = preferences.getBoolean("setting_ui_badge_overview_hide_muted", false);

        // This read maps an int through getByName, while resetToDefaults passes the FileSorting
        // default object straight to setFileSorting.
        fileSorting = FileSorting.getByName(preferences.getInt("setting_ui_sort_file", SettingsDefaultValues.UI_SORT_FILE_TYPE));
    }

    /**
     * Only setSortOrder calls this, so SortOrderChangedEvent is the only event this class posts.
     */
    private void postEvent(UISettingsEvent event) {
        Settings.getEventBus().post(event);
    }

    public ChatBadgeSource getChatBadgeSource() {
        return chatBadgeSource;
    }

    public FileSorting getFileSorting() {
        return fileSorting;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public boolean isChatBadgeHideMuted() {
        return chatBadgeHideMuted;
    }

    public boolean isSearchHighlightFound() {
        return searchHighlightFound;
    }

    /**
     * Each default goes through its setter, so both the stored key and the field change, and the
     * sort order setter also posts a SortOrderChangedEvent.
     */
    public void resetToDefaults(boolean willBeStored) {
        setSortOrder(SortOrder.findByKey(SettingsDefaultValues.UI_SORT_NAME_ORDER));
        setChatBadgeSource(ChatBadgeSource.findByKey(SettingsDefaultValues.UI_BADGE_CHAT_SOURCE));
        setSearchHighlightFound(true);
        setChatBadgeHideMuted(false);
        setOverviewBadgeHideMuted(false);
        setFileSorting(SettingsDefaultValues.UI_SORT_FILE);

    }

    public void setChatBadgeHideMuted(boolean chatBadgeHideMuted) {
        putBoolean("setting_ui_badge_chat_hide_muted", chatBadgeHideMuted);
        this.chatBadgeHideMuted = chatBadgeHideMuted;
    }

    public void setChatBadgeSource(ChatBadgeSource chatBadgeSource) {
        putInt("setting_ui_badge_chat_source", chatBadgeSource.getTypeId());
        this.chatBadgeSource = chatBadgeSource;
    }

    public void setOverviewBadgeHideMuted(boolean hide) {
        putBoolean("setting_ui_badge_overview_hide_muted", hide);
        this.overviewBadgeHideMuted = hide;
    }

    /**
     * A null argument returns at once, leaving both the stored key and the field at their previous
     * value.
     */
    public void setFileSorting(@Nullable FileSorting fileSorting) {
        if (fileSorting == null) {
            return;
        }
        putInt("setting_ui_sort_file", fileSorting.getTypeID());
        this.fileSorting = fileSorting;
    }

    public void setSearchHighlightFound(boolean searchHighlightFound) {
        putBoolean("setting_ui_search_highlight_found_message", searchHighlightFound);
        this.searchHighlightFound = searchHighlightFound;
    }

    /**
     * The field is assigned before the event is posted, so a subscriber that reads getSortOrder
     * sees the new order.
     */
    public void setSortOrder(SortOrder sortOrder) {
        putInt("setting_ui_sort_name_order", sortOrder.getTypeId());
        this.sortOrder = sortOrder;
        postEvent(new SortOrderChangedEvent());
    }

    /**
     * postEvent only accepts this type and its subclasses.
     */
    public static class UISettingsEvent {

    }

    /**
     * Carries no data, so a subscriber gets the new order from getSortOrder.
     */
    public static class SortOrderChangedEvent extends UISettingsEvent {

    }
}
