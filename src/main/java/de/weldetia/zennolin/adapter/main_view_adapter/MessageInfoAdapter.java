/*
 * Feeds a message-info screen built from rows of several item types, kept in a sorted list that
 * orders items by compareTo and batches updates. The view type is the enum ordinal of each item's
 * type, and onCreateViewHolder maps it back to a data-bound holder. Every holder hands its model
 * to the binding through one generic variable, and typed holders then set their own specific
 * variables as well.
 */
package de.weldetia.zennolin.adapter.main_view_adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoBaseModel;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoEncryptionInfo;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoSendInfo;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageSenderModel;
import de.weldetia.zennolin.databinding.RowMessageInfoActionButtonsBinding;
import de.weldetia.zennolin.databinding.RowMessageInfoEncryptionInfoBinding;
import de.weldetia.zennolin.databinding.RowMessageInfoSendInfoBinding;
import de.weldetia.zennolin.databinding.RowMessageInfoSenderMessageImFlexBinding;
import de.weldetia.zennolin.databinding.RowMessageInfoUserSeenBinding;
import de.weldetia.zennolin.databinding.RowMessageTextHeaderBinding;
import de.weldetia.zennolin.interfaces.ContextProvider;
import de.weldetia.zennolin.settings.Settings;

public class MessageInfoAdapter extends LongIdentifierBaseAdapter<MessageInfoBaseModel, BaseViewHolder<MessageInfoBaseModel>> {
    @NonNull
    private final ContextProvider contextProvider;

    public MessageInfoAdapter(@NonNull ContextProvider contextProvider) {
        super();
        this.contextProvider = contextProvider;
        // Change notifications are grouped by BatchedCallback rather than sent per operation.
        initSortedList(MessageInfoBaseModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<MessageInfoBaseModel>(this) {
            @Override
            public int compare(MessageInfoBaseModel o1, MessageInfoBaseModel o2) {
                return o1.compareTo(o2);
            }

            // true when the content has not changed
            @Override
            public boolean areContentsTheSame(MessageInfoBaseModel oldItem, MessageInfoBaseModel newItem) {
                return !oldItem.hasChangedFrom(newItem);
            }

            // true when both are the same item
            @Override
            public boolean areItemsTheSame(MessageInfoBaseModel item1, MessageInfoBaseModel item2) {
                // Two models with equal hash codes count as one row.
                return item1.hashCode() == item2.hashCode();
            }

        }));
    }

    @Override
    protected String getSearchText(MessageInfoBaseModel item) {
        // Every item yields the same empty search text.
        return "";
    }

    @NonNull
    @Override
    public BaseViewHolder<MessageInfoBaseModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the ordinal set by getItemViewType, so values()[viewType] recovers the same
        // constant.
        MessageInfoBaseModel.ItemType type = MessageInfoBaseModel.ItemType.values()[viewType];
        switch (type) {
            case MESSAGE_SENDER:
                // The sender row alone is inflated in a context wrapped with the default theme's
                // chat fragment theme.
                ContextThemeWrapper chatMessageAreaThemedContext = new ContextThemeWrapper(parent.getContext(), Settings.getInstance().getThemeSettings().getDefaultTheme().getChatFragmentTheme());
                // Raw casts are needed because these holders are typed to model subclasses, not
                // MessageInfoBaseModel.
                return (BaseViewHolder) new SenderViewHolder(parent, chatMessageAreaThemedContext);
            case BUTTON_ROW:
                return new ButtonRowViewHolder(parent);
            case HEADER_ENCRYPTION:
            case HEADER_SEEN:
                // Both header types share one text header layout.
                return new HeaderViewHolder(parent);
            case ENCRYPTION_ROW:
                return (BaseViewHolder) new EncryptionViewHolder(parent);
            case USER_SEEN:
                return new UserViewHolder(parent);
            case MESSAGE_SEND_ROW:
                return (BaseViewHolder) new SendViewHolder(parent);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from each model's own id.
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Ordinals tie view types to enum declaration order, which both this method and
        // onCreateViewHolder rely on.
        return items.get(position).getItemType().ordinal();
    }

    private static class BindingViewHolder<ModelType extends MessageInfoBaseModel, BindingType extends ViewDataBinding> extends BaseViewHolder<ModelType> {
        /**
         * Typed binding of the inflated row, whose root is the holder's itemView.
         */
        BindingType binding;

        BindingViewHolder(BindingType binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void unbind() {

        }

        @Override
        public void bind(ModelType model, boolean isSelectedItem) {
            // Sets the model on the binding by a numeric variable id; subclasses call this first
            // and then set their typed variables.
            binding.setVariable(329, model);
        }

    }

    /**
     * User and header rows rely only on the generic variable set by BindingViewHolder.
     */
    protected static class UserViewHolder extends BindingViewHolder<MessageInfoBaseModel, RowMessageInfoUserSeenBinding> {

        UserViewHolder(ViewGroup parent) {
            super((RowMessageInfoUserSeenBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_message_info_user_seen, parent, false));
        }
    }

    protected static class SendViewHolder extends BindingViewHolder<MessageInfoSendInfo, RowMessageInfoSendInfoBinding> {

        SendViewHolder(ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_message_info_send_info, parent, false));
        }

        @Override
        public void bind(MessageInfoSendInfo model, boolean isSelectedItem) {
            super.bind(model, isSelectedItem);
            // Also exposes the send info under the layout's settingModel variable.
            binding.setSettingModel(model);
        }
    }

    protected static class EncryptionViewHolder extends BindingViewHolder<MessageInfoEncryptionInfo, RowMessageInfoEncryptionInfoBinding> {

        EncryptionViewHolder(ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_message_info_encryption_info, parent, false));
        }

        @Override
        public void bind(MessageInfoEncryptionInfo model, boolean isSelectedItem) {
            super.bind(model, isSelectedItem);
            // Same pattern as the send row: the generic variable first, then the encryption info
            // as settingModel.
            binding.setSettingModel(model);
        }
    }

    protected static class HeaderViewHolder extends BindingViewHolder<MessageInfoBaseModel, RowMessageTextHeaderBinding> {

        HeaderViewHolder(ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_message_text_header, parent, false));
        }
    }

    protected static class ButtonRowViewHolder extends BindingViewHolder<MessageInfoBaseModel, RowMessageInfoActionButtonsBinding> {
        ButtonRowViewHolder(ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_message_info_action_buttons, parent, false));
        }
    }

    protected static class SenderViewHolder extends BindingViewHolder<MessageSenderModel, RowMessageInfoSenderMessageImFlexBinding> {

        SenderViewHolder(ViewGroup parent, Context ctx) {
            super(DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.row_message_info_sender_message_im_flex, parent, false));
        }

        @Override
        public void bind(MessageSenderModel model, boolean isSelectedItem) {
            super.bind(model, isSelectedItem);
            // Besides the sender, the layout gets a chat message model created from the sender
            // model with the row's themed context.
            binding.setSenderModel(model);
            binding.setMessageModel(model.createChatMessageModel(binding.getRoot().getContext()));
        }
    }

}
