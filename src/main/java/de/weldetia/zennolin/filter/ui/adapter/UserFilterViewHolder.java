/*
 * Binds one group row: each bind pushes a fresh selection model into the data binding and attaches
 * a row click listener that hands the bound element to the adapter's callback.
 */
package de.weldetia.zennolin.filter.ui.adapter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.zennolin.R;

public class UserFilterViewHolder extends BaseViewHolder<UserFilterUIModel> {

	private ViewDataBinding binding;
	private ConstraintLayout rowLayout;
	private OnItemClickListener itemListener;

	UserFilterViewHolder(ViewDataBinding binding, UserFilterViewHolder.OnItemClickListener itemListener) {
		super(binding.getRoot());

		this.binding = binding;
		// The inflated layout must contain a view with id row, since clicks are attached to it.
		rowLayout = itemView.findViewById(R.id.row);
		this.itemListener = itemListener;
	}

	@Override
	public void unbind() {

	}

	@Override
	public void bind(final UserFilterUIModel element, boolean isSelected) {
		binding.setVariable(336, new UserFilterSelectionUIModel(element, isSelected));
		// The listener is replaced on every bind, so after recycling a click reports the element
		// bound last, not an earlier one.
		rowLayout.setOnClickListener(view -> onRowClicked(element, view));
	}

	private void onRowClicked(UserFilterUIModel element, View view) {
		itemListener.onItemClick(element);
	}

	public interface OnItemClickListener {
		void onItemClick(UserFilterUIModel element);
	}

}
