package de.weldetia.zennolin.filter.interfaces.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.databinding.ActionItemBadgeBinding;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.Collection;

/**
 * Interface for a generic filter i.e. for getting respective badge and performs select action
 *
 * @param <ListModel> the model related to the List which should be filtered
 * @param <FilterModel> the model storing the filter options
 * @param <FilterType> the enum type to define the filter type
 */
public interface GenericFiltering<ListModel extends ChangeableBaseModel, FilterModel extends ChangeableBaseModel, FilterType> {

    /**
     * Shared log tag used by the badge helper when a menu, action view or binding is missing.
     */
    String TAG = createTag();

    static String createTag() {
        return "GenericFiltering";
    }

    /**
     * Carries the selected count to the badge layout; the count is fixed once the model is built.
     */
    class BadgeModel extends BaseObservable {

        private int count = 0;

        public BadgeModel(int count) {
            this.count = count;
        }

        @Bindable
        public int getCount() {
            return count;
        }
    }

    /**
     * Get the {@link ActionItemBadgeBinding} to update on changes in {@link BadgeModel}
     *
     * @return the ActionItemBadgeBinding to update on changes in the {@link BadgeModel}
     */
    ActionItemBadgeBinding getBinding();

    /**
     * Set the {@link ActionItemBadgeBinding} binding in {@link #initFilterView}
     *
     * @param binding the ActionItemBadgeBinding to update on changes in the {@link BadgeModel}
     */
    void setBinding(ActionItemBadgeBinding binding);

    /**
     * Creates a badge in actionbar menu to present count and allow user to filter
     *
     * @param context to inflate the badge layout with
     */
    void initFilterView(Context context);

    /**
     * Return the filter type
     *
     * @return the filter type
     */
    FilterType getFilterType();

    /**
     * @return menu to initialize and update
     */
    @Nullable
    Menu getMenu();

    /**
     * Current ids to display in selection and count in badge
     *
     * @return the current selected ids
     */
    @NonNull
    Collection<Long> getSelectedIds();

    /**
     * Updates the selected count and bind in badge
     * <p>call on main thread</p>
     */
    @SuppressLint("DefaultLocale")
    void updateBadgeCount();

    /**
     * update any data used in this filter
     */
    void refreshFilter();

    /**
     * Must run on the main thread because it updates views.
     */
    @MainThread
    void refreshOnMainThread();

    /**
     * Filter action click in badge
     */
    void onFilterClick();
}
