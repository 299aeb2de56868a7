/*
 * Shows the details of one chat message as rows in a swipe-to-refresh RecyclerView. The message
 * arrives as a parcelable fragment argument. setupViews builds rows from it at once, then a posted
 * refresh fetches the message by hash. buildModels turns the held message into row models in a map
 * keyed by row id and hands the map's values to the adapter on the UI thread. The button row's
 * listener shows info dialogs, opens the map, or refreshes or syncs the message and writes the
 * result back into that row. Settings events trigger a refetch while registered between onResume
 * and onStop, and an audio player client lives from onCreate to onDestroy.
 */
package de.weldetia.zennolin.chat.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.actions.MessageActions;
import de.weldetia.zennolin.activities.FragmentActivity;
import de.weldetia.zennolin.adapter.main_view_adapter.MessageInfoAdapter;
import de.weldetia.zennolin.adapter.view_holder.message_info.HeaderModel;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoBaseModel;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoButtonRowModel;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoEncryptionInfo;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoSendInfo;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoUserSeenModel;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageSenderModel;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.weldetia.zennolin.contacts.fragment.ContactViewFragment;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.ContextProvider;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.media.player.audio.client.AudioPlayerClient;
import de.weldetia.zennolin.media.player.audio.client.MediaPlayerClient;
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.settings.AccountSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UISettings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.APIUtils.HelperUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.Seen;
import de.weldetia.zennolin_api.model.tags.Tag;
import de.weldetia.zennolin_api.model.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageInfoFragment
        extends TopBarBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, ResourceActionBarInterface, ContextThemeWrapperProvider {
    //region members

    private static String messageParcelKey = "MESSAGE_PARCEL";
    /**
     * The message being shown. It is set from the arguments in readArguments and replaced by
     * onMessageLoaded and updateMessage.
     */
    private UIMessage message;
    private MessageInfoAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows keyed by their id. The map is created in loadModels and buildModels only adds to it, so
     * a row whose id comes again replaces the older one while other rows stay across reloads.
     */
    private Map<Long, MessageInfoBaseModel> models;
    /**
     * Assigned in setupViews before loadModels, because buildModels passes it into the button row
     * model.
     */
    private OnActionButtonClickListener actionButtonClickListener;
    /**
     * Created in onCreate, paused in onStop and released in onDestroy, so it outlasts any
     * recreation of the view.
     */
    private MediaPlayerClient mediaPlayerClient;

    /**
     * Passed to the MessageInfoAdapter when setupViews creates it.
     */
    @NonNull private final ContextProvider contextProvider = new MessageInfoFragmentContextProvider(this);
    //endregion

    @Override
    public void onRefresh() {
        // Reached both by the swipe gesture and by the posted startRefreshing; the spinner is
        // cleared in finishLoading after buildModels runs.
        loadMessageInfo();
    }

    @Nullable
    @Override
    public ContextThemeWrapper getContextThemeWrapper() {
        return this.getHostActivity();
    }

    //region audiofilemessageviewholder

    private final AudioFileMessageModel.AudioFileModelAdapter audioFileModelAdapter =
            new AudioFileMessageModel.AudioFileModelAdapter() {
                @Override
                public void onPositionChanged(long id) {
                    mediaPlayerClient.onItemRemoved(id);
                }

                @Override
                public void onDurationChanged(long id) {
                    mediaPlayerClient.onItemDeleted(id);
                }

                @Override
                public void onProgressSeeked(
                        @NonNull AudioFileMessageModel model,
                        long progress) {
                    mediaPlayerClient.setPosition(model, progress);
                }

                @Override
                public void onAudioReady(@NonNull AudioFileMessageModel model) {
                    // A model that is already playing is passed to onPlaybackEnded; any other
                    // model is loaded into the player.
                    if (model.isPlaying()) {
                        mediaPlayerClient.onPlaybackEnded(model);
                    } else {
                        mediaPlayerClient.loadModel(model);
                    }
                }
            };
    //endregion

    private void loadModels() {
        // A fresh map drops rows left from an earlier view before the first rows are built.
        this.models = new HashMap<>();
        buildModels(message);
    }

    /**
     * The fetched message is only used when its hashCode matches the current one; it then
     * replaces the one held, and the rows are rebuilt from the message held.
     */
    private void onMessageLoaded(Message newMessage, User errorUser) {
        if (message.hashCode() == newMessage.hashCode()) {
            message = new UIMessage(newMessage);
        }
        // Rows are rebuilt even when the fetched message was not taken, so finishLoading still
        // runs and the spinner stops.
        buildModels(message);
    }

    private void onRequestError(de.weldetia.zennolin_api.model.connection.Error error) {
        // A failed fetch is reported, then the rows are rebuilt from the held message, which also
        // stops the spinner.
        ComponentUtils.handleApiError(error);
        buildModels(message);
    }

    private void startRefreshing() {
        // setRefreshing(true) does not call the refresh listener, so the spinner is shown by hand
        // and onRefresh is called directly.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    private void finishLoading() {
        // The adapter diffs these rows against its current list. HashMap values come in no fixed
        // order.
        adapter.diffAndReplaceItems(models.values());
        swipeRefreshLayout.setRefreshing(false);
    }

    private void loadMessageInfo() {
        // The success and error callbacks both end in buildModels, which schedules finishLoading.
        MessageActions.fetchMessageByHash(
                message.getHash(),
                this::onMessageLoaded,
                this::onRequestError
        );
    }

    private void reloadMessageInfo() {
        loadMessageInfo();
    }

    public static MessageInfoFragment newInstance(UIMessage message
    ) {
        // The message travels in the fragment arguments under messageParcelKey and is read back in
        // readArguments, so it survives recreation of the fragment.
        MessageInfoFragment fragment = new MessageInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(messageParcelKey, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openUserContact(@NonNull User selectedUser) {
        openFragment(ContactViewFragment.newInstance(selectedUser), true);
    }

    private void showInfoDialog(Context context, String message) {
        // An information dialog in the primary theme style whose single OK button only dismisses
        // it.
        new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.information)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }

    private void buildModels(@NonNull UIMessage message) {
        // getString below needs an attached context, so a detached fragment builds no rows and
        // finishLoading is not scheduled.
        if (getContext() == null) return;

        // True for every conversation type except BROADCAST; it decides whether seen rows and the
        // read-by header are built.
        final boolean isBroadcast = (message.getConversationType() != ChatType.BROADCAST);

        if (isBroadcast) {
            //region build seen-models

            User unknownUser = UserDataManager.getInstance().createUnknownUser();
            for (Seen seen : message.getSeen()) {
                User user = UserDataManager.getInstance().getUser(seen.getUserId());
                // A user missing from UserDataManager is built from the seen entry, and its
                // missing fields are filled from a placeholder unknown user.
                if (user == null) {
                    user = new User(seen);
                    user.mergeMissingFromOld(unknownUser);
                }

                // A seen entry without a time shows 0L; tapping the row opens that user's contact
                // screen.
                MessageInfoBaseModel userSeenModel = new MessageInfoUserSeenModel(
                        user,
                        seen.getTime() != null ? seen.getTime().getTime() : 0L,
                        MessageInfoBaseModel.ItemType.USER_SEEN,
                        user1 -> this.openUserContact(user1)
                );

                this.models.put(userSeenModel.getId(), userSeenModel);
            }


            //endregion
        }

        //region build sender model
        MessageSenderModel messageSenderModel = new MessageSenderModel(
                message,
                0L
        );

        // Only a flagged sender model gets the audio callbacks that forward to the media player
        // client.
        if (messageSenderModel.isFlagged()) {
            messageSenderModel.setAudioAdapter(this.audioFileModelAdapter);
        }
        //endregion

        //region build button models and encryption info models
        MessageInfoBaseModel messageButtonRowModel = new MessageInfoButtonRowModel(
                new UIMessage(message), 1L,
                this.actionButtonClickListener
        );

        MessageInfoBaseModel e2eHeader = new HeaderModel(
                getString(R.string.end_to_end_encryption),
                2L,
                MessageInfoBaseModel.ItemType.HEADER_ENCRYPTION
        );

        MessageInfoBaseModel messageInfoEncryptionInfo = null;
        // Text, location and file encryption rows are each added only when the message has that
        // kind of content.
        if (!message.getText().isEmpty()) {
            messageInfoEncryptionInfo = new MessageInfoEncryptionInfo(
                    MessageInfoEncryptionInfo.EncryptionInfoType.MESSAGE,
                    message.hasEncryption()
            );
        }

        MessageInfoBaseModel locationEncryptionInfo = null;
        if (message.getLocation().hasCoordinates()) {
            locationEncryptionInfo = new MessageInfoEncryptionInfo(
                    MessageInfoEncryptionInfo.EncryptionInfoType.LOCATION,
                    message.getLocation().isEncrypted()
            );
        }

        MessageInfoBaseModel messageFileEncryptionInfo = null;
        if (message.hasFiles()) {
            boolean hasUnencryptedFiles = false;
            boolean hasEncryptedFiles = false;
            // The scan stops as soon as both kinds have been seen. For example, [encrypted, plain]
            // stops at the second file with PARTIALLY, [encrypted] gives ENABLED, and only plain
            // files give DISABLED.
            for (File file : message.getFiles()) {
                if (file.isEncrypted()) {
                    hasEncryptedFiles = true;
                } else {
                    hasUnencryptedFiles = true;
                }
                if (hasEncryptedFiles && hasUnencryptedFiles) break;

            }

            MessageInfoEncryptionInfo.EncryptionInfoTypeValue state = hasEncryptedFiles && hasUnencryptedFiles ? MessageInfoEncryptionInfo.EncryptionInfoTypeValue.PARTIALLY : hasEncryptedFiles ? MessageInfoEncryptionInfo.EncryptionInfoTypeValue.ENABLED : MessageInfoEncryptionInfo.EncryptionInfoTypeValue.DISABLED;
            // More than one file gives FILES and exactly one gives FILE; for example, three plain
            // files give FILES with DISABLED.
            MessageInfoEncryptionInfo.EncryptionInfoType type1 = message.getFiles().size() > 1 ?
                    MessageInfoEncryptionInfo.EncryptionInfoType.FILES :
                    MessageInfoEncryptionInfo.EncryptionInfoType.FILE;

            messageFileEncryptionInfo = new MessageInfoEncryptionInfo(
                    type1,
                    state
            );
        }

        // Rows are put by id, so putting them again on a reload replaces the earlier rows with
        // those ids.
        this.models.put(messageSenderModel.getId(), messageSenderModel);
        this.models.put(messageButtonRowModel.getId(), messageButtonRowModel);
        this.models.put(e2eHeader.getId(), e2eHeader);
        if (messageInfoEncryptionInfo != null)
            this.models.put(messageInfoEncryptionInfo.getId(), messageInfoEncryptionInfo);
        //endregion

        MessageInfoBaseModel messageInfoSendInfo = new MessageInfoSendInfo(
                MessageInfoBaseModel.ItemType.MESSAGE_SEND_ROW,
                message.getTime().getTime(),
                3
        );

        this.models.put(messageInfoSendInfo.getId(), messageInfoSendInfo);
        if (locationEncryptionInfo != null)
            this.models.put(locationEncryptionInfo.getId(), locationEncryptionInfo);
        if (messageFileEncryptionInfo != null)
            this.models.put(messageFileEncryptionInfo.getId(), messageFileEncryptionInfo);


        if (isBroadcast) {
            final MessageInfoBaseModel broadcastSeenHeader = new HeaderModel(
                    getString(R.string.read_by),
                    2L,
                    MessageInfoBaseModel.ItemType.HEADER_SEEN
            );

            this.models.put(broadcastSeenHeader.getId(), broadcastSeenHeader);
        }

        // The shown message is written back to MessageDataManager before the list is updated.
        MessageDataManager.INSTANCE.updateMessage(message);

        // finishLoading touches the adapter and the spinner, so it is posted to the host
        // activity's UI thread.
        GUIUtils.runOnUiThread(getHostActivity(), () -> finishLoading());
    }

    private void updateMessage(UIMessage message
    ) {
        this.message = message;

        // Expects the button row at adapter position 1. If that item is null, only the held
        // message changes.
        MessageInfoButtonRowModel messageButtonRowModel = (MessageInfoButtonRowModel) adapter.getItem(1);
        if (messageButtonRowModel == null) return;
        // A copy of the message goes into the row, and the row is then rebound through the
        // adapter.
        messageButtonRowModel.setMessage(new UIMessage(message));
        adapter.updateItem(messageButtonRowModel);
    }

    @Override
    protected void readArguments(@NonNull final Bundle arguments) {
        message = arguments.getParcelable(messageParcelKey);
    }

    @Override
    protected void setupViews(
            @NonNull final View root,
            @NonNull final Context context
    ) {
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);

        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh);

        // A layout manager and dividers must be set before the adapter receives rows.
        GUIUtils.prepareView(context, root);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new MultiDividerItemDecoration(context,
                new MultiDividerItemDecoration.MultiDividerInterface() {
                    Drawable divider;

                    @Override
                    public void loadDrawables(Context context) {
                        divider = AppCompatResources.getDrawable(
                                context, R.drawable.divider_full);
                    }

                    @Nullable
                    @Override
                    public Drawable getDivider(
                            int position,
                            int layoutOrientation
                    ) {
                        // The second argument is read as an ItemType ordinal, with -1 meaning no
                        // type. Only button, send, encryption-header and read-by-header rows are
                        // given the full divider.
                        MessageInfoBaseModel.ItemType itemType = null;
                        if (layoutOrientation != -1) {
                            itemType = MessageInfoBaseModel.ItemType.values()[layoutOrientation];
                        }

                        return HelperUtils.containsEnum(
                                itemType,
                                MessageInfoBaseModel.ItemType.BUTTON_ROW,
                                MessageInfoBaseModel.ItemType.MESSAGE_SEND_ROW,
                                MessageInfoBaseModel.ItemType.HEADER_ENCRYPTION,
                                MessageInfoBaseModel.ItemType.HEADER_SEEN
                        )
                                ? divider
                                : null;
                    }
                }));

        //region actionbutton clicklistener
        actionButtonClickListener = new OnActionButtonClickListener() {

            //region messageactionhelper

            private void applyMessage(Message msg) {
                updateMessage(new UIMessage(msg));
            }

            private void applyMessageOnUi(
                    Message message,
                    User user
            ) {
                // The returned user is ignored; the message is applied on the UI thread and ends
                // in updateMessage with a new UIMessage.
                GUIUtils.runOnUiThread(getHostActivity(), () -> applyMessage(message));
            }

            private void applyMessageUpdate(Message message) {
                updateMessage(new UIMessage(message));
            }

            private void applyMessageOnUiUpdate(
                    Message message,
                    User user
            ) {
                // Same path as applyMessageOnUi: the user is dropped and updateMessage runs on the
                // UI thread.
                GUIUtils.runOnUiThread(getHostActivity(), () -> applyMessageUpdate(message));
            }
            //endregion

            @Override
            public void onLocationClicked(@NonNull final UIMessage message
            ) {
                if (message.getLocation().hasCoordinates()) {
                    // A message with coordinates is opened on the map through the host activity,
                    // which is cast to FragmentActivity; otherwise a dialog says no location is
                    // available.
                    ComponentUtils.showMessageOnMap(((FragmentActivity) getHostActivity()), message);
                } else {
                    showInfoDialog(context, getString(R.string.message_info_no_location_available));
                }
            }

            @Override
            public void onLinksClicked(@NonNull final UIMessage message) {
                // Only the empty case shows a dialog; a message that has links does nothing here.
                if (message.getLinks().size() < 1) {
                    showInfoDialog(context, getString(R.string.message_info_no_links_available));
                }
            }

            @Override
            public void onEncryptionClicked(@NonNull final UIMessage message
            ) {
                // The dialog text follows isDecrypted: a decrypted message gets the encrypted
                // notice, any other gets the not-encrypted one.
                showInfoDialog(context, message.isDecrypted() ? getString(R.string.message_info_message_encrypted) : getString(R.string.message_info_message_not_encrypted));
            }

            @Override
            public void onMessageActionClicked(@NonNull final UIMessage message
            ) {
                // The clicked message's isLiked picks the path, but the fragment's held message is
                // what gets refreshed or synced. Both results reach updateMessage on the UI
                // thread.
                if (message.isLiked()) {
                    MessageActions.refreshMessage(MessageInfoFragment.this.message, (Message message1, User user) -> {
                        applyMessageOnUi(message1, user);
                    });

                } else {
                    MessageActions.syncMessage(MessageInfoFragment.this.message, (Message message1, User user) -> {
                        applyMessageOnUiUpdate(message1, user);
                    });
                }
            }

            @Override
            public void onTagsClicked(@NonNull final UIMessage message) {
                List<Tag> tags = message.getTags();
                // A null or empty tag list shows a dialog; otherwise nothing happens.
                if (tags == null || tags.size() < 1) {
                    showInfoDialog(context, getString(R.string.message_info_no_tags_available));
                }
            }
        };
        //endregion

        recyclerView.setAdapter(adapter = new MessageInfoAdapter(contextProvider));

        // Must come after the adapter and the listener are created, because the rows use the
        // listener and finishLoading uses the adapter.
        loadModels();

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(
                ResourceUtils.getThemeColor(context, R.attr.progressbarTint));

        // Posted to the view's message queue, so the spinner and the first fetch start once the
        // view is attached.
        swipeRefreshLayout.post(() -> startRefreshing());

    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_info;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One player client per fragment instance; it is released in onDestroy.
        mediaPlayerClient = new AudioPlayerClient(this);
    }

    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_message_info, container, false);
    }

    @Override
    public void onDestroy() {
        mediaPlayerClient.release();
        super.onDestroy();
    }

    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent event) {
        // Display order, sort-by and sort order changes each refetch the message on the main
        // thread.
        GUIUtils.runOnMainThread(() -> reloadMessageInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onStop, so the settings events arrive only
        // between those points.
        Settings.register(this);
    }

    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent event) {
        GUIUtils.runOnMainThread(() -> reloadMessageInfo());
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent event) {
        GUIUtils.runOnMainThread(() -> reloadMessageInfo());
    }

    @Override
    public void onStop() {
        super.onStop();
        Settings.unregister(this);
        // Playback is paused whenever the fragment stops, not only when it is destroyed.
        mediaPlayerClient.pause();
    }

    public interface OnUserClickedListener {
        void onUserClicked(@NonNull User unknownUser);
    }

    /**
     * Callbacks for the button row. setupViews implements them, and buildModels hands them to the
     * button row model.
     */
    public interface OnActionButtonClickListener {
        void onLocationClicked(@NonNull UIMessage message);

        void onLinksClicked(@NonNull UIMessage message);

        void onEncryptionClicked(@NonNull UIMessage message);

        void onMessageActionClicked(@NonNull UIMessage message);

        void onTagsClicked(@NonNull UIMessage message);
    }
};
