/*
 * Lists registration tokens. TokenListViewModel turns each RegistrationToken into ready-to-show
 * strings once: a localized role, a validity text, and created and last-used dates. It can also be
 * written to a Parcel and restored. The adapter keeps these models in a sorted list whose updates
 * go through a batched callback. Rows are identified by token id and ordered by expiry, then by
 * key. Rows are inflated through data binding under a themed context, and each bind gives the
 * binding an ActionHandler. The ActionHandler hands out click listeners: one opens a copy/delete
 * popup menu and one asks the fragment to show the token's details by id.
 */
package de.weldetia.zennolin.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.ElementOrdering;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder;
import de.weldetia.zennolin.databinding.RowActiveRegistrationTokenBinding;
import de.weldetia.zennolin.fragments.settings.invite_user.ActiveRegistrationTokensFragment;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.RoleUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.user.RegistrationToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class ActiveRegistrationTokensAdapter extends LongIdentifierBaseAdapter<ActiveRegistrationTokensAdapter.TokenListViewModel, ActiveRegistrationTokensAdapter.TokenViewHolder> {

    public static class TokenListViewModel implements SortedListBaseElement<TokenListViewModel, Long> {

        public static final Parcelable.Creator<TokenListViewModel> CREATOR =
            new Parcelable.Creator<TokenListViewModel>() {
                @Override
                public TokenListViewModel createFromParcel(Parcel in) {
                    return new TokenListViewModel(in);
                }

                @Override
                public TokenListViewModel[] newArray(int size) {
                    return new TokenListViewModel[size];
                }
            };

        /**
         * Token id; it decides row identity in areItemsTheSame and is returned as the stable item
         * id.
         */
        final long id;

        final String key;

        final String role;

        @Nullable
        final Date validUntil;

        final String description;

        /**
         * Null when the token has no creation time; lastUsedText likewise is null when the token
         * has no last usage.
         */
        @Nullable
        final String createdText;

        @Nullable
        final String lastUsedText;

        /**
         * Reads fields in exactly the order writeToParcel writes them: id, key, role, validUntil,
         * description, createdText, lastUsedText. Changing one side without the other scrambles the fields.
         */
        public TokenListViewModel(Parcel parcel) {
            id = parcel.readLong();

            key = parcel.readString();

            role = parcel.readString();

            // Parcel.readSerializable returns null when null was written, which keeps a null
            // validUntil across the round trip.
            validUntil = (Date) parcel.readSerializable();

            description = parcel.readString();

            createdText = parcel.readString();

            lastUsedText = parcel.readString();
        }

        public TokenListViewModel(RegistrationToken registrationToken, Context context) {
            id = registrationToken.getId();

            key = registrationToken.getKey();

            // The role is stored already localized, so searching, comparison and display all use
            // the translated name.
            role = RoleUtils.getLocalizedRoleName(registrationToken.getRole(), context);

            validUntil = registrationToken.getExpiry();

            // For example, an expiry date yields the valid_till text with the formatted date
            // inserted, and a null expiry yields the unlimited text.
            description = validUntil != null ? context.getString(R.string.valid_till, DateUtils.formatDate(context, validUntil)) : context.getString(R.string.unlimited);

            createdText = registrationToken.getTime() != null ? DateUtils.formatDate(context, registrationToken.getTime()) : null;

            lastUsedText = registrationToken.getLastUsage() != null ? DateUtils.formatDate(context, registrationToken.getLastUsage()) : null;
        }

        /**
         * Builds one view model per token in iteration order; the sorted list sets the final order
         * when the models are added.
         */
        public static Collection<TokenListViewModel> fromTokens(Collection<RegistrationToken> tokens, Context context) {
            ArrayList<TokenListViewModel> viewModels = new ArrayList<>(tokens.size());

            for (RegistrationToken token : tokens) {
                viewModels.add(new TokenListViewModel(token, context));
            }

            return viewModels;
        }

        @Override
        public int compareTo(TokenListViewModel o) {

            // Tokens are ordered by expiry through DateUtils.compareDates; two tokens with the
            // same expiry fall back to key order, so the order is stable between updates.
            int delta = DateUtils.compareDates(validUntil, o.validUntil);
            if (delta != 0) {
                return delta;
            } else {
                return key.compareTo(o.key);
            }
        }

        /**
         * Compares key, role, expiry and description; createdText and lastUsedText are not part of
         * this comparison.
         */
        @Override
        public boolean hasChangedFrom(TokenListViewModel o) {
            if (key.compareTo(o.key) != 0) {
                return true;
            }

            if (role.compareTo(o.role) != 0) {
                return true;
            }

            if (DateUtils.compareDates(validUntil, o.validUntil) != 0) {
                return true;
            }

            if (description.compareTo(o.description) != 0) {
                return true;
            }

            return false;
        }

        public String getKey() {
            return key;
        }

        public String getRole() {
            return role;
        }

        public String getDescription() {
            return description;
        }

        /**
         * The name shown for a token is its localized role.
         */
        public String getNameText() {
            return role;
        }

        public String getCreatedText() {
            return createdText;
        }

        public String getLastUsedText() {
            return lastUsedText;
        }

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public int describeContents() {
            return ElementOrdering.defaultPriority(this);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeLong(id);

            out.writeString(key);

            out.writeString(role);

            out.writeSerializable(validUntil);

            out.writeString(description);

            out.writeString(createdText);

            out.writeString(lastUsedText);
        }
    }

    private ActiveRegistrationTokensFragment.OnPopupMenuItemSelectedListener popupListener;

    public ActiveRegistrationTokensAdapter(ActiveRegistrationTokensFragment.OnPopupMenuItemSelectedListener popupListener) {
        this.popupListener = popupListener;

        // BatchedCallback merges runs of consecutive insert, remove or change events of the same
        // kind into single range notifications before they reach the adapter.
        initSortedList(TokenListViewModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<TokenListViewModel>(this) {
            @Override
            public boolean areItemsTheSame(TokenListViewModel item1, TokenListViewModel item2) {
                // Identity is the id alone, so a token whose key or role changed is treated as the
                // same row and redrawn in place.
                return item1.id == item2.id;
            }

            @Override
            public boolean areContentsTheSame(TokenListViewModel oldItem, TokenListViewModel newItem) {
                return !oldItem.hasChangedFrom(newItem);
            }

            @Override
            public int compare(TokenListViewModel o1, TokenListViewModel o2) {
                return o1.compareTo(o2);
            }

        }));
    }

    @Override
    protected String getSearchText(TokenListViewModel item) {
        // Search covers only the localized role, not the key or dates.
        return item.role;
    }

    public class ActionHandler {


        /**
         * Returns true only for the copy and delete items, which tells the popup the click was
         * handled; any other item id returns false.
         */
        private boolean handleMenuItem(TokenListViewModel viewModel, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.item_copy_key:
                    popupListener.onCopy(viewModel.getKey());
                    return true;

                case R.id.item_delete:
                    popupListener.onDelete(viewModel.getId());
                    return true;
            }
            return false;
        }

        private void showPopupMenu(final TokenListViewModel viewModel, final View v) {
            // The popup is anchored to the clicked view; the click listener is attached before
            // inflating and showing the menu.
            PopupMenu popupMenu = new PopupMenu(v.getContext(), v);

            popupMenu.setOnMenuItemClickListener(menuItem -> handleMenuItem(viewModel, menuItem));

            popupMenu.inflate(R.menu.menu_popup_active_registration_token);

            popupMenu.show();
        }

        private void onInfoClick(TokenListViewModel item, View v) {
            popupListener.onShowInfo(item.id);
        }


        public View.OnClickListener createMenuListener(TokenListViewModel viewModel) {
            return v -> showPopupMenu(viewModel, v);
        }

        public View.OnClickListener createInfoListener(TokenListViewModel viewModel) {
            return v -> onInfoClick(viewModel, v);
        }

        /**
         * The action button opens the popup menu, while a tap on the row opens the token info.
         */
        public View.OnClickListener getActionButtonClickListener(TokenListViewModel viewModel) {
            return createMenuListener(viewModel);
        }

        public View.OnClickListener getRowClickListener(TokenListViewModel viewModel) {
            return createInfoListener(viewModel);
        }
    }

    class TokenViewHolder extends BaseBindingViewHolder<TokenListViewModel, RowActiveRegistrationTokenBinding> {

        TokenViewHolder(RowActiveRegistrationTokenBinding binding) {
            super(binding);
        }

        @Override
        public void bind(TokenListViewModel item, boolean enableCaching) {
            super.bind(item, enableCaching);
            // A fresh ActionHandler per bind holds no state of its own; it reads popupListener
            // from the enclosing adapter.
            getBinding().setActionHandler(new ActionHandler());
        }
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the token id, so they stay tied to the token when sorting moves
        // rows.
        TokenListViewModel viewModel = items.get(position);
        return viewModel.getId();
    }

    @NonNull
    @Override
    public ActiveRegistrationTokensAdapter.TokenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Wraps the parent context in the quaternary style so the inflated row picks up that
        // theme.
        Context context = new ContextThemeWrapper(parent.getContext(), ThemeUtils.getQuaternaryStyle());

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // viewType is the layout resource id returned by getItemViewType, so it can be passed
        // straight to the inflater.
        return new ActiveRegistrationTokensAdapter.TokenViewHolder(DataBindingUtil.inflate(layoutInflater, viewType, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, and its value is the row layout itself.
        return R.layout.row_active_registration_token;
    }
}
