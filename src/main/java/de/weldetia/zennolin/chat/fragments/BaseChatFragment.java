/*
 * Chat screen fragment that shows one chat's messages newest-first (adapter index 0 is the newest,
 * which is why scrollToBottom2 scrolls to position 0), sends text, files, stickers and locations
 * through MessageSendActions, and handles typing indicators, swipe replies, jumps to a matched
 * message, calls and the chat's options menu. Messages arrive from MessageDataManager loads and
 * from Guava event bus events, are filtered to this chat by chat type and target id, and are
 * upserted into ChatAdapter on the UI thread. onViewReady wires the views into ChatHolder and
 * SendHolder; onPostViewCreated then builds the adapter, action mode handler, view model and send
 * actions before loading or jumping. Socket, push and badge buses are joined in onStart and left
 * in onStop, while the send and message-data buses stay registered from onPostViewCreated until
 * onDestroy.
 */
package de.weldetia.zennolin.chat.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.actions.MessageSendActions;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.SearchActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.api_manager.MessageManager;
import de.weldetia.zennolin.chat.ChatViewModel;
import de.weldetia.zennolin.chat.MenuActionHandler;
import de.weldetia.zennolin.chat.MenuViewModel;
import de.weldetia.zennolin.chat.OptionsMenuItem;
import de.weldetia.zennolin.chat.SwipeReplyTouchHelper;
import de.weldetia.zennolin.chat.actions.ActionModeHandlerChat;
import de.weldetia.zennolin.chat.actions.UpgradeChatEncryptionAction;
import de.weldetia.zennolin.chat.adapter.ChatAdapter;
import de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment;
import de.weldetia.zennolin.chat.sticker.model.OnStickerSelectedListener;
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.weldetia.zennolin.cloud.upload.UploadManager;
import de.weldetia.zennolin.customs.UnreadBadgeHandler;
import de.weldetia.zennolin.customs.bottom_sheet.ChatAttachOptionsMenu;
import de.weldetia.zennolin.customs.bottom_sheet.ChatMuteOptionsMenu;
import de.weldetia.zennolin.customs.gifview.EditTextFileSupport;
import de.weldetia.zennolin.customs.views.OffsetDecoration;
import de.weldetia.zennolin.customs.views.TimerButton;
import de.weldetia.zennolin.databinding.ChatActionbarBinding;
import de.weldetia.zennolin.databinding.FragmentChatBinding;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.dataholder.MessageDraftsDataManager;
import de.weldetia.zennolin.dataholder.SecurityManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.dialogs.LeaveChannelDialog;
import de.weldetia.zennolin.extensions.EventBusExtensionsKt;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.fragments.search.SearchFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.interfaces.ScrollToBottomFabListener;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.weldetia.zennolin.media.player.audio.client.AudioPlayerClient;
import de.weldetia.zennolin.media.player.audio.client.MediaPlayerClient;
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.file_provider.UriFileProvider;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.model.sharing.bases.ShareObject;
import de.weldetia.zennolin.model.sharing.sharing_objects.CloudFilesShareObject;
import de.weldetia.zennolin.model.sharing.sharing_objects.MessageShareObject;
import de.weldetia.zennolin.model.sharing.sources.MessageSource;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.other.SendService;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenChatReceiver;
import de.weldetia.zennolin.push_notifications.events.CancelNotificationForChatEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.repository.AppExecutors;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.repository_room.MessageRepository;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.share.ShareFragment;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.KeyBoardUtil;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.utils.SystemPermissionUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin.voip.util.VoIPServiceUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData;
import de.jalvirio.zennolin.stashlog.LogUtils;
import de.weldetia.zennolin.users.data.UserViewModel;
import de.zennolin.messenger.report.ReportDialogProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Base fragment of all chat screens.
 * <p>
 * Shows the messages of a chat and handles sending, typing indicators and the chat's options menu.
 */
