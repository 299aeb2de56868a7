/*
 * Base binding for a badge action item layout: it keeps the icon and badge views found in the
 * layout, plus a bindable badge model that a concrete subclass turns into the badge's count.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.filter.interfaces.fragment.GenericFiltering;

public abstract class ActionItemBadgeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final BadgeView badgeView;
    /**
     * Null until the subclass's setModel stores a model; the subclass reads it on each rebind.
     */
    @Bindable
    protected GenericFiltering.BadgeModel badgeModel;

    protected ActionItemBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView icon, BadgeView badgeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.badgeView = badgeView;
    }

}
