/*
 * Shows, hides and updates an empty-state placeholder built from the image and text views a
 * PlaceholderInterface supplies.
 */
package de.weldetia.zennolin.interfaces.fragment;

import android.view.View;

public final class PlaceholderHelper {

    public static void hidePlaceholder(PlaceholderInterface pcbi) {
        pcbi.getImageView().setVisibility(View.GONE);
        pcbi.getTextView().setVisibility(View.GONE);
    }

    public static void showPlaceholder(PlaceholderInterface pcbi) {
        // The image resource is set only when the view has no drawable, so an image set earlier is
        // kept.
        if (pcbi.getImageView().getDrawable() == null) {
            pcbi.getImageView().setImageResource(pcbi.getImageRes());
        }
        pcbi.getImageView().setVisibility(View.VISIBLE);
        pcbi.getTextView().setVisibility(View.VISIBLE);
    }

    /**
     * Both text setters call refreshLayout after changing the text, letting the implementer react
     * to it.
     */
    public static void setPlaceholderText(PlaceholderInterface pcbi, int res) {
        pcbi.getTextView().setText(res);
        pcbi.refreshLayout();
    }

    public static void setPlaceholderText(PlaceholderInterface pcbi, String text) {
        pcbi.getTextView().setText(text);
        pcbi.refreshLayout();
    }
}
