/*
 * Static helpers that show, hide and pad an activity's bottom bar through BottomBarInterface. The
 * fragment in the bar is kept by bbi, set when shown and cleared when hidden, and
 * isFragmentInBottomBar compares tags against it. The padding helper also passes each visibility
 * change to FloatingActionButtonUtils.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.utils.GUIUtils;

public final class BottomBarHelper {

    //adjust the padding of the bottom bar view depending on the given visibility
    public static void applyBottomBarPadding(BottomBarInterface bbi, int visibility) {
        // The FAB utility hears of the change even when there is no bottom bar view.
        FloatingActionButtonUtils.onFabVisibilityChanged(bbi, visibility);
        View bottomBarView = bbi.getBottomBarView();
        if (bottomBarView == null) {
            return;
        }

        // While visible, the right padding becomes 88 dp in pixels; otherwise it is set to the
        // start padding, making both sides equal.
        if (visibility == View.VISIBLE) {
            bottomBarView.setPadding(bottomBarView.getPaddingStart(), bottomBarView.getPaddingTop(), GUIUtils.dpToPx(88), bottomBarView.getPaddingBottom());
        } else {
            bottomBarView.setPadding(bottomBarView.getPaddingStart(), bottomBarView.getPaddingTop(), bottomBarView.getPaddingStart(), bottomBarView.getPaddingBottom());
        }
    }


    @IdRes
    public static int getBottomBarContainerIdRes(BottomBarInterface bbi) {
        return R.id.container_bottom_bar;
    }

    public static void hideBottomBarView(BottomBarInterface bbi) {
        // The fragment is handed to addFragment without history before the reference is cleared;
        // unlike the padding helper, this needs getBottomBarView to be non-null.
        if (bbi.getBottomBarFragment() != null) {
            bbi.addFragment(bbi.getBottomBarFragment(), false);
            bbi.setBottomBarFragment(null);
        }
        bbi.getBottomBarView().setVisibility(View.GONE);
    }

    public static void showBottomBarFragment(BottomBarInterface bbi, BaseFragment fragment, Boolean animate) {
        // The fragment is recorded before the transaction, so isFragmentInBottomBar already
        // recognizes it by tag.
        bbi.setBottomBarFragment(fragment);
        bbi.getBottomBarView().setVisibility(View.VISIBLE);
        bbi.replaceFragmentInContainer(bbi.getBottomBarContainerId(), fragment, false, animate);
    }

    public static boolean isFragmentInBottomBar(BottomBarInterface bbi, Fragment fragment) {
        if (fragment == null) {
            return false;
        }

        // Request manager fragments always count as in the bottom bar; any other fragment must
        // have a tag equal to the bar fragment's getFragmentTag, and a missing tag or bar fragment
        // gives false.
        boolean isRequestManager = FragmentActivityUtils.isRequestManagerFragment(bbi, fragment);
        String tag = fragment.getTag();
        if (!isRequestManager && tag != null && bbi.getBottomBarFragment() != null) {
            return tag.equals(bbi.getBottomBarFragment().getFragmentTag());
        } else {
            return isRequestManager;
        }
    }
}
