/*
 * Typed handle to the fragment_auto_lock_preference layout, exposing its single RecyclerView, with
 * static factories that inflate the layout or bind an existing view. Each factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind for
 * R.layout.fragment_auto_lock_preference, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

public abstract class FragmentAutoLockPreferenceBinding extends ViewDataBinding {

	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * The subclass locates the list in the inflated tree, and the final field keeps that reference
	 * for the binding's life.
	 */
	protected FragmentAutoLockPreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.recyclerView = recyclerView;
	}

	@Deprecated
	@NonNull
	public static FragmentAutoLockPreferenceBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object componentRef) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_auto_lock_preference, null, false, componentRef);
	}

	public static FragmentAutoLockPreferenceBinding bind(@NonNull View view) {
		return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentAutoLockPreferenceBinding bindWithComponent(@NonNull View view, @Nullable Object componentRef) {
		// The cast relies on ViewDataBinding.bind returning the binding class for this layout id.
		return (FragmentAutoLockPreferenceBinding) ViewDataBinding.bind(componentRef, view, R.layout.fragment_auto_lock_preference);
	}

	@NonNull
	public static FragmentAutoLockPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static FragmentAutoLockPreferenceBinding inflateWithGroup(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean b) {
		return inflateWithGroupAndComponent(inflater, root, b, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static FragmentAutoLockPreferenceBinding inflateWithGroupAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean b, @Nullable Object componentRef) {
		// With b true the tree is attached to root; with b false root only supplies layout
		// parameters; a null root leaves the tree detached.
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_auto_lock_preference, root, b, componentRef);
	}
}
