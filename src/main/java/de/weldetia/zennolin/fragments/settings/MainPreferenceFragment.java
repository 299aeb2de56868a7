/*
 * Main settings screen: a list of rows that open settings sub-screens, the about screen, a website
 * or the logout flow, plus a header with the current user's name, avatar and status. onViewReady
 * takes the row views from the data binding, and all rows share one click listener that dispatches
 * by view identity. The fragment listens on UserDataManager's event bus from onCreate to onDestroy
 * and refreshes the avatar and status on the UI thread whenever the current user is updated.
 * onViewCreated first draws the header from cached settings, then asks for the current user again.
 */
package de.weldetia.zennolin.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.controller.LogoutResetDataController;
import de.weldetia.zennolin.customs.views.FullRowIconButton;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.zennolin.messenger.preferences.account.AccountPreferenceFragment;
import de.weldetia.zennolin.fragments.settings.dev.DevAreaFragment;
import de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment;
import de.weldetia.zennolin.fragments.settings.invite_user.ActiveRegistrationTokensFragment;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment;
import de.weldetia.zennolin.fragments.settings.profil.ProfileViewFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.company.CompanyOverviewFragment;
import de.weldetia.zennolin.settings.ui.data_usage.DataUsageSettingsFragment;
import de.weldetia.zennolin.settings.ui.display.fragment.DisplaySettingsFragment;
import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment;
import de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.utils.ui.NavigationUtils;
import de.weldetia.zennolin_api.model.account.Status;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class MainPreferenceFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    private FragmentMainPreferenceBinding binding;

    private ViewGroup accountRow;
    private ViewGroup emailRow;
    private ViewGroup profileRow;
    private ViewGroup notificationsRow;
    private ViewGroup privacyRow;
    private ViewGroup dataUsageRow;
    private ViewGroup securityRow;
    private ViewGroup devAreaRow;
    private ViewGroup registrationTokensRow;
    private ViewGroup companyRow;

    private ViewGroup displayRow;
    private ViewGroup logoutRow;
    private ViewGroup aboutButton;
    private ViewGroup websiteRow;

    /**
     * Any result other than FORBIDDEN counts as permission and keeps the registration tokens row
     * visible.
     */
    private boolean hasCompanyPermission() {
        return CompanyPermissionUtils.getUserLinkPermission() != CompanyPermissionUtils.Result.FORBIDDEN;
    }

    /**
     * Compares the clicked view with the row fields by reference, so every field must be assigned
     * in onViewReady before a click. A view that matches no field does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == logoutRow) {
                LogoutResetDataController.startLogoutReset(getHostActivity());
            } else if (view == accountRow) {
                openFragment(new AccountPreferenceFragment(), true);
            } else if (view == emailRow) {
                openFragment(new EmailSettingsFragment(), true);
            } else if (view == profileRow) {
                openFragment(new ProfileViewFragment(), true);
            } else if (view == notificationsRow) {
                openFragment(new NotificationPreferencesFragment(), true);
            } else if (view == privacyRow) {
                openFragment(new PrivacySettingsFragment(), true);
            } else if (view == dataUsageRow) {
                openFragment(new DataUsageSettingsFragment(), true);
            } else if (view == securityRow) {
                openFragment(new SecurityPreferenceFragment(), true);
            } else if (view == devAreaRow) {
                openFragment(new DevAreaFragment(), true);
            } else if (view == displayRow) {
                openFragment(new DisplaySettingsFragment(), true);
            } else if (view == companyRow) {
                openFragment(new CompanyOverviewFragment(), true);
            } else if (view == aboutButton) {
                NavigationUtils.showAbout((BaseActivity) getHostActivity());
            } else if (view == registrationTokensRow) {
                // The registration tokens screen is opened from a bundle built by that fragment,
                // not from a fragment instance.
                openFragmentFromBundle(ActiveRegistrationTokensFragment.createFragmentBundle(), true);
            } else if (view == websiteRow) {
                openWebsite();
            }
        }
    };

    /**
     * A null user status maps to a null Status, which updateStatus treats by hiding the avatar
     * icon.
     */
    private void refreshUser(UserDataManager.MyUserUpdatedEvent event) {
        updateAvatar(event.getUser());
        updateStatus(event.getUser().getUserStatus() == null ? null : new Status(event.getUser().getUserStatus()));
    }

    @Override
    protected void restoreInstanceState(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onViewReady(@NonNull View view, @NonNull Context context) {
        // Each row field takes the binding view named on the right. The click listener and the
        // visibility rules act on the field, so changing an assignment changes what that view
        // opens or hides.
        final TextView nameLabel = binding.nameLabel;
        accountRow = binding.notificationsRow;
        emailRow = binding.languageRow;
        profileRow = binding.footerLayout;
        notificationsRow = binding.feedbackRow;
        privacyRow = binding.logoutRow;
        dataUsageRow = binding.securityRow;
        securityRow = binding.deleteAccountRow;
        registrationTokensRow = binding.appearanceRow;
        displayRow = binding.inviteUserRow;
        logoutRow = binding.aboutRow;
        FullRowIconButton button = binding.profileRow;
        aboutButton = button;
        devAreaRow = binding.privacyRow;
        companyRow = binding.helpRow;
        websiteRow = binding.generalRow;

        // The about row's label is formatted with the app name.
        button.setText(getString(R.string.nav_item_about, getString(R.string.app_name)));
        nameLabel.setText(StringUtils.getDisplayName(Settings.getInstance().getUserInformation()));

        accountRow.setOnClickListener(clickListener);
        emailRow.setOnClickListener(clickListener);
        profileRow.setOnClickListener(clickListener);
        displayRow.setOnClickListener(clickListener);
        securityRow.setOnClickListener(clickListener);
        registrationTokensRow.setOnClickListener(clickListener);
        dataUsageRow.setOnClickListener(clickListener);
        privacyRow.setOnClickListener(clickListener);
        notificationsRow.setOnClickListener(clickListener);
        logoutRow.setOnClickListener(clickListener);
        aboutButton.setOnClickListener(clickListener);
        devAreaRow.setOnClickListener(clickListener);
        companyRow.setOnClickListener(clickListener);
        websiteRow.setOnClickListener(clickListener);
        // The company row stays visible only while the named feature is enabled, and the
        // registration tokens row only with company permission. Hidden rows keep their click
        // listener.
        if (!FeatureUtils.isFeatureEnabled("DSB3_ACCOUNT_RENEWAL")) {
            companyRow.setVisibility(View.GONE);
        }
        if (!hasCompanyPermission()) {
            registrationTokensRow.setVisibility(View.GONE);
        }
    }

    /**
     * Without an activity the event is logged and dropped. Otherwise the refresh is posted to the
     * UI thread, because it changes views.
     */
    @Subscribe
    public void handleMyUserLoadedEvent(final UserDataManager.MyUserUpdatedEvent event) {
        if (getHostActivity() == null) {
            LogUtils.warning(BaseFragment.TAG, "Activity is null");
            return;
        }
        GUIUtils.runOnUiThread(getHostActivity(), () -> refreshUser(event));
    }

    @Override
    public int getTitleRes() {
        return R.string.title_preference;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps this subscription alive
        // across view recreation.
        UserDataManager.getInstance().getEventBus().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The layout is inflated through a context themed with the fragment's default theme, so it
        // uses that theme and not the activity's.
        binding = DataBindingUtil.inflate(inflater.cloneInContext(new ContextThemeWrapper(getHostActivity(), getDefaultTheme().getThemeResId())), R.layout.fragment_main_preference, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Guava's EventBus throws IllegalArgumentException when the object is not registered. The
        // exception is caught and logged so that super.onDestroy still runs.
        try {
            UserDataManager.getInstance().getEventBus().unregister(this);
        } catch (Exception e) {
            LogUtils.error(BaseFragment.TAG, "Failed to unregister UserDataManager eventBus.");
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            // Home is the action bar's up button: it navigates back and consumes the item, and
            // every other item goes to the superclass.
            case android.R.id.home:
                navigateBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/"));
        // Hands the address to whichever app handles ACTION_VIEW for it.
        startActivity(intent);
    }

    private void updateAvatar(@Nullable User user) {
        // Skipped when there is no activity, the fragment is not added, or no user is loaded. The
        // user's id is passed along with the user.
        if (getHostActivity() == null || !isAdded() || user == null) {
            return;
        }
        binding.profileImage.setUser(user, user.getId());
    }

    private void updateStatus(@Nullable Status status) {
        binding.statusLabel.setText(StringUtils.getStatusText(status, getContext()));
        // A missing status, or one whose isNotifications() is true, hides the avatar icon;
        // INVISIBLE keeps its space in the layout. Any other status shows the icon.
        boolean isUserAway = status == null || status.isNotifications();
        binding.avatarIcon.setVisibility(isUserAway ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached status is shown at once. refreshCurrentUser gets true only when no status is
        // cached, and the avatar comes from the user already held in memory.
        Status status = Settings.getInstance().getUserSettings().getStatus();
        UserDataManager.getInstance().refreshCurrentUser(status == null);
        updateStatus(status);
        updateAvatar(UserDataManager.getInstance().getCurrentUser());
        // Account settings are fetched after the header has been drawn from cached data.
        Settings.getInstance().fetchAccountSettings();
    }

}
