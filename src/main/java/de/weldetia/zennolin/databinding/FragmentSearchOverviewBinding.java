package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.zennolin.messenger.search.common.SearchViewModel;
import de.zennolin.messenger.search.filter.SearchFilterUIModel;

/**
 * Base binding for the search overview layout: holds the views that have ids and the two bindable
 * variables, filter and viewModel; the Impl class does the actual binding.
 */
public abstract class FragmentSearchOverviewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final Chip chip;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FragmentContainerView searchResults;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchInputLayout;

  @NonNull
  public final TextView descriptionView;

  /**
   * Written only through setFilter in the subclass, which also registers for change notifications;
   * assigning the field directly skips the rebind.
   */
  @Bindable
  protected SearchFilterUIModel filter;

  @Bindable
  protected SearchViewModel viewModel;

  /**
   * _localFieldCount is the number of observables the subclass can register; each registration
   * uses an index below it.
   */
  protected FragmentSearchOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, MaterialButton actionButton, Chip chip,
      ConstraintLayout bottomBar, ConstraintLayout rootLayout, FragmentContainerView searchResults,
      TextInputEditText searchInput, TextInputLayout searchInputLayout, TextView descriptionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.actionButton = actionButton;
    this.chip = chip;
    this.bottomBar = bottomBar;
    this.rootLayout = rootLayout;
    this.searchResults = searchResults;
    this.searchInput = searchInput;
    this.searchInputLayout = searchInputLayout;
    this.descriptionView = descriptionView;
  }

  /**
   * Binds the given root {@code View} of the layout using the default binding component
   * ({@link DataBindingUtil#getDefaultComponent()}).
   *
   * @param view the root {@code View} of the layout
   * @return The new instance of the expected {@code ViewDataBinding} subclass.
   */
  public static FragmentSearchOverviewBinding bind(@NonNull View view) {
    // Uses whatever default component DataBindingUtil holds at call time, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the given root {@code View} of the layout using the given binding component.
   *
   * @param view the root {@code View} of the layout
   * @param bindingComponent The binding components that supports <b>Data Binder</b>.
   * @return The new instance of the expected {@code ViewDataBinding} subclass.
   */
  @Deprecated
  public static FragmentSearchOverviewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of fragment_search_overview; the cast fails for a binding of
    // another layout.
    return (FragmentSearchOverviewBinding)ViewDataBinding.bind(bindingComponent, view, de.weldetia.zennolin.R.layout.fragment_search_overview);
  }

  /**
   * Inflates a new instance of the expected {@code ViewDataBinding} subclass without the need of
   * a {@link androidx.databinding.DataBindingComponent}.
   *
   * @param inflater Obligatory non-null {@code LayoutInflater} used to inflate the {@code View}
   * hierarchy that will be bound to the instance.
   * @return The new instance of the expected {@code ViewDataBinding} subclass.
   */
  @NonNull
  public static FragmentSearchOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates a new instance of the expected {@code ViewDataBinding} subclass without the need of
   * a {@link androidx.databinding.DataBindingComponent}.
   *
   * @param inflater Obligatory non-null {@code LayoutInflater} used to inflate
   * the {@code View} hierarchy that will be bound to the instance.
   * @param parent a {@code View} that will serve as the parent of the {@code View} hierarchy
   * @param attachToParent A {@code boolean} value representing whether the inflated {@code View}
   * hierarchy will be immediately attached to the parent {@code View} or not.
   * @return The new instance of the expected {@code ViewDataBinding} subclass.
   */
  @NonNull
  public static FragmentSearchOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates a new instance of the expected {@code ViewDataBinding} subclass with an explicit
   * {@link androidx.databinding.DataBindingComponent}.
   *
   * @param inflater Obligatory non-null {@code LayoutInflater} used to inflate
   * the {@code View} hierarchy that will be bound to the instance.
   * @param parent {@code View} that will serve as the parent of the inflated {@code View} hierarchy
   * @param attachToParent {@code boolean} value representing whether the inflated {@code View}
   * hierarchy will be immediately attached to the parent {@code View} or not.
   * @param bindingComponent The binding components that supports <b>Data Binder</b>.
   * @return The new instance of the expected {@code ViewDataBinding} subclass.
   */
  @Deprecated
  @NonNull
  public static FragmentSearchOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // With attachToParent false the parent only supplies layout params, and the caller adds the
    // view.
    return (FragmentSearchOverviewBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_search_overview, parent, attachToParent, bindingComponent);
  }

  /**
   * Inflates a new instance of the expected {@code ViewDataBinding} subclass with an explicit
   * {@link androidx.databinding.DataBindingComponent} using only an inflater without the parent.
   *
   * @param inflater Obligatory non-null {@code LayoutInflater} used to inflate
   * the {@code View} hierarchy that will be bound to the instance.
   * @param bindingComponent The binding component containing the binding adapters to be
   * used to create the binding internally.
   * @return The new instance of the expected {@code ViewDataBinding} subclass.
   */
  @Deprecated
  @NonNull
  public static FragmentSearchOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent, so the root's layout params are not resolved against any container.
    return (FragmentSearchOverviewBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_search_overview, null, false, bindingComponent);
  }

  /**
   * Implementations must register for change notifications and request a rebind, not just store
   * the value.
   */
  public abstract void setFilter(@Nullable SearchFilterUIModel filter);

  @Nullable
  public SearchFilterUIModel getFilter() {
    return filter;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getViewModel() {
    return viewModel;
  }
}
