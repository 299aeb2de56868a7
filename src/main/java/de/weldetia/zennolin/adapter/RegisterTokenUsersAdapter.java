/*
 * Lists the users registered with a token, ordered by registration date. Each User is wrapped in a
 * UserRegisteredViewModel that computes the full name and a localized registered-at line once, at
 * construction. The sorted-list callback takes its order, change check and identity from the
 * model's compareTo, hasChangedFrom and id, and rows are inflated through data binding under a
 * themed context. Models can be written to and read back from a Parcel in a fixed field order.
 */
package de.weldetia.zennolin.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.ElementOrdering;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder;
import de.weldetia.zennolin.databinding.RegistertokensRowUserBinding;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RegisterTokenUsersAdapter extends LongIdentifierBaseAdapter<RegisterTokenUsersAdapter.UserRegisteredViewModel, RegisterTokenUsersAdapter.RegisteredUserViewHolder> {


    /**
     * Binding is left entirely to the base binding holder; the override only delegates.
     */
    static class RegisteredUserViewHolder extends BaseBindingViewHolder<UserRegisteredViewModel, RegistertokensRowUserBinding> {

        RegisteredUserViewHolder(RegistertokensRowUserBinding binding) {
            super(binding);
        }

        @Override
        public void bind(UserRegisteredViewModel item, boolean isSelected) {
            super.bind(item, isSelected);
        }
    }

    public RegisterTokenUsersAdapter() {
        super();

        // BatchedCallback merges the notifications produced between beginBatchedUpdates and
        // endBatchedUpdates into fewer adapter updates.
        initSortedList(UserRegisteredViewModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<UserRegisteredViewModel>(this) {
            @Override
            public int compare(UserRegisteredViewModel o1, UserRegisteredViewModel o2) {
                // Orders rows by the users' registration dates, via the model's compareTo.
                return o1.compareTo(o2);
            }

            @Override
            public boolean areContentsTheSame(UserRegisteredViewModel oldItem, UserRegisteredViewModel newItem) {
                // Contents match when User.isChanged reports no change, so only changed users are
                // rebound.
                return !oldItem.hasChangedFrom(newItem);
            }

            @Override
            public boolean areItemsTheSame(UserRegisteredViewModel item1, UserRegisteredViewModel item2) {
                // Identity uses the user id, so distinct instances for one user count as the same item.
                return item1.getId().equals(item2.getId());
            }
        }));
    }

    @Override
    protected String getSearchText(UserRegisteredViewModel content) {
        return content.getName();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.registertokens_row_user;
    }


    @NonNull
    @Override
    public RegisteredUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated under a wrapper carrying the quaternary style, so the row layout
        // resolves its attributes from that theme.
        Context context = new ContextThemeWrapper(parent.getContext(), ThemeUtils.getQuaternaryStyle());
        return new RegisteredUserViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), viewType, parent, false));
    }


    public static class UserRegisteredViewModel implements SortedListBaseElement<UserRegisteredViewModel, Long> {
        final User user;
        final String name;
        final String registeredAt;

        /**
         * Reads user, name and registeredAt in the same order writeToParcel writes them; changing
         * one order without the other mixes up the fields.
         */
        public UserRegisteredViewModel(Parcel src) {
            user = src.readParcelable(User.class.getClassLoader());
            name = src.readString();
            registeredAt = src.readString();
        }

        /**
         * Name and registered-at text are turned into strings once here, so the model keeps them
         * fixed.
         */
        public UserRegisteredViewModel(User user, Context context) {
            this.user = user;
            this.name = StringUtils.getFullName(user);
            registeredAt = context.getString(R.string.registered_at, DateUtils.formatDate(context, user.getRegisteredAt()));
        }

        /**
         * Keeps the input's iteration order; an empty collection gives an empty list, and sorting
         * is left to the sorted list.
         */
        public static Collection<UserRegisteredViewModel> createAll(Collection<User> users, Context context) {
            List<UserRegisteredViewModel> userRegisteredViewModels = new ArrayList<>(users.size());
            for (User user : users) {
                userRegisteredViewModels.add(new UserRegisteredViewModel(user, context));
            }
            return userRegisteredViewModels;
        }

        @Override
        public int compareTo(UserRegisteredViewModel another) {
            // Compares the two users' registration dates through DateUtils.compareDates.
            return DateUtils.compareDates(this.user.getRegisteredAt(), another.getUser().getRegisteredAt());
        }

        @Override
        public boolean hasChangedFrom(UserRegisteredViewModel another) {
            return this.user.isChanged(another.getUser());
        }

        @Override
        public int describeContents() {
            return ElementOrdering.defaultPriority(this);
        }

        public String getRegisteredAt() {
            return registeredAt;
        }

        public User getUser() {
            return user;
        }

        @Override
        public Long getId() {
            return user.getId();
        }

        public String getName() {
            return this.name;
        }

        public static final Parcelable.Creator<UserRegisteredViewModel> CREATOR = new Parcelable.Creator<UserRegisteredViewModel>() {
            @Override
            public UserRegisteredViewModel createFromParcel(Parcel source) {
                return new UserRegisteredViewModel(source);
            }

            @Override
            public UserRegisteredViewModel[] newArray(int i) {
                return new UserRegisteredViewModel[i];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(user, flags);
            dest.writeString(name);
            dest.writeString(registeredAt);
        }
    }


}
