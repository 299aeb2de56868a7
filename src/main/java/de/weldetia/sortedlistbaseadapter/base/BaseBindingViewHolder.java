/*
 * Connects a model to a row's data binding: the row view is the binding's root, bind puts the
 * model into the variable named by getLayoutId, and unbind clears it.
 */
package de.weldetia.sortedlistbaseadapter.base;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBindingViewHolder<Model, BindingType extends ViewDataBinding> extends BaseViewHolder<Model> {
	protected BindingType binding;

	public BaseBindingViewHolder(BindingType binding) {
		super(binding.getRoot());
		this.binding = binding;
	}

	// Bind the data to the row
	@Override
	public void bind(Model data, boolean isSelected) {
		// The isSelected flag is not passed to the binding; only the model is set.
		binding.setVariable(getLayoutId(), data);
	}

	// Free resources
	@Override
	public void unbind() {
		binding.setVariable(getLayoutId(), null);
	}

	public abstract int getLayoutId();

	public BindingType getBinding() {
		return binding;
	}
}
