/*
 * Feeds a drawer list of mixed rows (text pairs, section headers and chat entries) from a sorted
 * list that orders items by their own compareTo and batches change notifications. Each item's type
 * id is its view type, which onCreateViewHolder maps back to one of three holders. Text holders
 * skip unchanged text and apply a color resource for a nonzero level, keeping the original colors
 * so unbind can restore them on the recycled view. Chat rows start a ChatFragment bundle for their
 * chat in the current activity when tapped.
 */
package de.weldetia.zennolin.adapter.main_view_adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.adapter.view_holder.drawer.ChatRowModel;
import de.weldetia.zennolin.adapter.view_holder.drawer.DrawerBaseModel;
import de.weldetia.zennolin.adapter.view_holder.drawer.TextHeaderModel;
import de.weldetia.zennolin.adapter.view_holder.drawer.TextRowModel;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin_api.model.base.BaseChat;

public class DrawerDetailsAdapter extends LongIdentifierBaseAdapter<DrawerBaseModel, BaseViewHolder<DrawerBaseModel>> {
    public DrawerDetailsAdapter() {
        super();

        // BatchedCallback collects inserts, moves and changes so the adapter receives grouped
        // notifications rather than one per operation.
        initSortedList(DrawerBaseModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<DrawerBaseModel>(this) {
            @Override
            public int compare(DrawerBaseModel o1, DrawerBaseModel o2) {
                return o1.compareTo(o2);
            }

            // true when the content has not changed
            @Override
            public boolean areContentsTheSame(DrawerBaseModel oldItem, DrawerBaseModel newItem) {
                // SortedList reports a change, and so a rebind, only when hasChangedFrom finds a
                // difference.
                return !oldItem.hasChangedFrom(newItem);
            }

            // true when both are the same item
            @Override
            public boolean areItemsTheSame(DrawerBaseModel item1, DrawerBaseModel item2) {
                // Identity rests on hashCode alone, so two models with equal hashes count as the
                // same row.
                return item1.hashCode() == item2.hashCode();
            }

        }));
    }


    @Override
    protected String getSearchText(DrawerBaseModel item) {
        // Search text is the item type's enum name, so rows are matched by kind rather than
        // content.
        return item.getType().name();
    }

    @NonNull
    @Override
    public BaseViewHolder<DrawerBaseModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType as a type id, so findByKey turns it back into the
        // enum; header and element types of conversations and channels share holders.
        DrawerBaseModel.ItemType type = DrawerBaseModel.ItemType.findByKey(viewType);
        switch (type) {
            case STRING_PAIR:
                return new TextRowViewHolder(parent);
            case CONVERSATION_HEADER:
            case CHANNEL_HEADER:
                return new TextHeaderViewHolder(parent);
            case CONVERSATION_ELEMENT:
            case CHANNEL_ELEMENT:
                return new ChatRowViewHolder(parent);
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
        return items.get(position).getType().getTypeID();
    }

    protected static class TextRowViewHolder extends BaseViewHolder<DrawerBaseModel> {
        /**
         * Value text colors from before a level color was applied; null means the view still has
         * its original colors.
         */
        private ColorStateList savedValueColors = null;
        final TextView titleView;
        final TextView valueView;

        public TextRowViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_drawer_text, parent, false));
            titleView = itemView.findViewById(R.id.tv_title);
            valueView = itemView.findViewById(R.id.tv_value);
        }

        @Override
        public void unbind() {
            // Puts back the colors saved in bind so the recycled view does not carry another row's
            // level color.
            if (savedValueColors != null) {
                valueView.setTextColor(savedValueColors);
                savedValueColors = null;
            }
        }

        @Override
        public void bind(DrawerBaseModel item, boolean position) {
            TextRowModel model = (TextRowModel) item;

            String text = model.getTitle();
            // A null title is always set, clearing the view; otherwise setText runs only when the
            // text differs from what is shown.
            if (text == null ||
                    !text.equals(titleView.getText())) {
                titleView.setText(text);
            }
            text = model.getSubtitle();
            if (text == null ||
                    !text.equals(valueView.getText())) {
                valueView.setText(text);
            }
            // The level is used as a color resource id, with 0 meaning keep the current color.
            int textResource = model.getLevel();
            if (textResource != 0) {
                // Colors are saved only once, so repeated binds keep the original colors rather
                // than a level color.
                if (savedValueColors == null) {
                    savedValueColors = valueView.getTextColors();
                }
                valueView.setTextColor(ContextCompat.getColor(valueView.getContext(), textResource));
            }
        }
    }

    protected static class TextHeaderViewHolder extends BaseViewHolder<DrawerBaseModel> {
        /**
         * Header colors from before a level color was applied, restored and cleared by unbind.
         */
        private ColorStateList savedTextColors = null;
        final TextView headerView;

        public TextHeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_drawer_header, parent, false));
            headerView = itemView.findViewById(R.id.tv_header);

        }

        @Override
        public void unbind() {
            if (savedTextColors != null) {
                headerView.setTextColor(savedTextColors);
                savedTextColors = null;
            }
        }

        @Override
        public void bind(DrawerBaseModel item, boolean position) {
            TextHeaderModel model = (TextHeaderModel) item;

            String text = model.getText();
            // As in the text row, null always clears the header and equal text is not set again.
            if (text == null ||
                    !text.equals(headerView.getText())) {
                headerView.setText(text);
            }
            int textResource = model.getLevel();
            // A nonzero level is a color resource; the header's first colors are saved once before
            // it is applied.
            if (textResource != 0) {
                if (savedTextColors == null) {
                    savedTextColors = headerView.getTextColors();
                }
                headerView.setTextColor(ContextCompat.getColor(headerView.getContext(), textResource));
            }
        }
    }

    protected static class ChatRowViewHolder extends BaseViewHolder<DrawerBaseModel> {
        final TextView chatNameView;
        final ChatImageView chatImageView;
        final ViewGroup containerView;
        private ColorStateList savedTextColors = null;

        public ChatRowViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_drawer_chat, parent, false));
            chatNameView = itemView.findViewById(R.id.tv_chat_name);
            chatImageView = itemView.findViewById(R.id.iv_chat);
            containerView = itemView.findViewById(R.id.container);
        }

        @Override
        public void unbind() {
            if (savedTextColors != null) {
                chatNameView.setTextColor(savedTextColors);
                savedTextColors = null;
            }
        }

        @Override
        public void bind(DrawerBaseModel item, boolean position) {
            ChatRowModel model = (ChatRowModel) item;

            String text = model.getName();
            if (text == null ||
                    !text.equals(chatNameView.getText())) {
                chatNameView.setText(text);
            }
            BaseChat chat = model.getChat();
            chatImageView.setImageChat(chat);
            // A new listener replaces the old one on each bind, so a click always opens the chat
            // bound last.
            containerView.setOnClickListener(v -> {
                // The current activity is looked up at click time, and the click does nothing when
                // none is available.
                BaseActivityInterface activity = (BaseActivity) App.getCurrentActivity();
                if(activity != null) {
                    activity.startWithBundle(ChatFragment.createBundle(chat));
                }
            });
        }
    }
}
