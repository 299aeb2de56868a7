/*
 * Shared base for broadcast creation steps that take the creation state from the view model owned
 * by their host CreateBroadcastDialog and show the create-broadcast title.
 */
package de.weldetia.zennolin.broadcasts.ui.create;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.StringSubtitleActionBarInterface;

/**
 * Base class for broadcast creation fragments.
 */
abstract class BroadcastCreateBaseFragment extends TopBarBaseFragment implements ResourceActionBarInterface, StringSubtitleActionBarInterface {

    /**
     * Calling this from a fragment hosted by any other activity throws ClassCastException.
     */
    protected CreateBroadcastDialog getDialog() {
        return (CreateBroadcastDialog) getHostActivity();
    }

    /**
     * Returns the dialog's single view model, so every step sees the same creation state.
     */
    protected BroadcastsViewModel getViewModel() {
        return getDialog().getViewModel();
    }

    @Override
    public int getTitleRes() {
        return R.string.broadcast_create;
    }
}
