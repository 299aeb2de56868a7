/*
 * Declares the fields of a title row: a FullRowSubtext view, plus a bindable TitleModel and click
 * listener that subclasses store and bind. The constructor only keeps the view it is handed from
 * the mapped layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.weldetia.zennolin.model.TitleModel;

public abstract class RowTitleBinding extends ViewDataBinding
{
	@NonNull
	public final FullRowSubtext subtext;

	@Bindable
	protected TitleModel mTitle;
	@Bindable
	protected View.OnClickListener mClickListener;

	protected RowTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
			, FullRowSubtext subtext
	)
	{
		super(_bindingComponent, _root, _localFieldCount);
		this.subtext = subtext;
	}
}
