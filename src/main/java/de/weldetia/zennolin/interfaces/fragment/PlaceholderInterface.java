package de.weldetia.zennolin.interfaces.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Contract for an empty-state placeholder made of an image and a text view.
 */
public interface PlaceholderInterface {
    /**
     * Return the (low resolution) drawable resource of the icon.
     * <p>
     * It is good practice to use the following format for naming the file:
     * technology background color - dpi . png</p>
     *
     * @return the drawable resource
     */
    @DrawableRes
    public abstract int getImageRes();

    /**
     * Must not return null; PlaceholderHelper dereferences it without checks.
     */
    public abstract ImageView getImageView();

    public abstract TextView getTextView();

    /**
     * Restores the placeholder's default image and message.
     */
    public void restoreDefaults();

    public void setMessage(@StringRes int res);

    public void setMessage(String text);

    public void refreshLayout();
}
