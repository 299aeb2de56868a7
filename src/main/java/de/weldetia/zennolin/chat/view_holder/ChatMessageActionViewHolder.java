/*
 * Shows a chat action message. It reuses the base holder's click handling and binds a
 * ChatMessageActionModel directly to its layout binding, ignoring the hidden and expanded flags
 * that bindModel receives.
 */
package de.weldetia.zennolin.chat.view_holder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.chat.adapter.ChatAdapter;
import de.weldetia.zennolin.chat.ui_models.ChatMessageActionModel;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageActionBinding;

/**
 * viewHolder fuer die Darstellung einer Chat-Nachricht.
 */
public class ChatMessageActionViewHolder
        extends BaseChatMessageViewHolder<ChatMessageActionModel, ChatViewHolderMessageActionBinding> {

    /**
     * @param binding Binding der Statischen Elemente des Views
     */
    public ChatMessageActionViewHolder(@NonNull ChatViewHolderMessageActionBinding binding,
                                       @Nullable ChatAdapter.OnItemClickListener listener) {
        super(binding, listener);

        // The shared listeners are set once here; only the model changes between binds.
        binding.setActionModel(actionModel);
    }

    @Override
    public void unbind() {
        super.unbind();

        binding.setModel(null);
    }

    @Override
    public void bindModel(ChatMessageActionModel model, boolean isInActionMode, boolean isHidden, boolean isExpanded) {
        super.bind(model, isInActionMode);
        // The model is set only when it differs, which avoids a redundant change notification.
        // executePendingBindings then applies the data at once instead of on the next frame.
        if (binding.getModel() != model) {
            binding.setModel(model);
        }
        binding.executePendingBindings();
    }
}
