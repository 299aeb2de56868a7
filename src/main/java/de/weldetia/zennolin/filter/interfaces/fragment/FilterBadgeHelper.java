/*
 * Adds a filter action item with a badge layout to a filter's menu, and keeps its click handler
 * and count in sync. addBadgeMenuItem must run first: it adds the item under id 8900 and hands the
 * badge binding to the filter. bindBadgeClick later finds the item by that same id and reads the
 * binding back. refreshBadge updates the count before it refreshes the filter's data.
 */
package de.weldetia.zennolin.filter.interfaces.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.ActionItemBadgeBinding;
import de.jalvirio.zennolin.stashlog.LogUtils;

public final class FilterBadgeHelper {

    /**
     * Creates a badge in actionbar menu to present count and allow user to filter
     */
    public static void addBadgeMenuItem(GenericFiltering filter, Context context) {
        Menu menu = filter.getMenu();
        if (menu == null) {
            LogUtils.log(GenericFiltering.TAG, "Menu is null");
            return;
        }

        // Inflated with no parent and not attached, because the menu item hosts the root view as
        // its action view.
        final ActionItemBadgeBinding actionItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.action_item_badge, null, false);
        menu.add(0, 8900, Menu.NONE, R.string.filter)
            .setActionView(actionItemBinding.getRoot())
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The binding is stored before updateBadgeCount so the filter has a binding to write the
        // count into.
        filter.setBinding(actionItemBinding);
        filter.updateBadgeCount();
    }

    @MainThread
    public static void refreshBadge(GenericFiltering filter) {
        filter.updateBadgeCount();
        filter.refreshFilter();
    }

    @SuppressLint("DefaultLocale")
    public static void bindBadgeClick(GenericFiltering filter) {
        Menu menu = filter.getMenu();
        if (menu == null) {
            LogUtils.log(GenericFiltering.TAG, "Menu is null");
            return;
        }

        MenuItem menuItem = menu.findItem(8900);
        // Assumes addBadgeMenuItem has already added item 8900 to this menu.
        View actionView = menuItem.getActionView();
        if (actionView == null) {
            LogUtils.log(GenericFiltering.TAG, "ActionView is null, return");
            return;
        }
        // A custom action view handles its own clicks, so clicks are forwarded to the filter
        // directly.
        actionView.setOnClickListener(v -> filter.onFilterClick());

        ActionItemBadgeBinding actionItemBinding = filter.getBinding();
        if (actionItemBinding == null) {
            LogUtils.log(GenericFiltering.TAG, "actionItemBinding counter is null");
            return;
        }

        // The badge shows the size of the current selection; three selected ids produce a
        // BadgeModel with count 3.
        int selectedCount = filter.getSelectedIds().size();
        actionItemBinding.setVariable(13, new GenericFiltering.BadgeModel(selectedCount));
    }
}
