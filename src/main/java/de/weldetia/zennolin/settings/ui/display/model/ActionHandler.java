/*
 * Turns view clicks into UserActions calls for the display settings screen. Each getter returns a
 * method reference to a private handler, and that handler passes the clicked view's Context to the
 * matching dialog method, so each dialog is built in the context of the view that was tapped.
 */
package de.weldetia.zennolin.settings.ui.display.model;

import android.view.View;

import androidx.annotation.NonNull;

public class ActionHandler {

    @NonNull
    private UserActions actions;

    public ActionHandler(@NonNull UserActions actions) {
        this.actions = actions;
    }

    @NonNull
    public View.OnClickListener darkThemeClickListener() {
        return this::onDarkThemeClick;
    }

    private void onDarkThemeClick(View view) {
        this.actions.showDarkThemeDialog(view.getContext());
    }

    public View.OnClickListener displayOrderClickListener() {
        return this::onDisplayOrderClick;
    }

    private void onDisplayOrderClick(View view) {
        this.actions.showDisplayOrderDialog(view.getContext());
    }

    @NonNull
    public View.OnClickListener badgeSourceClickListener() {
        return this::onBadgeSourceClick;
    }

    private void onBadgeSourceClick(View view) {
        this.actions.showBadgeSourceDialog(view.getContext());
    }

    @NonNull
    public View.OnClickListener sortByClickListener() {
        return this::onSortByClick;
    }

    private void onSortByClick(View view) {
        this.actions.showSortByDialog(view.getContext());
    }

    @NonNull
    public View.OnClickListener sortOrderClickListener() {
        return this::onSortOrderClick;
    }

    private void onSortOrderClick(View view) {
        this.actions.showSortOrderDialog(view.getContext());
    }
}
