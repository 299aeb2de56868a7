/*
 * Builds a single-choice list of notification sounds once they have been loaded, and reports the
 * id of the chosen sound. The constructor starts the load, and its callback moves to the UI thread
 * and calls show. show puts a default entry with id -1 first and the loaded sounds after it, in
 * the map's order.
 */
package de.weldetia.zennolin.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.SystemUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;

/**
 * Lists the device's notification sounds (after "default sound", id -1) with the current one checked; picking one
 * closes the list and hands its id to the listener. The list shows as soon as the sounds are loaded.
 */
public class SoundSelectDialog {

    public interface OnSoundSelectedListener {
        void onSoundSelected(int sound);
    }

    public SoundSelectDialog(@NonNull Context context, int currentSound, @NonNull OnSoundSelectedListener listener) {
        SystemUtils.getNotificationSounds(context, sounds -> GUIUtils.runOnUiThreadOrMain(() -> show(context, currentSound, sounds, listener)));
    }

    private static void show(@NonNull Context context, int currentSound, @NonNull Map<Integer, String> sounds,
                             @NonNull OnSoundSelectedListener listener) {
        // The sounds arrive later, so the context may no longer be usable by then; in that case
        // nothing is shown.
        if (!GUIUtils.isContextValid(context)) {
            return;
        }
        List<Integer> ids = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // ids and titles run in parallel, so the index of the picked row selects the id.
        ids.add(-1);
        titles.add(context.getString(R.string.default_sound));
        for (Map.Entry<Integer, String> entry : sounds.entrySet()) {
            ids.add(entry.getKey());
            titles.add(entry.getValue());
        }
        // If currentSound is not among the ids, indexOf gives -1 and no row is checked. Example:
        // sounds {5, 9} with currentSound 9 give ids [-1, 5, 9], so row 2 is checked.
        new AlertDialog.Builder(context, ThemeUtils.getDialogTheme())
                .setSingleChoiceItems(titles.toArray(new String[0]), ids.indexOf(currentSound), (dialog, which) -> {
                    dialog.dismiss();
                    listener.onSoundSelected(ids.get(which));
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
