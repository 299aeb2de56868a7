/*
 * Adds click and long-click handling to a data-binding view holder. Each bind first runs the base
 * binding, then puts new listeners on the binding's root view that capture the model just bound. A
 * click passes that model to the optional click listener. A long click passes it to the optional
 * long-click listener and counts as handled only when that listener returns true.
 */
package de.weldetia.zennolin.adapter.view_holder

import android.view.View

import androidx.databinding.ViewDataBinding

abstract class ClickableBindingViewHolder<Model, BindingType : ViewDataBinding>(
    viewDataBinding: BindingType,
    protected var clickListener: ((Model?) -> Any?)?,
    private var longClickListener: ((Model?) -> Boolean)?
) :
    BaseBindingViewHolder<Model, BindingType>(viewDataBinding) {

    /**
     * The listeners are replaced on every bind, so a recycled row always reports the model of its
     * current position.
     */
    override fun bind(model: Model?, isSelected: Boolean) {
        super.bind(model, isSelected)

        bindClickListener(model)
        bindLongClickListener(model)
    }

    protected fun bindClickListener(model: Model?) {
        binding.root.setOnClickListener {
            dispatchClick(this, model, it)
        }
    }

    protected fun bindLongClickListener(model: Model?) {
        binding.root.setOnLongClickListener {
            dispatchLongClick(this, model, it)
        }
    }

    private fun dispatchClick(holder: ClickableBindingViewHolder<Model, BindingType>, o: Model?, view: View?) {
        holder.clickListener?.invoke(o)
    }

    private fun dispatchLongClick(holder: ClickableBindingViewHolder<Model, BindingType>, o: Model?, view: View?): Boolean {
        // With no long-click listener set, this returns false, so the long press is reported as
        // not handled.
        return holder.longClickListener?.invoke(o) ?: false
    }
}
