/*
 * Lists chats for a share target in one sorted, searchable list with a single row layout, and
 * supplies a first-letter index for the fast scroller. Items are ordered favorites first, then by
 * the reverse of the chats' natural order, and search matches the chat's display name. The nested
 * selection model wraps one chat with its selected and enabled flags and derives the texts and
 * view visibilities a row binds to.
 */
package de.weldetia.zennolin.adapter.share;

import android.view.View;

import com.turingtechnologies.materialscrollbar.INameableAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.view_holder.share.ShareChatViewHolder;
import de.weldetia.zennolin.chat.ui_models.UIBaseChat;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;

public abstract class ChatShareListAdapter extends MainListAdapter<UIBaseChat, ShareChatViewHolder>
        implements INameableAdapter {

    @Override
    public Character getCharacterForElement(int i) {
        final UIBaseChat user = getItem(i);
        if (user == null)
            return ' ';
        final String name = StringUtils.getChatName(user.getChild());
        if (!name.isEmpty()) {
            return name.charAt(0);
        }
        return ' ';
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.row_chat_selection;
    }

    @Override
    protected int compareItems(UIBaseChat c1, UIBaseChat c2) {
        // A favorite always sorts ahead of a non-favorite, e.g. favorite c1 against plain c2 gives
        // -1; between two of the same kind the arguments are swapped, so the natural order is
        // reversed.
        if (c1.getChild().isFavorite() != c2.getChild().isFavorite())
            return c1.getChild().isFavorite() ? -1 : 1;
        return c2.compareTo(c1);
    }

    @Override
    protected String getSearchText(UIBaseChat channel) {
        return StringUtils.getChatName(channel.getChild());
    }

    protected ChatShareListAdapter() {
        super(null, null);
    }

    public static class SelectionChatViewModel {
        BaseChat chat;
        boolean selected;
        boolean enabled;

        public SelectionChatViewModel(BaseChat chat, boolean selected, boolean enabled) {
            this.chat = chat;
            this.selected = selected;
            this.enabled = enabled;
        }

        public BaseChat getChat() {
            return chat;
        }

        public String getDescription() {
            return chat.getChatType() == ChatType.CHANNEL ? ((Channel) chat).getDescriptionOrEmpty() : "";
        }

        /**
         * Works opposite to the name: a null or empty name makes the name VISIBLE and this
         * INVISIBLE, while a non-empty name makes the name GONE and this VISIBLE.
         */
        public int getDetailVisibility() {
            if (getNameVisibility() == View.VISIBLE) {
                return View.INVISIBLE;
            }
            return View.VISIBLE;
        }

        public int getBadgeVisibility() {
            return chat.isFavorite() ? View.VISIBLE : View.GONE;
        }

        public String getName() {
            return StringUtils.getChatName(chat);
        }

        public int getNameVisibility() {
            String name = getName();
            if (name == null || name.isEmpty())
                return View.VISIBLE;
            return View.GONE;
        }

        public String getSearchName() {
            return StringUtils.getChatNameWithPrefix(chat);
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
