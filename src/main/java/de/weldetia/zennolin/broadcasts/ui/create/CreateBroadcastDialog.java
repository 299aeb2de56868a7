/*
 * Full-screen dialog activity that hosts the broadcast creation steps and holds the floating
 * button and view model they share. onCreate creates the activity-scoped BroadcastsViewModel,
 * finds the button and calls refreshFab. The steps reach the view model through getViewModel and
 * the button through getFab. Its Builder sets the user selection step as the fragment bundle
 * before starting the dialog, and most interface methods hand this activity to
 * FloatingActionButtonUtils or FullScreenDialogUtils.
 */
package de.weldetia.zennolin.broadcasts.ui.create;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface;
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonUtils;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogUtils;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.selection.SCPickerFragment;
import de.weldetia.zennolin.selection.UserSelectionType;

public class CreateBroadcastDialog extends TopBarActivity implements ActionBarInterface, FloatingActionButtonInterface, FullScreenDialogInterface<CreateBroadcastDialog> {
    /**
     * Null until onCreate, so getViewModel returns null if called earlier.
     */
    private BroadcastsViewModel viewModel;
    /**
     * Found in onCreate; the summary step enables and disables it through getFab while a
     * submission runs.
     */
    private FloatingActionButton fab;

    @Override
    public int getLayoutId() {
        return de.weldetia.zennolin.R.layout.activity_broadcast_create;
    }

    public BroadcastsViewModel getViewModel(){
        return viewModel;
    }

    /**
     * Each of the three dialog result callbacks passes this activity and the intent to its own
     * FullScreenDialogUtils finish method.
     */
    @Override
    public void onDialogResult(Intent data) {
        FullScreenDialogUtils.finishWithResult100(this, data);
    }

    @Override
    public int getFragmentContainerId() {
        return de.weldetia.zennolin.R.id.container;
    }

    @Override
    public boolean isSlidrEnabled() {
        return false;
    }

    @Override
    public void startDialogIntent(Intent intent) {
        FullScreenDialogUtils.finishWithResult101(this, intent);
    }

    /**
     * Starts this dialog for a result with the given request code; BroadcastsFragment passes 500.
     */
    public static class Builder extends FullScreenDialogInterface.Builder<CreateBroadcastDialog, CreateBroadcastDialog.Builder> {
        public Builder(@NonNull BaseActivity activity, int requestCode) {
            super(activity, requestCode);
        }

        @Override
        protected Class<CreateBroadcastDialog> getActivityClass() {
            return CreateBroadcastDialog.class;
        }

        @Override
        public void startWithTag(@NonNull Class<?> fragmentClass, @Nullable String tag) {
            // The selection bundle is set before delegating, so it is in place when the base
            // builder starts the dialog.
            setFragmentBundle(createSelectionBundle());
            super.startWithTag(fragmentClass, tag);
        }

        /**
         * Describes the first step: BroadcastUserSelectionFragment hosted in this dialog, in
         * BROADCAST_CREATE selection mode, with the activity-level floating button interface
         * registered.
         */
        public FragmentCreationBundle createSelectionBundle() {
            return new SCPickerFragment.Builder(BroadcastUserSelectionFragment.class, getActivityClass())
                    .withUserSelectionType(UserSelectionType.BROADCAST_CREATE)
                    .addClass(FloatingActionButtonInterface.class).build();
        }
    }

    @Override
    public void hideFab() {
        FloatingActionButtonUtils.setupClickListener(this);
    }

    @Override
    public void showFab() {
        FloatingActionButtonUtils.showFab(this);
    }

    @Override
    public String getDialogTitle() {
        return FullScreenDialogUtils.getTitle(this);
    }

    @Override
    public boolean isFabForFragment(Fragment fragment) {
        return FloatingActionButtonUtils.isFabFragment(this, fragment);
    }

    @Override
    public void setFabVisibility(int visibility) {
        FloatingActionButtonUtils.onFabVisibilityChanged(this, visibility);
    }

    @Override
    public void updateFabForFragment(Fragment fragment) {
        FloatingActionButtonUtils.updateFabIcon(this, fragment);
    }

    @Override
    public FloatingActionButton getFab() {
        return fab;
    }

    @Override
    public void resetFab() {
        FloatingActionButtonUtils.hideFab(this);
    }

    @Override
    public void refreshFab() {
        FloatingActionButtonUtils.registerFabListeners(this);
    }

    @Override
    public void bindFabToFragment(Fragment fragment) {
        FloatingActionButtonUtils.applyFragmentFab(this, fragment);
    }

    @Override
    public void animateFabIn() {
        FloatingActionButtonUtils.refreshFab(this);
    }

    @Override
    public void onFabFragmentAttached(Fragment fragment) {
        FloatingActionButtonUtils.updateFab(this, fragment);
    }

    @Override
    public void onFabFragmentDetached(Fragment fragment) {
        FloatingActionButtonUtils.updateFabTooltip(this, fragment);
    }

    @Override
    public void onFabFragmentSelected(Fragment fragment) {
        FloatingActionButtonUtils.applyFabTint(this, fragment);
    }

    @Override
    public void onDialogIntentReceived(Intent data) {
        FullScreenDialogUtils.finishWithResult102(this,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The button is looked up after super.onCreate, and refreshFab runs only once fab is
        // assigned, so getFab returns the button by then.
        super.onCreate(savedInstanceState);
        viewModel = BroadcastsViewModel.forActivity(this);
        fab = findViewById(de.weldetia.zennolin.R.id.floatingButton);
        refreshFab();
    }

    @Override
    public Bundle getDialogReturnBundle() {
        return FullScreenDialogUtils.getReturnBundle(this);
    }

    @Override
    public void setFabEnabled(boolean enabled) {
        FloatingActionButtonUtils.setFabEnabled(this, enabled);
    }
}
