/*
 * First step of broadcast creation: a user picker built on SCPickerFragment with the NEW_BROADCAST
 * filter, whose floating button moves on to the summary step. When chipsById exists and is empty,
 * pressing it only shows a toast. Otherwise it hides the keyboard, copies the selected users into
 * the dialog's view model and shows BroadcastCreateSummaryFragment.
 */
package de.weldetia.zennolin.broadcasts.ui.create;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.filter.model.UserFilterType;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonDefaults;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface;
import de.weldetia.zennolin.interfaces.fragment.StringSubtitleActionBarInterface;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.selection.SCPickerFragment;
import de.weldetia.zennolin.selection.model.SelectionItem;
import de.weldetia.zennolin.utils.GUIUtils;

import java.util.Set;

public class BroadcastUserSelectionFragment extends SCPickerFragment implements FloatingActionButtonInterface, StringSubtitleActionBarInterface {
    public static final String TAG = BroadcastUserSelectionFragment.class.getSimpleName();

    @Override
    public int getTooltipRes() {
        return de.weldetia.zennolin.R.string.string_continue;
    }

    @Override
    public void attachView(View view) {
        // The toast appears only when chipsById exists and is empty; a null chipsById falls
        // through to the next step.
        if (chipsById != null && chipsById.size() == 0) {
            GUIUtils.showToastFromResource(getHostActivity(), de.weldetia.zennolin.R.string.broadcast_error_no_users, Toast.LENGTH_LONG);
        } else {
            if (getHostActivity() != null) {
                GUIUtils.hideKeyboardForActivity(getHostActivity());
                searchField.clearFocus();
            }
            CreateBroadcastDialog activity = (CreateBroadcastDialog) getHostActivity();
            if (activity != null) {
                // Ids are taken from the adapter's selection map under SelectionItem.USER and
                // resolved to users through UserDataManager. When that set is missing or empty,
                // the creation's users are left as they were.
                Set<Long> selectedIds = getAdapter().getSelectedIdsMap().get(SelectionItem.USER);
                if (selectedIds != null && !selectedIds.isEmpty()) {
                    activity.getViewModel().getCreation().setSelectedUsers(UIUser.fromUsers(UserDataManager.getInstance().getUsers(selectedIds)));
                }
            }
            // The summary step is shown even when no ids were stored above.
            showFragment(new BroadcastCreateSummaryFragment(), true);
        }
    }

    @Nullable
    @Override
    public Menu getMenu() {
        return optionsMenu;
    }

    @Override
    public int getIconRes() {
        return de.weldetia.zennolin.R.drawable.ic_arrow_forward_white_24dp;
    }

    @Override
    public ColorStateList getBackgroundTint(Context context) {
        return FloatingActionButtonDefaults.getDefaultBackgroundTint(this, context);
    }

    @Override
    protected boolean showsApplyMenu() {
        // Returns false, so the picker's apply menu is not shown and the floating button is the
        // way forward.
        return false;
    }

    @Override
    public int getOffset() {
        return FloatingActionButtonDefaults.getDefaultOffset(this);
    }

    @Override
    public String getSubtitle() {
        return getString(de.weldetia.zennolin.R.string.step_x_of_y, 1, 2);
    }

    @Override
    public UserFilterType getFilterType() {
        return UserFilterType.NEW_BROADCAST;
    }
}
