/*
 * Runs the contextual action bar for selecting chat messages. The first selected message starts an
 * action mode on the activity's toolbar, and later selections are appended to a shared list and
 * make the menu be prepared again. Every part reads that list: menu preparation decides which
 * items are visible, the click handler acts on the selection, and destroying the mode reports the
 * list to the listener and empties it. Actions call the message data manager directly, pass single
 * messages to the listener, or open a share dialog or a delete confirmation. Only selectMessage
 * starts a mode, so it must be called before any other action can happen.
 */
package de.weldetia.zennolin.chat.actions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.sharing.sharing_objects.MessageShareObject;
import de.weldetia.zennolin.model.sharing.sources.ChatSource;
import de.weldetia.zennolin.settings.CompanySettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.share.ShareFragment;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.tags.Tag;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ActionModeHandlerChat {
    /**
     * The tag used for log lines is the simple name of the runtime class.
     */
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Held weakly, so each method that needs the context fetches it first and returns early when
     * it is gone.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Messages are kept in the order they were selected, and duplicates are not filtered. While
     * one message is selected, index 0 is that message.
     */
    private final List<ChatMessageModel> selectedMessages = new ArrayList<>();
    private final Settings settings = Settings.getInstance();
    private final ActionModeChatListener listener;
    private final MessageDataManager messageDataManager;
    /**
     * Set once in the constructor. chatType drives the broadcast restrictions on the menu, and
     * both fields pick the chat used as the share source when forwarding.
     */
    private ChatType chatType;
    private long chatId;
    /**
     * Non-null only while a mode is running. onActionModeDestroyed resets it to null, which is how
     * selectMessage tells a first selection from a later one.
     */
    private ActionMode actionMode;

    public ActionModeHandlerChat(@NonNull Context context, @NonNull ChatType chatType, long chatId, @NonNull ActionModeChatListener listener) {
        contextRef = new WeakReference<>(context);
        this.listener = listener;
        messageDataManager = MessageDataManager.INSTANCE;

        this.chatId = chatId;
        this.chatType = chatType;
    }

    /**
     * Returns true as soon as one tag has id 2, the tag this class treats as the mark. A null or
     * empty collection gives false. For example, tags with ids 5 and 2 return true when the second
     * tag is reached.
     */
    private boolean hasMarkTag(@Nullable Collection<Tag> tags) {
        if (tags == null) {
            return false;
        }
        for (Tag t : tags) {
            if (t.getId() == 2L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reached only through onDestroyActionMode. The listener receives the live list, not a copy,
     * and the list is cleared right after the call, so a listener that keeps it must copy it
     * first. Resetting actionMode lets the next selectMessage start a fresh mode.
     */
    private void onActionModeDestroyed() {
        LogUtils.log(logTag, "ActionMode destroyed");
        if (null != selectedMessages && selectedMessages.size() > 0 && listener != null) {
            listener.onSelectionCleared(selectedMessages);
        }
        selectedMessages.clear();
        actionMode = null;
    }

    /**
     * Every message selected when the dialog opens is deleted, so several outgoing messages can
     * be deleted at once. Cancelling or dismissing the dialog finishes the action mode. Confirming
     * runs the delete, and the dismissal that follows also ends the mode.
     */
    private void confirmDeleteMessage(BaseChatMessageModel message) {
        // Without a context no dialog is shown and the action mode stays open.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // The copy lets the positive handler work from the selection as it was when the dialog
        // opened, even though finishing the mode clears selectedMessages.
        List<ChatMessageModel> toDelete = new ArrayList<>(selectedMessages);
        new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.delete_message_title)
                .setMessage(R.string.delete_message_intro)
                .setPositiveButton(R.string.delete_message_positive, (dialog, which) -> {
                    for (ChatMessageModel m : toDelete) {
                        // Each message is deleted by its own id, along with its own send state.
                        MessageDataManager.INSTANCE.doDeleteMessage(m.getMessageId(), m.getSendState());
                    }
                })
                .setNegativeButton(R.string.delete_message_negative, this::onDeleteDialogNegative)
                .setOnDismissListener(this::onDeleteDialogDismissed)
                .show();
    }

    /**
     * Tapping the negative button also dismisses the dialog, so finishActionMode can run twice for
     * one tap. It only calls finish while actionMode is non-null.
     */
    private void onDeleteDialogNegative(DialogInterface dialog, int which) {
        finishActionMode();
    }

    /**
     * This is the path for the positive button, for back-press and for touches outside the dialog,
     * because each of them dismisses it.
     */
    private void onDeleteDialogDismissed(DialogInterface dialog) {
        finishActionMode();
    }

    /**
     * The clipboard gets getText() while hasText() guards the copy. If that check fails,
     * a failure toast is shown and the action mode stays open. A missing clipboard service gives
     * no toast but still ends the mode.
     */
    private void copyMessageToClipboard(ChatMessageModel chatMessage) {
        // Without a context the method returns with no toast and the mode stays open.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (chatMessage != null && chatMessage.hasText()) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // "Message" is the clip label, and the clip holds the message's text as plain
                // text.
                ClipData clip = ClipData.newPlainText("Message", chatMessage.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, context.getText(R.string.message_to_clipboard), Toast.LENGTH_SHORT).show();
            }
            finishActionMode();
        } else {
            Toast.makeText(context, context.getText(R.string.message_to_clipboard_failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used only for the second and later selections, once a mode exists. The listener receives
     * just the newly added message. invalidate makes onPrepareActionMode run again, so going from
     * one to two messages switches the menu to the multi-selection rules. Selecting the same
     * message twice also gives a list of size 2.
     */
    private void addToSelection(ChatMessageModel chatMessage) {
        listener.onSelectionChanged(Collections.singletonList(chatMessage));
        selectedMessages.add(chatMessage);
        actionMode.invalidate();
    }

    /**
     * When a mode is running, finish leads to the destroy callback, which notifies the listener
     * before it clears the list. With no mode, the list is cleared and no one is notified.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
        selectedMessages.clear();
    }

    /**
     * True when one or more messages are selected.
     */
    public boolean hasSelection() {
        return null != selectedMessages && selectedMessages.size() > 0;
    }

    /**
     * Input that is not a ChatMessageModel ends any running mode and is not selected.
     * isAnswerAllowed is read only by the callback created on the first call. The value passed
     * then holds for the whole mode, and the values passed with later selections are ignored.
     */
    public void selectMessage(BaseChatMessageModel chatMessage, boolean isAnswerAllowed) {
        if (!(chatMessage instanceof ChatMessageModel)) {
            if (actionMode != null) {
                finishActionMode();
            }
            return;
        }
        if (actionMode != null) {
            addToSelection((ChatMessageModel) chatMessage);
            return;
        }

        // The first message is recorded and reported before the mode starts, so the first
        // onPrepareActionMode sees exactly one message and applies the single-message rules.
        selectedMessages.add((ChatMessageModel) chatMessage);
        listener.onSelectionChanged(Collections.singletonList((ChatMessageModel) chatMessage));

        // The context must be a TopBarActivity, or the cast throws a ClassCastException. If the
        // context is gone, the message stays selected but no mode starts.
        TopBarActivity activity = (TopBarActivity) contextRef.get();
        if (activity != null) {
            // The returned mode is what later selections append to. Its callback creates and
            // prepares the menu, handles clicks and does the teardown.
            actionMode = activity.getToolbar().startActionMode(new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    MenuInflater inflater = mode.getMenuInflater();
                    // Every item is inflated here once, and onPrepareActionMode then shows or
                    // hides each one by id. Each id looked up there must exist in this menu
                    // resource.
                    inflater.inflate(R.menu.menu_message_context, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Runs when the mode starts and after each invalidate. A size of 1 picks the
                    // per-message rules, and any other size picks the combined rules.
                    boolean isSingleSelection = selectedMessages.size() == 1;

                    if (isSingleSelection) {
                        ChatMessageModel selectedMessage = selectedMessages.get(0);
                        boolean hasMarkTag = ActionModeHandlerChat.this.hasMarkTag(selectedMessage.getTags());
                        // The liked state chooses between like and like-revoke, so exactly one of
                        // the two is visible on a message that isn't deleted.
                        boolean markPersonal = selectedMessage.isLiked();
                        boolean isOutgoing = selectedMessage.isOutgoing();
                        boolean isDeleted = selectedMessage.isDeleted();

                        // This is true when the message has no text. Copy and translate
                        // both need that text.
                        boolean isTextNotCollapsed = !selectedMessage.hasText();

                        boolean isBroadcast = chatType == ChatType.BROADCAST;

                        /*
                         * If the chat is a broadcast, don't allow to answer to messages
                         */
                        boolean isAnswerAllowedAndPossible = FeatureUtils.isFeatureEnabled("MESSAGE_ANSWER") &&
                                !isDeleted &&
                                !isBroadcast &&
                                isAnswerAllowed &&
                                !selectedMessage.isEncrypted();

                        boolean isTranslateAllowed = FeatureUtils.isFeatureEnabled("MESSAGE_TRANSLATE") &&
                            CompanyPermissionUtils.hasTranslateMessages() &&
                        !isTextNotCollapsed &&
                        !isDeleted && !selectedMessage.isEncrypted();

                        // Incoming messages get remove-translation, and other messages get
                        // translate.
                        boolean isIncoming = selectedMessage.isIncoming();

                        // Copy is allowed by default. When the company id is anything other than
                        // -1, the company's export permission decides. For example, a company that
                        // can't export files hides copy even for a message with text.
                        boolean canCopyMessageAndExportsAreAllowed = true;
                        CompanySettings companySettings = settings.getCompanySettings();
                        if (companySettings.getCompanyId() != -1L) {
                            canCopyMessageAndExportsAreAllowed = companySettings.canExportFiles();
                        }


                        menu.findItem(R.id.action_forward)
                            .setVisible(!isBroadcast && !isDeleted)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        menu.findItem(R.id.action_answer)
                            .setVisible(isAnswerAllowedAndPossible)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_copy)
                            .setVisible(canCopyMessageAndExportsAreAllowed && !isDeleted && !isTextNotCollapsed)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        // Remove-mark and mark are exclusive through hasMarkTag. A deleted message
                        // that already carries the mark still offers remove-mark.
                        menu.findItem(R.id.action_remove_mark)
                            .setVisible(!isBroadcast && hasMarkTag)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_mark)
                            .setVisible(!isBroadcast && !hasMarkTag && !isDeleted)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_like)
                            .setVisible(!isBroadcast && !markPersonal && !isDeleted)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_like_revoke)
                            .setVisible(!isBroadcast && markPersonal)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_translate)
                            .setVisible(isTranslateAllowed && !isIncoming)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        menu.findItem(R.id.action_remove_translation)
                            .setVisible(isTranslateAllowed && isIncoming)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        // Info is always offered for a single message.
                        menu.findItem(R.id.action_info)
                            .setVisible(true)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        // Report is offered only for messages that are not outgoing and not
                        // deleted.
                        menu.findItem(R.id.action_report)
                            .setVisible(!isOutgoing && !isDeleted)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        // Reload is hidden in both branches, and its click case does nothing.
                        menu.findItem(R.id.action_reload)
                            .setVisible(false)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        // Example: an outgoing, undeleted message in a non-broadcast chat of a
                        // company that allows deleting shows delete. The same message in a
                        // broadcast hides it.
                        menu.findItem(R.id.action_delete)
                            .setVisible(settings.getCompanySettings().getCanDeleteMessage() && isOutgoing && !isDeleted && !isBroadcast)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        return true;
                    } else {

                        boolean isBroadcast = chatType == ChatType.BROADCAST;

                        // Like, info, answer, copy, report and translate are hidden for several messages
                        // because their handlers only act on a selection of exactly one.
                        boolean isForwardAllowed = !isBroadcast;

                        // Each flag starts at the value that holds for an "all" claim and flips at
                        // the first message that breaks it. Example: three messages, one incoming
                        // and one deleted, give isAllOutgoing false and isAnyMessageDeleted true.
                        // Delete and forward are then hidden.
                        boolean isAllOutgoing = true;
                        boolean isAnyMessageDeleted = false;
                        boolean isAllMarkedAsHomework = true;
                        for (ChatMessageModel m : selectedMessages) {
                            if (!m.isOutgoing()) {
                                isAllOutgoing = false;
                            }
                            if (m.isDeleted()) {
                                isAnyMessageDeleted = true;
                            }
                            if (!hasMarkTag(m.getTags())) {
                                isAllMarkedAsHomework = false;
                            }
                        }

                        menu.findItem(R.id.action_answer)
                                .setVisible(false)
                                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_copy)
                            .setVisible(false)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        menu.findItem(R.id.action_like)
                            .setVisible(false)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_like_revoke)
                            .setVisible(false)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_info)
                            .setVisible(false)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_translate)
                            .setVisible(false)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        menu.findItem(R.id.action_remove_translation)
                            .setVisible(false)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        menu.findItem(R.id.action_report)
                            .setVisible(false)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        menu.findItem(R.id.action_forward)
                            .setVisible(isForwardAllowed && !isAnyMessageDeleted)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        // Remove-mark appears only when every selected message has the mark.
                        // Otherwise mark appears, unless some message is deleted. With two
                        // messages where one is marked, mark is shown, and tapping it marks only
                        // the unmarked message.
                        menu.findItem(R.id.action_remove_mark)
                            .setVisible(!isBroadcast && isAllMarkedAsHomework)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_mark)
                            .setVisible(!isBroadcast && !isAllMarkedAsHomework && !isAnyMessageDeleted)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        menu.findItem(R.id.action_reload)
                            .setVisible(false)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        // Delete needs the company permission and a selection made up only of
                        // outgoing, undeleted messages in a non-broadcast chat.
                        menu.findItem(R.id.action_delete)
                            .setVisible(settings.getCompanySettings().getCanDeleteMessage() && isAllOutgoing && !isAnyMessageDeleted && !isBroadcast)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        return true;
                    }
                }

                // Uses the app's current activity instead of contextRef, and that activity must be
                // a BaseActivity for the cast to work. When there is no current activity, nothing
                // is shown. The share source is the chat looked up by this handler's chatId and
                // chatType.
                private void shareMessages(ArrayList messages) {
                    BaseActivity activity = (BaseActivity) App.getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    MessageShareObject messageShareObject = new MessageShareObject(messages);
                    new FullscreenTopbarDialog.Builder(activity, 5000)
                            .setFragment(new ShareFragment.Companion.Builder()
                                    .setShareObject(messageShareObject)
                                    .setSource(new ChatSource(ChatDataManager.INSTANCE.getChat(chatId, chatType)))
                                    .build()).show(BaseChatFragment.class);
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // With an empty selection the tap is consumed without any action and the mode
                    // stays open.
                    if (null == selectedMessages || selectedMessages.size() == 0) return true;
                    switch (item.getItemId()) {
                        case R.id.action_reload:
                            break;
                        case R.id.action_mark:
                            // Messages that already carry the mark are skipped, so marking is
                            // requested only for the unmarked ones.
                            for (ChatMessageModel selectedMessage : selectedMessages) {
                                if (hasMarkTag(selectedMessage.getTags())) {
                                    continue;
                                }
                                messageDataManager.doMarkMessage(selectedMessage.getMessageId());
                            }
                            mode.finish();
                            break;
                        case R.id.action_remove_mark:
                            // Only messages that carry the mark get a removal request.
                            for (ChatMessageModel selectedMessage : selectedMessages) {
                                if (hasMarkTag(selectedMessage.getTags())) {
                                    messageDataManager.doRemoveMarkMessage(selectedMessage.getMessageId());
                                }
                            }
                            mode.finish();
                            break;
                        case R.id.action_delete:
                            // Deletion is confirmed once and done for every selected message.
                            confirmDeleteMessage(selectedMessages.get(0));
                            break;
                        case R.id.action_like:
                            // The size checks match the multi-selection branch, which hides these
                            // items, so these actions only run on a single message.
                            if (selectedMessages.size() == 1) {
                                messageDataManager.doLikeMessage(selectedMessages.get(0).getMessageId());
                                mode.finish();
                            }
                            break;
                        case R.id.action_like_revoke:
                            if (selectedMessages.size() == 1) {
                                messageDataManager.doDelikeMessage(selectedMessages.get(0).getMessageId());
                                mode.finish();
                            }
                            break;
                        case R.id.action_copy:
                            if (selectedMessages.size() == 1) {
                                // copyMessageToClipboard decides whether the mode ends, depending
                                // on whether the message has text.
                                copyMessageToClipboard(selectedMessages.get(0));
                            }
                            break;
                        case R.id.action_info:
                            if (selectedMessages.size() == 1) {
                                listener.onInfoRequested(selectedMessages.get(0));
                                mode.finish();
                            }
                            break;
                        case R.id.action_forward:
                            // Ids are gathered in selection order, and the full messages are
                            // fetched asynchronously and shared from the callback. The mode is not
                            // finished here.
                            ArrayList<Long> messageIds = new ArrayList<>(selectedMessages.size());
                            for (ChatMessageModel messageModel : selectedMessages) {
                                messageIds.add(messageModel.getMessageId());
                            }
                            MessageDataManager.INSTANCE.getMessages(messageIds, messages -> shareMessages(messages));
                            break;
                        case R.id.action_answer:
                            if (selectedMessages.size() == 1) {
                                listener.onAnswerRequested(selectedMessages.get(0));
                                mode.finish();
                            }
                            break;
                        case R.id.action_translate:
                            if (selectedMessages.size() == 1) {
                                listener.onTranslateRequested(selectedMessages.get(0), true);
                                mode.finish();
                            }
                            break;
                        case R.id.action_report:
                            if (selectedMessages.size() == 1) {
                                listener.onReportRequested(selectedMessages.get(0));
                                mode.finish();
                            }
                            break;
                        case R.id.action_remove_translation:
                            if (selectedMessages.size() == 1) {
                                listener.onTranslateRequested(selectedMessages.get(0), false);
                                mode.finish();
                            }
                            break;
                        default:
                            // Any other item id just closes the mode.
                            mode.finish();
                    }
                    // Returning true reports every click as handled, including the ones that did
                    // nothing.
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Runs for every way the mode ends: finish calls, the done button, or back.
                    onActionModeDestroyed();
                }
            });
        }
    }

    /**
     * Implemented by the host. The handler calls it when the selection changes and for actions on
     * a single message.
     */
    public interface ActionModeChatListener {
        /**
         * Each call carries only the newly selected message, as a one-element list.
         */
        void onSelectionChanged(List<ChatMessageModel> messages);

        /**
         * Receives the handler's own list, which is emptied right after the call returns.
         */
        void onSelectionCleared(List<ChatMessageModel> messages);

        void onInfoRequested(BaseChatMessageModel message);

        void onAnswerRequested(BaseChatMessageModel message);

        /**
         * translate is true for the translate item and false for remove-translation.
         */
        void onTranslateRequested(ChatMessageModel message, boolean translate);

        void onReportRequested(ChatMessageModel message);
    }
}
