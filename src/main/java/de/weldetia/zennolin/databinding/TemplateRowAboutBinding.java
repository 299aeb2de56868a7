/*
 * Base type for a row with an icon view and a label, holding four bindable values: text color,
 * icon, text and link color. The implementation reads these protected fields when binding and uses
 * a default for any that is null. Abstract setters are declared here for three of them; the link
 * color setter is declared only on the implementation.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * A template row showing an icon and a text.
 */
public abstract class TemplateRowAboutBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView iconView;

    @Bindable
    protected Integer textColor;

    @Bindable
    protected Drawable icon;

    @Bindable
    protected String text;

    @Bindable
    protected Integer linkColor;

    protected TemplateRowAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout root, ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.iconView = iconView;
    }

    public abstract void setTextColor(@Nullable Integer textColor);

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setText(@Nullable String text);

}
