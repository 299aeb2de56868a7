/*
 * Declares the typed view fields and the bindable UIModel variable for a layout made of a
 * MaterialButton, a RecyclerView, a TextInputEditText, a separator View, a SwipeRefreshLayout and
 * a TextView. A subclass maps the inflated layout into these fields and pushes the model's values
 * onto them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.filter.ui.FilterSelectionFragment;

public abstract class FragmentFilterSelectionBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected FilterSelectionFragment.UIModel mUiModel;

    /**
     * Stores each view argument in its matching final field. localFieldCount is passed to the base
     * class as the number of observable slots the subclass may register.
     */
    protected FragmentFilterSelectionBinding(Object bindingComponent, View root, int localFieldCount
            , MaterialButton filterButton
            , RecyclerView recyclerView
            , TextInputEditText searchInput
            , View separatorView
            , SwipeRefreshLayout swipeRefresh
            , TextView emptyText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.filterButton = filterButton;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        this.separatorView = separatorView;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
    }

    /**
     * Each view field is assigned only here, from the slot of the mapped bindings array that the
     * subclass picks for it.
     */
    @NonNull
    public final MaterialButton filterButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextInputEditText searchInput;
    @NonNull
    public final View separatorView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView emptyText;
}
