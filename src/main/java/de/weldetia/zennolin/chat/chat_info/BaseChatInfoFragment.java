/*
 * Shows the information screen of a chat and hosts its actions: an abstract fragment whose
 * concrete class is picked by chat type, plus a data-binding model and a click handler. The static
 * builders put either a whole parcelled chat or just its id and type into the arguments.
 * readArguments turns a parcelled chat into a ChatInfoUIModel and passes id and type to the
 * onChatLoaded hook. onCreateView inflates the layout and clears the initialized flag, and
 * onPostViewCreated then binds the model and a ChatInfoActionHandler once per view before calling
 * onViewReady. The handler's listeners start invite pickers, the image sheet, archive, cloud and
 * location requests, whose results come back through dialog result listeners or onActivityResult
 * and end in uploadChatImage or ChatDataManager. ChatInfoUIModel derives its labels and
 * visibilities from its chat and, on updateChat, notifies only the properties whose values differ
 * between the old and the new chat.
 */
package de.weldetia.zennolin.chat.chat_info;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.zennolin.messenger.activities.MapActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.api_manager.MessageManager;
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel;
import de.weldetia.zennolin.chat.maps.MapFragmentFactory;
import de.weldetia.zennolin.cloud.model.StorageType;
import de.weldetia.zennolin.cloud.ui.fragments.BaseCloudOverviewFragment;
import de.weldetia.zennolin.contacts.fragment.ContactViewFragment;
import de.weldetia.zennolin.customs.bottom_sheet.ChatMuteOptionsMenu;
import de.weldetia.zennolin.databinding.BottomSheetSetProfileImageBinding;
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.dialogs.LeaveChannelDialog;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.fragments.media.GalleryFragment;
import de.weldetia.zennolin.fragments.settings.profil.ProfileImageEditorFragment;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks;
import de.weldetia.zennolin.interfaces.api_calls.MessageCallbacks;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.view_model.ImageUploadDrawerViewModel;
import de.weldetia.zennolin.selection.SCPickerFragment;
import de.weldetia.zennolin.selection.UserSelectionType;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.connection.Wrapper.ChatWrapper;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.channel.Membership;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.UserLocation;
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData;
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData;
import de.weldetia.zennolin_api.params.messages.ChatData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Base for the chat info screens; subclasses supply the three abstract actions, which the
 * handler's edit, add-files and members listeners call, and may override onChatLoaded and
 * onViewReady. The argument builders target the class that getInfoFragmentClass returns for the
 * chat type.
 */
public abstract class BaseChatInfoFragment extends TopBarBaseFragment implements ResourceActionBarInterface {
    /**
     * Created in readArguments only when the arguments carry a parcelled chat; with id-only
     * arguments it stays null unless a subclass calls createUiModel, and bindUiModel skips binding
     * while it is null. Most handler actions and the image flows read the chat from it, so they
     * need it set.
     */
    protected ChatInfoUIModel uiModel;
    /**
     * Replaced by each onCreateView call; bindUiModel and subclasses write binding variables into
     * the current instance.
     */
    protected FragmentChatInfoBinding binding;

    /**
     * Null until readArguments has run, and still null afterwards if the type key cannot be
     * resolved; readArguments then treats the chat as not found.
     */
    @Nullable
    protected ChatType chatType = null;
    /**
     * -1 marks a missing id; readArguments passes the chat on to onChatLoaded only when this ends
     * up positive.
     */
    protected long chatId = -1;

    /**
     * Guards bindUiModel so the model and handler are set once per view; onCreateView clears it so
     * a recreated view is bound again.
     */
    private boolean initialized = false;
    /**
     * Set by onLocationsClicked before the request starts and cleared in both callbacks of
     * requestUserLocations, so taps made while a request runs are dropped rather than starting a
     * second request.
     */
    private boolean locationRequestPending = false;


    /**
     * Success path of uploadChatImage: stores the server's updated chat in ChatDataManager first,
     * then posts closeFragment to the UI thread of the activity captured when the upload began,
     * which hides the progress indicator.
     */
    private void updateChatAndRefresh(final Activity activity, final BaseChat updatedChat) {
        ChatDataManager.INSTANCE.updateChat(updatedChat);
        GUIUtils.runOnUiThread(activity, this::closeFragment);
    }

    /**
     * Builds the error dialog for a failed upload; the positive button retries with the same
     * bitmap through onUploadConfirmed and the negative one only hides progress, so each retry can
     * lead back here again.
     */
    private void showUploadError(final de.weldetia.zennolin_api.model.connection.Error error, final Bitmap bitmap) {
        new ErrorDialogBuilder(getContext(), error).setPositiveListener(
                (dialog, buttonId) -> onUploadConfirmed(bitmap, dialog,
                        buttonId))
                .setNegativeListener(this::onUploadCancelled)
                .show();
    }

    /**
     * Dialog and button id are ignored; the retry starts a fresh upload with the bitmap kept from
     * the failed attempt.
     */
    private void onUploadConfirmed(Bitmap bitmap, DialogInterface dialog, int buttonId) {
        uploadChatImage(bitmap);
    }

    /**
     * Cancelling the retry leaves the chat image as it was and only ends the progress state.
     */
    private void onUploadCancelled(DialogInterface dialog, int buttonId) {
        showProgress(false);
    }

    /**
     * Failure path of uploadChatImage: the API error goes through the shared handler at once,
     * while the retry dialog is posted to the UI thread of the activity captured when the upload
     * began.
     */
    private void onUploadFailed(final Activity activity, final Bitmap bitmap,
                                final de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(activity, () -> {
            showUploadError(error, bitmap);
        });
    }

    /**
     * Builds arguments holding only the id and the type text, for callers without a loaded chat;
     * readArguments then takes its id branch and no ui model is made from them. The type must be
     * non-null because getText is called on it, and its text must be a key ChatType.findByKey
     * resolves, or readArguments logs the chat as not found.
     */
    public static FragmentCreationBundle createArgsWithId(
            final long chatId, final ChatType chatType, Class<? extends Activity> activityClass
    ) {
        return new FragmentCreationBundle.Builder(getInfoFragmentClass(chatType), activityClass)
                .putLong("key_chat_id", chatId)
                .putString("key_chat_type", chatType.getText())
                .build();
    }