@SuppressLint("UseSparseArrays") public abstract class BaseChatFragment extends TopBarBaseFragment implements ScrollToBottomFabListener,
    StringActionBarInterface, OnStickerSelectedListener, ComponentUtils.ComponentCallerListener,
    ContextThemeWrapperProvider, MenuActionHandler.MenuActionHandlerInterface {

  public static final String    TAG         = BaseChatFragment.class.getSimpleName();
  /**
   * Maps each typing sender's user id to the time in milliseconds of that sender's latest typing
   * event. markUserTyping and removeIdleTypingUsers lock on the map itself, since bus callbacks
   * write it while the typing runnable reads and prunes it; onPause clears it.
   */
  protected final      Map<Long, Long> typingUsers = new HashMap<>();
  /**
   * Binding of the fragment
   */
  protected            FragmentChatBinding chatBinding;
  /**
   * Binding of the actionbar
   */
  protected            ChatActionbarBinding actionbarBinding;
  /**
   * ViewModel for the chat
   */
  protected            ChatViewModel                    chatViewModel;
  /**
   * Created in onViewReady from the privacy and attachment settings; applyChatState updates
   * whether files may be attached, and setReplyModel disables the attach option while a reply is
   * pending.
   */
  protected            MenuViewModel                    menuViewModel;
  /**
   * Built in onViewReady with the file target for this chat type; the attach bottom sheet opened
   * by onAttachClick runs its actions through it.
   */
  protected            MenuActionHandler                menuActionHandler;
  /**
   * Created only in attachToActivity, and only when the activity has a support action bar.
   * updateUnreadBadge checks it for null, but applyChatState and refreshActionbarChat need it to
   * exist before they run.
   */
  protected            ChatActivity.ChatActionbarViewModel actionbarViewModel;
  /**
   * Created in onPostViewCreated with new Handler(), so it posts to the looper of the thread that
   * created the view, and runs the typing runnable.
   */
  protected            Handler                      handler;
  /**
   * Built lazily by getTypingRunnable and reused, so onPause can cancel the pending loop with
   * removeCallbacks on this same instance.
   */
  protected            Runnable                     typingRunnable;
  /**
   * True while the typing loop is running; onUserStartedTyping checks it so only one runnable is
   * ever queued at a time.
   */
  protected            boolean                      typingShown;
  /**
   * Time in milliseconds of the last typing event sent to the socket; onTextChanged sends another
   * one only after at least 5000 ms have passed since this value.
   */
  protected            long                         lastTypingSent;
  // Set once onPostViewCreated registered at the event buses that onDestroy leaves again.
  private              boolean                      initialized;
  /**
   * The chat's progress bar view, taken from the binding in onViewReady; setLoading toggles it
   * between VISIBLE and GONE and does nothing while it is still null.
   */
  protected            View                         progressView;
  /**
   * Created in onCreate before any view exists, paused in onPause and on every back stack change,
   * and released in onDestroy.
   */
  private              MediaPlayerClient audioPlayerClient;
  /**
   * Kept as a field so onDestroy can remove exactly the listener instance that onCreate added to
   * the parent fragment manager.
   */
  private              FragmentManager.OnBackStackChangedListener backStackListener;
  /**
   * Adapter of the chat.
   */
  protected            ChatAdapter                  chatAdapter;
  /**
   * LayoutManager of the chat.
   */
  protected            LinearLayoutManager          layoutManager;
  /**
   * Handler of the actionbar in the chat.
   */
  protected            ActionModeHandlerChat        actionModeHandler;
  /**
   * The current chat.
   */
  protected            BaseChat                     chat;
  /**
   * Read from the arguments in parseArguments; together with chatType it identifies the chat for
   * loads and sends, and shouldInitViews requires it to be greater than zero.
   */
  protected            long                         chatId;
  /**
   * The current chat type.
   */
  protected            ChatType chatType;
  // STATE
  protected            MessageSendActions           messageSendActions;
  /**
   * Holds the scroll button, typing container and text, and the date label; all of these are
   * filled in onViewReady, so they are null before the view exists.
   */
  protected transient  ChatHolder                   chatHolder  = new ChatHolder();
  /**
   * Holds the send button, input container, attach button and input field, all assigned in
   * onViewReady.
   */
  protected            SendHolder                   sendHolder  = new SendHolder();
  /**
   * Set when message info or chat info is opened; the following onResume skips the new-message
   * check and then clears the flag again.
   */
  protected            boolean                      openingChildScreen;
  /**
   * True when the arguments carry a matched message. It switches the navigation icon to a close
   * icon, makes goBack finish the activity, suppresses unread badge updates and skips the reload
   * in onResume.
   */
  protected            boolean                      hasMatchedMessage;
  /**
   * Stays -1 until jumpToMatchedMessage reads the message id; the adapter receives it as the
   * selected message so that message can be marked in the list.
   */
  protected            long                         matchedMessageId = -1;
  // SEARCH
  @Nullable protected  String                       searchString;
  /**
   * Gate checked by trySendMessage. afterTextChanged and updateSendEnabled set it from the trimmed
   * input, and updateSendState keeps it false while the cooldown timer runs.
   */
  protected            boolean                      sendEnabled;
  /**
   * The pending reply target shown above the input, or null when there is none; setReplyModel
   * replaces it and hands it to messageSendActions.
   */
  @Nullable protected  ChatMessageAnswerModel       replyModel  = null;
  /**
   * Prevents overlapping requests for older pages; it is set before the request and cleared on
   * success or error.
   */
  private              boolean                      loadingOlder;

  /**
   * Forwards playback events from audio message models to audioPlayerClient; initAdapter hands
   * this adapter to ChatAdapter, and audioPlayerClient must already exist from onCreate when an
   * event fires.
   */
  private final AudioFileMessageModel.AudioFileModelAdapter audioModelAdapter = new AudioFileMessageModel.AudioFileModelAdapter() {
    @Override public void onPositionChanged(long position) {
      audioPlayerClient.onItemRemoved(position);
    }

    @Override public void onDurationChanged(long duration) {
      audioPlayerClient.onItemDeleted(duration);
    }

    @Override public void onProgressSeeked(@NonNull AudioFileMessageModel audioFileModel, long position) {
      audioPlayerClient.setPosition(audioFileModel, position);
    }

    @Override public void onAudioReady(@NonNull AudioFileMessageModel audioFileModel) {
      if (audioFileModel.isPlaying()) {
        audioPlayerClient.onPlaybackEnded(audioFileModel);
      } else {
        audioPlayerClient.loadModel(audioFileModel);
      }
    }
  };

  private String getChatTitle(@NonNull BaseChat chat) {
    return StringUtils.getChatName(chat);
  }

  /**
   * Scrolls the list immediately; other code reaches this through scrollToPositionDelayed, which
   * posts it to run after the list's pending layout.
   */
  private void scrollToPosition(int displayPosition) {
    chatBinding.messageList.scrollToPosition(displayPosition);
  }

  /**
   * Runs its checks in a fixed order: context, archived state, whether the other user accepts
   * calls, then permissions. When a permission is missing it asks for it with code 1991 for voice
   * or 1993 for video, and onRequestPermissionsResult calls startCall again once the permission is
   * granted.
   */
  private void startCall(boolean videoEnabled) {
    Context context = getContext();
    if (context == null) {
      LogUtils.warn(TAG, "Context is null");
      return;
    }
    if (chat.isArchived()) {
      LogUtils.warn(TAG, "Group chats are not supported");
      return;
    }
    List<Long> memberIds = chat.getMemberIds();
    // The own user id is removed so the first remaining id is the other participant; for example
    // members [7, 12] with own id 7 leave 12 as the receiver. Long.valueOf makes this
    // remove(Object) rather than remove by index.
    if (memberIds != null) {
      memberIds.remove(Long.valueOf(Settings.getUserInformation2().getUserId()));
      User receiver = UserDataManager.getInstance().getUser(memberIds.get(0));
      if (receiver != null && !receiver.isVoipCallsEnabled()) {
        // A receiver who is unknown locally (null) is not blocked here; only a known user with
        // calls disabled gets this dialog, and the call is not started.
        new AlertDialog.Builder(getContext(), ThemeUtils.getPrimaryStyle())
            .setMessage(R.string.voip_user_can_not_be_called)
            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
            .create().show();
        return;
      }
    }
    // A video call needs both camera and audio permission, while a voice call needs only record
    // audio; each path uses its own request code so the permission result can restart the right
    // kind of call.
    if (videoEnabled) {
      if (!SystemPermissionUtils.hasAudioAndCameraPermission(context)) {
        SystemPermissionUtils.requestCameraAndAudioPermission(getActivity(), 1993);
        return;
      }
    } else {
      if (!SystemPermissionUtils.hasRecordAudioPermission(context)) {
        SystemPermissionUtils.requestRecordAudioPermissionWithCode(getActivity(), 1991);
        return;
      }
    }
    VoIPServiceUtils.startOutgoingCallService(context, chat, videoEnabled);
  }

  /**
   * Any chat that is not a Channel counts as true, so system messages are always shown for those
   * chats; channels follow their own membership activity flag.
   */
  private boolean isChannelWithMembershipActivities() {
    if (chat instanceof Channel) {
      return ((Channel) chat).hasMembershipActivities();
    }
    return true;
  }

  /**
   * Fills the reply preview with the full message once MessageDataManager delivers it; a null
   * message or a detached fragment leaves the model as setReplyModel created it.
   */
  private void addReplyContent(ChatMessageAnswerModel replyModel, Message message) {
    if (message != null && getContext() != null) {
      replyModel.update(new UIMessage(message), getContext());
    }
  }

  /**
   * Starts SearchActivity with SearchFragment as its target and a bundle holding this chat's id
   * and the text form of its type.
   */
  private void openSearch() {
    if (chat == null) {
      LogUtils.debug(TAG, "Chat is null, return.");
      return;
    }
    Bundle args = new Bundle();
    args.putLong("chatID", chatId);
    args.putString("type", chatType.getText());
    Intent intent = new Intent(getActivity(), SearchActivity.class);
    intent.putExtra("targetFragment", SearchFragment.class);
    intent.putExtra("params", args);
    startActivity(intent);
  }

  private void onInfoClick(View view) {
    openChatInfo();
  }

  /**
   * The runnable loops every 2000 ms. Each pass drops senders idle for more than 6000 ms and
   * redraws the text while any remain; once the map is empty it clears typingShown, fades the
   * container out and does not post itself again, which ends the loop.
   */
  private Runnable getTypingRunnable() {
    if (typingRunnable == null) {
      typingRunnable = new Runnable() {
        @Override public void run() {
          LogUtils.debug(
              TAG,
              "Checking users who are typing..");
          removeIdleTypingUsers();
          if (typingUsers.size() > 0) {
            showTypingUsers();
            handler.postDelayed(this, 2000);
          } else {
            typingShown = false;
            if (chatHolder.typingContainer.getVisibility() == View.VISIBLE) {
              GUIUtils.fadeOut(BaseChatFragment.this.getActivity(), chatHolder.typingContainer);
            }
            LogUtils.debug(TAG, "Users typing handler stopped.");
          }
        }
      };
    }
    return typingRunnable;
  }

  private void onBackButtonClick(View view) {
    goBack();
  }

  /**
   * Takes content inserted by the keyboard, uploads it to this chat's file target and attaches the
   * result through onContentUploaded. It returns true only when an upload was started, which tells
   * the input field that the content was accepted.
   */
  private boolean handleInsertedContent(InputContentInfoCompat inputContentInfo) {
    if (getContext() == null) {
      LogUtils.debug(TAG, "context is null, return.");
      return false;
    }

    if (!Settings.getInstance().canUseVoIP()) {
      UploadManager.showFileImportNotAllowed(getContext(), true);
      return false;
    }
    if (chat == null) {
      LogUtils.debug(TAG, "chat is null, return.");
      return false;
    }

    // The upload uses getFileTarget and getTargetId, so a channel or conversation uploads against
    // the chat id and any other type against the own user id, and it passes the chat's encryption
    // key.
    UriFileProvider transferObject = new UriFileProvider(inputContentInfo.getContentUri());
    UploadManager.upload(getContext(), getFileTarget(), getTargetId(), 0L, transferObject, null, chat.getEncryptionKey(), (result) ->
                                                                                                          onContentUploaded(inputContentInfo, result));
    return true;
  }

  /**
   * Shows the date text of the item at the last visible position, which in this newest-first list
   * is the oldest message on screen, in the label above the list. It runs on every scroll and on
   * every adapter update.
   */
  private void updateReplyPreview() {
    int lastPosition = getLastVisiblePosition();
    BaseChatMessageModel message = chatAdapter.getItem(lastPosition);
    if (message != null) {
      chatHolder.replyText.setText(message.getDateText(), TextView.BufferType.NORMAL);
      chatHolder.replyText.setVisibility(View.VISIBLE);
    }
  }

  private Unit hideRecordingBar() {
    chatBinding.banner.dismiss();
    return null;
  }

  /**
   * The button stays hidden near the newest messages: first visible position 2 hides it, while
   * position 10 with progress 35 shows it. onListChanged passes -1, so there only the position
   * decides.
   */
  private void updateFabVisibility(int progress) {
    if (getFirstVisiblePosition() < 4 || progress == 0) {
      hideScrollFab();
    } else {
      showScrollFab();
    }
  }

  /**
   * Reached through onSecurityError on the main thread; it shows a toast and brings the banner's
   * buttons back so the user can retry.
   */
  private void showMissingKeyError() {
    Toast.makeText(getContext(), R.string.users_no_public_key, Toast.LENGTH_LONG).show();
    chatBinding.banner.showButtons();
  }

  /**
   * The timestamp is refreshed in both branches so the sender stays active; only a sender not
   * already in the map causes the typing text to be rebuilt at once.
   */
  private void markUserTyping(Long senderId) {
    synchronized (typingUsers) {
      if (typingUsers.containsKey(senderId)) {
        typingUsers.put(senderId, System.currentTimeMillis());
      } else {
        typingUsers.put(senderId, System.currentTimeMillis());
        showTypingUsers();
      }
    }
  }

  /**
   * Builds the text from all current typing senders and posts it to the UI thread; a null text
   * leaves the indicator as it is.
   */
  private void showTypingUsers() {
    String str = StringUtils.getTypingText(getActivity(), typingUsers);
    if (str != null) {
      GUIUtils.runOnUiThread(getActivity(), () -> showTypingText(str));
    }
  }

  /**
   * Only MISSING_PUBLIC_KEY is handled; the error is moved to the main thread because
   * showMissingKeyError touches views. It returns null to satisfy the Unit-returning callback
   * type.
   */
  private Unit onSecurityError(SecurityManager.Type type) {
    if (type == SecurityManager.Type.MISSING_PUBLIC_KEY) {
      AppExecutors.getInstance().getMainThread().execute(this::showMissingKeyError);
    }

    return null;
  }


  /**
   * Ids are collected first and removed in a second loop, because removing from the map while
   * iterating its entrySet would throw ConcurrentModificationException. For example, an entry
   * stamped at 1000 and checked at 7500 is 6500 ms old and is removed; checked at 6900 it is kept.
   */
  private void removeIdleTypingUsers() {
    List<Long> idleUserIds = new ArrayList<>();
    synchronized (typingUsers) {
      for (Map.Entry<Long, Long> typingUser : typingUsers.entrySet()) {
        if (System.currentTimeMillis() - typingUser.getValue() > 6000) {
          idleUserIds.add(typingUser.getKey());
        }
      }
      for (Long idleUserId : idleUserIds) {
        typingUsers.remove(idleUserId);
      }
    }
  }

  /**
   * The flag is set even if the arguments turn out to lack a message. The jump itself is
   * asynchronous: MessageDataManager posts MessagesLoadedToJump, which onMessagesLoadedToJump
   * turns into onJumpLoaded.
   */
  private void jumpToMatchedMessage() {
    hasMatchedMessage = true;
    Bundle chatParams = getArguments();
    if (chatParams == null || !chatParams.containsKey("key_matched_message")) {
      return;
    }
    final Message message = chatParams.getParcelable("key_matched_message");
    if (message == null) {
      LogUtils.warn(TAG, "The message is null, cannot jump to it.");
      return;
    }
    searchString = chatParams.getString("key_search_string");
    matchedMessageId = message.getId();
    MessageDataManager.INSTANCE.jumpToMessage(chat, message);
  }

  /**
   * Neutral button action of the isActionAllowed dialog; it resets the content key of this chat
   * through UpgradeChatEncryptionAction.
   */
  private void resendUnencrypted(final DialogInterface dialog, final int which) {
    UpgradeChatEncryptionAction.INSTANCE.resetChatContentKey(chatType, chatId);
  }

  /**
   * Right button of the banner. It asks SecurityManager to send the missing keys for this chat,
   * reports errors through onSecurityError, and dismisses the banner at once without waiting for
   * the result.
   */
  private Unit handleMissingKey() {
    SecurityManager.INSTANCE.sendMissingKeysForChat(chat, this::onSecurityError);
    chatBinding.banner.dismiss();
    return null;
  }

  private void upgradeEncryption() {
    UpgradeChatEncryptionAction.checkChatEncryption(chat);
  }

  private void onCancelReplyClick(final View v) {
    setReplyModel(null);
  }

  /**
   * The progress indicator is hidden whatever the outcome; only a successful leave navigates back,
   * posted to the UI thread.
   */
  private void onLeftChannel(boolean success) {
    if (success) {
      LogUtils.info(TAG, "Successfully left the channel");
      GUIUtils.runOnUiThread(getActivity(), this::goBack);
    }
    showProgress(false);
  }

  /**
   * Opens the attach options bottom sheet anchored at the attach button, using the shared menu
   * view model and action handler.
   */
  private void onAttachClick(Context context, View v) {
    ChatAttachOptionsMenu.show(menuViewModel, menuActionHandler, context, sendHolder.attachButton);
  }

  /**
   * The unread count is passed to the action bar view model through setProgress; before
   * attachToActivity has created that model, the update is dropped.
   */
  private void updateUnreadBadge(int unreadCount) {
    if (actionbarViewModel != null) {
      actionbarViewModel.setProgress(unreadCount);
    }
  }

  private void onSendClick(View v) {
    trySendMessage();
  }

  /**
   * Attaches the uploaded file only on success with a value and while messageSendActions still
   * exists. The keyboard's content permission is released in every case, so the temporary access
   * to the URI ends once the upload result is known.
   */
  private Unit onContentUploaded(InputContentInfoCompat inputContentInfo, Resource<File> fileResource) {
    if (fileResource.isSuccess() && fileResource.getValue() != null && messageSendActions != null) {
      messageSendActions.attachFile(fileResource.getValue(), "");
    }
    inputContentInfo.releasePermission();
    return Unit.INSTANCE;
  }

  /**
   * Called when the cooldown timer expires, so the send state follows the current text: input "
   * hi " enables sending, while "   " does not.
   */
  private void updateSendEnabled() {
    Editable editable = sendHolder.editText.getText();
    sendEnabled = editable != null && editable.toString().trim().length() > 0;
  }

  /**
   * Unlike the send check it does not trim, so whitespace-only input counts as text here; the send
   * timer uses it as its callback.
   */
  private boolean hasInputText() {
    Editable editable = chatBinding.messageInput.getText();
    return editable != null && editable.length() > 0;
  }

  /**
   * Swipe callback: it turns the swiped adapter position into a message; setReplyModel ignores
   * items that are not chat messages.
   */
  private void replyToMessageAt(int position) {
    BaseChatMessageModel message = chatAdapter.getItem(position);
    setReplyModel(message);
  }

  /**
   * Adapter update listener; while a search string is set, the scroll button is recomputed with
   * progress -1, so only the first visible position decides.
   */
  private void onListChanged() {
    updateReplyPreview();
    if (searchString != null) {
      updateFabVisibility(-1);
    }
  }

  private void onScrollDownClick(View v) {
    scrollToBottom2();
  }

  /**
   * Send from the keyboard's action key; returning false leaves the event unconsumed, so the input
   * field still applies its default editor action handling.
   */
  private boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEND) {
      trySendMessage();
    }

    return false;
  }


  /**
   * Dispatches on the type of the current chat, which setChat has already replaced; for channels
   * both the old and the new object are cast to Channel so onChannelChanged can compare them.
   */
  private void onChatChanged(BaseChat oldChat, BaseChat newChat) {
    switch (chat.getChatType()) {
      case CHANNEL:
        onChannelChanged((Channel) oldChat, (Channel) newChat);
        break;
      case CONVERSATION:
        onConversationChanged((Conversation) newChat);
      default:
        applyChatState(chat);
        break;
    }
  }

  /**
   * When the keyboard opens, the list jumps to the newest message so the latest lines stay visible
   * above the input.
   */
  private void onKeyboardVisibilityChanged(boolean isVisible) {
    if (isVisible) {
      LogUtils.info(TAG, "keyboardVisible --> scrollToBottom()");
      scrollToBottom2();
    }
  }


  /**
   * Runs on the default executor through loadMessages. The newest item at index 0 supplies the
   * date to check from; for example, an empty adapter falls back to the chat's last action date.
   */
  private void checkNewMessages() {
    BaseChatMessageModel lastMessage = chatAdapter.getItemCount() > 0 ? chatAdapter.getItem(0)
                                                                      : null;
    APIDate lastActionDate = null != lastMessage ? lastMessage.getDate() : chat.getLastAction();
    MessageDataManager.INSTANCE.checkNewMessages(chat, lastActionDate, null);
  }

  private void stopAudioPlayer() {
    audioPlayerClient.pause();
  }

  private void showTypingText(String str) {
    chatHolder.typingText.setText(str);
  }

  /**
   * Finds the item by the same sort key the adapter stores; a message that is not in the list is
   * ignored.
   */
  private void removeMessage(UIMessage uiMessage) {
    // remove message from adapter
    BaseChatMessageModel item = chatAdapter.findItem(BaseChatMessageModel.computeSortKey(uiMessage));

    if (null != item) {
      chatAdapter.removeItem(item);
    }
  }

  /**
   * A message belongs here only when both its chat type and its target id equal this chat's; with
   * no chat loaded every event is dropped.
   */
  private boolean isCurrentChatMessage(UIMessage message) {
    if (chat == null) {
      LogUtils.debug(TAG, "chat is null, return.");
      return false;
    }

    return message.getChatType() == chat
        .getChatType() && message
        .getTargetId()         == chat.getId()
        .longValue();
  }

  /**
   * The scroll state is read before the upsert, so a user reading older messages is not pulled
   * down, while a user at the bottom follows the new content.
   */
  private void updateMessage(UIMessage uiMessage) {
    if (getContext() == null) {
      return;
    }

    boolean scrolled = isScrolledPastFirst();

    addMessageToAdapter(uiMessage);

    if (!scrolled) {
      scrollToBottom2();
    }
  }

  /**
   * Only a refreshed result is applied; others are ignored. The scroll state is captured before
   * posting to the UI thread, and a first page of fewer than 60 messages, the same page size as
   * older loads, triggers a check for older messages right away.
   */
  private void loadInitialMessages() {
    showProgress(true);
    MessageDataManager.INSTANCE.loadMessages(chatType, chatId, new MessageDataManager.InitLoadListener() {
      private void addLoadedMessages(final ArrayList<UIMessage> uiMessages, final boolean isScrolled, final int displayPosition) {
        addMessagesToAdapter(uiMessages);
        loadMessages();
        scrollAfterLoad(isScrolled, displayPosition);
      }

      @Override public void onError() {
        showProgress(false);
      }

      @Override public void onMessagesLoaded(ArrayList<UIMessage> uiMessages, boolean refreshed) {
        if (!refreshed) {
          return;
        }
        final boolean isScrolled = isScrolledPastFirst();
        final int displayPosition = getFirstVisiblePosition();
        final FragmentActivity activity = getActivity();
        if (activity == null) {
          return;
        }
        GUIUtils.runOnUiThread(activity, () -> addLoadedMessages(uiMessages, isScrolled, displayPosition));
        refreshActionbar();
        showProgress(false);
        if (uiMessages.size() < 60) {
          loadOlderMessagesIfNeeded();
        }
      }
    });
  }

  /**
   * Only the first message is checked, on the assumption that a jump batch belongs to a single
   * chat; an empty batch returns false.
   */
  private boolean isFirstInChat(ArrayList<UIMessage> messages) {
    if (messages.size() > 0) {
      return isCurrentChatMessage(messages.get(0));
    } else {
      return false;
    }
  }

  /**
   * Loads the next 60 older messages when the last visible item is within 20 of the list's end:
   * with 100 items, last visible 85 passes because 85 > 80, while 75 does not. The current count
   * is passed as the offset and the oldest item's date as the boundary.
   */
  private void loadOlderMessagesIfNeeded() {
    final Activity activity = getActivity();
    if (getLastVisiblePosition() > chatAdapter.getItemCount() - 20 && !loadingOlder && activity != null) {
      loadingOlder = true;

      BaseChatMessageModel lastItem = chatAdapter.getItemCount() > 0 ? chatAdapter.getItem(chatAdapter.getItemCount() - 1) : null;
      MessageDataManager.INSTANCE.loadOlderMessages(chatType, chatId, chatAdapter.getItemCount(), 60, lastItem != null ?
          lastItem.getDate() : null, new MessageDataManager.LoadListener() {
        private void addOlderMessages(ArrayList<UIMessage> messages) {
          addMessagesToAdapter(messages);
        }

        @Override public void onError() {
          loadingOlder = false;
        }

        @Override public void onMessagesLoaded(ArrayList<UIMessage> uiMessages) {
          GUIUtils.runOnUiThread(activity, () -> addOlderMessages(uiMessages));
          loadingOlder = false;
        }
      });
    }
  }

  /**
   * The time is recorded before emitting, so the 5000 ms throttle in onTextChanged counts from
   * this call.
   */
  protected void sendTypingEvent() {
    LogUtils.debug(TAG, "emitted");
    lastTypingSent = System.currentTimeMillis();
    ConnectionUtils.getConnection()
        .getSocketConn().sendStartedTyping(chat.getChatType(), chat.getId());
  }

  /**
   * Every check must pass: the video feature flag, company voice permission and call creation
   * rights, and a chat that is neither archived nor down to a single active member.
   */
  private boolean canSendVideoCall() {
    // if the video call feature is disabled
    if (!FeatureUtils.isFeatureEnabled("VOIP_VIDEO")) {
      return false;
    }
    // if video-calls are not supported by company
    if (!CompanyPermissionUtils.hasVoip() || !CompanyPermissionUtils.canCreateVoipCalls()) {
      return false;
    }
    // if the chat is archived or there is just one active member
    if (chat.isArchived() || chat.hasSingleActiveMember()) {
      return false;
    }
    return true;
  }

  /**
   * Selection and search text are set before the upsert so the new items bind with the highlight.
   * The scroll target is the adapter index of the batch message at the event's index, posted until
   * after layout.
   */
  private void onJumpLoaded(final ArrayList<UIMessage> uiMessages, final MessageDataManager.MessagesLoadedToJump event) {
    chatAdapter.setSelectedMessageId(matchedMessageId);
    chatAdapter.setSearchText(searchString);
    addMessagesToAdapter(uiMessages);
    scrollToPositionDelayed(chatAdapter.indexOfId(BaseChatMessageModel
                                                      .computeSortKey(uiMessages.get(event.getIndex()))));
  }

  /**
   * The view model is bound before the null check so the layout always has it; setChat runs only
   * with a known chat because it copies the current one.
   */
  protected void initChatViewModel() {

    chatViewModel = new ChatViewModel();
    chatBinding.setVariable(336, chatViewModel);
    if (chat == null) {
      LogUtils.warn(TAG, "chat is null");
      return;
    }
    setChat(chat);
  }

  /**
   * Position 0 is the newest message, so a small value means the user is near the bottom of the
   * conversation.
   */
  protected int getFirstVisiblePosition() {
    return layoutManager.findFirstVisibleItemPosition();
  }

  protected int getLastVisiblePosition() {
    return layoutManager.findLastVisibleItemPosition();
  }

  public MenuActionHandler getMenuActionHandler() {
    return menuActionHandler;
  }

  /**
   * Upserts into the adapter; once the context is no longer valid, late callbacks arriving after
   * the screen closed do not touch it.
   */
  protected void addMessageToAdapter(UIMessage msg) {
    if (!GUIUtils.isContextValid(getContext())) {
      LogUtils.warn(TAG, "The context is no longer valid, abort this adapter update. Maybe the view was closed, before this call?");
      return;
    }

    chatAdapter.upsertMessage(msg);
  }

  /**
   * Same checks as canSendVideoCall, but gated on the voice call feature flag instead of the video
   * one.
   */
  private boolean canSendVoiceCall() {
    // if the voice call feature is disabled
    if (!FeatureUtils.isFeatureEnabled("VOIP")) {
      return false;
    }
    // if voice-calls are not supported by company
    if (!CompanyPermissionUtils.hasVoip() || !CompanyPermissionUtils.canCreateVoipCalls()) {
      return false;
    }
    // if the chat is archived or there is just one active member
    if (chat.isArchived() || chat.hasSingleActiveMember()) {
      return false;
    }
    return true;
  }

  /**
   * Same scroll rule as updateMessage for a batch: stay at the newest message only when the user
   * was already there.
   */
  private void onMessagesUpdatedInternal(final ArrayList<UIMessage> uiMessages) {
    final boolean scrolled = isScrolledPastFirst();
    addMessagesToAdapter(uiMessages);
    if (!scrolled) {
      scrollToBottom2();
    }
  }

  /**
   * Channels and conversations get a regular chat bundle and broadcasts a live data bundle; any
   * other type leaves the bundle null and the screen unchanged. The lock screen is shown
   * afterwards if the app is locked.
   */
  private void onPushClicked(final ActionOpenChatReceiver.ChatPushClickedEvent event) {
    FragmentCreationBundle bundle = null;
    switch (event.getChatType()) {
      case CHANNEL:
      case CONVERSATION:
        bundle = ChatFragment.createBundleById(event.getChatType(), event.getChatId());
        break;
      case BROADCAST:
        bundle = ChatFragmentLiveData.createLiveDataBundle(event.getChatType(), event.getChatId());
        break;
    }
    if (bundle != null) {
      replaceWithBundle(bundle, false);
    }
    final FragmentActivity activity = getActivity();
    if (App.isAppLocked() && activity != null) {
      ActivityLifecycleHandler.showLockScreen(activity);
    }
  }

  @Nullable @Override public ContextThemeWrapper getContextThemeWrapper() {
    return getActivity();
  }

  /**
   * Channels and conversations use the chat id; every other chat type targets the own user id. The
   * result is used for uploads and activity results.
   */
  protected long getTargetId() {
    switch (chat.getChatType()) {
      case CHANNEL:
      case CONVERSATION:
        return chat.getId();
      default:
        return Settings.getUserInformation2().getUserId();
    }
  }

  protected void addMessagesToAdapter(Collection<UIMessage> msg) {
    if (!GUIUtils.isContextValid(getContext())) {
      LogUtils.warn(TAG, "The context is no longer valid, abort this adapter update. Maybe the view was closed, before this call?");
      return;
    }

    chatAdapter.upsertMessages(msg);
  }

  /**
   * Mirrors getTargetId: a chat type maps to its message file type, and any other type uses the
   * personal file target.
   */
  protected Type getFileTarget() {
    switch (chat.getChatType()) {
      case CHANNEL:
      case CONVERSATION:
        return Type.findByMessageType(chat.getChatType());
      default:
        return Type.Personal;
    }
  }

  /**
   * A "message_too_big" error puts the text back into the input, removes the pending message and
   * shows a toast; any other result, errors included, upserts the message and scrolls to the
   * newest one.
   */
  private void onSentMessage(final SendService.SentEvent event, final UIMessage uiMessage) {
    if (getContext() == null) {
      return;
    }
    if (event.getError() != null && event.getError().getMessage().equalsIgnoreCase("message_too_big")) {
      chatBinding.messageInput.setText(uiMessage.getText());
      chatAdapter.removeMessage(uiMessage);
      Toast.makeText(getContext(), R.string.message_too_big, Toast.LENGTH_SHORT).show();
    } else {
      addMessageToAdapter(uiMessage);
      scrollToBottom2();
    }
  }

  private void refreshActionbarChat() {
    actionbarViewModel.setChat(chat);
  }

  private void invalidateOptionsMenu() {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    activity.invalidateOptionsMenu();
  }

  /**
   * The old chat is copied before it is replaced so onChatChanged can compare old and new; the
   * current chat must therefore not be null. A chat with no unread messages also cancels its
   * notification, and the menu is rebuilt asynchronously.
   */
  protected void setChat(BaseChat newChat) {
    final BaseChat oldChat = this.chat.copy();
    this.chat = newChat;
    GUIUtils.runOnUiThread(getActivity(), () -> onChatChanged(oldChat, newChat));
    if (newChat.getUnreadCount() < 1 && getContext() != null) {
      PushNotificationManager.getInstance()
          .getEventBus().post(new CancelNotificationForChatEvent(getContext(), newChat));
    }
    invalidateMenuAsync();
  }

  protected abstract void refreshChat();

  @Override public boolean showsOptionsMenu() {
    return true;
  }

  /**
   * Passes a wait of 0, so no cooldown timer is started and only the button state and sendEnabled
   * change.
   */
  protected void setSendButtonState(boolean active) {
    updateSendState(active, 0L);
  }

  /** Shows the loading indicator while the chat loads. */
  protected void setLoading(boolean loading) {
    if (progressView != null) {
      progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Checks for new messages on the default executor; without a chat it does nothing.
   */
  protected void loadMessages() {
    if (this.chat == null) {
      return;
    }
    ThreadPoolManager.getDefaultExecutor().execute(this::checkNewMessages);
  }


  @Override public boolean isHomeButtonEnabled() {
    return false;
  }

  /**
   * With (false, 3000) the button starts a 3 s timer and sendEnabled becomes false. With (true, 0)
   * the button is enabled, but sendEnabled stays false while an earlier timer is still running.
   */
  protected void updateSendState(boolean active, long wait) {
    if (!active && wait > 0L) {
      sendEnabled = false;
      sendHolder.sendButton.startTimer(wait, true, this::hasInputText);
    } else {
      sendHolder.sendButton.setButtonEnabled(active);
      sendEnabled = active && !sendHolder.sendButton
          .isTimerRunning();
    }
  }

  @Override public boolean usesCustomActionBar() {
    return true;
  }

  /**
   * After the base refresh the close icon is applied again in matched-message mode, the same icon
   * attachToActivity sets.
   */
  @Override public void refreshActionBar() {
    super.refreshActionBar();
    if (hasMatchedMessage) {
      actionbarViewModel.setNavigationIconRes(R.drawable.ic_close_white_24px);
    }
  }

  /**
   * Connects message selection actions to this screen: info, reply, translate, report and
   * selection sync with the adapter. It needs a context, so before the fragment is attached
   * actionModeHandler stays null.
   */
  protected void initActionModeHandler() {
    if (getContext() == null) {
      return;
    }
    actionModeHandler = new ActionModeHandlerChat(getContext(), chatType, chatId, new ActionModeHandlerChat.ActionModeChatListener() {
      private void openMessageInfo(Message message) {
        openFragment(MessageInfoFragment.newInstance(new UIMessage(message)), true);
      }

      private void openMessageInfoOnUi(Message message) {
        GUIUtils.runOnUiThread(getActivity(), () -> openMessageInfo(message));
      }

      // The model is flagged while the translation loads; the translated text is shown only on
      // success with a value and a context.
      private void applyTranslation(ChatMessageModel message, Resource<String> resource) {
        message.setFlagged(resource.isLoading());
        if (resource.isSuccess() && resource.getValue() != null && getContext() != null) {
          message.setFormattedText(getContext(), resource.getValue());
          message.setHasBodyText(true);
        }
      }

      // openingChildScreen is set before the async fetch so that returning from message info does
      // not trigger a reload in onResume.
      @Override public void onInfoRequested(BaseChatMessageModel message) {
        openingChildScreen = true;
        MessageDataManager.INSTANCE.getMessage(message.getMessageId(), message1 -> openMessageInfoOnUi(message1));
      }

      @Override public void onSelectionCleared(List<ChatMessageModel> messageList) {
        for (ChatMessageModel aMessageList : messageList) {
          chatAdapter.unselectItem(aMessageList);
        }
      }

      @Override public void onAnswerRequested(BaseChatMessageModel message) {
        setReplyModel(message);
      }

      @Override public void onSelectionChanged(List<ChatMessageModel> newMessages) {
        for (ChatMessageModel aMessageList : newMessages) {
          chatAdapter.selectItem(aMessageList);
        }
      }

      // Showing a translation that already exists only reveals the body; without one a translation
      // is started and the body is set when it arrives. Turning translation off always hides the
      // body.
      @Override public void onTranslateRequested(ChatMessageModel model, boolean translate) {
        boolean showBody = false;
        if (translate) {
          if (model.getFormattedText() != null && model.getFormattedText().length() > 0) {
            showBody = true;
          } else {
            if (model.getPlainText() != null) {
              MessageRepository.translate(model.getPlainText().toString())
                  .observe(getViewLifecycleOwner(), resource -> applyTranslation(model, resource));
            }

            return;
          }
        }
        model.setHasBodyText(showBody);
      }

      @Override public void onReportRequested(ChatMessageModel model) {
        // Report sends the entered reason; the neutral button also blocks the sender.
        ReportDialogProvider.showReportMessageDialog(BaseChatFragment.this, dialog -> {
          de.zennolin.messenger.messages.repository.MessageRepository.reportMessage(model.getMessageId(), dialog.getInputText());
          dialog.dismiss();
          return Unit.INSTANCE;
        }, dialog -> {
          new UserViewModel().checkMessageUser(model.getMessageId(), model.getSenderId()).observe(dialog, resource -> {
            if (!resource.isLoading()) dialog.dismiss();
          });
          return Unit.INSTANCE;
        });
      }
    });
  }

  /**
   * A chat object in the arguments is optional; the type and id are always read, so the screen can
   * load by id alone.
   */
  @Override protected void parseArguments(@NonNull Bundle chatParams) {
    BaseChat chat = (BaseChat) chatParams.get("key_chat");
    if (chat != null) {
      this.chat = chat;
    }
    // The type is stored as an enum ordinal; Bundle.getInt returns 0 for a missing key, which
    // selects the first ChatType constant.
    chatType = ChatType.values()[chatParams.getInt("key_chat_type")];
    chatId = chatParams.getLong("key_chat_id");
    hasMatchedMessage = chatParams.containsKey("key_matched_message");
    if (chatParams.containsKey("key_search_string")) {
      searchString = chatParams.getString("key_search_string");
    }
  }

  @Override public void onStickerSelected(String sticker) {
    if (messageSendActions != null) {
      messageSendActions.sendSticker(sticker);
    }
  }

  /**
   * The adapter is set up with the search text and matched id from the arguments, system message
   * visibility and the audio adapter before it is attached to the list.
   */
  protected void initAdapter() {
    chatAdapter = new ChatAdapter(getContext(), chat == null || !chat.isArchived());
    chatAdapter.setUpdatedListener(this::onListChanged);
    chatAdapter.setSearchText(searchString);
    chatAdapter.setSelectedMessageId(matchedMessageId);
    chatAdapter.setShowSystemMessages(isChannelWithMembershipActivities());
    chatAdapter.setAudioAdapter(audioModelAdapter);
    chatAdapter.setOnItemClickListener(new ChatAdapter.OnItemClickListener() {
      @Override public void onMessageClicked(BaseChatMessageModel message) {
        FragmentActivity activity = getActivity();
        if (message instanceof ChatMessageModel && activity instanceof de.weldetia.zennolin.activities.FragmentActivity) {
          ComponentUtils.showChatMessageOnMap((de.weldetia.zennolin.activities.FragmentActivity) activity, (ChatMessageModel) message);
        }
      }

      // Only regular messages react. A sent message, one with a positive id, that is not deleted
      // gets selected; without the multi-select feature an existing selection is finished first,
      // so only one message is selected at a time.
      @Override public void onMessageLongClicked(BaseChatMessageModel message) {
        if(message.getKind() != MessageKind.MESSAGE) {
          return;
        }
        boolean isDeletedContent = false;
        boolean isDeleted = false;

        if(message instanceof ChatMessageModel) {
          isDeletedContent = ((ChatMessageModel) message).isDeletedContent();
          isDeleted = ((ChatMessageModel) message).isDeleted();
        }

        if (message.getMessageId() > 0 && !isDeleted) {
          if (actionModeHandler.hasSelection() && !FeatureUtils.isFeatureEnabled("CHAT_MESSAGE_MULTI_SELECT")) {
            actionModeHandler.finishActionMode();
          }

          actionModeHandler.selectMessage(message, chat == null || chat.isAllowedMember(-Settings.getUserInformation2().getUserId()));
          chatAdapter.selectId(message.getId());
        } else {
          // The hint falls back to "not sent"; deleted content takes precedence over a deleted
          // message when both flags are set.
          int resourceId = R.string.note_message_not_send;
          if(isDeletedContent) {
            resourceId = R.string.deleted_message_content_info;
          } else if(isDeleted) {
            resourceId = R.string.deleted_message_info;
          }
          String hint = BaseChatFragment.this.getString(resourceId);
          Toast.makeText(BaseChatFragment.this.getActivity(), hint, Toast.LENGTH_SHORT).show();
        }
      }

      // Fetches the full message, then shares either the clicked file as a cloud file or, when the
      // file is null, the whole message, in a full-screen dialog on the UI thread. It needs a
      // BaseActivity host.
      @Override public void onFileClicked(File file, BaseChatMessageModel messageModel) {
        if(getActivity() != null && getActivity() instanceof BaseActivity) {
          BaseActivity activity = (BaseActivity) getActivity();

          MessageDataManager.INSTANCE.getMessage(messageModel.getMessageId(), new MessageDataManager.GetMessageListener() {
            @Override
            public void onMessageReceived(@Nullable Message message) {
              if (message == null) {
                return;
              }

              ShareObject shareObject;
              if (file != null) {
                List<File> list = new ArrayList<>(1);
                list.add(file);
                shareObject = new CloudFilesShareObject(list);
              } else {
                List<Message> messageList = new ArrayList<>(1);
                messageList.add(message);
                shareObject = new MessageShareObject(messageList);
              }

              GUIUtils.runOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                  new FullscreenTopbarDialog
                      .Builder(activity, 5000)
                      .setFragmentBundle(new ShareFragment
                          .Companion
                          .Builder()
                          .setShareObject(shareObject)
                          .setSource(new MessageSource(message))
                          .build())
                      .startWithTag(getClass(), getTag());
                }
              });
            }
          });
        }
      }

      // The file is marked completed while it opens, and the progress is cleared on the main
      // thread on both error and success; success also refreshes the model.
      @Override public void onMessageFileClicked(MessageFileUiModel messageFileUiModel) {
        actionModeHandler.finishActionMode();

        messageFileUiModel.setProgress(Progress.createCompleted());

        FileUtils.openFileAsync(getActivity(), new FileSource(messageFileUiModel.getFile()), true, new FileUtils.GetFileListener() {

          @Override public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error e) {
            AppExecutors.getInstance().getMainThread().execute(() -> messageFileUiModel.setProgress(null));
          }

          @Override public void onFileReady(@Nullable java.io.File file) {
            AppExecutors.getInstance().getMainThread().execute(() -> {
              messageFileUiModel.setProgress(null);
              messageFileUiModel.refresh();
            });
          }
        });
      }

      // A key reset entry shows a dialog with the reset time formatted from the message date; any
      // other entry ends the action mode.
      @Override public void onMessageOptionsClicked(BaseChatMessageModel message) {
        if(message.getKind() == MessageKind.KEY_RESET) {
          Context context = getContext();
          if(context == null) {
            return;
          }

          new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                  .setMessage(context.getString(R.string.info_key_resetted_long, DateUtils.formatTime(context, message.getDate())))
                  .setPositiveButton(R.string.ok, (d,i) -> {})
                  .create().show();
        } else {
          actionModeHandler.finishActionMode();
        }
      }
    });
    chatBinding.messageList.setAdapter(chatAdapter);
    // Change animations are turned off so upserted items are redrawn in place rather than
    // cross-faded; the cast assumes the list's animator is a SimpleItemAnimator.
    RecyclerView.ItemAnimator animator = chatBinding.messageList.getItemAnimator();
    if (animator != null) {
      ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }
    // Adds the top spacer dimension as an offset through OffsetDecoration.
    int top = (int) (getResources().getDimension(R.dimen.chat_top_spacer));
    OffsetDecoration offsetDecoration = new OffsetDecoration(0, top, true);
    chatBinding.messageList.addItemDecoration(offsetDecoration);
    chatBinding.messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Every change of scroll state, including the end of a fling, checks whether older
        // messages should be loaded.
        loadOlderMessagesIfNeeded();
      }

      // The percentage is the offset within the scrollable range: offset 250, range 1500, extent
      // 1000 gives 250 * 100 / 500 = 50. When range equals extent the division yields NaN or
      // infinity, which cast to 0 or Integer.MAX_VALUE.
      @Override public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
        int offset = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();
        int range = recyclerView.computeVerticalScrollRange();
        int percentage = (int) (offset * 100.0 / (float) (range - extent));

        super.onScrolled(recyclerView, dx, dy);
        updateReplyPreview();
        updateFabVisibility(percentage);
      }
    });
  }

  /**
   * A list with zero or one item never counts as scrolled, so new messages always scroll such a
   * list to the newest one.
   */
  protected boolean isScrolledPastFirst() {
    return chatAdapter.getItemCount() > 1 && getFirstVisiblePosition() != 0;
  }

  /**
   * Blocks the action only when the company forbids unencrypted files and the chat is missing or
   * encrypted without a valid key. The dialog with the reset option appears only when both context
   * and chat exist.
   */
  @Override public boolean isActionAllowed() {
    if (!BaseFragment.getSettings().getCompanySettings().getCanShareUnencryptedFiles()) {
      if (chat == null || chat.isEncrypted() && (chat.getEncryptionKey() == null || !chat.getEncryptionKey().isValid())) {
        if (getContext() != null && chat != null) {
          new AlertDialog.Builder(getContext(), ThemeUtils.getPrimaryStyle()).setTitle(R.string.error)
              .setMessage(R.string.error_encrypted_chat_send_unencrypted_body)
              .setPositiveButton(R.string.ok, null)
              .setNeutralButton(R.string.resend_request, (dialog, which) -> resendUnencrypted(dialog, which)).show();
        }
        return false;
      }
    }
    return true;
  }

  /**
   * The order matters: the adapter must exist before the action mode handler and the loads, and
   * the view model before setChat. The bus registrations come last, and initialized records them
   * for onDestroy.
   */
  @Override protected void onPostViewCreated(final Bundle savedInstanceState) {
    initAdapter();
    initActionModeHandler();
    initChatViewModel();
    checkEncryptionUpgrade();
    loadMessagesOrJump();
    chatBinding.setVariable(323, menuViewModel);
    final FragmentActivity activity = getActivity();
    if (activity != null) {
      // Send actions need an activity, so messageSendActions stays null when none is attached;
      // each added message clears the chat's draft and the pending reply.
      messageSendActions = new MessageSendActions(activity, chatId, chatType, sendHolder.editText, new MessageSendActions.SendActionListener() {
        @Override public void onSendStarted() {
        }

        @Override public void onAttachmentsChanged(boolean hasAttachments) {
          sendHolder.attachButton.setSelected(hasAttachments);
        }

        @Override public void onMessageAdded(UIMessage uiMessage) {
          addMessageToAdapter(uiMessage);
          scrollToBottom2();
          MessageDraftsDataManager.INSTANCE.clearMessageDraft(uiMessage.getChatType(), uiMessage.getTargetId());
          setReplyModel(null);
        }
      });
    }
    // Created here on the calling thread's looper, before the bus registration that can deliver
    // typing events which post to it.
    handler = new Handler();
    SendService.eventBus.register(this);
    MessageDataManager.getEventBus().register(this);
    initialized = true;
    refreshChat();
  }

  /**
   * Views are set up only with a positive chat id and a known type; a bundle without the id leaves
   * chatId at 0.
   */
  @Override protected boolean shouldInitViews() {
    return chatId > 0 && chatType != null;
  }

  /**
   * Wires views into the two holders and sets up listeners. The send button starts disabled and is
   * enabled by the text watcher once non-blank text is typed.
   */
  @Override protected void onViewReady(@NonNull final View v, @NonNull final Context ctx) {
    boolean showEncryptedLne = Settings.getInstance().isPrivacyEnabled() || Settings.getInstance().canEditLogin();
    boolean canAttachFiles;
    // When the company forbids unencrypted files, only a known, unencrypted chat allows
    // attachments.
    if (!Settings.getInstance().getCompanySettings().getCanShareUnencryptedFiles()) {
      canAttachFiles = chat != null && !chat.isEncrypted();
    } else {
      canAttachFiles = true;
    }
    menuViewModel = new MenuViewModel(showEncryptedLne, canAttachFiles);
    sendHolder.inputContainer = chatBinding.inputContainer;
    progressView = chatBinding.progressBar.progressBar;
    chatHolder.replyText = chatBinding.unreadText;
    chatBinding.messageList.setHasFixedSize(true);
    layoutManager = (LinearLayoutManager) chatBinding.messageList.getLayoutManager();
    sendHolder.attachButton = chatBinding.sendButton;
    menuActionHandler = new MenuActionHandler(getActivity(), ComponentUtils.FileTarget.findBy(chatType), menuViewModel, this, this);
    sendHolder.attachButton.setOnClickListener(view1 -> onAttachClick(ctx, view1));
    sendHolder.sendButton = chatBinding.timerButton;
    sendHolder.sendButton.setOnClickListener(this::onSendClick);
    sendHolder.editText = chatBinding.messageInput;
    sendHolder.sendButton.addTimerExpiredListener(this::updateSendEnabled);
    setSendButtonState(false);
    if (chatType != ChatType.BROADCAST // no reply in broadcast
        && chat.isAllowedMember(-Settings.getUserInformation2().getUserId())) { // no reply in chat without member rights
      // The touch helper attaches swipe gestures to the list and reports the swiped position to
      // replyToMessageAt.
      final SwipeReplyTouchHelper replyTouchHelper = new SwipeReplyTouchHelper(ctx, this::replyToMessageAt);
      final ItemTouchHelper touchHelper = new ItemTouchHelper(replyTouchHelper);
      touchHelper.attachToRecyclerView(chatBinding.messageList);
    }
    sendHolder.editText.addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(final Editable s) {
        setSendButtonState(s.toString().trim().length() >= 1);
      }

      @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        ActivityLifecycleHandler.onUserInteraction();
        long now = System.currentTimeMillis();
        // A typing event is sent at most once per 5000 ms, only when start differs from before,
        // and never for broadcasts; for example, a keystroke 3000 ms after the last send is
        // skipped.
        if (now - lastTypingSent >= 5000 && start != before && chat.getChatType() != ChatType.BROADCAST) {
          sendTypingEvent();
        }
      }
    });
    chatHolder.typingContainer = chatBinding.bottomContainer;
    chatHolder.typingText = chatBinding.typingIndicator.typingText;
    chatHolder.scrollDownFab = chatBinding.floatingButton;
    chatHolder.scrollDownFab.setOnClickListener(this::onScrollDownClick);
    // All five kinds of keyboard content take the same route through handleInsertedContent.
    sendHolder.editText.setImeContentHandler(new EditTextFileSupport.onReceiveImeContent() {
      @Override public boolean onImageContent(final InputContentInfoCompat inputContentInfo) {
        return handleInsertedContent(inputContentInfo);
      }

      @Override public boolean onAudioContent(final InputContentInfoCompat inputContentInfo) {
        return handleInsertedContent(inputContentInfo);
      }

      @Override public boolean onVideoContent(final InputContentInfoCompat inputContentInfo) {
        return handleInsertedContent(inputContentInfo);
      }

      @Override public boolean onOtherContent(final InputContentInfoCompat inputContentInfo) {
        return handleInsertedContent(inputContentInfo);
      }

      @Override public boolean onTextContent(final InputContentInfoCompat inputContentInfo) {
        return handleInsertedContent(inputContentInfo);
      }
    });
    sendHolder.editText.setOnEditorActionListener(this::onEditorAction);
    chatBinding.attachButton.setOnClickListener(this::onCancelReplyClick);
  }

  /**
   * Enables the options menu and fills the custom action bar that onCreateView inflated; without a
   * support action bar it stops before creating actionbarViewModel.
   */
  @Override public void attachToActivity(@NonNull AppCompatActivity activity) {
    setHasOptionsMenu(true);
    ActionBar actionBar = activity.getSupportActionBar();
    if (actionBar == null) {
      return;
    }
    actionBar.setTitle(null);
    actionbarViewModel = new ChatActivity.ChatActionbarViewModel(getResources(), chat);
    actionbarBinding.setVariable(336, actionbarViewModel);
    actionbarBinding.clickArea.setOnClickListener(this::onInfoClick);
    actionbarBinding.homeUpButton.setVisibility(View.VISIBLE);
    actionbarBinding.homeUpButton.setOnClickListener(this::onBackButtonClick);
    if (hasMatchedMessage) {
      actionbarViewModel.setNavigationIconRes(R.drawable.ic_close_white_24px);
    }
    // Banner buttons: the left one dismisses the banner, and the right one sends the missing keys
    // through handleMissingKey.
    chatBinding.banner.setLeftButtonAction(this::hideRecordingBar);
    chatBinding.banner.setRightButtonAction(this::handleMissingKey);
  }

  /**
   * Picks the unread count for channels or conversations and 0 for other types; in matched-message
   * mode the navigation shows a close icon, so no badge is applied.
   */
  @Subscribe public void handleBadgeOnHomeUp(UnreadBadgeHandler.UnreadChangedForBadgeEvent event) {
    LogUtils.debug(TAG, "home event");
    int value;
    switch (chat.getChatType()) {
      case CHANNEL:
        value = event.getChannelCount();
        break;
      case CONVERSATION:
        value = event.getConversationCount();
        break;
      default:
        value = 0;
        break;
    }
    if (hasMatchedMessage) {
      return;
    }
    int finalValue = value;
    GUIUtils.runOnUiThread(this.getActivity(), () -> updateUnreadBadge(finalValue));
  }

  @Override public String getTitle() {
    return chat == null ? "" : getChatTitle(chat);
  }

  @Override public boolean isElevated() {
    return true;
  }

  /**
   * A matched message in the arguments replaces the normal initial load with a jump to that
   * message.
   */
  protected void loadMessagesOrJump() {
    if (getArguments() != null && hasMatchedMessage) {
      jumpToMatchedMessage();
    } else {
      loadInitialMessages();
    }
  }

  /**
   * A decrypted chat key is passed only for an encrypted chat with a valid key. Result type 4 with
   * at least one file sends the first file as audio; any other result attaches all files, and
   * errors are localized into a toast.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    App.setExternalActivityOpen(false);
    if (this.chat == null) {
      LogUtils.debug(TAG, "chat is null, return");
      return;
    }
    Type finalTarget = getFileTarget();
    long finalTargetId = getTargetId();
    ComponentUtils.handleActivityResult(BaseChatFragment.this, requestCode, resultCode, data, 0L,
        chat != null && chat.isEncrypted() && chat.getEncryptionKey() != null && chat.getEncryptionKey().isValid() ? DataHolder.INSTANCE.getDecryptedChatKey(chat.getId(), chat.getChatType()) : null,
        new ComponentUtils.ComponentListener<>(null, (fragment, fileResult, files, text) -> {
      if (fileResult == 4 && files != null && !files.isEmpty()) {
        fragment.messageSendActions.attachAudio(files.get(0), text);
      } else {
        fragment.messageSendActions.attachFiles(files, text);
      }
    }, (fragment, error) -> {
      ComponentUtils.handleApiError(error);
      Activity baseActivity = fragment.getActivity();
      if (baseActivity != null) {
        GUIUtils.runOnUiThread(baseActivity, () -> Toast.makeText(baseActivity, ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show());
      }
    }, (fragment, location, text) -> fragment.messageSendActions.sendLocation(location, text)), finalTarget, finalTargetId, ComponentUtils.FileTarget.CHAT_MESSAGE);
  }

  /**
   * The keyboard listener and the audio client are set up here, before any view exists; any back
   * stack change pauses playback.
   */
  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentActivity activity = getActivity();
    if (activity != null) {
      KeyBoardUtil.addVisibilityListener(activity, this::onKeyboardVisibilityChanged);
    }
    audioPlayerClient = new AudioPlayerClient(this);
    backStackListener = this::stopAudioPlayer;
    getParentFragmentManager().addOnBackStackChangedListener(backStackListener);
  }

  /**
   * Null chats and broadcasts get only the base menu items. Call items appear only when their
   * checks pass; channels offer Leave unless they are company or contact groups, and other chats
   * offer Archive instead.
   */
  @Override public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    if (chat == null || chatType == ChatType.BROADCAST) {
      return;
    }

    // VIDEO call
    if (canSendVideoCall()) {
      // Each OptionsMenuItem value serves as both item id and order, so onOptionsItemSelected can
      // map the id back with valueOf.
      menu.add(0, OptionsMenuItem.VIDEO_CALL.getValue(), OptionsMenuItem.VIDEO_CALL.getValue(), R.string.voip_video_call)
          .setIcon(R.drawable.ic_videocam_white_24px)
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    // VOICE call
    if (canSendVoiceCall()) {
      menu.add(0, OptionsMenuItem.VOICE_CALL.getValue(), OptionsMenuItem.VOICE_CALL.getValue(), R.string.voip_voice_call)
          .setIcon(R.drawable.ic_phone_24px)
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    // SEARCH
    menu.add(Menu.NONE, OptionsMenuItem.SEARCH.getValue(), OptionsMenuItem.SEARCH.getValue(),
             getResources().getString(R.string.search));

    // Mute
    menu.add(Menu.NONE, OptionsMenuItem.Mute.getValue(), OptionsMenuItem.Mute.getValue(),
             getResources().getString(chat.isMuted() ? R.string.nav_item_mute_on : R.string.nav_item_mute_off));

    // Favorite
    menu.add(Menu.NONE, OptionsMenuItem.SetFavorite.getValue(), OptionsMenuItem.SetFavorite.getValue(),
             getResources().getString(chat.isFavorite() ? R.string.nav_item_remove_set_favorite : R.string.nav_item_set_favorite));
    // toggle leave/archive
    if (chat.getChatType() == ChatType.CHANNEL) {
      if (((Channel) chat).getChannelType() != ChannelType.COMPANY && ((Channel) chat).getChannelType() != ChannelType.CONTACT_GROUP) {
        menu.add(Menu.NONE, OptionsMenuItem.Leave.getValue(), OptionsMenuItem.Leave.getValue(),
                 getResources().getString(R.string.nav_item_leave));
      }
    } else {
      menu.add(Menu.NONE, OptionsMenuItem.Archive.getValue(), OptionsMenuItem.Archive.getValue(),
               getResources().getString(R.string.nav_item_archive));
    }
  }

  /**
   * The action bar view is inflated without a parent and set as a full-size custom view. The
   * fragment layout uses an inflater cloned with this screen's default theme.
   */
  @Override public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    TopBarActivity activity = (TopBarActivity) getActivity();
    ActionBar actionBar = null;
    if (activity != null) {
      actionBar = activity.getSupportActionBar();
    }
    if (actionBar != null) {
      actionbarBinding = DataBindingUtil.inflate(inflater, R.layout.chat_actionbar, null, /* attachToRoot */ false);
      ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      actionBar.setCustomView(actionbarBinding.getRoot(), layoutParams);
    }
    inflater = inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), getDefaultTheme().getThemeResId()));
    chatBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, /* attachToRoot */ false);
    return chatBinding.getRoot();
  }

  /**
   * Besides the guarded unregistering, this ends selection and sending by dropping their objects,
   * removes the back stack listener and releases the audio player, which onCreate must have
   * created.
   */
  @Override public void onDestroy() {
    // Unregistering only when initialized keeps it matched with the registration in onPostViewCreated.
    if (initialized) {
      SendService.eventBus.unregister(this);
      MessageDataManager.getEventBus().unregister(this);
      chatBinding.messageList.setAdapter(null);
    }
    if (null != chatAdapter) {
      chatAdapter.refreshMessages();
    }
    actionModeHandler = null;
    messageSendActions = null;
    if (backStackListener != null) {
      getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }
    audioPlayerClient.release();
    super.onDestroy();
  }

  /**
   * Hides the progress indicator when MessageDataManager reports that loading has finished.
   */
  @Subscribe public void onFinishLoading(MessageDataManager.FinishLoadingEvent event) {
    showProgress(false);
  }

  /**
   * Deletions for other chats are ignored; the removal runs on the UI thread.
   */
  @Subscribe public void onMessageDeleted(MessageDataManager.MessageDeletedEvent event) {
    final UIMessage uiMessage = new UIMessage(event.getMessage());
    if (!isCurrentChatMessage(uiMessage)) {
      return;
    }
    GUIUtils.runOnUiThread(getActivity(), () -> removeMessage(uiMessage));
  }

  /**
   * Updates for other chats are ignored; the upsert and scroll decision run on the UI thread.
   */
  @Subscribe public void onMessageUpdated(MessageDataManager.MessageUpdatedEvent event) {
    final UIMessage uiMessage = new UIMessage(event.getMessage());
    if (!isCurrentChatMessage(uiMessage)) {
      return;
    }
    GUIUtils.runOnUiThread(getActivity(), () -> updateMessage(uiMessage));
  }

  /**
   * Batches whose first message belongs to another chat are ignored; otherwise onJumpLoaded
   * applies them on the UI thread.
   */
  @Subscribe public void onMessagesLoadedToJump(MessageDataManager.MessagesLoadedToJump event) {
    final ArrayList<UIMessage> uiMessages = UIMessage.fromMessages(event.getMessages());
    if (!isFirstInChat(uiMessages)) {
      return;
    }
    final FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }

    GUIUtils.runOnUiThread(activity, () -> onJumpLoaded(uiMessages, event));
    showProgress(false);
  }

  /**
   * Keeps only the messages of this chat; an empty result or a missing activity ends the handling
   * before any UI work.
   */
  @Subscribe public void onMessagesUpdated(MessageDataManager.MessagesUpdatedEvent event) {
    showProgress(false);
    final ArrayList<UIMessage> uiMessages = UIMessage.fromMessages(event.getMessages());
    final ArrayList<UIMessage> matchedMessages = new ArrayList<>(uiMessages.size());
    for (UIMessage uiMessage : uiMessages) {
      if (!isCurrentChatMessage(uiMessage)) {
        continue;
      }
      matchedMessages.add(uiMessage);
    }
    if (matchedMessages.size() <= 0) {
      return;
    }
    final FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    GUIUtils.runOnUiThread(activity, () -> onMessagesUpdatedInternal(matchedMessages));
  }

  /**
   * Moves the push click to the UI thread, because onPushClicked replaces fragments.
   */
  @Subscribe public void onOpenChatByNotification(ActionOpenChatReceiver.ChatPushClickedEvent event) {
    GUIUtils.runOnUiThread(getActivity(), () -> onPushClicked(event));
  }

  /**
   * Ids that do not map to an OptionsMenuItem, and values without a case here, go to the base
   * implementation.
   */
  @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    OptionsMenuItem menuItem = OptionsMenuItem.valueOf(item.getItemId());
    if (menuItem == null) {
      return super.onOptionsItemSelected(item);
    }
    switch (menuItem) {
      case VOICE_CALL:
        startCall(false);
        return true;
      case VIDEO_CALL:
        startCall(true);
        return true;
      case ChatInfo:
        openChatInfo();
        return true;
      case Mute:
        if (getContext() != null) {
          Toolbar toolbar = getActivity() instanceof TopBarActivity ? ((TopBarActivity) getActivity()).getToolbar() : null;
          ChatMuteOptionsMenu.show(chat, getContext(), toolbar);
        }
        return true;
      case SetFavorite:
        setFavoriteState(!chat.isFavorite());
        return true;
      case Leave:
        leaveChannel();
        return true;
      case Archive:
        archiveChat();
        return true;
      case Home:
        goBack();
        return true;
      case Messages:
        replaceWithBundle(ChatFragment.createBundle(chat), false);
        return true;
      case SEARCH:
        openSearch();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The typing loop is cancelled and its state reset only if it was ever started. The input is
   * saved as a draft for this chat, which onResume restores, and the audio player is paused.
   */
  @Override public void onPause() {
    if (handler != null && typingRunnable != null) {
      chatHolder.typingContainer.setVisibility(View.GONE);
      handler.removeCallbacks(typingRunnable);
      typingUsers.clear();
      typingShown = false;
    }
    Editable text = sendHolder.editText.getText();
    if (chat != null) {
      if (text != null) {
        MessageDraftsDataManager.INSTANCE.putMessageDraft(chat.getChatType(), chat.getId(), text.toString());
      }
      MessageDataManager.INSTANCE.finishChat(chat);
      if (actionModeHandler != null) {
        actionModeHandler.finishActionMode();
      }
    }
    audioPlayerClient.pause();
    super.onPause();
  }

  /**
   * Codes 1991 and 1993 restart the voice or video call once the permission is granted. When a
   * permission is denied and no rationale would be shown, a rationale dialog for the first missing
   * permission is shown instead.
   */
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Context context = getContext();
    if (requestCode == 1991) {
      if (context == null) {
        LogUtils.warn(TAG, "Context is null");
        return;
      }
      if (SystemPermissionUtils.hasRecordAudioPermission(context)) {
        startCall(false);
      } else if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
        SystemPermissionUtils.showPermissionRationaleDialog(context, Manifest.permission.RECORD_AUDIO, null);
      }
    } else if (requestCode == 1993) {
      if (context == null) {
        LogUtils.warn(TAG, "Context is null");
        return;
      }
      if (SystemPermissionUtils.hasAudioAndCameraPermission(context)) {
        startCall(true);
      } else if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) && !SystemPermissionUtils.hasRecordAudioPermission
          (context)) {
        SystemPermissionUtils.showPermissionRationaleDialog(context, Manifest.permission.RECORD_AUDIO, null);
      } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && !SystemPermissionUtils.hasCameraPermission(context)) {
        SystemPermissionUtils.showPermissionRationaleDialog(context, Manifest.permission.CAMERA, null);
      }
    } else if (SystemPermissionUtils.isLocationPermissionGranted(requestCode, permissions, grantResults)) {
      // Code 994 comes from trySendMessage: once the location permission is granted the message is
      // sent; if it is denied, sendTextMessage(true) is used instead.
      if (requestCode == 994) {
        messageSendActions.send();
      } else {
        ComponentUtils.sendLocation(getActivity());
      }
    } else {
      if (requestCode == 994) {
        messageSendActions.sendTextMessage(true);
      } else {
        SystemPermissionUtils.onRequestPermissionsResult(
            (BaseActivity) getActivity(), requestCode, permissions, grantResults, ComponentUtils.FileTarget.findBy(chatType));
      }
    }
  }

  /**
   * The new-message check is skipped while App reports resuming, in matched-message mode, or on
   * return from a child screen. The draft is restored with the cursor at its end, and this chat's
   * notification is cancelled.
   */
  @Override public void onResume() {
    super.onResume();
    if (this.chat == null) {
      return;
    }
    LogUtils.debug(TAG, "onResume");
    UnreadBadgeHandler.INSTANCE.postUnread();
    if (!App.isResuming() && !hasMatchedMessage && !openingChildScreen) {
      loadMessages();
    }
    sendHolder.editText.setText(MessageDraftsDataManager.INSTANCE.getMessageDraft(chat.getChatType(), chat.getId().longValue()));
    Editable editable = sendHolder.editText.getText();
    if (editable != null) {
      sendHolder.editText.setSelection(editable.length());
    }
    openingChildScreen = false;
    App.setExternalActivityOpen(false);
    App.setRestartPending(true);
    PushNotificationManager.getInstance().getEventBus().post(new CancelNotificationForChatEvent(getContext(), chat));
  }

  /**
   * Ignores sends for other chats by comparing chat type and target id; the handling runs on the
   * UI thread.
   */
  @Subscribe public void onSent(final SendService.SentEvent event) {
    final UIMessage uiMessage = new UIMessage(event.getMessage());
    if (chat == null) {
      LogUtils.debug(TAG, "chat is null, return.");
      return;
    }
    if (uiMessage.getChatType() != chat.getChatType() || uiMessage.getTargetId() != chat.getId().longValue()) {
      return;
    }
    GUIUtils.runOnUiThread(BaseChatFragment.this.getActivity(), () -> onSentMessage(event, uiMessage));
  }

  /**
   * These buses deliver typing, push click and badge events only while the fragment is started;
   * onStop leaves all three again.
   */
  @Override public void onStart() {
    super.onStart();
    Socket.eventBus.register(this);
    ActionOpenChatReceiver.eventBus.register(this);
    UnreadBadgeHandler.eventBus.register(this);
  }

  @Subscribe public void onStartLoading(MessageDataManager.StartLoadingEvent event) {
    showProgress(true);
  }

  @Override public void onStop() {
    super.onStop();
    EventBusExtensionsKt.unregisterFromAll(this, Socket.eventBus, ActionOpenChatReceiver.eventBus, UnreadBadgeHandler.eventBus);
  }

  /**
   * Own typing events and events for other chat ids are ignored. The first typing sender starts
   * the runnable and fades the indicator in; later events only refresh their timestamps.
   */
  @Subscribe public void onUserStartedTyping(SocketEvents.UserStartedTyping typing) {
    ChatType chatType = typing.getChatType();
    long chatId = typing.getChatID();
    long senderId = typing.getSenderID();
    LogUtils.debugFormat(TAG, "SenderId %d is writing %s in chat %d", senderId, chatType.getText(), chatId);
    if (senderId == Settings.getUserInformation2().getUserId()) {
      return;
    }
    if (chatId != this.chat.getId().longValue()) {
      return;
    }
    markUserTyping(senderId);
    if (typingShown) {
      return;
    }
    handler.post(getTypingRunnable());
    GUIUtils.fadeIn(getActivity(), chatHolder.typingContainer);
    typingShown = true;
  }

  /**
   * Hides the scroll button only if it is showing or about to show, so repeated scroll events do
   * not restart its animation.
   */
  public void hideScrollFab() {
    if (chatHolder.scrollDownFab.isOrWillBeShown()) {
      chatHolder.scrollDownFab.hide();
    }
  }

  /**
   * Position 0 is the newest message; the scroll is posted so it runs after pending adapter
   * updates are laid out.
   */
  protected void scrollToBottom2() {
    scrollToPositionDelayed(0);
  }

  protected abstract void onChatUpdated2(BaseChat chat);

  // INTERNAL
  protected void scrollAfterLoad(final boolean isScrolled, final int displayPosition) {
    // A user at the bottom is taken to the newest message; otherwise the list goes to the captured
    // first visible position plus one, for example 5 becomes 6.
    LogUtils.debugFormat(TAG, "isScrolled: %b", isScrolled);
    LogUtils.debugFormat(TAG, "displayPosition: %d", displayPosition);
    if (!isScrolled) {
      scrollToBottom2();
    } else {
      scrollToPositionDelayed(displayPosition + 1);
    }
  }

  /**
   * Hides the input when the own user is not an allowed member, and updates attach rights, both
   * view models and the action bar. The cast assumes the host is an AppCompatActivity.
   */
  protected void applyChatState(final BaseChat chat) {
    if (!chat.isAllowedMember(-Settings.getUserInformation2().getUserId()) && sendHolder.inputContainer != null) {
      sendHolder.inputContainer.setVisibility(View.GONE);
    }

    AppCompatActivity activity = (AppCompatActivity) getActivity();
    boolean allowUnecrypted = Settings.getInstance().getCompanySettings().getCanShareUnencryptedFiles() || !this.chat.isEncrypted();
    menuViewModel.setCanAttachFiles(allowUnecrypted);
    actionbarViewModel.setChat(chat);
    chatViewModel.setChat(chat);
    if (activity instanceof ActionBarInterface) {
      ((ActionBarInterface) activity).resetActionBar();
    }
    refreshActionbar();
  }

  /**
   * Posting to the list's queue delays the scroll until after pending layout; before onCreateView
   * has run, the call does nothing.
   */
  protected void scrollToPositionDelayed(final int displayPosition) {
    if (chatBinding != null) {
      chatBinding.messageList.post(() -> scrollToPosition(displayPosition));
    }
  }

  /**
   * When a channel's membership activity flag flips, system messages are toggled: turning them on
   * reloads the messages, turning them off only refreshes the adapter data.
   */
  protected void onChannelChanged(@NonNull final Channel oldChannel, @NonNull final Channel newChannel) {
    applyChatState(newChannel);

    if (oldChannel.hasMembershipActivities() != newChannel.hasMembershipActivities()) {
      boolean hasMembershipActivities = isChannelWithMembershipActivities();
      chatAdapter.setShowSystemMessages(hasMembershipActivities);
      if (hasMembershipActivities) {
        loadInitialMessages();
      } else {
        chatAdapter.refreshData();
      }
    }
  }

  /**
   * Only chat messages can be replied to; other models return early and leave the current reply as
   * it is. A non-null message shows the keyboard and loads the full message for the preview, and
   * attachments stay disabled while a reply is pending.
   */
  protected void setReplyModel(@Nullable BaseChatMessageModel message) {
    if (message != null && !(message instanceof ChatMessageModel)) {
      return;
    }
    ChatMessageAnswerModel replyModel = message != null ? new ChatMessageAnswerModel(message.getMessageId(), ((ChatMessageModel) message).getMessageKey()) : null;
    this.replyModel = replyModel;
    chatBinding.setAnswerModel(replyModel);
    if (messageSendActions != null) {
      messageSendActions.setAnswerModel(this.replyModel);
    }
    if (message != null) {
      GUIUtils.showKeyboard(chatBinding.messageInput);
      ChatMessageAnswerModel finalReplyModel = replyModel;
      MessageDataManager.INSTANCE.getMessage(message.getMessageId(), message2 -> addReplyContent(finalReplyModel, message2));
    }
    menuViewModel.setAttachEnabled(message == null);
  }

  protected void onConversationChanged(Conversation conversation) {
    applyChatState(conversation);
  }

  protected abstract void setFavoriteState(final boolean state);

  /**
   * Shows progress while the archive request runs. On success it reports the chat to
   * onChatUpdated2 and navigates back on the UI thread; on error it only hides the progress.
   */
  protected void archiveChat() {
    showProgress(true);
    MessageManager.archiveConversation(new ArchiveConversationData(chatId), new BaseCallbacks.SimpleListener() {
      private void goBackAfterArchive() {
        goBack();
      }

      @Override public void onError() {
        showProgress(false);
      }

      @Override public void onSuccess() {
        LogUtils.info(TAG, "Conversation successfully archived");
        onChatUpdated2(chat);
        GUIUtils.runOnUiThread(getActivity(), this::goBackAfterArchive);
      }
    });
  }

  /**
   * openingChildScreen is set before the info bundle is built, so the next onResume skips the
   * reload; the keyboard is hidden before the info screen opens.
   */
  protected void openChatInfo() {
    if (this.chat == null) {
      return;
    }
    openingChildScreen = true;
    FragmentCreationBundle bundle = BaseChatInfoFragment.createArgs(chat);
    if (bundle != null) {
      if (getActivity() != null) {
        GUIUtils.hideKeyboard(getActivity());
      }
      openFragmentFromBundle(bundle, true);
    }
  }

  /**
   * With privacy enabled, sending first needs the location permission; a denied check asks for it
   * with code 994 and stops. Without sendEnabled the toast reports the remaining cooldown while
   * the timer runs, or a general send error otherwise.
   */
  protected boolean trySendMessage() {
    if (BaseFragment.getSettings().isPrivacyEnabled() && getActivity() != null) {
      if (!SystemPermissionUtils.checkLocationPermission(getActivity(), 994)) {
        return false;
      }
    }
    if (sendEnabled) {
      messageSendActions.send();
      return true;
    }
    String text = sendHolder.sendButton.isTimerRunning() ? getString(R.string.error_send_cooldown, sendHolder.sendButton.getTimerAmount()) : getString(R.string.error_send);
    UIExtensionsKt.showShortToast(requireContext(), text);
    return false;
  }

  /**
   * Runs the encryption check off the main thread on the default executor.
   */
  protected void upgradeChatEncryption() {
    ThreadPoolManager.getDefaultExecutor().execute(this::upgradeEncryption);
  }

  /**
   * Pushes the current chat to the action bar view model on the main thread.
   */
  protected void refreshActionbar() {
    GUIUtils.runOnMainThread(this::refreshActionbarChat);
  }

  /**
   * Progress is shown before the dialog opens, and onLeftChannel hides it again with the result.
   */
  protected void leaveChannel() {
    showProgress(true);
    LeaveChannelDialog.showLeaveChannelDialog(getContext(), chatId, success -> onLeftChannel(success));
  }

  /**
   * Only a visible chat is checked for an encryption upgrade.
   */
  protected void checkEncryptionUpgrade() {
    if (this.chat != null && this.chat.isVisible()) {
      upgradeChatEncryption();
    }
  }

  /**
   * In matched-message mode the whole activity is finished instead of using the normal back
   * navigation.
   */
  public void goBack() {
    Activity activity = getActivity();
    if (activity != null) {
      if (hasMatchedMessage) {
        activity.finish();
      } else {
        activity.onBackPressed();
      }
    }
  }

  /**
   * Rebuilds the options menu on the UI thread, so item labels such as mute and favorite follow
   * the updated chat.
   */
  protected void invalidateMenuAsync() {
    GUIUtils.runOnUiThread(getActivity(), this::invalidateOptionsMenu);
  }

  /**
   * Shows the scroll button only if it is hidden or about to hide, so repeated calls do not
   * restart its animation.
   */
  public void showScrollFab() {
    if (chatHolder.scrollDownFab.isOrWillBeHidden()) {
      chatHolder.scrollDownFab.show();
    }
  }

  /**
   * Views for the message area, all assigned in onViewReady: scroll button, typing indicator
   * container and text, and the date label above the list.
   */
  protected static class ChatHolder {

    protected FloatingActionButton scrollDownFab;
    protected FrameLayout          typingContainer;
    protected TextView             typingText;
    protected TextView             replyText;
  }

  /**
   * Views for the input area, all assigned in onViewReady; sendButton is a TimerButton so it can
   * run the send cooldown.
   */
  protected static class SendHolder {

    public TimerButton sendButton;
    protected ViewGroup               inputContainer;
    protected ImageButton             attachButton;
    protected EditTextFileSupport     editText;
  }
}
