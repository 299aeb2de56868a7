/*
 * Shows the files of one chat message as RecyclerView rows and keeps them in step with transfer
 * progress. On the first call, setFiles builds a MessageFileUiModel for each file. Later calls
 * diff by file id, removing, renaming and appending models with matching notify calls; models and
 * modelsById hold the same models and must change together. The constructor subscribes the adapter
 * to the ProgressManager event bus, and each progress event is routed to the model whose file id
 * matches the event's source. getItemViewType picks a ViewType from file type, direction and
 * content type, onCreateViewHolder inflates the matching binding and holder, and holders forward
 * clicks to the OnItemClickListener.
 */
package de.weldetia.zennolin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.eventbus.Subscribe;

import de.weldetia.sortedlistbaseadapter.base.BaseBindingViewHolder;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.weldetia.zennolin.databinding.ViewHolderChatFileGeneralBinding;
import de.weldetia.zennolin.databinding.ViewHolderChatVideoGeneralBinding;
import de.weldetia.zennolin.databinding.ViewHolderChatVoiceMessageBinding;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.ProgressManager;
import de.weldetia.zennolin.media.player.audio.AudioType;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents;
import de.weldetia.zennolin.other.GlideApp;
import de.zennolin.messenger.media_handling.images.GlideRequests;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ContentType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.BaseFileHolder<?, ?>> {

    @NonNull
    private final Context context;
    private final long chatId;
    private long currentUserId;

    /**
     * Rows in display order; the positions passed to notify calls are indices into this list.
     */
    private final ArrayList<MessageFileUiModel> models;
    /**
     * The same models keyed by file id, used to find the model for a progress event or an incoming
     * file; it is changed together with models on every add and remove.
     */
    private final Map<Long, MessageFileUiModel> modelsById;

    /**
     * Passed to each holder on bind to mark its container as selected; it is set only in the
     * constructor.
     */
    private boolean selectionMode;
    /**
     * Direction of the message; it chooses the _IN or _OUT view type and is passed to every model.
     */
    private final boolean outgoing;
    /**
     * AUDIO turns audio files into voice messages with the VOICE audio type and the voice layout;
     * any other value shows them as music files.
     */
    private final ContentType contentType;


    private OnItemClickListener onItemClickListener;
    /**
     * Handed to each voice message's ActionHandler when its holder binds, so a new value reaches
     * only rows bound after it is set.
     */
    @Nullable
    private AudioFileMessageModel.AudioFileModelAdapter audioModelAdapter;


    /**
     * Registers with the progress bus before any model exists, then fills the list through the
     * first-time path of setFiles, because modelsById is still empty. The bus keeps a reference to
     * this adapter until unregister is called.
     */
    @SuppressLint("UseSparseArrays")
    public FilesAdapter(@NonNull Context context, Collection<File> files, boolean outgoing,
                        boolean selectionMode, @NonNull ContentType contentType, long chatId, long currentUserId) {
        this.context = context;
        this.outgoing = outgoing;
        this.selectionMode = selectionMode;
        this.contentType = contentType;
        this.chatId = chatId;
        this.currentUserId = currentUserId;
        ProgressManager.getEventBus().register(this);



        models = new ArrayList<>();
        modelsById = new HashMap<>();

        setFiles(files);
    }

    /**
     * Collects the ids of the given files into a set for constant-time membership checks while
     * diffing; duplicate ids collapse into one entry.
     */
    private Collection<Long> collectIds(Collection<File> files) {
        Collection<Long> newIds = new HashSet<>();
        for (File file : files) {
            newIds.add(file.getId());
        }
        return newIds;
    }

    /**
     * Diffs the current models against files by id in three passes: removals first, then renames
     * of kept files, then appends of new ones. Kept models stay in their old order, and new files
     * go to the end whatever their place in files. Example: models [a,b,c] and files [c,d] remove
     * b at 1 and then a at 0, leave c at 0 and insert d at 1.
     */
    private void updateFiles(Collection<File> files) {
        Collection<MessageFileUiModel> modelsToRemove = new HashSet<>();
        Collection<Long> fileIdsToRemove = new HashSet<>();
        Collection<Long> newIds = collectIds(files);
        Collection<Integer> removeIndizes = new TreeSet<>(Collections.reverseOrder());
        for (MessageFileUiModel model : models) {
            if (!newIds.contains(model.getId())) {
                modelsToRemove.add(model);
                fileIdsToRemove.add(model.getId());
                // indexOf runs while the model is still in models, so it gives the position the
                // RecyclerView currently shows.
                removeIndizes.add(models.indexOf(model));
            }
        }
        // Both collections drop the same ids, so modelsById never points to a model that is
        // missing from models.
        models.removeAll(modelsToRemove);
        modelsById.keySet().removeAll(fileIdsToRemove);

        // Indices are kept in descending order, so removals are notified from the highest old
        // position down.
        notifyItemsRemoved(removeIndizes);
        //neuer hinzufügen
        Collection<File> filesToCreate = new ArrayList<>();
        // Changed positions are looked up after the removals, so they are the positions the
        // RecyclerView reaches once the remove notifications are applied.
        Collection<Integer> changedIndizes = new HashSet<>();

        for (File file : files) {
            MessageFileUiModel currentModel = modelsById.get(file.getId());
            if (currentModel == null) {
                filesToCreate.add(file);
            } else if (currentModel.isFileChanged(file)) {
                currentModel.updateNameFrom(file);
                changedIndizes.add(models.indexOf(currentModel));
            }
        }
        notifyItemsChanged(changedIndizes);

        // New models are appended after the change notifications, so their indices start at the
        // current end of the list.
        notifyItemsInserted(createModels(filesToCreate));
    }


    /**
     * Builds a model for each file, adds it to models and modelsById, and returns the positions it
     * took. Audio files get an AudioFileMessageModel, which VoiceMessageHolder expects; every
     * other type gets a plain MessageFileUiModel.
     */
    private Collection<Integer> createModels(Collection<File> files) {
        Collection<Integer> addedIndizes = new ArrayList<>();
        for (File file : files) {
            MessageFileUiModel model;
            if (FileTypeUtils.getFileType(file) == FileTypeUtils.FileTypes.AUDIO) {
                model = new AudioFileMessageModel(
                        context,
                        file,
                        currentUserId,
                        chatId,
                        contentType == ContentType.AUDIO ? AudioType.VOICE : AudioType.MUSIC,
                        outgoing
                );
            } else {
                model = new MessageFileUiModel(currentUserId, file, outgoing);
            }
            models.add(model);
            modelsById.put(file.getId(), model);
            addedIndizes.add(models.indexOf(model));
        }
        return addedIndizes;
    }


    /**
     * Applies a progress event to the matching model. The event object may be a TransferTag
     * wrapping the real tag, so it is unwrapped first. Only FileSource tags can be matched, by
     * file id, and events for files not in this adapter are ignored.
     */
    private void updateProgress(Object item, Progress progress) {
        if (item instanceof FileTransferManager.TransferTag) {
            FileTransferManager.TransferTag tag = (FileTransferManager.TransferTag) item;
            item = tag.getTag();
        }
        if (item instanceof FileSource) {
            FileSource source = (FileSource) item;
            MessageFileUiModel model = modelsById.get(source.getFileID());
            if (model != null) {
                Progress oldProgress = model.getProgress();
                // Progress only moves forward: it is stored when none exists yet or when more was
                // transferred than before. Example: with 500 stored, an event reporting 400 is
                // dropped and one reporting 800 replaces it. An event with an equal count,
                // including a finish or cancel, is dropped too.
                if (oldProgress == null ||
                        (oldProgress.getTransferred() < progress.getTransferred())) {
                    model.setProgress(progress);
                }
            }
        }
    }

    @UiThread
    private void notifyItemsChanged(Collection<Integer> idxes) {
        for (Integer idx : idxes) {
            notifyItemChanged(idx);
        }
    }

    @UiThread
    private void notifyItemsInserted(Collection<Integer> idxes) {
        for (Integer idx : idxes) {
            notifyItemInserted(idx);
        }

    }

    /**
     * Notifies in the iteration order of the collection; updateFiles passes a descending TreeSet
     * here.
     */
    @UiThread
    private void notifyItemsRemoved(Collection<Integer> idxes) {
        for (Integer idx : idxes) {
            notifyItemRemoved(idx);
        }
    }

    /**
     * Call this when the adapter is no longer used; otherwise the bus keeps delivering events to
     * it and keeps it reachable.
     */
    public void unregister() {
        ProgressManager.getEventBus().unregister(this);
    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip modelsById and the
     * notify calls.
     */
    public List<MessageFileUiModel> getModels() {
        return models;
    }

    /**
     * The holder is used as a raw type, so the model is passed unchecked. VoiceMessageHolder
     * relies on voice rows holding the AudioFileMessageModel instances that createModels builds
     * for audio files.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseFileHolder holder, int position) {
        MessageFileUiModel file = models.get(position);
        holder.bind(file, selectionMode);

    }

    @NonNull
    @Override
    public BaseFileHolder<?, ?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType; unknown values fall back to FILE_OUT.
        ViewType viewTypeEnum = ViewType.findByValue(viewType);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewTypeEnum.getViewIdByViews(), parent, false);

        BaseFileHolder holder;

        // Each case must cast to the binding class of the layout that getViewIdByViews chose, or
        // the cast fails. Audio files that are not voice messages use the general file layout and
        // FileHolder.
        switch (viewTypeEnum) {

            case AUDIO_IN:
            case AUDIO_OUT:
                holder = new FileHolder((ViewHolderChatFileGeneralBinding) binding);
                break;

            case VOICE_IN:
            case VOICE_OUT:
                holder = new VoiceMessageHolder((ViewHolderChatVoiceMessageBinding) binding);
                break;

            case VIDEO_IN:
            case VIDEO_OUT:
            case IMAGE_IN:
            case IMAGE_OUT:
                holder = new VideoHolder((ViewHolderChatVideoGeneralBinding) binding);
                break;

            case FILE_IN:
            case FILE_OUT:
            default:
                holder = new FileHolder((ViewHolderChatFileGeneralBinding) binding);
                break;

        }
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull BaseFileHolder holder) {
        super.onViewRecycled(holder);
        holder.unbind();
    }

    public void setAudioModelAdapter(@Nullable AudioFileMessageModel.AudioFileModelAdapter audioModelAdapter) {
        this.audioModelAdapter = audioModelAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the id that createModels passes to models it builds later, and also forwards it to
     * every existing model.
     */
    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
        for (MessageFileUiModel model : modelsById.values()) {
            model.setMessageId(currentUserId);
        }
    }

    /**
     * setzt die Dateien
     *
     * @param files die Dateien
     */
    public void setFiles(Collection<File> files) {
        // An empty modelsById marks the first fill, or a list emptied by an earlier update, so all
        // files are created and inserted at once without diffing.
        if (modelsById.isEmpty()) {
            models.clear();
            models.ensureCapacity(files.size());
            modelsById.clear();
            notifyItemsInserted(createModels(files));
        } else {
            updateFiles(files);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Example: an outgoing AUDIO file in a message whose content type is AUDIO yields VOICE_OUT
     * (3); the same file with any other content type yields AUDIO_OUT (1).
     */
    @Override
    public int getItemViewType(int position) {
        final MessageFileUiModel model = models.get(position);
        ViewType finalType;
        switch (model.getFileType()) {
            case GIF:
            case VIDEO:
                finalType = outgoing ? ViewType.VIDEO_OUT : ViewType.VIDEO_IN;
                break;
            case IMAGE:
                finalType = outgoing ? ViewType.IMAGE_OUT : ViewType.IMAGE_IN;
                break;
            case AUDIO:
                if (contentType == ContentType.AUDIO) {
                    finalType = outgoing ? ViewType.VOICE_OUT : ViewType.VOICE_IN;
                } else {
                    finalType = outgoing ? ViewType.AUDIO_OUT : ViewType.AUDIO_IN;
                }
                break;
            default:
                finalType = outgoing ? ViewType.FILE_OUT : ViewType.FILE_IN;
                break;
        }
        return finalType.getValue();
    }

    /**
     * The integer values are what RecyclerView sees as view types; each must be unique so that
     * findByValue can map it back.
     */
    private enum ViewType {

        AUDIO_IN(0),
        AUDIO_OUT(1),
        VOICE_IN(2),
        VOICE_OUT(3),
        VIDEO_IN(4),
        VIDEO_OUT(5),
        IMAGE_IN(6),
        IMAGE_OUT(7),
        FILE_IN(8),
        FILE_OUT(9);

        private final int value;

        ViewType(int value) {
            this.value = value;
        }

        public static ViewType findByValue(int value) {
            for (ViewType type : ViewType.values()) {
                if (type.getValue() == value)
                    return type;
            }
            return FILE_OUT;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Image and video rows share one layout, voice rows have their own, and audio and plain
         * file rows use the general file layout.
         */
        public int getViewIdByViews() {
            switch (this) {
                case IMAGE_IN:
                case IMAGE_OUT:
                case VIDEO_IN:
                case VIDEO_OUT:
                    return R.layout.view_holder_chat_video_general;
                case VOICE_IN:
                case VOICE_OUT:
                    return R.layout.view_holder_chat_voice_message;
                default:
                    return R.layout.view_holder_chat_file_general;
            }
        }

    }

    /**
     * The four subscribers differ only in event type; Guava's EventBus dispatches by parameter
     * type, so each kind of event reaches updateProgress in the same way.
     */
    @Subscribe
    public void onProgressChanged(ProgressManagerEvents.ProgressCanceledEvent event) {
        updateProgress(event.getObject(), event.getProgress());
    }

    @Subscribe
    public void onProgressChanged(ProgressManagerEvents.ProgressChangedEvent event) {
        updateProgress(event.getObject(), event.getProgress());
    }

    @Subscribe
    public void onProgressChanged(ProgressManagerEvents.ProgressFinishedEvent event) {
        updateProgress(event.getObject(), event.getProgress());
    }

    @Subscribe
    public void onProgressChanged(ProgressManagerEvents.ProgressStartedEvent event) {
        updateProgress(event.getObject(), event.getProgress());
    }

    /**
     * Base holder for all rows. It creates a Glide request manager tied to the row's root view and
     * looks up the view with id container. Every row layout needs that view, because bind marks
     * selection on it and subclasses attach their click listeners to it.
     */
    protected static abstract class BaseFileHolder<Binding extends ViewDataBinding, FileModel extends MessageFileUiModel>
            extends BaseBindingViewHolder<FileModel, Binding> {
        protected ViewGroup container;
        GlideRequests glide;

        BaseFileHolder(Binding b) {
            super(b);
            glide = GlideApp.with(b.getRoot());
            container = itemView.findViewById(R.id.container);
        }

        @Override
        public void unbind() {
            super.unbind();
        }

        @Override
        public int getLayoutId() {
            return 328;
        }

        /**
         * Pending data binding work runs at once so the views show the new model immediately, and
         * then the container reflects selection mode.
         */
        @Override
        public void bind(final FileModel model, boolean selectionMode) {
            super.bind(model, selectionMode);
            binding.executePendingBindings();
            container.setSelected(selectionMode);
        }
    }

    private class FileHolder extends BaseFileHolder<ViewHolderChatFileGeneralBinding, MessageFileUiModel> {

        FileHolder(ViewHolderChatFileGeneralBinding b) {
            super(b);
        }

        private void onItemClick(MessageFileUiModel messageFileUiModel, View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(messageFileUiModel);
            }
        }

        /**
         * Returns true only when a listener exists, which consumes the long press; without a
         * listener the press is reported as unhandled.
         */
        private boolean onItemLongClick(MessageFileUiModel messageFileUiModel, View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(messageFileUiModel);
                return true;
            }
            return false;
        }

        @Override
        public void bind(final MessageFileUiModel model, boolean selectionMode) {
            super.bind(model, selectionMode);
            container.setOnClickListener((v) -> onItemClick(model, v));
            container.setOnLongClickListener((v) -> onItemLongClick(model, v));
        }
    }

    private class VideoHolder extends BaseFileHolder<ViewHolderChatVideoGeneralBinding, MessageFileUiModel> {

        VideoHolder(ViewHolderChatVideoGeneralBinding b) {
            super(b);

        }

        private void onItemClick(MessageFileUiModel messageFileUiModel, View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(messageFileUiModel);
            }
        }

        private boolean onItemLongClick(MessageFileUiModel messageFileUiModel, View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(messageFileUiModel);
                return true;
            }
            return false;
        }

        @Override
        public void bind(final MessageFileUiModel model, boolean selectionMode) {
            super.bind(model, selectionMode);
            container.setOnClickListener((v) -> onItemClick(model, v));
            container.setOnLongClickListener((v) -> onItemLongClick(model, v));
        }
    }

    private class VoiceMessageHolder extends BaseFileHolder<ViewHolderChatVoiceMessageBinding, AudioFileMessageModel> {

        VoiceMessageHolder(ViewHolderChatVoiceMessageBinding b) {
            super(b);

        }

        private void onItemClick(AudioFileMessageModel messageFileUiModel, View v) {
            if (onItemClickListener != null) {

                onItemClickListener.onItemClick(messageFileUiModel);
            }
        }

        private boolean onItemLongClick(AudioFileMessageModel messageFileUiModel, View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(messageFileUiModel);
                return true;
            }
            return false;
        }

        @Override
        public void bind(final AudioFileMessageModel model, boolean selectionMode) {
            super.bind(model, selectionMode);

            // A new ActionHandler is made on each bind, pairing the model with whatever
            // audioModelAdapter holds at that moment, which may be null.
            AudioFileMessageModel.ActionHandler handler = new AudioFileMessageModel.ActionHandler(model, audioModelAdapter);
            binding.setActionHandler(handler);

            container.setOnClickListener((v) -> onItemClick(model, v));
            container.setOnLongClickListener((v) -> onItemLongClick(model, v));
        }
    }

    /**
     * Receives the model of the row that was tapped or long-pressed, from any of the three holder
     * types.
     */
    public interface OnItemClickListener {
        void onItemClick(MessageFileUiModel view);

        void onItemLongClick(MessageFileUiModel view);
    }

}