    /**
     * Uses TopBarActivity as the host activity.
     */
    public static FragmentCreationBundle createArgs(BaseChat chat) {
        return createArgsForChat(chat, TopBarActivity.class);
    }

    /**
     * Parcels the whole chat, so readArguments can build the ui model without a lookup; the
     * fragment class follows the chat's type, for example a broadcast chat yields
     * BroadcastChatInfoFragment.
     */
    public static FragmentCreationBundle createArgsForChat(
            BaseChat chat, Class<? extends Activity> activityClass
    ) {
        return new FragmentCreationBundle.Builder(getInfoFragmentClass(chat.getChatType()), activityClass)
                .putParcelable("key_chat", chat)
                .build();
    }

    @Override
    public boolean hasTopBar() {
        return true;
    }

    /**
     * Accepts both argument shapes made by the builders: a parcelled chat sets the ui model, type
     * and id from it, while id-only arguments read the long and the type key. For example id-only
     * arguments with id 42 and a channel key call onChatLoaded(null, 42, CHANNEL); arguments with
     * neither key leave chatId at -1 and only log a warning.
     */
    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);
        BaseChat chat = bundle.getParcelable("key_chat");
        if (chat != null) {
            createUiModel(chat);
            chatType = chat.getChatType();
            chatId = chat.getId();
        } else {
            // The -1 default makes a missing id fail the positive-id test below.
            chatId = bundle.getLong("key_chat_id", -1);
            chatType = ChatType.findByKey(bundle.getString("key_chat_type"));
        }

        // Only a positive id together with a resolved type reaches the hook; the chat argument is
        // null on the id-only path, and a parcelled chat whose id is not positive still gets a ui
        // model but no hook call.
        if (chatId > 0 && chatType != null) {
            onChatLoaded(chat, chatId, chatType);
        } else {
            LogUtils.logWarning(TAG, "Could not find chat for info fragment!");
        }

    }

    /**
     * Hook for subclasses, empty here; called from readArguments with the parcelled chat or null.
     */
    protected void onChatLoaded(@Nullable BaseChat chat, final long chatId, @NonNull final ChatType chatType) {
    }

    /**
     * Left empty; the view is set up through the binding variables written in bindUiModel.
     */
    @Override
    protected void initViews(@NonNull View root, @NonNull Context context) {

    }

    /**
     * Hook called once per bind, right after bindUiModel has set the model and handler, so
     * subclasses can rely on both being in the binding.
     */
    protected void onViewReady() {

    }

    /**
     * Called by the handler's editClickListener.
     */
    protected abstract void onExtraAction();

    /**
     * Called by the handler's addFilesClickListener.
     */
    protected abstract void deleteChat();

    /**
     * Called by the handler's membersClickListener.
     */
    protected abstract void onEditChatAction();

    /**
     * Binding happens after the base setup of the view; if the ui model is created later,
     * bindUiModel must be called again for the view to get it.
     */
    @Override
    protected void onPostViewCreated(final Bundle safedInstanceSate) {
        super.onPostViewCreated(safedInstanceSate);
        bindUiModel();
    }

    public boolean isMenuEnabled() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.information;
    }

    /**
     * Opens a fullscreen user picker set up by chat type: broadcasts exclude the current members,
     * channels pass the chat id, and any other type returns before a dialog is built. The
     * selection comes back to the fallback result listener, which works on the target fragment it
     * is handed instead of capturing this, and the dialog is started under this fragment's class
     * and tag.
     */
    protected void showInviteUsers() {
        if (!(getHostActivity() instanceof BaseActivity)) {
            return;
        }

        TopBarActivity baseActivity = ((TopBarActivity) getHostActivity());

        SCPickerFragment.Builder pickerBuilder = new SCPickerFragment.Builder();

        if (chatType == ChatType.BROADCAST) {
            // Current members are excluded so they cannot be chosen again; this reads the ui
            // model, so it must be set.
            pickerBuilder.withUserSelectionType(UserSelectionType.BROADCAST_INVITE)
                    .excludeUserIds(uiModel.getChat().getMemberIds());
        } else if (chatType == ChatType.CHANNEL) {
            pickerBuilder.withUserSelectionType(UserSelectionType.CHANNEL_INVITE)
                    .withId(chatId);
        } else {
            return;
        }

        // 50000: request code of the user picker dialog
        final FullscreenTopbarDialog.Builder dialogBuilder =
                new FullscreenTopbarDialog.Builder(baseActivity, 50000)
                        .setFragmentBundle(pickerBuilder.build())
                        .setFallbackResultListener((target, resultIntent, resultCode) -> {
            BaseChatInfoFragment baseChatInfoFragment = (BaseChatInfoFragment) target;
            LogUtils.logDebug(TAG, "users - positive");
            // A dismissed picker or an empty selection ends here without a toast or a request.
            if (resultIntent == null) {
                return;
            }

            long[] selectedIds = resultIntent.getLongArrayExtra("key_user_ids");
            if (selectedIds == null || selectedIds.length == 0) {
                return;
            }

            // Channel invitations go straight to ChatDataManager along with the optional picker
            // message; the toast is pluralized by the selection size, so three ids pick the plural
            // form for three.
            if (baseChatInfoFragment.chatType == ChatType.CHANNEL) {
                final Channel updatedChannel = (Channel) baseChatInfoFragment.uiModel.getChat();
                GUIUtils.showToast(baseChatInfoFragment.getHostActivity(),
                        baseChatInfoFragment.getResources().getQuantityString(R.plurals.sending_invitation,
                                selectedIds.length), Toast.LENGTH_SHORT);

                String message = resultIntent.getStringExtra("key_picker_message");
                ChatDataManager.INSTANCE.sendInvitationsToChannel(updatedChannel, selectedIds, message);
            } else if (baseChatInfoFragment.chatType == ChatType.BROADCAST) {
                GUIUtils.showToast(baseChatInfoFragment.getHostActivity(),
                        baseChatInfoFragment.getResources().getQuantityString(R.plurals.sending_broadcast_invitation,
                                selectedIds.length), Toast.LENGTH_SHORT);

                // Broadcast receivers are added through the view model in
                // sendBroadcastInvitations, which reports the outcome itself.
                baseChatInfoFragment.sendBroadcastInvitations(selectedIds, baseChatInfoFragment.chatId);
            }
        });

        dialogBuilder.startWithTag(getClass(), getFragmentTag());

    }


    /**
     * Adds receivers to a broadcast: the primitive id array is boxed into a list for
     * fetchBroadcast, and the result is observed with the view lifecycle owner, so this must run
     * while the fragment has a view. Loading updates and updates after detaching are skipped;
     * success shows a pluralized toast, an error shows the server message, and other statuses do
     * nothing.
     */
    private void sendBroadcastInvitations(final long[] userIds, final long chatId) {
        TopBarActivity hostActivity = (TopBarActivity) getHostActivity();
        if (hostActivity == null) {
            LogUtils.logDebug(TAG, "Activity is null, return.");
            return;
        }

        // Sized to the selection; the list size also picks the success plural form.
        List<Long> userIdList = new ArrayList<>(userIds.length);
        for (long id : userIds) {
            userIdList.add(id);
        }

        BaseActivity finalHostActivity = hostActivity;
        BroadcastsViewModel.forFragment(this)
                .fetchBroadcast(chatId, userIdList)
                .observe(getViewLifecycleOwner(), broadcasts -> {
            if (broadcasts.isLoading() || getHostActivity() == null) {
                return;
            }
            switch (broadcasts.getStatus()) {
                case SUCCESS:
                    GUIUtils.showToast(finalHostActivity, getResources().getQuantityString(R.plurals.broadcast_add_receivers_success, userIdList.size()), Toast.LENGTH_LONG);
                    break;
                case ERROR:
                    Toast.makeText(finalHostActivity, broadcasts.getMessage(), Toast.LENGTH_SHORT).show();

                    break;
            }
        });
    }

    /**
     * Fetches the user locations for this chat, passing the chat's encryption key, and on success
     * opens MapActivity with a bundle built from them, provided the fragment is still attached.
     * Both callbacks clear locationRequestPending, so a failed or finished request allows the next
     * tap; the context is cast to BaseActivity to start the map.
     */
    private void requestUserLocations() {
        MessageManager.getUserLocations(new ChatData(chatType, chatId),
                new MessageCallbacks.UserLocationsListener() {
            @Override
            public void onSuccess(ArrayList<UserLocation> userLocations) {
                FragmentCreationBundle bundle = MapFragmentFactory.createUserLocationsBundle(userLocations);
                if (getContext() != null)
                    ((BaseActivity) getContext()).startActivityWithFragment(MapActivity.class,
                            bundle);

                locationRequestPending = false;
            }

            @Override
            public void onError() {
                locationRequestPending = false;
            }

        }, uiModel.getChat().getEncryptionKey());
    }

    /**
     * Bottom sheet for the chat image: inflated without a parent because the dialog supplies the
     * container, and given a view model with the channel-image title and the chat's file-based
     * flag. visibilityLayout removes the image, contentLayout picks one from the device and
     * rootLayout starts the camera; each action dismisses the sheet after starting its work.
     */
    private void showProfileImageSheet(@NonNull View view) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(view.getContext()
        );
        BottomSheetSetProfileImageBinding sheetBinding =
                DataBindingUtil.inflate(
                        getLayoutInflater(),
                        R.layout.bottom_sheet_set_profile_image,
                        null,
                        false);

        // 336: binding variable id of the sheet's view model
        sheetBinding.setVariable(336,
                new ImageUploadDrawerViewModel(
                        getString(R.string.title_channel_image),
                        uiModel.getChat().isFileBased()));

        sheetBinding.visibilityLayout.setOnClickListener(
                v -> onRemoveImageClicked(bottomSheetDialog, v));
        sheetBinding.contentLayout.setOnClickListener(
                v -> onChooseImageClicked(bottomSheetDialog, v));
        sheetBinding.rootLayout.setOnClickListener(
                v -> onTakePhotoClicked(bottomSheetDialog, v));

        bottomSheetDialog.setContentView(sheetBinding.getRoot());
        bottomSheetDialog.show();
    }

    /**
     * Uses the type and id of the chat in the ui model rather than the fragment fields; the
     * updated chat from the server goes to ChatDataManager and errors to the shared API error
     * handler, with no progress shown either way.
     */
    private void removeChatImage() {
        ChatType chatType = this.uiModel.getChat().getChatType();
        long chatId = this.uiModel.getChat().getId();
        ChatWrapper.removeChatImage(BaseFragment.getConnection(), chatType, chatId,
                ChatDataManager.INSTANCE::updateChat,
                ComponentUtils::handleApiError);
    }

    private void onRemoveImageClicked(final BottomSheetDialog bottomSheetDialog, View v) {
        removeChatImage();
        bottomSheetDialog.dismiss();
    }

    private void onChooseImageClicked(final BottomSheetDialog bottomSheetDialog, View v) {
        ComponentUtils.pickImageForUpload(getHostActivity());
        bottomSheetDialog.dismiss();
    }

    private void onTakePhotoClicked(final BottomSheetDialog bottomSheetDialog, View v) {
        ComponentUtils.startCameraImageOnly(getHostActivity(), ComponentUtils.FileTarget.PROFILE);
        bottomSheetDialog.dismiss();
    }

    /**
     * No-op until the ui model exists and after the first bind for the current view; needs binding
     * from onCreateView. The handler gets the same model instance, and onViewReady runs only on
     * the call that actually binds.
     */
    protected void bindUiModel() {
        if (uiModel != null && !initialized) {
            // 80 and 224: binding variable ids of the model and the action handler
            binding.setVariable(80, uiModel);
            binding.setVariable(224, new ChatInfoActionHandler(uiModel));

            initialized = true;
            onViewReady();
        }
    }

    /**
     * The model gets the current user's id from Settings for its membership checks and the
     * fragment's context at call time for its string lookups.
     */
    protected void createUiModel(BaseChat chat) {
        this.uiModel = new ChatInfoUIModel(chat, Settings.getInstance().getUserInformation().getUserId(),
                getContext());
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, a MainActivity already in the task is brought forward and the
     * activities above it are finished; nothing happens while detached.
     */
    void navigateToMain() {
        Activity activity = getHostActivity();
        if (activity != null) {
            Intent mainIntent = new Intent(activity, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(mainIntent);
        }
    }

    /**
     * Only ends the progress state; the fragment stays open.
     */
    private void closeFragment() {
        showProgress(false);
    }

    /**
     * Uploads the bitmap as the image of the ui model's chat. The host activity is captured before
     * the request so both callbacks post to it: success goes to updateChatAndRefresh, failure to
     * onUploadFailed, which offers a retry with this same bitmap.
     */
    void uploadChatImage(final Bitmap bitmap) {
        final Activity activity = getHostActivity();
        final ChatImageUploadData requestData = new ChatImageUploadData(uiModel.getChat().getId(), bitmap);
        ChatWrapper.uploadChatImage(
                               ConnectionUtils.getConnection(),
                               requestData,
                               updatedChat -> updateChatAndRefresh(activity, updatedChat),
                               error -> onUploadFailed(activity, bitmap, error),
                               null);
    }

    /**
     * Handles only RESULT_OK: ComponentUtils turns the request code and data into a file provider,
     * and when it yields one an image editor opens in a fullscreen dialog for the ui model's chat.
     * Its result carries a content Uri under key_bitmap that is decoded and uploaded, while the
     * first result listener only hides progress. Any other result code, a detached fragment or a
     * null provider does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logInfo(TAG, "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            final BaseActivity activity = (BaseActivity) getHostActivity();
            if (activity == null) {
                return;
            }
            LogUtils.logInfo(TAG, "onActivityResult - RESULT_OK");

            FileProvider provider = ComponentUtils.getProviderFromResult(activity, requestCode, resultCode, data);

            if (provider != null) {
                // 17013: request code of the profile image editor dialog
                FullscreenTopbarDialog.Builder builder =
                        new FullscreenTopbarDialog.Builder(activity, 17013)
                                .setFragmentBundle(ProfileImageEditorFragment.newInstance(
                                        provider,
                                        uiModel.getChat().getChatType(),
                                        uiModel.getChat().getId()))
                                .setFallbackResultListener(
                                        (FullScreenDialogInterface.OnDialogResultListener<BaseChatInfoFragment>) (
                                                baseChatInfoFragment, resultIntent,
                                                resultCode1) -> {
                                            // No intent or no key_bitmap extra ends the flow here.
                                            if (resultIntent == null || !resultIntent.hasExtra(
                                                    "key_bitmap")) {
                                                return;
                                            }

                                            Bitmap bitmap = null;
                                            // Read from the target fragment; if it is detached,
                                            // act is null, the content resolver call throws inside
                                            // the try and the catch below handles it, with the
                                            // toast skipped by the null check.
                                            Activity act = baseChatInfoFragment.getHostActivity();
                                            Uri uri = resultIntent.getParcelableExtra(
                                                    "key_bitmap");

                                            try {
                                                // Reads the full image from the content resolver; a
                                                // missing or unreadable Uri throws and lands in the
                                                // catch.
                                                bitmap =
                                                        MediaStore.Images.Media.getBitmap(
                                                                act.getContentResolver(),
                                                                uri
                                                                                         );
                                            } catch (Exception e) {
                                                LogUtils.logError(
                                                        BaseFragment.TAG,
                                                        "Exception while getting bitmap: ",
                                                        e
                                                                 );
                                                // A failed decode ends the flow with an error, so
                                                // no upload is sent without an image.
                                                baseChatInfoFragment.showProgress(false);
                                                if (act != null) {
                                                    GUIUtils.showToastFromResource(act, R.string.error_file_not_readable, Toast.LENGTH_SHORT);
                                                }
                                                return;
                                            }

                                            // Reached only after a successful decode; the upload
                                            // callbacks end the progress state or offer a retry.
                                            baseChatInfoFragment.uploadChatImage(bitmap);
                                        })
                                .setFirstResultListener(
                                        (target, cancelIntent, cancelExtras) -> {
                                            ((BaseChatInfoFragment) target).showProgress(
                                                                        false);
                                        });

                builder.startWithTag(getClass(), getFragmentTag());

            }
        }
    }

    /**
     * Broadcasts get BroadcastChatInfoFragment; every other type, and null, gets
     * EventBusChatInfoFragment.
     */
    private static Class<? extends Fragment> getInfoFragmentClass(final ChatType chatType) {
        Class<? extends Fragment> fragmentClass;
        if (chatType == ChatType.BROADCAST) {
            fragmentClass = BroadcastChatInfoFragment.class;
        } else {
            fragmentClass = EventBusChatInfoFragment.class;
        }
        return fragmentClass;
    }

    /**
     * The layout is inflated with the container for layout parameters but not attached, as a
     * fragment view must be returned unattached.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_info, container, false);
        // a new view (e.g. back from the members screen) gets the model and handler bound again
        initialized = false;
        return binding.getRoot();
    }

    /**
     * Bound into the layout by bindUiModel; as an inner class its listeners call the fragment's
     * methods and fields directly. The listeners are public fields so the layout can bind them by
     * name.
     */
    public class ChatInfoActionHandler {
        private final String TAG = ChatInfoActionHandler.class.getSimpleName();
        /**
         * The model passed at bind time; the mute and image listeners read the fragment's uiModel
         * field instead, which is the same object unless the fragment replaces it after binding.
         */
        private ChatInfoUIModel uiModel;

        public ChatInfoActionHandler(ChatInfoUIModel uiModel) {
            this.uiModel = uiModel;
        }

        private void onInviteClicked(View v) {
            showInviteUsers();
        }

        private void onMembersClicked(View v) {
            onEditChatAction();
        }

        private void onAddFilesClicked(View v) {
            deleteChat();
        }

        private void onEditClicked(View v) {
            onExtraAction();
        }

        /**
         * Needs a model and an attached fragment; the mute menu is anchored to the tapped view.
         */
        private void onMuteClicked(View v) {
            if (BaseChatInfoFragment.this.uiModel != null && getContext() != null)
                ChatMuteOptionsMenu.show(BaseChatInfoFragment.this.uiModel.getChat(), getContext(), v);
        }

        /**
         * Only a positive dialog result leaves for the main screen.
         */
        private void onLeaveConfirmed(final boolean positive) {
            if (positive) navigateToMain();
        }

        /**
         * Uses the chat id from the model; the dialog reports back through onLeaveConfirmed.
         */
        private void onLeaveClicked(View v) {
            LeaveChannelDialog.showLeaveChannelDialog(getContext(), uiModel.getChat().getId(),
                    positive -> onLeaveConfirmed(positive));
        }

        /**
         * Archives on the server: the chat is captured at tap time, so that same object is removed
         * from ChatDataManager on success before the main screen is opened on the UI thread; an
         * error only ends progress.
         */
        private void onArchiveClicked(View v) {
            final BaseChat chat = uiModel.getChat();

            MessageManager.archiveConversation(new ArchiveConversationData(chat.getId()), new BaseCallbacks.SimpleListener() {
                @Override
                public void onError() {
                    BaseChatInfoFragment.this.showProgress(false);
                }

                @Override
                public void onSuccess() {
                    LogUtils.logInfo(TAG, "Conversation successfully archived");
                    ChatDataManager.INSTANCE.removeChat(chat);
                    GUIUtils.runOnUiThread(
                            BaseChatInfoFragment.this.getHostActivity(),
                            BaseChatInfoFragment.this::navigateToMain
                                          );
                }
            });
        }

        /**
         * Channels and conversations open the cloud overview for a single storage entry built from
         * the chat's folder type and id, and nothing opens without a host or a folder type. Any
         * other type, such as a broadcast, opens GalleryFragment in ChatActivity with the id under
         * chatID and the type as its text.
         */
        private void onCloudClicked(View v) {

            ChatType uiModelChatType = uiModel.getChat().getChatType();
            long uiModelChatId = uiModel.getChat().getId();

            if (uiModelChatType == ChatType.CHANNEL || uiModelChatType == ChatType.CONVERSATION) {
                BaseActivityInterface activity = (BaseActivity) getHostActivity();
                boolean hasSearchOption = uiModel.getChat().isAllowedMember(-Settings.getUserInformation2().getUserId());
                StorageType.FolderType folderType = StorageType.FolderType.byChatType(uiModelChatType);

                if (activity != null && folderType != null) {
                    activity.startWithBundle(BaseCloudOverviewFragment.createBundle(new StorageType[]{
                            new StorageType(folderType, uiModelChatId)
                    }, hasSearchOption, true));
                }
            } else {
                Bundle args = new Bundle();
                args.putLong("chatID", uiModelChatId);
                args.putString("type", uiModelChatType.getText());
                BaseActivityInterface activity = (BaseActivity) getHostActivity();
                if (activity != null) {
                    activity.startFragmentActivity(ChatActivity.class,
                            GalleryFragment.class, args);
                }
            }
        }

        /**
         * Toggles by sending the inverse of the model's current favorite flag; the model itself is
         * not changed here.
         */
        private void onFavoriteClicked(View v) {
            ChatDataManager.INSTANCE.setFavorite(uiModel.getChat().getId(), uiModel.getChat().getChatType(), !uiModel.isFavorite());
        }

        /**
         * Example: a second tap before the first request answers sees the flag set and returns, so
         * only one request runs.
         */
        private void onLocationsClicked(View v) {
            if (locationRequestPending) {
                return;
            }

            locationRequestPending = true;
            requestUserLocations();
        }

        /**
         * Method references created once when the handler is built; the layout reads these fields.
         */
        public View.OnClickListener inviteClickListener = this::onInviteClicked;
        public View.OnClickListener membersClickListener = this::onMembersClicked;
        public View.OnClickListener addFilesClickListener = this::onAddFilesClicked;
        public View.OnClickListener editClickListener = this::onEditClicked;

        /**
         * Assumes the host is a ChatActivity and opens the contact view from the model's chat.
         */
        public View.OnClickListener contactClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatActivity) getHostActivity()).startWithBundle(
                        ContactViewFragment.createBundle(uiModel.chat.getChatId()));
            }
        };
        /**
         * The image sheet opens only for channel chats whose model has imageEnabled set; other
         * taps do nothing.
         */
        public View.OnClickListener imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseChatInfoFragment.this.uiModel.isChannelChat() && BaseChatInfoFragment.this.uiModel.imageEnabled) {
                    showProfileImageSheet(v);
                }
            }
        };

        public View.OnClickListener muteClickListener = this::onMuteClicked;
        public View.OnClickListener leaveClickListener = this::onLeaveClicked;
        public View.OnClickListener archiveClickListener = this::onArchiveClicked;
        public View.OnClickListener cloudClickListener = this::onCloudClicked;
        public View.OnClickListener favoriteClickListener = this::onFavoriteClicked;

        public View.OnClickListener locationsClickListener = this::onLocationsClicked;

    }

    /**
     * Observable model behind the layout: the bindable getters compute labels and visibilities
     * from the current chat each time they are read, with imageEnabled as the only cached value,
     * recomputed by refreshMembership at construction and on every accepted updateChat. Static, so
     * it holds no fragment reference, only the context it is given.
     */
    public static class ChatInfoUIModel extends BaseObservable {
        /**
         * Non-null; replaced by updateChat, whose change checks compare against the previous
         * instance.
         */
        @NonNull
        public BaseChat chat;
        /**
         * Used for the string lookups in the label getters.
         */
        public Context context;
        /**
         * Id of the current user, fixed at construction and used in the membership checks.
         */
        long userId;
        /**
         * Cached from refreshMembership and changed only through setImageEnabled within this file;
         * it gates the image sheet, the upload visibility, the channel edit button and the
         * broadcast row for channels.
         */
        boolean imageEnabled;

        /**
         * refreshMembership runs here so imageEnabled matches the chat from the first read.
         */
        public ChatInfoUIModel(@NonNull BaseChat chat, long userId, Context context) {
            this.chat = chat;
            this.userId = userId;
            this.context = context;
            refreshMembership(chat);
        }

        /**
         * Visible for channels and conversations, gone for every other type, such as broadcasts.
         */
        @Bindable
        public int getConversationHiddenVisibility() {
            if (chat.getChatType() == ChatType.CHANNEL || chat.getChatType() == ChatType.CONVERSATION) {
                return View.VISIBLE;
            }

            return View.GONE;
        }

        /**
         * Hides the row for a two-person conversation only; a conversation with three members, or
         * any non-conversation chat, shows it. getConversationFooterVisibility uses the same test
         * with the results swapped, so exactly one of the two is visible.
         */
        @Bindable
        public int getPrivateConversationVisibility() {
            if (chat.getChatType() == ChatType.CONVERSATION && chat.getMemberCount() == 2) {
                return View.GONE;
            }
            return View.VISIBLE;
        }

        @Bindable
        public ChannelType getChannelType() {
            return getChannelTypeOf(this.chat);
        }

        /**
         * Takes the chat as a parameter so updateChat can apply it to the old chat as well;
         * non-channel chats map to UNSET.
         */
        private ChannelType getChannelTypeOf(BaseChat chat) {
            if (chat instanceof Channel) {
                return ((Channel) chat).getChannelType();
            } else {
                return ChannelType.UNSET;
            }
        }


        @Bindable
        public int getChannelRowVisibility() {
            return chat.getChatType() == ChatType.CHANNEL ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public boolean isRegularChannelMember() {
            return checkRegularMember(this.chat);
        }

        /**
         * Parameterized for the old-versus-new comparison in updateChat; true only for channels
         * that are not COMPANY and where canInvite accepts the user id.
         */
        private boolean checkRegularMember(BaseChat chat) {
            if (chat.getChatType() != ChatType.CHANNEL) {
                return false;
            }

            Channel channel = (Channel) chat;
            return channel.getChannelType() != ChannelType.COMPANY && channel.canInvite(userId);
        }

        @Bindable
        public long getChatId() {
            return this.chat.getMemberCount();
        }

        @Bindable
        public int getMemberRowVisibility() {
            return isChannelMember() ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public boolean isChannelMember() {
            return checkChannelMember(this.chat);
        }

        private boolean checkChannelMember(BaseChat chat) {
            return chat.getChatType() == ChatType.CHANNEL && ((Channel) chat).canInvite(-userId);
        }

        /**
         * Same rule as getMediaVisibility, getFilesVisibility and getMediaRowVisibility: channels
         * and conversations show it, everything else hides it.
         */
        @Bindable
        public int getChatRowVisibility() {
            switch (chat.getChatType()) {
                case CONVERSATION:
                case CHANNEL:
                    return View.VISIBLE;
                default:
                    return View.GONE;
            }
        }

        @Bindable
        public int getMediaVisibility() {
            switch (chat.getChatType()) {
                case CONVERSATION:
                case CHANNEL:
                    return View.VISIBLE;
                default:
                    return View.GONE;
            }
        }

        @Bindable
        public int getFilesVisibility() {
            switch (chat.getChatType()) {
                case CONVERSATION:
                case CHANNEL:
                    return View.VISIBLE;
                default:
                    return View.GONE;
            }
        }

        @Bindable
        public long getGroupId() {
            return resolveGroupId(chat);
        }

        /**
         * Returns the channel's request count for channels that pass isChannelMember, with -1
         * treated as absent; every other case gives 0.
         */
        private long resolveGroupId(final BaseChat ch) {
            if (ch.getChatType() == ChatType.CHANNEL && isChannelMember()) {
                Channel channel = (Channel) ch;
                if (channel.getRequestCount() != -1) {
                    return channel.getRequestCount();
                }
            }
            return 0;
        }

        /**
         * Channels and conversations read as members, broadcasts as receivers, and any other type
         * gets an empty label.
         */
        @Bindable
        public String getMemberLabel() {
            switch (chat.getChatType()) {
                case CONVERSATION:
                case CHANNEL:
                    return context.getString(R.string.members);
                case BROADCAST:
                    return context.getString(R.string.receivers);
                default:
                    return "";
            }
        }

        /**
         * Empty rather than null for non-channels, so callers can test it with isEmpty.
         */
        @Bindable
        public String getChannelTopic() {
            return chat.getChatType() == ChatType.CHANNEL ?
                    ((Channel) chat).getDescriptionOrEmpty() : "";

        }

        /**
         * Visible only for a channel with a non-empty topic.
         */
        @Bindable
        public int getChannelDescriptionVisibility() {
            return chat.getChatType() == ChatType.CHANNEL && !getChannelTopic().isEmpty() ? View.VISIBLE : View.GONE;
        }

        /**
         * The channel type wins over the permission: COMPANY reads as none and CONTACT_GROUP as
         * admin only before the invite permission is consulted. Otherwise ALL maps to all members
         * and MANAGER or SELECTED to managers only; a non-channel gets type UNSET and permission
         * NONE, so it falls through to the empty default.
         */
        @Bindable
        public String getPermissionLabel() {

            if (getChannelType() == ChannelType.COMPANY) {
                return context.getString(R.string.none);
            } else if (getChannelType() == ChannelType.CONTACT_GROUP) {
                return context.getString(R.string.only_admin);
            }

            switch (getChatPermissionValue()) {
                case ALL:
                    return context.getString(R.string.all_members);
                case MANAGER:
                case SELECTED:
                    return context.getString(R.string.only_manager);
                default:
                    return "";
            }
        }

        @Bindable
        public ChatPermission getChatPermissionValue() {
            return getChatPermission(this.chat);
        }

        /**
         * A channel's invite setting, NONE for other chats; parameterized for the comparison in
         * updateChat.
         */
        private ChatPermission getChatPermission(BaseChat chat) {
            de.weldetia.zennolin_api.model.enums.ChatPermission chatPermission;
            if (chat instanceof Channel) {
                chatPermission = ((Channel) chat).getInviteable();
            } else {
                chatPermission = de.weldetia.zennolin_api.model.enums.ChatPermission.NONE;
            }
            return chatPermission;
        }

        @Bindable
        public String getEncryptionLabel() {
            return context.getString(chat.isEncrypted() ? R.string.on : R.string.off);
        }

        @Bindable
        public boolean isEncryptedChat() {
            return chat.isEncrypted();
        }

        /**
         * Same rule as getEditVisibility: channels except COMPANY and CONTACT_GROUP show it; the
         * casts run only after the channel check.
         */
        @Bindable
        public int getChannelSettingsVisibility() {
            return chat.getChatType() == ChatType.CHANNEL
                    && ((Channel) chat).getChannelType() != ChannelType.COMPANY
                    && ((Channel) chat).getChannelType() != ChannelType.CONTACT_GROUP
                    ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public String getChatName() {
            return StringUtils.getChatDisplayName(chat);
        }

        @Bindable
        public ChatType getChatType() {
            return chat.getChatType();
        }

        @Bindable
        public boolean isImageEnabled() {
            return imageEnabled;
        }

        @Bindable
        public int getImageUploadVisibility() {
            return canUploadImage() ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getMediaRowVisibility() {
            switch (chat.getChatType()) {
                case CHANNEL:
                case CONVERSATION:
                    return View.VISIBLE;
                default:
                    return View.GONE;
            }
        }

        @Bindable
        public int getConversationVisibility() {
            return chat.getChatType() == ChatType.CONVERSATION ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getChannelVisibility() {
            return chat.getChatType() == ChatType.CHANNEL ? View.VISIBLE : View.GONE;
        }

        /**
         * Channels read edit and broadcasts rename; other types get an empty label, and
         * getEditButtonVisibility hides the button for them.
         */
        @Bindable
        public String getEditButtonLabel() {
            switch (chat.getChatType()) {
                case CHANNEL:
                    return context.getString(R.string.edit);
                case BROADCAST:
                    return context.getString(R.string.rename);
                default:
                    return "";
            }
        }

        /**
         * Broadcasts always show it, channels only while imageEnabled is set, other types never.
         */
        @Bindable
        public int getEditButtonVisibility() {
            switch (chat.getChatType()) {
                case BROADCAST:
                    return View.VISIBLE;
                case CHANNEL:
                    return isImageEnabled() ? View.VISIBLE : View.GONE;
                default:
                    return View.GONE;
            }
        }

        /**
         * Same mapping as the permission part of getPermissionLabel, but from the channel's
         * writable setting and without the channel-type override; non-channels get UNSET and an
         * empty label.
         */
        @Bindable
        public String getChannelPermissionLabel() {
            switch (getChannelPermission()) {
                case ALL:
                    return context.getString(R.string.all_members);
                case MANAGER:
                case SELECTED:
                    return context.getString(R.string.only_manager);
                default:
                    return "";
            }
        }

        @Bindable
        public ChatPermission getChannelPermission() {
            return getChannelDefaultPermission(this.chat);
        }

        /**
         * Parameterized so updateChat can compare the old and new writable settings.
         */
        private ChatPermission getChannelDefaultPermission(final BaseChat ch) {
            if (ch instanceof Channel) {
                final Channel channel = (Channel) ch;
                return channel.getWritable();
            }
            return ChatPermission.UNSET;
        }

        /**
         * Notifies only on a real change, so refreshing with an unchanged value triggers no
         * rebinding.
         */
        public void setImageEnabled(boolean imageEnabled) {
            if (this.imageEnabled != imageEnabled) {
                this.imageEnabled = imageEnabled;
                notifyPropertyChanged(BR.isManager);
            }
        }

        /**
         * All three must hold: a channel, imageEnabled set, and the CHANNEL_IMAGES feature
         * switched on.
         */
        public boolean canUploadImage() {
            return chat.getChatType() == ChatType.CHANNEL
                    && imageEnabled
                    && FeatureUtils.isFeatureEnabled("CHANNEL_IMAGES");
        }

        public boolean isChannelChat() {
            return chat.getChatType() == ChatType.CHANNEL;
        }

        /**
         * For channels a present membership decides by its manager flag, and only without one does
         * the check fall back to channel.isMember with the user id; types other than channel and
         * conversation give false. The result goes through setImageEnabled, which notifies on
         * change.
         */
        public void refreshMembership(BaseChat chat) {
            boolean isMember = false;
            if (chat.getChatType() == ChatType.CHANNEL) {
                Channel channel = (Channel) chat;
                Membership membership = channel.getMembership();

                if (membership != null) {
                    isMember = membership.isManager();
                } else {
                    isMember = channel.isMember(userId);
                }
            } else if (chat.getChatType() == ChatType.CONVERSATION) {
                isMember = chat.isArchived();
            }

            setImageEnabled(isMember);
        }

        // The numbers are the generated binding ids of the changed properties.
        public void updateChat(BaseChat chat) {
            // Ignores chats the current one reports as unchanged. Otherwise the new chat is stored
            // first, because the public getters read this.chat and so yield the new values, while
            // the old values come from the parameterized helpers applied to oldChat; each property
            // is notified only when the two differ.
            if (!this.chat.isChanged(chat)) {
                return;
            }

            // Kept for the comparisons below.
            BaseChat oldChat = getChat();
            this.chat = chat;

            if (chat.getChatType() != oldChat.getChatType()) {
                notifyPropertyChanged(BR.chatType);
            }
            // Recomputes imageEnabled for the new chat; setImageEnabled sends its own
            // notification.
            refreshMembership(chat);

            // Example: a rename from A to B changes the display name and notifies chatName, while
            // an update that keeps the name sends no chatName notification.
            if (!getChatName().equals(StringUtils.getChatDisplayName(oldChat))) {
                notifyPropertyChanged(BR.chatName);
            }
            if (getChatId() != oldChat.getMemberCount()) {
                notifyPropertyChanged(BR.memberCount);
            }
            if (getChatPermissionValue() != getChatPermission(oldChat)) {
                notifyPropertyChanged(255);
            }
            if (isChannelMember() != checkChannelMember(oldChat)) {
                notifyPropertyChanged(57);
            }
            if (isRegularChannelMember() != checkRegularMember(oldChat)) {
                notifyPropertyChanged(59);
            }
            if (getGroupId() != resolveGroupId(oldChat)) {
                notifyPropertyChanged(366);
            }
            if (chat.getChatType() == ChatType.CHANNEL && !getChannelTopic().equals(((Channel) oldChat).getDescriptionOrEmpty())) {
                notifyPropertyChanged(78);
            }

            if (getChannelType() != getChannelTypeOf(oldChat)) {
                notifyPropertyChanged(BR.channelType);
            }

            if (getChannelPermission() != getChannelDefaultPermission(oldChat)) {
                notifyPropertyChanged(542);
            }

            if (isEncryptedChat() != oldChat.isEncrypted()) {
                notifyPropertyChanged(BR.isEncrypted);
            }

            if (isFavorite() != oldChat.isFavorite()) {
                notifyPropertyChanged(BR.favorite);
            }

            if (isArchived() != oldChat.isMuted()) {
                notifyPropertyChanged(BR.muted);
            }

            // The image and membership-activity checks need both chats to be channels before they
            // are cast.
            if(chat.getChatType() == ChatType.CHANNEL && oldChat.getChatType() == ChatType.CHANNEL) {
                Channel c = (Channel) chat;
                Channel oldC = (Channel) oldChat;
                // Compared null-tolerantly; an image change refreshes everything bound to the chat
                // property.
                if (!equalStrings(chat.getImageUrl(), oldChat.getImageUrl())) {
                    notifyPropertyChanged(BR.chat);
                }

                if ( c.getShowMembershipActivities() != oldC.getShowMembershipActivities() ) {
                    notifyPropertyChanged(BR.showMembershipActivities);
                }
            }
        }

        /**
         * Objects.equals treats two nulls as equal and a single null as different.
         */
        private boolean equalStrings(final String a, final String b) {
            return Objects.equals(a, b);
        }

        @Bindable
        @NonNull
        public BaseChat getChat() {
            return chat;
        }

        /**
         * On for a channel whose membership-activity setting is non-zero; off for every other
         * chat.
         */
        @Bindable
        public boolean isChannelNotificationsOn() {
            return
                    this.chat.getChatType() == ChatType.CHANNEL
                            &&
                            ((Channel) this.chat).getShowMembershipActivities() != 0;
        }

        @Bindable
        @StringRes
        public int getNotificationLabelRes() {
            return isChannelNotificationsOn() ? R.string.on : R.string.off;
        }

        @Bindable
        public int getEditVisibility() {
            return chat.getChatType() == ChatType.CHANNEL
                    && ((Channel) chat).getChannelType() != ChannelType.COMPANY
                    && ((Channel) chat).getChannelType() != ChannelType.CONTACT_GROUP
                    ? View.VISIBLE : View.GONE;
        }

        /**
         * Contact groups get the at icon; every other case, non-channels included, gets the hash
         * icon.
         */
        @Bindable
        public int getChannelIcon() {
            return getChannelType() == ChannelType.CONTACT_GROUP ? R.drawable.ic_at_full : R.drawable.ic_hash_full;
        }

        /**
         * Maps the API channel type to the app's enum of the same name for its string; an unmapped
         * type reads as unknown.
         */
        @Bindable
        @StringRes
        public int getChannelTypeLabel() {
            de.weldetia.zennolin.model.enums.ChannelType channelType =
                    de.weldetia.zennolin.model.enums.ChannelType.findByKey(getChannelType());

            return channelType == null ? R.string.unknown :
                    channelType.getStringRes();
        }

        /**
         * Visible only for a two-person conversation; the counterpart of
         * getPrivateConversationVisibility.
         */
        @Bindable
        public int getConversationFooterVisibility() {
            if (chat.getChatType() == ChatType.CONVERSATION && chat.getMemberCount() == 2) {
                return View.VISIBLE;
            }
            return View.GONE;
        }

        /**
         * && binds before ||, so this reads as (imageEnabled and channel) or broadcast: an
         * image-enabled channel or any broadcast shows the row.
         */
        @Bindable
        public int getBroadcastRowVisibility() {
            return isImageEnabled() && getChatType() == ChatType.CHANNEL
                    || getChatType() == ChatType.BROADCAST ? View.VISIBLE : View.GONE;
        }

        /**
         * Example: a request count of 3 renders as "3", while 0, which also covers the -1 and
         * non-member cases, renders as empty.
         */
        @Bindable
        public CharSequence getMemberCountText() {
            long c = getGroupId();
            return c > 0 ? Long.toString(c) : "";
        }

        /**
         * Only -1 maps to an empty string; any other value, zero included, is shown as its digits.
         */
        @Bindable
        public String getChatIdText() {
            long id = getChatId();
            return id != -1 ? Long.toString(id) : "";
        }

        @Bindable
        public boolean isArchived() {
            return this.chat.isMuted();
        }

        @Bindable
        public boolean isFavorite() {
            return this.chat.isFavorite();
        }

        @Bindable
        public int getChannelOnlyVisibility() {
            return chat.getChatType() == ChatType.CHANNEL ? View.VISIBLE : View.GONE;
        }

        // The names the chat info layout binds to; each reads the matching value above.
        @Bindable
        public String getSubtextMember() {
            return getMemberLabel();
        }

        @Bindable
        public int getIconButtonIVisibility() {
            return getFilesVisibility();
        }

        @Bindable
        public int getLabelNotificationText() {
            return getNotificationLabelRes();
        }

        @Bindable
        public String getChannelPermissionText() {
            return getChannelPermissionLabel();
        }

        @Bindable
        public String getEditButtonText() {
            return getEditButtonLabel();
        }

        @Bindable
        public int getReplyButtonVisibility() {
            return getConversationFooterVisibility();
        }

        @Bindable
        public int getStarVisibility() {
            return getImageUploadVisibility();
        }

        @Bindable
        public int getDesiredSearchBarIconVisibility() {
            return getMemberRowVisibility();
        }

        @Bindable
        public int getMatchingChannelTypeText() {
            return getChannelTypeLabel();
        }

        @Bindable
        public int getNotificationButtonVisibility() {
            return getChatRowVisibility();
        }

        @Bindable
        public int getDesiredMembersRowVisibility() {
            return getConversationHiddenVisibility();
        }

        @Bindable
        public int getMatchingChannelTypeIcon() {
            return getChannelIcon();
        }

        @Bindable
        public int getLeaveGroupButtonVisibility() {
            return getChannelVisibility();
        }

        @Bindable
        public int getEditActionVisibility() {
            return getEditButtonVisibility();
        }

        @Bindable
        public boolean isStarred() {
            return isFavorite();
        }

        @Bindable
        public String getChatNameText() {
            return getChatName();
        }

        @Bindable
        public String getEncryptionText() {
            return getEncryptionLabel();
        }

        @Bindable
        public CharSequence getSubtextMemberCount() {
            return getMemberCountText();
        }

        @Bindable
        public int getMediaButtonVisibility() {
            return getMediaRowVisibility();
        }

        @Bindable
        public int getLabelNotificationVisibility() {
            return getChannelOnlyVisibility();
        }

        @Bindable
        public String getPermissionText() {
            return getPermissionLabel();
        }

        @Bindable
        public int getPublicChannelRowVisibility() {
            return getChannelVisibility();
        }

        /**
         * True when the chat is not muted, the inverse of the muted flag.
         */
        @Bindable
        public boolean isRinging() {
            return !chat.isMuted();
        }

        @Bindable
        public int getIconButtonQVisibility() {
            return getChatRowVisibility();
        }

        @Bindable
        public int getDestructionRowVisibility() {
            return getBroadcastRowVisibility();
        }

        @Bindable
        public int getArchivedNotificationVisibility() {
            return getConversationVisibility();
        }

        @Bindable
        public String getChannelName() {
            return getChannelTopic();
        }

    }
}
