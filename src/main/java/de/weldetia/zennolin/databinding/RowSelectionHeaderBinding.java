/*
 * Declares the fields of a selection header row: one TextView and the bindable Header model that
 * subclasses store and bind. The constructor only keeps the view it is handed from the mapped
 * layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.selection.model.SelectionUIModel;

public abstract class RowSelectionHeaderBinding extends ViewDataBinding
{
	@NonNull
	public final TextView headerText;

	@Bindable
	protected SelectionUIModel.Header mHeader;

	protected RowSelectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
			, TextView headerText
	)
	{
		super(_bindingComponent, _root, _localFieldCount);
		this.headerText = headerText;
	}
}
