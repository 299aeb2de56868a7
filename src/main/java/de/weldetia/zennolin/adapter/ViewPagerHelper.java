package de.weldetia.zennolin.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.CustomLinearLayoutManager;

/**
 * Helper class that provides layouts and layout managers for pager pages
 */
public final class ViewPagerHelper {

    /**
     * @param action the viewpageractioninterface
     * @param fabPadding what kind of layout to use
     * @return the layout resource of the page
     */
    public static @LayoutRes
    int getLayoutResource(RecyclerViewPagerAdapter.ViewPagerActionInterface action, boolean fabPadding) {
        // The action argument is not used; only fabPadding picks the layout.
        return fabPadding ? R.layout.pager_recycler_fab_padding : R.layout.pager_recycler;
    }

    /**
     * Creates a layout manager for a recyclerview
     *
     * @param action  viewpageraction interface
     * @param context Context to create for
     * @return the new LayoutManager
     */
    public static RecyclerView.LayoutManager createLayoutManager(RecyclerViewPagerAdapter.ViewPagerActionInterface action, Context context) {
        // Every page gets a linear layout manager, whatever the action.
        return new CustomLinearLayoutManager(context);
    }

    /**
     * Returns the given recyclerview unchanged
     *
     * @param interf   viewpageraction interface
     * @param viewRoot Recyclerview of the page
     * @param adapterViewId id of the view
     * @return the root recyclerview
     */
    public static RecyclerView attachView(RecyclerViewPagerAdapter.ViewPagerActionInterface interf, RecyclerView viewRoot, int adapterViewId) {
        // Neither the action nor the id is used.
        return viewRoot;
    }
}
