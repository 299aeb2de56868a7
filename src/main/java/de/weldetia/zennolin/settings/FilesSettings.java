/*
 * Caches a single gallery lists string from the "files_settings" preferences, or null if none was
 * stored. The setter writes both the preference and the field, and a reset stores the default from
 * SettingsDefaultValues.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.zennolin.messenger.settings.SettingsDefaultValues;

public class FilesSettings extends BaseSettings {

    private String galleryLists;

    FilesSettings(Context appContext) {
        super(appContext, "files_settings");

        galleryLists = preferences.getString("files_gallery_lists", null);
    }

    public String getGalleryLists() {
        return galleryLists;
    }

    public void resetDefaults(boolean isResetCall) {
        setGalleryLists(SettingsDefaultValues.FILES_GALLERY_LISTS);
    }

    public void setGalleryLists(String galleryLists) {
        putString("files_gallery_lists", galleryLists);
        this.galleryLists = galleryLists;
    }
}
