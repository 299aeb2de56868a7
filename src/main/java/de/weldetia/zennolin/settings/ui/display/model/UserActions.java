/*
 * Declares the dialog-opening actions the display settings screen can trigger, each given a
 * Context to build its dialog; UIModel implements them and ActionHandler calls them.
 */
package de.weldetia.zennolin.settings.ui.display.model;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

public interface UserActions {

    void showDisplayOrderDialog(@NonNull Context context);

    void showDarkThemeDialog(@NonNull Context context);

    void showSortByDialog(@NotNull Context context);

    void showBadgeSourceDialog(@NotNull Context context);

    void showSortOrderDialog(@NotNull Context context);
}
