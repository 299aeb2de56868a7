/*
 * Shows two email-notification switches, one general and one for new devices, and sends each
 * change through the account connection. onViewInflated binds the views, loads the stored states
 * and only then attaches listeners, so the initial setChecked calls send nothing. A row tap or
 * switch toggle detaches that switch's listener and sends the wanted state. The reply sets the
 * switch on the UI thread and reattaches the listener. On success the new value is written to the
 * account settings; on failure or error the switch is set back to the opposite of the wanted
 * state.
 */
package de.weldetia.zennolin.fragments.settings.email;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BaseObservable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.params.account.ToggleData;

public class EmailSettingsFragment extends TopBarBaseFragment implements ResourceActionBarInterface {
    private ConstraintLayout generalContainer, newDevicesContainer;

    private SwitchCompat generalSwitch, newDevicesSwitch;

    private TextView validationWarning;

    /**
     * One listener instance serves both rows; onRowClicked tells them apart by comparing the
     * clicked view with the stored containers.
     */
    private View.OnClickListener rowClickListener = this::onRowClicked;

    /**
     * One instance serves both switches; setSwitchSilently reattaches this same field after each
     * reply.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = this::onSwitchChanged;

    /**
     * Reads the stored account settings. This must run before setListeners, or each setChecked
     * here would send a toggle request.
     */
    private void updateSwitches() {
        generalSwitch.setChecked(getSettings().getAccountSettings().getEmailNotifications());
        newDevicesSwitch.setChecked(getSettings().getAccountSettings().getEmailNotificationsNewDevices());
    }

    /**
     * The new-devices row is hidden when the company forces device notifications. The validation
     * warning shows only while the user's email is not validated.
     */
    private void updateVisibility() {
        if (Settings.getInstance().getCompanySettings().isForceDeviceNotifications()) {
            newDevicesContainer.setVisibility(View.GONE);
        }
        boolean validated = getSettings().getUserSettings().isEmailValidated();
        validationWarning.setVisibility(validated ? View.GONE : View.VISIBLE);
    }

    private void bindViews(@NonNull View view) {
        generalContainer = view.findViewById(R.id.email_general);
        generalSwitch = view.findViewById(R.id.switch_email_general);
        newDevicesContainer = view.findViewById(R.id.email_new_devices);
        newDevicesSwitch = view.findViewById(R.id.switch_email_new_devices);

        validationWarning = view.findViewById(R.id.email_validation_warning);
    }

    /**
     * Forwards a row tap to its switch; performClick toggles the switch and so fires
     * onSwitchChanged. Views other than the two rows are ignored.
     */
    private void onRowClicked(View view) {
        SwitchCompat clickSwitch;
        if (view == generalContainer) {
            clickSwitch = generalSwitch;
        } else if (view == newDevicesContainer) {
            clickSwitch = newDevicesSwitch;
        } else {
            return;
        }
        clickSwitch.performClick();
    }

