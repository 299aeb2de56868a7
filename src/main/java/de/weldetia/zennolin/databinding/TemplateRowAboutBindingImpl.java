/*
 * Binds four optional values to an icon-and-label row, each with its own fallback: text color,
 * icon, link color (applied as the icon tint) and label text. Each setter stores its value, ORs
 * one dirty bit and requests a rebind: text color 0x1, icon 0x2, link color 0x4, text 0x8.
 * invalidateAll sets 0x10. executeBindings first adds a bit per value recording whether that value
 * was null. It then resolves each value to itself or a resource default, and finally writes only
 * the view properties whose input bit or 0x10 is set.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;

/**
 * A template row showing an icon and a text.
 */
public class TemplateRowAboutBindingImpl extends TemplateRowAboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView label;

    private long mDirtyFlags = -1L;

    public TemplateRowAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        // Three slots are mapped: the root layout at 0, the icon view at 1 and the label at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TemplateRowAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
        );
        this.label = (android.widget.TextView) bindings[2];
        this.label.setTag(null);
        this.root.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings (0x11, 0x12, 0x14, 0x18), so a full
            // invalidation rebinds all four values.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The ids are checked in a fixed chain. An id not listed returns false and leaves every
        // field unchanged.
        if (1 == variableId) {
            setTextColor((Integer) variable);
        } else if (239 == variableId) {
            setIcon((Drawable) variable);
        } else if (2 == variableId) {
            setLinkColor((Integer) variable);
        } else if (502 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTextColor(@Nullable Integer textColor) {
        this.textColor = textColor;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(239);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String text) {
        this.text = text;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(502);
        super.requestRebind();
    }

    /**
     * Not declared on the base type, so a caller holding only a base reference reaches it through
     * setVariable with id 2.
     */
    public void setLinkColor(@Nullable Integer linkColor) {
        this.linkColor = linkColor;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads all four fields once, so each null check and the value used below come from the
        // same snapshot even if a setter assigns a field meanwhile.
        java.lang.Integer textColor = this.textColor;
        boolean textColorNull = (textColor) == null;
        android.graphics.drawable.Drawable icon = this.icon;
        boolean iconNull = (icon) == null;
        java.lang.Integer linkColor = this.linkColor;
        boolean linkColorNull = (linkColor) == null;
        java.lang.String text = this.text;
        boolean textNull = (text) == null;

        // The null-or-not outcome goes into the local flags only. For example, with flags 0x11 a
        // null text color adds 0x100 and a non-null one adds 0x80; the other three pairs follow
        // the same pattern.
        if ((dirtyFlags & 0x11L) != 0) {

            if (textColorNull) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            if (iconNull) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            if (linkColorNull) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            if (textNull) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
        }
        // These zero and null starting values are always overwritten before use, because the same
        // mask guards both the resolve step and the matching view write.
        int textColorTextColorGetTextColorAndroidColorTextColorAbout = 0;
        android.graphics.drawable.Drawable iconAppCompatResourcesGetDrawableIconContextIcBusinessWhite24px = null;
        int linkColorIconViewGetColorLinkColorAndroidColorBackgroundLinkShare = 0;
        java.lang.String textNullLabelGetResourcesGetStringTextTextPlaceholder = null;

        if ((dirtyFlags & 0x14L) != 0) {
            // falls back to the link share background color when no link color is set
            if (linkColorNull) {
                // The resource color is resolved through the icon view. For example, after
                // invalidateAll alone, 0x10 & 0x14 is nonzero and linkColor is null, so this color
                // becomes the tint.
                linkColorIconViewGetColorLinkColorAndroidColorBackgroundLinkShare = getColorFromResource(this.iconView, R.color.background_link_share);
            } else {
                linkColorIconViewGetColorLinkColorAndroidColorBackgroundLinkShare = linkColor.intValue();
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // falls back to the themed about text color when no text color is set
            if (textColorNull) {
                // The default comes from a theme attribute resolved against the root's context, so
                // it follows the current theme rather than a fixed color resource.
                textColorTextColorGetTextColorAndroidColorTextColorAbout = GUIUtils.getColorFromAttr(R.attr.textColorAbout, getRoot().getContext());
            } else {
                textColorTextColorGetTextColorAndroidColorTextColorAbout = textColor.intValue();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // falls back to the business icon when no icon is set
            if (iconNull) {
                iconAppCompatResourcesGetDrawableIconContextIcBusinessWhite24px = AppCompatResources.getDrawable(this.iconView.getContext(), R.drawable.ic_business_white_24px);
            } else {
                iconAppCompatResourcesGetDrawableIconContextIcBusinessWhite24px = icon;
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // falls back to the placeholder string when no text is set
            if (textNull) {
                // The placeholder is looked up again from the label's resources on every pass in
                // which text is null.
                textNullLabelGetResourcesGetStringTextTextPlaceholder = label.getResources().getString(R.string.placeholder);
            } else {
                textNullLabelGetResourcesGetStringTextTextPlaceholder = text;
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The label's text and its color are written under separate masks, so setting only the
            // text (0x8) leaves the last color in place.
            TextViewBindingAdapter.setText(this.label, textNullLabelGetResourcesGetStringTextTextPlaceholder);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.label.setTextColor(textColorTextColorGetTextColorAndroidColorTextColorAbout);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // On builds below 21 the tint step is skipped, so the link color has no visible effect
            // there.
            if (getBuildSdkInt() >= 21) {
                iconView.setImageTintList(Converters.convertColorToColorStateList(linkColorIconViewGetColorLinkColorAndroidColorBackgroundLinkShare));
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Uses the resolved drawable, so a null icon shows the business drawable instead of
            // clearing the image.
            ImageViewBindingAdapter.setImageDrawable(this.iconView, iconAppCompatResourcesGetDrawableIconContextIcBusinessWhite24px);
        }
    }
}
