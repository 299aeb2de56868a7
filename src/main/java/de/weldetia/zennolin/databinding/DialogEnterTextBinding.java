/*
 * Declares the typed handle to the views of the dialog_enter_text layout, exposing its single text
 * field, plus static factories that either inflate that layout or attach to a view that is already
 * inflated. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_enter_text. The overloads without a component argument fill in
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

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;

public abstract class DialogEnterTextBinding extends ViewDataBinding {

	@NonNull
	public final TextInputEditText editText;

	/**
	 * Subclasses pass in the view already found in the inflated tree; the field is final, so it
	 * refers to the same view for the binding's whole life.
	 */
	protected DialogEnterTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText editText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.editText = editText;
	}

	@Deprecated
	@NonNull
	public static DialogEnterTextBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object componentRef) {
		// A null parent and a false attach flag inflate the root detached, so the caller must add
		// it to a view hierarchy itself.
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_enter_text, null, false, componentRef);
	}

	public static DialogEnterTextBinding bind(@NonNull View view) {
		return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static DialogEnterTextBinding bindWithComponent(@NonNull View view, @Nullable Object componentRef) {
		return (DialogEnterTextBinding) ViewDataBinding.bind(componentRef, view, R.layout.dialog_enter_text);
	}

	@NonNull
	public static DialogEnterTextBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static DialogEnterTextBinding inflateWithGroup(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean b) {
		return inflateWithGroupAndComponent(inflater, root, b, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static DialogEnterTextBinding inflateWithGroupAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean b, @Nullable Object componentRef) {
		// With b true the inflated tree is attached to root; with b false root only supplies
		// layout parameters; a null root leaves the tree detached.
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_enter_text, root, b, componentRef);
	}
}
