/*
 * Declares the fields of a small title row: one TextView, plus a bindable TitleModel and click
 * listener that subclasses store and bind. The constructor only keeps the TextView it is handed
 * from the mapped layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.TitleModel;

public abstract class RowTitleSmallBinding extends ViewDataBinding
{
	@NonNull
	public final TextView titleText;

	@Bindable
	protected TitleModel mTitle;
	@Bindable
	protected View.OnClickListener mClickListener;

	protected RowTitleSmallBinding(Object _bindingComponent, View _root, int _localFieldCount
			, TextView titleText
	)
	{
		super(_bindingComponent, _root, _localFieldCount);
		this.titleText = titleText;
	}
}
