/*
 * Shows the signed-in user's name, status, notification-off icon and profile image, and drives
 * changing or resetting that image. From onCreateView until onDestroy the fragment listens on
 * UserDataManager's event bus. An update event for the current user id refreshes the image and
 * status and stops the pull-to-refresh spinner. The bottom sheet starts a reset, a gallery pick or
 * a camera capture. onActivityResult turns a picked image into a FileProvider and opens
 * ProfileImageEditorFragment in a full-screen dialog; the returned PNG is decoded and uploaded. A
 * successful upload stores the user in UserDataManager, and a failed one offers a retry dialog.
 */
package de.weldetia.zennolin.fragments.settings.profil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.contacts.details.StatusPreferenceFragment;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.databinding.BottomSheetSetProfileImageBinding;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.view_model.ImageUploadDrawerViewModel;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UserInformation;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.account.Status;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.account.ProfileUploadData;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ProfileViewFragment extends TopBarBaseFragment implements ResourceActionBarInterface
{
    /**
     * Shown only while the user's status has notifications turned off.
     */
    private ImageView notificationIcon;

    private TextView statusText;
    private UserProfileImageView profileImage;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Set when the image editor is launched from onActivityResult. The next initViews then calls
     * refreshCurrentUser(false) and clears the flag.
     */
    private boolean reloadOnResume = false;

    @Override
    public int getTitleRes()
    {
        return R.string.title_profile;
    }

    @Override
    public boolean shouldShowBackButton()
    {
        return true;
    }

    @Override
    public boolean hasTopBar()
    {
        return true;
    }

    /**
     * Returns early when the fragment has no host activity. The activity is captured so both
     * callbacks can reach the UI thread, and the failure callback keeps the bitmap so the retry
     * dialog can upload it again.
     */
    public void uploadProfileImage(Bitmap bitmap)
    {
        BaseActivity activity = (BaseActivity) getHostActivity();
        if (activity == null) {
            return;
        }
        ProfileUploadData data = new ProfileUploadData(bitmap);
        ConnectionUtils.getInstance().getAccountConn().uploadProfileImage(data,
                                                                             (success, user) -> onUploadDone(activity, success, user),
                                                                             e -> onUploadFailed(activity, bitmap, e),
                                                                             null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        Context ctx = new ContextThemeWrapper(getHostActivity(), getDefaultTheme().getThemeResId());
        // Paired with the unregister in onDestroy; this registration lets handleMyUserLoadedEvent
        // receive update events.
        UserDataManager.getInstance().getEventBus().register(this);
        inflater = inflater.cloneInContext(ctx);
        return inflater.inflate(R.layout.fragment_profile_view, container, false);
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context)
    {
        // Assigns the inherited progress bar to the one over the profile image, so showProgress
        // affects that view.
        progressBar = view.findViewById(R.id.progressBarProfileImage);
        UserInformation userInformation = Settings.getInstance().getUserInformation();
        TextView profileName = view.findViewById(R.id.tv_name);
        // String.format prints a null first or last name as the text null.
        profileName.setText(String.format("%s %s", userInformation.getFirstName(), userInformation.getLastName()));
        statusText = view.findViewById(R.id.tv_state);
        notificationIcon = view.findViewById(R.id.ic_noti);
        updateStatus();

        refreshLayout = view.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The spinner stays on until onUserUpdated runs for a matching update event.
                UserDataManager.getInstance().refreshCurrentUser(true);
            }
        });

        profileImage = view.findViewById(R.id.iv_profile);
        // Loading here happens after profileImage is assigned, which showUser needs.
        loadMyUser();

        FloatingActionButton imageButton = view.findViewById(R.id.fb_profile);
        imageButton.setOnClickListener(this::showImageChooser);

        View background = view.findViewById(R.id.background_state);
        background.setOnClickListener(this::openStatusSettings);

        // Refreshes only on the first view setup after the editor was launched, and clears the
        // flag so later setups skip it.
        if (reloadOnResume) {
            UserDataManager.getInstance().refreshCurrentUser(false);
            reloadOnResume = false;
        }
    }

    /**
     * Shows the cached user when one exists; otherwise the image stays empty until an update event
     * arrives.
     */
    @UiThread
    private void loadMyUser()
    {
        User user = UserDataManager.getInstance().getCurrentUser();
        if (user != null) {
            showUser(user);
        }
    }

    @UiThread
    private void showUser(User user)
    {
        // Event-driven calls can arrive when the fragment is no longer added, and then they must
        // not touch the views.
        if (!isAdded()) {
            return;
        }
        profileImage.setUser(user, user.getUserId());
    }

    /**
     * Builds a new sheet and binding on each tap. visibilityLayout resets the image, contentLayout
     * calls pickImageForUpload, and rootLayout calls startCameraImageOnly with the PROFILE target.
     * Each handler dismisses the sheet after starting its action.
     */
    private void showImageChooser(View attachBtn)
    {
        BottomSheetDialog imageSheet = new BottomSheetDialog(attachBtn.getContext());
        BottomSheetSetProfileImageBinding bindingSheet = DataBindingUtil.inflate(getLayoutInflater(), R.layout.bottom_sheet_set_profile_image, null, false);
        // 336 is the binding variable id of the sheet's view model
        bindingSheet.setVariable(336,
                        new ImageUploadDrawerViewModel(getString(R.string.title_profileimage), true));
        bindingSheet.visibilityLayout.setOnClickListener(view -> onDeleteImageClicked(imageSheet, view));
        bindingSheet.contentLayout.setOnClickListener(view -> onTakePhotoClicked(imageSheet, view));
        bindingSheet.rootLayout.setOnClickListener(view -> onPickFileClicked(imageSheet, view));
        imageSheet.setContentView(bindingSheet.getRoot());
        imageSheet.show();
    }

    /**
     * A null status counts as notifications on. For example, a status whose isNotifications() is
     * false makes the icon visible, while true or null hides it.
     */
    private void updateStatus()
    {
        if (!isAdded()) {
            return;
        }
        Status status = Settings.getInstance().getUserInformation().getStatus();
        statusText.setText(StringUtils.getStatusText(status, statusText.getContext()));
        boolean visibilityNoti = status == null || status.isNotifications();
        notificationIcon.setVisibility(visibilityNoti ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks the server to reset the image; a result goes to onImageDeleted, and API errors go to
     * handleApiError.
     */
    private void refreshProfile()
    {
        ConnectionUtils.getInstance().getAccountConn().resetProfileImage(this::onImageDeleted,
                                                                       ComponentUtils::handleApiError);
    }

    @UiThread
    private void clearProfileImage()
    {
        profileImage.setImageBitmap(null);
    }

    /**
     * Only on success is the shown image cleared on the UI thread and a user refresh requested, so
     * the reset image comes back through the update event. A failure is ignored here.
     */
    private void onImageDeleted(boolean success)
    {
        if (success) {
            GUIUtils.runOnUiThread(getHostActivity(), this::clearProfileImage);
            UserDataManager.getInstance().refreshCurrentUser(true);
        }

    }

    /**
     * Called only through handleMyUserLoadedEvent, after its user-id check and the switch to the
     * UI thread.
     */
    @UiThread
    private void onUserUpdated(UserDataManager.MyUserUpdatedEvent event)
    {
        showUser(event.getUser());
        updateStatus();
        refreshLayout.setRefreshing(false);
    }

    private void openStatusSettings(View backgroundView)
    {
        showFragment(new StatusPreferenceFragment(), true);
    }

    private void onDeleteImageClicked(BottomSheetDialog sheet, View view)
    {
        refreshProfile();
        sheet.dismiss();
    }

    private void onTakePhotoClicked(BottomSheetDialog sheet, View view)
    {
        ComponentUtils.pickImageForUpload(getHostActivity());
        sheet.dismiss();
    }

    private void onPickFileClicked(BottomSheetDialog sheet, View view)
    {
        ComponentUtils.startCameraImageOnly((BaseActivity) getHostActivity(),
                                                                           ComponentUtils.FileTarget.PROFILE);
        sheet.dismiss();
    }

    /**
     * Guava delivers the event on the posting thread. Only updates whose user id matches the
     * signed-in user in Settings are handled, and those are passed to onUserUpdated on the UI
     * thread.
     */
    @Subscribe
    public void handleMyUserLoadedEvent(UserDataManager.MyUserUpdatedEvent myUserUpdatedEvent)
    {
        LogUtils.debug(TAG, "handleMyUserLoadedEvent");
        if (myUserUpdatedEvent.getUser().getUserId() == Settings.getInstance().getUserInformation().getUserId()) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> onUserUpdated(myUserUpdatedEvent));
        }
    }

    /**
     * Does nothing once the activity is no longer alive. Retry uploads the same bitmap again, and
     * cancel hides the progress.
     */
    @UiThread
    private void showUploadError(BaseActivity activity, de.weldetia.zennolin_api.model.connection.Error error, Bitmap bitmap)
    {
        if (!GUIUtils.isActivityAlive(activity)) {
            return;
        }
        new ErrorDialogBuilder(activity, error)
            .setPositiveListener((dialog, which) -> onRetryUploadClicked(bitmap, dialog, which))
            .setNegativeListener((dialog, which) -> onCancelUploadClicked(dialog, which)).show();
    }

    private void onCancelUploadClicked(DialogInterface dialog, int which)
    {
        showProgress(false);
    }

    private void onRetryUploadClicked(Bitmap bitmap, DialogInterface dialog, int which)
    {
        uploadProfileImage(bitmap);
    }

    /**
     * Acts only on RESULT_OK with a host activity. When getProviderFromResult returns no provider,
     * nothing happens. The fallback listener works on the fragment instance it is given rather
     * than this one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.verbose(TAG, "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            BaseActivity activity = (BaseActivity) getHostActivity();
            if (activity == null) {
                return;
            }
            LogUtils.verbose(TAG, "onActivityResult - RESULT_OK");
            FileProvider fileProvider = ComponentUtils
                .getProviderFromResult(activity, requestCode, resultCode, data);
            if (fileProvider != null) {
                reloadOnResume = true;
                // 17013 is the request code of the image editor dialog
                new FullscreenTopbarDialog.Builder(activity, 17013)
                    .setFragmentBundle(ProfileImageEditorFragment.newProfileInstance(fileProvider))
                    .setFallbackResultListener((FullScreenDialogInterface.OnDialogResultListener<ProfileViewFragment>) (fragment, data1, response) -> {
                        Activity activityForUpload = (BaseActivity) fragment.getHostActivity();
                        if (activityForUpload == null) {
                            return;
                        }
                        // A result without "key_bitmap" leaves everything as it was and shows no
                        // progress.
                        if (data1 != null && data1.hasExtra("key_bitmap")) {

                            fragment.showProgress(true);
                            Uri uri = data1.getParcelableExtra("key_bitmap");
                            try {
                                // Reads the PNG written by the editor back into a bitmap for
                                // upload; read failures are logged and the progress is
                                // hidden again.
                                Bitmap bitmap = MediaStore.Images.Media
                                    .getBitmap(activityForUpload.getContentResolver(), uri);
                                fragment.uploadProfileImage(bitmap);
                            } catch (Exception e) {
                                LogUtils.error(fragment.getFragmentTag(), "failed to get bitmap: ",
                                           e);
                                fragment.showProgress(false);
                            }
                        }
                    })
                    .setFirstResultListener((fragment, data1, response) -> ((ProfileViewFragment) fragment).showProgress(false))
                    .startWithTag(ProfileViewFragment.class, getFragmentTag());
            }
        }
    }

    /**
     * Runs on the UI thread after an upload and shows the user the server returned.
     */
    private void onUserSaved(User user)
    {
        showUser(user);
        showProgress(false);
    }

    /**
     * Reports the error through handleApiError first, then offers the retry dialog on the UI
     * thread.
     */
    private void onUploadFailed(BaseActivity activity, Bitmap bitmap, de.weldetia.zennolin_api.model.connection.Error error)
    {
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(activity, () -> showUploadError(activity, error, bitmap));
    }

    /**
     * Stores the returned user in UserDataManager, then shows it and hides the progress on the UI
     * thread.
     */
    private void onUploadDone(BaseActivity activity, boolean success, User user)
    {
        UserDataManager.getInstance().updateUser(user);
        GUIUtils.runOnUiThread(activity, () -> onUserSaved(user));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Ends the event-bus registration made in onCreateView.
        UserDataManager.getInstance().getEventBus().unregister(this);
    }
}
