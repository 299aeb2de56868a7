/*
 * Image view that loads a colour state list resource and applies it as the image tint, either from
 * the layout attribute or through setSelector.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;

/**
 * An {@link AppCompatImageView} whose image tint is taken from a color state list resource.
 */
public class TintedImageView extends AppCompatImageView {

    private TypedArray attributes;

    /**
     * Built without attributes, it has no tint until setSelector is called.
     */
    public TintedImageView(Context context) {
        super(context);
    }

    public TintedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = context.obtainStyledAttributes(attrs, R.styleable.TintedImageView, 0, 0);
        // Index 0 holds the resource; -1 means the attribute is absent, so no tint is applied.
        int resId = attributes.getResourceId(0, -1);
        if (resId != -1) {
            setSelector(resId);
        }
        attributes.recycle();
    }

    public TintedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributes = context.obtainStyledAttributes(attrs, R.styleable.TintedImageView, defStyleAttr, 0);
        int resId = attributes.getResourceId(0, -1);
        if (resId != -1) {
            setSelector(resId);
        }
        attributes.recycle();
    }

    /**
     * The tint follows the drawable state, so the image colour changes with states such as pressed
     * or selected.
     */
    public void setSelector(@ColorRes int resId) {
        setImageTintList(ContextCompat.getColorStateList(getContext(), resId));
    }
}
