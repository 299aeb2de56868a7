package de.weldetia.zennolin.adapter.view_holder;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract class that also abstracts the layoutId into a single class for each <Model, BindingType> pair.
 *
 * @param <Model>       The type of the Model that should handle this ViewHolder.
 * @param <BindingType> The type of the DataBinding that is used to display the bound Model.
 */
public abstract class BaseBindingViewHolder<Model, BindingType extends ViewDataBinding> extends de.weldetia.sortedlistbaseadapter.base.BaseBindingViewHolder<Model, BindingType> {
    public BaseBindingViewHolder(BindingType b) {
        super(b);
    }

    /**
     * Every subclass shares this single fixed layout id unless it overrides the method.
     */
    @Override
    public int getLayoutId() {
        return 336;
    }

}
