/*
 * Row holder that inflates the progress layout without attaching it to the parent, leaving
 * attachment to the list; it shows no model data, so binding and unbinding do nothing.
 */
package de.weldetia.zennolin.adapter.view_holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.zennolin.R;

public class ProgressViewHolder<Model> extends BaseViewHolder<Model> {

    public ProgressViewHolder(ViewGroup parent, Context ctx) {
        super(LayoutInflater.from(ctx).inflate(R.layout.view_holder_progress, parent, false));
    }

    @Override
    public void bind(Model data, boolean isSelected) {
    }

    @Override
    public void unbind() {

    }
}
