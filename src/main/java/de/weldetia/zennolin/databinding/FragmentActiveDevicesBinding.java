/*
 * Typed handle to the fragment_active_devices layout, exposing its floating button, list,
 * pull-to-refresh container and empty-state text, along with a bindable
 * ActiveDevicesFragment.UIModel. Static factories inflate the layout or attach to an existing
 * view, and each one ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_active_devices. Overloads without a component substitute
 * DataBindingUtil.getDefaultComponent(). The model is assigned through the abstract setModel, so
 * the concrete class can observe it and schedule a rebind.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.account.ActiveDevicesFragment;

public abstract class FragmentActiveDevicesBinding extends ViewDataBinding {

	@NonNull
	public final ExtendedFloatingActionButton fab;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final SwipeRefreshLayout refreshLayout;
	@NonNull
	public final TextView emptyText;

	/**
	 * The subclass resolves these views from the inflated tree, and they stay fixed for the
	 * binding's life.
	 */
	protected FragmentActiveDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount, ExtendedFloatingActionButton fab, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, TextView emptyText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.fab = fab;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
		this.emptyText = emptyText;
	}

	@Bindable
	protected ActiveDevicesFragment.UIModel model;

	public abstract void setModel(@Nullable ActiveDevicesFragment.UIModel model);

	@Nullable
	public ActiveDevicesFragment.UIModel getModel() {
		return model;
	}

	@Deprecated
	@NonNull
	public static FragmentActiveDevicesBinding inflateWithGroupAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean b, @Nullable Object componentRef) {
		// With b true the tree is attached to root; with b false root only supplies layout
		// parameters; a null root leaves the tree detached.
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_active_devices, root, b, componentRef);
	}

	@Deprecated
	@NonNull
	public static FragmentActiveDevicesBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object componentRef) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_active_devices, null, false, componentRef);
	}

	public static FragmentActiveDevicesBinding bind(@NonNull View view) {
		return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentActiveDevicesBinding bindWithComponent(@NonNull View view, @Nullable Object componentRef) {
		// The cast relies on ViewDataBinding.bind returning the binding class for this layout id.
		return (FragmentActiveDevicesBinding) ViewDataBinding.bind(componentRef, view, R.layout.fragment_active_devices);
	}

	@NonNull
	public static FragmentActiveDevicesBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static FragmentActiveDevicesBinding inflateWithGroup(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean b) {
		return inflateWithGroupAndComponent(inflater, root, b, DataBindingUtil.getDefaultComponent());
	}
}
