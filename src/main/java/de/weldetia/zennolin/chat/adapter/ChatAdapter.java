/*
 * Shows chat messages in a RecyclerView backed by a sorted list that the base adapter filters and
 * keys by id. Incoming UIMessages are either merged into a model already in the list or turned
 * into new models: plain messages become ChatMessageModel and every other kind becomes
 * ChatMessageActionModel. Binding compares each item with the one after it to decide whether a
 * date switch and a header are shown, and the sorted-list callback rebinds neighbours when items
 * are inserted or removed. Selection, search text, the audio adapter and the click listener are
 * held here and handed to the models and view holders this adapter creates.
 */
package de.weldetia.zennolin.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageActionModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.chat.view_holder.ChatMessageActionViewHolder;
import de.weldetia.zennolin.chat.view_holder.ChatMessageViewHolderInput;
import de.weldetia.zennolin.chat.view_holder.ChatMessageViewHolderOutput;
import de.weldetia.zennolin.database.MessageDatabaseUtils;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageActionBinding;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageRecyclerInputBinding;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageRecyclerOutputBinding;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class ChatAdapter extends LongIdentifierBaseAdapter<BaseChatMessageModel, BaseChatMessageViewHolder<BaseChatMessageModel, ? extends ViewDataBinding>> {

    /**
     * Buch-Führung über alle möglichen Typen von ViewHolder im Chat.
     */
    private enum ChatItemType {
        /**
         * ViewHolder der später zu {@link ChatMessageActionViewHolder} wird.
         */
        ACTION(R.layout.chat_view_holder_message_action),

        /**
         * ViewHolder der später zu {@link ChatMessageViewHolderInput} wird.
         */
        MESSAGE_INPUT(R.layout.chat_view_holder_message_recycler_input),

        /**
         * ViewHolder der später zu {@link ChatMessageViewHolderOutput} wird.
         */
        MESSAGE_OUTPUT(R.layout.chat_view_holder_message_recycler_output),

        /**
         * Dieser Typ ist nicht definiert, er wird über einen {@link ChatMessageActionViewHolder}
         * dargestellt.
         */
        UNKNOWN(R.layout.chat_view_holder_message_action);

        /**
         * ACTION and UNKNOWN share one layout, so the default branch in onCreateViewHolder can
         * cast either binding to ChatViewHolderMessageActionBinding.
         */
        final
        int layoutID;

        ChatItemType(int layoutID) {
            this.layoutID = layoutID;
        }

    }

    public interface OnItemClickListener {
        void onMessageClicked(BaseChatMessageModel message);

        void onMessageLongClicked(BaseChatMessageModel messageModel);

        void onMessageOptionsClicked(BaseChatMessageModel message);

        void onFileClicked(File file, BaseChatMessageModel messageModel);

        void onMessageFileClicked(MessageFileUiModel fileModel);
    }

    public static final String TAG = ChatAdapter.class.getSimpleName();
    @NonNull
    private final Context context;
    private final boolean compactMode;
    /**
     * Read once when the adapter is built and compared with each message's sender in
     * createChatModel.
     */
    private final long currentUserId = Settings.getInstance().getUserInformation().getUserId();
    private OnItemClickListener onItemClickListener;
    @Nullable
    private String searchText = null;
    /**
     * -1 means no message is selected; createChatModel also checks for this value so that a
     * message whose id is -1 is not highlighted.
     */
    @CanBeUnset
    private long selectedMessageId = -1;
    /**
     * When false, acceptsItem rejects JOINED and LEFT items.
     */
    private boolean showSystemMessages = true;
    /**
     * At most one model is highlighted at a time; setSelectedMessageId clears this one before
     * marking the next.
     */
    @Nullable
    private ChatMessageModel highlightedModel = null;

    /**
     * Passed to each ChatMessageModel made after it is set.
     */
    @Nullable
    private AudioFileMessageModel.AudioFileModelAdapter audioAdapter;

    @Override
    protected boolean shouldFilterItems() {
        return true;
    }

    @Override
    protected String getSearchText(BaseChatMessageModel item) {
        // A message without text is searched as the empty string.
        return (item.getText() == null) ? "" : item.getText().toString();
    }

    @Override
    protected Long getIdentifier(BaseChatMessageModel item) {
        return extractId(item);
    }

    /**
     * Konstruktor für einen Adapter zum Verwalten von Chat-Nachrichten.
     * Die Liste der Nachrichten wird über eine {@link SortedList} realisiert, deren Änderungen
     * über den erzeugten {@link SortedListAdapterCallback} an den Adapter gemeldet werden.
     *
     * @param context     Der Kontext, aus dem heraus der Adapter erzeugt wird.
     * @param compactMode Ein Flag das angibt, ob zu jeder Nachricht die Kopfzeile angezeigt wird.
     */
    public ChatAdapter(@NonNull Context context, boolean compactMode) {
        super();
        this.context = context;
        // BatchedCallback groups the changes made between beginBatchedUpdates and
        // endBatchedUpdates, as removeMessage does, into combined notifications to this adapter.
        initSortedList(BaseChatMessageModel.class, new SortedList.BatchedCallback<>(
                new SortedListAdapterCallback<BaseChatMessageModel>(this) {
                    @Override
                    public void onInserted(int position, int count) {
                        notifyItemRangeInserted(position, count);
                        // Rebinds the neighbours of the inserted range so that header and date
                        // switch are recomputed.
                        if (position + count < items.size() - 1)
                            notifyItemChanged(position + count);
                        if (position > 0)
                            notifyItemChanged(position - 1);
                    }

                    /*
                     * Die Nachbarn der entfernten Position werden neu gebunden, damit Kopfzeile
                     * und Datumswechsel neu berechnet werden.
                     */
                    @Override
                    public void onRemoved(int position, int count) {
                        notifyItemRangeRemoved(position, count);
                        if (position + 1 < items.size() - 1)
                            notifyItemChanged(position + 1);
                        if (position > 0)
                            notifyItemChanged(position - 1);
                    }

                    @Override
                    public boolean areItemsTheSame(BaseChatMessageModel oldItem, BaseChatMessageModel newItem) {
                        return oldItem.equals(newItem);
                    }

                    @Override
                    public boolean areContentsTheSame(BaseChatMessageModel oldItem, BaseChatMessageModel newItem) {
                        // A model counts as changed, and is rebound, only when its hash code
                        // differs.
                        return oldItem.hashCode() == newItem.hashCode();
                    }

                    @Override
                    public int compare(BaseChatMessageModel o1, BaseChatMessageModel o2) {
                        return o1.compareTo(o2);
                    }
                }));
        this.compactMode = compactMode;
        setSelectionLimit(-1);
        LogUtils.i(TAG, "Adapter initialized");
    }

    /**
     * The same value serves as the base adapter's identifier and as the RecyclerView item id, so a
     * pending message and its sent form have different ids.
     */
    private long extractId(BaseChatMessageModel message) {
        // A message not sent yet has a local id only (-1, or the lowest stored id less one, which the next one pending
        // takes again once this one is sent): its sort key tells it apart from another one pending.
        return message.getMessageId() > 0 && !UIMessage.PENDING_STATES.contains(message.getSendState())
                ? message.getMessageId() : message.getId();
    }

    public void upsertMessage(UIMessage newMessage) {
        tryUpdateMessage(newMessage, true);
    }

    /**
     * Looks up an existing model by the sort key computed from the message; if found, the model
     * updates itself in place and nothing is inserted. Otherwise, when tryToAddElseVoid is true, a
     * new model is built with the current selection and passed to updateItem. Returns false only
     * when no model was found and adding was not requested.
     */
    public boolean tryUpdateMessage(UIMessage newMessage, boolean tryToAddElseVoid) {
        BaseChatMessageModel model = findItem(BaseChatMessageModel.computeSortKey(newMessage));
        if (model != null) {
            model.update(newMessage, context);
            return true;
        } else if (tryToAddElseVoid) {
            updateItem(createChatModel(newMessage, selectedMessageId));
            return true;
        }
        return false;
    }

    /**
     * Messages that already have a model are updated one by one; the rest are collected and added
     * with a single updateItems call instead of one call per message.
     */
    public void upsertMessages(Collection<UIMessage> messagesToUpsert) {
        final List<UIMessage> messagesToAdd = new ArrayList<>(messagesToUpsert.size());
        for (UIMessage nextMessage : messagesToUpsert)
            if (!tryUpdateMessage(nextMessage, false))
                messagesToAdd.add(nextMessage);
        updateItems(createChatModels(messagesToAdd, selectedMessageId));
    }

    @Override
    public long getItemId(int position) {
        return extractId(items.get(position));
    }

    public void refreshMessages() {
        // Every model returned by copyItems gets onRefresh; the adapter itself sends no
        // notification here.
        for (BaseChatMessageModel model : copyItems())
            model.onRefresh();
    }

    @Override
    public int getItemViewType(int position) {
        final BaseChatMessageModel item = items.get(position);
        ChatItemType type;
        if (item instanceof ChatMessageActionModel) {
            type = ChatItemType.ACTION;
        } else if (item instanceof ChatMessageModel) {
            type = ((ChatMessageModel) item).isOutgoing()
                    ? ChatItemType.MESSAGE_OUTPUT
                    : ChatItemType.MESSAGE_INPUT;
        } else {
            type = ChatItemType.UNKNOWN;
        }
        // The enum ordinal is the view type; onCreateViewHolder turns it back into a ChatItemType
        // through values(), so both rely on the same constant order.
        return type.ordinal();
    }

    /**
     * Löscht die Nachricht mit dem Zeitstempel einer gegebenen {@link UIMessage} aus dem
     * Chat-Fenster und aus der Datenbank.
     *
     * @param message {@link UIMessage}, die dargestellt wird und gelöscht werden soll.
     */
    public void removeMessage(UIMessage message) {
        // Matches by date rather than by id, and stops after the first match, so at most one item
        // is removed per call.
        for (int i = 0; i < items.size(); i++) {
            BaseChatMessageModel model = items.get(i);
            if (Objects.equals(model.getDate(), message.getMicroTimeDate())) {
                MessageDatabaseUtils messageDatabaseUtils = new MessageDatabaseUtils(context);
                // The stored message is deleted by its message id before the model leaves the
                // list.
                messageDatabaseUtils.deleteMessage(model.getMessageId());
                items.beginBatchedUpdates();
                items.remove(model);
                // Inside one batch, so the list removal and the removal from the base adapter's
                // map reach the adapter as a single update.
                removeFromMap(model);
                items.endBatchedUpdates();
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChatMessageViewHolder<BaseChatMessageModel, ? extends ViewDataBinding> holder, final int position) {
        final BaseChatMessageModel current = items.get(position);
        // Header and date switch are decided against the following item; the last item has no
        // successor, so next is null.
        final BaseChatMessageModel next = (items.size() > (position + 1)) ? items.get(position + 1) : null;
        final boolean showDateSwitch;

        if (next != null && current.getDate() != null && next.getDate() != null) {
            // A date switch is shown only when both dates are known and lie at least one day
            // apart.
            showDateSwitch = DateUtils.daysBetween(current.getDate(), next.getDate()) > 0;
        } else {
            showDateSwitch = false;
        }

        final long currentMinute = current.getTimestamp();
        final long nextMinute = (next != null) ? next.getTimestamp() : -1;

        // Example: in normal mode two messages on the same day with equal getTimestamp values,
        // where the next one is a plain message kind, give no header for the first; a different
        // timestamp, a non-message next item, the last position or compact mode each force it.
        final boolean showHeader = compactMode || next == null || currentMinute != nextMinute ||
                !MessageKind.isMessageKind(next.getKind()) || showDateSwitch;

        // Selection is checked with getMessageId, not with the id from extractId.
        holder.bindModel(current, isSelected(current.getMessageId()), showDateSwitch, showHeader);
        notifyBindViewHolder(current.getMessageId(), position, isSelected(current.getMessageId()));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public BaseChatMessageViewHolder<BaseChatMessageModel, ? extends ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Reverses the ordinal from getItemViewType; ACTION and UNKNOWN both reach the default
        // branch.
        ChatItemType type = ChatItemType.values()[viewType];

        ViewDataBinding binding = DataBindingUtil.inflate(inflater, type.layoutID, parent, false);

        switch (type) {
            case MESSAGE_INPUT:
                // The cast through the raw type lets a holder for a concrete model type be
                // returned as a holder of BaseChatMessageModel; the unchecked warning is
                // suppressed at method level.
                return (BaseChatMessageViewHolder<BaseChatMessageModel, ? extends ViewDataBinding>) (BaseChatMessageViewHolder) new ChatMessageViewHolderInput((ChatViewHolderMessageRecyclerInputBinding) binding, onItemClickListener);
            case MESSAGE_OUTPUT:
                return (BaseChatMessageViewHolder<BaseChatMessageModel, ? extends ViewDataBinding>) (BaseChatMessageViewHolder) new ChatMessageViewHolderOutput((ChatViewHolderMessageRecyclerOutputBinding) binding, onItemClickListener);
            default:
                // Each holder receives the listener held when it is created, so
                // setOnItemClickListener has to be called before holders are made for them to see
                // it.
                return (BaseChatMessageViewHolder<BaseChatMessageModel, ? extends ViewDataBinding>) (BaseChatMessageViewHolder) new ChatMessageActionViewHolder((ChatViewHolderMessageActionBinding) binding, onItemClickListener);
        }
    }

    public void setAudioAdapter(@Nullable AudioFileMessageModel.AudioFileModelAdapter audioAdapter) {
        this.audioAdapter = audioAdapter;
    }

    /**
     * Setting the id that is already selected returns early. Otherwise the old highlight is
     * cleared and the id is stored even if no model for it is found; in that case nothing is
     * highlighted, but later createChatModel calls still compare against the stored id. Only a
     * ChatMessageModel can be highlighted.
     */
    public void setSelectedMessageId(long selectedMessageId) {
        if (selectedMessageId == this.selectedMessageId)
            return;

        this.selectedMessageId = selectedMessageId;

        if (highlightedModel != null) {
            highlightedModel.setHighlighted(false);
            highlightedModel = null;
        }

        BaseChatMessageModel model = findItem(selectedMessageId);
        if (model instanceof ChatMessageModel) {
            ChatMessageModel castedModel = (ChatMessageModel) model;
            castedModel.setHighlighted(true);
            highlightedModel = castedModel;
        }
    }

    //region Setter

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Read only when new ChatMessageModels are built in createChatModel.
     */
    public void setSearchText(@Nullable String searchText) {
        this.searchText = searchText;
    }

    public void setShowSystemMessages(boolean showSystemMessages) {
        this.showSystemMessages = showSystemMessages;
    }

    //endregion

    @Override
    protected boolean acceptsItem(BaseChatMessageModel item) {

        // JOINED and LEFT items depend only on showSystemMessages and skip the timestamp check and
        // the base filter.
        if (item.getKind() == MessageKind.JOINED || item.getKind() == MessageKind.LEFT) {
            return showSystemMessages;
        }

        // A date at or before the epoch is rejected with a warning; an item without a date goes on
        // to the base filter.
        if (item.getDate() != null && item.getDate().getTime() <= 0) {
            LogUtils.w(TAG, "Filtered chat message out, because its timestamp is invalid. (message_id: %d, micro_time: %d)", item.getMessageId(), item.getDate().getTime());
            return false;
        }

        return super.acceptsItem(item);
    }

    /**
     * The selectedMessageId parameter hides the field of the same name; callers in this class pass
     * the field. The sender flag is set only for messages from other users and never in compact
     * mode.
     */
    public BaseChatMessageModel createChatModel(@NonNull UIMessage message, long selectedMessageId) {
        BaseChatMessageModel result;

        if (message.getKind() == MessageKind.MESSAGE) {
            result = new ChatMessageModel(message, context, searchText, message.getSenderId() != currentUserId && !compactMode,
                    message.getId().equals(selectedMessageId) && selectedMessageId != -1, onItemClickListener, audioAdapter);
        } else
            result = new ChatMessageActionModel(message, context);

        return result;
    }

    /**
     * Builds one model per message, in the order the collection iterates, using the same selection
     * id for all.
     */
    public Collection<BaseChatMessageModel> createChatModels(@NonNull Collection<UIMessage> uiModels, long selectedMessageId) {
        Collection<BaseChatMessageModel> result = new ArrayList<>(uiModels.size());
        for (UIMessage nextModel : uiModels)
            result.add(createChatModel(nextModel, selectedMessageId));
        return result;
    }

}
