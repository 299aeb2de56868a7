/*
 * Shows the privacy settings screen. The fragment inflates a data-bound layout under the default
 * theme from settings and binds a UIModel that reads and writes the Settings singleton. The
 * location switch is a local setting that can only be turned on with location permission. The
 * online-status, last-seen and read-status switches are sent to the server through the account
 * connection, and the local value changes only when the server call succeeds. Permission results
 * come back under request code 995; a grant re-applies the switch, and a denial shows a dialog
 * that may offer a retry.
 */
package de.weldetia.zennolin.settings.ui.privacy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.FragmentSettingsPrivacyBinding;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.privacy.user_blocking.BlockedUsersFragment;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.SystemPermissionUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.enums.CompanyFeature;
import de.weldetia.zennolin_api.params.account.ToggleData;

import java.lang.ref.WeakReference;

public class PrivacySettingsFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    /**
     * Assigned in onCreateView; onRequestPermissionsResult dereferences it, so it relies on the
     * view having been created first.
     */
    private PrivacySettingsFragment.UIModel viewModel;

    /**
     * Keeps no copy of any setting: every getter reads Settings afresh, so a switch shows a new or
     * unchanged value only after a notifyPropertyChanged makes the binding read it again.
     */
    public static class UIModel extends BaseObservable {

        /**
         * Held weakly so the model does not keep the activity reachable; setOpenFileEnabled treats
         * a cleared reference as "cannot enable".
         */
        private WeakReference<Activity> activityRef;

        UIModel(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         *
         * @return If there is a company with enabled VoIP then this view is visible.
         */
        public int getSecondTitleVisibility() {
            // Returns VISIBLE at the first company whose feature set has VOIP; an empty company
            // array gives GONE. It has no @Bindable, so nothing in this class signals a change to
            // it.
            for (Company company : CompanyDataManager.INSTANCE.getCompaniesArray()) {
                if (company.getFeatureSet().contains(CompanyFeature.VOIP)) {
                    return View.VISIBLE;
                }
            }
            return View.GONE;
        }

        @Bindable
        public boolean getOpenFileEnabled() {
            return Settings.getInstance().isPrivacyEnabled();
        }

        @Bindable
        public boolean getOnlineStatusEnabled() {
            return Settings.getInstance().getAccountSettings().getShowOnlineStatus();
        }

        @Bindable
        public boolean getLastSeenEnabled() {
            return Settings.getInstance().getAccountSettings().isLastSeenVisible();
        }

        @Bindable
        public boolean getUsageStatisticsEnabled() {
            return Settings.getInstance().getAccountSettings().getShowReadStatus();
        }

        @Bindable
        public boolean getOpenFileSwitchEnabled() {
            return Settings.getInstance().canEditLogin();
        }

        /**
         * Uses the same VOIP check as getSecondTitleVisibility, so both views are always shown or
         * hidden together.
         */
        public int getUsageStatisticsVisibility() {
            for (Company company : CompanyDataManager.INSTANCE.getCompaniesArray()) {
                if (company.getFeatureSet().contains(CompanyFeature.VOIP)) {
                    return View.VISIBLE;
                }
            }
            return View.GONE;
        }

        public void setOpenFileEnabled(boolean enabled) {
            if (getOpenFileEnabled() != enabled) {
                Activity activity = activityRef.get();
                // Turning the switch off is always stored. Turning it on is stored only when the
                // activity is still alive and checkLocationPermission passes; 995 is the request
                // code that onRequestPermissionsResult matches.
                if (!enabled || (activity != null && SystemPermissionUtils.checkLocationPermission(activity, 995))) {
                    Settings.getInstance().getPrivacySettings().setSendLocation(enabled);
                }
                // Fires even when the write was skipped, so the binding re-reads the stored value.
                // For example, turning the switch on without permission reads back false and the
                // switch returns to off.
                notifyPropertyChanged(423);
            }
        }

        public void setOnlineStatusEnabled(boolean showOnlineStatus) {
            if (getOnlineStatusEnabled() != showOnlineStatus) {
                // The local setting changes only in the success callback. On failure the error
                // handler fires a change so the switch re-reads the stored value, which has not
                // changed.
                ConnectionUtils.getConnection().getAccountConn().toggleOnlineStatus(new ToggleData(showOnlineStatus),
                        result -> Settings.getInstance().getAccountSettings().setShowOnlineStatus(showOnlineStatus),
                        this::onSetOnlineStatusError);
            }
        }

        public void setLastSeenEnabled(boolean showLastSeen) {
            if (getLastSeenEnabled() != showLastSeen) {
                ConnectionUtils.getConnection().getAccountConn().changeLastSeenVisibility(new ToggleData(showLastSeen),
                        result -> Settings.getInstance().getAccountSettings().setLastSeenVisible(showLastSeen),
                        this::onSetLastSeenError);
            }
        }

        public void setUsageStatisticsEnabled(boolean enabled) {
            if (getUsageStatisticsEnabled() != enabled) {
                ConnectionUtils.getConnection().getAccountConn().toggleReadStatus(new ToggleData(enabled),
                        result -> Settings.getInstance().getAccountSettings().setShowReadStatus(enabled),
                        this::onSetReadReceiptsError);
            }
        }

        /**
         * The error is not read; the handler only triggers a re-read of the bound value.
         */
        private void onSetOnlineStatusError(Error error) {
            notifyPropertyChanged(BR.showOnlineStatus);
        }

        private void onSetLastSeenError(Error error) {
            notifyPropertyChanged(BR.showReadStatus);
        }

        private void onSetReadReceiptsError(Error error) {
            notifyPropertyChanged(486);
        }
    }

    @Override
    protected void initViews(@NonNull View v, @NonNull Context context) {

    }

    @Override
    public int getTitleRes() {
        return R.string.title_privacy;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater with a ContextThemeWrapper styles this layout with the default
        // theme from settings, whatever the host's theme is.
        FragmentSettingsPrivacyBinding binding = DataBindingUtil.inflate(inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId())), R.layout.fragment_settings_privacy, container, false);

        // requireActivity throws if the fragment is not attached.
        viewModel = new UIModel(requireActivity());
        binding.setUiModel(viewModel);
        binding.getRoot().findViewById(R.id.blocked_users).setOnClickListener(
                v -> openFragmentFromBundle(BlockedUsersFragment.Companion.createBundle(), true));

        return binding.getRoot();
    }

    @Override
    public boolean isHomeButtonEnabled() {
        return true;
    }

    @Override
    public boolean hasTopBar() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Must match the request code used in setOpenFileEnabled and requestLocationPermission.
        if (requestCode == 995) {
            // Checks again with -1 rather than 995. On a grant, setOpenFileEnabled(true) passes
            // its own permission check and stores the value.
            if(SystemPermissionUtils.checkLocationPermission(requireActivity(), -1)) {
                viewModel.setOpenFileEnabled(true);
            } else {
                // Before API 23 there is no rationale call, so the retry button is always offered.
                // From API 23 on, a false rationale result hides it and leaves only Cancel.
                boolean showRequestButton = true;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showRequestButton = requireActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.permission_required_title)
                        .setMessage(R.string.permission_required_body_send_location)
                        .setNegativeButton(R.string.cancel, null);
                if(showRequestButton) {
                    dialogBuilder.setPositiveButton(R.string.retry, this::requestLocationPermission);
                }
                dialogBuilder.show();
            }
        } else {
            // Any other request code is passed on to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Has the DialogInterface.OnClickListener signature so it can serve as the retry button's
     * method reference; it reuses 995 so the result is routed back to onRequestPermissionsResult.
     */
    private void requestLocationPermission(DialogInterface dialogInterface, int i) {
        SystemPermissionUtils.requestLocationPermission(requireActivity(), 995);
    }
}
