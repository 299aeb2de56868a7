/*
 * Base for chat message view holders. The constructor builds one ActionModel whose click,
 * long-click and file-click listeners forward to the adapter's OnItemClickListener. bind stores
 * the current message so those listeners know which one to report, and unbind clears it again.
 * Subclasses hand the ActionModel to their layout binding and implement bindModel.
 */
package de.weldetia.zennolin.chat.view_holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder;
import de.weldetia.zennolin.chat.adapter.ChatAdapter;
import de.weldetia.zennolin.chat.ui_interfaces.Swipeable;
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin_api.model.cloud.File;

/**
 * viewHolder fuer die Darstellung einer Chat-Nachricht.
 */
public abstract class BaseChatMessageViewHolder<Model extends BaseChatMessageModel, BindingType extends ViewDataBinding>
        extends BaseBindingViewHolder<Model, BindingType>
        implements Swipeable {

    /**
     * Message from the last bind. It is null before the first bind and after unbind. Each listener
     * checks it, so a click on an unbound view reports nothing.
     */
    Model currentModel;
    ActionModel actionModel;

    /**
     * @param binding Binding der Statischen Elemente des Views
     */
    public BaseChatMessageViewHolder(@NonNull BindingType binding, @Nullable ChatAdapter.OnItemClickListener listener) {
        super(binding);
        // Created once per holder, so every message shown in this view shares the same listener
        // objects. The lambdas read currentModel at click time rather than capturing a message.
        actionModel = new ActionModel();
        actionModel.clickListener = v -> handleClick(listener, v);
        actionModel.longClickListener = v -> handleLongClick(listener, v);
        actionModel.fileClickListener = v -> handleFileClick(listener, v);
    }

    private void handleClick(ChatAdapter.OnItemClickListener listener, View view) {
        if (currentModel != null && listener != null) {
            listener.onMessageOptionsClicked(currentModel);
        }
    }

    /**
     * Returns true, consuming the long press, only when both a message and a listener are present.
     * Otherwise it returns false and the view handles the press normally.
     */
    private boolean handleLongClick(ChatAdapter.OnItemClickListener listener, View v) {
        if (currentModel != null && listener != null) {
            listener.onMessageLongClicked(currentModel);
            return true;
        }
        return false;
    }

    /**
     * Only a ChatMessageModel can carry files, and only its first file is reported. Nothing
     * happens when it has none.
     */
    private void handleFileClick(ChatAdapter.OnItemClickListener listener, View view) {
        if (currentModel != null && listener != null && currentModel instanceof ChatMessageModel) {
            File fileToOpen = ((ChatMessageModel) currentModel).getFirstFile();
            if (fileToOpen != null) {
                listener.onFileClicked(fileToOpen, currentModel);
            }
        }
    }

    public abstract void bindModel(Model model, boolean isInActionMode, boolean isHidden, boolean isExpanded);

    /**
     * Default for message kinds that cannot be answered; the input and output holders override it.
     */
    public boolean isAnswerable() {
        return false;
    }

    @Override
    public void unbind() {
        currentModel = null;
    }

    @Override
    public void bind(Model model, boolean isInActionMode) {
        currentModel = model;
        // Runs on every bind, so rebinding the same message passes it to the mark-read call again.
        MessageDataManager.INSTANCE.doMarkMessageRead(model);
    }

    /**
     * Model, mit welchem alle statischen Listener in der ViewHolder Klasse ausgestatte sind
     */
    public static class ActionModel {
        public View.OnClickListener clickListener;
        public View.OnLongClickListener longClickListener;
        public View.OnClickListener fileClickListener;
    }
}