    /**
     * The checked argument is unused; the send methods read the state back from the switch itself.
     */
    private void onSwitchChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton == generalSwitch) {
            sendGeneralToggle();
        } else if (compoundButton == newDevicesSwitch) {
            sendNewDevicesToggle();
        }
    }

    /**
     * This is quiet only because sendGeneralToggle or sendNewDevicesToggle removed the listener
     * first, so setChecked runs detached and the listener is restored afterwards. Called while the
     * listener is attached, it would fire onSwitchChanged and send another request.
     */
    private void setSwitchSilently(SwitchCompat switchCompat, boolean checked) {
        switchCompat.setChecked(checked);
        switchCompat.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Example: the user turns the switch on, so checked is true. A successful reply stores true; a
     * false reply resets the switch to off and leaves the settings untouched.
     */
    private void onGeneralToggleResult(boolean checked, boolean success) {
        if (success) {
            setSwitchOnUiThread(generalSwitch, checked);
            Settings.getInstance().getAccountSettings().setEmailNotifications(checked);
        } else {
            setSwitchOnUiThread(generalSwitch, !checked);
        }
    }

    /**
     * The error goes to the shared handler, and the switch reverts to its state before the tap,
     * just as on a failed reply.
     */
    private void onGeneralToggleError(boolean checked, Error error) {
        ComponentUtils.handleError(error);
        setSwitchOnUiThread(generalSwitch, !checked);
    }

    /**
     * Gives the same outcome as onGeneralToggleResult for the new-devices setting, with the revert
     * folded into one final call.
     */
    private void onNewDevicesToggleResult(boolean checked, boolean success) {
        SwitchCompat clickedSwitch = newDevicesSwitch;
        boolean toggleState = checked;

        if (success) {
            Settings.getInstance().getAccountSettings().setEmailNotificationsNewDevices(checked);
        } else {
            toggleState = !toggleState;
        }
        setSwitchOnUiThread(clickedSwitch, toggleState);
    }

    private void onNewDevicesToggleError(boolean checked, Error error) {
        ComponentUtils.handleError(error);
        setSwitchOnUiThread(newDevicesSwitch, !checked);
    }

    private void setListeners() {
        generalContainer.setOnClickListener(rowClickListener);
        generalSwitch.setOnCheckedChangeListener(checkedChangeListener);
        newDevicesContainer.setOnClickListener(rowClickListener);
        newDevicesSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Replies arrive through connection callbacks that may run off the UI thread, so the switch
     * update is posted to the host activity's UI thread.
     */
    private void setSwitchOnUiThread(SwitchCompat clickedSwitch, boolean toggleState) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> {
            setSwitchSilently(clickedSwitch, toggleState);
        });
    }

    /**
     * While the listener is detached, further toggles of this switch send nothing. The reply then
     * sets the switch to the confirmed or reverted state and reattaches the listener.
     */
    private void sendGeneralToggle() {
        boolean checkedWanted = generalSwitch.isChecked();
        generalSwitch.setOnCheckedChangeListener(null);
        ToggleData params = new ToggleData(checkedWanted);
        getConnectionManager().getAccountConn().toggleNotifications(params, (success) -> {
            onGeneralToggleResult(checkedWanted, success);
        }, (error) -> {
            onGeneralToggleError(checkedWanted, error);
        });
    }

    /**
     * Mirrors sendGeneralToggle for the new-devices switch, calling toggleDeviceNotifications
     * instead.
     */
    private void sendNewDevicesToggle() {
        boolean checkedWanted = newDevicesSwitch.isChecked();
        newDevicesSwitch.setOnCheckedChangeListener(null);
        ToggleData params = new ToggleData(checkedWanted);
        getConnectionManager().getAccountConn().toggleDeviceNotifications(params, (success) -> {
            onNewDevicesToggleResult(checkedWanted, success);
        }, (error) -> {
            onNewDevicesToggleError(checkedWanted, error);
        });
    }


    @Override
    protected void onViewInflated(@NonNull View view, @NonNull Context context) {
        bindViews(view);
        updateSwitches();
        setListeners();
        updateVisibility();
    }

    @Override
    public boolean hasTopBar() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.email_notifications;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a clone of the inflater wrapped in the fragment's default theme, so the
        // layout resolves its attributes from that theme.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getHostActivity(), getDefaultTheme().getThemeResId()));
        return themedInflater.inflate(R.layout.fragment_preferences_email_notifications, container, false);
    }

    /**
     * Model of the email notification layout: the states of the two switches and the visibility of
     * the second switch and of the description text.
     */
    public static class UIModel extends BaseObservable {
        /**
         * These are the backing values for data binding. The email row starts visible and the
         * description hidden, and no setter in this class changes either visibility.
         */
        private boolean pushEnabled;
        private boolean emailEnabled;
        private int emailVisibility = View.VISIBLE;
        private int descriptionVisibility = View.GONE;

        public boolean isPushEnabled() {
            return pushEnabled;
        }

        public void setPushEnabled(boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
            notifyPropertyChanged(344);
        }

        public boolean isEmailEnabled() {
            return emailEnabled;
        }

        public void setEmailEnabled(boolean emailEnabled) {
            this.emailEnabled = emailEnabled;
            notifyPropertyChanged(535);
        }

        public int getEmailVisibility() {
            return emailVisibility;
        }

        public int getDescriptionVisibility() {
            return descriptionVisibility;
        }
    }
}
