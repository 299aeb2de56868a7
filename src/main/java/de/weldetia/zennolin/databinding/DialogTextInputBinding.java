/*
 * Typed handle to the dialog_text_input layout: it exposes the edit field, icon, title and
 * subtitle views and a bindable TextInputDialog.UIModel that drives them. Static factories inflate
 * the layout or bind an existing view, all through ViewDataBinding with
 * R.layout.dialog_text_input, and they use DataBindingUtil.getDefaultComponent() when no component
 * is given. The model is assigned through the abstract setModel, so the concrete class can
 * register for its changes and schedule a rebind.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.TextInputDialog;

public abstract class DialogTextInputBinding extends ViewDataBinding {

	@NonNull
	public final TextInputEditText editText;
	@NonNull
	public final ImageView icon;
	@NonNull
	public final TextView title;
	@NonNull
	public final TextView subtitle;

	/**
	 * The views arrive already located in the inflated tree; the final fields keep pointing at
	 * them for the binding's life.
	 */
	protected DialogTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText editText, ImageView icon, TextView title, TextView subtitle) {
		super(_bindingComponent, _root, _localFieldCount);
		this.editText = editText;
		this.icon = icon;
		this.title = title;
		this.subtitle = subtitle;
	}

	@Bindable
	protected TextInputDialog.UIModel model;

	public abstract void setModel(@Nullable TextInputDialog.UIModel model);

	@Nullable
	public TextInputDialog.UIModel getModel() {
		// Returns null until setModel has been given a non-null model.
		return model;
	}

	@Deprecated
	@NonNull
	public static DialogTextInputBinding inflateWithGroupAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean b, @Nullable Object componentRef) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_text_input, root, b, componentRef);
	}

	@Deprecated
	@NonNull
	public static DialogTextInputBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object componentRef) {
		// A null parent and a false attach flag leave the inflated root detached, so the caller
		// must add it to a hierarchy.
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_text_input, null, false, componentRef);
	}

	public static DialogTextInputBinding bind(@NonNull View view) {
		return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static DialogTextInputBinding bindWithComponent(@NonNull View view, @Nullable Object componentRef) {
		return (DialogTextInputBinding) ViewDataBinding.bind(componentRef, view, R.layout.dialog_text_input);
	}

	@NonNull
	public static DialogTextInputBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static DialogTextInputBinding inflateWithGroup(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean b) {
		return inflateWithGroupAndComponent(inflater, root, b, DataBindingUtil.getDefaultComponent());
	}
}
