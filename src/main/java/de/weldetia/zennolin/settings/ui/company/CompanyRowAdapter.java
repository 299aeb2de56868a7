/*
 * Adapter for the company list. Each CompanyRowViewModel wraps a Company together with its name
 * and a precomputed "member since" text. A SortedList keeps the rows ordered by join time, newest
 * first, with companies that have no join date at the end. Rows are matched by company id, and
 * changes are detected through Company.isChanged, so the list can merge diffs. View holders bind
 * click listeners that pass the row's current adapter position to the ViewHolderClicks listener.
 * The view model is also Parcelable, writing and reading its three fields in a fixed order.
 */
package de.weldetia.zennolin.settings.ui.company;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.google.common.collect.Lists;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder;
import de.weldetia.zennolin.databinding.CompaniesRowDetailBinding;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.company.Company;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompanyRowAdapter extends MainListAdapter<CompanyRowAdapter.CompanyRowViewModel, CompanyRowAdapter.CompanyRowViewHolder> {


    public CompanyRowAdapter(@Nullable ViewHolderClicks viewHolderListener) {
        super(viewHolderListener, CompanyRowViewModel.class);
        // BatchedCallback wraps the adapter callback so that consecutive changes reach the adapter
        // as fewer, merged notifications.
        initSortedList(CompanyRowViewModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<CompanyRowViewModel>(this) {
            @Override
            public boolean areContentsTheSame(CompanyRowViewModel oldItem, CompanyRowViewModel newItem) {
                // hasChangedFrom is true for a difference, so it is negated to answer "the
                // same".
                return !oldItem.hasChangedFrom(newItem);
            }

            @Override
            public boolean areItemsTheSame(CompanyRowViewModel item1, CompanyRowViewModel item2) {
                // Long.equals compares the boxed ids by value; comparing them with == would
                // compare object references.
                return item1.getId().equals(item2.getId());
            }

            @Override
            public int compare(CompanyRowViewModel o1, CompanyRowViewModel o2) {
                // This uses the same ordering as compareItems, so the sorted list and the base
                // adapter agree on the order.
                return o1.compareTo(o2);
            }
        }));
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, and the layout id itself serves as the view type, which
        // onCreateViewHolder inflates directly.
        return R.layout.companies_row_detail;
    }

    @Override
    protected int compareItems(CompanyRowViewModel item1, CompanyRowViewModel item2) {
        return item1.compareTo(item2);
    }

    @Override
    protected String getSearchText(CompanyRowViewModel model) {
        // Search and filtering match against the company name only.
        return model.getTitle();
    }

    @NonNull
    @Override
    public CompanyRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CompaniesRowDetailBinding companiesRowDetailBinding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        return new CompanyRowViewHolder(companiesRowDetailBinding, clicks);
    }

    public static class CompanyRowViewHolder extends BaseBindingViewHolder<CompanyRowViewModel, CompaniesRowDetailBinding> {
        private final ViewHolderClicks clicks;

        CompanyRowViewHolder(CompaniesRowDetailBinding binding, ViewHolderClicks clicks) {
            super(binding);
            this.clicks = clicks;
        }

        private void onItemClick(View view) {
            // -1 fills the unused second argument; the position comes from getAdapterPosition().
            clicks.onItemClick(view, -1, getAdapterPosition());
        }

        private boolean onItemLongClick(View view) {
            clicks.onItemLongClick(view, -1, getAdapterPosition());
            // Returning true consumes the long press, so the view does not go on to fire a normal
            // click.
            return true;
        }


        @Override
        public void bind(CompanyRowViewModel model, boolean updateSelection) {
            super.bind(model, updateSelection);
            View rootView = binding.getRoot();
            // The listeners are set again on each bind, and the position is read when the row is
            // clicked rather than when it is bound, so clicks stay correct after rows move.
            rootView.setOnClickListener(this::onItemClick);
            rootView.setOnLongClickListener(this::onItemLongClick);
        }
    }

    public static class CompanyRowViewModel implements SortedListBaseElement<CompanyRowViewModel, Long> {
        private final Company company;
        private final String name;
        private final String memberSince;

        private CompanyRowViewModel(Company company, Context context) {
            this.company = company;
            name = company.getName();
            APIDate date = company.getTimeJoined();
            // Companies without a join date get an empty subtitle instead of the formatted
            // member-since text.
            memberSince = date != null ? context.getString(R.string.member_since, DateUtils.formatDate(context, date)) : "";

        }

        public static Collection<CompanyRowViewModel> fromCompanies(Collection<Company> companies, Context context) {
            // Lists.transform needs a List, so any other collection is copied into an ArrayList
            // first. Both paths return a lazy view that builds a new model on each element read.
            if (companies instanceof List)
                return CompanyRowViewModel.fromCompanyList((List<Company>) companies, context);
            return fromCompanyList(new ArrayList<>(companies), context);
        }

        public static Collection<CompanyRowViewModel> fromCompanyList(List<Company> companies, Context context) {
            return Lists.transform(companies, company -> new CompanyRowViewModel(company, context));
        }

        @Override
        public int compareTo(CompanyRowViewModel another) {
            // Companies without a join date sort last: two missing dates compare equal, and only a
            // missing date on the other side gives -1. For dated companies the arguments are
            // swapped for descending order; if this company joined earlier than the other, the
            // result is positive and it is placed after the other.
            if (another.company.getTimeJoined() == null) {
                return company.getTimeJoined() == null ? 0 : -1;
            }
            if (company.getTimeJoined() == null) {
                return 1;
            }
            return another.company.getTimeJoined().compareTo(company.getTimeJoined());
        }

        @Override
        public boolean hasChangedFrom(CompanyRowViewModel other) {
            // Delegates change detection to the underlying Company objects; areContentsTheSame
            // negates the result.
            return company.isChanged(other.getCompany());
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof CompanyRowViewModel))
                return false;
            // Equality uses only the company id, matching areItemsTheSame, so two models of the
            // same company with different contents are equal.
            return ((CompanyRowViewModel) obj).getId().equals(getId());
        }

        public Company getCompany() {
            return company;
        }

        public String getSubtitle() {
            return memberSince;
        }

        @Override
        public Long getId() {
            return company.getId();
        }

        public String getTitle() {
            return name;
        }

        private CompanyRowViewModel(Parcel in) {
            // Fields must be read in the same order writeToParcel writes them: company, name,
            // memberSince.
            company = in.readParcelable(Company.class.getClassLoader());
            name = in.readString();
            memberSince = in.readString();
        }

        /**
         * Parcelable requires this creator to rebuild models and arrays from a Parcel.
         */
        public static final Creator<CompanyRowViewModel> CREATOR = new Creator<CompanyRowViewModel>() {
            @Override
            public CompanyRowViewModel createFromParcel(Parcel in) {
                return new CompanyRowViewModel(in);
            }

            @Override
            public CompanyRowViewModel[] newArray(int size) {
                return new CompanyRowViewModel[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel contains no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(company, flags);
            dest.writeString(name);
            dest.writeString(memberSince);
        }

    }


}
