/*
 * Binds chat list rows through data binding and can pass bound chats to an optional lazy loader.
 * bind chooses by item type: a button row gives the binding only its title, while a chat row sets
 * itemId to the chat's id and gives the binding the whole model. In both cases the binding is then
 * applied at once and the container's selected state follows the loading flag.
 */
package de.weldetia.zennolin.adapter.view_holder.main;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.loader.ChatListLazyLoader;
import de.weldetia.zennolin.model.BaseMainListChat;
import de.weldetia.zennolin.model.ChatBaseUIModel;
import de.weldetia.zennolin.model.MainListButton;
import de.weldetia.zennolin_api.model.base.BaseChat;

public class ChatViewHolder extends MainViewHolder<ChatBaseUIModel> {

    private final ChatListLazyLoader lazyLoader;
    private final ViewDataBinding binding;

    public ChatViewHolder(ViewDataBinding binding, MainListAdapter.ViewHolderClicks clicks, @Nullable ChatListLazyLoader lazyLoader) {
        super(binding.getRoot(), clicks);

        // Replaces the logo view that MainViewHolder found; the null drawable set there went to
        // the R.id.logo view, not to this one.
        logoImage = itemView.findViewById(R.id.chat_image);
        this.binding = binding;
        this.lazyLoader = lazyLoader;
    }

    @Override
    public void bind(ChatBaseUIModel model, boolean loading) {
        if (model.getItemType() == ChatBaseUIModel.ItemType.BUTTON) {
            MainListButton button = (MainListButton) model;
            binding.setVariable(493, button.getTitle());
        } else if (model.getItemType() == ChatBaseUIModel.ItemType.CHAT_ITEM) {
            BaseMainListChat chatWrapper = (BaseMainListChat) model;
            BaseChat chat = chatWrapper.getChat();
            itemId = chat.getId();
            binding.setVariable(76, model);
        }
        binding.executePendingBindings();
        container.setSelected(loading);

        //if lazy loading is enabled and it is a chat, add it to the lazy loader
        if (lazyLoader != null && model instanceof BaseMainListChat) {
            BaseChat chat = ((BaseMainListChat) model).getChat();
            lazyLoader.addChat(chat);
        }
    }
}
