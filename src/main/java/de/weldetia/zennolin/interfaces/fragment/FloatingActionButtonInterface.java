package de.weldetia.zennolin.interfaces.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Contract for fragments that show a floating action button.
 */
public interface FloatingActionButtonInterface {

    /**
     * Return the (low resolution) drawable resource of the icon.
     *
     * <p>It is good practice to use the following format for naming the file:
     * technology background color - dpi . png</p>
     *
     * @return the drawable resource
     */
    @DrawableRes
    public int getIconRes();

    /**
     * Return the string resource of the name be shown within a tooltip.
     *
     * @return the string resource
     */
    @StringRes
    public int getTooltipRes();

    /**
     * Describe the Background tint. By default, this will return {@link ColorStateList} with the current theme accent color.
     * @param context context used to resolve the color
     * @return the background tint of the fab
     */
    public ColorStateList getBackgroundTint(Context context);

    /**
     * An integer that describes the offset (in dp).
     * The offset is used to shift the fab. By default the offset will be 0, while the implementing class can have an offset.
     * @return dp offset of offset
     */
    public int getOffset();

    /**
     * Attach a view to the fab, triggered by a click on the fab icon
     * @param view the view to attach
     */
    void attachView(View view);
}
