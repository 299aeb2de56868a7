/*
 * Shows an incoming chat message. bindModel copies the hidden and expanded flags onto the
 * ChatMessageModel. bind then records the message in the base holder, marks it selected or not,
 * and pushes it to the layout binding. Whether a reply is offered depends on a feature flag and on
 * the state of the bound message.
 */
package de.weldetia.zennolin.chat.view_holder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.chat.adapter.ChatAdapter;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageRecyclerInputBinding;
import de.weldetia.zennolin.utils.FeatureUtils;

/**
 * viewHolder fuer die Darstellung einer Chat-Nachricht.
 */
public class ChatMessageViewHolderInput
        extends BaseChatMessageViewHolder<ChatMessageModel, ChatViewHolderMessageRecyclerInputBinding> {

    /**
     * @param binding Binding der Statischen Elemente des Views
     */
    public ChatMessageViewHolderInput(@NonNull ChatViewHolderMessageRecyclerInputBinding binding,
                                      @Nullable ChatAdapter.OnItemClickListener listener) {
        super(binding, listener);
        binding.setActionModel(actionModel);
    }

    @Override
    public void unbind() {
        super.unbind();
        binding.setModel(null);
    }

    /**
     * Reads currentModel, so it reflects the message from the last bind. The MESSAGE_ANSWER
     * feature must also be enabled.
     */
    @Override
    public boolean isAnswerable() {
        // answer messages that not are deleted or encrypted
        return FeatureUtils.isFeatureEnabled("MESSAGE_ANSWER") && !currentModel.isDeleted() && !currentModel.isEncrypted();
    }

    @Override
    public void bind(ChatMessageModel model, boolean isInActionMode) {
        // The base call comes first so currentModel is set before the binding's listeners can
        // fire.
        super.bind(model, isInActionMode);
        // In action mode every bound message is marked selected; outside it, every one is cleared.
        model.setSelected(isInActionMode);
        if (binding.getModel() != model) {
            binding.setModel(model);
        }
        binding.executePendingBindings();
    }

    /**
     * Uebernimmt die Darstellung der uebergebenen Nachricht.
     *
     * @param model Adapter-Model mit allen Chat-Informationen.
     */
    @Override
    public void bindModel(ChatMessageModel model, boolean isInActionMode, boolean isHidden, boolean isExpanded) {
        // The flags go onto the model before bind, so executePendingBindings renders them in the
        // same pass.
        model.setHidden(isHidden);
        model.setExpanded(isExpanded);
        bind(model, isInActionMode);
    }
}
