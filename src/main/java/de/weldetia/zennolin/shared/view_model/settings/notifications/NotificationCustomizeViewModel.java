/*
 * A bindable model for the alert, vibration and sound options of one notification type, backed by
 * the shared NotificationSettings. Each setter writes only when the value actually changes, then
 * fires one change for the switch and another through a notify helper. Tapping the action opens
 * SoundSelectDialog; the chosen sound is stored, its title is looked up, and the title is applied
 * through a UI-thread helper.
 */
package de.weldetia.zennolin.shared.view_model.settings.notifications;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.SoundSelectDialog;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.SystemUtils;

public class NotificationCustomizeViewModel extends BaseObservable {

    private String title;
    /**
     * Fetched once in the constructor and cached; every getter and setter works on this reference.
     */
    private NotificationSettings settings;
    private NotificationSettings.NotificationSettingsType settingsType;

    public NotificationCustomizeViewModel(NotificationSettings.NotificationSettingsType type, String title) {
        settingsType = type;
        this.title = title;

        // initialization
        settings = Settings.getInstance().getNotificationSettings();
    }

    @Bindable
    public String getActionText() {
        return title;
    }

    @Bindable
    @StringRes
    public int getAlertsTextRes() {
        // Derived from getAlertsEnabled on each read: enabled gives R.string.on, disabled gives
        // R.string.off.
        return getAlertsEnabled() ? R.string.on : R.string.off;
    }

    @Bindable
    @StringRes
    public int getVibrationTextRes() {
        return getVibrationEnabled() ? R.string.on : R.string.off;
    }

    @Bindable
    public boolean getAlertsEnabled() {
        return settings.isEnabledFor(settingsType);
    }

    @Bindable
    public boolean getVibrationEnabled() {
        return settings.isVibrateFor(settingsType);
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.notificationSoundTitle);
    }

    public void setAlertsEnabled(boolean enabled) {
        if (settings.isEnabledFor(settingsType) != enabled) {
            settings.setEnabledFor(enabled, settingsType);
            notifyPropertyChanged(357);
            // The int argument is not read; the call only fires a second property change after the
            // switch change.
            notifyAlertChanged(0);
        }
    }

    public void notifyAlertChanged(int dummy) {
        notifyPropertyChanged(358);
    }

    public void setVibrationEnabled(boolean vibrate) {
        if (settings.isVibrateFor(settingsType) != vibrate) {
            settings.setVibrateFor(vibrate, settingsType);
            notifyPropertyChanged(BR.vibrationEnabled);
            notifyVibrationChanged(0);
        }
    }

    public void notifyVibrationChanged(int dummy) {
        notifyPropertyChanged(534);
    }

    public void onActionClicked(@NonNull View view) {
        // The callback stores the picked sound for this type first, then resolves the display
        // title for that sound.
        new SoundSelectDialog(view.getContext(), settings.getSound(settingsType), sound -> {
            settings.setSound(view.getContext(), sound, settingsType);
            SystemUtils.getNotificationSoundTitle(view.getContext(), sound, this::updateTitleOnUi);
        });
    }

    private void updateTitleOnUi(String title) {
        // The title change and its property notification go through the UI-thread helper, not the
        // thread that delivered the title.
        GUIUtils.runOnUiThreadOrMain(() -> applyTitle(title));
    }

    private void applyTitle(String title) {
        setTitle(title);
    }
}
