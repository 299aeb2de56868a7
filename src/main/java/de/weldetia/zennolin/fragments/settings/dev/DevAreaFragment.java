/*
 * Developer settings screen that opens test screens, triggers test actions and toggles debug and
 * push settings. onCreateView inflates a data-binding layout through a themed inflater and keeps
 * the binding in a field. setupViews then wires the rows: most go through one shared click
 * listener that tells them apart by view identity, and two switches share a lazily built checked
 * listener. Push registration is toggled asynchronously through PushRegistrationManager, whose
 * callbacks post label and switch updates back to the UI thread. The remaining switches write
 * straight into DevSettings.
 */
package de.weldetia.zennolin.fragments.settings.dev;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.CalendarActivity;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncRequestedActivity;
import de.weldetia.zennolin.databinding.FragmentPreferencesDevareaBinding;
import de.weldetia.zennolin.dev_test.VoipTestFragment;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.fragments.crypto.ui.GenerateEncryptionKeyFragment;
import de.weldetia.zennolin.fragments.key_sync.KeySyncRequestFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.weldetia.zennolin.push_notifications.registration.OnPushActivationListener;
import de.weldetia.zennolin.push_notifications.registration.OnPushDeactivationListener;
import de.weldetia.zennolin.push_notifications.registration.PushRegistrationManager;
import de.weldetia.zennolin.settings.DevSettings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation;
import de.jalvirio.zennolin.stashlog.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DevAreaFragment extends TopBarBaseFragment implements StringActionBarInterface {
    /**
     * Built once by getCheckedChangeListener and shared by switchFour and switchFive, so the same
     * instance can be detached and reattached when a switch is reset.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Set in onCreateView and read by setupViews and every listener, so none of them may run
     * before the view is inflated.
     */
    private FragmentPreferencesDevareaBinding binding;

    /**
     * Compares the clicked view by reference with the bound rows, so a row not listed here does
     * nothing when given this listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.rowThree) {
                showChildFragment(new de.weldetia.zennolin.start.crypto.generate.new_design.GenerateEncryptionKeyFragment(), true);
            } else if (v == binding.rowOne) {
                openCalendar();
            } else if (v == binding.rowFive) {
                openFragment(new DevCertPinningFragment(), true);
            } else if (v == binding.rowTwo) {
                ComponentUtils.backupDatabase(getHostActivity(), Config.getExportsDir());
            } else if (v == binding.rowEight) {
                // Casting null succeeds in Java, so the null check after the cast still catches a
                // missing host activity.
                BaseActivityInterface activity = (BaseActivity) getHostActivity();
                if (activity != null) {
                    activity.startActivityWithExtras(CryptoActivity.class, GenerateEncryptionKeyFragment.createArguments());
                }
            } else if (v == binding.subtextRow) {
                // The test screen opens only on API level 23 (Build.VERSION_CODES.M) and above; on
                // older versions the click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openFragmentFromBundle(VoipTestFragment.newInstanceBundle(), true);
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        // Created on first use and then reused, so later calls return the listener that is already
        // attached.
        if(checkedChangeListener == null) {
            checkedChangeListener = (compoundButton, b) -> onSwitchChanged(compoundButton, b);
        }
        return checkedChangeListener;
    }

    private void onSwitchChanged(CompoundButton compoundButton, boolean checked) {
        // Dispatches by reference on the switch: switchFive starts or stops push registration,
        // switchFour sets the app flag, and any other switch is ignored.
        if (compoundButton == binding.switchFive) {
            togglePushRegistration(compoundButton.getContext(), checked);
        } else if (compoundButton == binding.switchFour) {
            setAppFlag(checked);
        }
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        binding.rowOne.setOnClickListener(clickListener);
        binding.rowThree.setOnClickListener(clickListener);
        binding.rowFive.setOnClickListener(clickListener);
        binding.rowTwo.setOnClickListener(clickListener);
        binding.rowEight.setOnClickListener(clickListener);
        binding.subtextRow.setOnClickListener(clickListener);

        // throwNpe always throws, so a click on this row raises an uncaught NullPointerException
        // from the click handler.
        binding.rowSix.setOnClickListener((v) -> throwNpe(v));

        binding.rowNine.setOnClickListener((v) -> this.onSyncRequestClick(v));

        // Each switch gets its stored state before its listener is attached. Setting the initial
        // value therefore fires no listener and, for switchFive, starts no registration request.
        binding.switchFour.setChecked(App.isAppFlagEnabled());
        binding.switchFour.setOnCheckedChangeListener(getCheckedChangeListener());

        boolean pushServiceRegistered = BaseFragment.getSettings().getNotificationSettings().isPushRegistered();
        binding.switchFive.setChecked(pushServiceRegistered);
        binding.switchFive.setOnCheckedChangeListener(getCheckedChangeListener());

        // The label reflects the stored registration state, using state_ok when registered and
        // state_danger otherwise; togglePushRegistration updates it later.
        binding.labelSix.setText(pushServiceRegistered ? R.string.registered : R.string.not_registered);
        binding.labelSix.setTextColor(ContextCompat.getColor(binding.labelSix.getContext(),
                pushServiceRegistered ? R.color.state_ok : R.color.state_danger));

        DevSettings devSettings = BaseFragment.getSettings().getDevSettings();

        binding.switchTwo.setChecked(devSettings.isSwitchTwoEnabled());
        // These switches save their value right away in DevSettings and trigger nothing else on
        // this screen.
        binding.switchTwo.setOnCheckedChangeListener((v, b) -> devSettings.setSwitchTwoEnabled(b));

        binding.switchOne.setChecked(devSettings.isSwitchOneEnabled());
        binding.switchOne.setOnCheckedChangeListener((v, b) -> devSettings.setSwitchOneEnabled(b));

        binding.switchThree.setChecked(devSettings.isSwitchThreeEnabled());
        binding.switchThree.setOnCheckedChangeListener((v, b) -> devSettings.setSwitchThreeEnabled(b));
    }

    static void throwNpe(View v) {
        // Throwing a null reference makes the Java runtime throw a NullPointerException at this
        // point.
        throw null;
    }

    private void onSyncRequestClick(View view) {
        launchKeySyncRequest();
    }

    private void openCalendar() {
        Intent intent = new Intent(getHostActivity(), CalendarActivity.class);
        startActivity(intent);
    }

    private void launchKeySyncRequest() {
        // The location is built from fixed sample values. If a put fails with a JSONException, the
        // error is only logged and the partly filled object is still used.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("latitude", 52.375847);
            jsonData.put("longitude", 9.740160);
            jsonData.put("city", "Hannover");
            jsonData.put("region", "Niedersachsen");
        } catch (JSONException e) {
            LogUtils.i("KEY_SYNC", "error", e);
        }

        KeySyncRequestLocation location = new KeySyncRequestLocation(jsonData);

        // The activity receives the target fragment class and a params bundle that holds an "ip"
        // string and the parcelable location.
        Bundle params = new Bundle();
        params.putString("ip", "192.168.1.7");
        params.putParcelable("location", location);

        Intent intent = new Intent(getHostActivity(), KeySyncRequestedActivity.class);
        // Class implements Serializable, so the fragment class itself can travel as an extra.
        intent.putExtra("targetFragment", KeySyncRequestFragment.class);
        intent.putExtra("params", params);

        startActivity(intent);
    }

    private void setAppFlag(boolean value) {
        // Stores the flag in App; setupViews reads it back through App.isAppFlagEnabled when the
        // screen is set up again.
        App.setAppFlagEnabled(value);
    }

    private void togglePushRegistration(@NonNull Context context, boolean enable) {

        // When registration fails, the switch is turned back off; when unregistering fails, it is
        // turned back on. The listener is detached while the switch is reset, so no opposite
        // request is started.
        if (enable) {
            PushRegistrationManager.enablePushService(context, new OnPushActivationListener() {
                @Override
                public void onActivationSucceeded() {
                    // Callbacks post their view updates to the UI thread through the host
                    // activity. The context passed in is the switch's own and is used only to
                    // resolve colors.
                    GUIUtils.runOnUiThread(getHostActivity(), () -> showRegisteredState(context));
                }

                @Override
                public void onActivationFailed() {
                    GUIUtils.runOnUiThread(getHostActivity(), () -> showNotRegisteredState(context));
                }

                private void  showRegisteredState(Context context) {
                    // TODO: was wenn wir zum übergebenen context nicht mehr zugänglich sind?

                    binding.labelSix.setText(R.string.registered);
                    binding.labelSix.setTextColor(ContextCompat.getColor(context, R.color.state_ok));
                }

                private void showNotRegisteredState(Context context) {
                    binding.labelSix.setText(R.string.not_registered);
                    binding.labelSix.setTextColor(ContextCompat.getColor(context, R.color.state_danger));
                    binding.switchFive.setOnCheckedChangeListener(null);
                    binding.switchFive.setChecked(false);
                    binding.switchFive.setOnCheckedChangeListener(getCheckedChangeListener());
                }

            });
        } else {
            // Mirrors the enabling branch with the roles swapped: success sets the label to not
            // registered, and only the failure handler touches switchFive.
            PushRegistrationManager.disablePushService(context, new OnPushDeactivationListener() {
                @Override
                public void onDeactivationSucceeded() {
                    GUIUtils.runOnUiThread(getHostActivity(), () -> showNotRegisteredState(context));
                }

                @Override
                public void onDeactivationFailed() {
                    GUIUtils.runOnUiThread(getHostActivity(), () -> showRegisteredState(context));
                }

                private void showRegisteredState(Context context) {
                    binding.labelSix.setText(R.string.registered);
                    binding.labelSix.setTextColor(ContextCompat.getColor(context, R.color.state_ok));
                    binding.switchFive.setOnCheckedChangeListener(null);
                    binding.switchFive.setChecked(true);
                    binding.switchFive.setOnCheckedChangeListener(getCheckedChangeListener());
                }

                private void showNotRegisteredState(Context context) {
                    binding.labelSix.setText(R.string.not_registered);
                    binding.labelSix.setTextColor(ContextCompat.getColor(context, R.color.state_danger));
                }
            });
        }
    }

    @Override
    public boolean hasTopBar() {
        // Reports true so this fragment is treated as having a top bar.
        return true;
    }

    @Override
    public String getTitle() {
        return "Top Secret Developer Area";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates through a themed wrapper so the layout uses the default theme of the settings and
        // not the inflater's own.
        Context contextThemeWrapper = new ContextThemeWrapper(getHostActivity(), de.weldetia.zennolin.settings.Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId());
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // The binding is kept in the field so setupViews and the listeners can reach the rows; its
        // root becomes the fragment's view.
        binding = DataBindingUtil.inflate(localInflater, R.layout.fragment_preferences_devarea, container, false);
        return binding.getRoot();
    }
}
